/*
 * Inflates the recharge ad layout and, once at construction, prefixes the free-coins text with a
 * 14dp coin icon. adStatus is exposed through getAdStatus, which returns the public field as it
 * stands.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;

import com.app.livesdk.R;

public class ChargeUnityView extends RelativeLayout {
    public int adStatus;
    public TextView freeCoinsText = null;

    public ChargeUnityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ChargeUnityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_recharge_ad, this);
        ImageView img = findViewById(R.id.img_recharge_status);
        TextView txt_hint = findViewById(R.id.txt_recharge_hint);
        FrameLayout ad_back = findViewById(R.id.ad_back);
        freeCoinsText = findViewById(R.id.free_coins_text);
        appendCoinIcon();

    }

    public int getAdStatus(){
        return adStatus;
    }

    /**
     * Reads the current text, prepends two spaces and puts the icon ImageSpan over the first one,
     * so "100" becomes icon, space, "100". Each further call adds another icon, because it builds
     * on the text already there.
     */
    public void appendCoinIcon() {
        CharSequence strCoins = freeCoinsText.getText();
        Spannable coinsString = new SpannableStringBuilder("  " + strCoins);
        Drawable drawable = getResources().getDrawable(R.drawable.com_coin);
        drawable.setBounds(0, 0, ScreenUtils2.dpToPx(14.0f), ScreenUtils2.dpToPx(14.0f));
        ImageSpan span = new ImageSpan(drawable);
        coinsString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        freeCoinsText.setText(coinsString);
    }
}
