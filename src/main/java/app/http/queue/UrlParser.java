/*
 * Pulls the scheme and host out of a URL string, first through java.net.URL and, when that fails
 * or yields no host, by splitting the string by hand. Parsing runs once in the constructor, which
 * swallows any exception, so protocol and host may stay null.
 */
package app.http.queue;

import android.text.TextUtils;

import java.net.URL;

public class UrlParser {
    public String protocol;
    public String host;
    public String url;

    public UrlParser(String url) {
        this.url = url;
        try {
            // Any runtime error from parse, such as NumberFormatException from a bad port, is
            // ignored here, and the fields keep whatever was set before the error.
            parse();
        } catch (Exception e) {

        }
    }

    public final void parse() {
        if (TextUtils.isEmpty(url)) return;
        URL u = null;
        // 判断是否符合java.net.URL类的规范，符合则直接通过URL获得所需值
        try {
            u = new URL(url);
            protocol = u.getProtocol();
            host = u.getHost();
        } catch (Exception e) {
            // 解析协议名
            int len = url.indexOf("://");
            if (len > 0) {
                protocol = url.substring(0, len);
            }
            // 解析失败时清空host
            host = null;
        }
        if (TextUtils.isEmpty(protocol)) return; // 无protocol的一律返回
        if (host == null || host.length() == 0) {
            // 未得到host时手动解析
            String path = (url.startsWith(protocol) ? url.substring(protocol.length()) : url).replace("://", "");
            if (path.contains("/")) {
                int end = path.indexOf('/');
                // Host is the text before the first slash, cut at the first colon: "h:81/p" gives
                // host "h".
                String hosts[] = path.substring(0, end).split(":");
                if (hosts == null || hosts.length == 0) return;
                host = hosts[0];
                // 注意：在非法的时候，这里可能会有异常导致导致流程走不下去！
                if (hosts.length > 1) {
                    // When this throws, host has already been assigned, and the constructor's
                    // catch keeps it.
                    int port = Integer.valueOf(hosts[1]);
                }
                path = path.substring(path.indexOf('/'));
            }
            if (path.contains("?")) {
                String query = path.substring(0, path.indexOf('?'));
                path = path.substring(path.indexOf('?') + 1);
            }
            if (path.contains("#")) {
                String temp = path.substring(0, path.indexOf('#'));
                temp = path.substring(path.indexOf('#') + 1);
            }
        } else if (u != null) {
            int port = u.getPort();
            String path = u.getPath();
            String query = u.getQuery();

            if (url.contains("#")) {
                String temp = url.substring(url.lastIndexOf("#") + 1);
            }
        }
    }

}
