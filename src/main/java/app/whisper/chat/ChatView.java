package app.whisper.chat;

import android.app.Activity;

/**
 * The screen of one in-room private conversation, as its presenter drives it.
 */
public interface ChatView {
    void setPresenter(ChatPresenter presenter);

    /** The message at position changed (e.g. its send state). */
    void onItemChanged(int position);

    /** The message list changed. */
    void onDataRefreshed();

    /** The message list changed and should show its newest row. */
    void onDataRefreshedToTop();

    void showFollowHint();

    /** Hides the follow hint when beFollow is true. */
    void hideFollowHint(boolean beFollow);

    /** The input lost what it held (after a send) and shows its hint again. */
    void resetInput();

    /** Hands the result of an input action (opt) back to the input view. */
    void onInputEvent(Object result, boolean success, int inputOpt);

    Activity getHostActivity();
}
