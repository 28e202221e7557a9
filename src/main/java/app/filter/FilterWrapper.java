/*
 * Holds the DefaultFilter that FilterManager.isAllowed reaches through the public defaultFilter
 * field.
 */
package app.filter;

import androidx.annotation.NonNull;

public class FilterWrapper implements Filter2 {

    public DefaultFilter defaultFilter;

    public FilterWrapper(@NonNull DefaultFilter filter1) {
        defaultFilter = filter1;
    }
}
