/*
 * Feeds a RecyclerView with truth-or-dare cards of three kinds: a loading head, question cards and
 * an end card. Each item's type field picks both the holder created and how it is bound, and
 * hostMode decides which buttons and texts a card shows. Button clicks go through the listener,
 * which the handlers cast to TruthOrDareGameManager.AdapterCallback to reach its callbacks and
 * manager; from the end card, that manager opens a one-time end-game confirmation or requests more
 * data.
 */
package com.app.game.problem.truth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.game.truthdare.dialog.CancelClickListener;
import app.game.truthdare.dialog.ConfirmClickListener;
import app.game.truthdare.dialog.DialogCancelListener;
import app.game.truthdare.dialog.DialogDismissListener;
import app.game.truthdare.bean.TruthOrDareGameBean;
import app.alertdialog.AlertDialog2;
import app.image.AppUtils;

import com.app.livesdk.R;
import com.app.view.StoryRingLayout;

import java.util.ArrayList;

public class TruthOrDareGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values must match TruthOrDareGameBean.type, since getItemViewType returns that field
     * unchanged.
     */
    private static final int TYPE_HEAD=1;
    private static final int TYPE_NORMAL=2;
    private static final int TYPE_END=3;

    public Context context;
    public ActionCallback listener;

    /**
     * Cards in display order; addItem appends one and then redraws the whole list rather than a
     * single inserted row.
     */
    public ArrayList<TruthOrDareGameBean> items=new ArrayList<>();
    /**
     * True for the host, who sees the next and end-game buttons; false for the audience, who sees
     * the like button.
     */
    public boolean hostMode;

    public TruthOrDareGameAdapter(Context context,boolean isHostMode,ActionCallback listener){
        this.context=context;
        this.listener=listener;
        this.hostMode=isHostMode;
    }

    public void addItem(TruthOrDareGameBean itemBean){
        items.add(itemBean);
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when the list is empty.
     */
    public int getLastIndex(){
        return items.size()-1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            // The loading card has nothing to bind.
            case TYPE_HEAD:
                break;
            case TYPE_NORMAL:
                final TruthOrDareGameBean itemBean = items.get(position);
                NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
                normalViewHolder.numText.setText(itemBean.num);
                normalViewHolder.titleText.setText(itemBean.title);
                if (hostMode) {
                    normalViewHolder.nextButtonText.setVisibility(View.VISIBLE);
                    normalViewHolder.likeButton.setVisibility(View.GONE);
                }else {
                    // Holders are reused, so the audience branch restores the like button's full
                    // alpha and clickability that an earlier tap may have turned off.
                    normalViewHolder.likeButton.setAlpha(1f);
                    normalViewHolder.likeButton.setClickable(true);
                    normalViewHolder.nextButtonText.setVisibility(View.GONE);
                    normalViewHolder.likeButton.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_END:
                final TruthOrDareGameBean info=items.get(position);
                EndOverViewHolder endViewHolder=(EndOverViewHolder)holder;

                // Captured per bind; the avatar listener below is replaced on every bind, so it
                // refers to the card last bound to this holder.
                final String uid=info.likeUser.uid;
                // The last argument shows the story ring only when the user's storyRing value is
                // exactly 1.
                endViewHolder.avatarLayout.loadAvatar(
                        info.likeUser.face,
                        R.drawable.live_truthordare_head_icon,
                        2,
                        info.likeUser.storyRing == 1
                );

                final String likeText;
                // Only the host's end card shows the end-game and again buttons; the host's text
                // names the liked user, or a no-user text is used when uid is empty, while the
                // audience gets one fixed text.
                if (hostMode){
                    endViewHolder.buttonLayout.setVisibility(View.VISIBLE);
                    if (AppUtils.isEmptyString(uid)) {
                        likeText = AppState.application.getResources().getString(R.string.thruthordare_host_like_nouser);
                    } else {
                        likeText = AppState.application.getResources().getString(R.string.thruthordare_host_like_user, info.likeUser.nickname);
                    }
                }else {
                    endViewHolder.buttonLayout.setVisibility(View.GONE);
                    likeText = AppState.application.getResources().getString(R.string.thruthordare_audience_like_user);
                }

                endViewHolder.nameText.setText(likeText);

                endViewHolder.avatarLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isRapidClick800()) {
                            return;
                        }
                        // Taps rejected by isRapidClick800, and cards with no uid, do nothing.
                        if (listener!=null&&!AppUtils.isEmptyString(uid)){
                            ((TruthOrDareGameManager.AdapterCallback) listener).onAvatarClick(uid);
                        }
                    }
                });

                break;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the three card types get a holder; layouts are inflated with attachToRoot false
        // because the RecyclerView attaches them itself.
        switch (viewType){
            case TYPE_HEAD:
                HeadLoadingViewHolder headLoadingViewHolder=new HeadLoadingViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.truthordare_loading_card_layout,parent,false)
                );
                return headLoadingViewHolder;
            case TYPE_NORMAL:
                NormalViewHolder normalViewHolder=new NormalViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.truthordare_question_card_layout,parent,false)
                );
                return normalViewHolder;
            case TYPE_END:
                EndOverViewHolder endOverViewHolder=new EndOverViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.truthordare_end_card_layout,parent,false)
                );
                return endOverViewHolder;
            default:
                return null;
        }

    }

    public class NormalViewHolder extends RecyclerView.ViewHolder{

        public TextView numText;
        public TextView titleText;
        public TextView nextButtonText;
        public LinearLayout likeButton;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText=itemView.findViewById(R.id.question_title_tv);
            numText=itemView.findViewById(R.id.question_num_tv);
            nextButtonText=itemView.findViewById(R.id.question_next_button_tv);
            likeButton=itemView.findViewById(R.id.question_like_button_lin);
            // Listeners are attached once per holder here, not on each bind, so they cannot depend
            // on the bound item; both the next and like buttons report through
            // onQuestionButtonClick.
            nextButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isRapidClick800()) {
                        return;
                    }
                    if (listener!=null)
                        ((TruthOrDareGameManager.AdapterCallback) listener).onQuestionButtonClick();
                }
            });

            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Instead of the rapid-click check, the like button disables and fades itself,
                    // which blocks repeat taps until the holder is bound again in audience mode.
                    likeButton.setClickable(false);
                    likeButton.setAlpha(0.5f);
                    if (listener!=null)
                        ((TruthOrDareGameManager.AdapterCallback) listener).onQuestionButtonClick();
                }
            });
        }
    }

    public class EndOverViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout buttonLayout;
        public StoryRingLayout avatarLayout;
        public TextView nameText;
        public TextView endButtonText;
        public TextView againButton;

        public EndOverViewHolder(@NonNull View itemView) {
            super(itemView);
            buttonLayout=itemView.findViewById(R.id.endgame_button_layout);
            avatarLayout=itemView.findViewById(R.id.img_end_avatar);
            nameText=itemView.findViewById(R.id.question_name_tv);
            endButtonText=itemView.findViewById(R.id.endgame_button_tv);
            againButton=itemView.findViewById(R.id.question_button_again);

            endButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isRapidClick800()) {
                        return;
                    }
                    if (listener!=null) {
                        TruthOrDareGameManager manager = ((TruthOrDareGameManager.AdapterCallback) listener).manager;
                        // 结束游戏的确认弹窗只创建一次
                        if (manager.endGameDialog == null) {
                            AlertDialog2.Builder builder = new AlertDialog2.Builder(manager.context);
                            String message = AppState.application.getResources()
                                    .getString(R.string.thruthordare_again_click_end_game_dialog);
                            builder.params.message = message;
                            builder.setPositiveButton(R.string.yes, new ConfirmClickListener(manager));
                            builder.setNegativeButton(R.string.no, new CancelClickListener(manager));
                            manager.endGameDialog = builder.create();
                            manager.endGameDialog.show();
                            // The dismiss and cancel listeners are set after show, and each
                            // receives the manager.
                            manager.endGameDialog.userDismissListener = new DialogDismissListener(manager);
                            manager.endGameDialog.setOnCancelListener(new DialogCancelListener(manager));
                        }
                    }
                }
            });

            // Forwards to the manager's requestData, behind the same rapid-click check as the
            // other buttons.
            againButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isRapidClick800()) {
                        return;
                    }
                    if (listener!=null)
                        ((TruthOrDareGameManager.AdapterCallback) listener).manager.requestData();
                }
            });

        }
    }

    /**
     * Holder for the loading card, which has no views to look up.
     */
    public class HeadLoadingViewHolder extends RecyclerView.ViewHolder{

        public HeadLoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Marker interface with no methods; the click handlers cast it to
     * TruthOrDareGameManager.AdapterCallback to call anything.
     */
    public interface ActionCallback{

    }

}
