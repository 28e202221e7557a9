/*
 * Shows the user's interest categories as a vertical list in a dialog, with a close button and an
 * optional edit button. The constructor stores the full list and the edit flag. onCreate filters
 * the list, binds it to a PersonInterAdapter and wires both buttons to the
 * OnInterestActionListener held in adapter, which the caller must set for the buttons to act.
 */
package app.person.info.listener;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.person.page.widget.PersonInterAdapter;
import com.app.user.InterestBean;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class InterestDialog extends Dialog {
    public RecyclerView recyclerView;
    public List<InterestBean> interests;
    /**
     * Receives edit and exit clicks; it is set after construction, and clicks are ignored while it
     * is null.
     */
    public OnInterestActionListener adapter;
    public boolean showEdit;

    public InterestDialog(@NonNull Context context, int themeResId, List<InterestBean> lists, boolean showEdit) {
        super(context, themeResId);
        interests = lists;
        this.showEdit = showEdit;
        // A transparent window background lets only the inflated layout's own background show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.interest_person_mine, null);
        setContentView(view);

        // Only interests that have selected items are shown
        List<InterestBean> lists = new ArrayList<>();
        // The filtered copy goes to the adapter; the interests field itself keeps every category.
        for (InterestBean interest : interests) {
            if (interest.selectList.size() > 0) {
                lists.add(interest);
            }
        }

        recyclerView = view.findViewById(R.id.recycler_interest);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        PersonInterAdapter interAdapter = new PersonInterAdapter(getContext(),lists);
        recyclerView.setAdapter(interAdapter);

        LowMemImageView low_exit = (LowMemImageView) view.findViewById(R.id.low_exit);
        low_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    // The dialog does not dismiss itself here; closing is left to onExit.
                    adapter.onExit();
                }
            }
        });
        TextView tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        // GONE rather than INVISIBLE, so a hidden edit button takes no layout space.
        tv_edit.setVisibility(showEdit? View.VISIBLE:View.GONE);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    adapter.edit();
                }
            }
        });
    }

    public interface OnInterestActionListener{
        public void edit();
        public void onExit();
    }
}
