/*
 * Profile-editing screen, bound to the MinePageViewModel scoped to the hosting activity, so it
 * shares that instance with the activity's other fragments. Its view is built once and cached in
 * rootView. Back first leaves the nickname editor and hides the title's save text before actually
 * navigating away. Interest taps go to the container listener, and every resume after the first
 * reloads account info.
 */
package com.app.person.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import app.person.page.listener.AccountInfoObserver;
import app.person.page.listener.EditInfoListener;

import com.app.live.databinding.FragmentEditInfoBinding;
import com.app.user.personal.fragment.MinePageContainerFragment;
import com.app.user.personal.fragment.MyAttributeBaseFragment;
import com.app.user.personal.viewmodel.MinePageViewModel;
import com.joyinme.cheezlive.R;

public class EditInfoFra extends MyAttributeBaseFragment implements View.OnClickListener {

    public MinePageViewModel viewModel;
    public FragmentEditInfoBinding binding;
    public MinePageContainerFragment.MineActionListener containerListener;
    /**
     * Cleared by the first onResume, so only later resumes, such as returning from another screen,
     * call refreshContent.
     */
    public boolean firstResume = true;
    public FragmentActivity fragmentActivity;

    public void setContainerListener(MinePageContainerFragment.MineActionListener containerListener) {
        this.containerListener = containerListener;
    }

    @Override
    public void refreshContent() {
        loadAccountInfo();
    }

    @Override
    public void refreshViewModels() {
        if (viewModel != null){
            viewModel.refresh();
        }
    }

    /**
     * Returns true only when a view has focus and the input method reports that it hid the
     * keyboard. It returns false when nothing is focused.
     */
    public boolean hideKeyboard() {
        View view = activity.getCurrentFocus();
        if (view == null)
            return false;

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager != null &&
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onCreateView uses this field for the ViewModel and lifecycle owner, so attach must
        // happen first. A host that is not a FragmentActivity throws here.
        fragmentActivity = (FragmentActivity) activity;
    }

    @Override
    public boolean onBackPressed() {
        // While the edit layout is visible, back closes the keyboard, returns to the info display,
        // hides the save text, and returns false without leaving.
        if (binding.baseInfo.getEditLayout() != null && binding.baseInfo.getEditLayout().getVisibility() == View.VISIBLE){
            hideKeyboard();
            binding.baseInfo.showInfo();
            binding.titleView.setRightTextVisibility(8);
            return false;
        }
        // Otherwise the activity handles back, and true is returned.
        activity.onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.layoutBio){
            openAboutMe();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // When the view is recreated while rootView is still set, this whole setup is skipped, so
        // the listeners and observer are registered only once.
        if (rootView == null){
            binding = FragmentEditInfoBinding.inflate(inflater);
            rootView = binding.getRoot();
            viewModel = ViewModelProviders.of(fragmentActivity).get(MinePageViewModel.class);
            binding.setViewModel(viewModel);
            binding.setLifecycleOwner(fragmentActivity);
            binding.baseInfo.attachEditor(this, new EditInfoListener(this));
            binding.titleView.setTitleText(getString(R.string.edit_infomation));
            binding.titleView.setRightText(getString(R.string.save));
            binding.titleView.setRightTextVisibility(View.GONE);
            binding.titleView.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            binding.titleView.setRightTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title's right-hand save text commits the edited nickname through the
                    // base-info view.
                    binding.baseInfo.saveNickname();
                }
            });

            binding.layoutInterestEdit.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if (containerListener != null){
                        // A tap does nothing while no container listener has been set.
                        containerListener.onInterestLabelSelected(1);
                    }
                }
            });

            // Tied to this fragment's lifecycle rather than its view, so the observer stays
            // registered until this fragment is destroyed.
            viewModel.mAccountInfoLiveData.observe(this, new AccountInfoObserver(this));
            binding.layoutEmoji.setOnClickListener(v -> openSelectEmoji());

            // The bio row uses this fragment's own onClick, which matches it by identity with
            // binding.layoutBio.
            binding.layoutBio.setOnClickListener(this);
        }
        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, the first resume after creation is skipped, and coming back later runs
        // loadAccountInfo through refreshContent.
        if (!firstResume){
            refreshContent();
        }
        firstResume = false;
    }
}
