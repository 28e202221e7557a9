// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.configManager;

import com.im.imlogic.IMBaseHelper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Loads the SDK's config from a JSON text file in the app's assets:
 * {"im":{"app_id":..,"app_key":..,"url":..}}.
 */
public class LVConfigManager {

    /** Null when the application is not known yet or the file is missing or not JSON. */
    public static LVConfigInfo loadLocalConfig(String assetsPath, String fileName) {
        if (IMBaseHelper.getInstance().getApplication() == null || fileName == null) {
            return null;
        }
        String path = assetsPath == null || assetsPath.isEmpty() ? fileName : assetsPath + "/" + fileName;
        try (InputStream in = IMBaseHelper.getInstance().getApplication().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONObject im = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).optJSONObject("im");
            LVConfigInfo info = new LVConfigInfo();
            if (im != null) {
                info.im = new LVConfigInfo.IMInfo();
                info.im.app_id = im.optString("app_id");
                info.im.app_key = im.optString("app_key");
                info.im.url = im.optString("url");
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
