/*
 * Wraps a web link id as a GotoSource with the WEB_LINK source and the INNER type, returning the
 * id as the page number.
 */
package app.live.uplive.select;

import com.app.live.utils.GotoStaticUtil;

public class WebLinkGotoSource implements GotoSource {

    public int linkId;

    public WebLinkGotoSource(int link_id) {
        linkId = link_id;
    }

    @Override
    public int getPage() {
        return linkId;
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.WEB_LINK;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        return GotoStaticUtil.TYPE.INNER;
    }
}
