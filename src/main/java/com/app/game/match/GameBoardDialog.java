/*
 * Shows a full-screen dialog that lists match users in a vertical RecyclerView. onCreate applies a
 * no-title style. onCreateView inflates the layout and attaches a BoardAdapter whose users list
 * starts empty. onActivityCreated then makes the dialog window transparent and full screen. The
 * adapter builds a BoardViewHolder for each row from the item layout and binds that user's avatar,
 * nickname and age into it. Rows appear only after entries are added to the adapter's users list
 * and the adapter is notified.
 */
package com.app.game.match;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.game.match.message.GameMatchConstants;
import com.app.live.activity.fragment.BaseDialogFra;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class GameBoardDialog extends BaseDialogFra {


    /**
     * Created in onCreateView, so it is null until the fragment's view exists.
     */
    public BoardAdapter boardAdapter;

    public RecyclerView recyclerView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The title feature is requested before the superclass call, because the framework rejects
        // requestFeature once content has been added to the window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);

        // A fully transparent colour, so only the inflated layout's own background shows;
        // MATCH_PARENT on both axes makes the window fill the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is built, which is why it runs
        // in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.recordShareDialog);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.dialog_game_match_board, container, false);

        // This view is looked up from the freshly inflated root, so it exists only for the current
        // view; it is replaced if the view is recreated.
        recyclerView = this.rootView.findViewById(R.id.recycler);
        // A LinearLayoutManager with no orientation argument stacks rows vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        boardAdapter = new BoardAdapter();
        recyclerView.setAdapter(boardAdapter);
        new BoardViewHolder(this.rootView.findViewById(R.id.me));

        return this.rootView;
    }


    /**
     * Caches the child views of one row so binding does not search the layout again.
     */
    public static class BoardViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView avatarView;

        public TextView ageView;

        public TextView nameView;

        public TextView followView;

        /**
         * Holds the user most recently bound into this row; it stays null until onBindViewHolder
         * runs.
         */
        public GameMatchConstants.User user;

        public BoardViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name);
            ageView = itemView.findViewById(R.id.age);

            TextView scoreView = itemView.findViewById(R.id.score);
            avatarView = itemView.findViewById(R.id.avatar);
            followView = itemView.findViewById(R.id.follow);
        }

        /**
         * Static accessor for the age view, which the adapter uses when binding.
         */
        public static TextView getAgeView(BoardViewHolder holder) {
            return holder.ageView;
        }

    }


    /**
     * Non-static inner class, so each adapter belongs to the dialog instance that created it.
     */
    public class BoardAdapter extends RecyclerView.Adapter {

        /**
         * The index in this list is the adapter position. Whoever adds or removes entries must
         * notify the adapter, because getItemCount reads the size directly.
         */
        public final List<GameMatchConstants.User> users;

        private BoardAdapter() {
            this.users = new ArrayList<GameMatchConstants.User>();
        }

        @Override
        public int getItemCount() {
            return this.users.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns BoardViewHolder
            // instances.
            BoardViewHolder viewHolder = (BoardViewHolder) holder;

            GameMatchConstants.User user = this.users.get(position);
            viewHolder.user = user;

            // Both branches set visibility, because holders are recycled and a row that showed an
            // age must be hidden again for a user without one. For example, age 25 shows "25",
            // while 0 or a negative value collapses the view with GONE.
            if (user.age > 0) {
                BoardViewHolder.getAgeView(viewHolder).setText(String.valueOf(user.age));
                BoardViewHolder.getAgeView(viewHolder).setVisibility(View.VISIBLE);
            } else {
                BoardViewHolder.getAgeView(viewHolder).setVisibility(View.GONE);
            }

            viewHolder.avatarView.setImageURI(user.avatarUrl);
            viewHolder.nameView.setText(user.nickname);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_match_board_item, null);
            BoardViewHolder viewHolder = new GameBoardDialog.BoardViewHolder(v);

            viewHolder.followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return viewHolder;
        }
    }
}
