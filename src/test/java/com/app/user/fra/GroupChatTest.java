package com.app.user.fra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.app.AppStartTest;
import com.app.letter.view.activity.GroupInviteActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.VideoListActivity;
import com.app.user.FavorActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

import app.api.SessionManager;
import app.api.UserSession;
import app.share.DeepLinkRouter;
import backend.BackendStandIn;
import com.joyinme.cheezlive.R;

/**
 * Job 27, group chats: from the groups tab I create a group with a user I follow, it is listed and
 * its row opens its chat; another user joins, my message reaches him; he leaves and the group's
 * row counts him no more.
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
        backend.im.setGroupQuota(1, 10);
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
        ((View) AppStartTest.viewWithText(root, "Guest " + annaUid).getParent()).findViewById(R.id.member_check_in).performClick();
        invite.findViewById(R.id.group_invite_btn).performClick();
        open = null;
        for (long end = System.currentTimeMillis() + 20000; open == null && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            open = shadowOf(invite).getNextStartedActivity();
        }
        assertEquals("the new group's chat opens", LetterChatAct.class.getName(), open.getComponent().getClassName());

        // The group is listed with its two members; its row opens its chat.
        String name = "Guest " + me + "'s group";
        View groups = favor.getWindow().getDecorView();
        waitFor(groups, name);
        View row = (View) AppStartTest.viewWithText(groups, name).getParent().getParent();
        assertEquals("the row counts two members", "2", ((TextView) row.findViewById(R.id.group_user_count)).getText().toString());
        row.findViewById(R.id.view_root).performClick();
        open = shadowOf(favor).getNextStartedActivity();
        assertEquals(LetterChatAct.class.getName(), open.getComponent().getClassName());
        LetterChatAct chat = Robolectric.buildActivity(LetterChatAct.class, open).setup().get();
        String gid = chat.targetUser.userId;

        // Bob joins (as his app asks); my message reaches him. (His answers reach my app, whose letter
        // dispatch drops received group messages in this product: LetterDispatcher, isCheezProduct.)
        AppStartTest.post(backend, "/igrp/2/grp/post/addmbrreq", "token=" + bob.getString("token") + "&gid=" + gid
                + "&uid=" + bobUid + "&uidtoadd=" + URLEncoder.encode("[\"" + bobUid + "\"]", "UTF-8"));
        String text = "Hello family " + System.nanoTime();
        chat.keyboardView.messageEdit.setText(text);
        chat.keyboardView.sendButton.performClick();
        String bobsMessages = "";
        for (long end = System.currentTimeMillis() + 20000; !bobsMessages.contains(text) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
            bobsMessages = AppStartTest.post(backend, "/chat/rest/getunreadmsgs", "userId=" + bobUid + "&token=im-" + bobUid);
        }
        assertTrue("my chat shows my message", AppStartTest.showsText(chat.recyclerView, text));
        assertTrue("Bob gets my message", bobsMessages.contains(text));
        JSONObject mine = new JSONObject(new JSONObject(bobsMessages).getJSONObject("data").getJSONArray("msgs")
                .getJSONObject(0).getString("content"));
        assertEquals("with my name", "Guest " + me, mine.getString("uname"));

        // Bob leaves (as his app's quit asks); the groups tab counts two members again.
        AppStartTest.post(backend, "/family/delete", "token=" + bob.getString("token") + "&uid=" + bobUid + "&gid=" + gid);
        chat.finish();
        favor.finish();
        AppStartTest.idle();
        DeepLinkRouter.Holder.INSTANCE.navigate(list, Uri.parse("cmlive://openapp/page_20"));
        groups = Robolectric.buildActivity(FavorActivity.class, shadowOf(list).getNextStartedActivity()).setup().get()
                .getWindow().getDecorView();
        waitFor(groups, name);
        row = (View) AppStartTest.viewWithText(groups, name).getParent().getParent();
        assertEquals("Bob is counted no more", "2", ((TextView) row.findViewById(R.id.group_user_count)).getText().toString());
    }

    /** Waits up to 20 seconds for a shown text under root. */
    private static void waitFor(View root, String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !AppStartTest.showsText(root, text) && System.currentTimeMillis() < end; ) {
            AppStartTest.idle();
        }
    }
}
