/*
 * Saves a debug server host picked from a spinner. The position indexes ShareUrls.hosts, the host
 * is written under debug_server_url, and a toast says the change applies once the app's process is
 * killed and restarted.
 */
package app.setting.callback;

import android.view.View;
import android.widget.AdapterView;

import app.prefs2.PrefsCache;
import app.share.ShareUrls;
import app.util.ToastUtils;

import com.app.setting.SettingAct;

public class ServerUrlSelectListener implements AdapterView.OnItemSelectedListener {
    public final SettingAct activity;

    public ServerUrlSelectListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override 
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // isServerSelected suppresses a single selection, such as the spinner's initial one. It is
        // then cleared, so later picks are stored.
        if (!this.activity.isServerSelected) {
            PrefsCache prefsCache = PrefsCache.getInstance(this.activity);
            String domain = ShareUrls.hosts[position];
            prefsCache.editor.putString("debug_server_url", domain);
            prefsCache.put("debug_server_url", (Object) domain);
            ToastUtils.showToast(this.activity, "退出App，杀死进程后生效！", 0);
        }
        this.activity.isServerSelected = false;
    }

    @Override 
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
