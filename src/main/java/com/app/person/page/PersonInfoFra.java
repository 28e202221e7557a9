/*
 * Profile info page: the fragment inflates its binding once, shares an activity-scoped
 * MinePageViewModel and shows the about-me text, the emojis and the interest groups. onCreateView
 * wires the edit button, the interest list and the emoji row. It also registers observers on the
 * view model's interest, aboutMe and emojiList data, with the activity as lifecycle owner.
 * bindAccountInfo later fills those views from an AccountInfo, so it needs onCreateView to have
 * run first. Edit requests go out through editListener, cast to PersonInfoCallback, to that
 * callback fragment's containerListener.
 */
package com.app.person.page;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.UserSession;
import app.live.minepage.listener.PersonInfoCallback;
import app.person.gift.bean.IndexPage;
import app.person.info.listener.InterestDialog;
import app.person.page.listener.EmojiListObserver;
import app.person.page.listener.PersonInfoEditObserver;
import app.person.page.listener.PersonInfoRefreshListener;
import app.person.page.listener.PersonInfoTextObserver;

import com.app.live.databinding.FraPersonPageInfoBinding;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.personal.adapter.ShowEmojiAdapter;
import com.app.user.personal.fragment.MyAttributeBaseFragment;
import com.app.user.personal.viewmodel.MinePageViewModel;
import com.joyinme.cheezlive.R;

import java.util.List;

public class PersonInfoFra extends MyAttributeBaseFragment {
    public FraPersonPageInfoBinding binding;
    public MinePageViewModel viewModel;
    /**
     * Starts as true but is overwritten from the IS_SELF argument in onCreateView.
     */
    public boolean isSelf = true;
    /**
     * The attaching activity cast to FragmentActivity, used as the view-model scope and as the
     * lifecycle owner of every observer.
     */
    public FragmentActivity activity11;
    public ShowEmojiAdapter emojiAdapter;
    /**
     * The account from the last bindAccountInfo call; showInterestDialog reads its interests when
     * not editing, so it is null until the first bind.
     */
    public AccountInfo accountInfo;

    public EditListener editListener;


    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }


    /**
     * Declares no methods; the click handlers cast the listener to PersonInfoCallback, so any
     * other implementation fails that cast.
     */
    public interface EditListener {
    }

    /**
     * Stores IS_SELF in the arguments that onCreateView reads without a null check, so the page
     * must be built here or given the same bundle.
     */
    public static PersonInfoFra newInstance3(
            boolean isSelf
    ) {
        PersonInfoFra fragment = new PersonInfoFra();
        Bundle args = new Bundle();
        args.putBoolean("IS_SELF", isSelf);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity11 = (FragmentActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and observer registration happen once per instance; later calls return the
        // same root, so observers are never added twice.
        if (rootView == null) {
            binding = FraPersonPageInfoBinding.inflate(inflater);
            rootView = binding.getRoot();

            isSelf = getArguments().getBoolean("IS_SELF");
            // Scoped to the activity, so this fragment shares one MinePageViewModel with anything
            // else that asks that activity's provider for it.
            viewModel = ViewModelProviders.of(activity11).get(MinePageViewModel.class);

            binding.setViewModel(viewModel);
            binding.setLifecycleOwner(activity11);

            // The self-only actions and the edit button show only on the owner's own page.
            if (isSelf) binding.selfAction.setVisibility(View.VISIBLE);
            else binding.selfAction.setVisibility(View.GONE);
            binding.editButton.setVisibility(isSelf ? View.VISIBLE : View.GONE);
            binding.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does nothing unless a listener is set and its fragment has a container
                    // listener.
                    if (editListener != null && ((PersonInfoCallback) editListener).fragment.containerListener != null) {
                        ((PersonInfoCallback) editListener).fragment.containerListener.onInfoEditSelected();
                    }
                }
            });

            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            binding.interestList.setLayoutManager(manager);
            // The first grid comes from the logged-in session account's interests; bindAccountInfo
            // later replaces it with the bound account's.
            List<IndexPage> pages = NotiShowConfig.buildInterestGrid(
                    UserSession.AccountManagerHolder.getInterestList(), activity
            );
            interLineAdapter = new InterLineAdapter(getContext(), pages);
            binding.interestList.setAdapter(interLineAdapter);
            interLineAdapter.setListener(new PersonInfoRefreshListener(this));
            // With the activity as owner, these observers stay active for the activity's whole
            // life, not just this fragment's view.
            viewModel.interest.observe(activity11, new PersonInfoEditObserver(this));

            viewModel.aboutMe.observe(activity11, new PersonInfoTextObserver(this));

            binding.emojiRecycler.setLayoutManager(new LinearLayoutManager(activity11, LinearLayoutManager.HORIZONTAL, false));
            emojiAdapter = new ShowEmojiAdapter();
            binding.emojiRecycler.setAdapter(emojiAdapter);
            viewModel.emojiList.observe(activity11, new EmojiListObserver(this));
        }
        return rootView;
    }

    public InterLineAdapter interLineAdapter;

    public InterestDialog interestDialog;

    /**
     * isEdit picks the interest source: true uses the logged-in session account, false uses the
     * account from bindAccountInfo. The action listener is assigned after show(). edit() closes
     * the dialog only when an editListener exists, then asks the container to open label selection
     * with argument 2.
     */
    public final void showInterestDialog(boolean isEdit) {
        interestDialog = new InterestDialog(activity, R.style.Dialog_Interest,
                isEdit ? UserSession.AccountManagerHolder.getAccountInfo().interestList : this.accountInfo.interestList,
                isEdit);
        interestDialog.show();
        interestDialog.adapter = new InterestDialog.OnInterestActionListener() {

            @Override
            public void onExit() {
                interestDialog.dismiss();
            }

            @Override
            public void edit() {
                if (editListener == null) return;
                interestDialog.dismiss();
                if (((PersonInfoCallback) editListener).fragment.containerListener != null) {
                    ((PersonInfoCallback) editListener).fragment.containerListener.onInterestLabelSelected(2);
                }
            }
        };

    }


    /**
     * Must run after onCreateView because it writes into binding. An empty sign shows the
     * placeholder string. A null emoji list leaves the emoji row as it is, an empty one shows the
     * hint, and a non-empty one goes to the adapter. The interest hint appears when the built grid
     * is empty, and the adapter gets the grid in every case.
     */
    public void bindAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        String content = TextUtils.isEmpty(accountInfo.sign) ? activity11.getString(R.string.tv_info_desc_sign_no) : accountInfo.sign;
        binding.descText.setText(content);
        List<String> emojiList = this.accountInfo.emojiList;
        if (null != emojiList) {
            if (emojiList.size() == 0) {
                binding.emojiHintText.setVisibility(View.VISIBLE);
                binding.emojiHintText.setTextColor(activity.getResources().getColor(R.color.home_country_bar_indicator));
                binding.emojiHintText.setText(activity.getString(R.string.tv_info_desc_sign_no));
            } else {
                if (emojiAdapter != null) {
                    emojiAdapter.setEmojis(emojiList);
                }
            }
        }

        List<IndexPage> pages = NotiShowConfig.buildInterestGrid(
                this.accountInfo.interestList, activity
        );
        if (pages.size() == 0) {
            binding.interestHintText.setVisibility(View.VISIBLE);
            binding.interestHintText.setTextColor(activity.getResources().getColor(R.color.home_country_bar_indicator));
            binding.interestHintText.setText(activity.getString(R.string.tv_info_desc_sign_no));
        }
        if (interLineAdapter != null) {
            interLineAdapter.updateItems(pages);
        }
    }
}
