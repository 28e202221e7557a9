/*
 * Static helpers that restyle a NumberPicker: divider colour, divider height and text colour are
 * written through reflection on private fields looked up by name, and width and margins through
 * LinearLayout params. Each helper catches its listed exceptions and only logs them, so a failure
 * leaves the picker partly or wholly unstyled without telling the caller.
 */
package app.live.dialog.helper.picker;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import app.image.AppUtils;

import com.ralviria.recordlib.service.util.LogHelper;

import java.lang.reflect.Field;

public class NumberPickerStyler {

    public static void setDividerColor(NumberPicker picker, int color) {
        // Only fields declared on NumberPicker itself are scanned; if none is named
        // mSelectionDivider the loop ends with nothing changed or logged.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(color));
                } catch (IllegalAccessException e) {
                    LogHelper.d("c", "setPickerDividerColor: " + e);
                }
                break;
            }
        }
    }

    public static void setDividerHeight(NumberPicker picker, int height) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    // The height is stored without dp conversion, unlike the width and margins
                    // below.
                    pf.set(picker, height);
                } catch (IllegalAccessException e) {
                    LogHelper.d("c", "setPickerDividerHeight: " + e);
                }
                break;
            }
        }
    }

    public static void setTextColor2(NumberPicker picker, int color) {
        int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            View c = picker.getChildAt(i);
            try {
                // Looked up on the runtime class, so a NumberPicker subclass has no such declared
                // field and each pass logs NoSuchFieldException; the paint is recoloured once per
                // child, and with no children nothing changes.
                Field f = picker.getClass().getDeclaredField("mSelectorWheelPaint");
                f.setAccessible(true);
                ((Paint) f.get(picker)).setColor(color);
                ((EditText) c).setTextColor(color);
                picker.invalidate();
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                LogHelper.d("c", "setPickerTextColour: " + e);
            }
        }
    }

    public static void setWidth(NumberPicker numberPicker, int width) {
        try {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) numberPicker.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Existing params are replaced, not edited, so margins set earlier are lost and
            // setMargins must come after setWidth; params of another type fail the cast and are
            // only logged.
            numberPicker.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dpToPx(width), ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            LogHelper.d("c", "setPickerWidth: " + e);
        }
    }

    public static void setMargins(NumberPicker numberPicker, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        try {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) numberPicker.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // All four margins are converted from dp, and the existing params keep their width and
            // height.
            lp.setMargins(AppUtils.dpToPx(marginLeft), AppUtils.dpToPx(marginTop), AppUtils.dpToPx(marginRight), AppUtils.dpToPx(marginBottom));
            numberPicker.setLayoutParams(lp);
        } catch (Exception e) {
            LogHelper.d("c", "setPickerMargins: " + e);
        }
    }
}
