/*
 * Declares a FrameLayout subclass whose only constructor is protected and passes a null context to
 * the superclass.
 */
package com.app.user.recommend.view.view;

import android.widget.FrameLayout;

public class FollowBubbleView extends FrameLayout{

    protected FollowBubbleView(){
        super(null);
    }

}
