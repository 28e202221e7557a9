/*
 * Buffers log entries in memory and appends them to rotating files on external storage from a
 * background HandlerThread. addLog queues an entry and tracks an estimated size; the handler
 * flushes the queue every 10 seconds and also on demand once the estimate passes 32768. flush
 * takes the instance lock and hands the queue to writeToFile, which holds the static fileLock
 * while appending to the file getLogFile picks. Files live in one folder per day and are named
 * index.name.log, with the index starting at 1.
 */
package app.util.log;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.log2.CommonStrings;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LogWriter
{
  public static LogWriter instance;
  public static final byte[] fileLock = new byte[0];
  public static final byte[] instanceLock = new byte[0];
  public volatile long cacheSize = 0L;
  public Handler handler = null;
  /**
   * Accepts only files ending in ".name.log" whose text before the first dot parses as an integer,
   * so other files are neither rotated nor deleted.
   */
  public FileFilter logFileFilter = new FileFilter()
  {
    public boolean accept(File file)
    {
      if (!file.getName().endsWith(CommonStrings.startBuilder(".").append(LogWriter.this.logName).append(".log").toString())) {
        return false;
      }
      return LogWriter.this.getFileIndex(file) != -1;
    }
  };
  public String logDir = null;
  public String logName = null;
  public List<LogEntry> pendingLogs = Collections.synchronizedList(new ArrayList());
  
  public LogWriter(Context context, String name)
  {
    this.logName = name;
    this.logDir = CommonStrings.concatThree(new StringBuilder().append(Environment.getExternalStorageDirectory()).append(File.separator).append("android").append(File.separator).append("data").append(File.separator).append(context.getPackageName()), File.separator, "logs");
    HandlerThread thread = new HandlerThread("log_handlerThread", 1);
    thread.start();
    this.handler = new Handler(thread.getLooper())
    {
      public void handleMessage(Message message)
      {
        // What 0 reschedules itself, giving a flush every 10 seconds for the life of the thread;
        // what 1 is a one-off flush requested by addLog.
        switch (message.what)
        {
        case 0: 
          LogWriter.this.flush();
          sendEmptyMessageDelayed(0, 10000L);
          return;
        case 1: 
          LogWriter.this.flush();
          return;
        default: 
          return;
        }
      }
    };
    Message message = this.handler.obtainMessage();
    message.what = 0;
    this.handler.sendMessage(message);
  }
  
  /**
   * Only the first call's context and name are used; later calls return the same writer whatever
   * they pass.
   */
  public static LogWriter getInstance(Context context, String name)
  {
    synchronized (instanceLock)
    {
      if (instance == null) {
        instance = new LogWriter(context, name);
      }
      return instance;
    }
  }
  
  public File getLogFile(long time)
  {
    String dirPath = this.logDir + File.separator + new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(time));
    File dir = new File(dirPath);
    if (!dir.exists())
    {
      dir.mkdirs();
      return new File(dirPath, CommonStrings.concatThree(CommonStrings.startBuilder("1."), this.logName, ".log"));
    }
    File[] files = dir.listFiles(this.logFileFilter);
    if (files.length == 0) {
      return new File(dirPath, CommonStrings.concatThree(CommonStrings.startBuilder("1."), this.logName, ".log"));
    }
    // Sorted by numeric index rather than by name, so 10.name.log comes after 9.name.log.
    Arrays.sort(files, new Comparator()
    {
      public int compare(Object first, Object second)
      {
        return LogWriter.this.getFileIndex((File)first) - LogWriter.this.getFileIndex((File)second);
      }
    });
    File logFile = files[(files.length - 1)];
    // Roll over to the next index once the newest file exceeds 32 KB
    if (logFile.length() > 32768L)
    {
      int nextIndex = getFileIndex(logFile) + 1;
      logFile = new File(dirPath, CommonStrings.concatThree(CommonStrings.concatWithInt("", nextIndex, "."), this.logName, ".log"));
    }
    // Delete the oldest files beyond the limit
    int total = files.length + 1;
    // With 31 existing files total is 32, so the entries at positions 0 and 1, the two lowest
    // indices, are deleted; the newest file never falls in that range.
    for (int i = 0; i < total - 30; i++) {
      files[i].delete();
    }
    return logFile;
  }
  
  public void addLog(String tag, String level, String message, Throwable throwable)
  {
    LogEntry entry = new LogEntry(tag, level, message, throwable);
    synchronized (this)
    {
      // Request a flush when the cache would exceed 32 KB
      if (this.cacheSize <= 32768L)
      {
        // Size is estimated as 40 plus the message's char count: at 32700 a 50-char message gives
        // 32790, past 32768, so a flush is requested.
        if (this.cacheSize + (40 + (entry.message != null ? entry.message.length() : 0)) > 32768L)
        {
          Message flushMessage = this.handler.obtainMessage();
          flushMessage.what = 1;
          this.handler.sendMessage(flushMessage);
        }
      }
      else
      {
        Message flushMessage = this.handler.obtainMessage();
        flushMessage.what = 1;
        this.handler.sendMessage(flushMessage);
      }
      // The entry is added while this lock is held; the flush runs on the handler thread and also
      // needs this lock, so it cannot start until the entry is queued.
      this.pendingLogs.add(entry);
      this.cacheSize += (40 + (entry.message != null ? entry.message.length() : 0));
    }
  }
  
  public void flush()
  {
    synchronized (this)
    {
      if (this.cacheSize <= 0L) {
        return;
      }
      // Write errors are only printed inside writeToFile, so the queue is cleared whether or not
      // the entries reached the file.
      writeToFile(this.pendingLogs);
      this.pendingLogs.clear();
      this.cacheSize = 0L;
    }
  }
  
  public int getFileIndex(File file)
  {
    try
    {
      String name = file.getName();
      // Reads the number before the first dot, so 3.name.log gives 3; a name without a dot or with
      // a non-numeric prefix gives -1.
      return Integer.valueOf(name.substring(0, name.indexOf('.')));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return -1;
  }
  
  public void writeToFile(List<LogEntry> logs)
  {
    synchronized (fileLock)
    {
      if (logs == null) {
        return;
      }
      FileOutputStream stream = null;
      try
      {
        stream = new FileOutputStream(getLogFile(System.currentTimeMillis()), true);
        for (int i = 0; i < logs.size(); i++) {
          stream.write(logs.get(i).toString().getBytes());
        }
        stream.flush();
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (stream != null) {
          try
          {
            stream.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
  }
}
