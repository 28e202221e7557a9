package com.app.user.datum.activity;

import static com.app.user.login.view.activity.PhoneSignInTest.next;
import static com.app.user.login.view.activity.PhoneSignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.app.AppStartTest;
import com.app.live.activity.VideoListActivity;
import com.app.util.PermissionUtil;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.api.UserSession;
import app.prefs2.PrefsCache;
import app.config.AppNavigator;
import app.navigation.ServiceLocator;
import backend.AccountsArea;
import backend.BackendStandIn;

/**
 * Onboarding: each step reads its field or choice, then Next; the nickname is checked by the
 * backend (a name another account has is refused), the sex step shows the tapped choice on by its word, a real birthday enables Next
 * and is kept, the picture is uploaded and the profile sent is kept by the backend, the interests the
 * backend offers are listed and the chosen one is sent (a group whose labels are open, once), and my page shows the profile. A name typed
 * with extra spaces still gets the backend's answer.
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
        String taken = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getJSONObject("user").getJSONObject("user_info").getString("nickname");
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
        View root = nickname.getWindow().getDecorView();
        fieldThenNext(nickname, R.id.txt_name);
        type(nickname.findViewById(R.id.txt_name), taken);
        nickname.findViewById(R.id.btn_next).performClick();
        String exists = nickname.getString(R.string.nickname_exist_hint);
        for (long end = System.currentTimeMillis() + 10000; !AppStartTest.showsText(root, exists)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("a name another account has is refused", AppStartTest.showsText(root, exists));

        type(nickname.findViewById(R.id.txt_name), "Mia Sol");
        Thread.sleep(1000); // past the screen's guard against double taps
        for (int i = 0; i < 6; i++) {
            AppStartTest.idle(); // the screen takes the name half a second after typing stops
        }
        nickname.findViewById(R.id.btn_next).performClick();
        SexSelectActivity sex = next(nickname, SexSelectActivity.class);
        fieldThenNext(sex, R.id.view_gender_select);
        // The tapped word's picture shows it chosen, the others' stay off: each picture by its word, big enough to see.
        AppStartTest.tapOn(sex.findViewById(R.id.layout_female));
        int[][] choices = {{R.id.layout_female, R.string.label_layout_female, R.id.img_female, R.drawable.icon_gender_female_select},
                {R.id.layout_male, R.string.label_layout_male, R.id.img_male, R.drawable.icon_gender_male_unselect}};
        for (int[] choice : choices) {
            View word = AppStartTest.viewWithText(sex.findViewById(choice[0]), sex.getString(choice[1]));
            ImageView picture = sex.findViewById(choice[2]);
            int[] wordAt = new int[2];
            int[] pictureAt = new int[2];
            word.getLocationOnScreen(wordAt);
            picture.getLocationOnScreen(pictureAt);
            assertTrue("the picture stands just before its word", picture.isShown() && picture.getWidth() >= 20 * sex
                    .getResources().getDisplayMetrics().density && pictureAt[0] + picture.getWidth() <= wordAt[0]
                    && wordAt[0] - pictureAt[0] < 2 * picture.getWidth() && pictureAt[1] < wordAt[1] + word.getHeight()
                    && wordAt[1] < pictureAt[1] + picture.getHeight());
            assertEquals(choice[3], shadowOf(picture.getDrawable()).getCreatedFromResId());
        }
        sex.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        BirthdayWriteActivity birthday = next(sex, BirthdayWriteActivity.class);

        fieldThenNext(birthday, R.id.date_format_edit_text);
        View birthdayNext = birthday.findViewById(R.id.btn_next);
        type(birthday.birthdayEdit.getEdittext(), "2031-13-45");
        assertFalse("no such date: Next stays off", birthdayNext.isEnabled());
        type(birthday.birthdayEdit.getEdittext(), "1998-04-12");
        assertTrue("a real birthday enables Next", birthdayNext.isEnabled());
        birthdayNext.performClick();
        assertEquals("the birthday is kept", "1998-04-12",
                PrefsCache.getInstance(birthday).getString("cache_fill_info_birthday", ""));
        PictureUploadActivity picture = next(birthday, PictureUploadActivity.class);

        // The picture step: the gallery's pick (cropped when the crop screen is asked) is uploaded,
        // then Next sends the profile and opens the interests step.
        Uri picked = Uri.fromFile(jpeg(new File(picture.getCacheDir(), "me.jpg")));
        shadowOf(picture.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), app("gallery"));
        shadowOf(picture.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setDataAndType(picked, "image/*"), app("crop"));
        shadowOf(picture.getApplication()).grantPermissions(PermissionUtil.storagePermissions);
        picture.findViewById(R.id.tv_upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(picture).getNextStartedActivityForResult();
        shadowOf(picture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(picture).getNextStartedActivityForResult();
        if (crop != null) {
            jpeg(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(picture).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        }
        View pictureNext = picture.findViewById(R.id.btn_next);
        for (long end = System.currentTimeMillis() + 20000; !pictureNext.isEnabled() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        pictureNext.performClick();
        InterestLabelActivity interests = next(picture, InterestLabelActivity.class);
        JSONObject kept = new JSONObject(AppStartTest.post(backend, "/cheezvhome/getprofile", "tuid=" + UserSession.instance.getUid()))
                .getJSONObject("data").getJSONObject("user").getJSONObject("user_info");
        assertEquals("the backend keeps the nickname", "Mia Sol", kept.getString("nickname"));
        assertEquals("and the birthday", "1998-04-12", kept.getString("birthday"));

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

        // My page shows the profile.
        while (shadowOf(list).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }
        list.switchTab(VideoListActivity.TAB_ME);
        for (int i = 0; i < 20; i++) {
            AppStartTest.idle();
        }
        assertTrue("my page shows the nickname", AppStartTest.showsText(list.getWindow().getDecorView(), "Mia Sol"));
    }

    @Test
    public void aNameWithExtraSpacesIsStillAnswered() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        while (shadowOf(list).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }
        ((AppNavigator) ServiceLocator.getInstance().navigator).openNickNameEditor(list, 301);
        NickNameWriteActivity nickname = Robolectric.buildActivity(NickNameWriteActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        type(nickname.findViewById(R.id.txt_name), "Mia  Sol ");
        View spinner = nickname.findViewById(R.id.progressbar_loading);
        ImageView status = nickname.findViewById(R.id.img_name_status);
        for (int i = 0; i < 6; i++) {
            AppStartTest.idle(); // the screen sends the name half a second after typing stops
        }
        for (long end = System.currentTimeMillis() + 10000; spinner.isShown() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the backend's answer ends the spinner and shows the status", !spinner.isShown() && status.isShown()
                && shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.icon_ok_green);
    }

    @Test
    public void anExpandedGroupIsSentOnce() throws Exception {
        AccountsArea.of(backend).addInterest(1, "music", "Music", "Jazz", "Pop");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        // The interests step as the picture step opens it.
        InterestLabelActivity interests = Robolectric.buildActivity(InterestLabelActivity.class,
                new Intent(list, InterestLabelActivity.class)).setup().get();
        for (long end = System.currentTimeMillis() + 10000; interests.interestBeans.isEmpty()
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        int groups = interests.interestBeans.size();
        interests.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        interests.recyclerView.layout(0, 0, 1080, 1920);
        // The tap opens the group's labels under it and chooses its first label.
        interests.recyclerView.getChildAt(0).findViewById(R.id.layout_interest_label).performClick();
        AccountsArea.of(backend).chosenInterests.clear();
        interests.findViewById(R.id.btn_next).performClick();
        JSONObject chosen = null;
        for (long end = System.currentTimeMillis() + 10000; chosen == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            chosen = AccountsArea.of(backend).chosenInterests.get(UserSession.instance.getUid());
        }
        assertEquals("each group offered is sent once", groups, chosen.getJSONArray("list").length());
    }

    /** The step reads its field or choice first, then Next under it. */
    private static void fieldThenNext(Activity step, int field) throws InterruptedException {
        AppStartTest.idle();
        View input = step.findViewById(field);
        View next = step.findViewById(R.id.btn_next);
        int[] fieldAt = new int[2];
        int[] nextAt = new int[2];
        input.getLocationOnScreen(fieldAt);
        next.getLocationOnScreen(nextAt);
        assertTrue("Next stands under the field", input.getHeight() > 0 && next.isShown()
                && nextAt[1] >= fieldAt[1] + input.getHeight());
    }

    /** Writes a small JPEG picture to file. */
    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** An app's activity that answers an intent. */
    private static ResolveInfo app(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + name;
        info.activityInfo.name = "com.example." + name + ".Main";
        return info;
    }
}
