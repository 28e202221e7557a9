/*
 * Carries an integer result code in which zero alone counts as success.
 */
package app.chat.message;

public class ResultCode {
    public int code;

    public ResultCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return (this.code == 0);
    }
}
