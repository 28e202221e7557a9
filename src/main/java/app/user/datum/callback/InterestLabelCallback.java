/*
 * Ties an InterestLabelActivity to InterestLabelAdapter's label click listener type; it only
 * stores the activity and overrides nothing.
 */
package app.user.datum.callback;

import com.app.user.datum.activity.InterestLabelActivity;
import com.app.user.datum.activity.InterestLabelAdapter;

public class InterestLabelCallback implements InterestLabelAdapter.LabelClickListener{

    public final InterestLabelActivity activity;

    public InterestLabelCallback(InterestLabelActivity activity) {
        this.activity = activity;
    }
}
