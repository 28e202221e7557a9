/*
 * Holds the views of a photo post section, keeping bgPhoto, rootLayout and photoRecycler as final
 * fields for callers to reach. A concrete subclass finds the views and passes them in. Unlike the
 * basic-info bindings, it declares no model field, only the abstract setViewModel.
 */
package com.app.live.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.user.personal.viewmodel.MinePageViewModel;

public abstract class LayoutCommonPostBinding extends ViewDataBinding {
  @NonNull
  public final View bgPhoto;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView photoRecycler;

  public LayoutCommonPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgPhoto, ConstraintLayout rootLayout, View linePhoto, RecyclerView photoRecycler,
      TextView titlePhoto) {
    // The superclass is set up first; the implementation passes zero local fields because it
    // observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.bgPhoto = bgPhoto;
    this.rootLayout = rootLayout;
    this.photoRecycler = photoRecycler;
  }

  public abstract void setViewModel(@Nullable MinePageViewModel viewModel);
}
