package com.app.market.fragment;

import app.activity.reward.MallMenuListTask;
import com.app.user.fra.BaseFra;

import java.util.ArrayList;
import java.util.List;

/**
 * Mall page listing the gift package menu; GiftPackageUpdater fills its adapter.
 */
public class MallGiftPackageFragment extends BaseFra {

    public MenuAdapter adapter;

    /**
     * Holds the menu items shown by the page.
     */
    public static class MenuAdapter {
        public final List<MallMenuListTask.MenuItem> data = new ArrayList<>();

        public void setData(ArrayList<MallMenuListTask.MenuItem> list) {
            data.clear();
            data.addAll(list);
        }
    }

    /**
     * Result target of the menu list request; keeps the fragment it updates.
     */
    public static class GiftPackageCallback {
        public final MallGiftPackageFragment fragment;

        public GiftPackageCallback(MallGiftPackageFragment fragment) {
            this.fragment = fragment;
        }
    }
}
