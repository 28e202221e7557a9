/*
 * Fetches anchor recommendations from the /sns/getAnchorRecommend API path, with signing on and no
 * parameters, and turns the JSON reply into a RecommendAnchorsData kept in responseBody. getUrl
 * supplies the address, getParams and getTextParam both return null, and parseResponse maps the
 * reply to an int result code.
 */
package app.im.request;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.letter.view.BO.RecommendAnchorsData;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorRecommendRequest extends BaseSessionMsg {

  
    /**
     * A null callback is replaced by a NoopCallback, so callback3 is never null after
     * construction.
     */
    public AnchorRecommendRequest( ResultCallback callback) {
        super(false);
        if (null != callback) {
            this.callback3 = callback;           
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.signEnabled = true;
    }
    
    @Override
    public String getUrl() {
        return CommonStrings.apiUrl(new StringBuilder(), "/sns/getAnchorRecommend");
    }
    
    @Override
    public Map<String, String> getParams() {
        return null;
    }
    
    @Override
    public String getTextParam() {
        return null;
    }
    
    @Override
    public int parseResponse( String result) {
        // A reply rejected by CommonStrings.isInvalidResponse gives 2, the code every failure uses
        // here; status 404 gives 4, and only status 200 goes on to the data parse and returns 1.
        if (CommonStrings.isInvalidResponse("content==================", result, result)) {
            return 2;
        }
        try {
            JSONObject jObj = new JSONObject(result);
            int status = jObj.optInt("status");
            if (status == 404) {
                return 4;
            }
            if (status != 200) {
                return 2;
            }
           // A missing data object reaches RecommendAnchorsData.fromJson as null, and whatever
           // that call returns is stored.
           RecommendAnchorsData data = RecommendAnchorsData.fromJson( jObj.optJSONObject("data"));
            responseBody = data;
            return 1;
        }  catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
