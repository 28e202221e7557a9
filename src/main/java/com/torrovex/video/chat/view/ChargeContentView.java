/*
 * Inflates one recharge option and fills it from a ProductInfo. The option shows an optional
 * "+bonus" label, the coin count with the bonus taken off, and a money description. When extra is
 * "1", its texts use a colour list that changes while pressed. Touches go to a
 * ChargeContentTouchListener bound to this view.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.recharge.model.ProductInfo;
import app.live.chat.room.recharge.ChargeContentTouchListener;

import com.app.livesdk.R;

public class ChargeContentView extends RelativeLayout{

    public TextView moneyText;
    public TextView firstVainCoins;
    public TextView vainMoneyText;
    public ImageView coinsImage;

    public ChargeContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargeContentView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_recharge_content,
                this);
        moneyText = (TextView) this
                .findViewById(R.id.recharge_money_text);
        firstVainCoins = (TextView) this
                .findViewById(R.id.first_vain_coins);
        vainMoneyText = (TextView) this
                .findViewById(R.id.recharge_vain_money_text);
        coinsImage = (ImageView) this
                .findViewById(R.id.recharge_coins_img);

        setOnTouchListener(new ChargeContentTouchListener(this));
    }

    /**
     * A null info returns early and keeps whatever the view last showed.
     */
    public void setupView(ProductInfo info) {
        if(info == null){
            return;
        }

        if(!TextUtils.isEmpty(info.extra) && "1".equals(info.extra)){
            // ColorStateList picks the first matching state set, so the pressed entry must come
            // before the empty catch-all entry.
            int[][] states = new int[][] { new int[] { android.R.attr.state_pressed },
                    new int[] {}
            };
            int[] colors = new int[] { ContextCompat.getColor(getContext(), R.color.color_theme_99),
                    ContextCompat.getColor(getContext(), R.color.color_theme_ff)
            };
            ColorStateList colorList = new ColorStateList(states, colors);
            firstVainCoins.setTextColor(colorList);
            vainMoneyText.setTextColor(colorList);
            moneyText.setTextColor(colorList);
        }

        // seriesCoins stays 0 when containFree is empty or not a number; an unparsable value hides
        // the label just as zero does.
        int seriesCoins = 0;
        if(TextUtils.isEmpty(info.containFree)){
            firstVainCoins.setVisibility(GONE);
        } else {
            try {
                seriesCoins = Integer.parseInt(info.containFree);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (seriesCoins == 0) {
                firstVainCoins.setVisibility(GONE);
            } else {
                // The raw string gets a plus sign, e.g. "50" shows as "+50".
                String formattedEarning = "+" + info.containFree;
                firstVainCoins.setText(formattedEarning);
            }
        }
        // An unparsable gold value counts as 0 coins.
        int coins = 0;
        try {
            coins = Integer.parseInt(info.gold);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The bonus is subtracted only when gold exceeds it: gold 600 with bonus 100 shows 500,
        // while gold 100 with bonus 100 still shows 100.
        if (coins > seriesCoins) {
            coins = coins - seriesCoins;
        }

        String formattedEarning = coins + "";
        moneyText.setText(formattedEarning);
        vainMoneyText.setText(info.moneyDesc);
    }
}
