/*
 * Gift picker for a letter chat. It loads the gift list for a target user, splits it into pages of
 * pageSize gifts and shows each page as a GiftGridFragment inside a ViewPager, with one indicator
 * dot per page. Instances come from newInstance, and onCreate reads the argument bundle back.
 * onCreateView builds the view once but calls initData every time, and the load callback calls
 * populatePages to rebuild the pages from the repository's current list. Taps on a gift and on the
 * recharge button go through giftSelectionCallback to the chat screen.
 */
package com.app.ralrovex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.util.ToastUtils;
import app.letter.chat.listener.InputViewListener;
import app.letter.chat.listener.GiftListener;
import app.ralrovex.core.GiftPageChangeListener;
import app.ralrovex.core.RalroVexRepository;
import app.api.UserSession;
import app.gift.model.Gift;

import com.app.chatview.R;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.LetterChatInputView;

import java.util.ArrayList;
import java.util.List;

public class LetterChatGiftFragment extends Fragment {
    public LinearLayout dotGroup;
    public TextView giftCoinsView;
    public FrameLayout loadingView;
    public GiftPagerAdapter pagerAdapter;
    public TextView rechargeView;
    public String targetUid;
    public ViewPager viewPager;
    public View rootView = null;
    public int pageIndex = 0;
    /**
     * Gifts per page; populatePages also uses it to pick the grid width: 4 columns when it is 8,
     * otherwise 7.
     */
    public int pageSize = 8;
    /**
     * Shared by every page, so a tap in any grid reaches sendGift.
     */
    public GiftGridFragment.GiftClickCallback gridListener = new GiftGridFragment.GiftClickCallback() {
        @Override
        public void onGiftClick(Gift gift) {
            LetterChatGiftFragment.this.sendGift(gift);
        }
    };
    public GiftSelectionCallback giftSelectionCallback;

    public interface GiftSelectionCallback {
    }

    public static LetterChatGiftFragment newInstance(String targetUid) {
        // Returns null for a null or empty uid, so callers must check the result before adding the
        // fragment.
        if (TextUtils.isEmpty(targetUid)) {
            return null;
        }
        LetterChatGiftFragment fragment = new LetterChatGiftFragment();
        Bundle args = new Bundle();
        args.putString("UID_TARGET", targetUid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; a fragment created any other way has no
        // bundle here.
        this.targetUid = getArguments().getString("UID_TARGET");
    }

    public void refreshCoins() {
        this.giftCoinsView.setText("" + UserSession.instance.getCurrentAccount().gold);
    }

    public static class GiftPagerAdapter extends FragmentStatePagerAdapter {
        public List<GiftGridFragment> pages;

        public GiftPagerAdapter(FragmentManager fm, List<GiftGridFragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int index) {
            if (index >= this.pages.size()) {
                return null;
            }
            return this.pages.get(index);
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is the pager's POSITION_NONE value. On each notifyDataSetChanged the pager treats
            // every existing page as removed and asks for all of them again, which lets
            // populatePages swap in new fragments.
            return -2;
        }

        @Override
        public int getCount() {
            return this.pages.size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across onCreateView calls, so views are looked up and listeners
        // attached only the first time.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_letter_gift_list, container, false);
            this.dotGroup = (LinearLayout) this.rootView.findViewById(R.id.ll_dot_group);
            this.giftCoinsView = (TextView) this.rootView.findViewById(R.id.tv_my_coins);
            TextView textView = (TextView) this.rootView.findViewById(R.id.tv_recharge);
            this.rechargeView = textView;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiftSelectionCallback giftSelectionCallback = LetterChatGiftFragment.this.giftSelectionCallback;
                    if (giftSelectionCallback != null) {
                        // The callback is cast to GiftListener, so whatever is passed to
                        // setGiftSelectionCallback must be one; the recharge screen opens only
                        // when its input view has a callback.
                        LetterChatInputView.InputCallBack inputListener = ((GiftListener) giftSelectionCallback).inputView.callBack;
                        if (inputListener != null) {
                            LetterChatAct.openRecharge(((InputViewListener) inputListener).chatAct);
                        }
                    }
                }
            });
            this.loadingView = (FrameLayout) this.rootView.findViewById(R.id.progress_loading);
            this.viewPager = (ViewPager) this.rootView.findViewById(R.id.vp_gift_pager);
            this.viewPager.addOnPageChangeListener(new GiftPageChangeListener(this));
        }
        // Runs on every onCreateView, including when the cached root view is reused, so the gifts
        // are loaded again each time the view is recreated.
        initData();
        return this.rootView;
    }

    public void initData() {
        RalroVexRepository.getInstance().loadGifts(this.targetUid, new RalroVexRepository.GiftListCallback() {
            @Override
            public void onGiftsLoaded(List<Gift> gifts) {
                LetterChatGiftFragment.this.loadingView.setVisibility(View.GONE);
                if (gifts == null) {
                    ToastUtils.showToastRes(AppState.application, R.string.message_for_network_error, 0);
                } else if (LetterChatGiftFragment.this.isAdded()) {
                    LetterChatGiftFragment.this.populatePages();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the same text as refreshCoins, so the balance is read again on every resume.
        this.giftCoinsView.setText("" + UserSession.instance.getCurrentAccount().gold);
    }

    public final void populatePages() {
        // Uses the list stored in the repository, not the list passed to the load callback.
        List<Gift> gifts = RalroVexRepository.getInstance().gifts;
        if (gifts == null) {
            return;
        }
        // Ceiling division. 19 gifts with pageSize 8 give 19 % 8 = 3, so 19 / 8 + 1 = 3 pages
        // holding 8, 8 and 3 gifts; 16 gifts give exactly 2.
        int pageCount = gifts.size() % this.pageSize == 0 ? gifts.size() / this.pageSize : (gifts.size() / this.pageSize) + 1;
        // Old dots are removed first so that repeated calls do not add more.
        this.dotGroup.removeAllViews();
        ArrayList<GiftGridFragment> pages = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            View view = new View(getActivity());
            view.setBackgroundResource(R.drawable.letter_chat_bg_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils2.dp2px(5.0f), ScreenUtils2.dp2px(5.0f));
            params.setMarginEnd(ScreenUtils2.dp2px(8.0f));
            // Every dot starts disabled; only the first is enabled below, marking the first page.
            view.setEnabled(false);
            view.setLayoutParams(params);
            this.dotGroup.addView(view);
            List<Gift> pageGifts = gifts.subList(this.pageSize * i, Math.min(gifts.size(), this.pageSize * (i + 1)));
            ArrayList part;
            // GiftGridFragment.gifts is an ArrayList, so any other kind of list is copied into
            // one.
            if (pageGifts instanceof ArrayList) {
                part = (ArrayList) pageGifts;
            } else {
                part = new ArrayList<>();
                part.addAll(pageGifts);
            }
            GiftGridFragment fragment = new GiftGridFragment();
            fragment.callback = this.gridListener;
            fragment.gifts = part;
            fragment.columns = this.pageSize == 8 ? 4 : 7;
            pages.add(fragment);
        }
        // A single page, or none at all, gets no indicator.
        this.dotGroup.setVisibility(pageCount <= 1 ? View.GONE : View.VISIBLE);
        View firstDot = this.dotGroup.getChildAt(0);
        if (firstDot != null) {
            firstDot.setEnabled(true);
        }
        // The adapter is created only once; later calls replace its page list and rely on
        // POSITION_NONE to drop the old fragments.
        if (this.pagerAdapter == null) {
            this.pagerAdapter = new GiftPagerAdapter(getChildFragmentManager(), pages);
            this.viewPager.setAdapter(this.pagerAdapter);
        } else {
            this.pagerAdapter.pages = pages;
        }
        this.pagerAdapter.notifyDataSetChanged();
    }

    public void setGiftSelectionCallback(GiftSelectionCallback callback) {
        this.giftSelectionCallback = callback;
    }

    public final void sendGift(Gift gift) {
        GiftSelectionCallback giftSelectionCallback;
        // A null gift is ignored.
        if (gift == null) {
            return;
        }
        giftSelectionCallback = this.giftSelectionCallback;
        if (giftSelectionCallback != null) {
            // Uses the same casts as the recharge button; the gift reaches the chat activity only
            // when the input view has a callback.
            LetterChatInputView.InputCallBack inputListener = ((GiftListener) giftSelectionCallback).inputView.callBack;
            if (inputListener != null) {
                ((InputViewListener) inputListener).chatAct.onGiftClick(gift, false, 0);
            }
        }
    }
}
