package app.live.pk.request;

import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.pk.request.extra.PkListV2Request;

/**
 * Paged request for the list of PK pairs (/livePk/pklist), whose answer VideoListLoader.parsePkListResult
 * reads; asked and answered as its v2 sibling, PkListV2Request, which pages the multi-guest rooms.
 */
public class PkListRequest extends PkListV2Request {

    public PkListRequest(int pkType, int pageIndex, int pageSize, ResultCallback callback) {
        super(pkType, pageIndex, pageSize, callback);
    }

    @Override
    public String getPath() {
        return CommonStrings.buildPath(new StringBuilder(), "/livePk/pklist");
    }
}
