/*
 * Shared View.OnClickListener whose onClick does nothing; the private constructor leaves INSTANCE
 * as the way to get one.
 */
package app.ui.listener;

import android.view.View;

public final class NoOpClickListener
        implements View.OnClickListener {

    public static final NoOpClickListener INSTANCE =
            new NoOpClickListener();

    private NoOpClickListener() {
        super();
    }

    @Override
    public final void onClick(View v) {

    }
}
