/*
 * Carries one request's outcome: the success code, parsed object, status codes, raw body, error
 * code and message. statusCode and errorCode stay -1 until they are set.
 */
package app.network;

public class ResponseContext {

    /**
     * 表明是否访问成功
     */
    public int resultCode;
    public Object resultObj;
    /**
     * 请求的状态吗
     */
    public int responseCode;
    /**
     * http 请求的状态码
     */
    public int statusCode = -1;
    public String responseContent;
    /**
     * 错误代码
     */
    public int errorCode = -1;
    /**
     * 错误信息
     */
    public String message;


    @Override
    public String toString() {
        // The message field is left out of this text.
        return "ResponseContext{" +
                "resultCode=" + resultCode +
                ", resultObj=" + resultObj +
                ", responseCode=" + responseCode +
                ", statusCode=" + statusCode +
                ", responseContent='" + responseContent + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }


    public static int counter;
}
