/*
 * Writes the names of every concrete class assignable to Activity into a new timestamped file
 * under the cache directory, off the main thread. A click shows the activity's loading tip, then
 * starts a named worker that creates the test/activity folder, writes one canonical class name per
 * line in UTF-8 and closes the streams. Afterwards the worker posts dismissTip back through the
 * activity's main handler.
 */
package com.app.user;

import android.app.Activity;
import android.view.View;

import app.config.ClassUtil;
import app.task.ThreadPool;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 获取所有封装的Activity
 */
public class TestSwitchActivityDumpListener implements View.OnClickListener {
    public final TestSwitchAct activity;

    public TestSwitchActivityDumpListener(TestSwitchAct testSwitchAct) {
        this.activity = testSwitchAct;
    }

    @Override
    public void onClick(View view) {
        activity.showLoadingMessage();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                FileOutputStream outputStream = null;
                BufferedOutputStream writer = null;
                try {
                    String cacheDirPath = ClassUtil.getCacheDirPath();
                    String folderPath = cacheDirPath + File.separator + "test" + File.separator + "activity";
                    ClassUtil.ensureDirectory(folderPath);
                    String filePath = folderPath + File.separator + ClassUtil.timestampName();
                    outputStream = new FileOutputStream(filePath);
                    writer = new BufferedOutputStream(outputStream);
                    List<Class> allActivities2 = ClassUtil.findClasses("", Activity.class, ClassUtil.ScanMode.Assigned);
                    ClassUtil.removeAbstractAndInterfaces(allActivities2);
                    for (int i = 0; i < allActivities2.size(); i++) {
                        // Anonymous and local classes have no canonical name, so each of them is
                        // written as null.
                        writer.write((allActivities2.get(i).getCanonicalName() + "\n").getBytes("utf-8"));
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing the buffered writer flushes it and also closes the file stream
                    // beneath it; any close failure is only printed.
                    if (writer != null) {
                        try {
                            writer.flush();
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                    if (outputStream != null) {
                        try {
                            outputStream.flush();
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached after success or after a caught IOException, so the loading tip is
                // dismissed even when the file cannot be written; the post moves that call off
                // this worker thread.
                TestSwitchAct.getMainHandler(activity).post(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissTip();
                    }
                });
            }
        };
        // onClick returns right away; the file work runs on the named worker.
        ThreadPool.startNamedThread(runnable, "TestSwitch_genAct", 10);
    }
}
