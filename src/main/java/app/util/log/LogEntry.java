/*
 * One log record that stamps itself with the time and thread when created and renders itself as a
 * single line for the log file.
 */
package app.util.log;

import android.util.Log;

import app.log2.CommonStrings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class LogEntry
{
  public String level = null;
  public String message = null;
  public String tag = null;
  public Throwable throwable = null;
  public long threadId;
  public String threadName = null;
  public long timestamp;
  
  /**
   * Time and thread are captured here, so they describe the thread that built the entry, not the
   * one that later writes it.
   */
  public LogEntry(String tag, String level, String message, Throwable throwable)
  {
    this.level = level;
    this.tag = tag;
    this.message = message;
    this.throwable = throwable;
    this.timestamp = System.currentTimeMillis();
    this.threadId = Thread.currentThread().getId();
    this.threadName = Thread.currentThread().getName();
  }
  
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(this.level);
    builder.append("/");
    GregorianCalendar calendar = new GregorianCalendar();
    calendar.setTime(new Date(this.timestamp));
    // The stamp has second precision in the default time zone, so two entries made in the same
    // second print the same time.
    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(calendar.getTime());
    builder.append(date);
    builder.append("[");
    builder.append(this.threadName);
    builder.append(" ");
    builder.append(this.threadId);
    builder.append("]");
    builder.append("[");
    CommonStrings.appendField(builder, this.tag, ']', "[");
    builder.append(this.message);
    builder.append("]");
    // With a throwable, the full stack trace follows on the lines after the bracketed message,
    // before the closing newline.
    if (this.throwable != null)
    {
      builder.append(" * Exception :\n");
      builder.append(Log.getStackTraceString(this.throwable));
    }
    builder.append("\n");
    return builder.toString();
  }
}
