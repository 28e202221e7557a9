/*
 * Lets the user pick female, male or neither through two toggle labels and an icon, all inflated
 * into this LinearLayout. The choice is kept only in the labels' tags, STATUS.CHECKED or
 * UNCHECKED. getGender reads those tags. setGender rewrites tags, backgrounds, text colours and
 * icon together and always clears the other label, so at most one is checked. The style field
 * picks the white or gray look of the unchecked labels and the icon. Tapping a checked label
 * returns to SECRET; tapping an unchecked one selects it.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.livesdk.R;

/**
 * 性别选择
 */
public class GenderSelectLayout extends LinearLayout {
    public GenderSelectLayout(Context context) {
        this(context, null);
    }

    public GenderSelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenderSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's XML layout params are dropped; they are set by
        // hand before addView.
        View view = inflater.inflate(R.layout.layout_select_gender, null);
        genderIcon = view.findViewById(R.id.img_gender);
        // The starting look matches the default GRAY style with nothing checked, which getGender
        // reports as SECRET.
        genderIcon.setImageResource(R.drawable.sign_gender_secret);
        femaleView = view.findViewById(R.id.txt_female);
        femaleView.setBackgroundResource(R.drawable.bg_txt_gender_normal);
        femaleView.setTextColor(getResources().getColor(R.color.B3B4B3));
        femaleView.setTag(STATUS.UNCHECKED);

        maleView = view.findViewById(R.id.txt_male);
        maleView.setBackgroundResource(R.drawable.bg_txt_gender_normal);
        maleView.setTextColor(getResources().getColor(R.color.B3B4B3));
        maleView.setTag(STATUS.UNCHECKED);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(view);

        femaleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enum constants are single instances, so == on the tag is a valid test; a null
                // tag or one of another type counts as unchecked and selects FEMALE.
                if (femaleView.getTag() != null && femaleView.getTag() instanceof STATUS && femaleView.getTag() == STATUS.CHECKED) {
                    setGender(GENDER.SECRET);
                } else {
                    setGender(GENDER.FEMALE);
                }
            }
        });
        maleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as female: a checked label goes back to SECRET, anything else
                // selects MALE.
                if (maleView.getTag() != null && maleView.getTag() instanceof STATUS && maleView.getTag() == STATUS.CHECKED) {
                    setGender(GENDER.SECRET);
                } else {
                    setGender(GENDER.MALE);
                }
            }
        });
    }

    public ImageView genderIcon;
    public TextView femaleView;
    public TextView maleView;


    /**
     * Field initialisers run before the constructor body despite their place in the file, so this
     * value is already GRAY when the constructor paints the gray look.
     */
    public STYLE style = STYLE.GRAY;


    public enum GENDER {
        MALE, FEMALE, SECRET
    }

    public enum STATUS {
        CHECKED, UNCHECKED
    }

    public enum STYLE {
        WHITE, GRAY
    }

    public GENDER getGender() {
        // Female is tested first, so it wins if both tags were ever CHECKED; with neither checked
        // the result is SECRET.
        if (femaleView.getTag() != null && femaleView.getTag() instanceof STATUS && femaleView.getTag() == STATUS.CHECKED) {
            return GENDER.FEMALE;
        }
        if (maleView.getTag() != null && maleView.getTag() instanceof STATUS && maleView.getTag() == STATUS.CHECKED) {
            return GENDER.MALE;
        }
        return GENDER.SECRET;
    }

    public void setOnGenderClickListener(OnGenderClickListener click) {
    }

    /**
     * Redraws both options in the new style and then reapplies the current choice, so the
     * display keeps matching getGender.
     */
    public void setStyle(STYLE style) {
        this.style = style;
        // If style is null, neither branch runs, and the setGender call below changes only the
        // checked label and the tags.
        if (style == STYLE.WHITE) {
            genderIcon.setImageResource(R.drawable.sign_gender_secret_white);
            femaleView.setBackgroundResource(R.drawable.bg_txt_gender_normal_white);
            femaleView.setTextColor(getResources().getColor(R.color.white));
            maleView.setBackgroundResource(R.drawable.bg_txt_gender_normal_white);
            maleView.setTextColor(getResources().getColor(R.color.white));
        } else if (style == STYLE.GRAY) {
            genderIcon.setImageResource(R.drawable.sign_gender_secret);
            femaleView.setBackgroundResource(R.drawable.bg_txt_gender_normal);
            femaleView.setTextColor(getResources().getColor(R.color.B3B4B3));
            maleView.setBackgroundResource(R.drawable.bg_txt_gender_normal);
            maleView.setTextColor(getResources().getColor(R.color.B3B4B3));
        }
        setGender(getGender());

    }

    /**
     * A null gender matches no branch and changes nothing.
     */
    public void setGender(GENDER gender) {
        if (gender == GENDER.MALE) {
            // The checked look is the same in both styles; only the icon and the other label
            // depend on style.
            maleView.setBackgroundResource(R.drawable.bg_txt_gender_checked);
            maleView.setTextColor(getResources().getColor(R.color.ff42ff));
            maleView.setTag(STATUS.CHECKED);
            if (style == STYLE.WHITE) {
                genderIcon.setImageResource(R.drawable.sign_gender_male_white);
                femaleView.setBackgroundResource(R.drawable.bg_txt_gender_normal_white);
                femaleView.setTextColor(getResources().getColor(R.color.white));
            } else if (style == STYLE.GRAY) {
                genderIcon.setImageResource(R.drawable.sign_gender_male);
                femaleView.setBackgroundResource(R.drawable.bg_txt_gender_normal);
                femaleView.setTextColor(getResources().getColor(R.color.B3B4B3));
            }
            // Clearing the other tag keeps at most one option checked.
            femaleView.setTag(STATUS.UNCHECKED);


        } else if (gender == GENDER.FEMALE) {
            femaleView.setBackgroundResource(R.drawable.bg_txt_gender_checked);
            femaleView.setTextColor(getResources().getColor(R.color.ff42ff));
            femaleView.setTag(STATUS.CHECKED);
            if (style == STYLE.WHITE) {
                genderIcon.setImageResource(R.drawable.sign_gender_female_white);
                maleView.setBackgroundResource(R.drawable.bg_txt_gender_normal_white);
                maleView.setTextColor(getResources().getColor(R.color.white));
            } else if (style == STYLE.GRAY) {
                genderIcon.setImageResource(R.drawable.sign_gender_female);
                maleView.setBackgroundResource(R.drawable.bg_txt_gender_normal);
                maleView.setTextColor(getResources().getColor(R.color.B3B4B3));
            }

            maleView.setTag(STATUS.UNCHECKED);

        } else if (gender == GENDER.SECRET) {
            // SECRET repaints both labels as unchecked in the current style and shows the neutral
            // icon.
            if (style == STYLE.WHITE) {
                genderIcon.setImageResource(R.drawable.sign_gender_secret_white);
                maleView.setBackgroundResource(R.drawable.bg_txt_gender_normal_white);
                maleView.setTextColor(getResources().getColor(R.color.white));
                femaleView.setBackgroundResource(R.drawable.bg_txt_gender_normal_white);
                femaleView.setTextColor(getResources().getColor(R.color.white));
            } else if (style == STYLE.GRAY) {
                genderIcon.setImageResource(R.drawable.sign_gender_secret);
                maleView.setBackgroundResource(R.drawable.bg_txt_gender_normal);
                maleView.setTextColor(getResources().getColor(R.color.B3B4B3));
                femaleView.setBackgroundResource(R.drawable.bg_txt_gender_normal);
                femaleView.setTextColor(getResources().getColor(R.color.B3B4B3));
            }


            maleView.setTag(STATUS.UNCHECKED);
            femaleView.setTag(STATUS.UNCHECKED);

        }
    }

    /**
     * Both overrides only delegate to LinearLayout, so sizing and placement are its defaults.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public interface OnGenderClickListener {

    }
}
