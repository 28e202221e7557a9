/*
 * Declares the views and the bindable MinePageViewModel of the user's own basic-info layout. A
 * concrete subclass finds the views, passes them to this constructor and implements setViewModel
 * to supply the model.
 */
package com.app.live.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.app.user.personal.viewmodel.MinePageViewModel;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;

public abstract class LayoutCommonBasicInfoMineBinding extends ViewDataBinding {
  @NonNull
  public final LowMemImageView headImage;

  @NonNull
  public final RoundImageView avatarImage;

  @NonNull
  public final TextView nickText;

  @NonNull
  public final TextView accountText;

  @Bindable
  public MinePageViewModel mViewModel;

  public LayoutCommonBasicInfoMineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bgBottom, LowMemImageView headImage, RoundImageView avatarImage,
      TextView nickText, TextView accountText) {
    // The superclass is set up before the view fields are assigned. The implementation passes two
    // local fields, one per LiveData it observes.
    super(_bindingComponent, _root, _localFieldCount);
    this.headImage = headImage;
    this.avatarImage = avatarImage;
    this.nickText = nickText;
    this.accountText = accountText;
  }

  public abstract void setViewModel(@Nullable MinePageViewModel viewModel);
}
