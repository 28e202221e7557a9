/*
 * Feeds an effectively endless list whose rows alternate by position parity: odd positions carry
 * "1" (male title) and even positions "0" (female title). The selection starts near the middle so
 * the wheel can scroll either way. Binding styles the selected row larger and darker, with
 * neighbouring labels pulled toward it. Clicking another row moves the selection and scrolls the
 * owning picker by one 34dp row.
 */
package com.app.user.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import app.image.AppUtils;
import app.net.callback.ScreenUtils2;

import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class GenderPickerAdapter extends RecyclerView.Adapter {

    /**
     * Rows are inflated without a parent, so params can be null. They then fall back to screen
     * width by 34dp, and width is forced to the screen width either way.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(com.ralviria.recordlib.R.id.tv);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(
                        ScreenUtils2.getScreenWidth(), ScreenUtils2.dpToPx(34));
            }
            params.width = ScreenUtils2.getScreenWidth();
            itemView.setLayoutParams(params);
        }
    }

    public interface GenderSelectListener {

    }

    public GenderSelectListener listener;

    /**
     * Integer.MAX_VALUE / 2 is 1073741823, which is odd and so maps to "1". The constructor adds 1
     * for "0", giving 1073741824, which is even.
     */
    public int selectedPosition = Integer.MAX_VALUE / 2;
    public List<String> items;


    public GenderPickerAdapter(String gender) {
        // Only the list's size is read (getTitleResId checks for 2); row titles come from position
        // parity. gender must be non-null because equals is called on it, and any value other than
        // "0" keeps the "1" default.
        this.items = new ArrayList<>();
        if (gender.equals("0")) {
            selectedPosition = selectedPosition + 1;
        }

        this.items.add("0"); // 女
        this.items.add("1"); // 男
    }

    public void setListener(GenderSelectListener listener) {
        this.listener = listener;
    }

    @StringRes
    public int getTitleResId(int position) {
        if (items.size() == 2) {
            return getGenderValue(position) == "1" ? R.string.male : R.string.female;
        }
        return -1;
    }

    /**
     * Skips a rebind when the position is unchanged; otherwise every visible row restyles.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition == position)
            return;

        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.ralviria.recordlib.R.layout.item_gender_picker, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Selected row: darker colour and size 22; every other row: lighter colour and size 18.
        holder.label.setTextColor(this.selectedPosition == position ? 0xFF28292E : 0xFFB5B5B5);
        holder.label.setTextSize(this.selectedPosition == position ? 22 : 18);
        holder.label.setText(getTitleResId(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks within the rapid-click window are dropped.
                if (AppUtils.isRapidClick500()) {
                    return;
                }

                if (selectedPosition != position) {
                    // The direction is computed before selectedPosition is overwritten. For
                    // example, selected 1073741823 and clicked 1073741824 gives up=true and a
                    // +34dp scroll.
                    boolean up = position > selectedPosition;
                    selectedPosition = position;
                    notifyDataSetChanged();

                    GenderSelectListener selectListener = listener;
                    getGenderValue(position);

                    // The listener is the picker's own and gives access to its list
                    GenderPicker.GenderPickerListener pickerListener = (GenderPicker.GenderPickerListener) selectListener;
                    if (up) {
                        // 34dp matches the row height from the ViewHolder fallback, so one click
                        // moves exactly one row.
                        pickerListener.outer.recyclerView.scrollBy(0, ScreenUtils2.dpToPx(34));
                    } else {
                        pickerListener.outer.recyclerView.scrollBy(0, -ScreenUtils2.dpToPx(34));
                    }
                }
            }
        });

        // Rows below the selection pin their label to the top and rows above pin it to the bottom,
        // so labels lean toward the centred selection; the selected row is centred with no
        // margins.
        if (position > selectedPosition) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.label.getLayoutParams();
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.topMargin = ScreenUtils2.dpToPx(6);
            params.bottomMargin = ScreenUtils2.dpToPx(6);
        } else if (position < selectedPosition) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.label.getLayoutParams();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.topMargin = ScreenUtils2.dpToPx(6);
            params.bottomMargin = ScreenUtils2.dpToPx(6);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.label.getLayoutParams();
            params.gravity = Gravity.CENTER;
            params.topMargin = 0;
            params.bottomMargin = 0;
        }
    }

    public String getSelectedGender() {
        return getGenderValue(selectedPosition);
    }

    /**
     * Parity decides the code: 1073741823 gives "1", 1073741824 gives "0".
     */
    public String getGenderValue(int newPosition) {
        return newPosition % 2 == 1 ? "1" : "0";
    }

    @Override
    public int getItemCount() {
        // A count of Integer.MAX_VALUE, combined with the middle start, leaves about a billion
        // rows in each direction.
        return Integer.MAX_VALUE;
    }
}
