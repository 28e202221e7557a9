/*
 * Copies one asset to a full file path, deleting any existing file and creating missing parent
 * folders first. It returns true only once every byte has been written and both streams are
 * closed.
 */
package app.overlay;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import app.net.callback.BaseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {

    static {
        Environment.getExternalStorageDirectory();
    }

    public static synchronized boolean copyAsset(Context context,String source,String sink){//source 是assets下相对路径，sink是含目标文件名的完整路径
        // A null context, or an empty source or sink, returns false before the file system is
        // touched.
        if(context==null||TextUtils.isEmpty(source)||TextUtils.isEmpty(sink)) return false;

        File sinkFile=new File(sink);
        if (sinkFile.exists()){
            // 如果存在先删除。
            sinkFile.delete();
        }

        //如果目标文件夹不存在就创建一个
        if(!sinkFile.getParentFile().exists()) sinkFile.getParentFile().mkdirs();

        InputStream in = null;
        FileOutputStream out = null;
        try {
            AssetManager assetManager=context.getResources().getAssets();
            in = assetManager.open(source);
            out = new FileOutputStream(sink);
            byte[] bytesIn = new byte[1024];
            int read = 0;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes actually read.
            while((read=in.read(bytesIn,0,bytesIn.length)) >= 0 ){
                out.write(bytesIn,0,read);
            }
            out.flush();
            out.close();
            in.close();

            return true;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams go to closeQuietly whether the copy returned or threw.
            BaseUtils.closeQuietly(out);
            BaseUtils.closeQuietly(in);
        }
        return false;
    }
}
