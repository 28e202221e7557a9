/*
 * Hosts one list screen that shows either visitor history or share history, chosen by a
 * serializable "page_type" extra. The two static starters put that extra on the intent. onCreate
 * reads the extra and throws if it is absent. It then sets the left title to match and adds a
 * MsgVisitListFra tagged "visit", passing the same type under "page_type" in its arguments. The
 * menu hooks inflate a menu and consume the settings item.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.letter.view.fragment.MsgVisitListFra;
import com.app.live.activity.BaseActivity;
import com.joyinme.cheezlive.R;

public class MsgVisitListActivity extends BaseActivity {

    /**
     * Set once in onCreate from the launching intent; it is non-null once onCreate returns
     * normally, because a null value throws first.
     */
    public MsgVisitListFra.PageType pageType;

    /**
     * Both starters differ only in the enum they store under "page_type"; that key must match the
     * one onCreate reads, or the screen throws on creation.
     */
    public static void startVisitList(Activity activity) {
        Intent intent = new Intent(activity, MsgVisitListActivity.class);
        intent.putExtra("page_type", MsgVisitListFra.PageType.VISIT);
        activity.startActivity(intent);
    }

    public static void startShareList(Activity activity) {
        Intent intent = new Intent(activity, MsgVisitListActivity.class);
        intent.putExtra("page_type", MsgVisitListFra.PageType.SHARE);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_visit);

        // getSerializableExtra gives null when the key is missing, for example when the activity
        // is launched without one of the starters; the check below turns that into an exception
        // that stops creation.
        pageType = (MsgVisitListFra.PageType) getIntent().getSerializableExtra("page_type");
        if (pageType == null) {
            throw new IllegalArgumentException("bad PAGE_TYPE param");
        }

        // The default centre title and right slot are hidden; the left title view shows the page
        // name instead.
        findViewById(R.id.title_text).setVisibility(View.GONE);
        findViewById(R.id.title_right).setVisibility(View.GONE);

        // Back
        findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView)findViewById(R.id.title_left);
        title.setVisibility(View.VISIBLE);
        // An enum value other than VISIT or SHARE keeps the text from the layout.
        if (pageType == MsgVisitListFra.PageType.VISIT) {
            title.setText(R.string.msg_visitor_history);
        } else if (pageType == MsgVisitListFra.PageType.SHARE) {
            title.setText(R.string.msg_share_history);
        }

        Fragment fraVisit = new MsgVisitListFra();
        Bundle argument = new Bundle();
        // Any type other than VISIT is passed on as SHARE, so the fragment only receives one of
        // these two values.
        if (pageType == MsgVisitListFra.PageType.VISIT)
            argument.putSerializable("page_type", MsgVisitListFra.PageType.VISIT);
        else
            argument.putSerializable("page_type", MsgVisitListFra.PageType.SHARE);
        fraVisit.setArguments(argument);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(com.facebook.R.id.content, fraVisit, "visit");
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // price of the transaction possibly not surviving a restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_favor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true marks the settings item as handled with no further action; other
            // items go to the base class.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
