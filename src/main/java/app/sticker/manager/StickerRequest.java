/*
 * Abstract HttpMsg callback adapter that declares no members of its own.
 */
package app.sticker.manager;

import com.app.common.http.HttpMsg;

public abstract class StickerRequest extends HttpMsg.HttpMsgCallbackAdapter {

}
