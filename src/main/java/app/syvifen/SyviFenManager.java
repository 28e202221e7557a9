/*
 * Process-wide holder for the user's fan tags: it fetches the tag list, sends choose and delete
 * requests, and mirrors each server reply in its shared tags list. Replies are handled in
 * Runnables passed to BackgroundExecutor. These update tags, tagListData and currentTag, then call
 * every registered ChangeListener, on success and failure alike. requestFansList must have filled
 * tags before getTagAt is called or before deleteTag and setTagStatus replies arrive, because
 * those read the list without a null check.
 */
package app.syvifen;

import android.text.TextUtils;
import android.widget.Toast;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;
import app.util.ToastUtils;
import app.syvifen.model.FanTag;
import app.syvifen.request.ChooseSyviFenRequest;
import app.syvifen.request.MyFanTagsRequest;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;

import java.util.ArrayList;

public class SyviFenManager {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile SyviFenManager instance = null;

    public ArrayList<FanTag> tags;
    public String currentTag;
    /**
     * Listeners are kept without duplicates; addListener ignores null and any listener already
     * present.
     */
    public ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();
    public MyFanTagsRequest.MyFanTagsResult tagListData;

    public interface ChangeListener {
        void onChanged();
    }

    public SyviFenManager() {

    }

    public static SyviFenManager getInstance() {
        if (instance == null) {
            // The lock is a string literal, which Java interns, so every block that locks the same
            // literal shares this lock.
            synchronized ("MySyviFenUtil") {
                if (instance == null) {
                    instance = new SyviFenManager();
                }
            }
        }

        return instance;
    }

    public void addListener(ChangeListener listener) {
        if (listener == null) {
            return;
        }

        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The ListCallback is given status, not tag. It is therefore the status value that later
     * becomes currentTag and is matched against tag uids.
     */
    public void requestFansList(String status, String tag) {
        MyFanTagsRequest request = new MyFanTagsRequest(status, tag, new ListCallback(this, status));
        HttpManager.getInstance().send(request);
    }

    public FanTag getTagAt(int index) {
        // tags must be non-null. Any index outside 0 to size-1 returns null instead of throwing.
        if (index >= 0 && index < tags.size()) {
            return tags.get(index);
        } else {
            return null;
        }
    }

    public void deleteTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // Action code 2 is sent for a delete, while setTagStatus sends 1 or 0.
        ChooseSyviFenRequest request = new ChooseSyviFenRequest(tag, 2, new ResultCallback() {
            @Override
            public void onResult(final int status, final Object data) {
                BackgroundExecutor bg = null;
                bg.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 1 && data != null && data instanceof ChooseSyviFenRequest.ChooseTagResult) {
                            ChooseSyviFenRequest.ChooseTagResult result = (ChooseSyviFenRequest.ChooseTagResult) data;
                            if (result == null || result.tag == null || result.status != 1) {
                                ToastUtils.showToastRes(AppState.getAppContext(), R.string.network_unstable, Toast.LENGTH_SHORT);
                                notifyListeners(SyviFenManager.this);
                                return;
                            }

                            FanTag localTag = null;
                            // Only the first local tag whose uid matches the reply is removed. If
                            // none matches, the list is unchanged, but listeners are still called.
                            for (FanTag tag : tags) {
                                if (tag != null && TextUtils.equals(result.tag.uid, tag.uid)) {
                                    localTag = tag;
                                    break;
                                }
                            }

                            if (localTag != null) {
                                tags.remove(localTag);
                            }

                            notifyListeners(SyviFenManager.this);
                        } else {
                            ToastUtils.showToastRes(AppState.getAppContext(), R.string.network_unstable, Toast.LENGTH_SHORT);
                            notifyListeners(SyviFenManager.this);
                        }
                    }
                });

            }
        });

        HttpManager.getInstance().send(request);
    }

    public void removeListener(ChangeListener listener) {
        if (listener == null) {
            return;
        }

        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void setTagStatus(String tag, final boolean isChoose) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // isChoose is captured for the reply handler, which applies it only to the tag the server
        // returns.
        ChooseSyviFenRequest request = new ChooseSyviFenRequest(tag, isChoose ? 1 : 0, new ResultCallback() {
            @Override
            public void onResult(final int status, final Object data) {
                BackgroundExecutor bg = null;
                bg.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 1 && data != null && data instanceof ChooseSyviFenRequest.ChooseTagResult) {
                            ChooseSyviFenRequest.ChooseTagResult result = (ChooseSyviFenRequest.ChooseTagResult) data;
                            if (result == null || result.tag == null || result.status != 1) {
                                ToastUtils.showToastRes(AppState.getAppContext(), R.string.network_unstable, Toast.LENGTH_SHORT);
                                // A reply without a tag, or with a status other than 1, counts as
                                // a failure: a toast shows and tags is left untouched.
                                notifyListeners(SyviFenManager.this);
                                return;
                            }

                            // Choosing is exclusive: the matching tag gets 1 or 0 and every other
                            // tag gets 0. For example, choosing B when A is chosen leaves A at 0
                            // and B at 1.
                            for (FanTag tag : tags) {
                                if (tag != null) {
                                    if (TextUtils.equals(tag.uid, result.tag.uid)) {
                                        tag.chosen = isChoose ? 1 : 0;
                                    } else {
                                        tag.chosen = 0;
                                    }
                                }
                            }

                            notifyListeners(SyviFenManager.this);
                        } else {
                            ToastUtils.showToastRes(AppState.getAppContext(), R.string.network_unstable, Toast.LENGTH_SHORT);
                            notifyListeners(SyviFenManager.this);
                        }
                    }
                });
            }
        });

        HttpManager.getInstance().send(request);
    }

    /**
     * Listeners must not add or remove listeners from onChanged, since the ArrayList iterator
     * would then throw ConcurrentModificationException.
     */
    public static void notifyListeners(SyviFenManager manager) {
        if (manager.listeners != null && !manager.listeners.isEmpty()) {
            for (ChangeListener listener : manager.listeners) {
                listener.onChanged();
            }
        }
    }

    public void addTagIfAbsent(FanTag tag) {
        if (tag == null) {
            return;
        }

        if (tags == null || tags.isEmpty()) {
            return;
        }

        for (FanTag tag1 : tags) {
            if (tag1 != null && TextUtils.equals(tag1.uid, tag.uid)) {
                return;
            }
        }
    }

    /**
     * Returns the first tag whose isChosen is true, or null when tags is unset or no tag is
     * chosen.
     */
    public FanTag getActiveTag() {
        if (tags == null) {
            return null;
        }

        for (FanTag tag : tags) {
            if (tag != null && tag.isChosen()) {
                return tag;
            }
        }

        return null;
    }

    /**
     * Carries the value remembered across the request, so the reply handler can store it and find
     * the matching tag.
     */
    public static class ListCallback implements ResultCallback {
        public final SyviFenManager owner;
        public final String tag;

        public ListCallback(SyviFenManager syviFenManager, String tag) {
            this.owner = syviFenManager;
            this.tag = tag;
        }

        @Override
        public void onResult(int status, Object data) {
            // The reply is wrapped in a Runner so that it is handled through BackgroundExecutor
            // rather than in this callback.
            BackgroundExecutor.execute(new Runner(this, status, data));
        }

        public static class Runner implements Runnable {
            public final ListCallback outer;
            public final int status;
            public final Object data;

            public Runner(ListCallback listCallback, int status, Object data) {
                outer = listCallback;
                this.status = status;
                this.data = data;
            }

            @Override
            public void run() {
                if (status == 1 && data != null && data instanceof MyFanTagsRequest.MyFanTagsResult) {
                    MyFanTagsRequest.MyFanTagsResult result = (MyFanTagsRequest.MyFanTagsResult) data;
                    if (result == null) {
                        return;
                    }

                    // A successful reply replaces tagListData, currentTag and tags wholesale; tags
                    // becomes null if the reply has none.
                    outer.owner.tagListData = result;

                    String tag = outer.tag;
                    outer.owner.currentTag = tag;

                    outer.owner.tags = result.tags;

                    // The adjustment only happens when the remembered value is non-empty and
                    // matches a tag uid. Text is cleared when hostHasTag isn't 1, and level is set
                    // to -1 when isHaveTag isn't 1.
                    if (!TextUtils.isEmpty(tag) && outer.owner.tags != null && outer.owner.tags.size() > 0) {
                        FanTag editTag = null;
                        for (FanTag tagInfo : outer.owner.tags) {
                            if (tagInfo != null && TextUtils.equals(outer.tag, tagInfo.uid)) {
                                editTag = tagInfo;
                                break;
                            }
                        }

                        if (editTag != null) {
                            if (result.hostHasTag != 1) {
                                editTag.text = "";
                            }

                            if (result.isHaveTag != 1) {
                                editTag.level = -1;
                            }
                        }
                    }
                } else {
                    ToastUtils.showToastRes(AppState.getAppContext(), R.string.network_unstable, Toast.LENGTH_SHORT);
                }

                // Listeners are called after failures as well as successes.
                notifyListeners(outer.owner);
            }
        }
    }
}
