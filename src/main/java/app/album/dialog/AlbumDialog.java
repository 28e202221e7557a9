/*
 * Shows a bottom-anchored, full-screen picture picker with a three-column image grid and a folder
 * list. show() builds the dialog once and asks GalleryScanner for the local folders. The handler
 * receives them as message 10, stores them in folderList and queries the images of the current
 * folder. Those images come back as message 11 and refill the shared recentFolders list that the
 * grid adapter draws from. expandList animates listOffset, the grid's extra height on top of the
 * screen height, up to maxListHeight. AlbumScrollCallback reads both values to tell the header
 * layout when the grid is fully expanded and at its top.
 */
package app.album.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alertdialog.ManagedDialog;
import app.gallery.image.GalleryFolderManager;
import app.gallery.loader.GalleryScanner;
import app.net.callback.ScreenUtils2;

import com.app.chatview.R;
import com.app.letter.Gallery.AlbumSpaceClickListener;
import com.app.letter.Gallery.AlbumSendClickListener;
import com.app.letter.Gallery.AlbumFolderClickListener;
import com.app.letter.Gallery.adapter.ImageFolderAdapter;
import com.app.letter.Gallery.adapter.ImageGridApter;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.letter.view.chat.AlbumConstraintLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AlbumDialog {

    /**
     * Upper bound for listOffset: expandList clamps every increase to it, and AlbumScrollCallback
     * treats reaching exactly this value as fully expanded.
     */
    public static final int maxListHeight = ScreenUtils2.dp2px(640.0F) - ScreenUtils2.getScreenHeight();

    public AlbumConstraintLayout headLayout;
    public Context context;
    public ManagedDialog dialog;
    public WindowManager.LayoutParams windowParams;
    public View sendView;

    public View spaceView;
    public TextView folderNameText;
    public RecyclerView imageRecycler;
    public ImageFolderAdapter folderAdapter;
    public ImageGridApter imageAdapter;
    public RecyclerView folderRecycler;

    public ImageView arrowView;

    public List<ImageFolderBean> folderList = new ArrayList<>();

    /**
     * Extra height added to the screen height for the image grid; it changes only through
     * expandList and never exceeds maxListHeight.
     */
    public int listOffset;

    /**
     * Index into folderList of the folder whose images are shown; FolderClickListener sets it and
     * refreshFolder reads it.
     */
    public int currentFolderIndex = 0;

    public DialogInterface.OnDismissListener dismissListener;

    public boolean isLoaded = false;

    public DataCallback dataCallback;

    public interface DataCallback {
        void onDataReady(List<ImageFolderBean> folderList);
    }

    public AlbumDialog(Context context, DialogInterface.OnDismissListener dismissListener, DataCallback dataCallback) {
        this.context = context;
        this.dismissListener = dismissListener;
        this.dataCallback = dataCallback;
    }


    /**
     * Raises listOffset by increment, capped at maxListHeight, then animates the grid height from
     * the old offset to the new one over 300 ms. Example: offset 100, increment 200 and cap 250
     * give an animation from 100 to 250. A negative increment lowers the offset, since only the
     * upper bound is applied.
     */
    public static void expandList(AlbumDialog dialog, int increment) {
        int oldHeight = dialog.listOffset;
        dialog.listOffset += increment;
        dialog.listOffset = Math.min(maxListHeight, dialog.listOffset);

        ValueAnimator animator = ValueAnimator.ofInt(oldHeight, dialog.listOffset);
        animator.addUpdateListener(new HeightAnimatorListener(dialog));
        animator.setDuration(300);
        animator.start();
    }

    public static int getMaxHeight() {
        return maxListHeight;
    }

    public void show() {
        // Returns early when the dialog is already showing; a dialog that exists but is hidden is
        // shown again without rebuilding or reloading.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Built only while dialog is null; dismiss() clears it, so the next show rebuilds the
        // views and scans the folders again.
        if(dialog==null){
            dialog=new ManagedDialog(context,R.style.PhoneEmailDialog2);
            dialog.requestWindowFeature(Window. FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_album);
            dialog.setCancelable(true);
            dialog.setOnDismissListener(new DismissListenerWrapper(this));
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.anchor_dialog_anim);
            windowParams = window. getAttributes();
            window.setGravity(Gravity. BOTTOM);
            windowParams.x = 0;
            windowParams.y = 0;
            windowParams.width = ViewGroup. LayoutParams.MATCH_PARENT;
            windowParams.height = ViewGroup. LayoutParams. MATCH_PARENT;
            window.setAttributes(windowParams);
            spaceView = dialog.findViewById( R.id.space);
            spaceView.setOnClickListener(new AlbumSpaceClickListener(this));
            folderNameText = dialog.findViewById( R.id.txt_folder);
            sendView = dialog.findViewById( R.id.txt_send);
            // Send hands the picked pictures to the caller once the album closes.
            sendView.setOnClickListener(new AlbumSendClickListener(this));
            arrowView = dialog.findViewById( R.id.img_arrow);
            headLayout = dialog.findViewById( R.id.layout_head);
            headLayout.setCallBack(new AlbumScrollCallback(this));
            // The folder name opens and closes the folder list.
            folderNameText.setOnClickListener(new AlbumFolderClickListener(this));
            imageRecycler = dialog.findViewById( R.id.recycler_view);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            imageRecycler.setLayoutManager(layoutManager);

            // Starts the grid at one screen height; HeightAnimatorListener later sets it to screen
            // height plus the animated offset.
            ViewGroup.LayoutParams params = imageRecycler.getLayoutParams();
            if(params==null){
                params=new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtils2.getScreenHeight());
            }else{
                params.height=ScreenUtils2.getScreenHeight();
            }


            imageRecycler.setLayoutParams(params);
            // The adapter keeps the shared recentFolders list, so message 11 refills that list in
            // place rather than handing the adapter a new one.
            imageAdapter = new ImageGridApter(context, GalleryFolderManager.getInstance().recentFolders, 9);
            imageAdapter.setClickListener(new SelectionEmptyListener(this));

            imageRecycler.setAdapter(imageAdapter);

            folderRecycler = dialog.findViewById( R.id.recycler_view_folder);
            folderRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            folderRecycler.requestLayout();
            folderAdapter = new ImageFolderAdapter(context, folderList);
            folderAdapter.setClickListener(new FolderClickListener(this));
            folderRecycler.setAdapter(folderAdapter);

            // The folder list arrives on handler as a message with what 10.
            GalleryScanner. loadLocalFolders(handler,10);

            GalleryFolderManager.getInstance().setFolders(GalleryFolderManager.getInstance().selectedFolders);
        }
        dialog.show();


    }



    /**
     * Does nothing while folderList is empty; otherwise currentFolderIndex must be a valid index
     * into it. Shows the folder's name and requests its images by dirName; the result reaches
     * handler with what 11.
     */
    public static void refreshFolder(AlbumDialog albumDialog) {
        if(!albumDialog. folderList.isEmpty()){
            albumDialog. folderNameText.setText( albumDialog.folderList.get(albumDialog. currentFolderIndex).dirName);
            GalleryScanner. queryGalleryFolder( albumDialog.folderList.get(albumDialog. currentFolderIndex).dirName,albumDialog.handler,11);
        }

    }

    /**
     * Created without a Looper, so it uses the Looper of the thread that constructs AlbumDialog,
     * and both scan results are handled on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    //文件夹在这里
                    folderList.clear();
                    // Replaces the list instead of appending to it, so a repeated scan does not
                    // duplicate folders; the refresh that follows loads the images of
                    // currentFolderIndex.
                    folderList.addAll((Collection<? extends ImageFolderBean>) msg.obj);
                    folderAdapter.notifyDataSetChanged();
                    refreshFolder(AlbumDialog.this);


                    break;
                case 11:
                    //选中文件夹的图片在这里
                    imageRecycler.setVisibility(View.VISIBLE);
                    imageRecycler.scrollToPosition(0);
                    // Cleared first, so a null result leaves the grid empty instead of still
                    // showing the previous folder.
                    GalleryFolderManager. getInstance().recentFolders.clear();
                    if (msg.obj != null) {
                        GalleryFolderManager. getInstance().recentFolders.addAll(( Collection<? extends ImageFolderBean>) msg.obj);
                    }
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * Acts only on a showing dialog; clearing the field makes the next show() build a fresh one.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog=null;
        }
    }

    /**
     * Returns false when there is no adapter or no child. Otherwise it returns true only when the
     * visible top of the grid's first child equals the grid's own visible top.
     */
    public boolean isListScrolledToTop(RecyclerView recyclerView) {
        if(recyclerView.getAdapter()==null||recyclerView.getChildCount()==0){
            return false;
        }else{
            // 获取第一个子项的可见性
            View firstChild = imageRecycler.getChildAt(0);
            Rect firstRectInfo = new Rect();
            firstChild.getLocalVisibleRect(firstRectInfo);

            // 获取RecyclerView的可见区域
            Rect rect = new Rect();
            imageRecycler.getLocalVisibleRect(rect);

            // 判断列表是否滚动到顶部
            return firstRectInfo.top == rect.top;
        }
    }

}
