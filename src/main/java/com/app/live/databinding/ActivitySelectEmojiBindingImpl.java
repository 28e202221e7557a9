/*
 * Binds the select-emoji layout by mapping its views, including the included title layout, into an
 * indexed array. It tracks changed inputs as bits in mDirtyFlags, and executeBindings pushes the
 * view model's emoji list into SelectEmojiView through SelectEmojiActivity.bindEmojiItems. Changes
 * come from setViewModel, the observed emojiList LiveData and the title binding, and each sets its
 * own bit and requests a rebind. The title binding is invalidated, checked and executed together
 * with this one.
 */
package com.app.live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.joyinme.cheezlive.R;

public class ActivitySelectEmojiBindingImpl extends ActivitySelectEmojiBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Sets up five view slots. Slot 2 is the included layout_title inside root slot 0, and slots 3
    // and 4 are located by the ids below. Slots 0 and 1 have no id entry here, and the constructor
    // clears their tags.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, new String[] {"layout_title"}, new int[] {2}, new int[] {R.layout.layout_title});
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.select_emoji_tip_tv, 3);
    sViewsWithIds.put(R.id.select_emoji_panel_view, 4);
  }
  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public ActivitySelectEmojiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivitySelectEmojiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 is the count of observed local fields: 0 is layoutTitle and 1 is the emojiList LiveData,
    // matching the cases in onFieldChange.
    super(bindingComponent, root, 2
        , (com.app.live.databinding.LayoutTitleBinding) bindings[2]
        , (com.app.user.personal.view.EmojiPanelView) bindings[4]
        , (com.app.user.personal.view.SelectEmojiView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.selectEmojiView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only flag 3, which falls inside executeBindings' 0xe mask, so a full invalidation
        // rereads the view model and rebinds the emoji list.
        mDirtyFlags = 0x8L;
    }
    layoutTitle.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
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
    // 5 is the only variable id this binding accepts, and any other id is reported as not set.
    if (5 == variableId) {
      setViewModel((com.app.user.personal.viewmodel.SelectEmojiViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.app.user.personal.viewmodel.SelectEmojiViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // Flag 2 marks a new view model. notifyPropertyChanged then tells listeners on the bindable
      // viewModel property about the change.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    layoutTitle.setLifecycleOwner(lifecycleOwner);
  }

  /**
   * localFieldId follows the registration order: 0 is the title binding and 1 is the LiveData
   * registered in executeBindings. Each handler acts only on fieldId 0, meaning the whole object
   * changed.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLayoutTitle(fieldId);
      case 1 :
        return onChangeEmojiListLiveData(fieldId);
    }
    return false;
  }
  public final boolean onChangeLayoutTitle(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeEmojiListLiveData(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared under the lock before any work. A change that arrives
    // during binding therefore sets fresh bits and schedules another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.app.user.personal.viewmodel.SelectEmojiViewModel viewModel = this.viewModel;
    java.util.List<java.lang.String> viewModelEmojiListList = null;
    androidx.lifecycle.LiveData<java.util.List<java.lang.String>> viewModelEmojiListLiveData = null;

    // 0xe is 0x2 | 0x4 | 0x8, which covers a LiveData change, a new view model or a full
    // invalidation. A title-only change (0x1) skips the emoji work and only runs the title
    // binding.
    if ((dirtyFlags & 0xeL) != 0) {


                if (viewModel != null) {
                    // read viewModel.emojiList
                    viewModelEmojiListLiveData = viewModel.emojiList;
                }
                // Re-registers on every pass so the observer follows the current view model's
                // LiveData. With no view model, null is registered and bindEmojiItems receives a
                // null list.
                updateLiveDataRegistration(1, viewModelEmojiListLiveData);


                if (viewModelEmojiListLiveData != null) {
                    // read viewModel.emojiList.getValue()
                    viewModelEmojiListList = viewModelEmojiListLiveData.getValue();
                }
    }
    if ((dirtyFlags & 0xeL) != 0) {

        com.app.user.personal.activity.SelectEmojiActivity.bindEmojiItems(this.selectEmojiView, viewModelEmojiListList);
    }
    executeBindingsOn(layoutTitle);
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): layoutTitle
      flag 1 (0x2L): emojiListLiveData
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
    flag mapping end*/
}
