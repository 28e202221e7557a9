/*
 * Holds the person page fragment as an edit listener of the info page. It declares no methods of
 * its own.
 */
package app.live.minepage.listener;

import com.app.live.Fragment.PersonPageFra;
import com.app.person.page.PersonInfoFra;

/**
 * 编辑回调
 */
public class PersonInfoCallback implements PersonInfoFra.EditListener {
    public final PersonPageFra fragment;
    public PersonInfoCallback(PersonPageFra fragment) {
        this.fragment = fragment;
    }
}
