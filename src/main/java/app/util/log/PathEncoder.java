/*
 * Percent-encodes each segment of a slash-separated object path in UTF-8 and rebuilds the path
 * with one leading slash per segment, turning an encoding failure into a COSClientException
 * carrying a JSON code and description.
 */
package app.util.log;

import android.text.TextUtils;

import com.ralviria.recordlib.service.util.KewlLiveLogger;

import com.tencent.cos.common.RetCode;
import com.tencent.cos.exception.COSClientException;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PathEncoder
{
  public static String encode(String path)
    throws COSClientException
  {
    StringBuilder builder = new StringBuilder();
    String[] segments = path.split("/");
    int count = segments.length;
    int i = 0;
    while (i < count)
    {
      String segment = segments[i];
      // Empty segments are skipped, so "a b//c/" becomes "/a%20b/c/": repeated slashes collapse
      // and a leading slash is always added.
      if (!TextUtils.isEmpty(segment)) {
        try
        {
          builder.append("/");
          // URLEncoder writes spaces as '+' and a literal '+' as "%2B", so this replace changes
          // only spaces.
          builder.append(URLEncoder.encode(segment, "utf-8").replace("+", "%20"));
        }
        catch (Exception e)
        {
          KewlLiveLogger.log("PathEncoder", e.getMessage(), e.getCause());
          String error = null;
          try
          {
            JSONObject json = new JSONObject();
            json.put("code", RetCode.COSPATH_ILLEGAL.getCode());
            json.put("desc", RetCode.COSPATH_ILLEGAL.getDesc());
            error = json.toString();
          }
          catch (JSONException jsonException)
          {
            jsonException.printStackTrace();
          }
          throw new COSClientException(error);
        }
      }
      i += 1;
    }
    if (path.endsWith("/")) {
      builder.append("/");
    }
    return builder.toString();
  }
}
