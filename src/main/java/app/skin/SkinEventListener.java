/*
 * Callback interface with one method that receives a SkinTheme.
 */
package app.skin;

import app.skin.theme.SkinTheme;

public interface SkinEventListener {
    void onEventBackgroundThread(SkinTheme skinTheme);
}
