/*
 * Shows a long-press menu above a chat message. A ChatMenuBuilder is filled with copy, delete or
 * report items chosen by message type and direction, and each item becomes a styled tip view in a
 * row. The row and an arrow image go into a PopupWindow placed relative to the pressed view. The
 * popup is stored on the activity and cleared there on dismiss, and a click event is reported.
 * Unknown message types show nothing.
 */
package app.letter.chat.listener;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;
import app.log2.CommonStrings;

import com.app.chatview.R;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.LetterChatAdapter;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.letter.view.chat.TipMenuItemClickListener;
import com.app.letter.view.chat.LetterTipView;
import com.app.letter.view.chat.LetterTipViewGroup;

public class MessageTipListener implements LetterChatAdapter.ChatActionHandler {

    public final LetterChatAct activity;

    public MessageTipListener(LetterChatAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View anchorView, LetterChatInfo chatInfo) {
        LetterChatAct act = activity;
        ChatMenuBuilder tipBuilder = new ChatMenuBuilder(act);
        // The builder carries the activity's group detail listener and the pressed message, and
        // each item's TipMenuItemClickListener is given this builder.
        tipBuilder.listener = act.groupDetailListener;
        tipBuilder.info = chatInfo;
        // positionType 1 marks a received message; the report item is added only for received
        // messages.
        boolean isReceive = chatInfo.positionType == 1;

        MenuItemsHolder holder;
        switch (chatInfo.msgType) {
            case 1:
            case 1048577:
            case 1048584:
                // MenuItemsHolder is obtained through getInstance, and its list is cleared before
                // refilling so items from an earlier menu do not carry over.
                holder = MenuItemsHolder.getInstance();
                holder.items.clear();
                // Item ids used here: 1 is copy, 2 is delete, 3 is report.
                holder.items.add(holder.createItem(1, R.string.letter_copy));
                holder.items.add(holder.createItem(2, R.string.letter_delete));
                if (isReceive) {
                    holder.items.add(holder.createItem(3, R.string.report_small));
                }
                tipBuilder.addItems(MenuItemsHolder.instance.items);
                break;
            case 5:
            case 1048581:
            case 1048592:
            case 1048595:
                // These types take their item list from buildItems, which is given the received
                // flag.
                tipBuilder.addItems(MenuItemsHolder.getInstance().buildItems(isReceive).items);
                break;
            case 14:
            case 1048590:
                holder = MenuItemsHolder.getInstance();
                // These types offer only report, and only on received messages, so for a sent
                // message the menu row has no items.
                holder.items.clear();
                if (isReceive) {
                    holder.items.add(holder.createItem(3, R.string.report_small));
                }
                tipBuilder.addItems(MenuItemsHolder.instance.items);
                break;
            case 20:
            case 1048596:
            case 24:
                holder = MenuItemsHolder.getInstance();
                holder.items.clear();
                // These types offer delete alone, whatever the direction.
                holder.items.add(holder.createItem(2, R.string.letter_delete));
                tipBuilder.addItems(MenuItemsHolder.instance.items);
                break;
            default:
                // Any other message type returns before any view is built.
                return true;
        }

        LinearLayout container = new LetterTipViewGroup(tipBuilder.context);
        // Items are built only when the builder has a context, and null entries in the item list
        // are skipped.
        if (tipBuilder.context != null) {
            int size = tipBuilder.items.size();
            for (int i = 0; i < size; i++) {
                MenuItem2 item = tipBuilder.items.get(i);
                if (item != null) {
                    TextView tipView = new LetterTipView(tipBuilder.context);
                    tipView.setText(item.labelRes);
                    // The item id is kept as the view's tag, and the item itself goes to the click
                    // listener.
                    tipView.setTag(Integer.valueOf(item.itemId));
                    tipView.setTextColor(Color.parseColor("#FFFFFF"));
                    tipView.setTextSize(12.0F);
                    tipView.setGravity(Gravity.CENTER);
                    tipView.setPaddingRelative(ScreenUtils2.dpToPx(16f), 0, ScreenUtils2.dpToPx(16f), 0);
                    // First and last items get rounded backgrounds, a single item the common one
                    int background = R.drawable.letter_tip_view_bg_common;
                    if (i == 0) {
                        background = R.drawable.letter_tip_view_bg_left;
                    } else if (i == size - 1) {
                        background = R.drawable.letter_tip_view_bg_right;
                    }
                    // This check runs after the first/last choice, so a lone item at index 0 loses
                    // the left background, and the row is centred.
                    if (size == 1) {
                        background = R.drawable.letter_tip_view_bg_common;
                        container.setGravity(Gravity.CENTER);
                    }
                    tipView.setBackgroundResource(background);
                    LinearLayout.LayoutParams itemParams =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LetterTipView.TIP_SIZE);
                    // Each item after the first gets a 1 dp start margin, leaving a thin gap
                    // between neighbours.
                    if (i != 0) {
                        itemParams.setMarginStart(ScreenUtils2.dpToPx(1f));
                    }
                    tipView.setOnClickListener(new TipMenuItemClickListener(tipBuilder, item));
                    container.addView(tipView, itemParams);
                }
            }
        }

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The wrapper stacks the menu row above the arrow image.
        LinearLayout wrapper = new LinearLayout(act);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(container, params);

        LinearLayout.LayoutParams arrowParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Placement uses the pressed view's measured size and on-screen position, so the view must
        // already be measured or its width reads 0.
        int viewWidth = anchorView.getMeasuredWidth();
        int viewHeight = anchorView.getMeasuredHeight();
        int screenWidth = ScreenUtils2.getScreenWidth();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // The popup's top sits one tip height plus 12 dp above the pressed view's top edge.
        // Example: y 800 with TIP_SIZE 100 and 12 dp as 36 px gives popupY 664.
        int popupY = y - LetterTipView.TIP_SIZE - ScreenUtils2.dpToPx(12f);

        int popupX;
        int arrowStartMargin = 0;
        // The activity's popupOffsetPx is compared with the view width and with the room right of
        // the view to choose popupX and the arrow's start margin.
        int offsetPx = act.popupOffsetPx;

        // When offsetPx fits within the view, the popup is centred on it at x + (viewWidth -
        // offsetPx) / 2, with the arrow at offsetPx / 2 less 10 dp. Example: x 100, view 400 and
        // offset 200 give popupX 200.
        if (offsetPx <= viewWidth) {
            int diffDimen = (viewWidth - offsetPx) / 2;
            popupX = x + diffDimen;
            arrowStartMargin = offsetPx / 2 - ScreenUtils2.dpToPx(10f);
        } else {
            // Space from the view's left edge to the screen's right edge.
            int maxWidthDimen = screenWidth - x;
            // When that space is below offsetPx, the bands below, chosen by view width, move
            // popupX left of x and set the arrow margin from how far offsetPx exceeds the space.
            if (maxWidthDimen < offsetPx) {
                if (viewWidth <= offsetPx / 4) {
                    // Example: offset 400, view 80 and space 300 give an arrow margin of (400 -
                    // 300) - 20 = 80 and popupX of x - 160.
                    arrowStartMargin = (offsetPx - maxWidthDimen) - (viewWidth / 4);
                    popupX = x - viewWidth * 2;
                } else if (viewWidth > (offsetPx / 4) && viewWidth <= ScreenUtils2.dpToPx(50f)) {
                    // Views above a quarter of offsetPx and up to 50 dp: the arrow moves right by
                    // offsetPx minus the space, and popupX moves left by four thirds of the view
                    // width.
                    arrowStartMargin = act.popupOffsetPx - maxWidthDimen;
                    popupX = x - (viewWidth * 4) / 3;
                } else if (viewWidth > ScreenUtils2.dpToPx(50f) && viewWidth <= act.popupOffsetPx / 3) {
                    // Views above 50 dp and up to a third of offsetPx keep the same arrow margin,
                    // and popupX moves left by one view width.
                    arrowStartMargin = act.popupOffsetPx - maxWidthDimen;
                    popupX = x - viewWidth;
                } else if (viewWidth <= act.popupOffsetPx / 3 || viewWidth > ScreenUtils2.dpToPx(70f)) {
                    // From here the view is wider than 70 dp and than a third of offsetPx. The
                    // sub-bands at half of offsetPx, 100 dp and 120 dp set popupX to x or to a
                    // third of the view left of it.
                    if (viewWidth > ScreenUtils2.dpToPx(70f)
                            && viewWidth <= act.popupOffsetPx / 2) {
                        arrowStartMargin =
                                act.popupOffsetPx - (maxWidthDimen - (viewWidth / 4));
                        popupX = x - viewWidth / 3;
                    } else if (viewWidth > act.popupOffsetPx / 2
                            && viewWidth <= ScreenUtils2.dpToPx(100f)) {
                        arrowStartMargin =
                                act.popupOffsetPx - (maxWidthDimen - (viewWidth / 3)) + ScreenUtils2.dpToPx(10f);
                        popupX = x;
                    } else if (viewWidth > ScreenUtils2.dpToPx(100f)
                            && viewWidth <= ScreenUtils2.dpToPx(120f)) {
                        // Views from 100 to 120 dp put the arrow 10 dp past the view's middle.
                        arrowStartMargin = viewWidth / 2 + ScreenUtils2.dpToPx(10f);
                        popupX = x;
                    } else {
                        // Wider views fall back to the arrow margin used when offsetPx fits the
                        // view.
                        arrowStartMargin = act.popupOffsetPx / 2 - ScreenUtils2.dpToPx(10f);
                        popupX = x;
                    }
                } else {
                    // Reached for views wider than 50 dp and than a third of offsetPx but at most
                    // 70 dp; popupX moves left a fixed 35 dp.
                    arrowStartMargin = act.popupOffsetPx - (maxWidthDimen - (viewWidth / 4));
                    popupX = x - ScreenUtils2.dpToPx(35f);
                }
            } else {
                // There is enough room to the right, so the popup starts at the view's left edge
                // and the arrow sits at half the view width.
                arrowStartMargin = viewWidth / 2;
                popupX = x;
            }
        }

        arrowParams.setMarginStart(arrowStartMargin);

        ImageView arrow = new ImageView(act);
        arrow.setImageResource(R.mipmap.live_message_copy_icon);
        arrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // Delete-only and report-only types add the arrow without the computed margin and centre
        // it in the wrapper. All other types use the start margin computed above.
        switch (chatInfo.msgType) {
            case 20:
            case 1048596:
            case 24:
            case 14:
            case 1048590:
                // Gravity: Center Horizontal
                wrapper.addView(arrow);
                wrapper.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            default:
                wrapper.addView(arrow, arrowParams);
                break;
        }

        // Stored on the activity; the dismiss listener below sets the field back to null once the
        // window closes.
        act.popupWindow =
                new PopupWindow(wrapper, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        CommonStrings.preparePopup(act.popupWindow);
        act.popupWindow.setTouchable(true);
        act.popupWindow.setOutsideTouchable(true);
        // Overrides the true focusable flag given to the constructor.
        act.popupWindow.setFocusable(false);
        act.popupWindow.update();
        act.popupWindow.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        activity.popupWindow = null;
                    }
                });

        String log = "x = " + x + " y = " + y;

        // popupX and popupY are absolute offsets from the start-top corner, matching the on-screen
        // location read earlier.
        act.popupWindow.showAtLocation(
                anchorView, Gravity.START | Gravity.TOP, popupX, popupY);

        act.reportClickEvent(
                0, act.userInfo.followType == 4 ? 1 : 2, 0, 1);
        return true;
    }
}
