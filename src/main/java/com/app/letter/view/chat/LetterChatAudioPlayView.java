/*
 * Chat bubble for a voice message. It inflates a right-hand layout when the send_type attribute is
 * 0 and a left-hand one otherwise. bind then reads the duration from the message's extra1 and
 * sizes the bubble in proportion to it, and it picks the bubble background and crown icon from the
 * message type. setPlaying swaps the icon between a play animation and a still frame on the
 * handler, and onDetachedFromWindow stops whatever animation is running. The constructors run
 * init, so the child views exist before bind or setPlaying touch them.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.hostcheck.AppHelper;
import app.context.AppState;
import topic.listener.ItemClickListener;
import app.letter.chat.LetterDispatcher;
import app.group.listener.LabelInfo;

import com.app.chatview.R;

public class LetterChatAudioPlayView extends RelativeLayout implements android.view.View.OnClickListener, ItemClickListener {

    public Context context;
    /**
     * Set once in init: 0 means the right-hand layout, and every other value means the left-hand
     * one.
     */
    public int sendType;
    public int duration;
    public RelativeLayout audioBox;
    public ImageView animView;
    public TextView timeText;
    public TextView redDot;
    public ImageView failImage;
    public AnimationDrawable animation;
    /**
     * A value of 0 means not yet measured; the first bind fills both widths and later binds reuse
     * them.
     */
    public int maxWidth = 0;
    public int minWidth = 0;
    public boolean playing = false;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that built the
     * view; setPlaying does its drawable work through it.
     */
    public Handler handler = new Handler();
    public ImageView bubbleIcon;

    public LetterChatAudioPlayView(Context context) {
        super(context);
        init(context, null);
    }

    public LetterChatAudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LetterChatAudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * redDot is looked up only when sendType is exactly 1, so it stays null for other types and
     * callers must check sendType == 1 before using it.
     */
    public final void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LetterChatAudioPlayView);
            sendType = a.getInt(R.styleable.LetterChatAudioPlayView_send_type, 0);
            a.recycle();
        } else {
            sendType = 0;
        }
        this.context = context;
        View contentView = sendType == 0 ? View.inflate(this.context, R.layout.letter_chat_view_right_audio, null)
                : View.inflate(this.context, R.layout.letter_chat_view_left_audio, null);
        this.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if(sendType == 1){
            this.redDot = ((TextView) findViewById(R.id.tv_audio_red_dot));
        }
        this.timeText = ((TextView) findViewById(R.id.tv_audio_time));
        this.audioBox = findViewById(R.id.rl_audio_box);
        this.animView = findViewById(R.id.iv_audio_anim);
        this.failImage = findViewById(R.id.chat_item_fail);
        this.bubbleIcon = ((ImageView) findViewById(R.id.chat_item_inbubble_ico));
        // The cast assumes the inflated icon's background is an AnimationDrawable; setPlaying
        // stops this one before it loads a replacement.
        animation = (AnimationDrawable) animView.getBackground();
    }

    public void bind(final LetterChatInfo message, final boolean playing, final int messageType) {
        // Reads the width field as the duration in seconds (shown with a trailing double quote),
        // the text field as the audio path, and the height field as the red-dot flag further down.
        LabelInfo labelInfo = AppHelper.parseVideoDraft(message.extra1);
        this.duration = labelInfo.width;
        String path = labelInfo.text;
        timeText.setText(duration + "\"");
        // The maximum is 60% of the screen width and the minimum is 30% of that. On a 1080 px wide
        // screen this gives 648 and 194.
        if (maxWidth == 0) {
            WindowManager wm = (WindowManager) AppState.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            maxWidth = (int) (outMetrics.widthPixels * 0.6f);
            minWidth = (int) (maxWidth * 0.3f);
        }
        ViewGroup.LayoutParams params = audioBox.getLayoutParams();
        // Width grows linearly from the minimum at 0 s to the maximum at 60 s and is capped there.
        // With 194/648 and 15 s: 194 + 454*15000/60000 = 194 + 113 = 307 px. Multiplying before
        // dividing keeps the integer division from truncating to 0.
        params.width = Math.min(maxWidth, minWidth + (maxWidth - minWidth) * duration * 1000 / (60 * 1000));
        audioBox.setLayoutParams(params);
        // Passes messageType along so that the idle icon and the play animation match the white
        // variant used for type 5000.
        setPlaying(playing, messageType);
        // A height of 0 shows the red dot, but only on left bubbles (sendType 1), the only ones
        // where redDot was found.
        if(labelInfo.height == 0 && sendType == 1){
            redDot.setVisibility(View.VISIBLE);
        }else{
            if(sendType == 1)
            redDot.setVisibility(View.GONE);
        }
       // On right bubbles, type 5001 gets the top-bubble style only when the dispatcher reports
       // the receiver as the current group. Left bubbles use that style for every 5001 message.
       if(sendType == 0){
           if(messageType == 5000){
               audioBox.setBackgroundResource(R.drawable.chat_msg_bubble_bg);
               bubbleIcon.setVisibility(View.VISIBLE);
               bubbleIcon.setImageResource(R.drawable.chat_bubble_crown_right_ico);
           }else if(messageType == 5001 && LetterDispatcher.getInstance().isCurrentGroup(message.receiverId)){
               audioBox.setBackgroundResource(R.drawable.chat_msg_bubble_top_bg);
               bubbleIcon.setVisibility(View.VISIBLE);
               bubbleIcon.setImageResource(R.drawable.crown_right);
           }else{
               audioBox.setBackgroundResource(R.drawable.bg_letterchat_audio_right_selector);
               bubbleIcon.setVisibility(View.GONE);
           }
       }else{
           if(messageType == 5000){
               audioBox.setBackgroundResource(R.drawable.chat_msg_bubble_bg);
               bubbleIcon.setVisibility(View.VISIBLE);
               bubbleIcon.setImageResource(R.drawable.chat_bubble_crown_left_ico);
           }else if(messageType == 5001){
               audioBox.setBackgroundResource(R.drawable.chat_msg_bubble_top_bg);
               bubbleIcon.setVisibility(View.VISIBLE);
               bubbleIcon.setImageResource(R.drawable.crown_left);
           }else {
               audioBox.setBackgroundResource(R.drawable.bg_letterchat_audio_left_selector);
               bubbleIcon.setVisibility(View.GONE);
           }
       }



    }



    public RelativeLayout getAudioBox() {
        return audioBox;
    }

    public ImageView getImageFail() {
        return failImage;
    }


    /**
     * Uses the playing argument captured by the runnable, not the field, so each post applies the
     * state it was called with even if a later call changes the field first.
     */
    public void setPlaying(final boolean playing,final int messageType) {
        if (this.playing != playing) {
            this.playing = playing;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing) {
                    if(sendType == 0){
                        // Each start loads the animation list again from resources and sets it as
                        // the background before calling start, so the drawable that runs is the
                        // one attached to animView.
                        animation = (AnimationDrawable) getResources().getDrawable(
                                R.drawable.audio_right_play_animlist);
                    }else{
                        if(messageType == 5000){
                            animation = (AnimationDrawable) getResources().getDrawable(
                                    R.drawable.audio_left_play_animlist_white);
                        }else{
                            animation = (AnimationDrawable) getResources().getDrawable(
                                    R.drawable.audio_left_play_animlist);
                        }

                    }
                    animView.setBackground(animation);
                    animation.start();
                } else {
                    // Stops the drawable and rewinds it to frame 0 before a still mipmap replaces
                    // the background. animation can be null if the layout's icon had no
                    // background.
                    if(animation != null) {
                        animation.stop();
                        animation.selectDrawable(0);
                    }
                    if(sendType == 0){
                        animView.setBackgroundResource(R.mipmap.message_voice_me_1);
                    }else{
                        if(messageType == 5000){
                            animView.setBackgroundResource(R.mipmap.message_voice_others_white_1);
                        }else{
                            animView.setBackgroundResource(R.mipmap.message_voice_others_1);
                        }
                    }

                }
            }
        });

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the last loaded animation so it does not keep cycling while the view is off
        // screen.
        if (animation != null) {
            animation.stop();
        }
    }


    @Override
    public void onItemClick(View v, int position) {

    }

    @Override
    public void onClick(View v) {

    }



}
