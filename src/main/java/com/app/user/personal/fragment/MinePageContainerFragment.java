/*
 * Hosts the profile area as one container view whose child fragment is swapped between the person
 * page, the poster list, interest setup, interest labels and profile editing. Child fragments get
 * actionListener and call back into it, and each show method replaces the container's child and
 * sets bottom-navigation visibility through MinePageViewModel. The view models are activity-scoped
 * and attached in onViewCreated, and the poster view model's loading and error data are handed to
 * the interest view model, so both report through the same observers. The container, the person
 * page and the view models are set in onViewCreated, so the show methods depend on it having run.
 * Back presses are resolved by whichever child is visible, usually by returning to the person
 * page.
 */
package com.app.user.personal.fragment;

import de.greenrobot.event.EventBus;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.config.AlgDataReporter;
import app.user.observer.MinePageActionObserver;
import app.user.observer.MinePageRefreshObserver;
import app.user.observer.MinePageStateObserver;
import app.user.observer.MinePageTitleObserver;
import app.prefs2.PrefsCache;
import app.alertdialog.AlertDialog2;
import com.app.live.Fragment.PersonPageFra;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.notification.NotiShowConfig;
import com.app.person.page.EditInfoFra;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.user.interest.InterestViewModel;
import com.app.user.interest.view.InterestGuideFragment;
import com.app.user.interest.view.InterestInitFragment;
import com.app.user.interest.view.InterestLabelFra;
import com.app.user.personal.viewmodel.MinePageViewModel;
import com.app.user.poster.view.PosterListFragment;
import com.app.user.poster.viewmodel.PosterViewModel;
import com.joyinme.cheezlive.R;

import app.image.AppUtils;

import picker.image.crop.core.ChatResultCallback;
import picker.image.crop.core.ImagePickerConfig;

import app.crop.CropHelper;

public class MinePageContainerFragment extends MyAttributeBaseFragment {

    /**
     * The single view group every child fragment is placed into; it stays null until onViewCreated
     * looks it up.
     */
    public ViewGroup container;
    /**
     * Created once in onViewCreated and reused by showMinePage, which most back paths lead to.
     */
    public PersonPageFra personPage;
    public PosterListFragment posterFragment;
    public InterestInitFragment interestInitFragment;
    public InterestGuideFragment interestGuideFragment;
    /**
     * Replaced with a new instance on every showInterestLabel call, unlike the lazily built
     * children.
     */
    public InterestLabelFra interestLabelFragment;
    public PosterViewModel posterViewModel;
    public MinePageViewModel mineViewModel;
    public InterestViewModel interestViewModel;

    public EditInfoFra editInfoFragment;

    /**
     * Holds the exit confirmation so its button handlers can dismiss it; either button sets it
     * back to null.
     */
    public Dialog dialog;
    /**
     * Mode from the last showInterestLabel call: on a first-load back press, 1 returns to profile
     * editing and 2 to the person page, and any other value leaves the label screen shown.
     */
    public int labelMode;
    /**
     * Image picker settings built in onViewCreated; the short video dialog and the crop result
     * handling both read it.
     */
    public ImagePickerConfig imageSelector;

    public interface MineActionListener {
        void onPosterSelected();
        void onInterestInitSelected();
        void onInfoEditSelected();
        void onShortVideoSelected();
        void onInterestLabelSelected(int mode);
    }

    /**
     * Handed to the person page, the poster list and the edit fragment, so those children drive
     * navigation inside this container.
     */
    public MineActionListener actionListener = new MineActionListener() {
        @Override
        public void onPosterSelected() {
            showPosterList();
        }

        @Override
        public void onInfoEditSelected() {
            // The edit fragment is built lazily and reused; showInfoEdit has no null check of its
            // own, so it must exist before that call.
            if (editInfoFragment == null) {
                editInfoFragment = new EditInfoFra();
                editInfoFragment.setContainerListener(actionListener);
            }
            AlgDataReporter.postLmFunction(150601);
            showInfoEdit();
        }

        @Override
        public void onShortVideoSelected() {
            showShortVideoDialog();
        }

        @Override
        public void onInterestLabelSelected(int mode) {
            showInterestLabel(mode);
        }

        @Override
        public void onInterestInitSelected() {
            showInterestInit();
        }
    };

    /**
     * Static accessors let the observer classes reach this fragment's members from outside it.
     */
    public static void deliverMessage(MinePageContainerFragment fragment, String message) {
        fragment.showToast(message);
    }

    public static InterestInitFragment interestInitFragmentOf(MinePageContainerFragment fragment) {
        return fragment.interestInitFragment;
    }

    public static FragmentActivity hostActivityOf(MinePageContainerFragment fragment) {
        return (FragmentActivity) fragment.activity;
    }

    public static MinePageViewModel mineViewModelOf(MinePageContainerFragment fragment) {
        return fragment.mineViewModel;
    }

    /**
     * Reloads the account from the server (skipped while a load is running) and then refreshes the
     * person page.
     */
    @Override
    public void refreshContent() {
        loadAccountInfo();
        if (personPage != null) {
            personPage.refreshContent();
        }
    }

    @Override
    public void refreshViewModels() {
        if (mineViewModel != null) {
            mineViewModel.refresh();
        }
        if (posterViewModel != null) {
            posterViewModel.refresh();
        }
    }

    public void showShortVideoDialog() {
        // Taps that AppUtils.isRapidClick800 reports as too quick are dropped.
        if (AppUtils.isRapidClick800()) {
            return;
        }

        Dialog dialog = NotiShowConfig.createChangeHeadDialog((FragmentActivity) activity, imageSelector, true, new ResultCallback() {
            @Override
            public void onResult(int type, final Object data) {
                // Only result type 1 opens the recorder; every other result is ignored here.
                if (type == 1) {
                    ShortVideoRecorderActivity.launch(hostActivityOf(MinePageContainerFragment.this), 4, 5);
                }
            }
        });
        dialog.show();
    }

    public void showInterestInit() {
        // Built once; a selection in it opens the exit confirmation, passing the selected index as
        // the save type.
        if (interestInitFragment == null) {
            interestInitFragment = new InterestInitFragment();
            interestInitFragment.setListener(new InterestInitFragment.OnSelectListener() {
                @Override
                public void onSelect(int interestAt) {
                    showExitConfirm(interestAt);
                }
            });
        }
        // commitAllowingStateLoss lets the swap happen even after the state has been saved, at the
        // cost that the change can be lost if that state is restored.
        getChildFragmentManager().beginTransaction().replace(container.getId(),
                interestInitFragment, "interest_init").commitAllowingStateLoss();
        setBottomNavVisible(false);
    }

    public void showPosterList() {
        if (posterFragment == null) {
            posterFragment = new PosterListFragment();
            posterFragment.setContainerListener(actionListener);
        }
        // Selection is cleared each time the list is shown, so a previous pick does not carry
        // over.
        posterFragment.clearSelection();
        getChildFragmentManager().beginTransaction().replace(container.getId(),
                posterFragment, "poster").commitAllowingStateLoss();
        setBottomNavVisible(false);
    }

    public final void showMinePage() {
        // Uses the same "mine" tag as the initial add in onViewCreated.
        getChildFragmentManager().beginTransaction().replace(container.getId(),
                personPage, "mine").commitAllowingStateLoss();
        setBottomNavVisible(true);
    }

    public final void showInfoEdit() {
        getChildFragmentManager().beginTransaction().replace(container.getId(),
                editInfoFragment, "info_edit").commitAllowingStateLoss();
        setBottomNavVisible(false);
    }

    public void showInterestLabel(int mode) {
        labelMode = mode;
        AlgDataReporter.postLmFunction(151702);
        // A fresh instance each call, so nothing from an earlier label screen is reused.
        interestLabelFragment = new InterestLabelFra();
        getChildFragmentManager().beginTransaction().replace(container.getId(),
                interestLabelFragment, "interest_edit").commitAllowingStateLoss();
        setBottomNavVisible(false);
    }

    /**
     * type reaches interestViewModel.saveInterests only on Yes; the callers pass the selected
     * index, 3 from the interest setup back press and 2 from the label back press.
     */
    public void showExitConfirm(final int type) {
        AlertDialog2.Builder builder = new AlertDialog2.Builder((FragmentActivity) activity);
        builder.setMessage(R.string.interest_init_exit);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                dialog = null;
                interestViewModel.saveInterests(type);
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                dialog = null;
            }
        });
        // The field is set before showing, so both button handlers can dismiss this dialog through
        // it.
        this.dialog = builder.create();
        this.dialog.show();
    }

    /**
     * No effect until mineViewModel is attached in onViewCreated.
     */
    public final void setBottomNavVisible(boolean show) {
        if (mineViewModel != null) {
            mineViewModel.mShowBottomNav.setValue(show);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only successful results with request code 127 or 128 are passed to CropHelper;
        // everything else ends at super.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 127
                    || requestCode == 128) {
                CropHelper.handleCropResult(new ChatResultCallback() {
                    @Override
                    public void onCropped(Uri resultUri) {
                        // A cropped image is uploaded as the poster.
                        posterViewModel.uploadPosterImage(resultUri);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onPicked(Uri url) {
                        // A picked image is uploaded directly only when cropping is off; with
                        // cropping on, the upload waits for onCropped.
                        if (imageSelector != null && !imageSelector.needCrop) {
                            posterViewModel.uploadPosterImage(url);
                        }
                    }

                    @Override
                    public void startForResult(Intent intent, int requestCode) {
                        // CropHelper starts its crop screen from this fragment, so the result
                        // returns to this onActivityResult.
                        startActivityForResult(intent, requestCode);
                    }

                    @Override
                    public ImagePickerConfig getPickerConfig() {
                        return imageSelector;
                    }

                    @Override
                    public void onError(String path) {

                    }
                }, requestCode, resultCode, resultData);


            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Children are checked in a fixed order and the first visible one handles the press; false
        // is returned when none of them is visible, leaving the press to the caller.
        boolean isHandled = false;
        if (posterFragment != null && posterFragment.isVisible()) {
            isHandled = true;
            // While canLoadMore is true the press submits the sort order instead of leaving;
            // otherwise it returns to the person page.
            if (posterFragment.canLoadMore()) {
                posterFragment.submitSortOrder();
            } else {
                showMinePage();
            }
        } else if (interestInitFragment != null && interestInitFragment.isVisible()) {
            isHandled = true;
            // The first back press on first load clears the flag and returns to the person page;
            // later presses ask interestViewModel.back() and show the exit confirmation with type
            // 3 when it returns true.
            if (interestInitFragment.firstLoad) {
                interestInitFragment.firstLoad = false;
                showMinePage();
            } else if (interestViewModel.back()) {
                showExitConfirm(3);
            }

        } else if (interestLabelFragment != null && interestLabelFragment.isVisible()) {
            isHandled = true;
            // Same first-load pattern as interest setup, but the destination depends on labelMode,
            // and later presses always show the exit confirmation with type 2.
            if (interestLabelFragment.firstLoad) {
                interestLabelFragment.firstLoad = false;
                if (labelMode == 1) {
                    showInfoEdit();
                } else if (labelMode == 2) {
                    showMinePage();
                }
            } else {
                showExitConfirm(2);
            }
        } else if (interestGuideFragment != null && interestGuideFragment.isVisible()) {
            isHandled = true;
            showMinePage();
        } else if (editInfoFragment != null && editInfoFragment.isVisible()) {
            isHandled = true;
            showMinePage();
        }
        // Runs after every back press, whether or not it was handled.
        if (mineViewModel != null) {
            mineViewModel.refresh();
        }
        return isHandled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated root is kept, so returning to this fragment reuses the same view tree
        // instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_mine_page, container,
                    false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the EventBus registration made in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With EventBus's main-thread naming convention, each posted NormalVidInfo arrives here on the
     * main thread and is uploaded as a video poster.
     */
    public void onEventMainThread(NormalVidInfo data) {
        if (posterViewModel != null) {
            posterViewModel.uploadVideoPoster(data);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);

        // The picker asks for a 720 by 1280 ratio and output size.
        imageSelector = new ImagePickerConfig((FragmentActivity) activity);
        imageSelector.aspectX = 720;
        imageSelector.aspectY = 1280;
        imageSelector.outputX = 720;
        imageSelector.outputY = 1280;


        PrefsCache.getInstance(AppState.getAppContext()).isEditInitInterest();

        container = rootView.findViewById(R.id.container_mine);
        personPage = PersonPageFra.newInstance(1);
        personPage.setContainerListener(actionListener);
        // The person page is added rather than replaced, as the first child in the empty
        // container.
        getChildFragmentManager().beginTransaction().add(container.getId(),
                personPage, "mine").commitAllowingStateLoss();

        // Scoped to the activity, so other fragments in the same activity get the same instances.
        posterViewModel = ViewModelProviders.of((FragmentActivity) activity).get(PosterViewModel.class);
        mineViewModel = ViewModelProviders.of((FragmentActivity) activity).get(MinePageViewModel.class);
        interestViewModel = ViewModelProviders.of((FragmentActivity) activity).get(InterestViewModel.class);
        // The interest view model reuses the poster view model's loading and error data, so the
        // observers below report both.
        interestViewModel.setLoading(posterViewModel.loading);
        interestViewModel.setMessage(posterViewModel.errorMessage);
        // Observers use the activity as lifecycle owner, so they stay active for the activity's
        // lifetime, not this fragment's view.
        posterViewModel.loading.observe((FragmentActivity) activity, new MinePageStateObserver(this));
        posterViewModel.errorMessage.observe((FragmentActivity) activity, new MinePageTitleObserver(this));
        posterViewModel.updateSucceeded.observe((FragmentActivity) activity, new MinePageRefreshObserver(this));
        interestViewModel.jumpPosition.observe((FragmentActivity) activity, new MinePageActionObserver(this));

        // The initial refresh runs only once the view models are attached.
        refreshViewModels();
    }

}
