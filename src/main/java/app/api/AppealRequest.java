/*
 * Builds the user appeal request sent to /sns/userAppeal, in one of two shapes. The constructor
 * taking poster images builds a whole multipart body up front: six text fields, one JPEG part per
 * image, then a closing boundary, joined into one byte array. The shorter constructor builds no
 * body and carries a type and score, which getBaseUrlPath sends in place of appeal_tag when type
 * is nonzero. A reply succeeds only when its data object can be read, and yields an AppealResult
 * with the appeal id.
 */
package app.api;

import android.text.TextUtils;

import app.recharge.model.ByteHexUtils;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppealRequest extends SessionManager.BaseSessionMsg {

    public String uid;

    public String email;

    public String appeal;

    public String lookText = "";

    public int appealTag;

    public String videoId;

    public int type;

    public int score;

    public String boundary;

    /**
     * Returns one text field of the body: a line break, two dashes and the boundary, the
     * Content-Disposition line naming the field, a blank line, then the value and a line break, so
     * name "uid" with value "42" ends in a uid header, an empty line and "42".
     */
    public static String buildFormPart(String boundary, String name, String value) {
        String separator = "\n--" + boundary + "\n";
        String disposition = "Content-Disposition: form-data; name=\"" + name + "\"\n\n";
        String content = value + "\n";
        return separator + disposition + content;
    }

    public AppealRequest(ResultCallback callback, String email, String appeal, String lookText, String uid, int appealTag, String videoId, List<byte[]> posters) {
        super(true);
        this.callback3 = callback;
        this.email = email;
        this.appeal = appeal;
        this.videoId = videoId;
        // An empty or null lookText keeps the "" default, so the looktext part can always be
        // encoded.
        if (!TextUtils.isEmpty(lookText)) {
            this.lookText = lookText;
        }

        this.uid = uid;
        this.appealTag = appealTag;
        // The boundary is "----" plus the hex form of "abc" and the current milliseconds, so it is
        // ASCII only; the buffer size sum below relies on closing.length() matching its byte
        // count.
        String seed = CommonStrings.newBuilder("abc").append(System.currentTimeMillis()).toString();
        this.boundary = CommonStrings.newBuilder("----").append(ByteHexUtils.toHex(seed.getBytes())).toString();
        this.setBoundary(this.boundary);
        // URLEncoder.encode throws on null, so uid, email, appeal and videoId must be set when
        // this constructor runs.
        byte[] uidPart = buildFormPart(this.boundary, "uid", URLEncoder.encode(this.uid)).getBytes();
        byte[] emailPart = buildFormPart(this.boundary, "email", URLEncoder.encode(this.email)).getBytes();
        byte[] lookTextPart = buildFormPart(this.boundary, "looktext", URLEncoder.encode(this.lookText)).getBytes();
        byte[] appealPart = buildFormPart(this.boundary, "appeal", URLEncoder.encode(this.appeal)).getBytes();
        byte[] appealTagPart = buildFormPart(this.boundary, "appeal_tag", URLEncoder.encode(String.valueOf(this.appealTag))).getBytes();
        byte[] videoIdPart = buildFormPart(this.boundary, "videoid", URLEncoder.encode(this.videoId)).getBytes();
        List<byte[]> imageParts = new ArrayList<>();
        int imagesLength = 0;
        // Each poster becomes its own part named by its index, with a .jpg file name and an
        // image/jpeg Content-Type line, followed by the raw image bytes.
        for (int i = 0; i < posters.size(); i++) {
            String name = CommonStrings.withIndex("Poster", i);
            byte[] image = posters.get(i);
            String fileName = CommonStrings.withIndexAndSuffix("Poster", i, ".jpg");
            String separator = "\n--" + this.boundary + "\n";
            StringBuilder disposition = new StringBuilder();
            CommonStrings.appendParts(disposition, "Content-Disposition: form-data; name=\"", name, "\"; filename=\"", fileName);
            byte[] header = (separator + disposition.append("\"\n").toString()
                    + new StringBuilder().append("Content-Type: ").append("image/jpeg").append("\n\n").toString())
                    .getBytes();
            // The buffer holds exactly the header plus the image, so array() returns just this
            // part with no spare bytes.
            ByteBuffer part = ByteBuffer.allocate(header.length + image.length);
            part.put(header);
            part.put(image);
            byte[] partBytes = part.array();
            imageParts.add(partBytes);
            imagesLength += partBytes.length;
        }

        String closing = CommonStrings.appendToString(CommonStrings.newBuilder("\n\n--"), this.boundary, "\n");
        // Sized as the sum of all parts, so the puts below fill it exactly; parts go in the order
        // uid, email, looktext, appeal, appeal_tag, videoid, posters, closing.
        ByteBuffer body = ByteBuffer.allocate(closing.length() + uidPart.length + emailPart.length + lookTextPart.length
                + appealPart.length + appealTagPart.length + videoIdPart.length + imagesLength);
        body.put(uidPart);
        body.put(emailPart);
        body.put(lookTextPart);
        body.put(appealPart);
        body.put(appealTagPart);
        body.put(videoIdPart);
        for (int i = 0; i < imageParts.size(); i++) {
            body.put(imageParts.get(i));
        }

        body.put(closing.getBytes());
        this.body = body.array();
    }

    /**
     * Builds no body and keeps lookText as given, even when null; type and score travel only
     * through getBaseUrlPath.
     */
    public AppealRequest(ResultCallback callback, String email, String appeal, String lookText, String uid, int type, int score) {
        super(true);
        this.callback3 = callback;
        this.email = email;
        this.appeal = appeal;
        this.lookText = lookText;
        this.uid = uid;
        this.type = type;
        this.score = score;
    }

    @Override
    public String getPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/sns/userAppeal");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * An empty reply returns 2. A null reply, bad JSON or a missing data object throw inside the
     * try and also give 2; otherwise the appealid becomes the body and 1 is returned.
     */
    @Override
    public int setVisitorPwd(String response) {
        try {
            if (response.isEmpty()) {
                return 2;
            }

            JSONObject data = new JSONObject(response).optJSONObject("data");
            AppealResult result = new AppealResult();
            result.appealId = data.optString("appealid");
            data.optString("lasttime");
            this.responseBody = result;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", this.uid);
        map.put("email", this.email);
        map.put("looktext", this.lookText);
        map.put("appeal", this.appeal);
        int type = this.type;
        // Type 0, as after the poster constructor, sends appeal_tag instead of type and score.
        if (type != 0) {
            map.put("type", String.valueOf(type));
            map.put("score", String.valueOf(this.score));
        } else {
            map.put("appeal_tag", String.valueOf(this.appealTag));
        }

        return ParamEncoder.encode(map);
    }
}
