package com.app.user.account.social.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.net.callback.ResultCallback;
import app.sns.email.listener.SnsSettingDialog;
import app.user.login.social.google.GoogleLogin;
import app.user.login.social.phone.PhoneBindLogin;
import app.user.login.social.twitter.TwitterLogin;
import social.bind.BindHandler;
import social.bind.email.EmailBindHandler;
import social.bind.facebook.FacebookBindHandler;
import social.bind.instagram.InstagramBindHandler;

import com.app.live.activity.BaseActivity;
import com.app.user.account.social.presenter.util.SocialConst.SnsName;
import com.app.user.account.social.view.BO.SnsAccountBO;
import com.joyinme.cheezlive.R;

import java.util.List;

/**
 * Rows of the linked-accounts page: one network each, with the bound account's name. Tapping a
 * bound row opens SnsSettingDialog (disconnect, privacy); tapping an unbound one starts binding
 * through that network's handler, kept in bindHandler for the page's results.
 */
public class SnsConnectAdapter extends BaseAdapter {
    public final BaseActivity activity;
    public final List<SnsAccountBO> accounts;
    /** Where the page was opened from; 2 is the phone and email page. */
    public final int source;
    /** The handler of the row tapped last; the page passes activity and permission results to it. */
    public BindHandler bindHandler;
    /** Gets every bind result (3 started, 1 done, other codes failed). */
    public ResultCallback resultListener;

    public SnsConnectAdapter(BaseActivity activity, List<SnsAccountBO> accounts, int source) {
        this.activity = activity;
        this.accounts = accounts;
        this.source = source;
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public SnsAccountBO getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_sns_connect, parent, false);
        }
        final SnsAccountBO account = getItem(position);
        final boolean bound = "1".equals(account.getBindStatus());
        ((TextView) convertView.findViewById(R.id.txt_sns_name)).setText(account.getSnsName());
        ((TextView) convertView.findViewById(R.id.txt_sns_user)).setText(bound ? account.getUserName() : "");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindHandler = createHandler(account.getSnsName());
                if (bindHandler == null) {
                    return;
                }
                if (bound) {
                    new SnsSettingDialog(activity, account, bindHandler, resultListener, false);
                } else {
                    // Each handler's onCancel starts its network's sign-in for the binding.
                    bindHandler.onCancel();
                }
            }
        });
        return convertView;
    }

    /** The bind handler of a network, or null for one this page cannot bind. */
    public BindHandler createHandler(String snsName) {
        if (SnsName.Facebook.name.equals(snsName)) {
            return new FacebookBindHandler(activity, 1, resultListener);
        } else if (SnsName.Instagram.name.equals(snsName)) {
            return new InstagramBindHandler(activity, resultListener);
        } else if (SnsName.Twitter.name.equals(snsName)) {
            return new TwitterLogin(activity, resultListener);
        } else if (SnsName.YouTube.name.equals(snsName)) {
            return new GoogleLogin(activity, resultListener);
        } else if (SnsName.Phone.name.equals(snsName)) {
            return new PhoneBindLogin(activity, resultListener);
        } else if (SnsName.Email.name.equals(snsName)) {
            EmailBindHandler handler = new EmailBindHandler(activity);
            handler.listener = resultListener;
            return handler;
        }
        return null;
    }
}
