/*
 * Registers SpecialEffectsFra as a MoreThumbSeekBar thumb-change listener. It overrides no
 * callbacks, so it adds no handling of its own.
 */
package app.live.fragment.listener;

import com.app.live.activity.fragment.SpecialEffectsFra;
import com.app.shortvideo.view.MoreThumbSeekBar;

public class SpecialEffectsThumbListener implements MoreThumbSeekBar.OnThumbChangeListener
{

    public final SpecialEffectsFra effectsFragment;

    public SpecialEffectsThumbListener(SpecialEffectsFra effectsFragment) {

        this.effectsFragment = effectsFragment;
    }
}
