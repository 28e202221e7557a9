/*
 * Reads chat history text in batches from a BufferedReader that callers must set on the public
 * field first. readLines returns at most 500 lines per call and records in reachedLimit whether
 * the batch was full.
 */
package app.chat.room;

import app.download.DownloadUtil;

import com.torrovex.video.chat.request.result.ChatHistoryListResult;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ChatHistoryReader {
    public BufferedReader bufferedReader;
    public ArrayList<ChatHistoryListResult.ChatData> chatDataList;
    public boolean hasMore;
    public int readCount;
    public boolean reachedLimit;

    public void setReadCount(int num) {
        this.readCount = num;
    }

    public int getReadCount() {
        return readCount;
    }

    public FileReader fileReader;
    public int[] counters = new int[3];

    public final String getRecordPath() {
        return DownloadUtil.getInstance().getSubDir("chatRecord", true);
    }

    public ArrayList<String> readLines() {
        if (bufferedReader != null) {
            //先读取 500行,再发通知 ，
            //不在一下子将 全部 read完成
            ArrayList<String> lines = new ArrayList<String>();
            int readNums = 0;
            String line = "";
            try {
                // The count is checked before readLine, so the loop stops at 500 lines without
                // consuming a 501st line.
                while (readNums < 500 && (line = bufferedReader.readLine()) != null) {
                    lines.add(line);
                    readNums++;
                }
                // A full batch sets the flag even if nothing follows. A 500-line file gives true,
                // and the next call returns an empty list with the flag false.
                if (readNums >= 500) { //读取了 指定的 500 行，就说明还有数据
                    reachedLimit = true;
                } else {
                    reachedLimit = false;
                }
                return lines;

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Null means no reader or an I/O failure, unlike the empty list returned at end of data.
        return null;
    }

    public int[] getCounters() {
        return counters;
    }
}
