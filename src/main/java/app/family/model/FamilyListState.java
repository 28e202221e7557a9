/*
 * Mutable state for a paged family list: loading and refresh flags, paging counters, sort mode,
 * status and error code.
 */
package app.family.model;

import app.gift.model.Gift;

public class FamilyListState {
    public boolean isLoading;
    public boolean isEmpty;
    public int totalCount;
    public boolean hasMore;
    public int pageSize;
    public int currentIndex;

    public int sortMode = 0;
    public boolean enabled = true;

    public boolean isRefreshing;

    public int status;
    public int errorCode;
    public Gift owner;

}
