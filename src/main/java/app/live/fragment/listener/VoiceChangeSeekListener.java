/*
 * Registers VoiceChangeFra as a ChangeVoiceSeekBar voice seek listener. It declares no callback
 * bodies and only holds the fragment reference.
 */
package app.live.fragment.listener;

import com.app.live.activity.fragment.VoiceChangeFra;
import com.app.shortvideo.view.ui.ChangeVoiceSeekBar;

public class VoiceChangeSeekListener implements ChangeVoiceSeekBar.VoiceSeekListener
{

    public final VoiceChangeFra voiceFragment;

    public VoiceChangeSeekListener(VoiceChangeFra voiceFragment) {
        this.voiceFragment = voiceFragment;
    }
}
