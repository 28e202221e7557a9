/*
 * A TextView that colours the substrings matching its registered patterns and makes them clickable
 * spans. init installs one "@" pattern, a mention being '@' followed by characters up to and
 * including a U+2005 space, and sets LinkMovementMethod so spans receive taps. setColorText first
 * picks the gravity from the layout direction and whether the text starts with Arabic. It then
 * applies colour and click spans for every match of every pattern before calling setText.
 */
package com.app.view;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import app.config.AppUtils;
import app.config.LocaleInfo;
import app.net.callback.ScreenUtils2;

import com.app.homepage.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionTextView extends AppCompatTextView {

    public int mentionColor;

    public int iconTextSize;

    public Set<String> mentionUsers;

    public Map<String, Pattern> mentionPatterns = new HashMap<>();

    public int linkColor;
    public int plainColor;


    public MentionTextView(Context context) {
        super(context);
        init();
    }

    public MentionTextView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public MentionTextView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    public void addPattern(String label, String regex) {
        mentionPatterns.put(label, Pattern.compile(regex));
    }

    /**
     * Clears every registered pattern first, so only the new one stays.
     */
    public void replacePattern(String label, String regex) {
        mentionPatterns.clear();
        addPattern(label, regex);
    }

    public final void init() {
        replacePattern("@", "@[^\u2005]*\u2005");
        setMovementMethod(LinkMovementMethod.getInstance());
        mentionColor = getResources().getColor(R.color.color_0063E2);
        linkColor = getResources().getColor(R.color.color_0063E2);
        plainColor = getResources().getColor(R.color.white);
        iconTextSize = ScreenUtils2.dp2px(11);
        if (LocaleInfo.isRtlLayout()){
            setGravity(Gravity.END);
        }else {
            setGravity(Gravity.START);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // BREAK_STRATEGY_SIMPLE is available from API 23.
            setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);// 使用简单断行策略
        }
    }

    public void setMentionTextColor(int mentionColor) {
        this.mentionColor = mentionColor;
    }

    /**
     * clear() empties the Set object passed in earlier, which a caller may still hold, before the
     * new set replaces it.
     */
    public void setUsers(Set<String> mUsers) {
        if (mentionUsers != null)
            mentionUsers.clear();
        mentionUsers=mUsers;

    }

    public NickNameClickListener nickNameClickListener;

    public void setColorText(String text) {

        // RTL with Arabic first gives START, other RTL gives END, LTR with Arabic first gives END,
        // otherwise START. When the view resolves to the same direction, Arabic-led text sits on
        // the right and other text on the left.
        if (LocaleInfo.isRtlLayout() &&(AppUtils.startsWithArabic(text))){
            setGravity(Gravity.START);
        }else if (LocaleInfo.isRtlLayout()){
            setGravity(Gravity.END);
        }else if (AppUtils.startsWithArabic(text)){
            setGravity(Gravity.END);
        }else {
            setGravity(Gravity.START);
        }
        SpannableString spannable = new SpannableString(text);
        for (Map.Entry<String, Pattern> pattern : mentionPatterns.entrySet()) {
            Matcher matcher = pattern.getValue().matcher(text);
            int startFrom = -1;
            while (matcher.find()) {
                String name = matcher.group();
                // Finds the span position with indexOf from the end of the previous match, not
                // with matcher.start(). startFrom begins at -1 for each pattern, so the first
                // match searches from the start of the text.
                int start = startFrom != -1 ? text.indexOf(name, startFrom) : text.indexOf(name);
                int end = start + name.length();
                spannable.setSpan(new ForegroundColorSpan(mentionColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                final int finalStart=start;
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (nickNameClickListener != null) {
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Overriding without calling super stops ClickableSpan from underlining
                        // and recolouring the text, so the ForegroundColorSpan colour stays
                        // visible.
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                startFrom = end;
            }
        }

        setText(spannable);
    }

    public void setNickNameClickListener(NickNameClickListener listener) {
    }
    public interface NickNameClickListener {

    }

}
