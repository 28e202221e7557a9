/*
 * Holds the views for one fam list row, looking up only those that exist in the layout for the
 * given view type, which must match the type createHolder used. Fields for other types stay null,
 * so binders touch only the fields of their own row type; types 3 and 5 share the root, host
 * avatar, host-live and common name, tag and count views, and type 4 has none.
 */
package com.app.letter.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.user.view.RoundImageView;
import com.joyinme.cheezlive.R;

/**
 * <p>
 * 我的联盟item类型
 * </p>
 */
public class MyFamViewHolder extends RecyclerView.ViewHolder {

    // =============================== 创建联盟 ===============================
    // 创建联盟按钮
    public TextView createButton;
    // 提示文字
    public TextView hintText;
    // =============================== 群组信息相关 ==============================
    // 主播或者盟主头像
    public RoundImageView hostImage;
    // 直播布局
    public View hostLive;
    // 名称
    public TextView nameText;
    // 角标
    public TextView tagText;
    // 活跃时间
    public TextView activityTime;
    // 群数目
    public TextView numText;
    // 成员头像布局
    public ViewGroup userImageList;
    // 用户头像1
    public RoundImageView userImage1;
    // 用户头像2
    public RoundImageView userImage2;
    // 用户头像3
    public RoundImageView userImage3;
    // 用户头像4
    public RoundImageView userImage4;
    // 群组rootview
    public View rootView;
    // 扩展按钮
    public TextView expansionText;
    // 联盟简介
    public TextView recommendText;
    // join in
    public TextView joinText;

    /**
     * viewType must be the same value that chose the inflated layout, or the lookups return null
     * for ids the layout lacks.
     */
    public MyFamViewHolder(View itemView, int viewType) {
        super(itemView);
        if (viewType == 1) {
            // 初始化提示文字
            hintText = (TextView) itemView.findViewById(R.id.my_fam_no_in_group_text1);
        } else if (viewType == 2) {
            // 初始化创建联盟按钮
            createButton = (TextView) itemView.findViewById(R.id.my_fam_create_button);
        } else if (viewType == 3) {
            // 设置背景
            rootView = itemView.findViewById(R.id.my_fam_list_item_my_group_root);
            // 设置创建者头像
            hostImage = (RoundImageView) itemView.findViewById(R.id.my_fam_list_item_my_group_host_img);
            // 设置创建者直播
            hostLive = itemView.findViewById(R.id.my_fam_list_item_my_group_host_live);
            // 设置分组信息
            findCommonViews(itemView);
            // 设置活跃时间
            activityTime = (TextView) itemView.findViewById(R.id.group_activity_time);
            // 获取用户头像布局
            userImageList = (ViewGroup) itemView.findViewById(R.id.group_img_list);
            // 初始化用户头像
            userImage1 = (RoundImageView) itemView.findViewById(R.id.group_user_img_01);
            // The four slots are filled in order by the member loop in the adapter, which hides
            // them first.
            userImage2 = (RoundImageView) itemView.findViewById(R.id.group_user_img_02);
            userImage3 = (RoundImageView) itemView.findViewById(R.id.group_user_img_03);
            userImage4 = (RoundImageView) itemView.findViewById(R.id.group_user_img_04);
            // 扩展按钮
            expansionText = (TextView) itemView.findViewById(R.id.group_expansion_tv);
        } else if (viewType == 4) {
            // 为您推荐
        } else if (viewType == 5) {
            // 设置背景
            rootView = itemView.findViewById(R.id.my_fam_list_item_my_group_root);
            // 设置创建者头像
            hostImage = (RoundImageView) itemView.findViewById(R.id.my_fam_list_item_my_group_host_img);
            // 设置创建者直播
            hostLive = itemView.findViewById(R.id.my_fam_list_item_my_group_host_live);
            // 设置分组信息
            findCommonViews(itemView);

            // Type 5 rows have no activity time, member avatars or expansion button, so those
            // fields stay null here.
            recommendText = (TextView) itemView.findViewById(R.id.group_recommend);

            // 加入联盟
            joinText = (TextView) itemView.findViewById(R.id.group_join_in);
        }
    }

    /**
     * 设置共同视图
     */
    public final void findCommonViews(View itemView) {
        // These ids exist in both group-row layouts, so types 3 and 5 share this lookup.
        nameText = (TextView) itemView.findViewById(R.id.group_name);
        tagText = (TextView) itemView.findViewById(R.id.group_tag);
        numText = (TextView) itemView.findViewById(R.id.group_num);
    }
}
