package app.letter.chat;

import android.app.Activity;

import android.view.Window;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;

public class BonusDialogHolder {
    public BonusReceiveTaskDialog dialog;

    /**
     * Each call builds a new dialog and replaces the field; an earlier dialog is not dismissed
     * here.
     */
    public BonusReceiveTaskDialog showBonusDialog(Activity activity){
        dialog=new BonusReceiveTaskDialog(activity);
        // The title feature has to be requested before show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    public void setCancelable(boolean cancelable){
    }

    public void dismiss(){

    }

    public void release(){
    }

    /** The bonus dialog keeps no timer of its own, so there is nothing to reset or pause. */
    public void resetTimer(){
    }

    public void pauseTimer(){
    }

    public boolean isEmpty(){
        return false;
    }
    public boolean isShowing(){ return false;}

    /**
     * INSTANCE is created once, when Holder is first loaded.
     */
    public static class Holder {
        public static final BonusDialogHolder INSTANCE=new BonusDialogHolder();
    }

}
