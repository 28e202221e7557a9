/*
 * Handles image-load callbacks for ImageRecycleAdapter. A successful load does nothing. A failed
 * load is logged with the bean, URI and cause, and the failing item is then removed from the
 * adapter's list.
 */
package app.album.loader;

import android.graphics.Bitmap;
import android.view.View;

import app.share.LoadFailure;

import com.app.letter.Gallery.adapter.ImageRecycleAdapter;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.live.utils.ImageUtils;

import app.log2.CommonStrings;

import java.util.Iterator;

public class  ImageLoadFailListener implements ImageUtils.BitmapLoadCallback {
    public final ImageFolderBean imageBean;
    public final int position;
    public final ImageRecycleAdapter adapter;

    public ImageLoadFailListener(ImageRecycleAdapter imageRecycleAdapter, ImageFolderBean imageFolderBean, int position) {
        this.position = position;
        this.imageBean = imageFolderBean;
        this.adapter = imageRecycleAdapter;
    }

    @Override
    public void onBitmapLoaded(String imageUri, View view, Bitmap loadedImage) {

    }

    @Override
    public void onBitmapFailed( String imageUri,  View view,  LoadFailure failReason) {
        // The message ends with the cause's text, or with an empty string when either the reason
        // or its cause is null.
        StringBuilder builder = CommonStrings.newBuilder( "onLoadingFailed imageBean = ").append(imageBean).append( "， uriStr = ").append(imageUri).append( "， failReason = ");
        CommonStrings.appendAndLog(builder,
                failReason != null && failReason. cause!=null? failReason. cause.toString() : "",
                "ImageRecycleAdapter");
        // Drops the first item whose path occurs in the failed URI, and tells the adapter only
        // then. Breaking right after remove keeps the iterator from being used on the modified list.
        if(imageUri!=null){
            // A null URI skips removal entirely, and so does an item with a null path.
            for(Iterator<ImageFolderBean> iterator=adapter. items.iterator();iterator.hasNext();){
                ImageFolderBean folderBean= iterator. next();
                if(folderBean. path!=null&&imageUri.contains(folderBean. path)){
                    adapter. items.remove(folderBean);
                    // Reports the removal at the position this listener was created with, not at
                    // the iterator's index.
                    adapter.notifyItemRemoved(position);
                    break;
                }
            }
        }
    }
}
