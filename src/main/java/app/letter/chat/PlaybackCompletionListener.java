/*
 * Handles the end of a voice clip for the shared AudioPlayer. When the finished path is the one
 * the chat adapter has marked as playing, it clears that playing flag and refreshes the list. For
 * a read clip, it then starts the next qualifying voice item it finds. The scan runs forward
 * through the adapter's chatItems from the finished item, bounded by chatCallback.position, and
 * stops at the first item that qualifies. Whenever a callback is registered, the adapter's event
 * listener is told that playback stopped.
 */
package app.letter.chat;

import android.media.MediaPlayer;

import com.app.letter.view.chat.LetterChatAdapter;
import com.app.letter.view.chat.LetterChatInfo;

import app.hostcheck.AppHelper;
import app.group.listener.LabelInfo;

import java.util.LinkedList;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioPlayer owner;

    public PlaybackCompletionListener(AudioPlayer ap) {
        this.owner = ap;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (this.owner.callback != null) {
            String str = this.owner.playingPath;
            // The registered callback must be a LetterChatAdapter.PlayCallbackImpl; any other
            // implementation fails this cast.
            LetterChatAdapter.PlayCallbackImpl callbackImpl = (LetterChatAdapter.PlayCallbackImpl) this.owner.callback;
            if (str != null && str.equals(callbackImpl.adapter.chatCallback.audioInfo.text)) {
                callbackImpl.adapter.chatCallback.isPlaying = false;
                callbackImpl.adapter.notifyDataSetChanged();
                LetterChatAdapter adapter = callbackImpl.adapter;
                // Continue with the next matching voice item in the list
                if (adapter.chatCallback.isRead) {
                    LinkedList<LetterChatInfo> linkedList = adapter.chatItems;
                    if (linkedList != null && !adapter.isLocked) {
                        // If info is not in the list, indexOf returns -1 and the increment below
                        // starts the scan at index 0.
                        int indexOf = linkedList.indexOf(adapter.chatCallback.info);
                        // The scan stops before position - 1; for example, position 8 scans list
                        // indexes up to 6.
                        int i = adapter.chatCallback.position - 1;
                        indexOf++;
                        while (indexOf < i) {
                            LinkedList<LetterChatInfo> linkedList2 = adapter.chatItems;
                            if (linkedList2 == null || indexOf < 0 || indexOf >= linkedList2.size()) {
                                break;
                            }
                            LetterChatInfo next = adapter.chatItems.get(indexOf);
                            // List indexes run opposite to adapter positions: with 10 items, list
                            // index 2 is adapter position 7.
                            int position = adapter.chatItems.size() - indexOf - 1;
                            int itemViewType = adapter.getItemViewType(position);
                            if (itemViewType == 516) {
                                String draftExtra = next.extra1;
                                LabelInfo info = AppHelper.parseVideoDraft(draftExtra);
                                // A null parse result or a non-zero height skips the item; only an
                                // item whose height is 0 is played.
                                if (info == null || info.height != 0) {
                                    indexOf++;
                                } else {
                                    adapter.playAudio(516, next, true);
                                    break;
                                }
                            } else {
                                indexOf++;
                            }
                        }
                    }
                }
            }
            // Runs whenever a callback is set, whether or not the path matched, with false
            // signalling that playback stopped.
            LetterChatAdapter.notifyEventListener(callbackImpl.adapter, false);
        }
    }
}
