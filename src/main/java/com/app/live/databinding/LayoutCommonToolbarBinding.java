/*
 * Declares the toolbar's seven views and a bindable OtherPageViewModel for a concrete subclass to
 * supply. Each view comes through the constructor into a final field, so a binding's views never
 * change after construction. The model is the only replaceable state, and callers provide it
 * through the abstract setViewModel.
 */
package com.app.live.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.app.user.other.viewmodel.OtherPageViewModel;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;

public abstract class LayoutCommonToolbarBinding extends ViewDataBinding {
  @NonNull
  public final LowMemImageView backImage;

  @NonNull
  public final LowMemImageView shareImage;

  @NonNull
  public final LowMemImageView moreImage;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LowMemImageView menuImage;

  @NonNull
  public final RoundImageView avatarImage;

  @NonNull
  public final View titleBar;

  @Bindable
  public OtherPageViewModel mViewModel;

  public LayoutCommonToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LowMemImageView backImage, LowMemImageView shareImage, LowMemImageView moreImage,
      FrameLayout contentFrame, LowMemImageView menuImage, RoundImageView avatarImage,
      View titleBar) {
    // The superclass must be set up before the final view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.shareImage = shareImage;
    this.moreImage = moreImage;
    this.contentFrame = contentFrame;
    this.menuImage = menuImage;
    this.avatarImage = avatarImage;
    this.titleBar = titleBar;
  }

  public abstract void setViewModel(@Nullable OtherPageViewModel viewModel);
}
