/*
 * Applies skin text color and size to one TextView. The normal and selected color names, the text
 * size name and the scene come from XML. The cached theme for the scene is applied then, and again
 * on each selection change. Without a theme, local color and dimen resources of the same names are
 * used. With a theme, the matching color is set with a local fallback, and the matching text size
 * is converted and set in sp.
 */
package app.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import app.context.AppState;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;
import app.skin.SkinManager;
import app.skin.theme.SkinTheme;
import app.skin.theme.SkinTheme.SkinEntry;

import com.app.view.R;

public class SkinTextHelper extends SkinViewHelper {
    /**
     * view for this helper
     */
    public final TextView textView;
    /**
     * These names serve both as theme entry keys and as local resource names.
     */
    public String textSizeName;
    public String sceneName = "home_page_style";
    public String selectedColorName;
    public String normalColorName;

    public SkinTextHelper(TextView textView) {
        this.textView = textView;
    }

    public void applyAttrs(AttributeSet attrs, int defStyleAttr) {
        Context context = textView.getContext();
        // init SkinView Attr
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinView, defStyleAttr, 0);
        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            if (a.hasValue(R.styleable.SkinView_skin_text_color_name_normal)) {
                normalColorName = a.getString(R.styleable.SkinView_skin_text_color_name_normal);
            }
            if (a.hasValue(R.styleable.SkinView_skin_text_color_name_selected)) {
                selectedColorName = a.getString(R.styleable.SkinView_skin_text_color_name_selected);
            }
            if (a.hasValue(R.styleable.SkinView_skin_text_size_name)) {
                textSizeName = a.getString(R.styleable.SkinView_skin_text_size_name);
            }
            if (a.hasValue(R.styleable.SkinView_skin_scene_name)) {
                sceneName = a.getString(R.styleable.SkinView_skin_scene_name);
            }
        } finally {
            a.recycle();
        }

        SkinTheme theme = SkinManager.getInstance().getTheme(sceneName);
        applyTheme(theme);
    }

    /**
     * A missing name or a resource id of 0 leaves the text color unchanged.
     */
    public final void applyLocalTextColor(String textColorName) {
        if (!TextUtils.isEmpty(textColorName)) {
            // local res
            int textColorRes = getResourceId(textColorName, "color");
            CommonStrings.logInt("local mTextColorName id = ", textColorRes);
            if (textColorRes > 0)
                textView.setTextColor(textView.getContext().getResources().getColor(textColorRes));
        }
    }

    /**
     * Selection decides which color name applies, so the theme is reapplied on each change.
     */
    public void onDispatchSetSelected(boolean selected) {
        String message = "[SkinTextHelper] onDispatchSetSelected, selected = " + selected;
        SkinTheme theme = SkinManager.getInstance().getTheme(sceneName);
        applyTheme(theme);
    }

    public void applyTheme(SkinTheme skinTheme) {
        String textColorName = null;
        // When the name for the current state is unset, no color is applied, from the theme or
        // locally.
        if (textView != null)
            textColorName = textView.isSelected() ? this.selectedColorName : this.normalColorName;

        if (skinTheme == null) {
            applyLocalTextColor(textColorName);
            if (!TextUtils.isEmpty(this.textSizeName)) {
                int textSizeRes = getResourceId(this.textSizeName, "dimen");
                CommonStrings.logInt("local mTextSizeName id = ", textSizeRes);
                if (textSizeRes > 0) {
                    // getDimension already returns pixels, so the size is set in px to avoid
                    // scaling it twice.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getContext().getResources().getDimension(textSizeRes));
                }
            }
            return;
        }

        boolean textColorApplyed = false;
        // The first matching key wins. A parse exception leaves textColorApplyed false, which
        // triggers the local fallback. A value that parses to 0 still counts as applied, so
        // neither the theme color nor the local color is set.
        if (!TextUtils.isEmpty(textColorName) && skinTheme.colors != null) {
            for (SkinEntry colorValue : skinTheme.colors) {
                if (TextUtils.equals(textColorName, colorValue.key)) {
                    try {
                        String argb = colorValue.value.toString();
                        String message = "[SkinTextHelper] applySkinMainThread, setTextColor argb = " + argb;
                        int color = SkinViewHelper.parseColor(argb);
                        if (color != 0)
                            this.textView.setTextColor(color);
                        textColorApplyed = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }

        if (!textColorApplyed) applyLocalTextColor(textColorName);

        // With a theme there is no local fallback for text size. Without a matching entry, the
        // size stays as it is.
        if (!TextUtils.isEmpty(this.textSizeName) && skinTheme.textSizes != null) {
            for (SkinEntry textSize : skinTheme.textSizes) {
                if (TextUtils.equals(this.textSizeName, textSize.key)) {
                    try {
                        int sizeInt;
                        // 配置中的大小按浮点数保存
                        sizeInt = (int) Double.parseDouble(textSize.value.toString());
                        // The value is truncated, treated as pixels and converted to sp, then
                        // truncated again. For example, 14.7 becomes 14 before conversion.
                        sizeInt = (int) ScreenUtils2.pxToSp(sizeInt);

                        String message = "[SkinTextHelper] applySkinMainThread, setTextSize size = " + sizeInt + "sp";
                        // Set in sp because pxToSp has already produced sp units.
                        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeInt);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }
}
