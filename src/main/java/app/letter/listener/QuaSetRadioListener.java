/*
 * Serves GroupQuaSetActivity as the radio group's checked-change callback, holding only a
 * reference to that screen.
 */
package app.letter.listener;

import com.app.letter.view.activity.GroupQuaSetActivity;
import com.app.user.account.ExtendedRadioGroup;

public class QuaSetRadioListener implements ExtendedRadioGroup.CheckedChangeCallback {
   public final GroupQuaSetActivity quaSetActivity;
   public QuaSetRadioListener(GroupQuaSetActivity activity) {
      this.quaSetActivity = activity;
   }
}
