/*
 * Binds a list of report reasons to list rows, each showing the reason's label string resolved
 * from its resource id. getView inflates a new row or reuses a recycled one, and reaches the row's
 * views through a ReasonTagHolder stored as the view tag.
 */
package app.feedback2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.context.AppState;

import com.app.livesdk.R;
import com.app.view.ServerImageView;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class ReportReasonAdapter extends BaseAdapter {

	public List<ReportItemRepository.ReportOption> items = new ArrayList<>();
	/**
	 * Refers to the holder of the row bound most recently, because every getView call reassigns
	 * it.
	 */
	public ReasonTagHolder holder;
	public Context context;
	public ReportReasonAdapter(List<ReportItemRepository.ReportOption> strItems, Context ct) {
		// A null list keeps the empty default list and leaves context unset, so getCount returns
		// 0.
		if (strItems != null) {
			items = strItems;
			context = ct;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_report_reason_tag, null);
			holder = new ReasonTagHolder(convertView);
			convertView.setTag(holder);
		} else {
			if (convertView.getTag() instanceof ReasonTagHolder) {
				holder = (ReasonTagHolder) convertView.getTag();
			}
		}
		ReportItemRepository.ReportOption option = items.get(position);
		if (option != null) {
			try {
				// A failed string lookup is logged, and the row keeps whatever text it already
				// had.
				String text = AppState.application.getString(option.labelRes);
				holder.tagText.setText(text);
			} catch (Exception e) {
				LogHelper.d("ReportReasonAdapter", e.toString());
			}
		}
		// The hot badge is hidden on every row, reused rows included.
		holder.hotTag.setVisibility(View.GONE);
		return convertView;
	}

	public class ReasonTagHolder {
		public ServerImageView hotTag;
		public TextView tagText;

		public ReasonTagHolder(View convertView) {
			tagText = (TextView) convertView.findViewById(R.id.uplive_tag_text);
			hotTag = (ServerImageView) convertView.findViewById(R.id.uplive_hot_tag);
		}
	}

}
