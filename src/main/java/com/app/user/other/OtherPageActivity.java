/*
 * Hosts a user profile. It picks one of two modes by comparing the USER_ID extra with the session
 * user id. For the user's own profile it creates an image picker and three activity-scoped view
 * models, then swaps several fragments in one container. Child fragments navigate through
 * containerCallback, and onBackPressed walks back to the mine page. For another user it hosts a
 * single OtherPageFragment given the user id and optional DynamicBean. Crop and pick results are
 * passed to posterViewModel for upload.
 */
package com.app.user.other;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import app.api.UserSession;
import app.user.other.listener.OtherActivityLoadingObserver;
import app.user.other.listener.OtherActivityRefreshObserver;
import app.user.other.listener.OtherActivityStatusObserver;
import app.config.AlgDataReporter;
import app.net.callback.ResultCallback;
import app.alertdialog.AlertDialog2;

import com.app.follow.bean.DynamicBean;
import com.app.live.Fragment.PersonPageFra;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoListActivity;
import com.app.notification.NotiShowConfig;
import com.app.person.page.EditInfoFra;
import com.app.user.interest.InterestViewModel;
import com.app.user.interest.view.InterestLabelFra;
import com.app.user.personal.fragment.MinePageContainerFragment;
import com.app.user.personal.viewmodel.MinePageViewModel;
import com.app.user.poster.view.PosterListFragment;
import com.app.user.poster.viewmodel.PosterViewModel;
import com.joyinme.cheezlive.R;

import app.image.AppUtils;

import picker.image.crop.core.ChatResultCallback;
import picker.image.crop.core.ImagePickerConfig;

import app.crop.CropHelper;

public class OtherPageActivity extends BaseActivity {

    public String userId;
    public DynamicBean dynamicBean;
    /**
     * True only when the intent's user id equals the session user id. Only then are the picker,
     * the view models and the own-profile fragments created.
     */
    public boolean isSelf = false;

    public MinePageViewModel minePageViewModel;
    public PosterViewModel posterViewModel;
    public InterestViewModel interestViewModel;

    public AlertDialog2 confirmDialog;

    /**
     * Stays null when viewing another user.
     */
    public ImagePickerConfig imagePicker;

    /**
     * Decides where back goes after interest editing: 1 returns to info edit and 2 refreshes and
     * returns to the mine page. Any other value only clears showEdit.
     */
    public int pageType = 2;
    public PersonPageFra minePageFragment;
    public PosterListFragment posterFragment;
    public EditInfoFra infoEditFragment;
    /**
     * Unlike the poster and info-edit fragments, this one is recreated on every showInterestEdit.
     */
    public InterestLabelFra interestFragment;

    /**
     * Created only when viewing another user.
     */
    public OtherPageFragment otherPageFragment;

    public static InterestLabelFra getInterestFragment(OtherPageActivity activity) {
        return activity.interestFragment;
    }

    public static MinePageViewModel getMinePageViewModel(OtherPageActivity activity) {
        return activity.minePageViewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_page);

        Intent intent = getIntent();
        userId = intent.getStringExtra("USER_ID");
        dynamicBean = (DynamicBean) intent.getSerializableExtra("DYNAMIC_BEAN");


        // TextUtils.equals treats two nulls as equal and a null against a non-null id as unequal,
        // so a missing extra does not throw here.
        if (TextUtils.equals(userId, UserSession.instance.getUserId())) {
            isSelf = true;

            imagePicker = new ImagePickerConfig(this);
            // The crop aspect is 720:1280, which is 9:16 portrait, and the output is 720 by 1280
            // pixels.
            imagePicker.aspectX = 720;
            imagePicker.aspectY = 1280;
            imagePicker.outputX = 720;
            imagePicker.outputY = 1280;

            // ViewModelProviders.of(this) scopes these to the activity, so a child fragment asking
            // for the same class through this activity gets the same instance.
            minePageViewModel = ViewModelProviders.of(this).get(MinePageViewModel.class);
            posterViewModel = ViewModelProviders.of(this).get(PosterViewModel.class);
            interestViewModel = ViewModelProviders.of(this).get(InterestViewModel.class);
            // posterViewModel is obtained first because its loading and errorMessage are passed
            // into interestViewModel here.
            interestViewModel.setLoading(posterViewModel.loading);
            interestViewModel.setMessage(posterViewModel.errorMessage);


            // All three observers are tied to the activity lifecycle and stop delivering once it
            // is destroyed.
            interestViewModel.jumpPosition.observe(this, new OtherActivityStatusObserver(this));
            interestViewModel.loading.observe(this, new OtherActivityLoadingObserver(this));
            posterViewModel.updateSucceeded.observe(this, new OtherActivityRefreshObserver(this));

            minePageFragment = PersonPageFra.newInstance(2);
            // containerCallback is a field initializer, so it already exists when onCreate runs.
            minePageFragment.setContainerListener(containerCallback);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container_other_page, minePageFragment, "mine")
                    .commitAllowingStateLoss();

            showMineFragment();
        } else {
            isSelf = false;
            // The branches differ only in the bean argument. Its key is "dynamic_bean" in lower
            // case, the name OtherPageFragment reads, not the intent's "DYNAMIC_BEAN".
            if (dynamicBean == null) {
                OtherPageFragment fragment = new OtherPageFragment();
                Bundle args = new Bundle();
                args.putString("USER_ID", userId);
                args.putBoolean("IS_SELF", isSelf);
                fragment.setArguments(args);
                otherPageFragment = fragment;
            } else {
                OtherPageFragment fragment = new OtherPageFragment();
                Bundle args = new Bundle();
                args.putString("USER_ID", userId);
                args.putBoolean("IS_SELF", isSelf);
                args.putSerializable("dynamic_bean", dynamicBean);
                fragment.setArguments(args);
                otherPageFragment = fragment;
            }
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // but such a transaction can be lost if the activity is restored.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_other_page, otherPageFragment, "otherpage")
                    .commitAllowingStateLoss();
        }
    }

    public final void showMineFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_other_page, minePageFragment, "mine")
                .commitAllowingStateLoss();
    }


    /**
     * Child fragments receive this callback through setContainerListener, and each choice replaces
     * the single container's content.
     */
    public MinePageContainerFragment.MineActionListener containerCallback = new MinePageContainerFragment.MineActionListener() {

        @Override
        public void onShortVideoSelected() {
            showRecorder();
        }

        @Override
        public void onPosterSelected() {
            // Created once and reused. clearSelection resets it on every visit.
            if (posterFragment == null) {
                posterFragment = new PosterListFragment();
                posterFragment.setContainerListener(containerCallback);
            }

            posterFragment.clearSelection();

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_other_page, posterFragment, "poster")
                    .commitAllowingStateLoss();
        }

        @Override
        public void onInfoEditSelected() {
            // Also created once. showInfoEdit relies on this field being non-null.
            if (infoEditFragment == null) {
                infoEditFragment = new EditInfoFra();
                infoEditFragment.setContainerListener(containerCallback);
            }
            AlgDataReporter.postLmFunction(150601);

            showInfoEdit();
        }

        @Override
        public void onInterestInitSelected() {
            showInterestEdit();
        }

        @Override
        public void onInterestLabelSelected(int type) {
            // Stored so that onBackPressed knows where to return after interest editing.
            pageType = type;
            showInterestEdit();
        }
    };

    public final void showInterestEdit() {
        AlgDataReporter.postLmFunction(151702);

        // A fresh instance each time, so nothing from an earlier visit, such as showEdit, carries
        // over.
        interestFragment = new InterestLabelFra();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_other_page, interestFragment, "interest_edit")
                .commitAllowingStateLoss();
    }

    public final void showInfoEdit() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_other_page, infoEditFragment, "info_edit")
                .commitAllowingStateLoss();
    }

    /**
     * Taps that AppUtils.isRapidClick800 reports as rapid repeats are dropped. Only result type 1
     * from the head dialog launches the recorder.
     */
    public void showRecorder() {
        if (!AppUtils.isRapidClick800()){
            NotiShowConfig.createChangeHeadDialog(this, imagePicker,
                    true, new ResultCallback() {
                @Override
                public void onResult(int type, Object obj) {
                    if (type == 1) {
                        ShortVideoRecorderActivity.launch(OtherPageActivity.this,
                                4, 5);
                    }
                }
            }).show();
        }
    }

    /**
     * The dialog is kept in confirmDialog so both button handlers can dismiss and clear it. Yes
     * saves interests with the given type, while No only closes the dialog.
     */
    public void showExitConfirm(final int type) {
        AlertDialog2.Builder builder = new AlertDialog2.Builder(this);
        builder.setMessage(R.string.interest_init_exit);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.dismiss();
                confirmDialog = null;

                interestViewModel.saveInterests(type);
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.dismiss();
                confirmDialog = null;
            }
        });
        confirmDialog = builder.create();
        confirmDialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Both request codes go to CropHelper. It may start a follow-up activity through
                // startForResult, whose result comes back through this same method.
                case 127:
                case 128:
                    CropHelper.handleCropResult(new ChatResultCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void startForResult(Intent intent, int code) {
                            startActivityForResult(intent, code);
                        }

                        @Override
                        public void onError(String msg) {
                        }

                        @Override
                        public ImagePickerConfig getPickerConfig() {
                            return imagePicker;
                        }

                        @Override
                        public void onCropped(Uri path) {
                            posterViewModel.uploadPosterImage(path);
                        }

                        @Override
                        public void onPicked(Uri path) {
                            // A picked image is uploaded here only when no crop is needed.
                            // Otherwise the upload waits for onCropped, so one image is not
                            // uploaded twice.
                            if (imagePicker != null && !imagePicker.needCrop) {
                                posterViewModel.uploadPosterImage(path);
                            }
                        }
                    }, requestCode, resultCode, data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The checks run in order: poster, info edit, interest. Only when none of these is visible
     * does the activity handle back normally.
     */
    @Override
    public void onBackPressed() {
        if (posterFragment != null && posterFragment.isVisible()) {
            // While canLoadMore is true, back submits the sort order instead of leaving the poster
            // list.
            if (posterFragment.canLoadMore()) {
                posterFragment.submitSortOrder();
            } else {
                showMineFragment();
            }
        } else if (infoEditFragment != null && infoEditFragment.isVisible()) {
            showMineFragment();
        } else if (interestFragment != null && interestFragment.isVisible()) {
            // If showEdit is false, back asks before leaving and saves with type 2 on confirm. If
            // it is true, the flag is cleared and pageType chooses the return page.
            if (!interestFragment.showEdit) {
                showExitConfirm(2);
            } else {
                interestFragment.showEdit = false;
                if (pageType == 1) {
                    showInfoEdit();
                } else if (pageType == 2) {
                    minePageViewModel.refresh();
                    showMineFragment();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opening one's own id from VideoListActivity does nothing. A null bean leads to the fragment
     * path without a bean.
     */
    public static void start(Context context, String userId, DynamicBean dynamicBean) {
        if (context instanceof VideoListActivity && TextUtils.equals(userId, UserSession.instance.getUserId())) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("USER_ID", userId);
        intent.putExtra("DYNAMIC_BEAN", dynamicBean);
        intent.setClass(context, OtherPageActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, String userId) {
        // Opening one's own id from inside an OtherPageActivity does nothing.
        if (context instanceof OtherPageActivity && TextUtils.equals(userId, UserSession.instance.getUserId())) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("USER_ID", userId);
        intent.setClass(context, OtherPageActivity.class);
        context.startActivity(intent);
    }
}
