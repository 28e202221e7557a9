/*
 * On an interest line click, reports a fixed event id to AlgDataReporter and then opens the
 * interest dialog, passing whether the profile is the user's own.
 */
package app.person.page.listener;

import app.config.AlgDataReporter;

import com.app.person.page.InterLineAdapter;
import com.app.person.page.PersonInfoFra;

public class PersonInfoRefreshListener implements InterLineAdapter.LineClickListener {
    public final PersonInfoFra fragment;

    public PersonInfoRefreshListener(PersonInfoFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLineClick() {
        AlgDataReporter.postLmFunction(151701);
        fragment.showInterestDialog(fragment.isSelf);
    }
}
