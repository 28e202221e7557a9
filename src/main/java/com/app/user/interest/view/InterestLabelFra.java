/*
 * Builds the edit-interests screen: a title bar with back and Save buttons, an introduction line
 * that ends in an inline image, and a vertical list of interest categories drawn by
 * InterListFirstAdapter. It uses the activity-scoped InterestViewModel, starts loading interests
 * when the root view is first built, and Save calls saveInterests(2). The adapter gets the view
 * model's interestList and submitting LiveData so rows can write selections back. Observers tied
 * to this fragment react to changes in both, reaching the adapter, view model and binding through
 * the static accessors.
 */
package com.app.user.interest.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.user.interest.listeners.InterestLabelColorObserver;
import app.user.interest.listeners.InterestLabelObserver;

import com.app.live.databinding.FraInterestLabelBinding;
import com.app.user.InterestBean;
import com.app.user.fra.BaseFra;
import com.app.user.interest.InterestViewModel;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class InterestLabelFra extends BaseFra {

    public FraInterestLabelBinding binding;
    public InterestViewModel viewModel;
    public FragmentActivity activity;
    public boolean firstLoad = true;
    public boolean showEdit;
    public InterListFirstAdapter adapter;
    public List<InterestBean> beans = new ArrayList<>();

    /**
     * These accessors are read by observers built with this fragment and return null until the
     * root view is first built.
     */
    public static InterListFirstAdapter adapterOf(InterestLabelFra fra) {
        return fra.adapter;
    }

    public static InterestViewModel viewModelOf(InterestLabelFra fra) {
        return fra.viewModel;
    }

    public static FraInterestLabelBinding bindingOf(InterestLabelFra fra) {
        return fra.binding;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This is reassigned on every call, so the back lambda uses the fragment's current
        // activity.
        activity = getActivity();
        if (rootView == null) {
            binding = FraInterestLabelBinding.inflate(inflater);
            rootView = binding.getRoot();
            viewModel = ViewModelProviders.of(activity).get(InterestViewModel.class);
            // Loading happens only on the first build here, whereas InterestInitFragment reloads
            // on every onCreateView.
            viewModel.loadInterests();

            binding.viewTitle.setTitleText(R.string.title_edit);
            binding.viewTitle.setLeftOnClickListener(v -> {
                activity.onBackPressed();
            });
            binding.viewTitle.setRightTextVisibility(View.VISIBLE);
            binding.viewTitle.setRightText(R.string.save);
            binding.viewTitle.setRightTextOnClickListener(v -> viewModel.saveInterests(2));


            // The trailing space is a placeholder character for the image. For example, text
            // "Pick" becomes "Pick " with length 5, and the span covers index 4 to 5, which is
            // that space.
            SpannableString ss = new SpannableString(getString(R.string.interest_introduce) + " ");
            //向这个Sting插入图片
            int index = ss.length();
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.image_interest);//创建图片
            // A Drawable starts with empty bounds and would draw nothing inside the span, so it is
            // sized to its intrinsic width and height.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            ss.setSpan(imageSpan, index - 1, index, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.tvIntroduce.setText(ss);

            LinearLayoutManager llm = new LinearLayoutManager(activity);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            binding.recyclerInterest.setLayoutManager(llm);
            // beans is still empty at this point. The adapter also receives both LiveData objects,
            // so its rows act on the view model's data.
            adapter = new InterListFirstAdapter(activity,beans, viewModel.interestList, viewModel.submitting);
            binding.recyclerInterest.setAdapter(adapter);

            binding.setViewModel(viewModel);
            // Unlike InterestInitFragment, the owner here is the fragment, so these observers are
            // removed when the fragment is destroyed.
            binding.setLifecycleOwner(this);
            binding.getViewModel().interestList.observe(this, new InterestLabelObserver(this));

            binding.getViewModel().submitting.observe(this, new InterestLabelColorObserver(this));

            // Save starts disabled and shown in grey (#999999) when the view is first built.
            binding.viewTitle.setRightTextEnable(false);
            binding.viewTitle.setRightTextColor(Color.parseColor("#999999"));
        }
        return rootView;
    }
}
