package com.app.market.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.reward.MallMenuListTask;
import app.market.home.HttpCallback;
import app.market.home.MallRepository;

import com.app.market.MallGiftPackageAdapter;
import com.app.market.MallGiftsDetailActivity;
import com.app.market.model.CoinVO;
import com.app.market.model.MallProductsMessage;
import com.app.user.fra.BaseFra;

import java.util.ArrayList;
import java.util.List;

/**
 * The coin mall page of MarketActivity: holds the coin list that CoinListUpdater refreshes, and lists
 * the products of each menu entry of /mall/menuList (/mall/productList of its product type); a tap on
 * a product opens its page, MallGiftsDetailActivity, where it is bought.
 */
public class MallCoinFragment extends BaseFra {

    public final ArrayList<CoinVO> coinList = new ArrayList<>();

    /** The products listed, menu entry by menu entry. */
    public MallGiftPackageAdapter adapter;

    public static MallCoinFragment newInstance() {
        return new MallCoinFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new MallGiftPackageAdapter(new MallGiftPackageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MallProductsMessage.Result item, View v, int position) {
                MallGiftsDetailActivity.Companion.launch(v.getContext(), item);
            }
        });
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Handler main = new Handler(Looper.getMainLooper());
        MallRepository.INSTANCE.requestGiftList(new HttpCallback<ArrayList<MallMenuListTask.MenuItem>>() {
            @Override
            public void onSuccess(ArrayList<MallMenuListTask.MenuItem> menu) {
                final ArrayList<ArrayList<MallProductsMessage.Result>> parts = new ArrayList<>();
                for (int i = 0; i < menu.size(); i++) {
                    parts.add(new ArrayList<MallProductsMessage.Result>());
                }
                int next = 0;
                for (MallMenuListTask.MenuItem entry : menu) {
                    final int slot = next++;
                    MallRepository.INSTANCE.requestProductList(new HttpCallback<ArrayList<MallProductsMessage.Result>>() {
                        @Override
                        public void onSuccess(final ArrayList<MallProductsMessage.Result> list) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    parts.set(slot, list);
                                    ArrayList<MallProductsMessage.Result> products = new ArrayList<>();
                                    for (ArrayList<MallProductsMessage.Result> part : parts) {
                                        products.addAll(part);
                                    }
                                    if (isAdded()) {
                                        adapter.setData(products);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                        }
                    }, entry.getProductType());
                }
            }

            @Override
            public void onFailure() {
            }
        });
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
