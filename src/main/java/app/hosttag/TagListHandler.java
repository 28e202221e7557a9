package app.hosttag;

import android.graphics.Color;

import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;
import app.image.AppUtils;

import com.app.user.hostTag.model.TagModel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Turns a tag fetch result into a filtered list for the callback. Status 1 is success; any other
 * status goes straight to onError unchanged.
 */
public class TagListHandler implements ResultCallback {
    public final TagService.TagListCallback callback;

    public TagListHandler(TagService service, TagService.TagListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int status, Object result) {
        if (status == 1) {
            ArrayList<TagModel> tags = (ArrayList<TagModel>) result;
            if (tags != null) {
                // drop tags without a name or with a color that cannot be parsed
                Iterator<TagModel> it = tags.iterator();
                while (it.hasNext()) {
                    TagModel tag = it.next();
                    if (AppUtils.isEmptyString(tag.getTagImage())) {
                        it.remove();
                    } else {
                        try {
                            // Called only to see if it throws; any exception while parsing the
                            // color removes the tag.
                            Color.parseColor(tag.getHashName());
                        } catch (Exception e) {
                            e.printStackTrace();
                            it.remove();
                        }
                    }
                }
            }
            // onTagsLoaded adds the tag views, so it runs on the main thread. A null list is passed
            // through unfiltered.
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    callback.onTagsLoaded(tags);
                }
            });
            return;
        }
        callback.onError(status);
    }
}
