/*
 * Ties a SexSelectActivity to SexSelectView's gender listener type; it only stores the activity
 * and overrides nothing.
 */
package app.user.datum.callback;

import com.app.user.datum.activity.SexSelectActivity;
import com.app.user.datum.view.SexSelectView;

public class SexSelectCallback implements SexSelectView.GenderSelectListener {

    public final SexSelectActivity activity;

    public SexSelectCallback(SexSelectActivity sexSelectActivity) {
      this.activity=sexSelectActivity;
    }
}
