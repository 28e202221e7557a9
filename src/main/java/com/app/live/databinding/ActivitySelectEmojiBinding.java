/*
 * Declares the typed view fields and the bindable view model for the select-emoji layout. Its
 * subclass supplies the binding logic through setViewModel.
 */
package com.app.live.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.app.user.personal.view.EmojiPanelView;
import com.app.user.personal.view.SelectEmojiView;
import com.app.user.personal.viewmodel.SelectEmojiViewModel;

public abstract class ActivitySelectEmojiBinding extends ViewDataBinding {
  @NonNull
  public final LayoutTitleBinding layoutTitle;

  @NonNull
  public final EmojiPanelView emojiPanel;

  @NonNull
  public final SelectEmojiView selectEmojiView;

  /**
   * Set through setViewModel. The subclass reads emojiList from it when it binds.
   */
  @Bindable
  public SelectEmojiViewModel viewModel;

  /**
   * Receives the views the subclass has mapped. setContainedBinding links the included title
   * layout's binding to this one, so it is invalidated and executed along with it.
   */
  public ActivitySelectEmojiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutTitleBinding layoutTitle, EmojiPanelView emojiPanel, SelectEmojiView selectEmojiView,
      TextView selectEmojiTipTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutTitle = layoutTitle;
    setContainedBinding(this.layoutTitle);
    this.emojiPanel = emojiPanel;
    this.selectEmojiView = selectEmojiView;
  }

  public abstract void setViewModel(@Nullable SelectEmojiViewModel viewModel);
}
