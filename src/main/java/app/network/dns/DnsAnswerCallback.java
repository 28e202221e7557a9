package app.network.dns;

import com.app.common.http.HttpMsg;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析 DNS 查询结果的回调类
 * 将返回 JSON 中的 Answer 解析为 InetAddress 列表
 */
public final class DnsAnswerCallback extends HttpMsg.HttpMsgCallbackAdapter {
    /**
     * A raw list: each answer is appended as an InetAddress, so the caller must pass a mutable
     * list.
     */
    public final List results;

    public DnsAnswerCallback(List results) {
        this.results = results;
    }

    @Override
    public void onHeaders() {

    }

    // 解析 dns 查询结果
    @Override
    public void onTextResponse(int code, HashMap<String, String> responseHeaders, int responseBodyContentId, String responseBodyString, int responseTime) {
        try {
            JSONObject jsonObject = new JSONObject(responseBodyString);
            // get throws JSONException when Answer is absent; it is caught below and results stay
            // unchanged.
            JSONArray Answer = (JSONArray) jsonObject.get("Answer");
            if (Answer == null || Answer.length() == 0) return;
            for (int i = 0, size = Answer.length(); i < size; i++) {
                // A missing name, TTL or data field throws and ends the loop, keeping the answers
                // already added.
                jsonObject = (JSONObject) Answer.get(i);
                String name = jsonObject.getString("name");
                int TTL = jsonObject.getInt("TTL");
                String data = jsonObject.getString("data");

                // Only A (1) and AAAA (28) records carry a literal IP in data, which getByName
                // turns into an address without a lookup; other records such as CNAME are skipped.
                int type = jsonObject.optInt("type", 1);
                if (type != 1 && type != 28) continue;
                results.add(InetAddress.getByName(data));
            }
        } catch (JSONException e) {
            // Parse failures are swallowed, and partial results stay in the list.
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRedirect() {

    }

    @Override
    public void onFailure(Exception e) {

    }
}
