package app.live.bottom;

import androidx.annotation.LayoutRes;

/**
 * A bottom entry that carries a layout resource id.
 *
 * @see ConfigEntry
 */
public class LayoutEntry extends ConfigEntry {

    /**
     * Entry layout id.
     */
    @LayoutRes
    public int layoutRes;

}
