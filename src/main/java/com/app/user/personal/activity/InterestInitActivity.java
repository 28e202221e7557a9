/*
 * Hosts the first-run interest picker fragment and routes its outcome through an activity-scoped
 * InterestViewModel. onCreate installs fresh loading and message LiveData on the view model before
 * observing them and jumpPosition, then shows the fragment. The exit dialog opens from the
 * fragment's select listener or from back. When confirmed, it calls saveInterests with the source
 * code the dialog was opened with.
 */
package com.app.user.personal.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import app.user.personal.listener.InterestInitLoadingObserver;
import app.user.personal.listener.InterestInitResultObserver;
import app.user.personal.listener.InterestInitTextObserver;
import app.alertdialog.AlertDialog2;

import com.app.live.activity.BaseActivity;
import com.app.user.interest.InterestViewModel;
import com.app.user.interest.view.InterestInitFragment;
import com.joyinme.cheezlive.R;

public class InterestInitActivity extends BaseActivity {
    //初始化入口
    public int fromSource;
    public Dialog exitDialog;
    public InterestInitFragment initFragment;
    public InterestViewModel viewModel;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_init);
        viewModel = ViewModelProviders.of(this).get(InterestViewModel.class);
        // These must be set before the observe calls below, which read the loading and message
        // fields.
        viewModel.setLoading(new MutableLiveData<Boolean>());
        viewModel.setMessage(new MutableLiveData<String>());
        viewModel.loading.observe(this, new InterestInitLoadingObserver(this));
        viewModel.message.observe(this, new InterestInitTextObserver(this));
        viewModel.jumpPosition.observe(this, new InterestInitResultObserver(this));
        showInitFragment();
        // Launch source written by start; 2 when the intent carries none.
        fromSource = getIntent().getIntExtra("FROM", 2);
    }

    @Override public void onBackPressed() {
        if (initFragment != null && initFragment.isVisible()) {
            // On first load, back simply closes the screen. Later, back is first offered to the
            // view model, and the exit dialog opens with source 3 only when back() returns true.
            if (initFragment.firstLoad) {
                initFragment.firstLoad = false;
                finish();
            } else {
                if (viewModel.back()) {
                    showExitDialog(3);
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    public void showExitDialog(int from) {
        AlertDialog2.Builder builder = new AlertDialog2.Builder(this);
        builder.setMessage(R.string.interest_init_exit);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // The field is cleared after dismissing, so a later call builds a new dialog; only
                // the yes button saves.
                exitDialog.dismiss();
                exitDialog = null;
                viewModel.saveInterests(from);
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                exitDialog.dismiss();
                exitDialog = null;
            }
        });
        exitDialog = builder.create();
        exitDialog.show();
    }

    public static InterestInitFragment getInitFragment(InterestInitActivity activity) {
        return activity.initFragment;
    }

    public void showInitFragment() {
        // The fragment and its listener are created once and reused on later calls, and replace
        // swaps the fragment into fra_layout under the tag "interest_guide".
        // commitAllowingStateLoss lets the commit run even after state is saved, and the change is
        // then lost on restore.
        if (initFragment == null) {
            initFragment = new InterestInitFragment();
            initFragment.setListener(new InterestInitFragment.OnSelectListener() {
                @Override public void onSelect(int from) {
                    showExitDialog(from);
                }
            });
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fra_layout, initFragment,
                        "interest_guide")
                .commitAllowingStateLoss();
    }

    public static void start(Context context, int fromSource) {
        Intent intent = new Intent();
        intent.setClass(context, InterestInitActivity.class);
        intent.putExtra("FROM", fromSource);
        context.startActivity(intent);
    }
}
