/*
 * Callback that receives the finished follow-page item list and a flag.
 */
package app.homepage.datasource;

import java.util.ArrayList;

import app.homepage.data.HomeDataItem;

public interface FollowListener {
    void onDataRequestResult(ArrayList<HomeDataItem> list, boolean warmupVideoTask);
}
