package com.app.market.fragment;

import com.app.market.model.CoinVO;
import com.app.user.fra.BaseFra;

import java.util.ArrayList;
import java.util.List;

/**
 * The coin mall page of MarketActivity: holds the coin list that CoinListUpdater refreshes.
 */
public class MallCoinFragment extends BaseFra {

    public final ArrayList<CoinVO> coinList = new ArrayList<>();

    public static MallCoinFragment newInstance() {
        return new MallCoinFragment();
    }

    /**
     * Shows the given coin list.
     */
    public void updateCoinList(List<CoinVO> list) {
        if (list != coinList) {
            coinList.clear();
            coinList.addAll(list);
        }
    }

    /**
     * Result target of the coin list request; keeps the fragment it updates.
     */
    public static class CoinListCallback {
        public final MallCoinFragment fragment;

        public CoinListCallback(MallCoinFragment fragment) {
            this.fragment = fragment;
        }
    }
}
