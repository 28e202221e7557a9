package com.app.user.datum.activity;

import static com.app.user.login.view.activity.PhoneSignInTest.next;
import static com.app.user.login.view.activity.PhoneSignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.joyinme.cheezlive.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.api.UserSession;
import app.prefs2.PrefsCache;
import app.config.AppNavigator;
import app.navigation.ServiceLocator;
import backend.AccountsArea;
import backend.BackendStandIn;

/**
 * Job 6, onboarding: a nickname goes on to the sex step, which goes on, a real birthday enables Next
 * and is kept, and the interests the backend offers are listed and the chosen one is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class OnboardingTest {
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void signOut() throws InterruptedException {
        AppStartTest.signOut();
    }

    @Test
    public void theNicknameBirthdayAndInterestsAreCheckedKeptAndSent() throws Exception {
        AccountsArea.of(backend).addInterest(1, "music", "Music", "Jazz", "Pop");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        while (shadowOf(list).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }
        // The nickname step as the app's navigator opens it for a new account.
        ((AppNavigator) ServiceLocator.getInstance().navigator).openNickNameEditor(list, 301);
        NickNameWriteActivity nickname = Robolectric.buildActivity(NickNameWriteActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        type(nickname.findViewById(R.id.txt_name), "Mia Sol");
        nickname.findViewById(R.id.btn_next).performClick();
        SexSelectActivity sex = next(nickname, SexSelectActivity.class);
        sex.findViewById(R.id.layout_female).performClick();
        sex.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        BirthdayWriteActivity birthday = next(sex, BirthdayWriteActivity.class);

        View birthdayNext = birthday.findViewById(R.id.btn_next);
        type(birthday.birthdayEdit.getEdittext(), "2031-13-45");
        assertFalse("no such date: Next stays off", birthdayNext.isEnabled());
        type(birthday.birthdayEdit.getEdittext(), "1998-04-12");
        assertTrue("a real birthday enables Next", birthdayNext.isEnabled());
        birthdayNext.performClick();
        assertEquals("the birthday is kept", "1998-04-12",
                PrefsCache.getInstance(birthday).getString("cache_fill_info_birthday", ""));
        next(birthday, PictureUploadActivity.class);

        // The interests step, as the picture step opens it after its upload.
        InterestLabelActivity interests = Robolectric.buildActivity(InterestLabelActivity.class,
                new Intent(birthday, InterestLabelActivity.class)).setup().get();
        for (long end = System.currentTimeMillis() + 10000; interests.interestBeans.isEmpty()
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        interests.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        interests.recyclerView.layout(0, 0, 1080, 1920);
        assertTrue("the offered interests are listed", AppStartTest.showsText(interests.recyclerView, "Music"));
        interests.recyclerView.getChildAt(0).findViewById(R.id.layout_interest_label).performClick();
        interests.findViewById(R.id.btn_next).performClick();
        JSONObject chosen = null;
        for (long end = System.currentTimeMillis() + 10000; chosen == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            chosen = AccountsArea.of(backend).chosenInterests.get(UserSession.instance.getUid());
        }
        assertEquals("the chosen interest is sent", "Jazz",
                chosen.getJSONArray("list").getJSONObject(0).getJSONArray("list").getString(0));
    }
}
