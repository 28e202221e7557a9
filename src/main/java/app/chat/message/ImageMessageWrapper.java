/*
 * Wraps a message content with a result code of zero, so isSuccess reports true once constructed.
 */
package app.chat.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessageWrapper extends ResultCode {
    public MessageContent content;

    public ImageMessageWrapper(String str,MessageContent content) {
        super(0);
        this.content = content;
    }
}
