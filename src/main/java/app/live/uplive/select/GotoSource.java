/*
 * Common contract for navigation sources: where a request came from, its type and its target page
 * number.
 */
package app.live.uplive.select;

import com.app.live.utils.GotoStaticUtil;

public interface GotoSource {

    GotoStaticUtil.SOURCE getSource();

    GotoStaticUtil.TYPE getType();

    int getPage();
}
