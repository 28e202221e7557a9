/*
 * Loads the next page of gifts when the list asks for more.
 */
package app.person.page.listener;

import com.app.letter.view.ui.OnLoadMoreListener;
import com.app.person.page.PersonGiftFra;

public class PersonGiftLoadMoreListener extends OnLoadMoreListener {
    public final PersonGiftFra fragment;

    public PersonGiftLoadMoreListener(PersonGiftFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // The counter moves on before the call, so page 1 becomes 2 and loadGifts requests page 2.
        fragment.page++;
        fragment.loadGifts(fragment.page, fragment.uid);
    }
}
