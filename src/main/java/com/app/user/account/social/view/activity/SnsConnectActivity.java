/*
 * Shows the user's social accounts in a list, filtered by the source passed in key_source, and
 * refreshes them when the binding changes. onCreate fills the list from SocialAccountBinder, then
 * fetches bind info. Each fetch result, and each BindCallbackStub event from EventBus, is posted
 * to handler and refilled into the same list object the adapter was given. Coming back from a
 * phone or email binding screen reloads the list from the local database before the adapter's bind
 * handler sees the result. On destroy, a Listener event is posted only if the Instagram binding
 * state changed since creation.
 */
package com.app.user.account.social.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import androidx.annotation.NonNull;

import app.base.live.api.Listener;
import app.api.UserSession;
import social.bind.BindHandler;
import social.bind.SocialAccountBinder;
import social.bind.email.EmailBindHandler;
import app.user.login.social.google.GoogleLogin;
import app.user.login.social.phone.PhoneBindLogin;
import app.sns.connect.listener.SnsConnectTitleListener;
import app.net.callback.ResultCallback;
import app.db.DbManager;

import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.account.social.model.db.DBSnsAcPo;
import com.app.user.account.social.presenter.util.SocialConst.SnsName;
import com.app.user.account.social.view.BO.SnsAccountBO;
import com.app.user.account.social.view.adapter.SnsConnectAdapter;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.app.util.PermissionUtil;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class SnsConnectActivity extends BaseActivity {
    public SnsConnectAdapter adapter = null;
    public List<SnsAccountBO> accountList = null;
    public AccountInfo accountInfo = null;
    /**
     * Instagram bound state captured in onCreate, which onDestroy compares against.
     */
    public boolean instagramBound;
    public ListView listView = null;
    /**
     * Static bridge used by the posted runnables; it forwards to updateAccounts.
     */
    public static void refreshAccounts(SnsConnectActivity snsConnectActivity, Object obj) {
        snsConnectActivity.updateAccounts(obj);
    }

    public static void toggleLoading(SnsConnectActivity snsConnectActivity, boolean z) {
        // true shows the loading message, and false dismisses whatever tip is showing.
        if (z) {
            snsConnectActivity.showLoadingMessage();
        } else {
            snsConnectActivity.dismissTip();
        }
    }

    /**
     * Has no handleMessage and is used only to post runnables, which run on the looper of the
     * thread that built the activity, the main thread.
     */
    public Handler handler = new Handler() {
    };

    public ActCustomTitleLayout titleLayout = null;

    // Keeps only the accounts that the opening page's source shows
    public final List filterAccounts(List<SnsAccountBO> list) {
        // Builds a new list and never changes the input.
        ArrayList arrayList = new ArrayList();
        int i = 0;
        int source = this.source;
        // Sources 0 and 1 filter the same way: Email and Phone are dropped, and Facebook is
        // dropped too when isFacebookHidden() is true. Any source other than 0, 1 or 2 gives an
        // empty list.
        if (source == 0) {
            int i3 = 0;
            while (i3 < list.size()) {
                if (!list.get(i3).getSnsName().equals(SnsName.Email.name) && !list.get(i3).getSnsName().equals(SnsName.Phone.name) && (!CommonsSDK.isFacebookHidden() || !list.get(i3).getSnsName().equals(SnsName.Facebook.name))) {
                    arrayList.add(list.get(i3));
                }
                i3++;
            }
        } else if (1 == source) {
            while (i < list.size()) {
                if (!list.get(i).getSnsName().equals(SnsName.Phone.name) && !list.get(i).getSnsName().equals(SnsName.Email.name) && (!CommonsSDK.isFacebookHidden() || !list.get(i).getSnsName().equals(SnsName.Facebook.name))) {
                    arrayList.add(list.get(i));
                }
                i++;
            }
        } else if (2 == source) {
            // Source 2 keeps only Phone, plus Email unless the current login type is 108. Example:
            // [Instagram, Phone, Email] with login type 108 gives [Phone].
            while (i < list.size()) {
                if (list.get(i).getSnsName().equals(SnsName.Phone.name)) {
                    arrayList.add(list.get(i));
                } else if (UserSession.AccountManagerHolder.getAccountInfo().loginType.type != 108 && list.get(i).getSnsName().equals(SnsName.Email.name)) {
                    arrayList.add(list.get(i));
                }
                i++;
            }
        }
        return arrayList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For the phone and email handlers, the list is rebuilt from the local database
        // before the handler sees the result.
        BindHandler bindHandler = this.adapter.bindHandler;
        // With no active bind handler, only the base class sees the result.
        if (bindHandler != null) {
            if ((bindHandler instanceof PhoneBindLogin) || (bindHandler instanceof EmailBindHandler)) {
                ArrayList arrayList = new ArrayList();
                ArrayList accounts = DbManager.getChatDbHelper().getAccounts();
                if (accounts != null) {
                    for (int i = 0; i < accounts.size(); i++) {
                        arrayList.add(NotiShowConfig.toSnsAccountBO((DBSnsAcPo) accounts.get(i)));
                    }
                }
                List filterAccounts = filterAccounts(arrayList);
                // The list object passed to the adapter in onCreate is cleared and refilled rather
                // than replaced.
                this.accountList.clear();
                this.accountList.addAll(filterAccounts);
                this.adapter.notifyDataSetChanged();
            }
            bindHandler.onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // While isTipShowing() returns true, the back press is consumed and the screen stays open.
        if (!isTipShowing()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sns_connect);
        // Captured before any fetch, so onDestroy can tell whether this visit changed the
        // Instagram binding.
        this.instagramBound = isInstagramBound();
        this.titleLayout = (ActCustomTitleLayout) findViewById(com.ralviria.recordlib.R.id.layout_title);
        this.titleLayout.addBack().addTitleText().setTitleText(getString(R.string.me_connect_social_account));
        this.titleLayout.setOnComponentClicked(new SnsConnectTitleListener(this));
        this.listView = (ListView) findViewById(R.id.list_sns);
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, or without an intent, source stays 0.
            this.source = intent.getIntExtra("key_source", 0);
        }
        // The cloned account info is reused by every fetch from this screen.
        this.accountInfo = UserSession.AccountManagerHolder.getAccountInfo().clone();
        this.accountList = SocialAccountBinder.SingletonHolder.instance.getBoundAccounts();
        this.accountList = filterAccounts(this.accountList);
        this.adapter = new SnsConnectAdapter(this, this.accountList, this.source);
        SnsConnectAdapter snsConnectAdapter = this.adapter;
        // resultListener is handed to the adapter before the list is attached. Unlike
        // ResultListener, it also toggles loading and shows a failure toast.
        snsConnectAdapter.resultListener = this.resultListener;
        this.listView.setAdapter(snsConnectAdapter);
        // Shows the cached accounts first, then refreshes. Results go through
        // ResultListener, which handles only code 1.
        loadAccounts();
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Example: unbound at creation and bound now posts Listener(true), while no change posts
        // nothing.
        boolean isInstagramBound = isInstagramBound();
        if (isInstagramBound != this.instagramBound) {
            EventBus.getDefault().post(new Listener(isInstagramBound));
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for any BindCallbackStub event, and each one starts a
     * fresh fetch.
     */
    public void onEventMainThread(SocialAccountBinder.BindCallbackStub bindCallbackStub) {
        SocialAccountBinder.SingletonHolder.instance.fetchBindInfo(this.accountInfo, new ResultListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled here.
        if (requestCode != 0) {
            return;
        }
        if (PermissionUtil.isAnyPermissionDenied(PermissionUtil.accountPermissions)) {
            // The denied-permission dialog uses code 291. Since that is not 0, its result returns
            // early above.
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PermissionUtil.showPermissionDeniedDialog(SnsConnectActivity.this, PermissionUtil.accountPermissions, false, 291);
                }
            });
            return;
        }
        BindHandler bindHandler = this.adapter.bindHandler;
        // Only the Google handler, which asked for the accounts permission, continues binding, and then report(2, 3) is sent.
        if (bindHandler != null && (bindHandler instanceof GoogleLogin) && bindHandler != null) {
            if (bindHandler instanceof GoogleLogin) {
                bindHandler.onCancel();
            }
            BindHandler.report(2, 3);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final boolean isInstagramBound() {
        // Reads the local database directly, not the filtered list, so accounts hidden from this
        // screen still count.
        ArrayList accounts = DbManager.getChatDbHelper().getAccounts();
        boolean z = false;
        if (accounts != null && !accounts.isEmpty()) {
            for (int i = 0; i < accounts.size(); i++) {
                SnsAccountBO snsAccountBO = NotiShowConfig.toSnsAccountBO((DBSnsAcPo) accounts.get(i));
                // True when any Instagram entry has bindStatus "1". The loop does not stop early,
                // but a later entry cannot reset the result, and a null or empty table gives
                // false.
                if (snsAccountBO.getSnsName().equals(SnsName.Instagram.name) && snsAccountBO.getBindStatus().equals("1")) {
                    z = true;
                }
            }
        }
        return z;
    }

    public final void loadAccounts() {
        // Uses ResultListener, which acts only on code 1 and leaves the loading tip alone.
        SocialAccountBinder.SingletonHolder.instance.fetchBindInfo(this.accountInfo, new ResultListener(this));
    }

    public final void updateAccounts(Object obj) {
        // obj must be a List of SnsAccountBO; it is filtered by source before replacing the shown
        // entries.
        List filterAccounts = filterAccounts((List) obj);
        this.accountList.clear();
        this.accountList.addAll(filterAccounts);
        this.adapter.notifyDataSetChanged();
    }

    public static void start(Context context, int i) {
        if (context != null) {
            Intent intent = new Intent(context, SnsConnectActivity.class);
            // The source that onCreate reads back as key_source.
            intent.putExtra("key_source", i);
            if (!(context instanceof Activity)) {
                // FLAG_ACTIVITY_NEW_TASK, which is needed when starting from a
                // non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public ResultCallback resultListener = new ResultCallback() {
        @Override
        public void onResult(int i, Object obj) {
            // Results that arrive after finish() are dropped.
            if (!SnsConnectActivity.this.isFinishing()) {
                // Code 1 hides the loading tip and shows the new accounts, code 3 shows the
                // loading tip, and any other code hides it and shows the connect_failure toast.
                // All UI work is posted to handler.
                if (i == 1) {
                    SnsConnectActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            SnsConnectActivity.toggleLoading(SnsConnectActivity.this, false);
                            SnsConnectActivity.refreshAccounts(SnsConnectActivity.this, obj);
                        }
                    });
                } else if (i == 3) {
                    SnsConnectActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            SnsConnectActivity.toggleLoading(SnsConnectActivity.this, true);
                        }
                    });
                } else {
                    SnsConnectActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            SnsConnectActivity.toggleLoading(SnsConnectActivity.this, false);
                            SnsConnectActivity snsConnectActivity = SnsConnectActivity.this;
                            snsConnectActivity.showToast(snsConnectActivity.getString(R.string.connect_failure));
                        }
                    });
                }
            }
        }
    };
    /**
     * Which accounts filterAccounts keeps: 0 and 1 keep accounts that are neither phone nor email,
     * and 2 keeps phone and email. It stays 0 unless key_source sets it.
     */
    public int source;

    public static class ResultListener implements ResultCallback {
        /**
         * Strong reference to the activity; isFinishing() is checked before anything is posted.
         */
        public final SnsConnectActivity activity;

        public ResultListener(SnsConnectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(int i, Object obj) {
            if (this.activity.isFinishing()) {
                return;
            }
            // Other codes, failures included, are ignored here, so these fetches never show an
            // error.
            if (i == 1) {
                this.activity.handler.post(new ResultRunnable(this, obj));
            }
        }

        public static class ResultRunnable implements Runnable {
            public final ResultListener listener;
            /**
             * The fetch result, passed unchanged to updateAccounts when the runnable runs.
             */
            public final Object data;

            public ResultRunnable(ResultListener listener
                , Object obj) {
                this.listener = listener;
                this.data = obj;
            }

            @Override
            public void run() {
                SnsConnectActivity.refreshAccounts(this.listener.activity, this.data);
            }
        }
    }
}
