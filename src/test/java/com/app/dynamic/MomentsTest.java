package com.app.dynamic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppStartTest;
import com.app.setting.SettingsScreenTest;
import com.app.user.task.CheckInTest;
import com.app.dynamic.view.activity.CommentDetaileActivity;
import com.app.dynamic.view.activity.DynamicDetailsActivity;
import com.app.dynamic.view.activity.DynamicPublishActivity;
import com.app.dynamic.view.adapter.DynamicPublishImageAdapter;
import com.app.dynamic.view.dialog.DynamicShareDialog;
import com.app.follow.notification.DynamicNoticeActivity;
import com.app.follow.fragment.DynamicFragment;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.setting.SettingsSteps;
import com.app.user.login.view.activity.LoginMainAct;
import com.app.view.StoryRingLayout;
import com.app.view.VisibilityFrameLayout;
import com.joyinme.cheezlive.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import app.api.UserSession;
import app.config.ArraySet;
import app.config.MapCollections;
import app.image.AppUtils;
import app.shadows.ShadowImagePipelineConfig;
import com.app.user.login.view.activity.ForcedReloginTest;
import app.user.login.VisitorLoginManager;
import backend.BackendStandIn;

/**
 * The bottom bar's Follow opens the moments feed; a signed-in user publishes a text moment,
 * the backend stand-in stores it and the feed lists it, also when reloaded from the backend; opened,
 * the moment takes a comment that the stand-in stores and the details screen shows, with no "more replies"
 * as it has none. A like counts up
 * and back down; the notice list shows another user's comment on the user's moment and opens the moment
 * with the comment and its replies, whose "more replies" lists them all; the Me page lists the user's own
 * moment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class MomentsTest {
    private BackendStandIn backend;

    /** Each test has a backend of its own: the moments of one do not show in the other's feed. */
    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Starts and leaves the app as a guest, whatever tests before this one in the JVM left signed in. */
    @Before
    @After
    public void signOut() throws InterruptedException {
        // The feed's pages and its published-moment channel are kept for the process; a fresh app has none.
        DynamicFragment.FragmentCache.instance = null;
        DynamicLiveData.instance = null;
        UserSession.instance.logout();
        VisitorLoginManager.instance.clearVisitorLogin();
        idle();
    }

    @Test
    public void aPublishedMomentIsStoredAndListed() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        // Publishing needs an account: the sign-in screen's guest channel signs in with the backend.
        LoginMainAct login = Robolectric.buildActivity(LoginMainAct.class).setup().get();
        login.onChannelSelected(301);
        for (long end = System.currentTimeMillis() + 10000; !UserSession.instance.isLoggedIn()
                && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("the guest channel signs in", UserSession.instance.isLoggedIn());

        list.findViewById(R.id.home_tab_follow).performClick();
        idle();
        assertTrue("Follow shows the moments feed", list.getCurrentFragment() instanceof DynamicFragment);
        View feed = list.getCurrentFragment().getView();
        feed.findViewById(R.id.txt_publish).performClick();
        Intent publishIntent = shadowOf(list).getNextStartedActivity();
        assertNotNull("the publish button opens the publish screen", publishIntent);
        assertEquals(DynamicPublishActivity.class.getName(), publishIntent.getComponent().getClassName());
        DynamicPublishActivity publish = Robolectric.buildActivity(DynamicPublishActivity.class, publishIntent)
                .setup().get();
        String text = "first moment " + System.nanoTime();
        publish.contentEdit.setText(text);
        // The tap guard keeps its last tap time across tests, whose clocks start over; a fresh app has none.
        AppUtils.lastClickTime = 0;
        publish.publishButton.performClick();
        for (long end = System.currentTimeMillis() + 10000; !publish.isFinishing()
                && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("the publish screen closes once published", publish.isFinishing());
        assertEquals("the stand-in stored the moment", text,
                backend.moments.get(0).getJSONObject("content").getString("text"));
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 10000; !shown && System.currentTimeMillis() < end; ) {
            idle();
            shown = showsText(feed, text);
        }
        assertTrue("the feed shows the published moment", shown);

        // Reloaded from the backend, the hot list still holds it.
        DynamicFragment.FragmentCache.getInstance().hotFragment.dynamicList.clear();
        DynamicFragment.FragmentCache.getInstance().hotFragment.adapter.clearItems();
        idle();
        DynamicFragment.FragmentCache.getInstance().hotFragment.loadData("");
        shown = false;
        for (long end = System.currentTimeMillis() + 10000; !shown && System.currentTimeMillis() < end; ) {
            idle();
            // The cleared list's rows may still show until the answer fills it anew.
            shown = !DynamicFragment.FragmentCache.getInstance().hotFragment.dynamicList.isEmpty()
                    && showsText(feed, text);
        }
        assertTrue("the feed loaded from the backend lists the moment", shown);

        // The moment opens in its details screen, where a comment is stored and shown.
        findText(feed, text).performClick();
        Intent detailsIntent = shadowOf(list).getNextStartedActivity();
        assertNotNull("the moment opens its details", detailsIntent);
        assertEquals(DynamicDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());
        DynamicDetailsActivity details = Robolectric.buildActivity(DynamicDetailsActivity.class, detailsIntent)
                .setup().get();
        idle();
        String comment = "nice one " + System.nanoTime();
        details.commentEdit.setText(comment);
        details.commentPostView.performClick();
        View detailsRoot = details.getWindow().getDecorView();
        shown = false;
        for (long end = System.currentTimeMillis() + 10000; !shown && System.currentTimeMillis() < end; ) {
            idle();
            // The comment row follows the moment's own row; the user scrolls down to it.
            details.recyclerView.scrollToPosition(details.adapter.getItemCount() - 1);
            idle();
            shown = showsText(detailsRoot, comment);
        }
        assertTrue("the details screen shows the comment", shown);
        assertFalse("a comment without replies shows no More replies", showsText(detailsRoot, "More replies"));
        assertEquals("the stand-in counts the comment", "1", backend.moments.get(0).getString("comment_count"));
    }

    @Test
    public void likesNoticesRepliesAndOwnMoments() throws Exception {
        String other = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getString("token");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String mine = "Coffee and code " + System.nanoTime();
        AppStartTest.post(backend, "/feed-app/v1/feed/add", "tuid=" + UserSession.instance.getUserId() + "&text=" + mine);
        String comment = new JSONObject(AppStartTest.post(backend, "/feed-app/v1/comment/add", "token=" + other
                + "&feed_id=" + backend.moments.get(0).getString("feed_id") + "&text=Enjoy+the+run")).getJSONObject("data")
                .getString("comment_id");
        for (String reply : new String[] {"See+you+at+8", "Bring+water", "Route+by+the+river", "Meet+at+the+gate", "Last+call+at+7"}) {
            AppStartTest.post(backend, "/feed-app/v1/comment/reply", "token=" + other + "&comment_id=" + comment + "&text=" + reply);
        }

        list.findViewById(R.id.home_tab_follow).performClick();
        AppStartTest.idle();
        View feed = list.getCurrentFragment().getView();
        assertTrue("the feed lists the user's moment", SettingsSteps.waitFor(() -> showsText(feed, mine)));
        View row = findText(feed, mine);
        while (row.findViewById(R.id.likes_num) == null) {
            row = (View) row.getParent();
        }
        TextView likes = row.findViewById(R.id.likes_num);
        View like = row.findViewById(R.id.dynamic_likes);
        like.performClick();
        assertTrue("a like counts up", SettingsSteps.waitFor(() -> "1".equals(likes.getText().toString())));
        like.performClick();
        assertTrue("a second tap takes it back", SettingsSteps.waitFor(() -> "0".equals(likes.getText().toString())));

        assertTrue("the notices entry has its word", showsText(feed, "Moment notices"));
        AppStartTest.tapOn(findText(feed, "Moment notices"));
        DynamicNoticeActivity notices = SettingsSteps.next(list, DynamicNoticeActivity.class);
        assertTrue("the notice list shows the comment", SettingsSteps.shows(notices, "Enjoy the run"));
        SettingsSteps.findText(notices.getWindow().getDecorView(), "Enjoy the run").performClick();
        DynamicDetailsActivity details = SettingsSteps.next(notices, DynamicDetailsActivity.class);
        assertTrue("the notice opens the moment with the comment's reply", SettingsSteps.waitFor(() -> {
            details.recyclerView.scrollToPosition(details.adapter.getItemCount() - 1);
            return showsText(details.getWindow().getDecorView(), "See you at 8");
        }));
        // Five replies are more than the row shows: its "more replies" opens the comment's replies.
        assertTrue(SettingsSteps.waitFor(() -> details.findViewById(R.id.more_reply).isShown()));
        details.findViewById(R.id.more_reply).performClick();
        CommentDetaileActivity replies = SettingsSteps.next(details, CommentDetaileActivity.class);
        assertTrue("the comment heads its replies", SettingsSteps.waitFor(() -> replies.findViewById(R.id.dynamic_likes) != null));
        WatchLiveTest.showsWord(replies.findViewById(R.id.dynamic_likes), R.drawable.selector_like_word);
        assertTrue("the comment's replies are listed", SettingsSteps.waitFor(() -> {
            replies.replyList.scrollToPosition(replies.replyAdapter.getItemCount() - 1);
            return showsText(replies.getWindow().getDecorView(), "Last call at 7");
        }));

        list.switchTab(VideoListActivity.TAB_ME);
        assertTrue("the Me page lists the user's own moment", SettingsSteps.waitFor(() ->
                showsText(list.getCurrentFragment().getView(), mine)));
    }

    /**
     * Another user's moment with two pictures opens from the feed on its details page: Back, the menu and Follow read
     * their words, the moment shows its pictures with Like, Comment and Share, and the list of its comments has the
     * room: a like counts up, Share opens the share panel, a comment shows whole with its Like, and with a reply to it
     * under it; the menu reads Report for the moment and Delete for the user's own comment.
     */
    @Test
    public void aMomentWithPicturesOpensOnItsDetailsPage() throws Exception {
        String other = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getString("token");
        String text = "Two views from the hill " + System.nanoTime();
        String pics = new JSONArray().put(new JSONObject().put("pic_url", backend.baseUrl() + "/uploads/hill_1.png"))
                .put(new JSONObject().put("pic_url", backend.baseUrl() + "/uploads/hill_2.png")).toString();
        AppStartTest.post(backend, "/feed-app/v1/feed/add", "token=" + other + "&text=" + URLEncoder.encode(text, "UTF-8")
                + "&pics=" + URLEncoder.encode(pics, "UTF-8"));
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        list.findViewById(R.id.home_tab_follow).performClick();
        idle();
        View feed = list.getCurrentFragment().getView();
        assertTrue("the feed lists the moment", SettingsSteps.waitFor(() -> showsText(feed, text)));
        AppStartTest.tapOn(findText(feed, text));
        DynamicDetailsActivity details = SettingsSteps.next(list, DynamicDetailsActivity.class);
        assertTrue("the moment opens with its two pictures", SettingsSteps.waitFor(() -> details.recyclerView.getChildCount() > 1
                && ((ViewGroup) details.recyclerView.getChildAt(0).findViewById(R.id.recycler_view_image)).getChildCount() == 2));
        WatchLiveTest.showsWord(details.backButton, R.drawable.placeholder_back);
        WatchLiveTest.showsWord(details.menuView, R.drawable.placeholder_menu);
        WatchLiveTest.showsWord(details.followStatusView, R.drawable.follow);
        Rect room = AppStartTest.onScreen(details.recyclerView);
        View moment = details.recyclerView.getChildAt(0);
        ViewGroup pictures = moment.findViewById(R.id.recycler_view_image);
        for (int i = 0; i < 2; i++) {
            assertTrue("picture " + i + " shows", pictures.getChildAt(i).getWidth() > 0
                    && room.contains(AppStartTest.onScreen(pictures.getChildAt(i))));
        }
        for (String word : new String[] {"Like", "Comment", "Share"}) {
            View control = AppStartTest.clickableWith(moment, word);
            assertTrue(word + " shows at a finger's size", control != null && room.contains(AppStartTest.onScreen(control))
                    && control.getHeight() >= 48 * control.getResources().getDisplayMetrics().density);
        }
        AppStartTest.tapOn(AppStartTest.clickableWith(moment, "Like"));
        assertTrue("a like counts up", SettingsSteps.waitFor(() -> "1".equals(((TextView) details.recyclerView.getChildAt(0)
                .findViewById(R.id.likes_num)).getText().toString())));
        AppStartTest.tapOn(AppStartTest.clickableWith(details.recyclerView.getChildAt(0), "Share"));
        assertTrue("Share opens the share panel", details.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DynamicShareDialog && f.isVisible()));
        ((DynamicShareDialog) details.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DynamicShareDialog).findFirst().get()).dismiss();
        idle();

        // A comment and a reply to it each show whole in the list.
        AppStartTest.tapOn(AppStartTest.clickableWith(details.recyclerView.getChildAt(0), "Comment"));
        details.commentEdit.setText("Lovely light");
        AppStartTest.tapOn(details.commentPostView);
        assertTrue("the comment shows whole in the list", SettingsSteps.waitFor(() -> rowShowsWhole(details.recyclerView, room, "Lovely light")));
        View comment = AppStartTest.viewWithText(details.recyclerView, "Lovely light");
        View commentLike = ((View) comment.getParent()).findViewById(R.id.comment_likes);
        WatchLiveTest.showsWord(commentLike, R.drawable.selector_like_word);
        assertTrue("its Like stands in the list", room.contains(AppStartTest.onScreen(commentLike)));
        AppStartTest.tapOn(comment);
        details.commentEdit.setText("Thanks");
        AppStartTest.tapOn(details.commentPostView);
        assertTrue("the comment's row with its reply shows whole", SettingsSteps.waitFor(() -> rowShowsWhole(details.recyclerView, room, ":Thanks")));

        AppStartTest.tapOn(details.menuView);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue("the moment's menu offers Report", menu.isShowing() && readableButton(menu, "Report"));
        assertFalse("and no Delete", AppStartTest.showsText(menu.getWindow().getDecorView(), "Delete"));
        AppStartTest.tapOn(AppStartTest.viewWithText(menu.getWindow().getDecorView(), "Cancel"));
        AppStartTest.viewWithText(details.recyclerView, "Lovely light").performLongClick();
        idle();
        Dialog commentMenu = ShadowDialog.getLatestDialog();
        assertTrue("the user's own comment's menu offers Delete", commentMenu != menu && commentMenu.isShowing()
                && readableButton(commentMenu, "Delete"));
        commentMenu.dismiss();
        AppStartTest.tapOn(details.backButton);
        assertTrue("Back closes the page", details.isFinishing());
    }

    /** Whether the list, scrolled to its second row, shows the row holding the text whole inside room. */
    private static boolean rowShowsWhole(RecyclerView list, Rect room, String text) {
        list.scrollToPosition(1);
        View row = AppStartTest.viewWithText(list, text);
        while (row != null && row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row != null && room.contains(AppStartTest.onScreen(row));
    }

    /** Whether the dialog shows a control reading the word at a finger's size. */
    private static boolean readableButton(Dialog dialog, String word) {
        View control = WatchLiveTest.readable(dialog.getWindow().getDecorView(), word);
        return control != null && control.hasOnClickListeners()
                && control.getHeight() >= 48 * control.getResources().getDisplayMetrics().density;
    }

    /**
     * A moment with two pictures of the device's gallery: the publish page shows its controls and, WhatsApp and
     * Twitter installed, their share tiles with their words, a tapped one (WhatsApp) shown chosen; Album (once the
     * storage permission is allowed) opens the album with the gallery's pictures and Send, a picked picture showing its
     * cover and tick; the two pictures picked and sent are uploaded, and Publish posts the moment and shares it to the
     * chosen app (the page closing when the user comes back), and the moment's feed row shows both pictures with the
     * author's face, the name beside it, and Like, Comment and Share, whose panel lists the channels by name.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMomentWithTwoPicturesIsPostedFromTheAlbum() throws Exception {
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        Robolectric.buildContentProvider(Gallery.class).create("media");
        for (String app : new String[] {"com.whatsapp", "com.twitter.android"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = app;
            shadowOf(list.getPackageManager()).installPackage(installed);
        }
        list.findViewById(R.id.home_tab_follow).performClick();
        idle();
        View feed = list.getCurrentFragment().getView();
        AppStartTest.tapOn(feed.findViewById(R.id.txt_publish));
        ActivityController<DynamicPublishActivity> screen = Robolectric.buildActivity(DynamicPublishActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        DynamicPublishActivity publish = screen.get();
        View page = publish.getWindow().getDecorView();
        for (View control : new View[] {publish.albumButton, publish.videoButton, publish.publishButton}) {
            assertTrue(((TextView) control).getText() + " shows on the page", control.isShown() && control.getHeight() > 0
                    && new Rect(0, 0, page.getWidth(), page.getHeight()).contains(AppStartTest.onScreen(control)));
        }
        // The page paints its ground: drawn alone, the window leaves no pixel undrawn.
        SettingsScreenTest.paintsItsGround(page);
        // The share row shows the installed apps' tiles, finger-sized with their words; a tapped one shows it is chosen.
        ViewGroup tiles = publish.findViewById(R.id.container_share).findViewById(R.id.recycler_view);
        assertEquals("the share row shows the two installed apps", 2, tiles.getChildCount());
        List<String> words = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ImageView tile = tiles.getChildAt(i).findViewById(R.id.img_share);
            assertTrue("share tile " + i + " is a finger's size on the page",
                    tile.getHeight() >= 48 * tile.getResources().getDisplayMetrics().density
                    && new Rect(0, 0, page.getWidth(), page.getHeight()).contains(AppStartTest.onScreen(tile)));
            words.add(shownPicture(tile));
        }
        assertTrue("the tiles read their apps' names: " + words, words.contains("placeholder_whatsapp")
                && words.contains("placeholder_twitter"));
        Thread.sleep(500);
        AppStartTest.tapOn(tiles.getChildAt(0).findViewById(R.id.img_share));
        assertEquals("the tapped tile shows it is chosen", words.get(0) + "_on",
                shownPicture(tiles.getChildAt(0).findViewById(R.id.img_share)));
        assertEquals("the other does not", words.get(1), shownPicture(tiles.getChildAt(1).findViewById(R.id.img_share)));

        AppUtils.lastClickTime = 0;
        // The album decodes its pictures on worker threads; the graphics runtime's first file decode is made here, on
        // the test's thread, as the runtime can abort the run when its first one comes from a worker thread.
        try (ParcelFileDescriptor picture = ParcelFileDescriptor.open(Gallery.pictures.get(0), ParcelFileDescriptor.MODE_READ_ONLY)) {
            BitmapFactory.decodeFileDescriptor(picture.getFileDescriptor());
        }
        AppStartTest.tapOn(publish.albumButton);
        // The system asks for the storage permission, which the user allows.
        ShadowActivity.PermissionsRequest ask = shadowOf(publish).getLastRequestedPermission();
        shadowOf(publish.getApplication()).grantPermissions(ask.requestedPermissions);
        publish.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        Dialog album = ShadowDialog.getLatestDialog();
        View albumWindow = album.getWindow().getDecorView();
        RecyclerView grid = album.findViewById(R.id.recycler_view);
        assertTrue("the album shows the gallery's pictures, decoded", SettingsSteps.waitFor(() -> grid.isShown()
                && grid.getChildCount() == 2 && IntStream.range(0, 2).allMatch(i -> shadowOf(((ImageView) grid.getChildAt(i)
                .findViewById(R.id.iv_pic)).getDrawable()).getCreatedFromResId() != R.drawable.defaultpic)));
        Rect window = new Rect(0, 0, albumWindow.getWidth(), albumWindow.getHeight());
        View send = album.findViewById(R.id.txt_send);
        assertTrue("the album shows Send", send.isShown() && window.contains(AppStartTest.onScreen(send)));
        SettingsScreenTest.paintsItsGround(albumWindow);
        // The folder name and Send read on the white panel drawn under them.
        assertTrue("the album shows its folder's name", ((TextView) album.findViewById(R.id.txt_folder)).length() > 0);
        CheckInTest.readsOnItsOwn(album.findViewById(R.id.layout_head));
        for (int i = 0; i < 2; i++) {
            assertTrue("picture " + i + " shows in the album", grid.getChildAt(i).getHeight() > 0
                    && window.contains(AppStartTest.onScreen(grid.getChildAt(i))));
            assertFalse("an unpicked picture has no cover", grid.getChildAt(i).findViewById(R.id.img_cover).isShown());
            AppStartTest.tapOn(grid.getChildAt(i));
            View cell = grid.getChildAt(i);
            View cover = cell.findViewById(R.id.img_cover);
            View tick = cell.findViewById(R.id.tv_select);
            assertTrue("a picked picture shows its cover over it", cover.isShown()
                    && AppStartTest.onScreen(cover).contains(AppStartTest.onScreen(cell.findViewById(R.id.iv_pic))));
            assertTrue("and its tick reads Picked", tick.isShown() && tick.getHeight() > 0 && "placeholder_picked".equals(
                    tick.getResources().getResourceEntryName(shadowOf(tick.getBackground().getCurrent()).getCreatedFromResId())));
        }
        Thread.sleep(500);
        AppStartTest.tapOn(send);
        assertTrue("the two pictures, uploaded, show on the page", SettingsSteps.waitFor(() ->
                publish.recyclerView.getChildCount() > 1 && publish.recyclerView.getChildAt(1).isShown()
                && publish.recyclerView.getChildViewHolder(publish.recyclerView.getChildAt(1))
                instanceof DynamicPublishImageAdapter.ImageViewHolder));
        assertFalse("Send closes the album", album.isShowing());

        AppUtils.lastClickTime = 0;
        AppStartTest.tapOn(publish.publishButton);
        // The chosen tile's app gets the moment's words and link; back from it, the user finds the page closed.
        assertTrue("WhatsApp, the chosen tile, gets the moment's link", SettingsSteps.waitFor(() -> {
            Intent shared = shadowOf(publish).getNextStartedActivity();
            return shared != null && "com.whatsapp".equals(shared.getPackage()) && shared.getStringExtra(Intent.EXTRA_TEXT)
                    .contains(backend.moments.get(0).getJSONObject("share").getString("share_url"));
        }));
        screen.pause().resume();
        assertTrue("the publish screen closes once published", SettingsSteps.waitFor(publish::isFinishing));
        RecyclerView rows = DynamicFragment.FragmentCache.getInstance().hotFragment.recyclerView;
        assertTrue("the feed shows the moment's row", SettingsSteps.waitFor(() -> rows.getChildCount() > 0
                && rows.getChildAt(0).findViewById(R.id.recycler_view_image) != null
                && ((ViewGroup) rows.getChildAt(0).findViewById(R.id.recycler_view_image)).getChildCount() == 2));
        View row = rows.getChildAt(0);
        Rect shown = AppStartTest.onScreen(rows);
        ViewGroup pictures = row.findViewById(R.id.recycler_view_image);
        JSONArray posted = backend.moments.get(0).getJSONObject("content").getJSONArray("pic");
        for (int i = 0; i < 2; i++) {
            assertTrue("the row shows picture " + i, pictures.getChildAt(i).getWidth() > 0
                    && shown.contains(AppStartTest.onScreen(pictures.getChildAt(i))));
            assertArrayEquals("its link serves the picked picture", Files.readAllBytes(Gallery.pictures.get(i).toPath()),
                    read(posted.getJSONObject(i).getString("pic_url")));
        }
        StoryRingLayout face = row.findViewById(R.id.dynamic_avatar_img);
        int size = Math.round(47 * face.getResources().getDisplayMetrics().density);
        assertEquals("the face shows at its size", size, face.avatarImage.getWidth());
        assertEquals(size, face.avatarImage.getHeight());
        Rect faceAt = AppStartTest.onScreen(face.avatarImage);
        Rect nameAt = AppStartTest.onScreen(row.findViewById(R.id.dynamic_nickname));
        assertTrue("the face stands at the row's start", faceAt.left - AppStartTest.onScreen(row).left < size);
        assertTrue("the name stands beside the face", nameAt.left >= faceAt.right && nameAt.top < faceAt.bottom);
        for (String word : new String[] {"Like", "Comment", "Share"}) {
            View control = AppStartTest.clickableWith(row, word);
            assertTrue(word + " shows in the row", control != null && shown.contains(AppStartTest.onScreen(control)));
        }

        // The row's Share opens the share panel, which lists its channels by name in the window.
        AppStartTest.tapOn(AppStartTest.clickableWith(row, "Share"));
        Dialog share = ShadowDialog.getLatestDialog();
        View panel = share.getWindow().getDecorView();
        ViewGroup channels = share.findViewById(R.id.recycler_view);
        assertTrue("the panel lists channels", share.isShowing() && channels.isShown() && channels.getHeight() > 0
                && channels.getChildCount() > 0
                && new Rect(0, 0, panel.getWidth(), panel.getHeight()).contains(AppStartTest.onScreen(channels)));
        for (String channel : new String[] {"Facebook", "Instagram", "Whatsapp"}) {
            assertNotNull(channel + " reads its name in the panel", WatchLiveTest.readable(panel, channel));
            // The tile over the name, the one tapped, is finger-sized and shows the channel's word picture.
            WatchLiveTest.showsWord(((View) WatchLiveTest.readable(panel, channel).getParent()).findViewById(R.id.img_share),
                    panel.getResources().getIdentifier("share_" + channel.toLowerCase(), "drawable", panel.getContext().getPackageName()));
        }
    }

    /**
     * Another user's moment opens on its details page, whose header reads the author's name whole beside the face and
     * before Follow (with the text measured as drawn).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDetailsPageReadsTheAuthorsName() throws Exception {
        JSONObject other = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String name = other.getJSONObject("user").getJSONObject("user_info").getString("nickname");
        String text = "Boats in the harbour " + System.nanoTime();
        AppStartTest.post(backend, "/feed-app/v1/feed/add", "token=" + other.getString("token") + "&text="
                + URLEncoder.encode(text, "UTF-8"));
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        list.findViewById(R.id.home_tab_follow).performClick();
        idle();
        View feed = list.getCurrentFragment().getView();
        assertTrue("the feed lists the moment", SettingsSteps.waitFor(() -> showsText(feed, text)));
        AppStartTest.tapOn(findText(feed, text));
        DynamicDetailsActivity details = SettingsSteps.next(list, DynamicDetailsActivity.class);
        assertTrue("the header shows Follow", SettingsSteps.waitFor(() -> details.followStatusView.isShown()));
        View shown = WatchLiveTest.readable(details.nicknameView, name);
        assertNotNull("the author's name reads whole: " + AppStartTest.onScreen(details.nicknameView), shown);
        AppStartTest.faceBeside(details.avatarView, shown);
        assertTrue("Follow stands after it", AppStartTest.onScreen(shown).right <= AppStartTest.onScreen(details.followStatusView).left);
    }

    /**
     * On another user's moment, a third user's comment's name opens the commenter's profile; the author's face, tapped
     * after it, still opens the author's.
     */
    @Test
    public void theAuthorsFaceOpensTheAuthorAfterACommentersName() throws Exception {
        JSONObject author = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        JSONObject commenter = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String text = "Harbour lights " + System.nanoTime();
        AppStartTest.post(backend, "/feed-app/v1/feed/add", "token=" + author.getString("token") + "&text="
                + URLEncoder.encode(text, "UTF-8"));
        AppStartTest.post(backend, "/feed-app/v1/comment/add", "token=" + commenter.getString("token") + "&feed_id="
                + backend.moments.get(0).getString("feed_id") + "&text=Lovely+view");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        list.findViewById(R.id.home_tab_follow).performClick();
        idle();
        View feed = list.getCurrentFragment().getView();
        assertTrue("the feed lists the moment", SettingsSteps.waitFor(() -> showsText(feed, text)));
        AppStartTest.tapOn(findText(feed, text));
        DynamicDetailsActivity details = SettingsSteps.next(list, DynamicDetailsActivity.class);
        assertTrue("the page shows the comment", SettingsSteps.waitFor(() -> commentLike(details, "Lovely view") != null));
        View row = AppStartTest.viewWithText(details.recyclerView, "Lovely view");
        while (row.findViewById(R.id.comment_nickname) == null) {
            row = (View) row.getParent();
        }
        AppStartTest.tapOn(row.findViewById(R.id.comment_nickname));
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertEquals("the commenter's name opens the commenter's profile",
                commenter.getJSONObject("user").getJSONObject("user_info").getString("uid"), opened.getStringExtra("USER_ID"));
        AppStartTest.tapOn(details.avatarView);
        opened = shadowOf(details).getNextStartedActivity();
        assertEquals("the author's face opens the author's profile",
                author.getJSONObject("user").getJSONObject("user_info").getString("uid"), opened.getStringExtra("USER_ID"));
    }

    /** The name of the picture the image view shows in its current state. */
    private static String shownPicture(ImageView view) {
        return view.getResources().getResourceEntryName(shadowOf(view.getDrawable().getCurrent()).getCreatedFromResId());
    }

    /** The bytes a link serves. */
    private static byte[] read(String url) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toByteArray();
    }

    /**
     * The device's media store as the album reads it: two pictures (PNG files) in the camera folder, each row
     * with the columns MediaStore gives, each picture opened as its file.
     */
    public static class Gallery extends ContentProvider {
        static final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            pictures.clear();
            try {
                for (int colour : new int[] {0xff2e7d32, 0xff1565c0}) {
                    BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
                    java.awt.Graphics graphics = image.getGraphics();
                    graphics.setColor(new java.awt.Color(colour));
                    graphics.fillRect(0, 0, 60, 60);
                    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_" + pictures.size() + ".png");
                    ImageIO.write(image, "png", file);
                    pictures.add(file);
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED,
                    MediaStore.MediaColumns.DATE_MODIFIED});
            // The later picture is the newer: first when asked newest first (DESC).
            for (int n = 0; n < pictures.size(); n++) {
                int i = order != null && order.endsWith("DESC") ? pictures.size() - 1 - n : n;
                if (!uri.getLastPathSegment().matches("\\d+") || Long.parseLong(uri.getLastPathSegment()) == i + 1) {
                    rows.addRow(new Object[] {i + 1, pictures.get(i).getPath(), "DCIM/Camera/", pictures.get(i).getName(),
                            "Camera", 1700000000L + i, 1700000000L + i});
                }
            }
            return rows;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(pictures.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The user's own moment, with another user's comment and the user's own, opens from the feed: the other's comment's
     * Like reads Liked and counts the like, the user's own comment is deleted from its menu, and the page opened again
     * shows both so (Liked, 1; the deleted comment gone); the moment deleted from the page's menu closes the page and
     * stays gone from the feed loaded again.
     */
    @Test
    public void aCommentsLikeCountsAndDeletedCommentsAndMomentsStayGone() throws Exception {
        String other = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getString("token");
        AppStartTest.post(backend, "/feed-app/v1/feed/add", "token=" + other + "&text=Morning+swim");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String mine = "Evening run " + System.nanoTime();
        AppStartTest.post(backend, "/feed-app/v1/feed/add", "tuid=" + UserSession.instance.getUserId() + "&text=" + mine);
        String feedId = backend.moments.get(0).getString("feed_id");
        AppStartTest.post(backend, "/feed-app/v1/comment/add", "token=" + other + "&feed_id=" + feedId + "&text=Great+pace");
        AppStartTest.post(backend, "/feed-app/v1/comment/add", "tuid=" + UserSession.instance.getUserId() + "&feed_id=" + feedId
                + "&text=Thanks+all");
        list.findViewById(R.id.home_tab_follow).performClick();
        idle();
        View feed = list.getCurrentFragment().getView();
        assertTrue("the feed lists the user's moment", SettingsSteps.waitFor(() -> showsText(feed, mine)));
        AppStartTest.tapOn(findText(feed, mine));
        DynamicDetailsActivity details = SettingsSteps.next(list, DynamicDetailsActivity.class);
        assertTrue("the page shows both comments", SettingsSteps.waitFor(() -> commentLike(details, "Great pace") != null
                && showsText(details.recyclerView, "Thanks all")));
        AppStartTest.tapOn(commentLike(details, "Great pace"));
        assertTrue("the comment's Like reads Liked and counts the like", SettingsSteps.waitFor(() -> likedOnce(details, "Great pace")));
        AppStartTest.viewWithText(details.recyclerView, "Thanks all").performLongClick();
        idle();
        AppStartTest.tapOn(AppStartTest.clickableWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete"));
        assertTrue("the deleted comment leaves the page", SettingsSteps.waitFor(() -> !showsText(details.recyclerView, "Thanks all")));
        AppStartTest.tapOn(details.backButton);

        AppStartTest.tapOn(findText(feed, mine));
        DynamicDetailsActivity again = SettingsSteps.next(list, DynamicDetailsActivity.class);
        assertTrue("opened again, the comment reads Liked with its like", SettingsSteps.waitFor(() -> likedOnce(again, "Great pace")));
        assertFalse("and the deleted comment stays gone", showsText(again.recyclerView, "Thanks all"));
        AppStartTest.tapOn(again.menuView);
        AppStartTest.tapOn(AppStartTest.clickableWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete"));
        assertTrue("the deleted moment's page closes", SettingsSteps.waitFor(again::isFinishing));
        List<?> loaded = DynamicFragment.FragmentCache.getInstance().hotFragment.dynamicList;
        loaded.clear();
        DynamicFragment.FragmentCache.getInstance().hotFragment.adapter.clearItems();
        DynamicFragment.FragmentCache.getInstance().hotFragment.loadData("");
        RecyclerView rows = DynamicFragment.FragmentCache.getInstance().hotFragment.recyclerView;
        assertTrue("the feed loads again", SettingsSteps.waitFor(() -> !loaded.isEmpty() && rows.getChildCount() == loaded.size()
                && showsText(feed, "Morning swim")));
        assertFalse("without the deleted moment", showsText(feed, mine));
    }

    /** The Like of the page's comment row holding text, once it shows in the list (scrolled to its end), or null. */
    private static ImageView commentLike(DynamicDetailsActivity details, String text) {
        details.recyclerView.scrollToPosition(details.adapter.getItemCount() - 1);
        View comment = AppStartTest.viewWithText(details.recyclerView, text);
        ImageView like = comment == null ? null : ((View) comment.getParent()).findViewById(R.id.comment_likes);
        return like != null && AppStartTest.onScreen(details.recyclerView).contains(AppStartTest.onScreen(like)) ? like : null;
    }

    /** Whether the page's comment row holding text shows its Like as Liked, with one like. */
    private static boolean likedOnce(DynamicDetailsActivity details, String text) {
        ImageView like = commentLike(details, text);
        return like != null && "video_follow_like_red".equals(shownPicture(like))
                && "1".equals(((TextView) ((View) like.getParent()).findViewById(R.id.likes_num)).getText().toString());
    }

    /**
     * Another user's moment posted with a video shows in the feed as a video: its cover, half the row's width, under
     * its text, with Like, Comment and Share under it; liked and its author followed from the row, the feed pulled to
     * refresh still reads no Follow and its Like shows liked (red) with the count, which a second tap takes back; liked
     * again, the moment's details page shows the video with Like, Comment and Share on its first screen, no Follow, and
     * the like, which a tap takes back; the row's Share opens the share panel, whose WhatsApp channel (the app
     * installed) hands WhatsApp the moment's words and its link.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowImagePipelineConfig.class)
    public void aVideoMomentShowsItsVideoAndItsShareChannelSharesIt() throws Exception {
        String other = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getString("token");
        AppStartTest.post(backend, "/feed-app/v1/feed/add", "token=" + other + "&text=Down+the+trail&video_url="
                + URLEncoder.encode(backend.baseUrl() + "/uploads/trail.mp4", "UTF-8") + "&video_cover_url="
                + URLEncoder.encode(ForcedReloginTest.uploaded(backend, other, 640, 360), "UTF-8") + "&video_duration=15000");
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(list.getPackageManager()).installPackage(whatsApp);
        list.findViewById(R.id.home_tab_follow).performClick();
        idle();
        RecyclerView rows = DynamicFragment.FragmentCache.getInstance().hotFragment.recyclerView;
        assertTrue("the feed lists the moment", SettingsSteps.waitFor(() -> showsText(rows, "Down the trail")));
        View row = rows.getChildAt(0);
        View video = row.findViewById(R.id.dynamic_video_item);
        Rect shown = AppStartTest.onScreen(rows);
        assertTrue("the row shows the video, half the row's width, under the text", video != null && video.isShown()
                && video.getWidth() >= row.getWidth() / 3 && video.getHeight() >= video.getWidth() / 2
                && AppStartTest.onScreen(video).top >= AppStartTest.onScreen(findText(row, "Down the trail")).bottom
                && shown.contains(AppStartTest.onScreen(video)));
        for (String word : new String[] {"Like", "Comment", "Share"}) {
            View control = AppStartTest.clickableWith(row, word);
            assertTrue(word + " shows under the video", control != null && AppStartTest.onScreen(control).top
                    >= AppStartTest.onScreen(video).bottom && AppStartTest.onScreen(control).top < shown.bottom);
        }

        // Liked and its author followed, the moment keeps both once the feed is pulled to refresh.
        AppStartTest.tapOn(AppStartTest.clickableWith(row, "Like"));
        assertTrue("a like counts up", SettingsSteps.waitFor(() -> "1".equals(likes(rows.getChildAt(0)))));
        AppStartTest.tapOn(AppStartTest.clickableWith(row, "Follow"));
        assertTrue("Follow leaves the row", SettingsSteps.waitFor(() -> !AppStartTest.showsText(rows.getChildAt(0), "Follow")));
        List<?> loaded = DynamicFragment.FragmentCache.getInstance().hotFragment.dynamicList;
        Object before = loaded.get(0);
        pullDown(rows);
        assertTrue("the pulled feed loads again", SettingsSteps.waitFor(() -> !loaded.isEmpty() && loaded.get(0) != before
                && rows.getChildCount() > 0 && AppStartTest.showsText(rows.getChildAt(0), "Down the trail")));
        assertFalse("the refreshed row shows no Follow", AppStartTest.showsText(rows.getChildAt(0), "Follow"));
        assertEquals("its Like shows liked, in red", 0xFFE53935,
                ((TextView) rows.getChildAt(0).findViewById(R.id.dynamic_likes)).getCurrentTextColor());
        assertEquals("and reads the count", "1", likes(rows.getChildAt(0)));
        AppStartTest.tapOn(AppStartTest.clickableWith(rows.getChildAt(0), "Like"));
        assertTrue("a second tap takes the like back", SettingsSteps.waitFor(() -> "0".equals(likes(rows.getChildAt(0)))));
        assertEquals("and its Like shows unliked, in dark", 0xFF263238,
                ((TextView) rows.getChildAt(0).findViewById(R.id.dynamic_likes)).getCurrentTextColor());
        AppStartTest.tapOn(AppStartTest.clickableWith(rows.getChildAt(0), "Like"));
        assertTrue("a third likes it again", SettingsSteps.waitFor(() -> "1".equals(likes(rows.getChildAt(0)))));

        // Its details page shows the video with Like, Comment and Share on the first screen.
        AppStartTest.tapOn(findText(rows.getChildAt(0), "Down the trail"));
        DynamicDetailsActivity details = SettingsSteps.next(list, DynamicDetailsActivity.class);
        assertTrue("the page shows the video's cover", SettingsSteps.waitFor(() -> details.recyclerView.getChildCount() > 0
                && details.recyclerView.getChildAt(0).findViewById(R.id.dynamic_video_item) != null
                && isLandscape(((VisibilityFrameLayout) details.recyclerView.getChildAt(0).findViewById(R.id.dynamic_video_item))
                .imageView.getDrawable())));
        View moment = details.recyclerView.getChildAt(0);
        Rect room = AppStartTest.onScreen(details.recyclerView);
        assertTrue("the video shows on the page", moment.findViewById(R.id.dynamic_video_item).getHeight() > 0
                && room.contains(AppStartTest.onScreen(moment.findViewById(R.id.dynamic_video_item))));
        for (String word : new String[] {"Like", "Comment", "Share"}) {
            View control = AppStartTest.clickableWith(moment, word);
            assertTrue(word + " shows on the first screen", control != null && room.contains(AppStartTest.onScreen(control)));
        }
        assertFalse("the followed author shows no Follow", details.followStatusView.isShown());
        assertEquals("the page reads the like", "1", likes(moment));
        AppStartTest.tapOn(AppStartTest.clickableWith(moment, "Like"));
        assertTrue("where a tap takes it back", SettingsSteps.waitFor(() -> "0".equals(likes(details.recyclerView.getChildAt(0)))));
        AppStartTest.tapOn(details.backButton);
        row = rows.getChildAt(0);

        AppStartTest.tapOn(AppStartTest.clickableWith(row, "Share"));
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Thread.sleep(500);
        AppStartTest.tapOn(((View) WatchLiveTest.readable(panel, "Whatsapp").getParent()).findViewById(R.id.img_share));
        Intent shared = shadowOf(list).getNextStartedActivity();
        assertTrue("WhatsApp gets the moment's words and link", shared != null && "com.whatsapp".equals(shared.getPackage())
                && shared.getStringExtra(Intent.EXTRA_TEXT).contains("Down the trail")
                && shared.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.videoapp.example/feed/?feed_id="
                + backend.moments.get(0).getString("feed_id")));
    }

    /** Whether the picture is wider than high (a loaded cover, not the square placeholder). */
    private static boolean isLandscape(Drawable picture) {
        return picture != null && picture.getIntrinsicWidth() > picture.getIntrinsicHeight();
    }

    /** The like count a moment's row or details header reads. */
    private static String likes(View moment) {
        return ((TextView) moment.findViewById(R.id.likes_num)).getText().toString();
    }

    /**
     * Pulls the list down from its top, as a finger refreshing it does. The list's refresh starts once its spinner has
     * settled: the host's animation runner ends a view's animation without telling the view, so the spinner is told of
     * the end here, as a device's drawing pass tells it.
     */
    private static void pullDown(View list) throws Exception {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, at[1] + 10, 0));
        for (int i = 1; i <= 10; i++) {
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 30 * i, MotionEvent.ACTION_MOVE, x,
                    at[1] + 10 + 30 * i, 0));
        }
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 330, MotionEvent.ACTION_UP, x, at[1] + 310, 0));
        idle();
        Method settled = View.class.getDeclaredMethod("onAnimationEnd");
        settled.setAccessible(true);
        ViewGroup frame = (ViewGroup) list.getParent();
        settled.invoke(frame.getChildAt(0) == list ? frame.getChildAt(1) : frame.getChildAt(0));
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs what the main thread has queued and gives the app's background threads a moment. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            AppStartTest.idle();
        }
    }

    /** The set a comment's reply names are kept in, seen as entries: removing through them drops the one last read. */
    @Test
    public void theReplyNamesEntryRemovedIsTheOneLastRead() {
        ArraySet<String> users = new ArraySet<>();
        users.add("A:");
        users.add("B:");
        MapCollections<String, String> names = new ArraySet.ElementIterator<>(users);
        Iterator<Map.Entry<String, String>> entries = names.new EntrySetView().iterator();
        entries.next();
        String second = entries.next().getKey();
        entries.remove();
        assertEquals("only the entry last read is gone", 1, users.size());
        assertFalse(users.contains(second));
    }

    /**
     * The user writes two comments on a moment that has none: one deleted, the other still shows; that one deleted
     * too, the page reads No comments yet.
     */
    @Test
    public void ofTwoNewCommentsOneDeletedLeavesTheOtherAndTheLastLeavesNoComments() throws Exception {
        String other = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data")
                .getString("token");
        String text = "Quiet lake " + System.nanoTime();
        AppStartTest.post(backend, "/feed-app/v1/feed/add", "token=" + other + "&text=" + URLEncoder.encode(text, "UTF-8"));
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        list.findViewById(R.id.home_tab_follow).performClick();
        idle();
        View feed = list.getCurrentFragment().getView();
        assertTrue("the feed lists the moment", SettingsSteps.waitFor(() -> showsText(feed, text)));
        AppStartTest.tapOn(findText(feed, text));
        DynamicDetailsActivity details = SettingsSteps.next(list, DynamicDetailsActivity.class);
        assertTrue("the moment has no comments yet", SettingsSteps.waitFor(() -> showsText(details.recyclerView, "No comments yet")));
        for (String comment : new String[] {"First light", "Calm water"}) {
            details.commentEdit.setText(comment);
            AppStartTest.tapOn(details.commentPostView);
            assertTrue(comment + " shows", SettingsSteps.waitFor(() -> showsText(details.recyclerView, comment)));
        }
        AppStartTest.viewWithText(details.recyclerView, "First light").performLongClick();
        idle();
        AppStartTest.tapOn(AppStartTest.clickableWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete"));
        assertTrue("the deleted comment leaves the page", SettingsSteps.waitFor(() -> !showsText(details.recyclerView, "First light")));
        assertTrue("the other comment still shows", showsText(details.recyclerView, "Calm water")
                && !showsText(details.recyclerView, "No comments yet"));
        AppStartTest.viewWithText(details.recyclerView, "Calm water").performLongClick();
        idle();
        AppStartTest.tapOn(AppStartTest.clickableWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete"));
        assertTrue("the last comment deleted, the page reads No comments yet", SettingsSteps.waitFor(() ->
                !showsText(details.recyclerView, "Calm water") && showsText(details.recyclerView, "No comments yet")));
    }
}
