/*
 * Builds a multipart form-data body for a session request when file parts are present. prepareBody
 * picks a random 16-character boundary and writes one section per merged form field and one per
 * file part, each file section being a header followed by raw bytes. It then adds the closing
 * delimiter and concatenates everything into body. With no file parts, the body is left as the
 * superclass prepared it. getBaseUrlPath encodes the same merged fields through ParamEncoder.
 */
package app.config;

import app.api.SessionManager;
import app.letter.chat.CommonParams;
import app.recharge2.ParamEncoder;

import com.app.live.utils.CommonsSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public abstract class MultipartRequest extends SessionManager.BaseSessionMsg {
    /**
     * Regenerated on each prepareBody call that has file parts.
     */
    public String boundary2 = "";
    public HashMap<String, FilePart> fileParts = new HashMap<>();
    /**
     * Caller-set fields. buildFormFields copies them before the app headers and common params,
     * which replace any entries with the same keys.
     */
    public HashMap<String, String> formFields = new HashMap<>();

    public MultipartRequest(boolean verifySSL) {
        super(verifySSL);
    }

    @Override public boolean prepareBody() {
        super.prepareBody();

        if (fileParts.size() > 0) {
            Random random = new Random();
            String alphabet = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
            StringBuilder builder = new StringBuilder(16);
            // Each of the 16 boundary characters is drawn from the 62-character alphabet.
            for (int i = 0; i < 16; i++) {
                builder.append(alphabet.charAt(Math.abs(random.nextInt()) % alphabet.length()));
            }
            boundary2 = builder.toString();
            setBoundary(boundary2);
            fileName = "";

            ArrayList<byte[]> partBytes = new ArrayList<>();
            // Running total of section bytes; the closing delimiter is counted separately when the
            // merged array is sized.
            int bodySize = 0;
            byte[] startBytes;
            byte[] midBytes;
            // form fields
            HashMap<String, String> formFields = buildFormFields();
            for (String key : formFields.keySet()) {
                String value = formFields.get(key);
                // Each section starts with a newline and the boundary line, and its headers end
                // with a blank line before the content.
                String startString = "\n--" + boundary2 + "\n";
                startString += String.format(java.util.Locale.US, "Content-Disposition: form-data; " +
                        "name=\"%s\"", key);
                startString += "\n\n" + value + "\n";
                // getBytes() encodes with the platform default charset.
                startBytes = startString.getBytes();

                bodySize += startBytes.length;
                partBytes.add(startBytes);
            }

            // files
            for (FilePart part : fileParts.values()) {
                String key = part.fieldName;
                byte[] data = part.data;
                String contentType = part.contentType;
                String fileName = part.fileName;

                String startString = "\n--" + boundary2 + "\n";
                startString += String.format(Locale.US, "Content-Disposition: form-data; " +
                        "name=\"%s\"; filename=\"%s\"", key, fileName);
                startString += "\nContent-Type: " + contentType + "\n\n";
                startBytes = startString.getBytes();
                // The header bytes and the file bytes are joined into one array per part; data
                // must be non-null.
                midBytes = new byte[startBytes.length + data.length];
                System.arraycopy(startBytes, 0, midBytes, 0, startBytes.length);
                System.arraycopy(data, 0, midBytes, startBytes.length, data.length);

                bodySize += midBytes.length;
                partBytes.add(midBytes);
            }

            // end
            String endString = String.format(Locale.US, "\n--%s--\n", boundary2);
            byte[] endBytes = endString.getBytes();
            partBytes.add(endBytes);
            // merge
            byte[] tempBytes = new byte[endBytes.length + bodySize];
            // The merged array is sized as every section plus the closing delimiter and is filled
            // in list order.
            int bytesPos = 0;
            for (byte[] b : partBytes) {
                System.arraycopy(b, 0, tempBytes, bytesPos, b.length);
                bytesPos += b.length;
            }
            body = tempBytes;
        }

        return true;
    }

    @Override public String getBaseUrlPath() {
        return ParamEncoder.encode(buildFormFields());
    }

    /**
     * Returns a new map on each call, so changes to the result do not reach formFields.
     */
    public final HashMap<String, String> buildFormFields() {
        HashMap<String, String> formFields = new HashMap<>();
        formFields.putAll(this.formFields);

        HashMap<String, String> appHeaders = CommonsSDK.getAppHeaders();
        if (appHeaders != null) {
            formFields.putAll(appHeaders);
        }

        HashMap<String, String> commonParams = CommonParams.buildCommonParams();
        formFields.putAll(commonParams);

        return formFields;
    }

    @Override public Map<String, String> getParams() {
        return null;
    }

    /**
     * Plain holder that prepareBody reads to write one file section.
     */
    public static class FilePart {
        public String fieldName;
        public String fileName;
        public String contentType;
        public byte[] data;
    }
}
