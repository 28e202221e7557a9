/*
 * Shows the result of opening a chest in a dialog. The caller sets info before showing it.
 * onCreate, which Dialog runs on the first show, sizes the window and picks one of two content
 * blocks. content_2 is used when info has an imageUrl and is filled with a title, description,
 * coin amount or failure image, and a coloured confirm button; content_1 is used otherwise. It
 * then fills the result image, value and luck icon by type. Both the close and OK buttons dismiss
 * the dialog.
 */
package com.app.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;
import app.live.game.CallbackDialog;
import core.live.ui.drawable.state.DrawableUtils;
import app.log2.CommonStrings;

import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;

/**
 * 开箱结果界面
 */
public class CommonChestResultDialog extends CallbackDialog implements View.OnClickListener {

    public FrescoImageWarpper topImage;
    public TextView resultValueView;
    public ImageView resultNoValueImage;
    public TextView resultContentView;
    public View luckIconView;

    /**
     * Read only in onCreate, so it must be set before the first show. Later changes are not
     * displayed.
     */
    public ChestResultInfo info;
    public View content1Layout;
    public View content2Layout;


    public CommonChestResultDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Close and OK behave the same: both only dismiss.
        if (id == R.id.btn_close || id == R.id.btn_ok) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window width is 80% of the screen; for example, a 1080 px wide screen gives 864 px.
        // The height wraps the content.
        int dialogWidth = (int) (ScreenUtils2.screenWidth() * 0.8f);
        if (getWindow() != null && getWindow().getAttributes() != null) {
            WindowManager.LayoutParams windowAttr = getWindow().getAttributes();
            windowAttr.width = dialogWidth;
            windowAttr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(windowAttr);
            // A transparent window background lets the layout's own shape show around the content.
            getWindow().setBackgroundDrawableResource(R.drawable.transparent_drawable);
        }

        setContentView(R.layout.star_chest_result_dialog);

        // Dialog.findViewById returns the first view with each id. content_2 has its own btn_close
        // and btn_ok, which are wired from content2Layout below.
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        content1Layout = findViewById(R.id.content_1);
        content2Layout = findViewById(R.id.content_2);

        // A non-empty imageUrl selects content_2. A null info or an empty URL selects content_1.
        if (info != null && !TextUtils.isEmpty(info.imageUrl)) {

            content1Layout.setVisibility(View.GONE);
            content2Layout.setVisibility(View.VISIBLE);
            content2Layout.findViewById(R.id.btn_close).setOnClickListener(this);

            // This local shadows the topImage field. The field is assigned later from
            // result_image.
            FrescoImageWarpper topImage = content2Layout.findViewById(R.id.top_image);
            // The top corners are rounded by 18 dp and the bottom corners stay square.
            topImage.setCornerRadii(ScreenUtils2.dp(18), ScreenUtils2.dp(18), 0, 0);

            TextView titleTv = content2Layout.findViewById(R.id.tv_title);
            TextView descTv = content2Layout.findViewById(R.id.tv_desc);
            View coinLayout = content2Layout.findViewById(R.id.gold_layout);
            View failIv = content2Layout.findViewById(R.id.fail_image);
            // Type 1 shows the loaded image and a coin line built from a "+" prefix and the
            // amount. Every other type hides both and shows the failure image.
            if (info.type == 1) {
                topImage.setVisibility(View.VISIBLE);
                coinLayout.setVisibility(View.VISIBLE);
                failIv.setVisibility(View.GONE);
                topImage.loadImage(info.imageUrl, 0);
                TextView coinTextTv = coinLayout.findViewById(R.id.gold_text);
                CommonStrings.appendToText(CommonStrings.newBuilder("+"), info.amount, coinTextTv);
            } else {
                topImage.setVisibility(View.GONE);
                coinLayout.setVisibility(View.GONE);
                failIv.setVisibility(View.VISIBLE);
            }
            titleTv.setText(info.title);
            descTv.setText(info.desc);
            View confirmBtn = content2Layout.findViewById(R.id.btn_ok);
            confirmBtn.setOnClickListener(this);

            // Color.parseColor throws on a null or malformed string. The catch drops the error,
            // and the button keeps its layout background.
            try { //可能会出现配置的颜色与编码问题
                confirmBtn.setBackgroundDrawable(DrawableUtils.createBackground(new ColorDrawable(Color.parseColor(info.colorHex))));
            } catch (Exception e) {
            }

        } else {
            // Without info or an imageUrl, only content_1 is shown.
            content1Layout.setVisibility(View.VISIBLE);
            content2Layout.setVisibility(View.GONE);
        }

        // These lookups run in both branches. The switch below sets their visibility by type.
        topImage = findViewById(R.id.result_image);

        resultValueView = findViewById(R.id.result_value);
        resultNoValueImage = findViewById(R.id.result_novalue_image);
        resultContentView = findViewById(R.id.result_content);
        luckIconView = findViewById(R.id.luck_icon);

        if (info != null) {
            // Type 1 shows the icon, the luck icon and the "+amount" text. Type 2 and every other
            // type apply the same visibilities: only the no-value image is shown.
            switch (info.type) {
                case 1: //金币
                    resultNoValueImage.setVisibility(View.GONE);
                    luckIconView.setVisibility(View.VISIBLE);
                    topImage.setVisibility(View.VISIBLE);
                    topImage.setImageURI(this.info.iconUrl);
                    resultValueView.setVisibility(View.VISIBLE);
                    CommonStrings.appendToText(CommonStrings.newBuilder("+"), info.amount, resultValueView);
                    break;
                case 2: //幸运值
                    resultNoValueImage.setVisibility(View.VISIBLE);
                    luckIconView.setVisibility(View.GONE);
                    topImage.setVisibility(View.GONE);
                    resultValueView.setVisibility(View.GONE);
                    break;
                default: //空结果
                    resultNoValueImage.setVisibility(View.VISIBLE);
                    topImage.setVisibility(View.GONE);
                    resultValueView.setVisibility(View.GONE);
                    luckIconView.setVisibility(View.GONE);
                    break;
            }
            // The title is shown for every type once info is set.
            resultContentView.setText(info.title);
        }
    }

    public static class ChestResultInfo {
        public String imageUrl; // 顶部的图片
        /**
         * Both onCreate branches switch on this value, so changing a code affects both content
         * blocks.
         */
        public int type; // 1:金币， 2: 幸运值，其他:什么都没有
        public int amount; // 金币的数量

        public String title = ""; // 标题
        public String desc = ""; // 描述

        public String iconUrl; // 结果图标
        public String colorHex; // 颜色
    }
}
