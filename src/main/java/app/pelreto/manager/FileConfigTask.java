/*
 * Reads the locally saved config text on an IO thread and hands it to the callback only if its
 * hash still matches the one recorded after the last network save. prepare runs first and
 * registers the manager's receivers. A mismatch clears the stored server address and delivers
 * nothing.
 */
package app.pelreto.manager;

import android.content.Context;
import android.text.TextUtils;

import app.pelreto.callback.ConfigCallback;
import app.pelreto.model.ConfigData;
import app.pelreto.task.ConfigTask;
import app.image.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * FileTask
 *
 */
public class FileConfigTask extends ConfigTask {

  public FileConfigTask(Context context, ConfigCallback dataCallback) {
    super(context, dataCallback);
  }

  @Override
  public void prepare() {
    // Needs CmsPullManager initialized, since getInstance returns null otherwise.
    CmsPullManager.getInstance().registerReceivers();
  }

  @Override
  public void execute() {
    if (context == null || params == null) return;
    // 读取本地保存的配置
    String localKey = params.getDeviceKey(context);
    String jsonData = null;
    String path = "";
    if (!TextUtils.isEmpty(localKey)) {
      StringBuffer buffer = null;
      FileReader reader = null;
      BufferedReader in = null;
      try {
        buffer = new StringBuffer();
        File file = new File(localKey);
        reader = new FileReader(file);
        in = new BufferedReader(reader);
        String line;
        // Lines are joined without separators, so the hash check below passes only if the saved
        // text had no line breaks.
        while ((line = in.readLine()) != null) {
          buffer.append(line);
        }
        jsonData = (buffer.length() > 0)?buffer.toString():null;
      } catch (Exception e) {
        AppUtils.logCms("FileUtil: doGetString-> Exception =" + e.getMessage());
      } finally {
        try{
          if(reader != null){
            reader.close();
          }
        }  catch (IOException e) {}
        try{
          if(in != null){
            in.close();
          }
        }  catch (IOException e) {}
      }
    }
    path = params.getServerAddress(context);
    // 数据处理
    if (!TextUtils.isEmpty(jsonData) && !TextUtils.isEmpty(path)) {
      String fileJsonHash = params.getJsonHashFile(context);
      String jsonHash = "" + jsonData.hashCode();
      // Equal hashes mean the file is unchanged since handleNetData wrote it; path carries the
      // hash that handleNetData stored.
      if (TextUtils.equals(jsonHash, fileJsonHash)) {
        ConfigData data = new ConfigData();
        data.content = jsonData;
        data.hash = path;
        if (callback  != null)
          callback.onConfigLoaded(data);
      } else {
        // With the address empty, later file loads deliver nothing until a network result is saved
        // again.
        params.setServerAddress(context, "");
        AppUtils.logCms("FileRunnable本地文件有改动: loadData-> jsonHash = " + jsonHash + ";fileJsonHash =" + fileJsonHash);
      }
    }
  }
}
