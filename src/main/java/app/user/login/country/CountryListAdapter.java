/*
 * Backs a country picker list. The constructor walks the countries in their given order and
 * inserts a header before each run sharing a first character, recording each header's character in
 * indexLetters. filterByKeyword switches between the full list and the countries whose name or
 * local name contains the keyword. getCount, getItemViewType and getView all read whichever list
 * the filtering flag selects.
 */
package app.user.login.country;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.joyinme.cheezlive.R;

import app.context.AppState;
import app.user.login.model.LoginParams;
import app.log2.CommonStrings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CountryListAdapter extends BaseAdapter {

    /**
     * Selects the list that backs every position; a position from one mode means nothing in the
     * other.
     */
    public boolean filtering = false;
    public List<CountryEntry> entries;
    /**
     * Holds only type 1 entries and is rebuilt under its own lock.
     */
    public final List<CountryEntry> filteredEntries;
    public List<String> indexLetters;

    public CountryListAdapter(List<LoginParams> countries) {
        // The extra 24 slots leave room for header rows; the list still grows if more headers are
        // needed.
        this.entries = new ArrayList(countries.size() + 24);
        this.filteredEntries = new ArrayList(countries.size());
        this.indexLetters = new ArrayList(24);

        // 0 marks that no country has been read yet, so the first country always opens a header.
        char lastLetter = 0;
        boolean isFirst = false;
        Iterator iterator = countries.iterator();

        while (iterator.hasNext()) {
            LoginParams country = (LoginParams) iterator.next();
            if (lastLetter == 0) {
                lastLetter = country.name.charAt(0);
                isFirst = true;
            } else {
                // Each name must be non-empty, because charAt(0) throws on an empty name. Headers
                // appear whenever the first character changes, so the input must already be
                // grouped by first character: Brazil, Austria, Belgium yields headers B, A, B.
                char letter = country.name.charAt(0);
                if (letter != lastLetter) {
                    isFirst = true;
                    lastLetter = letter;
                } else {
                    isFirst = false;
                }
            }

            if (isFirst) {
                entries.add(new CountryEntry(0, String.valueOf(lastLetter), "", "", ""));
                indexLetters.add(String.valueOf(lastLetter));
            }

            // LoginParams maps type to localName, value to dialCode and extra to regionCode.
            entries.add(new CountryEntry(1, country.name, country.type, country.value, country.extra));
        }
    }

    public void filterByKeyword(@NonNull String keyword) {
        synchronized (filteredEntries) {
            // An empty keyword ends filtering without clearing the old results; they are simply no
            // longer read.
            if (!keyword.isEmpty()) {
                this.filteredEntries.clear();
                // Matching is a case-insensitive substring test using the default locale's
                // lowercasing.
                keyword = keyword.toLowerCase();
                Iterator iterator = this.entries.iterator();

                while (iterator.hasNext()) {
                    CountryEntry entry = (CountryEntry) iterator.next();
                    if (entry.type == 1) {
                        boolean contains = false;
                        if (entry.name.toLowerCase().contains(keyword)) {
                            this.filteredEntries.add(entry);
                            contains = true;
                        }

                        // The flag stops an entry from being added twice when both its name and
                        // local name contain the keyword.
                        if (!contains) {
                            if (entry.localName.toLowerCase().contains(keyword)) {
                                this.filteredEntries.add(entry);
                            }
                        }
                    }
                }

                this.filtering = true;
                this.notifyDataSetChanged();
            } else {
                this.filtering = false;
                this.notifyDataSetChanged();
            }

        }
    }

    @Override
    public int getCount() {
        return this.filtering ? this.filteredEntries.size() : this.entries.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public int getItemViewType(int position) {
        // The two types, 0 for a header and 1 for a country, must stay below the count of 2
        // returned by getViewTypeCount for view recycling to work.
        return this.filtering ? this.filteredEntries.get(position).type : this.entries.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = this.getItemViewType(i);
        // The list recycles views by type, so a reused view already matches this row's type and
        // only new views are inflated.
        if (view == null) {
            switch (type) {
                case 0:
                    view = View.inflate(AppState.getAppContext(), R.layout.select_country_index, (ViewGroup) null);
                    break;
                case 1:
                    view = View.inflate(AppState.getAppContext(), R.layout.select_country_item, (ViewGroup) null);
            }
        }

        CountryEntry entry;
        if (this.filtering) {
            entry = this.filteredEntries.get(i);
        } else {
            entry = this.entries.get(i);
        }

        // Each row's holder is cached in the view's tag, so findViewById runs once per inflated
        // view.
        if (type == 0) {
            IndexViewHolder holder = (IndexViewHolder) view.getTag();
            if (holder == null) {
                holder = new IndexViewHolder(view);
                view.setTag(holder);
            }

            holder.indexText.setText(entry.name);
        } else {
            CountryViewHolder holder = (CountryViewHolder) view.getTag();
            if (holder == null) {
                holder = new CountryViewHolder(view);
                view.setTag(holder);
            }
            holder.nameText.setText(entry.name);
            CommonStrings.appendAndSetText(CommonStrings.newBuilder(" + "), entry.dialCode, holder.codeText);
            holder.localNameText.setText(entry.localName);
        }
        return view;
    }


    /**
     * Holds the single text view of a letter header row.
     */
    public static class IndexViewHolder {

        public TextView indexText;

        public IndexViewHolder(View view) {
            this.indexText = view.findViewById(R.id.indexTextView);
        }
    }

    /**
     * Caches the name, dial code and local name views of a country row.
     */
    public static class CountryViewHolder {

        public TextView nameText;
        public TextView codeText;
        public TextView localNameText;

        public CountryViewHolder(View view) {
            this.nameText = view.findViewById(R.id.tv_country_name);
            this.codeText = view.findViewById(R.id.country_code_tv);
            this.localNameText = view.findViewById(R.id.tv_country_name_local);
        }
    }
}
