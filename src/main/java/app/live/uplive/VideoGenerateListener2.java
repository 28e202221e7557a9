/*
 * Finishes a generated short video for publishing. On success it ignores any task other than the
 * activity's current generateTask and points the edit helper at the task's output file. It reads
 * that file's video size into the helper, saves the edited output to the movies collection and
 * hands a VideoDataInfo built from it to the publish fragment. A failed generation does nothing
 * here.
 */
package app.live.uplive;

import android.widget.Toast;

import app.net.callback.BaseUtils;
import app.util.ToastUtils;

import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.VideoEditActivity;
import com.app.shortvideo.ShortVideoGenerateManager;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.MediaInfoParser;

public class VideoGenerateListener2 implements ShortVideoGenerateManager.GenFileListener {
        public final VideoEditActivity activity;

        public VideoGenerateListener2(VideoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGenerated(final ShortVideoGenerateManager.ShortVideoTask task) {
                // The identity check drops results from older tasks, and a null publishFragment
                // leaves nothing to hand the result to.
                if (activity.publishFragment != null  && activity.generateTask == task){
                        activity.getMediaEditHelper().setOutputPath(task.client.getMediaRecHelper().getOutputPath());
                        String path =   task.client.getMediaRecHelper().getOutputPath();
                        String.format("onSuccess: path =%s", path);
                        if (path != null && !path.isEmpty()) {
                                try {
                                        MediaInfoParser mInfoParser = new MediaInfoParser();
                                        mInfoParser.initDataSource(BaseUtils.getUriFromFile(task.client.getMediaRecHelper().getOutputPath()));
                                        String.format("onSuccess: hasVideo?");
                                        // Without a video track, width and height keep their
                                        // previous values; getVideoSize gives width at index 0 and
                                        // height at index 1.
                                        if (mInfoParser.hasVideo()) {
                                                int videoIndex = mInfoParser.getVideoFormat();
                                                int[] result = mInfoParser.getVideoSize(videoIndex);
                                                activity.getMediaEditHelper().setWidth(result[0]);
                                                activity.getMediaEditHelper().setHeight(result[1]);
                                                String.format("onSuccess: width %d  ,heigh %d", result[0], result[1]);
                                        }
                                        // The saved copy is named from the current time in
                                        // milliseconds plus .mp4. The file saved is
                                        // editVideoInfo.mOutputPath, which this code does not tie
                                        // to the task's output path.
                                        BaseUtils.insertVideoToMovies(activity.editVideoInfo.mOutputPath,
                                                        System.currentTimeMillis() + ".mp4", "video/*");
                                        // The info starts with an empty id and takes the output
                                        // path with the value 2. Its extra tag carries the cover
                                        // path.
                                        VideoDataInfo info = new VideoDataInfo("");
                                        info.proxy.access_shareurl(activity.editVideoInfo.mOutputPath, 2);
                                        info.reload();
                                        info.setExtraTag(activity.editVideoInfo.mCoverPath);
                                        activity.publishFragment.setVideoInfo(info);
                                } catch (Exception e) {
                                        // An exception from parsing, saving or building the info
                                        // shows the generation-error toast, and the publish
                                        // fragment may then not receive the info.
                                        ToastUtils.showToast(activity, activity.getString(R.string.gen_file_error), Toast.LENGTH_SHORT);
                                        e.printStackTrace();
                                }
                        }
                }
        }

        @Override
        public void onGenerateFailed(ShortVideoGenerateManager.ShortVideoTask task, int errorCode, String errorMessage) {
        }

}
