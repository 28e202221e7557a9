/*
 * Vertical index strip: setLetterList builds one equal-weight child per entry, with a search icon
 * first, and touches map the finger's Y to an entry passed to OnIndexChangedListener along with
 * whether the finger is still down. Equal weights make each entry's on-screen slot match the
 * proportional math in handleIndexTouch.
 */
package com.app.letter.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;

import com.app.BloodEyeApplication;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class IndexBar extends LinearLayout implements View.OnTouchListener {


    /**
     * Kept in the same order as the child views, with the "1" marker at index 0 once setLetterList
     * has run; before that it is empty and a touch would clamp the index to -1 and throw.
     */
    public List<String> letters = new ArrayList<>();

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        setOrientation(LinearLayout.VERTICAL);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Uses getAction unmasked, so pointer-down and pointer-up actions of a second finger go to
        // the default branch.
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handleIndexTouch(v, event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleIndexTouch(v, event);
                break;
            case MotionEvent.ACTION_UP:
                // Clears the strip's background when the finger lifts.
                this.setBackgroundColor(Color.TRANSPARENT);
                handleIndexTouch(v, event);
                break;
                default:
                    // Other actions, such as CANCEL, go to the view's own onTouchEvent and send no
                    // index.
                    return super.onTouchEvent(event);
        }
        return true;
    }

    // set IndexBar
    public void setLetterList(List<String> l) {
        letters.clear();
        removeAllViews();
        // "1" marks the slot drawn as the search icon; a caller entry equal to "1" would also
        // become an icon.
        letters.add("1");
        letters.addAll(l);
        for (String letter : letters) {
            if (letter.equals("1")) { // search icon
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.icon_contact_search);
                // Weight 1, like each letter, so the icon takes one equal share of the height.
                LayoutParams layoutParams = new LayoutParams(ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12), 1);
                imageView.setLayoutParams(layoutParams);
                addView(imageView);
                continue;
            }
            TextView textView = new TextView(getContext());
            textView.setText(String.valueOf(letter));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(BloodEyeApplication.instance.getResources().getColor(R.color.replay_watch_count_color));
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            addView(textView);
        }
    }

    public final void handleIndexTouch(View v, MotionEvent event) {
        int y = (int) event.getY();

        int height = v.getHeight();

        // Multiplies before dividing to keep integer precision. Example: height 540 and 27
        // entries, y 100 gives 100 * 27 / 540 = 5, so letters[5]. Touches above or below the strip
        // clamp to the first or last entry.
        int index = y * letters.size() / height;

        if (index < 0) {
            index = 0;
        } else if (index >= letters.size()) {
            index = letters.size() - 1;
        }

        String letter = letters.get(index);

        // false only on ACTION_UP, so the final callback tells the listener the finger has lifted.
        boolean isTouched = event.getAction() != MotionEvent.ACTION_UP;

        if (indexChangedListener != null) {
            indexChangedListener.onIndexChanged(letter, isTouched);
        }
    }

    public OnIndexChangedListener indexChangedListener;

    public void setOnIndexChangedListener(OnIndexChangedListener indexChangedListener) {
        this.indexChangedListener = indexChangedListener;
    }

    public interface OnIndexChangedListener {
        void onIndexChanged(String index, boolean isTouched);
    }
}
