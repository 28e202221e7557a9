/*
 * Declares an empty callback interface and a priority enum whose values carry ints: NO_LIMIT
 * Integer.MAX_VALUE, HIGH 2, LOW 1.
 */
package com.torrovex.video.chat.manager.dialog;

public interface IDialogManager {

    interface DialogCallback {

    }


    enum Priority {

        NO_LIMIT(Integer.MAX_VALUE),
        HIGH(2),
        LOW(1);

        Priority(int priority) {
            this.mPriority = priority;
        }

        public int mPriority = 0;
    }

}
