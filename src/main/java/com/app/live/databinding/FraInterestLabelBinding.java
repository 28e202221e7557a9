/*
 * Declares typed references to the interest-label layout's title, introduction text and recycler
 * view. It also holds a bindable InterestViewModel and a static inflate helper.
 */
package com.app.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.user.interest.InterestViewModel;
import com.app.view.TitleView;
import com.joyinme.cheezlive.R;

public abstract class FraInterestLabelBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerInterest;

  @NonNull
  public final TextView tvIntroduce;

  @NonNull
  public final TitleView viewTitle;

  /**
   * Stored by the subclass's setViewModel. getViewModel returns it as it is, or null until it is
   * set.
   */
  @Bindable
  public InterestViewModel viewModel;

  public FraInterestLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerInterest, TextView tvIntroduce, TitleView viewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerInterest = recyclerInterest;
    this.tvIntroduce = tvIntroduce;
    this.viewTitle = viewTitle;
  }

  public abstract void setViewModel(@Nullable InterestViewModel viewModel);

  @Nullable
  public InterestViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Inflates fra_interest_label with no parent and without attaching it, using the default binding
   * component. The object returned is the binding class that data binding registers for that
   * layout.
   */
  @NonNull
  public static FraInterestLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FraInterestLabelBinding>inflateInternal(inflater, R.layout.fra_interest_label, null, false,
        DataBindingUtil.getDefaultComponent());
  }
}
