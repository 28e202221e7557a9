/*
 * Writes the names of Dialog classes found by a name-based scan into a new timestamped file under
 * the cache directory's test/dialogs folder, on a worker thread. A click shows the loading tip,
 * and the worker scans with ScanMode.NameContain, removes abstract types and interfaces, applies
 * filterFrameworkClasses, writes one UTF-8 canonical name per line and closes the streams. It then
 * posts dismissTip back through the activity's handler.
 */
package com.app.user;

import android.app.Dialog;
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
 * 获取所有封装的弹窗
 */
public class TestSwitchDialogDumpListener implements View.OnClickListener {
    public final TestSwitchAct activity;

    public TestSwitchDialogDumpListener(TestSwitchAct testSwitchAct) {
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
                    String folderPath = cacheDirPath + File.separator + "test" + File.separator + "dialogs";
                    ClassUtil.ensureDirectory(folderPath);
                    String filePath = folderPath + File.separator + ClassUtil.timestampName();
                    outputStream = new FileOutputStream(filePath);
                    writer = new BufferedOutputStream(outputStream);
                    // Unlike the activity dump, the scan uses NameContain, and the list passes one
                    // more filter before any name is written.
                    List<Class> allDialogs2 = ClassUtil.findClasses("", Dialog.class, ClassUtil.ScanMode.NameContain);
                    ClassUtil.removeAbstractAndInterfaces(allDialogs2);
                    ClassUtil.filterFrameworkClasses(allDialogs2);

                    for (int i = 0; i < allDialogs2.size(); i++) {
                        writer.write((allDialogs2.get(i).getCanonicalName() + "\n").getBytes("utf-8"));
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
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
                // getDialogDumpHandler returns the same mainHandler as getMainHandler, so the tip
                // is dismissed here just as in the activity dump, including after a caught
                // IOException.
                TestSwitchAct.getDialogDumpHandler(activity).post(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissTip();
                    }
                });
            }
        };
        ThreadPool.startNamedThread(runnable, "getAllDialogs", 10);
    }
}
