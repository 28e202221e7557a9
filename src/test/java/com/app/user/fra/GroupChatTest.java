package com.app.user.fra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.activity.GroupInviteActivity;
import com.app.letter.view.activity.GroupMemeberListActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.VideoListActivity;
import com.app.live.activity.WatchLiveTest;
import com.app.setting.SettingsSteps;
import com.app.user.FavorActivity;
import com.app.user.task.CheckInTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import app.alertdialog.AlertDialog2;
import app.api.SessionManager;
import app.api.UserSession;
import app.share.DeepLinkRouter;
import backend.BackendStandIn;
import com.joyinme.cheezlive.R;

/**
 * Group chats: from the groups tab I create a group with a user I follow; in the chat that
 * opens my message shows and reaches her; the group is listed and its row opens its chat; another
 * user joins and leaves, and the group's row counts him no more; the group's info lists its members
 * (the invite and member rows show faces beside names, the invite page's search its word, the member-limit row
 * and a member's Manage theirs); Manage makes a member an admin, in her own app too, and removes a member while
 * the group stays; my Disband ends the group for its members; and in a group Anna makes with me, its Report lists its
 * four reasons readably and sends the one I tap, and my Leave group asks whether I leave, and confirmed, takes me out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
public class GroupChatTest {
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
    public void signOut() throws Exception {
        AppStartTest.signOut();
    }

    @Test
    public void iCreateAGroupChatInItAndAMemberLeaves() throws Exception {
        JSONObject anna = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String annaUid = anna.getJSONObject("user").getJSONObject("user_info").getString("uid");
        JSONObject bob = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String bobUid = bob.getJSONObject("user").getJSONObject("user_info").getString("uid");
        backend.im.setGroupQuota(1, 10, 5);
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String me = UserSession.instance.getUserInfo().uid;
        AppStartTest.post(backend, "/follow/following", "token=" + SessionManager.INSTANCE.getToken() + "&open_id=" + annaUid);
        while (shadowOf(list).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }

        // The groups tab (deep link 20) offers to create a group; I pick whom I follow and send.
        DeepLinkRouter.Holder.INSTANCE.navigate(list, Uri.parse("cmlive://openapp/page_20"));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(FavorActivity.class.getName(), open.getComponent().getClassName());
        FavorActivity favor = Robolectric.buildActivity(FavorActivity.class, open).setup().get();
        View create = favor.groupFragment.getCreateFamView();
        for (long end = System.currentTimeMillis() + 20000; (!create.isShown() || favor.groupFragment.famInfo == null)
                && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        create.performClick();
        open = shadowOf(favor).getNextStartedActivity();
        assertEquals(GroupInviteActivity.class.getName(), open.getComponent().getClassName());
        GroupInviteActivity invite = Robolectric.buildActivity(GroupInviteActivity.class, open).setup().get();
        View root = invite.getWindow().getDecorView();
        waitFor(root, "Guest " + annaUid);
        TextView invited = AppStartTest.viewWithText(root, "Guest " + annaUid);
        AppStartTest.faceBeside(((View) invited.getParent().getParent()).findViewById(R.id.group_invite_avater), invited);
        View page = invited;
        while (page.findViewById(R.id.invite_content) == null) {
            page = (View) page.getParent();
        }
        TextView search = page.findViewById(R.id.invite_content);
        assertTrue("the invite page's search reads its word at a finger's size", search.isShown()
                && invite.getString(R.string.label_invite_search_layout).equals(String.valueOf(search.getHint()))
                && search.getHeight() >= 48 * search.getResources().getDisplayMetrics().density);
        // Her row's check reads Select, and Selected once tapped.
        WatchLiveTest.showsWord(viewIn(root, "Guest " + annaUid, R.id.member_check_in), R.drawable.group_unselect);
        ((View) AppStartTest.viewWithText(root, "Guest " + annaUid).getParent()).findViewById(R.id.member_check_in).performClick();
        AppStartTest.idle();
        WatchLiveTest.showsWord(viewIn(root, "Guest " + annaUid, R.id.member_check_in), R.drawable.group_select);
        invite.findViewById(R.id.group_invite_btn).performClick();
        open = null;
        for (long end = System.currentTimeMillis() + 20000; open == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            open = shadowOf(invite).getNextStartedActivity();
        }
        assertEquals("the new group's chat opens", LetterChatAct.class.getName(), open.getComponent().getClassName());

        // In the chat Create opened, my message shows and reaches Anna, with my name. (Answers reach my app,
        // whose letter dispatch drops received group messages in this product: LetterDispatcher, isCheezProduct.)
        LetterChatAct chat = Robolectric.buildActivity(LetterChatAct.class, open).setup().get();
        String gid = chat.targetUser.userId;
        String text = "Hello family " + System.nanoTime();
        chat.keyboardView.messageEdit.setText(text);
        chat.keyboardView.sendButton.performClick();
        String annasMessages = "";
        for (long end = System.currentTimeMillis() + 20000; !annasMessages.contains(text) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            annasMessages += AppStartTest.post(backend, "/chat/rest/getunreadmsgs", "userId=" + annaUid + "&token=im-" + annaUid);
        }
        assertTrue("my chat shows my message", AppStartTest.showsText(chat.recyclerView, text));
        assertTrue("Anna gets my message with my name", annasMessages.contains(text) && annasMessages.contains("Guest " + me));

        // The group is listed with its two members; its row opens its chat.
        String name = "Guest " + me + "'s group";
        View groups = favor.getWindow().getDecorView();
        waitFor(groups, name);
        View row = (View) AppStartTest.viewWithText(groups, name).getParent().getParent();
        assertEquals("the row counts two members", "2", ((TextView) row.findViewById(R.id.group_user_count)).getText().toString());
        row.findViewById(R.id.view_root).performClick();
        assertEquals(LetterChatAct.class.getName(), shadowOf(favor).getNextStartedActivity().getComponent().getClassName());

        // Bob joins (as his app asks) and leaves (as his app's quit asks); the groups tab counts two again.
        AppStartTest.post(backend, "/igrp/2/grp/post/addmbrreq", "token=" + bob.getString("token") + "&gid=" + gid
                + "&uid=" + bobUid + "&uidtoadd=" + URLEncoder.encode("[\"" + bobUid + "\"]", "UTF-8"));
        AppStartTest.post(backend, "/family/delete", "token=" + bob.getString("token") + "&uid=" + bobUid + "&gid=" + gid);
        favor.finish();
        AppStartTest.idle();
        DeepLinkRouter.Holder.INSTANCE.navigate(list, Uri.parse("cmlive://openapp/page_20"));
        groups = Robolectric.buildActivity(FavorActivity.class, shadowOf(list).getNextStartedActivity()).setup().get()
                .getWindow().getDecorView();
        waitFor(groups, name);
        row = (View) AppStartTest.viewWithText(groups, name).getParent().getParent();
        assertEquals("Bob is counted no more", "2", ((TextView) row.findViewById(R.id.group_user_count)).getText().toString());
        AppStartTest.post(backend, "/igrp/2/grp/post/addmbrreq", "token=" + bob.getString("token") + "&gid=" + gid
                + "&uid=" + bobUid + "&uidtoadd=" + URLEncoder.encode("[\"" + bobUid + "\"]", "UTF-8")); // Bob joins again

        // The chat's settings open the group's info; its members entry lists the members.
        AppStartTest.clickableWith(chat.getWindow().getDecorView(), chat.getString(R.string.letter_chat_settings)).performClick();
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, shadowOf(chat).getNextStartedActivity())
                .setup().get();
        for (long end = System.currentTimeMillis() + 20000; info.adapter.getCount() == 0 && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        // Its Back and Edit read their words; Pin to top reads Off, and On once tapped.
        WatchLiveTest.showsWord(info.leftButton, wordOf(info.leftButton, R.drawable.new_anchor_back_black,
                R.drawable.new_anchor_back_white, R.drawable.placeholder_back));
        WatchLiveTest.showsWord(info.editButton, wordOf(info.editButton, R.drawable.mine_editor_black, R.drawable.mine_editor_white));
        String pin = info.getString(R.string.switch_fam_top);
        for (int i = 0; !AppStartTest.showsText(info.listView, pin) && i < info.listView.getCount(); i++) {
            info.listView.setSelection(i); // scrolled down to the switches
            AppStartTest.idle();
        }
        View top = viewIn(info.listView, pin, R.id.img_info_top);
        WatchLiveTest.showsWord(top, R.drawable.check_off);
        AppStartTest.tapOn(top);
        for (long end = System.currentTimeMillis() + 20000; wordOf(top) != R.drawable.check_on && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            top = viewIn(info.listView, pin, R.id.img_info_top);
        }
        WatchLiveTest.showsWord(top, R.drawable.check_on);
        // The member-limit row reads its word over the limit.
        String limit = info.getString(R.string.label_group_member_limit);
        for (int i = 0; WatchLiveTest.readable(info.listView, limit) == null && i < info.listView.getCount(); i++) {
            info.listView.setSelection(i);
            AppStartTest.idle();
        }
        assertTrue("the member-limit row reads its word over the limit", WatchLiveTest.readable(info.listView, limit) != null
                && "10".equals(((TextView) viewIn(info.listView, limit, R.id.txt_mbr_count)).getText().toString()));
        rowOf(info, R.id.layout_info_member).performClick();
        View members = Robolectric.buildActivity(GroupMemeberListActivity.class, shadowOf(info).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        waitFor(members, "Guest " + annaUid);
        assertTrue("the members are listed", AppStartTest.showsText(members, "Guest " + annaUid)
                && AppStartTest.showsText(members, "Guest " + me));
        TextView member = AppStartTest.viewWithText(members, "Guest " + annaUid);
        View memberRow = (View) member.getParent().getParent();
        AppStartTest.faceBeside(memberRow.findViewById(R.id.layout_member_user_avater), member);
        assertFalse("no main group: no main group's face", memberRow.findViewById(R.id.img_member_main_icon).isShown());
        View follow = viewIn(members, "Guest " + annaUid, R.id.img_member_user_follow);
        WatchLiveTest.showsWord(follow, wordOf(follow, R.drawable.follow, R.drawable.red_message));
        // I own the group: Anna's row offers Manage (Admin, Remove member).
        WatchLiveTest.showsWord(viewIn(members, "Guest " + annaUid, R.id.img_member_user_set), R.drawable.group_member_manage);

        // Anna's Manage makes her an admin: the list pulled down (read again, as her own app reads it) shows her
        // under Admin, and Bob, who joined again. Bob's Manage removes him; my groups tab still lists our group, of
        // two.
        manage(members, "Guest " + annaUid, R.string.group_admin, R.string.admin_added);
        PullToRefreshListView memberList = members.findViewById(R.id.group_momber_listview);
        pullDown(memberList);
        View annasRow = (View) AppStartTest.viewWithText(members, "Guest " + annaUid).getParent().getParent();
        TextView admins = AppStartTest.viewWithText(members, info.getString(R.string.group_admin));
        assertTrue("Anna stands under Admin", admins != null && AppStartTest.onScreen(admins).bottom <= AppStartTest.onScreen(annasRow).top);
        for (int i = 0; !fullyShown(members, "Guest " + bobUid) && i < memberList.getRefreshableView().getCount(); i++) {
            memberList.getRefreshableView().setSelection(i); // scrolled down to Bob
            AppStartTest.idle();
        }
        assertTrue("Bob, who joined again, is listed", fullyShown(members, "Guest " + bobUid));
        manage(members, "Guest " + bobUid, R.string.group_delete_member, R.string.member_removed);
        assertFalse("Bob is gone", AppStartTest.showsText(members, "Guest " + bobUid));
        DeepLinkRouter.Holder.INSTANCE.navigate(list, Uri.parse("cmlive://openapp/page_20"));
        groups = Robolectric.buildActivity(FavorActivity.class, shadowOf(list).getNextStartedActivity()).setup().get()
                .getWindow().getDecorView();
        waitFor(groups, name);
        row = AppStartTest.showsText(groups, name) ? (View) AppStartTest.viewWithText(groups, name).getParent().getParent() : null;
        assertTrue("my groups tab keeps the group, of two", row != null
                && "2".equals(((TextView) row.findViewById(R.id.group_user_count)).getText().toString()));

        // My Disband (confirmed) ends the group for Anna too.
        rowOf(info, R.id.tv_info_dismiss).performClick();
        ((AlertDialog2) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (long end = System.currentTimeMillis() + 20000; !info.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("Anna's groups hold it no more", !AppStartTest.post(backend, "/igrp/1/grp/get/list", "token="
                + anna.getString("token") + "&uid=" + annaUid).contains(gid));
    }

    /**
     * In a group Anna makes with me, its Report lists its four reasons, one under another, each read on its sheet, and
     * sends the one I tap; my Leave group asks whether I leave, and confirmed, takes me out.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void iReportAndLeaveAGroupAnnaMakesWithMe() throws Exception {
        JSONObject anna = new JSONObject(AppStartTest.post(backend, "/sns/deviceLogin", "pwd=")).getJSONObject("data");
        String annaUid = anna.getJSONObject("user").getJSONObject("user_info").getString("uid");
        backend.im.setGroupQuota(1, 10, 5);
        VideoListActivity list = AppStartTest.startHome(backend);
        AppStartTest.signInAsVisitor();
        String me = UserSession.instance.getUserInfo().uid;
        while (shadowOf(list).getNextStartedActivity() != null) {
            AppStartTest.idle();
        }

        // Anna makes a group with me (as her app asks). Its row in my groups tab opens its chat, whose settings show
        // its info.
        String hers = "Anna's circle " + System.nanoTime();
        AppStartTest.post(backend, "/igrp/1/grp/post/create", "token=" + anna.getString("token") + "&uid=" + annaUid
                + "&name=" + URLEncoder.encode(hers, "UTF-8") + "&desc=&mbrs=" + URLEncoder.encode("[\"" + me + "\"]", "UTF-8"));
        DeepLinkRouter.Holder.INSTANCE.navigate(list, Uri.parse("cmlive://openapp/page_20"));
        FavorActivity mine = Robolectric.buildActivity(FavorActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(mine.getWindow().getDecorView(), hers);
        ((View) AppStartTest.viewWithText(mine.getWindow().getDecorView(), hers).getParent().getParent())
                .findViewById(R.id.view_root).performClick();
        LetterChatAct herChat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        AppStartTest.clickableWith(herChat.getWindow().getDecorView(), herChat.getString(R.string.letter_chat_settings)).performClick();
        GroupInfoActivity herInfo = Robolectric.buildActivity(GroupInfoActivity.class, shadowOf(herChat).getNextStartedActivity())
                .setup().get();
        String leave = herInfo.getString(R.string.group_quit);
        for (long end = System.currentTimeMillis() + 20000; herInfo.adapter.getCount() == 0 && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        // Her group's Report lists its four reasons, one under another, each read on its sheet at a finger's size; the
        // one I tap is sent and confirmed.
        AppStartTest.tapOn(herInfo.editButton);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View above = null;
        for (int reason : new int[] {R.string.report_dialog_item_17, R.string.report_dialog_item_18,
                R.string.report_dialog_item_19, R.string.report_dialog_item_20}) {
            View shown = WatchLiveTest.readable(sheet, herInfo.getString(reason));
            assertTrue(herInfo.getString(reason) + " stands under the one before, finger-sized", shown != null
                    && (above == null || AppStartTest.onScreen(above).bottom <= AppStartTest.onScreen(shown).top)
                    && shown.getHeight() >= 48 * shown.getResources().getDisplayMetrics().density);
            above = shown;
        }
        CheckInTest.readsOnItsOwn(sheet);
        AppStartTest.tapOn(WatchLiveTest.readable(sheet, herInfo.getString(R.string.report_dialog_item_18)));
        assertTrue("the reason tapped is sent", SettingsSteps.waitFor(() -> backend.posted.containsKey("/igrp/1/grp/post/complain")));
        assertEquals(herInfo.getString(R.string.report_dialog_item_18), backend.posted.get("/igrp/1/grp/post/complain").get("content"));
        assertTrue("the report is confirmed", SettingsSteps.waitFor(() -> herInfo.getString(R.string.report_submit)
                .equals(ShadowToast.getTextOfLatestToast())));
        // My Leave group asks whether I leave, and confirmed, her group holds me no more.
        for (int i = 0; AppStartTest.clickableWith(herInfo.listView, leave) == null && i < herInfo.listView.getCount(); i++) {
            herInfo.listView.setSelection(i); // scrolled down to Leave group
            AppStartTest.idle();
        }
        AppStartTest.tapOn(AppStartTest.clickableWith(herInfo.listView, leave));
        AlertDialog2 ask = (AlertDialog2) ShadowDialog.getLatestDialog();
        assertTrue("Leave group asks whether I leave", ask.isShowing()
                && AppStartTest.showsText(ask.getWindow().getDecorView(), "Leave this group?"));
        AppStartTest.tapOn(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        for (long end = System.currentTimeMillis() + 20000; !herInfo.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertTrue("the group's info closes", herInfo.isFinishing());
        // My groups tab, opened again, lists her group no more once it has loaded.
        DeepLinkRouter.Holder.INSTANCE.navigate(list, Uri.parse("cmlive://openapp/page_20"));
        FavorActivity left = Robolectric.buildActivity(FavorActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        SettingsSteps.waitFor(() -> !left.groupFragment.progressBar.isShown());
        assertFalse("her group holds me no more", AppStartTest.showsText(left.getWindow().getDecorView(), hers));
    }

    /** Whether the member's row shows with its Manage whole. */
    private static boolean fullyShown(View members, String member) {
        Rect seen = new Rect();
        View set = AppStartTest.showsText(members, member) ? viewIn(members, member, R.id.img_member_user_set) : null;
        return set != null && set.getGlobalVisibleRect(seen) && seen.height() == set.getHeight();
    }

    /** Drags the list down from its top, as a finger does (again while it first scrolls up), and lets it load. */
    private static void pullDown(PullToRefreshListView list) throws InterruptedException {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        boolean pulled = false;
        for (int drag = 0; !pulled && drag < 5; drag++) {
            long now = SystemClock.uptimeMillis();
            for (int i = 0; i <= 10; i++) {
                list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN
                        : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, at[0] + list.getWidth() / 2f, at[1] + 10 + 30 * i, 0));
            }
            pulled = list.isRefreshing();
            AppStartTest.idle();
        }
        assertTrue("the list loads", pulled);
        for (long end = System.currentTimeMillis() + 20000; list.isRefreshing() && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
    }

    /** Taps the member's Manage and its entry, and waits for the toast that tells it done. */
    private static void manage(View members, String member, int entry, int done) throws Exception {
        AppStartTest.tapOn(viewIn(members, member, R.id.img_member_user_set));
        AppStartTest.clickableWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                members.getContext().getString(entry)).performClick();
        for (long end = System.currentTimeMillis() + 20000; !members.getContext().getString(done)
                .equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
        assertEquals(members.getContext().getString(done), ShadowToast.getTextOfLatestToast());
    }

    /** The view with id in the group info page's rows, binding the row that holds it. */
    private static View rowOf(GroupInfoActivity info, int id) {
        for (int i = 0; i < info.adapter.getCount(); i++) {
            View row = info.adapter.getView(i, null, info.listView).findViewById(id);
            if (row != null && row.getVisibility() == View.VISIBLE) {
                return row;
            }
        }
        return null;
    }

    /** The view with id in the row (the nearest parent) that shows text. */
    private static View viewIn(View root, String text, int id) {
        View row = AppStartTest.viewWithText(root, text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    /** The picture the image view shows, asserted to be one of words. */
    private static int wordOf(View image, int... words) {
        int shown = wordOf(image);
        assertTrue("it shows one of its pictures", java.util.Arrays.stream(words).anyMatch(word -> word == shown));
        return shown;
    }

    /** The picture the image view shows. */
    private static int wordOf(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Waits up to 20 seconds for a shown text under root. */
    private static void waitFor(View root, String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(root, text) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
    }
}
