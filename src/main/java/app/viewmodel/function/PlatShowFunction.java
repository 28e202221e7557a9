/*
 * Function that maps a Boolean to a show flag: true gives false, and false gives true only when
 * remote config anchor_source_plat/plat_show equals 1, with 0 as the default.
 */
package app.viewmodel.function;

import androidx.arch.core.util.Function;

import app.image.AppUtils;

import com.app.user.personal.viewmodel.AnchorPageViewModel;

public class PlatShowFunction implements Function {

    public PlatShowFunction(AnchorPageViewModel viewModel) {

    }

    @Override
    public Object apply(Object input) {
        // A null input throws NullPointerException on unboxing.
        boolean show = ((Boolean) input).booleanValue();
        boolean newShow = false;
        if (!show) {
            Integer.valueOf(2);
            int platShow = AppUtils.getRemoteConfigInt("anchor_source_plat", "plat_show", 0);
            if (platShow == 1) {
                newShow = true;
            }
        }
        return newShow;
    }
}
