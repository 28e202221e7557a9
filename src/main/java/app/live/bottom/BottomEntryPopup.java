/*
 * Builds the bottom entry bar of a live room. setupEntries takes every enabled entry from an
 * EntryViewManager and places it by region into the left, center or right container or into the
 * fold-out popup list. It also wires each entry's view so that a tap selects that entry's id in
 * the manager. Popup entries are inflated and laid out in two four-column grids only after the
 * manager fires the callback registered under the given key. toggleEntryPopup then opens or closes
 * a full-width popup around those grids and refreshes which popup entries are visible each time it
 * opens. setupEntries must run first, because it sets the callback that getArrowEntry and the
 * popup depend on.
 */
package app.live.bottom;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.ShareSwitches;
import app.net.callback.ScreenUtils2;
import app.log2.CommonStrings;
import app.recharge2.ParamEncoder;

import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.view.PressAlphaImageView;
import com.app.view.RTLPopupWindow;
import com.torrovex.video.chat.manager.entry.LiveBottomEntryLayout;
import com.torrovex.video.chat.manager.entry.EntryFirstRowAdapter;
import com.torrovex.video.chat.manager.entry.EntryGridAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the region lists that setupEntries fills and the popup state. lastClickTime is shared by
 * every listener that bindEntry creates, so a tap on one entry affects the tap check for all the
 * others.
 */
public class BottomEntryPopup implements EntryTag {
    /**
     * Entries whose region is 0. They are sorted but never put in a container, and when
     * ShareSwitches.enabled is set, any such entry makes setupEntries throw.
     */
    public List<ConfigEntry> defaultEntries = new ArrayList();
    public List<ConfigEntry> leftEntries = new ArrayList();
    public List<ConfigEntry> centerEntries = new ArrayList();
    public List<ConfigEntry> rightEntries = new ArrayList();
    /**
     * Region 4 entries, which appear only inside the popup grids. toggleEntryPopup filters this
     * list again each time it opens.
     */
    public List<ConfigEntry> popupEntries = new ArrayList();
    public ConfigEntry arrowEntry;
    public LiveBottomEntryLayout layout;
    public EntryContainer callback;
    public View anchorView;
    public LinearLayout leftContainer;
    public LinearLayout centerContainer;
    public LinearLayout rightContainer;
    public ViewGroup popupContainer;
    /**
     * Acts as the open flag for toggleEntryPopup: non-null means the next toggle closes the popup.
     * Both the toggle and the dismiss listener set it back to null.
     */
    public PopupWindow popupWindow;
    /**
     * Held weakly, so the popup-ready callback does nothing once the context has been collected.
     */
    public WeakReference<Context> contextRef;
    public long lastClickTime;
    /**
     * Created in the ready callback only when some popup entry has group 1. toggleEntryPopup skips
     * it while it is null.
     */
    public BaseRecyclerAdapter firstRowAdapter;
    public BaseRecyclerAdapter gridAdapter;
    public boolean isRtl;

    /**
     * Copies the layout's child views into fields. The popup container is layout.foldHost, which
     * must hold the button_list and button_first RecyclerViews that the ready callback looks up.
     */
    public BottomEntryPopup(Context context, LiveBottomEntryLayout layout) {
        contextRef = new WeakReference(context);
        this.layout = layout;
        anchorView = layout.rootView;
        leftContainer = layout.leftLayout;
        centerContainer = layout.leftMatchLayout;
        rightContainer = layout.rightLayout;
        popupContainer = layout.foldHost;
        isRtl = layout.bottomEntry;
    }

    public final Context getContext() {
        return layout.getContext();
    }

    /**
     * Attaches one listener to the entry's view and to every clickable descendant, so a tap
     * anywhere on a compound view acts the same. An entry with no view is left unbound. The
     * container must be an EntryViewManager, because the listener casts it.
     */
    public final void bindEntry(final ConfigEntry entry, final EntryContainer containter) {
        View entryView = entry.view;
        if (entryView != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is handled when the entry's visible flag is false or when
                    // isRecentClick(lastClickTime) returns false. A handled tap stamps
                    // lastClickTime before it selects.
                    if (!entry.visible || !CommonsSDK.isRecentClick(lastClickTime)) {
                        lastClickTime = System.currentTimeMillis();
                        int id = entry.id;
                        EntryViewManager controller = (EntryViewManager) containter;
                        controller.checkMainThread();
                        // The id goes to both the primary and the secondary list, so whichever
                        // list holds the entry selects it.
                        controller.selectEntry(controller.primaryEntries, id);
                        controller.selectEntry(controller.secondaryEntries, id);
                    }
                }
            };
            entryView.setOnClickListener(onClickListener);
            if (entryView instanceof ViewGroup) {
                setClickListenerRecursively((ViewGroup) entryView, onClickListener);
            }
        }
    }

    /**
     * Caches the arrow entry after the first successful lookup. Id 1 is tried first, and id 120
     * only when the manager has no entry for 1. A null result is not cached, so the lookup repeats
     * on later calls.
     */
    public final ConfigEntry getArrowEntry() {
        if (arrowEntry != null) {
            return arrowEntry;
        }
        ConfigEntry entry = ((EntryViewManager) callback).getEntry(1);
        arrowEntry = entry == null ? ((EntryViewManager) callback).getEntry(120) : entry;
        return arrowEntry;
    }

    /**
     * key is the slot under which the popup-ready callback is registered with the manager.
     */
    public void setupEntries(EntryContainer callback, int key) {
        this.callback = callback;
        if (this.callback != null) {
            EntryViewManager controller = (EntryViewManager) this.callback;
            // Points the manager at the root view before its entry lists are read.
            controller.container = anchorView;
            controller.checkMainThread();
            // Primary entries come before secondary ones, and the stable sort below keeps that
            // order for entries that compare equal.
            List<ConfigEntry> allEntries = new ArrayList(controller.primaryEntries.size() + controller.secondaryEntries.size());
            for (int i = 0; i < controller.primaryEntries.size(); i++) {
                allEntries.add(controller.getEntryAt(controller.primaryEntries, i));
            }
            for (int i = 0; i < controller.secondaryEntries.size(); i++) {
                allEntries.add(controller.getEntryAt(controller.secondaryEntries, i));
            }

            for (final ConfigEntry entry : allEntries) {
                // Disabled entries are skipped completely: no listener and no placement. An
                // enabled entry whose region is outside 0 to 4 gets a listener but goes into no
                // list.
                if (entry.enabled) {
                    bindEntry(entry, this.callback);
                    switch (entry.region) {
                        case 0:
                            defaultEntries.add(entry);
                            break;
                        case 1:
                            leftEntries.add(entry);
                            break;
                        case 2:
                            centerEntries.add(entry);
                            break;
                        case 3:
                            rightEntries.add(entry);
                            break;
                        case 4:
                            popupEntries.add(entry);
                            break;
                    }
                }
            }
            // Each list is ordered by ConfigEntry's own compareTo. That order decides the order in
            // which views are added below and the order of the popup grids.
            Collections.sort(defaultEntries);
            Collections.sort(leftEntries);
            Collections.sort(centerEntries);
            Collections.sort(rightEntries);
            Collections.sort(popupEntries);

            if (defaultEntries.size() != 0 && ShareSwitches.enabled) {
                throw new IllegalArgumentException("entry config region should not be none!");
            }

            // addView needs each entry's view to have no parent yet, so one view can sit in only
            // one container.
            for (ConfigEntry daEntry : leftEntries) {
                leftContainer.addView(daEntry.view);
            }

            for (ConfigEntry entry : centerEntries) {
                centerContainer.addView(entry.view);
                // MATCH_PARENT width and WRAP_CONTENT height, so center entries fill
                // the container's width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                entry.view.setLayoutParams(params);
            }
            for (ConfigEntry entry : rightEntries) {
                rightContainer.addView(entry.view);
            }

            // The list is shared, not copied, so the callback lays out the same entry objects that
            // toggleEntryPopup later filters.
            final List<ConfigEntry> innerPopupEntries = popupEntries;
            final boolean innerRtl = isRtl;
            final EntryContainer innerCallback = callback;
            EntryContainer.EntryCallback entryCallback = new EntryContainer.EntryCallback() {
                @Override
                public void onReady(EntryContainer container) {
                    Context context = contextRef.get();
                    if (context != null) {
                        int i;
                        LayoutInflater from = LayoutInflater.from(context);
                        for (ConfigEntry entry : innerPopupEntries) {
                            // Each LayoutEntry gets a freshly inflated view here, which replaces
                            // any earlier view, before the size loop reads e.view.
                            if (entry instanceof LayoutEntry) {
                                LayoutEntry layoutEntry = (LayoutEntry) entry;
                                layoutEntry.setView(from.inflate(layoutEntry.layoutRes, null));
                            }
                        }
                        for (i = 0; i < innerPopupEntries.size(); i++) {
                            ConfigEntry e = innerPopupEntries.get(i);
                            View view = e.view;
                            // Example: if the screen is 1080 px wide and dpToPx(30) gives 90 px,
                            // each cell is at least (1080 - 90) / 4 = 247 px wide, so four cells
                            // fit in a row.
                            view.setMinimumHeight(ScreenUtils2.dpToPx(70.0f));
                            view.setMinimumWidth((ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(30.0f)) / 4);
                            // Binding runs again because the inflated views are new objects with
                            // no listener yet.
                            bindEntry(e, container);
                        }
                        List<ConfigEntry> leftEntries = new ArrayList();
                        List<ConfigEntry> firstRowEntries = new ArrayList();
                        for (i = 0; i < innerPopupEntries.size(); i++) {
                            // Group 1 entries go to the first-row grid. Every other entry,
                            // including a null slot, goes to the main grid.
                            if (innerPopupEntries.get(i) == null || innerPopupEntries.get(i).getGroup() != 1) {
                                leftEntries.add(innerPopupEntries.get(i));
                            } else {
                                firstRowEntries.add(innerPopupEntries.get(i));
                            }
                        }
                        RecyclerView buttonList = (RecyclerView) popupContainer.findViewById(R.id.button_list);
                        RecyclerView buttonFirst = (RecyclerView) popupContainer.findViewById(R.id.button_first);
                        // With no group-1 entry the first-row grid is hidden (GONE), and
                        // firstRowAdapter stays unset.
                        if (firstRowEntries.size() > 0) {
                            buttonFirst.setNestedScrollingEnabled(false);
                            // Both grids use four columns in vertical orientation. Nested
                            // scrolling is off so they scroll with the popup rather than on their
                            // own.
                            LinearLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
                            buttonFirst.setLayoutManager(gridLayoutManager);
                            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            firstRowAdapter = new EntryFirstRowAdapter(BottomEntryPopup.this, getContext());
                            firstRowAdapter.setClickable(false);
                            buttonFirst.setAdapter(firstRowAdapter);
                            firstRowAdapter.setItems(firstRowEntries);
                        } else {
                            buttonFirst.setVisibility(View.GONE);
                        }
                        buttonList.setNestedScrollingEnabled(false);
                        LinearLayoutManager gridLayoutManager2 = new GridLayoutManager(getContext(), 4);
                        buttonList.setLayoutManager(gridLayoutManager2);
                        gridLayoutManager2.setOrientation(RecyclerView.VERTICAL);
                        gridAdapter = new EntryGridAdapter(BottomEntryPopup.this, getContext());
                        gridAdapter.setClickable(false);
                        buttonList.setAdapter(gridAdapter);
                        // The first items are all popup entries, whatever their visibility.
                        // toggleEntryPopup replaces them with only the visible ones on each open.
                        gridAdapter.setItems(leftEntries);
                    }
                }
            };
            ((EntryViewManager) innerCallback).registerCallback(key, entryCallback);
            // Adds the one-shot layout listener, so visibility is refreshed after the bar's next
            // layout pass.
            layout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Fires on the next global layout. It refreshes entry visibility through the manager and then
     * removes itself, so it runs once per registration.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (callback != null) {
                ((EntryViewManager) callback).refreshVisibility();
            }
            if (layout != null) {
                LiveBottomEntryLayout rootLayout = layout;
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    };

    /**
     * A view has a window token only while it is attached to a window. A null view counts as
     * detached.
     */
    public final boolean isViewAttached(View view) {
        return view == null ? false : view.getWindowToken() != null;
    }

    /**
     * Each call flips the popup: an open one is dismissed and a closed one is built and shown.
     * Nothing happens while no arrow entry exists.
     */
    public void toggleEntryPopup(final View anchor) {
        if (getArrowEntry() != null) {
            // Read before the dismiss below. Dismissing clears popupWindow, so reading it
            // afterwards would make every call reopen the popup.
            final boolean show = popupWindow == null;
            final int entryKey = getArrowEntry().id;
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }

            if (show) {
                PressAlphaImageView imageView = (PressAlphaImageView) getArrowEntry().view.findViewById(R.id.arrow_button);
                // A new window wraps popupContainer on each open, after any earlier one has been
                // dismissed.
                popupWindow = new RTLPopupWindow(popupContainer);
                if (this.callback != null) {
                    ((EntryViewManager) this.callback).refreshVisibility();
                }
                List<ConfigEntry> leftEntries = new ArrayList();
                List<ConfigEntry> firstRowEntries = new ArrayList();
                popupEntries.size();
                for (int i = 0; i < popupEntries.size(); i++) {
                    View v = popupEntries.get(i).view;
                    // Only entries whose view is VISIBLE or missing are offered.
                    // refreshVisibility runs above so these states are current.
                    if (v == null || v.getVisibility() == View.VISIBLE) {
                        if (popupEntries.get(i) == null || popupEntries.get(i).getGroup() != 1) {
                            leftEntries.add(popupEntries.get(i));
                        } else {
                            firstRowEntries.add(popupEntries.get(i));
                        }
                    }
                }
                // Both adapters stay null until the manager has fired the ready callback. Until
                // then the filtered lists are not applied.
                if (this.gridAdapter != null) {
                    this.gridAdapter.setItems(leftEntries);
                }
                if (this.firstRowAdapter != null) {
                    this.firstRowAdapter.setItems(firstRowEntries);
                }
                // The height wraps the content, and the width spans the whole screen.
                this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                this.popupWindow.setWidth(ScreenUtils2.getScreenWidth());
                CommonStrings.setTransparentBackground(this.popupWindow);
                this.popupWindow.setTouchable(true);
                // Outside touches and focus let a tap outside the popup or the back key dismiss
                // it, which runs the listener below.
                this.popupWindow.setOutsideTouchable(true);
                this.popupWindow.setFocusable(true);
                this.popupWindow.update();
                final PressAlphaImageView finalImageView = imageView;
                this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (finalImageView != null) {
                            if (entryKey == 120) {
                                finalImageView.setImageResource(R.drawable.liveup_arrow_up);
                            } else {
                                finalImageView.setImageResource(R.drawable.liveup_arrow_up);
                            }
                        }
                        // Clearing the field here keeps the toggle in step however the popup
                        // closes, not only through toggleEntryPopup.
                        BottomEntryPopup.this.popupWindow = null;
                    }
                });
                // The menu key closes the popup while it is showing.
                this.popupContainer.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
                            // The menu key event is consumed even when the popup is not showing.
                            if ((v != null && v.getWindowToken() != null) && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            return true;
                        }
                        return false;
                    }
                });
                // The popup is shown only for an Activity context that is not finishing and an
                // attached anchor. Otherwise the window is set up but not shown, and popupWindow
                // stays non-null, so the next call only clears it.
                Context mContext = getContext();
                if (!(mContext instanceof Activity)) {
                } else if (!((Activity) mContext).isFinishing() && isViewAttached(anchor)) {
                    // The second argument is the gravity: 80 is Gravity.BOTTOM, and with zero
                    // offsets the popup sits at the bottom of the anchor's window.
                    this.popupWindow.showAtLocation(anchor, 80, 0, 0);
                    if (imageView != null) {
                        if (entryKey == 120) {
                            imageView.setImageResource(R.drawable.liveup_arrow_up);
                        } else {
                            imageView.setImageResource(R.drawable.liveup_arrow_up);
                        }
                    }
                }
                // Reported each time the popup is built, whether or not it was shown.
                ParamEncoder.report("", 8, 1, "");
            }
        }
    }

    /**
     * Walks the tree depth first and enters a child group before checking the child itself. Only
     * clickable descendants get the listener; the root group is left to the caller, and a null
     * tree is ignored.
     */
    public static void setClickListenerRecursively(ViewGroup viewTree, View.OnClickListener l) {
        if (viewTree != null) {
            int childCount = viewTree.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewTree.getChildAt(i);
                if (child instanceof ViewGroup) {
                    setClickListenerRecursively((ViewGroup) child, l);
                }
                if (child.isClickable()) {
                    child.setOnClickListener(l);
                }
            }
        }
    }
}
