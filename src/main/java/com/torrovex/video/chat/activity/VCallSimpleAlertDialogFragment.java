/*
 * Alert screen built as a plain fragment: it inflates a layout holding two styled groups and wires
 * four buttons to public listener fields. Each button reads its listener field at click time, so a
 * listener can be set or swapped after the view exists, and a null listener leaves that button
 * inert. The root view swallows every touch, so taps never reach views behind the alert.
 */
package com.torrovex.video.chat.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.imageloader.AsyncCircleImageView;
import com.app.livesdk.R;

public class VCallSimpleAlertDialogFragment
  extends Fragment
{
  /**
   * These four views are filled in by onViewCreated and stay null before it runs.
   */
  public Button confirmButton;
  public TextView smallButton;
  public TextView rightButton;
  public TextView leftButton;
  public View.OnClickListener confirmListener = null;
  public View.OnClickListener smallButtonListener = null;
  public View.OnClickListener rightListener = null;
  public View.OnClickListener leftListener = null;
  
  /**
   * attachToRoot is false because the fragment manager adds the returned view to the container
   * itself.
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.dialog_vcall_simple_alert, container, false);
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    // Buttons still get their clicks because child views see touches first; this listener only
    // receives touches that no child took.
    view.setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View view, MotionEvent event)
      {
        return true;
      }
    });
    ViewGroup localViewGroup1 = (ViewGroup)view.findViewById(R.id.style_1);
    TextView localTextView1 = (TextView)view.findViewById(R.id.dlg_text);
    ImageView localImageView = (ImageView)view.findViewById(R.id.dlg_img);
    // The casts require the layout to declare dlg_btn as a Button and the other three buttons as
    // TextView types; any other widget type throws ClassCastException here.
    this.confirmButton = ((Button)view.findViewById(R.id.dlg_btn));
    this.confirmButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // Copied to a local so the null check and the call use the same listener.
        View.OnClickListener localListener = VCallSimpleAlertDialogFragment.this.confirmListener;
        if (localListener != null) {
          localListener.onClick(view);
        }
      }
    });
    this.smallButton = ((TextView)view.findViewById(R.id.dlg_small_btn));
    this.smallButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        View.OnClickListener localListener = VCallSimpleAlertDialogFragment.this.smallButtonListener;
        if (localListener != null) {
          localListener.onClick(view);
        }
      }
    });
    ViewGroup localViewGroup2 = (ViewGroup)view.findViewById(R.id.style_2);
    AsyncCircleImageView localAsyncCircleImageView = (AsyncCircleImageView)view.findViewById(R.id.host_face);
    ImageView localImageView1 = (ImageView)view.findViewById(R.id.host_vtag);
    TextView localTextView2 = (TextView)view.findViewById(R.id.host_nick);
    ImageView localImageView2 = (ImageView)view.findViewById(R.id.host_level);
    TextView localTextView3 = (TextView)view.findViewById(R.id.dlg_text2);
    this.rightButton = ((TextView)view.findViewById(R.id.btn_right));
    this.rightButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        View.OnClickListener localListener = VCallSimpleAlertDialogFragment.this.rightListener;
        if (localListener != null) {
          localListener.onClick(view);
        }
      }
    });
    this.leftButton = ((TextView)view.findViewById(R.id.btn_left));
    this.leftButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        View.OnClickListener localListener = VCallSimpleAlertDialogFragment.this.leftListener;
        if (localListener != null) {
          localListener.onClick(view);
        }
      }
    });
  }
}
