/*
 * Shows a user's gift wall in a four-column grid, one page per request. loadGifts sends a
 * GiftWallRequest, and successful results are handed to the handler as messages with what set to
 * 1. The handler clears the list on page 1, appends otherwise, and shows the empty layout when
 * page 1 has no items. PersonGiftLoadMoreListener is attached for scrolling, and reload switches
 * the wall to the signed-in account.
 */
package com.app.person.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.person.page.listener.PersonGiftLoadMoreListener;
import app.person.gift.bean.GiftPageBean;
import app.person.gift.bean.GiftPageList;
import app.person.gift.request.GiftWallRequest;

import com.app.common.http.HttpManager;
import com.app.user.fra.BaseFra;
import com.app.user.other.OtherPageActivity;
import com.app.view.EmptyLayout;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class PersonGiftFra extends BaseFra {

    public RecyclerView giftRecycler;
    public List<GiftPageBean> gifts = new ArrayList<>();
    public EmptyLayout emptyLayout;
    public TextView descText;
    public String uid;
    public GiftAdapter adapter;
    /*页码*/
    public int page = 1;

    /**
     * The uid is stored under "USER_UID" and read back in onCreateView.
     */
    public static PersonGiftFra newInstance(String userId){
        PersonGiftFra instance = new PersonGiftFra();
        Bundle bundle = new Bundle();
        bundle.putString("USER_UID", userId);
        instance.setArguments(bundle);
        return instance;
    }

    public void reload(){
        // If the wall already shows the signed-in account, nothing is cleared or requested.
        if (TextUtils.equals(uid, UserSession.AccountManagerHolder.getUid())){
            return;
        }
        if (gifts != null){
            gifts.clear();
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
        // Inside OtherPageActivity the list is cleared but no new request is sent.
        if (activity instanceof OtherPageActivity){
            return;
        }
        // For example, switching accounts sets uid to the new account, resets page to 1, and loads
        // its first page.
        uid = UserSession.AccountManagerHolder.getUid();
        page = 1;
        loadGifts(page, uid);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gift_person_page, container, false);
        // getArguments returns null unless the fragment was built through newInstance, so that
        // path is required here.
        uid = getArguments().getString("USER_UID");
        emptyLayout = rootView.findViewById(R.id.gift_erro_layout);
        emptyLayout.setTipText(R.string.dynamic_no_content);
        descText = rootView.findViewById(R.id.tv_gift_desc);
        giftRecycler = rootView.findViewById(R.id.recycler_gift);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        giftRecycler.setLayoutManager(gridLayoutManager);
        adapter = new GiftAdapter(activity);
        giftRecycler.setAdapter(adapter);
        // The first request uses the current page field, which starts at 1.
        loadGifts(page, uid);
        giftRecycler.addOnScrollListener(new PersonGiftLoadMoreListener(this));
        return rootView;

    }

    public final void loadGifts(final int page, String mUid){

        GiftWallRequest request = new GiftWallRequest(true, page, mUid, new ResultCallback() {

            @Override
            public void onResult(int type, Object result) {
                // Only result type 1 is forwarded; other results are dropped, and the list and
                // empty layout stay as they were.
                if (type == 1){
                    Message message = handler.obtainMessage();
                    message.obj = result;
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        });
        HttpManager.getInstance().send(request);
    }

    public final Handler handler = new Handler(){

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                GiftPageList result = (GiftPageList) msg.obj;
                List<GiftPageBean> list = result.wall;
                // Page 1 with zero items shows the empty layout and keeps the old list. Page 3
                // with zero items hides it and appends nothing.
                if (page == 1 && list.size() == 0){
                    emptyLayout.setVisibility(View.VISIBLE);
                }else {
                    emptyLayout.setVisibility(View.GONE);
                    if (page == 1){
                        gifts.clear();
                    }
                    gifts.addAll(list);
                    if (adapter != null){
                        // gifts is a separate list from the adapter's own, which is cleared and
                        // refilled with a copy.
                        adapter.updateItems(gifts);
                    }
                }
                // The total is set for every successful result, including an empty first page.
                descText.setText(AppState.application.getResources().getString(R.string.person_page_gift_received, result.total));
            }
        }
    };
}
