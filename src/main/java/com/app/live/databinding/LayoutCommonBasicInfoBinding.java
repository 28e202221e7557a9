/*
 * Declares the views of a basic-info layout and a bindable OtherPageViewModel. A concrete subclass
 * finds the views, passes them to this constructor and implements setViewModel. The view fields
 * are final, so each view is fixed once the binding is built, while mViewModel can be replaced
 * later.
 */
package com.app.live.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.app.user.other.viewmodel.OtherPageViewModel;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;

public abstract class LayoutCommonBasicInfoBinding extends ViewDataBinding {
  @NonNull
  public final LowMemImageView headImage;

  @NonNull
  public final RoundImageView avatarImage;

  @NonNull
  public final TextView nickText;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final FrameLayout contentFrame;

  /** The bio row, hidden when the user has no signature. */
  @NonNull
  public final View bioLayout;

  @Bindable
  public OtherPageViewModel mViewModel;

  public LayoutCommonBasicInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgBottom, LowMemImageView headImage, RoundImageView avatarImage, TextView nickText,
      TextView accountText, FrameLayout contentFrame, View bioLayout) {
    // The superclass must be set up first. _localFieldCount sets how many observed fields the
    // binding can track; the implementation passes two.
    super(_bindingComponent, _root, _localFieldCount);
    this.headImage = headImage;
    this.avatarImage = avatarImage;
    this.nickText = nickText;
    this.accountText = accountText;
    this.contentFrame = contentFrame;
    this.bioLayout = bioLayout;
  }

  public abstract void setViewModel(@Nullable OtherPageViewModel viewModel);
}
