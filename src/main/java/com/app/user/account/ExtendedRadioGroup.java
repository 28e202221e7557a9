/*
 * Implements a LinearLayout that keeps a single checked RadioButton, wiring its direct RadioButton
 * children (and one button found inside each child group) through a hierarchy listener. When a
 * button is checked, CheckedChangeHandler unchecks the previous one and records the new id through
 * setCheckedId. Once a callback is set, setCheckedId maps that id to an invite policy and sends a
 * group update through the listening activity. suppressListener is the shared guard: unchecking a
 * button fires the same handler, and the flag keeps those internal changes from being taken as new
 * selections.
 */
package com.app.user.account;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import app.group.request.GroupRequests;
import app.letter.listener.QuaSetMessageListener;
import app.letter.listener.QuaSetRadioListener;

import com.app.letter.view.activity.GroupQuaSetActivity;
import com.joyinme.cheezlive.R;

public class ExtendedRadioGroup extends LinearLayout {
  // holds the checked id; the selection is empty by default
  public int checkedId = View.NO_ID;
  // listener notified when the checked id changes
  public CheckedChangeCallback checkedCallback;
  // when true, checkedChangeHandler discards events
  public boolean suppressListener = false;
  // listener for this.children checked state
  public CompoundButton.OnCheckedChangeListener checkedChangeHandler;
  // listener to setup new children
  public HierarchyChangeHandler hierarchyHandler;

  /**
   * Unlike the Context-only constructor, this one leaves orientation to the XML attributes. Both
   * constructors install hierarchyHandler through super, because this class's own
   * setOnHierarchyChangeListener only stores a delegate.
   */
  public ExtendedRadioGroup(Context context, AttributeSet attrs) {
    super(context, attrs);

    checkedChangeHandler = new CheckedChangeHandler();
    hierarchyHandler = new HierarchyChangeHandler();
    super.setOnHierarchyChangeListener(hierarchyHandler);
  }

  public ExtendedRadioGroup(Context context) {
    super(context);
    setOrientation(VERTICAL);

    checkedChangeHandler = new CheckedChangeHandler();
    hierarchyHandler = new HierarchyChangeHandler();
    super.setOnHierarchyChangeListener(hierarchyHandler);
  }

  @Override public LinearLayout.LayoutParams generateDefaultLayoutParams() {
    return new ExtendedLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }

  @Override public ExtendedLayoutParams generateLayoutParams(AttributeSet attrs) {
    return new ExtendedLayoutParams(getContext(), attrs);
  }

  @Override public void addView(View child, int index, ViewGroup.LayoutParams params) {
    // a checked button being added replaces the current selection
    if (child instanceof RadioButton) {
      final RadioButton button = (RadioButton) child;
      if (button.isChecked()) {
        // The old button is unchecked with suppressListener set, so CheckedChangeHandler does not
        // treat the uncheck as a new selection. setCheckedId then runs before super.addView, so
        // the callback path fires before the child is attached.
        suppressListener = true;
        if (checkedId != View.NO_ID) {
          setButtonChecked(checkedId, false);
        }
        suppressListener = false;
        setCheckedId(button.getId());
      }
    } else if (child instanceof ViewGroup) {
      // findCheckedButton may return an unchecked button, so isChecked is tested before the
      // selection changes.
      final RadioButton rb = findCheckedButton((ViewGroup) child);
      if (rb != null && rb.isChecked()) {
        suppressListener = true;
        if (checkedId != View.NO_ID) {
          setButtonChecked(checkedId, false);
        }
        suppressListener = false;
        setCheckedId(rb.getId());
      }
    }
    super.addView(child, index, params);
  }

  /**
   * Sets the checked id of the given group.
   */
  public static void onButtonChecked(ExtendedRadioGroup group, int checkedId) {
    group.setCheckedId(checkedId);
  }

  /**
   * Stores the checked id and applies the matching join qualification on the listening screen.
   */
  private void setCheckedId(final int checkedId) {
    this.checkedId = checkedId;
    if (checkedCallback != null) {
      int newCheckedId = this.checkedId;
      QuaSetRadioListener radioListener = (QuaSetRadioListener) checkedCallback;
      GroupQuaSetActivity activity = radioListener.quaSetActivity;
      // Copies the current invite policy into activity.qua before it is replaced below.
      activity.qua = activity.group.getInvitePolicy();
      int qualification;
      // Maps the three button ids to policies 0, 1 and 2; for example, btn_friend gives 1. Any
      // other id gives -1 and sends no request.
      if (newCheckedId == R.id.btn_all) {
        qualification = 0;
      } else if (newCheckedId == R.id.btn_friend) {
        qualification = 1;
      } else if (newCheckedId == R.id.btn_none) {
        qualification = 2;
      } else {
        qualification = -1;
      }
      if (qualification != -1) {
        GroupQuaSetActivity target = radioListener.quaSetActivity;
        // Shows the loading message, writes the policy into the group object, then requests the
        // update; QuaSetMessageListener receives the response.
        target.showLoadingMessage();
        target.group.setInvitePolicy(qualification);
        GroupRequests.Holder.INSTANCE.requestUpdateGroup(target.group, null, new QuaSetMessageListener(target));
      }
    }
  }

  /**
   * Ignores ids that do not resolve to a RadioButton. setChecked fires CheckedChangeHandler, so
   * callers that only want to change the visual state set suppressListener around this call.
   */
  public final void setButtonChecked(final int checkedId, final boolean checked) {
    View checkedView = findViewById(checkedId);
    if (checkedView != null && checkedView instanceof RadioButton) {
      ((RadioButton) checkedView).setChecked(checked);
    }
  }

  @Override public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof ExtendedLayoutParams;
  }

  /**
   * Returns the identifier of the selected radio button in this group. Upon empty selection, the
   * returned value is {@link View#NO_ID}.
   *
   * @return The unique id of the selected radio button in this group.
   */
  public int getCheckedRadioButtonId() {
    return checkedId;
  }

  /**
   * {@inheritDoc}
   */
  @Override public void onFinishInflate() {
    super.onFinishInflate();

    // re-checks the remembered radio button
    if (checkedId != View.NO_ID) {
      // suppressListener keeps the re-check from entering the handler; setCheckedId is then called
      // directly so the callback path still runs once.
      suppressListener = true;
      setButtonChecked(checkedId, true);
      suppressListener = false;

      setCheckedId(checkedId);
    }
  }

  /**
   * <p>Sets the listener to be called when the selected radio button has changed.</p>
   *
   * @param onCheckedChangeListener the callback to call on checked state change
   */
  public void setOnCheckedChangeListener(CheckedChangeCallback onCheckedChangeListener) {
    checkedCallback = onCheckedChangeListener;
  }

  @Override public void setOnHierarchyChangeListener(
      OnHierarchyChangeListener onHierarchyChangeListener) {
    // the user listener is delegated to our pass-through listener
    hierarchyHandler.delegate = onHierarchyChangeListener;
  }

  /**
   * Returns the last RadioButton among v's direct children, checked or not, or null when there is
   * none.
   */
  public RadioButton findCheckedButton(ViewGroup v) {
    RadioButton checkedButton = null;
    int count = v.getChildCount();
    for (int i = 0; i < count; i++) {
      if (v.getChildAt(i) instanceof RadioButton) {
        checkedButton = (RadioButton) v.getChildAt(i);
      } else if (v.getChildAt(i) instanceof ViewGroup) {
        findCheckedButton((ViewGroup) v.getChildAt(i));
      }
    }
    return checkedButton;
  }

  public class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    /**
     * Reacts to every checked-state change it is not told to ignore; isChecked is not read, and
     * the unchecks this class makes itself run with suppressListener set. Example: with button A
     * checked, tapping B first unchecks A silently, then records B's id through onButtonChecked.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if (suppressListener) {
        return;
      }

      suppressListener = true;
      if (checkedId != View.NO_ID) {
        setButtonChecked(checkedId, false);
      }
      suppressListener = false;

      final int id = buttonView.getId();
      ExtendedRadioGroup.onButtonChecked(ExtendedRadioGroup.this, id);
    }
  }

  public class HierarchyChangeHandler implements OnHierarchyChangeListener {
    public OnHierarchyChangeListener delegate;

    /**
     * Only children added directly to this group are wired. A button without an id gets its
     * hashCode as its id, so findViewById and checkedId can refer to it later. For a child
     * ViewGroup, only the button picked by findCheckedButton is wired.
     */
    public void onChildViewAdded(View parent, View child) {
      if (parent == ExtendedRadioGroup.this && child instanceof RadioButton) {
        if (child.getId() == NO_ID) {
          child.setId(child.hashCode());
        }
        ((RadioButton) child).setOnCheckedChangeListener(checkedChangeHandler);
      } else if (parent == ExtendedRadioGroup.this && child instanceof ViewGroup) {
        final RadioButton rb = findCheckedButton((ViewGroup) child);
        if (rb != null) {
          if (rb.getId() == NO_ID) {
            rb.setId(rb.hashCode());
          }
          rb.setOnCheckedChangeListener(checkedChangeHandler);
        }
      }
      if (delegate != null) {
        delegate.onChildViewAdded(parent, child);
      }
    }

    /**
     * Detaches checkedChangeHandler so a removed button no longer changes this group's selection;
     * as on add, the delegate is told afterwards.
     */
    public void onChildViewRemoved(View parent, View child) {
      if (parent == ExtendedRadioGroup.this && child instanceof RadioButton) {
        ((RadioButton) child).setOnCheckedChangeListener(null);
      } else if (parent == ExtendedRadioGroup.this && child instanceof ViewGroup) {
        final RadioButton rb = findCheckedButton((ViewGroup) child);
        if (rb != null) {
          rb.setOnCheckedChangeListener(null);
        }
      }
      if (delegate != null) {
        delegate.onChildViewRemoved(parent, child);
      }
    }
  }

  public interface CheckedChangeCallback {
  }

  public static class ExtendedLayoutParams extends LinearLayout.LayoutParams {
    public ExtendedLayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);
    }

    public ExtendedLayoutParams(int w, int h) {
      super(w, h);
    }

    /**
     * A missing layout_width or layout_height falls back to WRAP_CONTENT, so XML children may omit
     * either attribute.
     */
    @Override public void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
      if (a.hasValue(widthAttr)) {
        width = a.getLayoutDimension(widthAttr, "layout_width");
      } else {
        width = WRAP_CONTENT;
      }
      if (a.hasValue(heightAttr)) {
        height = a.getLayoutDimension(heightAttr, "layout_height");
      } else {
        height = WRAP_CONTENT;
      }
    }
  }
}
