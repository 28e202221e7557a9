/*
 * Holds a parsed response with status, message, error code and a code defaulting to "0". A nested
 * detail has a title, a level and string fields defaulting to empty.
 */
package app.group.listener;

public class ResponseHolder {

    public int status;
    public String message;
    public ResponseDetail detail;
    public String errorCode;
    public String code = "0";

    public static class ResponseDetail {

        public String title;
        public int level;
        public String nickname = "";
        public String avatar = "";
        public String remark = "";
        public String extraA = "";
        public String extraB = "";
        public String extraC = "";
    }
}
