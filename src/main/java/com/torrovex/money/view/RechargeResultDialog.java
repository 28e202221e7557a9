/*
 * Shows how much gold a recharge added and a follow-up tip. The caller sets rechargeResult and/or
 * orderInfo before the dialog is created, because onCreate reads them only once. An orderInfo with
 * a positive bonusGold takes precedence over rechargeResult for the amount. The tip depends on
 * orderInfo alone and can switch the dialog to a bind-award layout with its own two buttons.
 */
package com.torrovex.money.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.recharge2.BasePayController;
import app.recharge.model.ProductInfo;

import com.app.livesdk.R;
import com.app.notification.ActivityAct;

/**
 * 充值结果/金币数量...
 */
public class RechargeResultDialog extends Dialog implements View.OnClickListener {

    // Normal recharge result
    public ProductInfo rechargeResult;
    public BasePayController.OrderState orderInfo;
    public View okButton;
    public View bindAwardLayout;
    public TextView resultValueText;
    public TextView contentText;

    public RechargeResultDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Both the close and OK buttons just dismiss.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close || id == R.id.btn_ok) {
            this.dismiss();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recharge_result);
        findViewById(R.id.btn_close).setOnClickListener(this);
        okButton=findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        bindAwardLayout=findViewById(R.id.bindAwardLayout);
        ImageView resultImage=findViewById(R.id.result_image);
        resultValueText=findViewById(R.id.result_value);
        contentText=findViewById(R.id.content_tv);
        ViewGroup optionalLayout=findViewById(R.id.optionalLayout);
        TextView orderGoldText=findViewById(R.id.orderGoldTv);
        TextView optionalGoldText=findViewById(R.id.optionalGoldTv);
        int value=0;
        // If neither source is set, the amount text keeps its layout default.
        if(rechargeResult!=null||orderInfo!=null){
            if(orderInfo != null && orderInfo.bonusGold > 0){
                // With bonusGold 100 and extraCount 20, the texts are "100" and "+20" and the
                // total shows "+120"; with extraCount 0 only "+100" shows.
                if(orderInfo.extraCount>0){
                    optionalLayout.setVisibility(View.VISIBLE);
                    orderGoldText.setText("" + orderInfo.bonusGold);
                    optionalGoldText.setText("+" + orderInfo.extraCount);
                    value = orderInfo.bonusGold + orderInfo.extraCount;
                }else{
                    optionalLayout.setVisibility(View.GONE);
                    value = orderInfo.bonusGold;
                }
            }else if(rechargeResult !=null){
                // An unparsable gold string leaves value at 0, so the dialog shows "+0".
                try{
                    value = Integer.parseInt(rechargeResult.gold);
                }catch(NumberFormatException e) {
                    e.printStackTrace();
                }
                optionalLayout.setVisibility(View.GONE);
            }
            resultValueText.setText("+" + value);
        }
        // Without orderInfo, contentText keeps its layout text.
        if(orderInfo!=null){
            String tip = "";
            if (orderInfo.getGold() == 1) {
                tip = getContext().getResources().getString(R.string.repaire_success);
            } else if (orderInfo.state > 0) {
                tip = getContext().getResources().getString(R.string.recharge_bind_info_tip, orderInfo.state + "");
                bindAwardLayout.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.GONE);

                TextView bindAwardGold = (TextView) findViewById(R.id.bindAwardGoldTv);
                bindAwardGold.setText(orderInfo.state + "");
                findViewById(R.id.bindAwardOk).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityAct.openActivity(getContext(), orderInfo.description, false);
                        dismiss();
                    }
                });

                findViewById(R.id.bindAwardCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } else {
                tip = getContext().getResources().getString(R.string.recharge_tip);
            }
            this.contentText.setText(tip);
        }
    }
}
