/*
 * Shows the images of one folder in a three-column grid and tracks how many are selected. The
 * folder name arrives as the "data" extra. GalleryScanner.queryGalleryFolder posts the found
 * images back with what = 11, and they replace GalleryFolderManager.recentFolders, the same list
 * the adapter was built on. The OK button label shows the selected count and is refreshed after
 * item clicks, previews and observer updates. OK and cancel post an ImageFolderBean on EventBus.
 * This screen and FolderListActivity both finish when that bean arrives, so a single post closes
 * both.
 */
package com.app.letter.Gallery.activity;

import de.greenrobot.event.EventBus;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.gallery.image.GalleryFolderManager;
import app.gallery.listener.OnItemClickListener;
import app.gallery.loader.GalleryScanner;

import com.app.chatview.R;
import com.app.letter.Gallery.adapter.ImageGridApter;
import com.app.letter.Gallery.bean.ImageFolderBean;

import java.util.Collection;
import java.util.Observable;
import java.util.Observer;


/**
 * 选择图片界面
 */
@SuppressWarnings({"deprecation", "rawtypes"})
public class ImageSelectActivity extends AppCompatActivity implements Handler.Callback, View.OnClickListener, OnItemClickListener, Observer {
    public Handler handler;
    public ImageGridApter adapter;
    public boolean single;
    public TextView okButton;

    // Started for a result, so single-mode picks and the RESULT_OK set in onItemClick return to
    // the caller's onActivityResult.
    public static void start(Activity context, String data, boolean single, int maxCount, int requestCode) {
        Intent intent = new Intent(context, ImageSelectActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("single", single);
        intent.putExtra("maxCount", maxCount);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The adapter holds recentFolders itself, so clearing and refilling it and then notifying
        // shows the new images. A null result leaves the grid empty.
        if (msg.what == 11) {
            GalleryFolderManager manager = GalleryFolderManager.getInstance();
            Collection images = (Collection) msg.obj;
            manager.recentFolders.clear();
            if (images != null) {
                manager.recentFolders.addAll(images);
            }
            adapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10 is the code used to open PreviewImageActivity; the selection may have changed there,
        // so the grid and the count are refreshed whatever the result code.
        if (requestCode == 10) {
            adapter.notifyDataSetChanged();
            okButton.setText(getResources().getString(R.string.letter_chat_send_format, adapter.getSelectedList().size()));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_photo_scan) {
            // The preview opens only when at least one image is selected.
            if (adapter.getSelectedList().size() > 0) {
                PreviewImageActivity.start(this, 10);
            }

        } else if (i == R.id.tv_photo_ok) {
            // OK does nothing while the shared folderList is empty. Otherwise it posts
            // recentPhotos = false, which finishes every screen registered for ImageFolderBean.
            if (GalleryFolderManager.getInstance().folderList.size() > 0) {
                ImageFolderBean bean = new ImageFolderBean();
                bean.recentPhotos = false;
                EventBus.getDefault().post(bean);
                finish();
            }

        } else if (i == R.id.img_left) {
            finish();
        } else if (i == R.id.title_cancel) {
            // Cancel clears both shared selections before posting recentPhotos = true, so
            // listeners see an empty selection.
            GalleryFolderManager.getInstance().selectedFolders.clear();
            GalleryFolderManager.getInstance().folderList.clear();
            ImageFolderBean bean = new ImageFolderBean();
            bean.recentPhotos = true;
            EventBus.getDefault().post(bean);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_gridview_main);
        handler = new Handler(this);
        single = getIntent().getBooleanExtra("single", false);

        RecyclerView layout = (RecyclerView) findViewById(R.id.lv_photo_folder);
        // Three columns, scrolling vertically; maxCount from the intent caps the selection and
        // defaults to 9.
        layout.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        layout.setItemAnimator(new DefaultItemAnimator());
        layout.setHasFixedSize(true);
        adapter = new ImageGridApter(this, GalleryFolderManager.getInstance().recentFolders, getIntent().getIntExtra("maxCount", 9));
        adapter.setClickListener(this);
        layout.setAdapter(adapter);
        okButton = (TextView) findViewById(R.id.tv_photo_ok);
        okButton.setText(String.format(getResources().getString(R.string.letter_chat_send_format), adapter.getSelectedList().size()));

        findViewById(R.id.tv_photo_scan).setOnClickListener(this);
        okButton.setOnClickListener(this);

        findViewById(R.id.img_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_left)).setText(getString(R.string.photo_select));

        findViewById(R.id.title_cancel).setOnClickListener(this);

        // 11 matches the what value checked in handleMessage.
        GalleryScanner.queryGalleryFolder(getIntent().getStringExtra("data"), handler, 11); // 读出所有目录下的图片

        if (single) {
            // Single mode hides the preview and OK bar, because an item click itself ends the
            // screen.
            findViewById(R.id.ll_photo_operation).setVisibility(View.GONE);
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no EventBus event reaches this activity while
        // it is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ImageFolderBean bean) {
        finish();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Refreshes the grid and the count whenever an Observable this activity has been added to
        // reports a change.
        adapter.notifyDataSetChanged();
        okButton.setText(getResources().getString(R.string.letter_chat_send_format, adapter.getSelectedList().size()));
    }

    @Override
    public void onItemClick(View view, int position) {
        if (single) {
            // In single mode one click finishes with RESULT_OK, which FolderListActivity handles
            // as request 22. Otherwise only the count label is updated.
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            okButton.setText(getResources().getString(R.string.letter_chat_send_format, adapter.getSelectedList().size()));
        }
    }
}
