package app.pelreto.net;

import android.text.TextUtils;

import app.pelreto.model.ConfigData;
import app.image.AppUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductFetcher {

    public static ConfigData fetchWithRetry(String url, int timeoutMs, int retryCount) {
        if (url == null || timeoutMs <= 0 || retryCount <= 0) {
            return null;
        }

        int responseStatus = 0;
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();

            connection.setConnectTimeout(timeoutMs);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Charset", "utf8");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.connect();

            responseStatus = connection.getResponseCode();

            if (responseStatus < HttpURLConnection.HTTP_OK || responseStatus > 207) {
                return fetchWithRetry(url, timeoutMs, retryCount - 1);
            }

            StringBuilder response = new StringBuilder();
            char[] chars = new char[1024];

            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            for (int size = -1; (size = reader.read(chars)) >= 0; ) {
                if (size > 0)
                    response.append(chars, 0, size);
            }

            String json = "";
            if (response.length() > 0) {
                json = response.toString();
            }

            String contentData = null;
            String verify_code = null;
            JSONObject result = new JSONObject(json);
            String t = result.optString("t");
            String ct = result.optString("ct");

            if (!TextUtils.isEmpty(t) && t.length() >= 5) {
                // the last five characters of "t" complete both AES parameters
                String keyPart = t.substring(t.length()-5,t.length());
                byte[] data = AppUtils.decryptAes(ct, "AES", "AES/CBC/NoPadding", "SECRET_PT_1"+keyPart, "SECRET_PT_2"+keyPart);
                ByteArrayInputStream in = new ByteArrayInputStream(data);
                GZIPInputStream gin = new GZIPInputStream(in);
                byte[] b = new byte[1024];
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int n; (n = gin.read(b)) != -1; ) {
                    out.write(b, 0, n);
                }
                JSONObject result1 = new JSONObject(new String(out.toByteArray(), "UTF-8"));
                JSONArray dataContent = result1.optJSONArray("data");
                if (dataContent != null && dataContent.length() > 0) {
                    contentData = dataContent.toString();
                }
                verify_code = result1.optString("verify_code");
            }

            if (!TextUtils.isEmpty(contentData) && !TextUtils.isEmpty(verify_code)) {
                ConfigData configData = new ConfigData();
                configData.content = contentData;
                configData.hash = verify_code;
                return configData;
            }
            return null;
        } catch (Exception e) {
            AppUtils.logCms("b.a.r.f.a: doGetString-> Exception =" + e.getMessage());
            return fetchWithRetry(url, timeoutMs, retryCount - 1);
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ignore) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
