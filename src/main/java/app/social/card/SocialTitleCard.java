/*
 * Renders a section title row on the social home page. Its text, and whether a "more" link shows,
 * depend on an int type code carried in the item's TypeHolder payload. createViewHolder inflates
 * the row and builds a TitleViewHolder that stores itself as the view's tag. bindViewHolder finds
 * the item by position in HomePageDataMgr's home-page list, reads the type and wires the more link
 * to navigation and reporting.
 */
package app.social.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AlgDataReporter;
import app.config.AppNavigator;
import app.context.AppState;
import app.navigation.ServiceLocator;
import app.pk.model.TypeHolder;
import app.homepage.tab.SocialManager;
import app.homepage.data.HomeDataItem;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.user.social.AbstractSocialPage;

public class SocialTitleCard extends BaseCard {
    public static class TitleViewHolder extends RecyclerView.ViewHolder{
        public final TextView titleText;
        public final TextView moreText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.social_title_tv);
            moreText = (TextView) itemView.findViewById(R.id.social_more_tv);
            // bindViewHolder recovers this holder through the view tag and skips views without it.
            itemView.setTag(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String pageTitle) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_social_title, parent, false);
        view.setTag(R.id.card_id, this);
        RecyclerView.ViewHolder holder = new TitleViewHolder(view);
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, final Context context, String pageTitle) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        // Positions outside the list are ignored, as in PkVideoCard; an empty list rejects every
        // position.
        int itemNums = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, pageTitle).size();
        if (position < 0 || position > itemNums -1) {
            return;
        }
        final HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, pageTitle).get(position);
        View view = holder.itemView;
        // currentItem is set before the payload check, so it is recorded even for items without a
        // TypeHolder.
        currentItem = item;
        Object viewTag = view.getTag();
        if (viewTag != null && viewTag instanceof TitleViewHolder){
            // Items whose payload is null or not a TypeHolder leave the row as it was.
            if (item.payload == null || item.payload instanceof TypeHolder == false){
                return;
            }
            final TitleViewHolder titleHolder = (TitleViewHolder) viewTag;
            final TypeHolder typeHolder = (TypeHolder) item.payload;
            // Types 1, 2 and 3 set the title. Type 1 always hides more, while types 2 and 3 hide
            // it only when the social page already has tab "32" or "33". Any other type changes
            // nothing, so a reused row keeps its previous text and visibility.
            switch (typeHolder.type){
                case 2:
                    titleHolder.titleText.setText(AppState.application.getString(R.string.social_title_item_pk));
                    titleHolder.moreText.setVisibility(((AbstractSocialPage)SocialManager.getInstance().page).hasTabNumber("32") ? View.GONE : View.VISIBLE);
                    break;
                case 1:
                    titleHolder.titleText.setText(AppState.application.getString(R.string.social_title_item_playground));
                    titleHolder.moreText.setVisibility(View.GONE);
                    break;
                case 3:
                    titleHolder.titleText.setText(AppState.application.getString(R.string.social_title_item_beam));
                    titleHolder.moreText.setVisibility(((AbstractSocialPage)SocialManager.getInstance().page).hasTabNumber("33") ? View.GONE : View.VISIBLE);
                    break;
            }
            // A new listener is set on each bind and captures this bind's TypeHolder, so a tap
            // acts on the current item's type.
            titleHolder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 3 opens the list and posts 4; type 2 opens the PK list with argument 1
                    // and posts 6; other types do nothing.
                    if (3 == typeHolder.type) {
                        ((AppNavigator) ServiceLocator.getInstance().navigator).openSevenVcallList(v.getContext());
                        AlgDataReporter.postLmFunction(4);
                    } else if (2 == typeHolder.type) {
                        ((AppNavigator) ServiceLocator.getInstance().navigator).openPkVideoList(v.getContext(), 1);
                        AlgDataReporter.postLmFunction(6);
                    }
                }
            });
        }
    }
}
