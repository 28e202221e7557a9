/*
 * Adapts the IM HTTP client's success and failure events to a PublicIpResolver.IpResponseListener,
 * passing on the response's error code, HTTP status and body text. With no response object it
 * reports a fixed code instead, -20 on failure and -30 on success, each with status 0 and a null
 * body. The resolver treats both as a failed lookup.
 */
package app.config;

import com.im.imhttp.IMHttpClient;
import com.im.imhttp.IMHttpRequest;
import com.im.imhttp.IMHttpResponse;

public final class IpHttpListener implements IMHttpClient.CMHttpEventListener {
   public final PublicIpResolver.IpResponseListener callback;

   public IpHttpListener(PublicIpResolver.IpResponseListener callback) {
      this.callback = callback;
   }

   @Override
   public void onCMHttpEventFailed(IMHttpRequest req, IMHttpResponse rsp) {
      PublicIpResolver.IpResponseListener listener;
      int rc;
      int httpCode;
      String content;
      if (rsp != null) {
         listener = this.callback;
         rc = rsp.mErrorCode;
         httpCode = rsp.mResponseCode;
         content = rsp.getStringContent();
         listener.onResponse(rc, httpCode, content);
      } else {
         listener = this.callback;
         rc = -20;
         httpCode = 0;
         content = null;
         listener.onResponse(rc, httpCode, content);
      }
   }

   @Override
   public void onCMHttpEventSuccessed(IMHttpRequest req, IMHttpResponse rsp) {
      IMHttpResponse response = rsp;
      if (rsp == null) {
         this.callback.onResponse(-30, 0, null);
      } else {
         int rc = response.mErrorCode;
         int httpCode = response.mResponseCode;
         String content = response.getStringContent();
         this.callback.onResponse(rc, httpCode, content);
      }
   }
}
