/*
 * Reacts to the story owner's account changing and updates the story fragment's follow, chat and
 * frame views to match. It first decides whether the change needs a full layout rebuild
 * (guideEnabled). It then stores the new account and resets the derived fields. When the rebuild
 * is needed, the layout is reshaped through an animated ConstraintSet change; otherwise the
 * visible follow and chat views only flash. A null account hides those views.
 */
package app.story.binding;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;

import app.api.UserSession;
import app.net.callback.ScreenUtils2;
import app.prefs2.PrefsCache;

import com.app.BloodEyeApplication;
import com.app.user.account.AccountInfo;
import com.app.user.story.StoryFragment;
import com.joyinme.cheezlive.R;

public class StoryUserObserver implements Observer {
    public final StoryFragment fragment;

    public StoryUserObserver(StoryFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onChanged(Object obj) {
        AccountInfo info = (AccountInfo) obj;
        // Runs before accountInfo is overwritten, since it compares the old and new accounts. It
        // is true if either account is missing, either belongs to the signed-in user, the uid is
        // unchanged, or the follow state differs.
        fragment.guideEnabled = fragment.accountInfo == null
                || info == null
                || TextUtils.equals(fragment.accountInfo.uid, UserSession.AccountManagerHolder.getUid())
                || TextUtils.equals(info.uid, UserSession.AccountManagerHolder.getUid())
                || TextUtils.equals(info.uid, fragment.accountInfo.uid)
                || fragment.accountInfo.isFollow != info.isFollow;
        fragment.accountInfo = info;
        // A null account gives an empty targetUid, not null.
        fragment.targetUid = fragment.accountInfo == null?"":fragment.accountInfo.uid;
        // The share helper is cleared so one tied to the previous account is not reused.
        fragment.shareDialogHelper = null;

        if (fragment.accountInfo == null) {
            fragment.chatLayout.setVisibility(View.INVISIBLE);
            fragment.followLayout.setVisibility(View.GONE);
            fragment.blackFrameLayout.setVisibility(View.GONE);
        } else {
            if (fragment.isSelf()) {
                // Runs only while targetPosition is -1; setting it to 0 stops a later change from
                // moving a single story to its last page again.
                if (fragment.targetPosition == -1 && fragment.storyViewModel.isSingleStory()) {
                    fragment.storyPageView.setSingleStoryPosition(fragment.storyPageView.getLength() - 1);
                    fragment.targetPosition = 0;
                }
            } else if (PrefsCache.getInstance(BloodEyeApplication.instance).isStoryChatGuideShown(UserSession.AccountManagerHolder.getUid())) {
                fragment.chatGuideText.setText(R.string.title_chat_guide);
                // Tag 1 marks the guide text as showing the chat guide title.
                fragment.chatGuideText.setTag(1);
                fragment.chatGuideLayout.setVisibility(View.VISIBLE);
                PrefsCache.getInstance(BloodEyeApplication.instance).setStoryChatGuideShow(UserSession.AccountManagerHolder.getUid());
            }

            // The black frame shows only when the source code is 101 and the story belongs to
            // someone else.
            fragment.blackFrameLayout.setVisibility(fragment.from == 101 && !fragment.isSelf() ? View.VISIBLE : View.GONE);

            if (fragment.guideEnabled) {
                fragment.constraintSet = new ConstraintSet();
                // Cloning the current root layout means only the constraints set below differ from
                // what is on screen.
                fragment.constraintSet.clone((ConstraintLayout) fragment.rootView);
                // Follow is offered only for another user's story that is not followed yet and
                // whose source is not 202.
                fragment.constraintSet.setVisibility(fragment.followLayout.getId(), (!fragment.isSelf() && !fragment.accountInfo.isFollow && fragment.from != 202) ? View.VISIBLE : View.GONE);
                fragment.constraintSet.setVisibility(fragment.chatLayout.getId(), fragment.getChatGuideVisibility());
                if (fragment.getChatGuideVisibility() == View.VISIBLE) {
                    // A followed user gets a 247dp chat bar centred between the parent edges.
                    // Otherwise the bar is 140dp, its end is pinned to the story view's end and
                    // its start is left free.
                    if (fragment.accountInfo.isFollow ) {
                        fragment.constraintSet.constrainWidth(fragment.chatLayout.getId(), ScreenUtils2.dpToPx(247));
                        fragment.constraintSet.connect(fragment.chatLayout.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID,ConstraintSet.START);
                        fragment.constraintSet.connect(fragment.chatLayout.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID,ConstraintSet.END);
                    } else {
                        fragment.constraintSet.connect(fragment.chatLayout.getId(), ConstraintSet.END, R.id.view_story, ConstraintSet.END);
                        fragment.constraintSet.connect(fragment.chatLayout.getId(), ConstraintSet.START, ConstraintSet.UNSET, ConstraintSet.START);
                        fragment.constraintSet.constrainWidth(fragment.chatLayout.getId(), ScreenUtils2.dpToPx(140));
                    }
                }
                AutoTransition transition = new AutoTransition();
                transition.setDuration(200);
                // The delayed transition must begin before applyTo so that the constraint changes
                // animate over 200 ms instead of jumping.
                TransitionManager.beginDelayedTransition((ConstraintLayout) fragment.rootView, transition);
                fragment.constraintSet.applyTo((ConstraintLayout) fragment.rootView);
            } else {
                if (fragment.followLayout.getVisibility() == View.VISIBLE) {
                    // Fades from opaque to clear and back over 400 ms, so the view ends fully
                    // visible.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(fragment.followLayout, View.ALPHA, 1f, 0f, 1f);
                    objectAnimator.setDuration(400);
                    objectAnimator.start();
                }
                if (fragment.chatLayout.getVisibility() == View.VISIBLE) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(fragment.chatLayout, View.ALPHA, 1f, 0f, 1f);
                    objectAnimator.setDuration(400);
                    objectAnimator.start();
                }
            }
        }
    }
}
