package com.app.view;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments (BaseDialogFra, H5DialogFragment, StickersDialogFragment ...).
 */
public class RTLDialogFragment extends DialogFragment {
}
