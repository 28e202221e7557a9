/*
 * Binds the select-tags layout, which has no variables or expressions of its own. Its work is
 * mapping eight view slots and forwarding invalidation, pending checks, the lifecycle owner and
 * binding runs to the included title layout. mDirtyFlags uses bit 0 for title changes and bit 1
 * for a full invalidation.
 */
package com.app.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.joyinme.cheezlive.R;

public class ActivitySelectTagsBindingImpl extends ActivitySelectTagsBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Sets up eight slots: 0 is the root, 1 is the included layout_title, and 2 to 7 are the views
    // listed by id below.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(0, new String[] {"layout_title"}, new int[] {1}, new int[] {R.layout.layout_title});
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.select_tag_recyclerview, 2);
    sViewsWithIds.put(R.id.recommend_tag_tip_layout, 3);
    sViewsWithIds.put(R.id.recommend_tag_divider, 4);
    sViewsWithIds.put(R.id.recommend_tag_flow_group, 5);
    sViewsWithIds.put(R.id.recommend_tag_recyclerview, 6);
    sViewsWithIds.put(R.id.add_tag_layout, 7);
  }
  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public ActivitySelectTagsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ActivitySelectTagsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There is 1 observed local field, the title binding, which onFieldChange handles as id 0.
    super(bindingComponent, root, 1
        , (com.app.user.tag.view.AddTagLayout) bindings[7]
        , (android.view.View) bindings[4]
        , (androidx.constraintlayout.widget.Group) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (com.app.live.databinding.LayoutTitleBinding) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 1 marks a full invalidation. The title binding is invalidated as well so that both
        // rebind.
        mDirtyFlags = 0x2L;
    }
    layoutTitle.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reports pending work when either this binding or the included title binding still has dirty
    // flags.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (layoutTitle.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // Passes the owner to the title binding so its observations follow the same lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    layoutTitle.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLayoutTitle(fieldId);
    }
    return false;
  }
  public final boolean onChangeLayoutTitle(int fieldId) {
    // fieldId 0 means the whole title binding changed. Only then is bit 0 set, and returning true
    // schedules a rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // With no expressions to evaluate, a binding pass only clears the flags and runs any pending
    // title bindings.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(layoutTitle);
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): layoutTitle
      flag 1 (0x2L): null
    flag mapping end*/
}
