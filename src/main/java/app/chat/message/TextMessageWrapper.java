/*
 * Pairs a message content with a result code that is either passed in or fixed at zero, in which
 * case isSuccess reports true.
 */
package app.chat.message;

import io.rong.imlib.model.MessageContent;

public class TextMessageWrapper extends ResultCode {
    public MessageContent content;

    public TextMessageWrapper(int code,String msg,MessageContent content) {
        super(code);
        this.content = content;
    }

    public TextMessageWrapper(String str,MessageContent content) {
        super(0);
        this.content = content;
    }
}
