/*
 * Feeds gift-ranking avatars into a RecyclerView and binds each row according to the ranking type
 * carried by the UserListBean. setUserListBean supplies both the rows and that type. The inner
 * view holder reads the adapter's userListBean, hostUid and selectedUid at bind time to choose the
 * rank label, host icon, tip view, border and transparency. Tapping a row writes the adapter-wide
 * selectedUid and passes the user to the OnGiftTopClickListener, so the highlight follows the
 * tapped user the next time rows are bound.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.log2.CommonStrings;
import app.context.AppState;
import chat.vcall.cheezbeam.room.SevenVcallData;

import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.video.chat.vcall.host.VCallUser;

public class NineBeamGiftTopAdapter extends BaseRecyclerAdapter {

    public OnGiftTopClickListener listener; //监听器
    /**
     * Stays null until a non-empty list is set, and every bind returns early while it is null.
     */
    public BaseVcallControl.GiftVcallHostCallback.UserListBean userListBean = null;
    public String hostUid;
    public String selectedUid;

    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }

    /**
     * Only records the uid; rows show the new selection once they are bound again.
     */
    public void setSelectedUid(String uid) {
        this.selectedUid = uid;
    }

    public void setListener(OnGiftTopClickListener listener) {
        this.listener = listener;
    }

    public interface OnGiftTopClickListener {
        void onGiftUserSelected(VCallUser user);
    }


    public NineBeamGiftTopAdapter(Context panelContext, String vUid) {
        super(panelContext);
        this.hostUid = vUid;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NineBeamGiftTopViewHolder holder;
        View view = inflater.inflate(R.layout.item_nine_beam_gift_top, parent, false);
        holder = new NineBeamGiftTopViewHolder(view, context);
        return holder;
    }

    /**
     * Ignores a null bean, a null list and an empty list, so the previous bean and items stay on
     * screen; only a list with at least one user replaces both.
     */
    public void setUserListBean(BaseVcallControl.GiftVcallHostCallback.UserListBean userListBean) {
        if (userListBean != null && userListBean.userList != null && userListBean.userList.size() > 0) {
            this.userListBean = userListBean;
            super.setItems(userListBean.userList);
        }
    }


    public class NineBeamGiftTopViewHolder extends BaseRecyclerViewHolder<SevenVcallData> {

        public RoundImageView headImage;
        public LowMemImageView hostIcon;
        public TextView indexText;
        public View rootView;
        public View tipView;

        public NineBeamGiftTopViewHolder(View v, Context panelContext) {
            super(v, panelContext);
            this.rootView = v;
            headImage = (RoundImageView) v.findViewById(R.id.iv_gift_head);
            indexText = (TextView) v.findViewById(R.id.tv_index);
            hostIcon = (LowMemImageView) v.findViewById(R.id.iv_host_icon);
            tipView = v.findViewById(R.id.fl_tip);
        }

        /**
         * Leaves the row exactly as last bound when the item has no user or no bean is set yet, so
         * a recycled view keeps its old content in that case.
         */
        @Override
        public void bindPosition(int position) {
            final VCallUser user = getData().vCallUser;
            if (null == user) {
                return;
            }
            if (userListBean == null) {
                return;
            }
            if (userListBean.giftTopType == BaseVcallControl.GiftVcallHostCallback.UserListBean.UserGiftTopType.GIFTTOP_NINEBEAM_AUDIENCE) {    //九屏观众送礼排行榜
                int index = getData().position;
                // Positions below Beam9DimensUtils.defaultIndex show a 1-based number, so position
                // 2 shows "3". Positions above it go through setIndexText, and a position equal to
                // it leaves the text unchanged.
                if (index < Beam9DimensUtils.defaultIndex) {
                    this.indexText.setText(index + 1 + "");
                }
                if (index > Beam9DimensUtils.defaultIndex) {
                    CommonStrings.setIndexText(index, "", indexText);
                }
                if (user.uid.equalsIgnoreCase(hostUid)) {
                    indexText.setVisibility(View.GONE);
                    hostIcon.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.VISIBLE);
                } else {
                    // In the Cheez build only the tip is hidden; indexText is shown in both.
                    if (CommonsSDK.isCheezProduct()) {
                        tipView.setVisibility(View.GONE);
                    } else {
                        tipView.setVisibility(View.VISIBLE);
                    }
                    indexText.setVisibility(View.VISIBLE);
                    hostIcon.setVisibility(View.GONE);
                }
            } else if (userListBean.giftTopType == BaseVcallControl.GiftVcallHostCallback.UserListBean.UserGiftTopType.GIFTTOP_NINEBEAM_HOST) {   //九屏主播送礼排行榜
                int index = getData().position;
                if (index < Beam9DimensUtils.defaultIndex) {
                    this.indexText.setText(index + 1 + "");
                }
                if (index > Beam9DimensUtils.defaultIndex) {
                    CommonStrings.setIndexText(index, "", indexText);
                }

                // In the Cheez build the tip is hidden but indexText visibility is not set here,
                // so it keeps whatever an earlier bind left.
                if (CommonsSDK.isCheezProduct()) {
                    tipView.setVisibility(View.GONE);
                } else {
                    tipView.setVisibility(View.VISIBLE);
                    indexText.setVisibility(View.VISIBLE);
                }
                hostIcon.setVisibility(View.GONE);
            } else {  //其他送礼排行榜
                //---------------其他送礼排行榜  start-----------------------------------
                int index = getData().position;
                if (user.uid.equalsIgnoreCase(hostUid)) {
                    indexText.setVisibility(View.GONE);
                    hostIcon.setVisibility(View.VISIBLE);
                } else if (index == -1) {
                    tipView.setVisibility(View.GONE);
                } else {
                    // As in the audience ranking, a row reused from the host's shows indexText again.
                    if (CommonsSDK.isCheezProduct()) {
                        tipView.setVisibility(View.GONE);
                    } else {
                        tipView.setVisibility(View.VISIBLE);
                    }
                    indexText.setVisibility(View.VISIBLE);
                    hostIcon.setVisibility(View.GONE);
                }
                // Position 0 is passed on as 1, so the first two positions get the same value.
                if (index == 0) {
                    index += 1;
                }
                CommonStrings.setIndexText(index, "", indexText);
                //----------------其他送礼排行榜  end-------------------------
            }
            // The selected user gets a theme-coloured border and full opacity; every other row is
            // dimmed to 30% with a white border.
            if (TextUtils.equals(user.uid, selectedUid)) {
                headImage.setBorder(1, AppState.context.getResources().getColor(R.color.color_theme_ff));
                rootView.setAlpha(1.0f);
            } else {
                headImage.setBorder(1, Color.parseColor("#FFffffff"));
                rootView.setAlpha(0.3f);
            }
            // The avatar URL is kept in the view tag so that a rebind with the same URL skips
            // reloading. Clearing the bitmap first stops a recycled view from showing the previous
            // user's face while the new one loads.
            if (!user.faceUrl.equals(headImage.getTag())) {
                headImage.setImageBitmap(null);
                headImage.loadImageSized(user.faceUrl, R.drawable.default_icon);
                headImage.setTag(user.faceUrl);
            }
            // A new listener is set on each bind, so a click always refers to the user of the
            // current binding.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedUid = user.uid;
                    // Notify the listener of the selected user.
                    if (listener != null) {
                        listener.onGiftUserSelected(user);
                    }
                }
            });
        }

        @Override
        public void recycle() {

        }
    }
}
