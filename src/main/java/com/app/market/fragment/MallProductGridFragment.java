package com.app.market.fragment;

import com.app.market.MallGiftPackageAdapter;
import com.app.user.fra.BaseFra;

/**
 * Mall page showing products in a grid; ProductGridUpdater fills its adapter.
 */
public class MallProductGridFragment extends BaseFra {

    public MallGiftPackageAdapter adapter;

    /**
     * Result target of the product list request; keeps the fragment it updates.
     */
    public static class ProductGridCallback {
        public final MallProductGridFragment fragment;

        public ProductGridCallback(MallProductGridFragment fragment) {
            this.fragment = fragment;
        }
    }
}
