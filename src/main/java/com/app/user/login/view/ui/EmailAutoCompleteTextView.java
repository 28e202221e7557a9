/*
 * Email field that suggests completions from a fixed list of domain suffixes once the user types
 * '@'. AtSignWatcher stores the text before the first '@' in typedPrefix. SuggestionFilter keeps
 * the suffixes that contain the typed part from '@' onward. SuggestionAdapter shows each match as
 * typedPrefix plus the suffix, and tapping a row replaces the field text with that shown string.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmailAutoCompleteTextView extends AutoCompleteTextView {

    /**
     * The suggestion source; the adapter wraps it with Arrays.asList, so the list has a fixed
     * size.
     */
    public static final String[] emailSuffixes = new String[]{"@gmail.com", "@hotmail.com",
            "@yahoo.com", "@mail.ru", "@naver.com", "@yandex.ru", "@outlook.com", "@googlemail.com", "@qq.com", "@live.com"};

    /**
     * Null until the first '@' is typed; later text without '@' leaves the last value in place.
     */
    public CharSequence typedPrefix = null;

    public SuggestionAdapter suggestionAdapter;

    public Context context;

    public EmailAutoCompleteTextView(Context context) {
        super(context);
        init(context);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public class AtSignWatcher implements TextWatcher {

        /**
         * This is activated when a user types a character in the EditText
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                // Example: "user@ya" gives atIndex 4 and typedPrefix "user"; only the first '@'
                // counts.
                if (s.length() > 0 && s.toString().contains("@")) {
                    int atIndex = s.toString().indexOf('@');
                    if (atIndex >= 0) {
                        typedPrefix = s.subSequence(0,atIndex);
                    }
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public boolean enoughToFilter() {
        // Always returns true, so the drop-down filter runs even for empty or one-character input.
        return true;
    }

    @Override
    public int getAutofillType() {
        // Opts the field out of system autofill.
        return View.AUTOFILL_TYPE_NONE;
    }

    public final void init(Context ctx) {
        this.context = ctx;

        /**
         * This is a TextWatcher to monitor the EditText to see if the user has typed the @ sign
         */
        addTextChangedListener(new AtSignWatcher());

        suggestionAdapter = new SuggestionAdapter(context, R.layout.layout_photostrim_tag_email_auto_complete_textview_item,
                Arrays.asList(emailSuffixes));
        setAdapter(suggestionAdapter);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the full address shown in the row, which is prefix plus suffix, rather
                // than the adapter item, which holds only the suffix.
                TextView textView = ((TextView) view.findViewById(R.id.item_tv));
                if (textView != null) {
                    replaceTypedPrefix(EmailAutoCompleteTextView.this, textView.getText());
                }
            }
        });

        setDropDownBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_photostrim_tag_email_auto_complete));
    }

    /*--------------------------------------------------------
            Methods called in callbacks above
    ---------------------------------------------------------*/

    public static void replaceTypedPrefix(EmailAutoCompleteTextView view, CharSequence replacement) {
        // Replaces the whole text with the chosen suggestion through AutoCompleteTextView's
        // replaceText.
        view.replaceText(replacement);
    }

    public class SuggestionAdapter extends BaseAdapter implements Filterable {

        public Context context;
        public List<String> allEmails;
        public List<String> emails;

        public int itemLayoutRes;
        public SuggestionFilter filter;

        public SuggestionAdapter(Context context, int itemLayoutRes, List<String> emails) {
            this.context = context;
            this.itemLayoutRes = itemLayoutRes;
            // emails is the list currently shown and allEmails is the full source; both start as
            // the same list, and publishResults swaps only emails.
            this.emails = allEmails = emails;
            this.filter = new SuggestionFilter();
        }

        @Override
        public Filter getFilter() {
            return filter;
        }

        @Override
        public int getCount() {
            return emails != null ? emails.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (emails != null && emails.size() >= position) {
                return emails.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent; the holder tagged on the row lets a recycled row skip
                // findViewById.
                View view = layoutInflater.inflate(itemLayoutRes, null);
                if (view != null) {
                    viewHolder.textView = (TextView) view.findViewById(R.id.item_tv);
                    bindText(viewHolder.textView, position);
                    view.setTag(viewHolder);
                }
                convertView = view;
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                if (viewHolder != null) {
                    bindText(viewHolder.textView, position);
                }
            }
            return convertView;
        }


        public final void bindText(TextView textView, int position) {
            // An out-of-range position or a null entry leaves the text view as it was.
            if (textView == null || emails == null || emails.size() - 1 < position
                    || emails.get(position) == null) {
                return;
            }

            // Example: with typedPrefix "user", the row shows "user" followed by the suffix; with
            // no prefix, only the bare suffix is shown.
            textView.setText(TextUtils.isEmpty(getTypedPrefix(EmailAutoCompleteTextView.this)) ? emails.get(position)
                    : getTypedPrefix(EmailAutoCompleteTextView.this) + emails.get(position));
        }

        public class SuggestionFilter extends Filter {

            /**
             * Guards creation of the empty list when allEmails is null.
             */
            public Object lock = new Object();

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (allEmails == null) {
                    synchronized (lock) {
                        allEmails = new ArrayList<>();
                    }
                }

                String searchedAtEmailString = null;
                int atSignIndex = constraint.toString().indexOf("@");
                if (atSignIndex >= 0) {
                    // Example: the constraint "user@ya" gives "@ya", which matches every suffix
                    // containing that text.
                    searchedAtEmailString = constraint.toString().substring(atSignIndex);
                }

                // Without an '@', the results stay empty with a count of 0.
                if (!TextUtils.isEmpty(searchedAtEmailString)) {
                    final int count = allEmails.size();
                    final ArrayList<String> values = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        String email = allEmails.get(i);
                        if (email.contains(searchedAtEmailString)) {
                            values.add(email);
                        }
                    }
                    filterResults.values = values;
                    filterResults.count = values.size();
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // With zero matches, emails keeps its previous list and the adapter only signals
                // that its data is invalidated.
                if (results.count > 0) {
                    emails = (List<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

        public class ViewHolder {
            public TextView textView;
        }
    }

    public static CharSequence getTypedPrefix(EmailAutoCompleteTextView view) {
        return view.typedPrefix;
    }
}
