/*
 * Loads a paged sticker list and a scaled cover image for a view. reload picks the page, and
 * loadData sends a 50-item StickerListRequest through HttpManager. Its callback forwards the
 * outcome to handler as message 1 (a StickerPage) or message 2 (failure). The handler clears the
 * shared loading flag, replaces or extends feedList and pushes it into adapter. loadCover fetches
 * an image by URL, scales it to 400 pixels wide and hands it to coverView wrapped with the URL and
 * music id.
 */
package app.bgm;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.net.callback.ResultCallback;
import app.share.LoadFailure;
import app.share.SupportHelper;
import app.live.uplive.StickerListRequest;
import app.shortvideo.chartlet.ChartletAdapter;

import com.app.common.http.HttpManager;
import com.app.live.utils.ImageUtils;
import com.ralviria.recordlib.service.model.base.WrapBitmap;

import java.util.ArrayList;
import java.util.List;

public class FeedPresenter {


    /**
     * Callbacks the presenter drives while loading the list; isFinished lets the handler drop
     * results that arrive after the view is done.
     */
    public interface FeedView {
        void showContent();

        void showProgress();

        void hideProgress();

        void showEmpty();

        boolean isFinished();

        ChartletAdapter getAdapter();
    }

    public FeedView refresh;
    public List<StickerListRequest.StickerItem> feedList;
    public ChartletAdapter adapter;
    public StickerListRequest request;
    /**
     * One-based page number; 1 means the next result replaces the list instead of extending it.
     */
    public int page;
    /**
     * Set by loadData and cleared only by the handler, so a second load is ignored until the first
     * answer or failure has been handled.
     */
    public boolean loading;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the presenter; network results are posted here rather than handled in the callback.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 请求成功
                    loading = false;
                    if (refresh != null) {
                        refresh.hideProgress();
                    }
                    Object data = msg.obj;
                    if (data == null) {
                        return;
                    }
                    StickerListRequest.StickerPage vo = (StickerListRequest.StickerPage) data;
                    // Results for a missing or finished view are dropped before the list is
                    // touched.
                    if (refresh == null || refresh.isFinished()) {
                        return;
                    }
                    if (feedList == null) {
                        feedList = new ArrayList<>();
                    }
                    // On page 1, for example after reload(true), old items are cleared so the
                    // first page replaces them.
                    if (page == 1) {
                        feedList.clear();
                    }
                    if (refresh != null) {
                        if (vo.hasNext > 0) {
                            refresh.showContent();
                        } else {
                            refresh.showEmpty();
                        }
                    }
                    List<StickerListRequest.StickerItem> list = vo.items;
                    if (list == null) {
                        return;
                    }
                    feedList.addAll(list);
                    if (adapter != null) {
                        // The adapter gets the same list object, so later addAll calls change its
                        // data too, before notifyDataSetChanged.
                        adapter.result = feedList;
                        String log = "size " + adapter.result.size();
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // 请求失败
                    loading = false;
                    if (refresh != null) {
                        refresh.hideProgress();
                    }
                    break;
            }
        }
    };

    /**
     * A reset restarts at page 1; otherwise the page number advances. Nothing changes while a
     * request is still in flight, so no page is skipped.
     */
    public void reload(boolean isReset) {
        if (loading) {
            return;
        }
        if (isReset) {
            page = 1;
            loadData();
        } else {
            page++;
            loadData();
        }
    }

    public final void loadData() {
        if (loading) {
            return;
        }
        loading = true;
        // Page size is fixed at 50, and the current page value is passed in when the request is
        // created.
        request = new StickerListRequest(page, 50, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                // Code 1 is success and carries a StickerPage; every other code is reported as
                // message 2.
                if (code == 1) {
                    StickerListRequest.StickerPage vo = (StickerListRequest.StickerPage) data;
                    Message msg = Message.obtain();
                    msg.obj = vo;
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        });
        HttpManager.getInstance().send(request);
    }


    public interface CoverView {

        void showLoading();

        void hideLoading();

        void onCoverReady(WrapBitmap bitmap);

    }

    public CoverView coverView;

    /**
     * Returns without loading when the URL is empty or no FeedView is attached; musicId travels
     * with the bitmap as its index.
     */
    public void loadCover(final String url, int musicId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (refresh == null) {
            return;
        }
        refresh.showProgress();
        if (coverView == null) {
            return;
        }
        coverView.showLoading();
        final int index = musicId;
        SupportHelper.loadImageCb(url, new ImageUtils.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(String imageUri, View view,
                                       Bitmap loadedImage) {
                if (coverView == null) {
                    return;
                }
                if (loadedImage != null) {
                    // Scales to width 400 and keeps the aspect ratio, so an 800x600 image becomes
                    // 400x300.
                    loadedImage = Bitmap.createScaledBitmap(
                            loadedImage,
                            400,
                            (int) (400f * loadedImage.getHeight() / loadedImage
                                    .getWidth()), true);
                    WrapBitmap bitmap = new WrapBitmap(loadedImage);
                    bitmap.setUrl(url);
                    bitmap.setIndex(index);
                    coverView.onCoverReady(bitmap);
                }
                // hideLoading runs even when the loader returns a null bitmap, in which case
                // onCoverReady is skipped.
                coverView.hideLoading();
            }

            @Override
            public void onBitmapFailed(String imageUri, View view,
                                       LoadFailure loadFailure) {
                if (coverView != null) {
                    coverView.hideLoading();
                }

            }
        });


    }
}
