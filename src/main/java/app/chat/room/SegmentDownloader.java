/*
 * Single-instance worker that goes through the pending chat history segments of a room. startNext
 * removes the head of the pending list, or does nothing while that list is null or empty.
 * downloadSegment either starts fetching a segment missing from disk or, when the segment is
 * already on disk, skips ahead through the pending list.
 */
package app.chat.room;

import android.os.Handler;

import app.live.history.ChatHistoryManager;
import app.live.history.SegmentInfo;
import app.log2.CommonStrings;
import app.util.ThreadHandlers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SegmentDownloader {
    public ArrayList<SegmentInfo> pendingSegments;  // 待下载的 tasks
    public ArrayList<SegmentInfo> downloadingSegments;
    public HashMap<Long, ChatHistoryReader> segmentStates;
    public int retryCount;
    public Handler handler;


    public static class SegmentDownloaderHolder {
        public static SegmentDownloader instance = new SegmentDownloader();
    }

    private SegmentDownloader() {

    }

    // 取出第一个待下载的分片并下载
    public void startNext(final String roomId) {

        // Reads the list through the holder's instance, which is this object, since only the
        // holder calls the private constructor.
        ArrayList<SegmentInfo> pcopy = SegmentDownloaderHolder.instance.pendingSegments;

        if (pcopy != null && pcopy.size() > 0) {

            SegmentInfo segment = pcopy.get(0);
            pcopy.remove(0);
            downloadSegment(segment, roomId);
        }
    }

    //  开始下载
    public void downloadSegment(final SegmentInfo segment, final String roomId) {

        if (segment == null) {
            return;
        }
        System.out.println("=======jdoe========: downloadSegFile ");

        // Created once on the I/O handler's looper, so every download task posted here runs in
        // order on that thread.
        if (handler == null) {
            handler = new Handler(((ThreadHandlers) null).getIoHandler().getLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                File file = ChatRecordManager.getInstance().getChatFile(roomId, CommonStrings.appendString(new StringBuilder(), segment.name, ""));
                if (!file.exists()) {  //不存在(需要下载)
                    // 开始下载
                    ChatHistoryManager.getInstance().loadLocalChatHistory(segment.url, roomId, CommonStrings.appendString(new StringBuilder(), segment.name, ""));
                } else {
                    // The file already exists, so on-disk entries are dropped from the front of
                    // the list up to the first missing one, which is also dropped and queued for
                    // download. With [A on disk, B missing, C], A and B are removed, B is queued
                    // and C stays.
                    ArrayList<SegmentInfo> segmentInfos = SegmentDownloaderHolder.instance.pendingSegments;
                    if (segmentInfos == null) {
                        return;
                    }
                    ArrayList<SegmentInfo> list = new ArrayList<SegmentInfo>();
                    for (int i = 0; i < segmentInfos.size(); i++) {
                        SegmentInfo segment = segmentInfos.get(i);
                        File segmentFile = ChatRecordManager.getInstance().getChatFile(roomId, CommonStrings.appendString(new StringBuilder(), segment.name, ""));
                        if (!segmentFile.exists()) {
                            // 直接下载
                            SegmentDownloader.this.downloadSegment(segment, roomId);
                            list.add(segment);
                            break;
                        } else {
                            // 加入到删除任务
                            list.add(segment);
                        }
                    }
                    // Removal happens after the loop so the list is not changed while it is being
                    // indexed.
                    for (SegmentInfo segment : list) {
                        segmentInfos.remove(segment);
                    }
                }
            }
        });
    }

    public void cancelDownload(String taskId) {
    }

}
