/*
 * Follow-feed variant of DynamicChildFragment, adding no behavior of its own.
 */
package com.app.follow.fragment;

public class FollowDynamicFragment extends DynamicChildFragment {
    public FollowDynamicFragment() {
    }
}
