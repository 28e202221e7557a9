/*
 * Finds and reads per-room chat log files kept in a "chatRecord" subdirectory supplied by
 * DownloadUtil. A caller sets roomId and calls openChatFile, then calls readLines repeatedly; each
 * call returns the next batch of at most 500 lines. limitReached tells whether the last batch was
 * full, and stopped can cut a read short.
 */
package app.chat.room;

import app.download.DownloadUtil;
import app.log2.CommonStrings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ChatRecordManager {

    public static ChatRecordManager instance = null;
    public String userKey;
    public String roomId;



    /**
     * Volatile so that a value set on another thread is seen by readLines, which checks it before
     * each line.
     */
    public volatile boolean stopped = false;

    public boolean opened;



    public FileReader fileReader;
    public BufferedReader reader;
    /**
     * True when the last readLines call hit the 500-line cap, which means more lines may remain.
     */
    public boolean limitReached;

    private static final int MAX_CHAT_RECORD_LINE_COUNT = 500;

    public static ChatRecordManager getInstance() {
        if (instance == null) {
            instance = new ChatRecordManager();
        }
        return instance;
    }



    public File getChatFile(String userKey, String roomId) {
        File file1 = new File(getRecordDir());
        if (!file1.exists()) {
            file1.mkdirs();
        }
        return new File(getRecordDir(), CommonStrings.concatFive("chat_", userKey, "_", roomId, ".cmlog"));
    }

    /**
     * Deletes each entry of the record directory; File.delete fails on non-empty subdirectories,
     * and its result is not acted on.
     */
    public void clearRecords() {
        File parent = new File(getRecordDir());
        if (parent.exists() && parent.isDirectory()) {
            File[] files = parent.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file != null) {
                        boolean delete = file.delete();
                        CommonStrings.newBuilder( "delete file:").append(file.getAbsolutePath()).append(" ").append(delete).toString();
                    }
                }
            }
        }
    }

    /**
     * Reads the roomId field, so roomId must be set before openChatFile is called.
     */
    public final File getCurrentChatFile() {
        File file1 = new File(getRecordDir());
        if (!file1.exists()) {
            file1.mkdirs();
        }
        return new File(getRecordDir(), CommonStrings.concatThree(CommonStrings.newBuilder( "chat_"),roomId,".cmlog"));
    }

    public final String getRecordDir() {
        return DownloadUtil.getInstance().getSubDir("chatRecord", true);
    }



    /**
     * Returns null unless openChatFile has succeeded, and also on an IOException. The cap is
     * tested before readLine, so the 501st line is not consumed and starts the next batch.
     * Example: a 1200-line file gives batches of 500, 500 and 200 lines, with limitReached true,
     * true, false. A file of exactly 500 lines gives 500 lines (true), then an empty list (false).
     */
    public ArrayList<String> readLines() {
        if(opened) {
            ArrayList<String> results = new ArrayList<>();
            if (reader != null) {
                try {
                    String line;
                    int count = 0;
                    while ((!stopped) && count < MAX_CHAT_RECORD_LINE_COUNT && (line= reader.readLine()) != null) {
                        results.add(line);
                        count++;
                    }
                    limitReached = count >= MAX_CHAT_RECORD_LINE_COUNT;
                    return results;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * If the file is absent, returns false and leaves the earlier reader and the opened flag as
     * they were. Closing the old BufferedReader first also closes its FileReader.
     */
    public boolean openChatFile() {
        File file = getCurrentChatFile();
        if (!file.exists()) {
            return false;
        }
        try {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            limitReached = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        opened = true;
        return true;
    }



}
