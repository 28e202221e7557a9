/*
 * Copies an input stream into the file at filePath or, when filePath is empty, into the in-memory
 * data array, and reports progress and errors through a DownloadResult. UpdateManager assigns
 * connection and filePath, fills responseCode and contentLength from the response, calls download
 * with the response stream, then calls reset to disconnect and clear every field. A negative
 * return value identifies the failing step, and a non-negative one is the number of bytes written.
 */
package app.update;

import android.text.TextUtils;

import com.app.livecommon.R;

import app.context.AppState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class HttpDownloader {
    public HttpURLConnection connection;

    /**
     * Starts at -1 and goes back to -1 on reset, so -1 means no response code has been read yet.
     */
    public int responseCode;
    public long contentLength;
    public String filePath;
    public byte[] data;

    public HttpDownloader() {
        responseCode = -1;
        contentLength = 0;
    }

    public boolean isDisconnected() {
        return (connection == null);
    }

    /**
     * Disconnects before dropping the reference, then restores the constructor's defaults so the
     * object could serve another URL.
     */
    public void reset() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
        filePath = null;
        responseCode = -1;
        contentLength = 0;
        data = null;
    }

    /**
     * A null stream returns -1 without touching result. Every other failure calls result.report(5,
     * error, ...), which gives code 205 with the error as size, and returns that error: -21 memory
     * buffer, -10 the path is a directory, -11 the old file was not deleted, -20 the file was not
     * opened, -30 to -32 read failure, -40 to -42 write failure. A normal end or a cancel returns
     * the bytes written.
     */
    public final int download(InputStream input, DownloadResult result) {

        if (input == null) {
            return -1;
        }

        int error = 0;
        String ess = null;
        OutputStream output = null;
        boolean toMemory = false;

        if (TextUtils.isEmpty(filePath)) {
            toMemory = true;
            try {
                output = new ByteArrayOutputStream();
            } catch (Exception ex) {
                ess = ex.toString();
            } catch (Throwable tr) {
                ess = tr.toString();
            }
            if ((output == null) || (! TextUtils.isEmpty(ess))) {
                error = -21;
                result.report(5, error, responseCode, ess);
                return error;
            }
        } else {
            File file = new File(filePath);
            if (file.exists()) {
                if (file.isDirectory()) {
                    error = -10;
                    result.report(5, error, responseCode, ess);
                    return error;
                }
                // An existing file at the path is removed before writing; if removal fails,
                // nothing is read and -11 comes back.
                if (! file.delete()) {
                    error = -11;
                    result.report(5, error, responseCode, ess);
                    return error;
                }
            }
            try {
                output = new FileOutputStream(filePath);
            } catch (FileNotFoundException ex) {
                ess = ex.toString();
            } catch (Exception ex) {
                ess = ex.toString();
            } catch (Throwable tr) {
                ess = tr.toString();
            }
            if ((output == null) || (! TextUtils.isEmpty(ess))) {
                error = -20;
                result.report(5, error, responseCode, ess);
                return error;
            }
        }

        int total = 0;
        // Reads in 8192-byte chunks; total counts the bytes written so far and becomes the return
        // value on success.
        final byte buffer[] = new byte[8 * 1024];

        while (true) {
            int size = 0;
            try {
                // Empty reads are skipped
                do {
                    size = input.read(buffer);
                } while (size == 0);
            } catch (IOException ex) {
                error = -30;
                ess = ex.toString();
                break;
            } catch (Exception ex) {
                error = -31;
                ess = ex.toString();
                break;
            } catch (Throwable tr) {
                error = -32;
                ess = tr.toString();
                break;
            }
            if (size < 0) {
                // End of stream
                break;
            }
            try {
                output.write(buffer, 0, size);
            } catch (IOException ex) {
                error = -40;
                ess = ex.toString();
                break;
            } catch (Exception ex) {
                error = -41;
                ess = ex.toString();
                break;
            } catch (Throwable tr) {
                error = -42;
                ess = tr.toString();
                break;
            }
            total += size;
            boolean ok = true;
            if (result.callback != null) {
                // Shows progress as a percent of contentLength. For example, 409600 of 819200
                // bytes gives 50. A page that is gone stops the download.
                ok = result.callback.onProgress((int) ((float) total / contentLength * 100.0F));
            }
            if (! ok) {
                // Cancelling leaves error at 0, so the method returns the partial total without a
                // report, and the caller must check cancelled.
                result.cancelled = true;
                break;
            }
        }

        // The in-memory bytes are kept only when the loop ended with no error, so data is not set
        // after a failure.
        if (toMemory) {
            if (error == 0) {
                if (TextUtils.isEmpty(ess)) {
                    data = ((ByteArrayOutputStream) output).toByteArray();
                }
            }
        }

        // Flush and close run on every path after the loop, and their failures are only printed
        // without changing the return value.
        try {
            output.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        try {
            output.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        // A read or write failure is reported only here, after the stream is closed, and its
        // negative code is returned.
        if ((error != 0) || (! TextUtils.isEmpty(ess))) {
            result.report(5, error, responseCode, ess);
        } else {
            return total;
        }

        return error;
    }
}
