/*
 * Lists the device's image folders for picking. start asks for storage permission before the
 * screen opens. onCreate seeds GalleryFolderManager.folderList from the "list" extra and starts a
 * background folder scan, whose result comes back through handleMessage with what = 10. Tapping a
 * folder opens ImageSelectActivity with request code 22. When that returns OK, the shared
 * folderList is copied into the result. An ImageFolderBean on EventBus closes this screen too.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.config.ChatWindowHost;
import app.config.PermissionUtil2;
import app.gallery.image.GalleryFolderManager;
import app.gallery.listener.OnItemClickListener;
import app.gallery.loader.GalleryScanner;

import com.app.chatview.R;
import com.app.letter.Gallery.adapter.ImageFolderAdapter;
import com.app.letter.Gallery.bean.ImageFolderBean;

import java.util.ArrayList;
import java.util.Collection;


/**
 * 选择图片界面
 */
public class FolderListActivity extends AppCompatActivity implements Handler.Callback, OnItemClickListener, View.OnClickListener {
    /**
     * start never puts a "single" extra, so screens opened through start read false here.
     */
    public boolean single = false;// 是否单选
    /**
     * Static, so the value read in onCreate is shared by every instance; it defaults to 9 when the
     * extra is absent.
     */
    public static int maxNum = 9;
    public ImageFolderAdapter adapter;
    public ArrayList<ImageFolderBean> list;
    public RecyclerView recyclerView;
    public Handler handler;

    public static void start(Activity context, int requestCode, ArrayList<ImageFolderBean> list, int maxNum) {
        Intent intent = new Intent(context, FolderListActivity.class);
        intent.putExtra("list", list);
        intent.putExtra("max_num", maxNum);
        //去请求权限
        ((ChatWindowHost) AppState.config).requestPermissions(context, intent, PermissionUtil2.storagePermissions, null, requestCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 10 matches the code passed to GalleryScanner.loadLocalFolders in onCreate; the
            // scanned folders replace the list the adapter shows.
            case 10:
                list.clear();
                list.addAll((Collection) msg.obj);
                adapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 22 is the request code used in onItemClick. The folders are copied into a new list
        // because onDestroy clears the manager's folderList after finish.
        if (resultCode == Activity.RESULT_OK && requestCode == 22) {
            Intent intent = getIntent();
            ArrayList list = new ArrayList<>();
            list.addAll(GalleryFolderManager.getInstance().folderList);
            intent.putExtra("list", list);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.img_left) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
        list = new ArrayList<>();
        // Intent extras fill maxNum and single before the adapter and click handlers that use them
        // are created.
        maxNum = getIntent().getIntExtra("max_num", 9);
        single = getIntent().getBooleanExtra("single", false);
        setContentView(R.layout.photo_folder_main);

        findViewById(R.id.title_cancel).setVisibility(View.GONE);
        // 图片列表
        recyclerView = (RecyclerView) findViewById(R.id.lv_photo_folder);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        findViewById(R.id.img_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_left)).setText(getString(R.string.photo_folder_select));
        GalleryScanner.loadLocalFolders(handler, 10); // 读出所有文件夹
        GalleryFolderManager manager = GalleryFolderManager.getInstance();
        ArrayList selectedExtra = (ArrayList) getIntent().getSerializableExtra("list");
        // The shared manager list is reset and then refilled from the caller's previous selection,
        // so picks from an earlier session start out selected.
        manager.folderList.clear();
        if (selectedExtra != null) {
            manager.folderList.addAll(selectedExtra);
        }
        adapter = new ImageFolderAdapter(this, list);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);

        // Registered so that a posted ImageFolderBean reaches onEventMainThread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared selection so the next session starts empty unless the caller passes a
        // "list" extra.
        GalleryFolderManager.getInstance().folderList.clear();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ImageFolderBean bean) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 检测权限
        if (PermissionUtil2.anyPermissionDenied(PermissionUtil2.storagePermissions)) {
            finish();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes the folder's dirName, which the next screen receives as the "data" extra and
        // scans.
        ImageSelectActivity.start(this, list.get(position).dirName, single, maxNum, 22);
    }
}
