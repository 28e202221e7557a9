/*
 * Bottom-anchored dialog fragment that embeds a WelviLioInfoFragment for the given uid and vid.
 * onCreateView inflates the container layout and sizes the window. onViewCreated then puts the
 * child into that container through the child fragment manager, so uid and vid must be set before
 * the view is created. The optional dismiss listener runs after the parent's own dismiss handling.
 */
package com.torrovex.video.chat.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.net.callback.ScreenUtils2;

import com.app.user.welvilio.WelviLioInfoFragment;
import com.app.view.RTLDialogFragment;
import com.joyinme.cheezlive.R;

public class FansDialogFragment
  extends RTLDialogFragment
{
  public String uid;
  public String vid;
  public View rootView;
  public DialogInterface.OnDismissListener dismissListener;
  
  /**
   * Makes the window screen-wide and content-high, anchored at the bottom, with no padding and
   * a transparent background.
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    getContext();
    this.rootView = inflater.inflate(R.layout.fragment_dialog_fans, container, false);
    getDialog().setCanceledOnTouchOutside(true);
    // The title feature must be requested before the dialog's content is set.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    Window localWindow = getDialog().getWindow();
    // Zeroed decor padding lets the screen-wide width set below reach both edges.
    localWindow.getDecorView().setPaddingRelative(0, 0, 0, 0);
    WindowManager.LayoutParams localAttributes = localWindow.getAttributes();
    localAttributes.width = ScreenUtils2.getScreenWidth();
    localAttributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    localWindow.setAttributes(localAttributes);
    localWindow.setWindowAnimations(R.style.recharge_dialog_anim);
    localWindow.setGravity(Gravity.BOTTOM);
    localWindow.setBackgroundDrawableResource(R.drawable.transparent_drawable);
    return this.rootView;
  }
  
  public void onDismiss(DialogInterface dialog)
  {
    super.onDismiss(dialog);
    DialogInterface.OnDismissListener localListener = this.dismissListener;
    if (localListener != null) {
      localListener.onDismiss(dialog);
    }
  }
  
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // The child is embedded only while the host activity is alive and this fragment is added,
    // since the child fragment manager needs a live host.
    if ((getActivity() == null) || (getActivity().isFinishing()) || (getActivity().isDestroyed()) || (!isAdded())) {
      return;
    }
    WelviLioInfoFragment localFragment = WelviLioInfoFragment.factory.newInstance(this.uid, this.vid, false, 104, null);
    FragmentTransaction localTransaction = getChildFragmentManager().beginTransaction();
    localTransaction.replace(R.id.fragment_container, localFragment);
    localTransaction.addToBackStack(null);
    // A state-loss commit still runs after the host has saved its state; the change is then simply
    // not restored later.
    localTransaction.commitAllowingStateLoss();
  }
}
