/*
 * Feeds a paged profile story, made of StoryPosterHolder items plus one shared StoryBean, into a
 * RecyclerView. setData stores both, copies the bean's interest background into bigBackground,
 * reorders each interest category's tags with sortInterests, then rebinds. getItemViewType maps
 * each item's position or poster type to one of four holder kinds, which onCreateViewHolder
 * builds. onBindViewHolder fills text and tags from the StoryBean, picks a background URL for each
 * holder kind, and routes left and right taps to StoryClickListener. Last, it loads the image and
 * applies the adapter-wide visible flag.
 */
package com.app.user.story;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.CountryUtil;
import app.context.AppState;
import app.util.ToastUtils;
import app.config.AppNavigator;
import app.api.UserSession;
import app.interest.InterestBackdrop;
import app.story.binding.StoryImageLoadCallback;
import app.story.binding.StoryPosterHolder;
import app.story.binding.TagAdapter;
import app.navigation.ServiceLocator;

import com.app.BloodEyeApplication;
import com.app.live.utils.CommonsSDK;
import com.app.user.InterestBean;
import com.app.user.interest.view.InterestBackEditAdapter;
import com.app.user.interest.view.InterestStoryAdapter;
import com.app.user.story.bean.StoryBean;
import com.app.user.view.RoundImageView;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * getItemCount returns 0 while items is null, so no binding reads storyBean before setData has
 * supplied it.
 */
public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryViewHolder> {

    public Context context;
    public List<StoryPosterHolder> items;
    public StoryClickListener listener;
    /**
     * Read at every bind: true shows each poster image, false makes it INVISIBLE (see the note at
     * the end of onBindViewHolder).
     */
    public boolean visible = true;
    public boolean interestEditable;//试图能否编辑兴趣
    public boolean interestChanged = false;//排序时是否遇到已选标签
    /**
     * Starts empty and is overwritten in setData with the bean's background URL, so
     * showsBigBackground begins false until one of the two values changes.
     */
    public String bigBackground = "";

    public StoryAdapter(Context context, StoryClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    public void setInterestEditable(boolean interestEditable){
        this.interestEditable = interestEditable;
    }

    public boolean isInterestChanged() {
        return interestChanged;
    }

    /**
     * True only when editing is allowed and the bean's background URL differs from the copy taken
     * in setData. TextUtils.equals treats two nulls as equal. It dereferences storyBean, so it
     * needs setData to have run first.
     */
    public boolean showsBigBackground(){
        return interestEditable && !TextUtils.equals(storyBean.interestBigBackGround,bigBackground);
    }
    /**
     * Shared source of every page's text, tags and background URLs; null until setData.
     */
    public StoryBean storyBean;
    /**
     * 对标签进行排序，已选标签排在前面
     */
    public void sortInterests(){
        // Without a bean there are no categories to sort, and interestChanged keeps its current
        // value.
        if(storyBean == null){
            return;
        }
        List<InterestBean> mInterestList = storyBean.mInterestList;
        // The session's interest list holds the tags the user has selected for each category.
        // Without it, no tag can be judged selected, so sorting is skipped.
        if(mInterestList == null || UserSession.AccountManagerHolder.getInterestList() == null){
            return;
        }
        // Each category is sorted on its own. Its tags are compared only against the session
        // category with the same tabType.
        for(int i = 0;i<mInterestList.size();i++){
            InterestBean interest = mInterestList.get(i);
            // Collections.sort is stable, so tags that compare equal keep their order. Example:
            // selectList [a, b, c] with only c selected in the session gives [c, a, b].
            Collections.sort(interest.selectList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    // Both tabType0 and tabType1 come from the same interest, so both strings are
                    // looked up in the same session category.
                    int preValue = 0;
                    int tabType0 = interest.tabType;
                    interest.getColor();
                    int tabType1 = interest.tabType;
                    interest.getColor();
                    List<InterestBean> serverInterestList = UserSession.AccountManagerHolder.getInterestList();
                    InterestBean tmp = null;
                    // Linear search for the first session category with this tabType. If none
                    // matches, tmp stays null and the string counts as unselected.
                    for(int j=0;j<serverInterestList.size();j++){
                        if(serverInterestList.get(j).tabType == tabType0){
                            tmp = serverInterestList.get(j);
                            break;
                        }
                    }
                    boolean preBack = false;
                    if(tmp != null){
                        preBack = tmp.selectList.contains(o1);
                    }
                    boolean backward = false;
                    serverInterestList = UserSession.AccountManagerHolder.getInterestList();
                    tmp = null;
                    for(int j=0;j<serverInterestList.size();j++){
                        if(serverInterestList.get(j).tabType == tabType1){
                            tmp = serverInterestList.get(j);
                            break;
                        }
                    }
                    if(tmp != null){
                        backward = tmp.selectList.contains(o2);
                    }
                    // Selected and unselected gives -1, unselected and selected gives 1, and two
                    // of the same kind give 0. Any comparison that meets a selected tag sets
                    // interestChanged.
                    if(preBack){
                        interestChanged = true;
                        preValue = backward ? 0 : -1;
                    }else if(backward) {
                        interestChanged = true;
                        preValue = 1;
                    }
                    return preValue;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The position markers 5 and 6 are checked before poster.type, so poster is read only for
     * items with neither marker. Resulting types: 2 last page, 3 interest page, 1 video, 0 image.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).position == 5){
            return 2;
        }
        else if(items.get(position).position == 6) {
            return 3;
        }else if (items.get(position).poster.type == 2) {
            return 1;
        }else{
            return 0;
        }
    }

    /**
     * storyBean must not be null, because its background is read right away. Sorting happens
     * before notifyDataSetChanged, so the interest page binds with selected tags first.
     */
    public void setData(List<StoryPosterHolder> data, StoryBean storyBean){
        this.items = data;
        this.storyBean = storyBean;
        this.bigBackground = storyBean.interestBigBackGround;
        sortInterests();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StoryAdapter.StoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1 has no branch of its own and falls through to the else, which builds the
        // video holder.
        StoryViewHolder holder;
        if (viewType == 0) {
            holder = new ImageStoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_story_image, parent, false));
        }
        else if(viewType == 2) {
            holder = new ImageStoryLastViewHolder(LayoutInflater.from(context).inflate(R.layout.item_story_image_last, parent, false));
        }
        else if(viewType == 3) {
            holder = new InterestViewHolder(LayoutInflater.from(context).inflate(R.layout.item_story_interest, parent, false), new StoryBackgroundCallback(this));
        }
        else {
            holder = new VideoStoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_story_video, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StoryAdapter.StoryViewHolder holder, int position) {
        // For the interest page, model is read only to pass position to getItemViewType; its
        // fields are not used below.
        StoryPosterHolder model = items.get(position);
        //根据不同的页面，加载不同的背景和数据
        String url = "";
        // Video and last-page holders both extend ImageStoryViewHolder, so they enter this branch.
        // The last-page check must sit inside it, or the more general test would hide it.
        if (holder instanceof ImageStoryViewHolder) {
            if(holder instanceof ImageStoryLastViewHolder){
                // The last page shows the profile's big head image instead of a poster, together
                // with country, about-me, emoji and tags at once.
                url = storyBean.bigHeadImg;
                ((ImageStoryViewHolder) holder).setCountry(CountryUtil.getSearchIconUrl(storyBean.countryCode));
                ((ImageStoryViewHolder) holder).setContent(storyBean.countryName);
                ((ImageStoryLastViewHolder) holder).setAboutMe(storyBean.aboutMe);
                ((ImageStoryLastViewHolder) holder).setEmoji(storyBean.emoji);
                ((ImageStoryLastViewHolder) holder).setTags(storyBean.mTags);
            }else{
                // Holders are recycled, so each case clears the two fields it does not use.
                // Positions without a case leave those views as they were bound before.
                url = model.poster.posterUrl;
                switch (model.position){
                    case 1://国家
                        ((ImageStoryViewHolder) holder).setCountry(CountryUtil.getSearchIconUrl(storyBean.countryCode));
                        ((ImageStoryViewHolder) holder).setContent(storyBean.countryName);
                        ((ImageStoryViewHolder) holder).setTags(null);
                        break;
                    case 2://城市
                        ((ImageStoryViewHolder) holder).setContent(storyBean.city);
                        ((ImageStoryViewHolder) holder).setCountry("");
                        ((ImageStoryViewHolder) holder).setTags(null);
                        break;
                    case 3://表情
                        ((ImageStoryViewHolder) holder).setContent(storyBean.emoji);
                        ((ImageStoryViewHolder) holder).setCountry("");
                        ((ImageStoryViewHolder) holder).setTags(null);
                        break;
                    case 4://自我介绍
                        ((ImageStoryViewHolder) holder).setContent(storyBean.aboutMe);
                        ((ImageStoryViewHolder) holder).setCountry("");
                        ((ImageStoryViewHolder) holder).setTags(null);
                        break;
                    case 7:
                        ((ImageStoryViewHolder) holder).setTags(storyBean.mTags);
                        ((ImageStoryViewHolder) holder).setContent("");
                        ((ImageStoryViewHolder) holder).setCountry("");
                        break;
                }
            }
            ((ImageStoryViewHolder) holder).setNickname(storyBean.nickName);
            ((ImageStoryViewHolder) holder).setUid(storyBean.uid);
            // listener may be null, so each tap checks it before forwarding.
            holder.leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onLeftClick();
                    }
                }
            });
            holder.rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onRightClick();
                    }
                }
            });
        }
        else if(holder instanceof InterestViewHolder){
            // The interest page's background comes from the bean, not from a poster.
            url = storyBean.interestBigBackGround;
            //判断用户是否有选中兴趣，如果没有，展示无编辑页面
            boolean hasSelected = false;
            // hasSelected becomes true as soon as any session category has a non-empty selectList.
            // A null or empty session list leaves it false, which shows the empty page and hides
            // the image.
            if(UserSession.AccountManagerHolder.getInterestList() != null && UserSession.AccountManagerHolder.getInterestList().size() > 0){
                List<InterestBean> interestBean = UserSession.AccountManagerHolder.getInterestList();
                for(int i=0;i<interestBean.size();i++){
                    List<String> selectList = interestBean.get(i).selectList;
                    if(selectList != null && selectList.size() > 0){
                        hasSelected = true;
                        break;
                    }
                }
            }
            ((InterestViewHolder)holder).noneEditPage.setVisibility(hasSelected?View.GONE:View.VISIBLE);
            ((InterestViewHolder)holder).image.setVisibility(hasSelected?View.VISIBLE:View.GONE);
            ((InterestViewHolder)holder).noneEditImage.loadResource(R.drawable.none_edit_interest_bg);

            ((InterestViewHolder)holder).selectImage.setVisibility(interestEditable?View.VISIBLE:View.GONE);
            ((InterestViewHolder)holder).selectRecycler.setVisibility(interestEditable?View.VISIBLE:View.GONE);
            ((InterestViewHolder)holder).setEditImages(storyBean.mInterestImageList);
            ((InterestViewHolder)holder).setInterests(storyBean.mInterestList);
            //点击事件
            ((InterestViewHolder)holder).interestRecycler.setOnClickListener(new View.OnClickListener() {
                // The interest list's view tag picks the direction: 0 goes to onLeftClick, any
                // other value goes to onRightClick.
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if((Integer)v.getTag() == 0){
                            listener.onLeftClick();
                        }else{
                            listener.onRightClick();
                        }
                    }
                }
            });
            //无编辑页面，点击事件
            ((InterestViewHolder)holder).editLayout.setOnClickListener(new View.OnClickListener() {
                // Tapping the empty-state edit area opens the interest setup screen through the
                // navigator held by ServiceLocator.
                @Override
                public void onClick(View v) {
                    ((AppNavigator) ServiceLocator.getInstance().navigator).openInterestInit(context,2);
                }
            });
        }

        // Runs for every holder kind. loadImage itself skips empty URLs and URLs already stored in
        // the image's tag.
        holder.loadImage(url);
        // INVISIBLE keeps the poster's space in the layout. setVisible rebinds every item so that
        // the change takes effect. An interest page with no selection keeps its image GONE.
        if (!(holder instanceof InterestViewHolder) || holder.image.getVisibility() != View.GONE) {
            holder.image.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }


    /**
     * Base holder for all four kinds. Each inflated layout must contain img_poster, view_left and
     * view_right, since the binding code uses them unchecked.
     */
    public static class StoryViewHolder extends RecyclerView.ViewHolder {
        public FrescoImageWarpper image;
        public View leftView,rightView;

        public StoryViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_poster);
            leftView = itemView.findViewById(R.id.view_left);
            rightView = itemView.findViewById(R.id.view_right);
        }

        /**
         * The image itself is not set here. StoryImageLoadCallback receives this holder and
         * handles the loaded result.
         */
        public void loadImage(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // If the image view's tag already equals this URL, no new load starts. A rebind caused
            // by setVisible therefore does not fetch the same poster again.
            if (image.getTag() instanceof String && TextUtils.equals(url, (String) image.getTag())) {
                return;
            }
            CommonsSDK.loadImageWithViewListener(url, new StoryImageLoadCallback(this));
        }
    }

    /**
     * Adds no behaviour of its own. It differs from the image holder only in being inflated from
     * the video layout.
     */
    public static class VideoStoryViewHolder extends ImageStoryViewHolder {

        public VideoStoryViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class ImageStoryViewHolder extends StoryViewHolder {
        /**
         * 用户昵称、UID、国家、标签
         */
        public TextView nicknameView;
        public LowMemImageView countryView;
        public TextView contentView;
        public RecyclerView tagRecycler;
        public TagAdapter tagAdapter;
        public String uid;
        /**
         * The nickname listener is attached once per holder, and onNicknameClick reads whichever
         * uid was bound last.
         */
        public ImageStoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.txt_nickname);
            countryView = itemView.findViewById(R.id.img_country);
            contentView = itemView.findViewById(R.id.txt_content);
            tagRecycler = itemView.findViewById(R.id.recycler_tag);
            nicknameView.setOnClickListener(this::onNicknameClick);
        }

        public void setContent(String content){
            contentView.setText(content);
        }
        /**
         * An empty URL hides the flag, but loadImage is still called with it.
         */
        public void setCountry(String iconUrl){
            countryView.setVisibility(TextUtils.isEmpty(iconUrl)?View.GONE:View.VISIBLE);
            countryView.loadImage(iconUrl, 0);
        }
        public void setNickname(String nickname){
            nicknameView.setText(nickname);
        }
        public void setUid(String uid){
            this.uid = uid;
        }
        /**
         * Each non-empty bind creates a new Flexbox manager and TagAdapter, laying tags out left
         * to right in wrapping rows.
         */
        public void setTags(ArrayList<String> tags){
            if(tags == null || tags.size() == 0){
                tagRecycler.setVisibility(View.GONE);
            }else{
                tagRecycler.setVisibility(View.VISIBLE);
                FlexboxLayoutManager instance = new FlexboxLayoutManager(itemView.getContext());
                instance.setFlexDirection(FlexDirection.ROW);
                instance.setJustifyContent(JustifyContent.FLEX_START);
                tagRecycler.setLayoutManager(instance);
                tagAdapter = new TagAdapter(itemView.getContext(),tags);
                tagRecycler.setAdapter(tagAdapter);
            }
        }

        /**
         * Kept on the holder. setUid does not clear it, so taps made under an earlier bind count
         * toward the next five.
         */
        public int clickCount;
        // 每点击昵称五次，把 UID 复制到剪贴板
        public final void onNicknameClick(View view) {
            if(TextUtils.isEmpty(uid)){
                return;
            }
            clickCount ++ ;
            // Taps 1 to 4 do nothing, tap 5 copies, and tap 10 copies again. An empty uid returns
            // before counting, so those taps are not counted.
            if(clickCount % 5 == 0){
                ClipboardManager cm = (ClipboardManager) AppState.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is empty; only the uid text is placed on the clipboard.
                ClipData mClipData = ClipData.newPlainText("", uid);
                cm.setPrimaryClip(mClipData);
                ToastUtils.showToast(BloodEyeApplication.instance, BloodEyeApplication.instance.getString(R.string.clipped), 0);
            }
        }
    }

    /**
     * Adds about-me and emoji views to the image holder. Both hide themselves when given empty
     * text.
     */
    public static class ImageStoryLastViewHolder extends ImageStoryViewHolder{
        public TextView aboutView;
        public TextView emojiView;
        public ImageStoryLastViewHolder(@NonNull View itemView) {
            super(itemView);
            aboutView = itemView.findViewById(R.id.txt_aboutme);
            emojiView = itemView.findViewById(R.id.txt_emoji);
        }

        public void setAboutMe(String aboutMe){
            if(TextUtils.isEmpty(aboutMe)){
                aboutView.setVisibility(View.GONE);
            }else{
                aboutView.setVisibility(View.VISIBLE);
                aboutView.setText(aboutMe);
            }
        }
        public void setEmoji(String emoji){
            if(TextUtils.isEmpty(emoji)){
                emojiView.setVisibility(View.GONE);
            }else{
                emojiView.setVisibility(View.VISIBLE);
                emojiView.setText(emoji);
            }

        }
    }

    /**
     * The adapter rebinds even when the value has not changed.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyDataSetChanged();
    }

    /**
     * Receives taps on the left and right strips of image pages, and on the interest list as
     * routed by its view tag.
     */
    public interface StoryClickListener {

        void onLeftClick();

        void onRightClick();

    }

    /**
     * The constructor builds both inner lists once per holder. Each bind only refreshes their data
     * through setEditImages and setInterests.
     */
    public static class InterestViewHolder extends StoryViewHolder {
        public ViewGroup noneEditPage;
        public LinearLayout editLayout;
        public FrescoImageWarpper noneEditImage;
        public RecyclerView interestRecycler;
        public InterestStoryAdapter interestAdapter;
        public RoundImageView selectImage;
        public RecyclerView selectRecycler;
        public InterestBackEditAdapter editAdapter;

        public InterestViewHolder(@NonNull View itemView, InterestBackEditAdapter.BackgroundSelectCallback callback) {
            super(itemView);
            selectImage = itemView.findViewById(R.id.img_select);
            // This listener touches selectRecycler only when tapped, which happens after the
            // constructor has assigned it a few lines below.
            selectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectRecycler.setVisibility(selectRecycler.getVisibility() == View.GONE?View.VISIBLE:View.GONE);
                }
            });
            selectRecycler = itemView.findViewById(R.id.recycler_select);
            // The callback comes from the adapter as a StoryBackgroundCallback wrapping it, so
            // choices made in this list can reach the outer adapter.
            editAdapter = new InterestBackEditAdapter(callback);
            selectRecycler.setAdapter(editAdapter);

            editLayout = itemView.findViewById(R.id.layout_edit);
            noneEditImage = itemView.findViewById(R.id.none_edit_img);
            interestRecycler = itemView.findViewById(R.id.recycler_interest);
            // Interest tags flow left to right and wrap into new rows, the same layout setTags
            // uses for profile tags.
            FlexboxLayoutManager instance = new FlexboxLayoutManager(itemView.getContext());
            instance.setFlexDirection(FlexDirection.ROW);
            instance.setJustifyContent(JustifyContent.FLEX_START);
            interestRecycler.setLayoutManager(instance);
            interestAdapter = new InterestStoryAdapter();
            interestRecycler.setAdapter(interestAdapter);
            noneEditPage = itemView.findViewById(R.id.none_edit_interest_page);
        }

        /**
         * Fills the background choice list from the bean's interest image list on each bind.
         */
        public void setEditImages(List<InterestBackdrop> list){
            editAdapter.setItems(list);
        }

        /**
         * Hands the sorted categories from sortInterests to the interest list.
         */
        public void setInterests(List<InterestBean> list){
            interestAdapter.update(list);
        }
    }
}
