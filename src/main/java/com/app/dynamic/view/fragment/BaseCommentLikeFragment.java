/*
 * Base fragment holding a DynamicBottomLayout that subclasses receive through setBottomLayout,
 * plus an empty onBottomLayoutAttached hook they may override.
 */
package com.app.dynamic.view.fragment;

import com.app.dynamic.view.widget.DynamicBottomLayout;
import com.app.user.fra.BaseFra;

public class BaseCommentLikeFragment extends BaseFra {
    public DynamicBottomLayout bottomLayout = null;

    public void onBottomLayoutAttached() {
    }

    public void setBottomLayout(DynamicBottomLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }
}
