/*
 * Declares typed references to the select-tags layout's tag views and its included title binding,
 * filled in by the implementing subclass. There are no bindable variables.
 */
package com.app.live.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.user.tag.view.AddTagLayout;

public abstract class ActivitySelectTagsBinding extends ViewDataBinding {
  @NonNull
  public final AddTagLayout addTagLayout;

  @NonNull
  public final RecyclerView recommendTagRecyclerView;

  @NonNull
  public final RecyclerView selectTagRecyclerView;

  @NonNull
  public final LayoutTitleBinding layoutTitle;

  /**
   * Keeps fields for four of the seven views passed in: the add-tag layout, both recycler views
   * and the title binding. setContainedBinding links the title layout's binding to this one so
   * they invalidate and execute together.
   */
  public ActivitySelectTagsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AddTagLayout addTagLayout, View recommendTagDivider, Group recommendTagFlowGroup,
      RecyclerView recommendTagRecyclerView, TextView recommendTagTipView,
      RecyclerView selectTagRecyclerView, LayoutTitleBinding layoutTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addTagLayout = addTagLayout;
    this.recommendTagRecyclerView = recommendTagRecyclerView;
    this.selectTagRecyclerView = selectTagRecyclerView;
    this.layoutTitle = layoutTitle;
    setContainedBinding(this.layoutTitle);
  }
}
