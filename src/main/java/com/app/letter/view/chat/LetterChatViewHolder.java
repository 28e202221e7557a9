/*
 * Caches the child views of one chat-list row so that later binding code can read fields instead
 * of searching the view tree each time a row is shown. The constructor switches on the integer
 * view type and looks up only the views that layout is expected to contain. Three shared helpers
 * bind the common status views (content box, fail icon, progress bar, date, error text) and each
 * case adds its own views. Every field a case does not assign stays null for that holder. The same
 * field can point at a view with a different id depending on the type.
 */
package com.app.letter.view.chat;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chatview.R;
import com.app.user.view.RoundImageView;
import com.app.view.ChatRoundProgressBar;
import com.app.view.ChatXRoundRectImageView;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One holder is created per inflated row and then reused by RecyclerView for many items of the
 * same view type, so the references set here stay valid for the holder's whole life.
 */
public class LetterChatViewHolder extends RecyclerView.ViewHolder {

    /**
     * Copy of the type passed to the constructor; it decides which of the fields below were looked
     * up, so code that reads a field should first check this value or the field for null.
     */
    public int viewType;
    /**
     * Same object as itemView, so rootView.findViewById, itemView.findViewById and findChildView
     * all search the same tree and can be mixed freely.
     */
    public View rootView;
    public TextView contentText, topicTipText, perfectInfoText, dateText, nickTextView, errorText, translateText;
    public RoundImageView avatarImage, rightAvatarImage, userActImage2, userActImage3, groupAvatarImage;
    public RelativeLayout contentLayout, rootLayout, audioBoxLayout, genderAgeLayout;
    public ImageView failImage, inBubbleIcon, cancelImage;
    public ProgressBar progressBar;
    /**
     * Only assigned for view type 259; null for every other type.
     */
    public ChatRoundProgressBar circleProgressBar;//小视频进度条
    /**
     * Several of these are shared across unrelated types: titleText, for example, is bound from
     * tv_title for 266, 268 to 772 and 770, so its meaning depends on viewType.
     */
    public TextView titleText, descText, nicknameText, greetText, contentTitleText, createKingdomText, descText2, gameStateText,
            sysNoticeText, shortVideoSkipText, counterText, liveStatusText, watchNumText, liveTimeText, videoDurationText, activityNameText,
            familyEndNameText, activityNumberText, progressNumText, letterChatTipText, transOffTipText;
    /**
     * Bound only for types 263 and 520 (and 520's fall-through), all from the same profile ids.
     */
    public TextView ageText, levelText, addressText, fansText, followText;
    public LinearLayout addressLayout;
    public ChatXRoundRectImageView pictureImage, roundPictureImage;
    public LowMemImageView hostHeadImage, videoCaptureImage, actEndPosImage, genderImage;
    public ServerFrescoImage letterIconImage;
    public FrescoImageWarpper itemAvatarImage;
    public SimpleDraweeView gameCoverImage;
    public LetterChatAudioPlayView audioPlayView;
    public View infoLayout, gameMaskView;
    public LinearLayout skipLayout, updateLayout, translateLayout, bonusLayout, progressLayout, videoResumeLayout;
    /**
     * Bound only for types 512, 540, 513 and 559, together with skipLayout.
     */
    public ViewGroup otherContentView;

    // 礼物相关
    public TextView giftExpText;
    public TextView nameText1, nameText2, nameText3;
    public LowMemImageView headImage1, headImage2, headImage3;
    public View giftLayout;
    public View userLayout1, userLayout2, userLayout3;
    public View sendGiftView1, sendGiftView2, sendGiftView3;
    public TextView giftTitleText, coinsText, giftTitleText2, giftText1, giftText2, giftText3,
            coinsText1, coinsText2, coinsText3;
    public FrescoImageWarpper giftItemImage;
    public LowMemImageView giftImage1, giftImage2, giftImage3;

    // 陌生人送礼引导
    public TextView giftGuideSendText, giftGuideText, giftGuideCoinText;
    public ServerFrescoImage giftGuideImage;

    // 个人信息相关
    public View aboutMeLayout;
    public TextView userNameText, aboutMeText, locationText;

    // 活动战况相关
    public View activityBackView;
    public TextView atUserText;
    public TextView activityTime1Text, activityTime2Text, activityTime3Text, activityTime4Text;

    /**
     * Not assigned anywhere in this class. Because the holder is recycled across rows, a timer
     * stored here belongs to the holder and not to one item, and it outlives any single bind
     * unless it is cancelled.
     */
    public CountDownTimer countDownTimer;

    /**
     * Expects itemView to be the layout inflated for the same viewType; a view found at an id but
     * of another class makes the cast throw ClassCastException here, while a missing id just
     * leaves the field null.
     */
    public LetterChatViewHolder(View itemView, int viewType) {
        super(itemView);
        rootView = itemView;
        this.viewType = viewType;
        // Unknown types reach default and bind nothing, leaving only rootView and viewType set.
        switch (viewType) {
            case 2:
                // This case uses none of the shared bind helpers, so contentLayout, failImage,
                // progressBar and dateText stay null.
                infoLayout = findChildView(R.id.layout_info);
                itemAvatarImage = (FrescoImageWarpper) findChildView(R.id.img_item_avatar);
                userNameText = (TextView) findChildView(R.id.letter_chat_user_name_tv);
                aboutMeLayout = findChildView(R.id.ll_about_me);
                aboutMeText = (TextView) findChildView(R.id.txt_about_me);
                locationText = (TextView) findChildView(R.id.txt_location);
                break;
            case 5:
                // Lookups go through rootView directly; this is the same tree that findChildView
                // searches.
                giftTitleText2 = (TextView) rootView.findViewById(R.id.txt_title);
                giftLayout = rootView.findViewById(R.id.layout_gift);
                // The listener reads the giftLayout field at click time, so it acts on whatever
                // view the field holds when the title is tapped.
                giftTitleText2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only VISIBLE counts as shown: VISIBLE becomes GONE, while both GONE and
                        // INVISIBLE become VISIBLE, so one tap on an INVISIBLE layout reveals it.
                        boolean isShow = giftLayout.getVisibility() == View.VISIBLE;
                        giftLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    }
                });
                giftImage1 = (LowMemImageView) rootView.findViewById(R.id.img_gift_1);
                giftImage2 = (LowMemImageView) rootView.findViewById(R.id.img_gift_2);
                giftImage3 = (LowMemImageView) rootView.findViewById(R.id.img_gift_3);
                giftText1 = (TextView) rootView.findViewById(R.id.txt_gift_1);
                giftText2 = (TextView) rootView.findViewById(R.id.txt_gift_2);
                giftText3 = (TextView) rootView.findViewById(R.id.txt_gift_3);
                coinsText1 = (TextView) rootView.findViewById(R.id.txt_coins_1);
                coinsText2 = (TextView) rootView.findViewById(R.id.txt_coins_2);
                coinsText3 = (TextView) rootView.findViewById(R.id.txt_coins_3);
                sendGiftView1 = rootView.findViewById(R.id.send_gift_1);
                sendGiftView2 = rootView.findViewById(R.id.send_gift_2);
                sendGiftView3 = rootView.findViewById(R.id.send_gift_3);
                break;
            case 257:
                // bindTextViews sets contentText but not errorText, so errorText is fetched
                // separately below.
                bindTextViews();
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                errorText = (TextView) findChildView(R.id.chat_item_error);
                inBubbleIcon = (ImageView) findChildView(R.id.chat_item_inbubble_ico);
                translateLayout = (LinearLayout) findChildView(R.id.ll_translate);
                translateText = (TextView) findChildView(R.id.chat_item_content_text_translate);
                break;
            // Same as 257 except that topicTipText replaces the translate views, so
            // translateLayout and translateText stay null for this type.
            case 287:
                bindTextViews();
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                errorText = (TextView) findChildView(R.id.chat_item_error);
                inBubbleIcon = (ImageView) findChildView(R.id.chat_item_inbubble_ico);
                topicTipText = (TextView) findChildView(R.id.txt_topic_tip);
                break;
            // Both types share one binding; bindPictureViews does not set contentText, so
            // contentText stays null for these rows.
            case 258:
            case 288:
                bindPictureViews();
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                pictureImage = (ChatXRoundRectImageView) findChildView(R.id.chat_item_content_picture);
                progressNumText = (TextView) findChildView(R.id.tv_progress_num);
                progressLayout = (LinearLayout) findChildView(R.id.ll_progress);
                break;
            // cancelImage and circleProgressBar are bound only here, alongside the usual picture
            // status views.
            case 259:
                bindPictureViews();
                circleProgressBar = (ChatRoundProgressBar) findChildView(R.id.circle_progressbar);
                videoResumeLayout = (LinearLayout) findChildView(R.id.iv_video_resume);
                cancelImage = (ImageView) findChildView(R.id.chat_item_cancel);
                videoDurationText = (TextView) findChildView(R.id.tv_time_during);
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                pictureImage = (ChatXRoundRectImageView) findChildView(R.id.chat_item_content_picture);
                break;
            case 260:
            // bindAudioViews skips the fail icon, so failImage is taken from the audio view
            // instead of from chat_item_fail.
            case 516:
                bindAudioViews();
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                audioPlayView = (LetterChatAudioPlayView) itemView.findViewById(R.id.chat_item_content_audio);
                // Depends on chat_item_content_audio being present; if the lookup above returns
                // null, these two getter calls throw NullPointerException.
                failImage = audioPlayView.getImageFail();
                audioBoxLayout = audioPlayView.getAudioBox();
                inBubbleIcon = (ImageView) findChildView(R.id.chat_item_inbubble_ico);
                break;
            // Falls through into 261, which repeats bindPictureViews, the avatar, the live views
            // and the round picture with the same ids; each repeated lookup finds the same view,
            // so the final set is 261's fields plus nickTextView.
            case 517:
                bindPictureViews();
                nickTextView = (TextView) findChildView(R.id.chat_item_nick);
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                liveStatusText = (TextView) itemView.findViewById(R.id.tv_live_status);
                watchNumText = (TextView) itemView.findViewById(R.id.tv_watch_num);
                liveTimeText = (TextView) itemView.findViewById(R.id.tv_live_time);
                roundPictureImage = (ChatXRoundRectImageView)
                        itemView.findViewById(R.id.chat_item_content_round_picture);
                // 不 break，继续执行 261 的绑定
            case 261:
                // For 261 alone nickTextView stays null; only the 517 path reaches here with it
                // already set.
                bindPictureViews();
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                contentText = (TextView) findChildView(R.id.chat_item_content_text);
                liveStatusText = (TextView) itemView.findViewById(R.id.tv_live_status);
                watchNumText = (TextView) itemView.findViewById(R.id.tv_watch_num);
                liveTimeText = (TextView) itemView.findViewById(R.id.tv_live_time);
                roundPictureImage = (ChatXRoundRectImageView)
                        itemView.findViewById(R.id.chat_item_content_round_picture);
                break;
            // Falls through into 262. The result is 262's fields plus nickTextView, with
            // greetText, contentText, avatar and round picture looked up twice from the same ids.
            case 518:
                bindPictureViews();
                greetText = (TextView) findChildView(R.id.tv_greet_word);
                contentText = (TextView) findChildView(R.id.chat_item_content_text);
                nickTextView = (TextView) findChildView(R.id.chat_item_nick);
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                roundPictureImage = (ChatXRoundRectImageView)
                        itemView.findViewById(R.id.chat_item_content_round_picture);
                // 不 break，继续执行 262 的绑定
            case 262:
                // Entered directly for 262 or by fall-through from 518; in the direct case
                // nickTextView is never set.
                bindPictureViews();
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                greetText = (TextView) findChildView(R.id.tv_greet_word);
                contentText = (TextView) findChildView(R.id.chat_item_content_text);
                roundPictureImage = (ChatXRoundRectImageView)
                        itemView.findViewById(R.id.chat_item_content_round_picture);
                break;
            // Profile row: nickTextView and nicknameText come from two different ids
            // (chat_item_nick and chat_item_nicname).
            case 263:
                bindPictureViews();
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                contentText = (TextView) findChildView(R.id.chat_item_content_text);
                nickTextView = (TextView) findChildView(R.id.chat_item_nick);
                nicknameText = (TextView) findChildView(R.id.chat_item_nicname);
                genderAgeLayout = (RelativeLayout) findChildView(R.id.ll_gender_age);
                genderImage = (LowMemImageView) findChildView(R.id.img_gender);
                ageText = (TextView) findChildView(R.id.txt_age);
                levelText = (TextView) findChildView(R.id.txt_level);
                addressLayout = (LinearLayout) findChildView(R.id.ll_address);
                addressText = (TextView) findChildView(R.id.txt_address);
                fansText = (TextView) findChildView(R.id.fans_tv);
                followText = (TextView) findChildView(R.id.follow_tv);
                break;
            // Binds the same profile fields as 263 and then falls through into the gift binding,
            // so a 520 holder has both the profile views and the gift views.
            case 520:
                bindPictureViews();
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                contentText = (TextView) findChildView(R.id.chat_item_content_text);
                nickTextView = (TextView) findChildView(R.id.chat_item_nick);
                nicknameText = (TextView) findChildView(R.id.chat_item_nicname);
                genderAgeLayout = (RelativeLayout) findChildView(R.id.ll_gender_age);
                genderImage = (LowMemImageView) findChildView(R.id.img_gender);
                ageText = (TextView) findChildView(R.id.txt_age);
                levelText = (TextView) findChildView(R.id.txt_level);
                addressLayout = (LinearLayout) findChildView(R.id.ll_address);
                addressText = (TextView) findChildView(R.id.txt_address);
                fansText = (TextView) findChildView(R.id.fans_tv);
                followText = (TextView) findChildView(R.id.follow_tv);
                // 不 break，继续执行礼物的绑定
            case 264:
            case 521:
                bindPictureViews();
                giftItemImage = (FrescoImageWarpper) findChildView(R.id.img_gift_item);
                giftExpText = (TextView) findChildView(R.id.tv_gift_exp);
                giftTitleText = (TextView) findChildView(R.id.tv_gift_title);
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                errorText = (TextView) findChildView(R.id.chat_item_error);
                break;
            // Braces scope the local variable in this case so the same name can be declared again
            // in case 522.
            case 266: {
                bindPictureViews();
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                titleText = (TextView) findChildView(R.id.tv_title);
                gameCoverImage = (SimpleDraweeView) findChildView(R.id.game_cover);
                counterText = (TextView) findChildView(R.id.counter_tv);
                gameMaskView = findChildView(R.id.mask);
                gameStateText = (TextView) findChildView(R.id.game_state);
                ImageView failView = (ImageView) findChildView(R.id.chat_item_fail);
                break;
            }
            // 267 and 525 differ only in nickTextView, which 525 binds and 267 leaves null.
            case 267:
                bindPictureViews();
                bonusLayout = (LinearLayout) rootView.findViewById(R.id.ll_letter_bonus);
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                break;
            case 525:
                bindPictureViews();
                bonusLayout = (LinearLayout) rootView.findViewById(R.id.ll_letter_bonus);
                nickTextView = (TextView) findChildView(R.id.chat_item_nick);
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                break;
            // Five types share one activity layout binding; none of them calls a bind helper, so
            // contentLayout, failImage and progressBar stay null.
            case 268:
            case 269:
            case 541:
            case 542:
            case 771:
                // Replaces the item's layout params with full width and content height; the params
                // class used here (LinearLayout for this group, RelativeLayout for 523 and 526) is
                // chosen per case.
                rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                nickTextView = (TextView) findChildView(R.id.chat_item_nick);
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                titleText = (TextView) findChildView(R.id.tv_title);
                // contentText comes from txt_activity_content here, not the chat_item_content_text
                // id used by the message types.
                contentText = (TextView) findChildView(R.id.txt_activity_content);
                activityTime1Text = (TextView) findChildView(R.id.txt_activity_time1);
                activityTime2Text = (TextView) findChildView(R.id.txt_activity_time2);
                activityTime3Text = (TextView) findChildView(R.id.txt_activity_time3);
                activityTime4Text = (TextView) findChildView(R.id.txt_activity_time4);
                dateText = (TextView) findChildView(R.id.chat_item_date);
                activityBackView = findChildView(R.id.layout_act_back);
                // rightAvatarImage and userActImage2 to 3 hold the act1 to act3 images here, while
                // for 271 and 543 the first two hold the receiver and sender images.
                rightAvatarImage = (RoundImageView) findChildView(R.id.img_user_act1);
                userActImage2 = (RoundImageView) findChildView(R.id.img_user_act2);
                userActImage3 = (RoundImageView) findChildView(R.id.img_user_act3);
                atUserText = (TextView) findChildView(R.id.txt_at_user);
                break;
            case 270:
                giftGuideSendText = (TextView) rootView.findViewById(R.id.tv_stranger_gift_guide_send);
                giftGuideText = (TextView) rootView.findViewById(R.id.tv_stranger_gift_guide);
                giftGuideImage = (ServerFrescoImage) rootView.findViewById(R.id.sfi_stranger_gift_guide_img);
                giftGuideCoinText = (TextView) rootView.findViewById(R.id.tv_stranger_gift_guide_coin_count);
                break;
            case 271:
                // Binds the status views by hand instead of through a helper, so contentLayout and
                // errorText stay null for this type.
                failImage = (ImageView) findChildView(R.id.chat_item_fail);
                progressBar = (ProgressBar) findChildView(R.id.chat_item_progress);
                dateText = (TextView) findChildView(R.id.chat_item_date);
                rightAvatarImage = (RoundImageView) findChildView(R.id.img_receiver);
                userActImage2 = (RoundImageView) findChildView(R.id.img_sender);
                giftTitleText = (TextView) findChildView(R.id.tv_gift_title);
                coinsText = (TextView) findChildView(R.id.txt_coins);
                giftItemImage = (FrescoImageWarpper) findChildView(R.id.img_gift_item);
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                break;
            // Same gift views as 271 but without failImage and progressBar, which stay null.
            case 543:
                dateText = (TextView) findChildView(R.id.chat_item_date);
                rightAvatarImage = (RoundImageView) findChildView(R.id.img_receiver);
                userActImage2 = (RoundImageView) findChildView(R.id.img_sender);
                giftTitleText = (TextView) findChildView(R.id.tv_gift_title);
                coinsText = (TextView) findChildView(R.id.txt_coins);
                giftItemImage = (FrescoImageWarpper) findChildView(R.id.img_gift_item);
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                break;
            // Card layout with a round picture plus title and content text; it differs from 273
            // and 529 only by lacking a nickname.
            case 272:
            case 528:
                bindPictureViews();
                roundPictureImage = (ChatXRoundRectImageView) itemView.findViewById(R.id.chat_item_content_round_picture);
                contentText = (TextView) findChildView(R.id.chat_item_content_text);
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                dateText = (TextView) findChildView(R.id.chat_item_date);
                contentTitleText = (TextView) findChildView(R.id.chat_item_content_title);
                break;
            case 273:
            case 529:
                bindPictureViews();
                // Here nicknameText is filled from chat_item_nick, the id that other types store
                // in nickTextView, so the view behind this field depends on the type.
                nicknameText = (TextView) itemView.findViewById(R.id.chat_item_nick);
                roundPictureImage = (ChatXRoundRectImageView) itemView.findViewById(R.id.chat_item_content_round_picture);
                contentText = (TextView) findChildView(R.id.chat_item_content_text);
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                dateText = (TextView) findChildView(R.id.chat_item_date);
                contentTitleText = (TextView) findChildView(R.id.chat_item_content_title);
                break;
            // Text rows with a skip area and an extra content container; 512 and 540 bind no
            // nickname.
            case 512:
            case 540:
                bindTextViews();
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                skipLayout = (LinearLayout) findChildView(R.id.chat_item_skip);
                otherContentView = (ViewGroup) findChildView(R.id.chat_item_content_other);
                break;
            // Adds the nickname, bubble icon and translate views on top of the 512 binding.
            case 513:
                bindTextViews();
                nickTextView = (TextView) findChildView(R.id.chat_item_nick);
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                skipLayout = (LinearLayout) findChildView(R.id.chat_item_skip);
                otherContentView = (ViewGroup) findChildView(R.id.chat_item_content_other);
                inBubbleIcon = (ImageView) findChildView(R.id.chat_item_inbubble_ico);
                translateLayout = (LinearLayout) findChildView(R.id.ll_translate);
                translateText = (TextView) findChildView(R.id.chat_item_content_text_translate);
                break;
            // Like 513 but with topicTipText in place of the translate views.
            case 559:
                bindTextViews();
                nickTextView = (TextView) findChildView(R.id.chat_item_nick);
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                skipLayout = (LinearLayout) findChildView(R.id.chat_item_skip);
                otherContentView = (ViewGroup) findChildView(R.id.chat_item_content_other);
                inBubbleIcon = (ImageView) findChildView(R.id.chat_item_inbubble_ico);
                topicTipText = (TextView) findChildView(R.id.txt_topic_tip);
                break;
            // Plain picture rows; progressLayout and progressNumText are not bound here, unlike
            // 258 and 288.
            case 514:
            case 560:
                bindPictureViews();
                pictureImage = (ChatXRoundRectImageView) findChildView(R.id.chat_item_content_picture);
                nickTextView = (TextView) findChildView(R.id.chat_item_nick);
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                break;
            // Video rows without the circular progress bar or cancel icon that 259 binds.
            case 515:
                bindPictureViews();
                videoResumeLayout = (LinearLayout) findChildView(R.id.iv_video_resume);
                pictureImage = (ChatXRoundRectImageView) findChildView(R.id.chat_item_content_picture);
                videoDurationText = (TextView) findChildView(R.id.tv_time_during);
                nickTextView = (TextView) findChildView(R.id.chat_item_nick);
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                break;
            // Single-text tip row; apart from this view every field is null.
            case 519:
                letterChatTipText = (TextView) itemView.findViewById(R.id.tv_letter_chat_tip);
                break;
            // Same game-card views as 266 plus nickTextView.
            case 522: {
                bindPictureViews();
                nickTextView = (TextView) findChildView(R.id.chat_item_nick);
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                titleText = (TextView) findChildView(R.id.tv_title);
                gameCoverImage = (SimpleDraweeView) findChildView(R.id.game_cover);
                counterText = (TextView) findChildView(R.id.counter_tv);
                gameMaskView = findChildView(R.id.mask);
                gameStateText = (TextView) findChildView(R.id.game_state);
                ImageView failView = (ImageView) findChildView(R.id.chat_item_fail);
                break;
            }
            // No status helper is used; all lookups go through rootView.
            case 523:
            case 526:
                // RelativeLayout params here, while the other full-width cases use LinearLayout
                // params; both request full width and content height.
                rootView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                letterIconImage = (ServerFrescoImage) rootView.findViewById(R.id.img_letter_icon);
                dateText = (TextView) rootView.findViewById(R.id.chat_item_date);
                createKingdomText = (TextView) rootView.findViewById(R.id.txt_create_kingdom);
                descText2 = (TextView) rootView.findViewById(R.id.txt_desc);
                updateLayout = (LinearLayout) rootView.findViewById(R.id.ll_letter_update);
                break;
            // Only the host head image and description are bound; descText2 (used by 523 and 526)
            // stays null.
            case 524:
            case 538:
                rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                hostHeadImage = (LowMemImageView) rootView.findViewById(R.id.img_host_head);
                descText = (TextView) rootView.findViewById(R.id.txt_desc);
                break;
            // Single-text notice row, like 519 and 768.
            case 527:
                transOffTipText = (TextView) itemView.findViewById(R.id.tv_trans_off_tip);
                break;
            // Three fixed user slots; each index binds a name, head image and container, so code
            // that fills them must handle fewer than three users itself.
            case 539:
                rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                nameText1 = (TextView) rootView.findViewById(R.id.text_name1);
                nameText2 = (TextView) rootView.findViewById(R.id.text_name2);
                nameText3 = (TextView) rootView.findViewById(R.id.text_name3);
                headImage1 = (LowMemImageView) rootView.findViewById(R.id.img_head1);
                headImage2 = (LowMemImageView) rootView.findViewById(R.id.img_head2);
                headImage3 = (LowMemImageView) rootView.findViewById(R.id.img_head3);
                userLayout1 = rootView.findViewById(R.id.layout_user1);
                userLayout2 = rootView.findViewById(R.id.layout_user2);
                userLayout3 = rootView.findViewById(R.id.layout_user3);

                // Uses findChildView after the rootView lookups above; both search the same tree.
                dateText = (TextView) findChildView(R.id.chat_item_date);
                break;
            // Only the notice text is bound for this type.
            case 768:
                sysNoticeText = (TextView) itemView.findViewById(R.id.tv_sys_notice);
                break;
            // The only type that binds rootLayout and groupAvatarImage.
            case 769:
                rootLayout = (RelativeLayout) itemView.findViewById(R.id.layout_root);
                perfectInfoText = (TextView) itemView.findViewById(R.id.tv_perfect_info);
                groupAvatarImage = (RoundImageView) itemView.findViewById(R.id.chat_group_avatar);
                break;
            // avatarImage is looked up through rootView here; it is the same tree as itemView.
            case 770:
                bindPictureViews();
                videoCaptureImage = (LowMemImageView) findChildView(R.id.iv_video_capture);
                titleText = (TextView) findChildView(R.id.tv_title);
                shortVideoSkipText = (TextView) findChildView(R.id.short_video_gift_skip_text);
                avatarImage = (RoundImageView) rootView.findViewById(R.id.chat_item_avatar);
                dateText = (TextView) findChildView(R.id.chat_item_date);
                break;
            // Activity end row: shares the nick, avatar, title, content, date and back view with
            // 268 to 771, but adds the end-position and name views instead of the time and user
            // images.
            case 772:
                rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                nickTextView = (TextView) findChildView(R.id.chat_item_nick);
                avatarImage = (RoundImageView) itemView.findViewById(R.id.chat_item_avatar);
                titleText = (TextView) findChildView(R.id.tv_title);
                contentText = (TextView) findChildView(R.id.txt_activity_content);
                dateText = (TextView) findChildView(R.id.chat_item_date);
                activityBackView = findChildView(R.id.layout_act_back);
                // actEndPosImage, activityNameText, familyEndNameText and activityNumberText are
                // bound only for this type.
                actEndPosImage = (LowMemImageView) findChildView(R.id.img_act_end_pos);
                activityNameText = (TextView) findChildView(R.id.txt_activity_name);
                familyEndNameText = (TextView) findChildView(R.id.txt_family_end_name);
                activityNumberText = (TextView) findChildView(R.id.txt_activity_number);
                break;
            // An unrecognized type leaves every view field null, so any binding code for it must
            // not read them.
            default:
                break;
        }
    }

    /**
     * Shared by the text types 257, 287, 512, 540, 513 and 559; it binds contentText but not
     * errorText, the reverse of bindPictureViews.
     */
    public final void bindTextViews() {
        contentLayout = (RelativeLayout) findChildView(R.id.chat_item_layout_content);
        failImage = (ImageView) findChildView(R.id.chat_item_fail);
        progressBar = (ProgressBar) findChildView(R.id.chat_item_progress);
        contentText = (TextView) findChildView(R.id.chat_item_content_text);
        dateText = (TextView) findChildView(R.id.chat_item_date);
    }

    /**
     * Used by most media and card types; leaves contentText unset, so each caller that needs the
     * text looks it up itself.
     */
    public final void bindPictureViews() {
        contentLayout = (RelativeLayout) findChildView(R.id.chat_item_layout_content);
        failImage = (ImageView) findChildView(R.id.chat_item_fail);
        progressBar = (ProgressBar) findChildView(R.id.chat_item_progress);
        dateText = (TextView) findChildView(R.id.chat_item_date);
        errorText = (TextView) findChildView(R.id.chat_item_error);
    }

    /**
     * Omits failImage and contentText; the audio case takes its fail icon from the audio view
     * instead.
     */
    public final void bindAudioViews() {
        contentLayout = (RelativeLayout) findChildView(R.id.chat_item_layout_content);
        progressBar = (ProgressBar) findChildView(R.id.chat_item_progress);
        dateText = (TextView) findChildView(R.id.chat_item_date);
        errorText = (TextView) findChildView(R.id.chat_item_error);
    }

    /**
     * Thin wrapper over itemView.findViewById; returns null when the id is absent from the
     * inflated layout, and callers cast the result to the expected view class.
     */
    public final View findChildView(int id) {
        return itemView.findViewById(id);
    }
}
