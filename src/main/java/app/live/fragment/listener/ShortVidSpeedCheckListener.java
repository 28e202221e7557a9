/*
 * Applies the recording speed picked in a radio group to the short-video fragment. Each of five
 * button ids sets the rate on the recording helper and the record client, stores a speed code and
 * sends a notification. When bold selection is enabled, the checked button is set bold and every
 * other direct radio button child is set normal.
 */
package app.live.fragment.listener;

import android.graphics.Typeface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.live.activity.fragment.ShortVidFra;
import com.app.live.utils.CommonsSDK;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.model.base.SectionConfig;

public class ShortVidSpeedCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final ShortVidFra fragment;

    public ShortVidSpeedCheckListener(ShortVidFra fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onCheckedChanged(RadioGroup r, int checkedId) {
        // Pairs by id: rb_slower gives code 1 and notification 307, rb_slow 2 and 308, rb_standard
        // 3 and 309, rb_fast 4 and 310, rb_faster 5 and 311. Any other id changes no speed and
        // goes straight to the typeface step.
        if (checkedId != R.id.rb_standard) {
            if (checkedId == R.id.rb_fast) {
                this.fragment.recHelper.setVideoSpeed(SectionConfig.RecRate.DOUBLE_SPEED);
                // Both objects get the same rate, the enum for recHelper and its speed value for
                // recordClient, so a new branch must set both.
                this.fragment.recordClient.setShortSpeed(SectionConfig.RecRate.DOUBLE_SPEED.speed);
                this.fragment.recordSpeed = 4;
                this.fragment.sendNotification(310);
            } else if (checkedId == R.id.rb_slower) {
                this.fragment.recHelper.setVideoSpeed(SectionConfig.RecRate.LOW_SPEED);
                this.fragment.recordClient.setShortSpeed(SectionConfig.RecRate.LOW_SPEED.speed);
                this.fragment.recordSpeed = 1;
                this.fragment.sendNotification(307);
            } else if (checkedId == R.id.rb_slow) {
                this.fragment.recHelper.setVideoSpeed(SectionConfig.RecRate.HALF_SPEED);
                this.fragment.recordClient.setShortSpeed(SectionConfig.RecRate.HALF_SPEED.speed);
                this.fragment.recordSpeed = 2;
                this.fragment.sendNotification(308);
            } else if (checkedId == R.id.rb_faster) {
                this.fragment.recHelper.setVideoSpeed(SectionConfig.RecRate.THREE_SPEED);
                this.fragment.recordClient.setShortSpeed(SectionConfig.RecRate.THREE_SPEED.speed);
                this.fragment.recordSpeed = 5;
                this.fragment.sendNotification(311);
            }
        } else {
            this.fragment.recHelper.setVideoSpeed(SectionConfig.RecRate.NORMAL_SPEED);
            this.fragment.recordClient.setShortSpeed(SectionConfig.RecRate.NORMAL_SPEED.speed);
            this.fragment.recordSpeed = 3;
            this.fragment.sendNotification(309);
        }
        if (CommonsSDK.isBoldSelectionEnabled()) {
            // For an id the group cannot find, such as -1 when the group is cleared, vv is null.
            // Every radio button is then set normal and none is set bold.
            View vv = r.findViewById(checkedId);
            int i = 0;
            while (i < r.getChildCount()) {
                View childAt = r.getChildAt(i);
                // Style 0 is Typeface.NORMAL. Only direct children are visited, so buttons nested
                // inside another layout keep their typeface.
                if (childAt instanceof RadioButton && childAt != vv) {
                    ((RadioButton) childAt).setTypeface(Typeface.defaultFromStyle(0));
                }
                i++;
            }
            // Style 1 is Typeface.BOLD.
            if (vv instanceof RadioButton) {
                ((RadioButton) vv).setTypeface(Typeface.defaultFromStyle(1));
            }
        }
    }
}
