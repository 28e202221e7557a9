/*
 * Binds an AvatarIndicator to a FeatureGameBanner as its indicator listener, keeping it in a final
 * field.
 */
package app.widget.avatarbanner;

import com.app.widget.banner.AvatarIndicator;
import com.app.widget.gamebanner.FeatureGameBanner;

public class IndicatorBannerCallback implements FeatureGameBanner.IndicatorListener {
    public final AvatarIndicator indicator;

    public IndicatorBannerCallback(AvatarIndicator indicator) {
        this.indicator = indicator;
    }

}
