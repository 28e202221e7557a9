/*
 * Drives the sticker, filter and beauty panel of a live stream. It keeps the chosen sticker,
 * filter index and beauty levels, opens a StickersTabDialogFragment seeded with them, and forwards
 * picks and level changes to a StickerCallback. As a download listener it moves sticker and filter
 * cells through their status codes on the main thread. The sticker and filter lists are fetched
 * lazily when the panel is shown with none cached. initBeautyDefaults should run before show,
 * because show hands selectedSticker and beautyFilter to the dialog.
 */
package app.sticker.panel;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.analytics2.HiveReport;
import app.anchor.beauty.BeautyFilterConfigRequest;
import app.anchor.beauty.BeautyFilterConfigRequest.BeautyFilterConfigResult;
import app.api.UserSession;
import app.config.LiveStreamFactoryHolder;
import app.context.AppState;
import app.download.DownloadInfo;
import app.download.DownloadListener;
import app.download.DownloadRequest;
import app.download.DownloadUtil;
import app.filter.ui.BeautyData;
import app.filter.ui.FilterItem;
import app.image.AppUtils;
import app.live.chatview.HostStickerRequest;
import app.live.chatview.HostStickerRequest.StickerListHolder;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;
import app.share.LiveUtils;
import app.sticker.manager.StickerManager;
import app.sticker.stats.StickerStatistics;

import com.app.LiveMeCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.filter.view.FilterItemView;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.sticker.view.StickersItem;
import com.app.sticker.view.StickersItemView2;
import com.app.sticker.view.StickersTabDialogFragment;
import com.app.util.UserUtils;
import com.ralviria.recordlib.service.glrecoder.CameraFilterTools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import b.a.a.config.ConfigManager;

public class StickerPanel implements DownloadListener {

    /**
     * Receives the panel's results. onBeautyChanged gets the starting levels from
     * initBeautyDefaults, onBeautyAdjusted is reached through notifyBeautyLevel, and getLiveId
     * feeds the statistics calls.
     */
    public interface StickerCallback {
        void   onStickerSelected(StickerBean sticker);
        void   onFilterSelected (String path, int type);
        void   onBeautyChanged  (int type, int level);
        void   onBeautyAdjusted (int type, int level);
        String getLiveId        ();
    }

    /**
     * show calls onPanelShown once the dialog is displayed; the same listener is handed to
     * DismissCallback.
     */
    public interface PanelListener {
        void onPanelDismissed ();
        void onPanelShown     ();
    }

    /** The dialog's select listener; it knows its panel. */
    public abstract static class ItemListener implements StickersTabDialogFragment.StickerSelectListener {
        public final StickerPanel panel;

        public ItemListener(StickerPanel panel) {
            this.panel = panel;
        }
    }

    /** The dialog's dismiss listener: the panel, and whom to tell of the dismissal. */
    public static class DismissCallback implements StickersTabDialogFragment.DismissListener {
        public final PanelListener panelHost;
        public final StickerPanel panel;

        public DismissCallback(PanelListener panelHost, StickerPanel panel) {
            this.panelHost = panelHost;
            this.panel = panel;
        }
    }

    /** The beauty tab's listener: the panel whose levels the tab sets. */
    public static class PanelBeautyListener implements StickersTabDialogFragment.BeautyListener {
        public final StickerPanel panel;

        public PanelBeautyListener(StickerPanel panel) {
            this.panel = panel;
        }
    }

    public StickerCallback callback;

    public BeautyData          beautyFilter     = null;
    public StickersTabDialogFragment stickersDialog;
    /**
     * An id of "0" stands for the empty, no-sticker choice, both here and in selectSticker's
     * timing rules.
     */
    public StickerBean         selectedSticker  = null;
    public List<StickersItem>  stickerList      = null;
    public ArrayList<FilterItem> filterItems;
    public int                 selectedFilterIndex = 0;
    /**
     * Maps a sticker id to the time its download was started by a click. It is read when the
     * download becomes resumable, to report how long it took. This class only adds and reads
     * entries, never removes them.
     */
    public ConcurrentHashMap<String, Long> downloadStartTimes = new ConcurrentHashMap<>();
    /**
     * Set while a sticker list request is in flight so show sends no second one; the response
     * callback clears it.
     */
    public AtomicBoolean loadingStickers = new AtomicBoolean(false);
    public AtomicBoolean loadingFilters = new AtomicBoolean(false);
    /**
     * Time the current real sticker was put on; selectSticker uses it to report how long the
     * previous sticker stayed on.
     */
    public long lastSwitchTime = 0L;
    public int sourceType;
    public int panelMode;
    /**
     * Progress of the sticker engine download only, as an int taken from request.getProgress().
     */
    public int downloadProgress = 0;
    /**
     * Bound to the main looper; download events and network results post their view and list
     * updates here.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public int cameraLevel;

    /**
     * Default beauty levels taken from remote config in initBeautyDefaults and passed to the
     * dialog in show.
     */
    public int blurLevel;
    public int eyeLevel;
    public int faceLevel;
    public int whiteningLevel;

    public StickerPanel(StickerCallback callback) {
        this.callback = callback;
        // Registering here means every download event reaches onRequestChanged; nothing in this
        // class removes the listener.
        DownloadUtil.getInstance().addListener(this);
        cameraLevel = LiveUtils.getRecBeautyType();
        // For recorder beauty type 3, the four bilateral filter strengths are remote-config
        // integers divided by 5. With the defaults 4, 5, 5 and 5 they become 0.8, 1.0, 1.0 and
        // 1.0.
        if (cameraLevel == 3) {
            CameraFilterTools.FILTER_GPU_IMAGE_BILATERAL_EX_SMOOTH =
                    (float) ((float) AppUtils.getRemoteConfigInt("recorder", "rec_beauty_level", 4) / 5.0);
            CameraFilterTools.FILTER_GPU_IMAGE_BILATERAL_EX_FARI =
                    (float) ((float) AppUtils.getRemoteConfigInt("recorder", "rec_beauty_fair", 5) / 5.0);
            CameraFilterTools.FILTER_GPU_IMAGE_BILATERAL_EX_PINK =
                    (float) ((float) AppUtils.getRemoteConfigInt("recorder", "rec_beauty_pink", 5) / 5.0);
            CameraFilterTools.FILTER_GPU_IMAGE_BILATERAL_EX_ROSY =
                    (float) ((float) AppUtils.getRemoteConfigInt("recorder", "rec_beauty_rosy", 5) / 5.0);
        }
    }

    @Override
    public void onRequestChanged(final DownloadRequest request) {
        String url = request.downloadUrl;
        if (StickerManager.getEngineVersion().equals(url)) {
            downloadProgress = (int) request.getProgress();
            CommonStrings.builderOf("onDownloadStateChanged: ").append(downloadProgress).toString();
            return;
        }
        if (!TextUtils.isEmpty(request.downloadUrl) && stickersDialog != null && stickersDialog.isAdded()) {
            final StickersItemView2 stickerView = stickersDialog.findStickerView(url);
            final FilterItemView filterView = stickersDialog.findFilterItem(url);
            if (stickerView != null) {
                // When the request is resumable the cell goes to status 1. If a click started this
                // download, its duration is reported as a type 1 event, with sticker type "3002"
                // reported as 2 and any other type as 1.
                if (request.isResumable()) {
                    // View changes are posted to the main-looper handler, so the cells are only
                    // touched on that thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            stickerView.setStatus((byte) 1);
                        }
                    });
                    if (downloadStartTimes.get(stickerView.getData().id) != null) {
                        long downloadTime = System.currentTimeMillis() - downloadStartTimes.get(stickerView.getData().id);
                        if (!TextUtils.isEmpty(getLiveId())) {
                            // Sticker ids must be numeric for Integer.parseInt.
                            StickerStatistics.reportStickerClick(Integer.parseInt(stickerView.getData().id),
                                    1, downloadTime, getLiveId(), sourceType,
                                    TextUtils.equals("3002", stickerView.getData().type) ? 2 : 1);
                        }
                    }
                } else if (request.status == 2) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            CommonStrings.builderOf("getProgress  : ").append(request.getProgress()).append("  ")
                                    .append(request.downloadUrl).toString();
                            stickerView.setStatus((byte) 4);
                            // Progress is 0 to 100, scaled to a fraction; for example, 50 becomes
                            // 0.5.
                            stickerView.setDownloadProgress(request.getProgress() * 1.0f / 100);
                        }
                    });
                } else if (request.isFinished()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            stickerView.setStatus((byte) 3);
                        }
                    });
                }
            } else if (filterView != null) {
                if (request.isResumable()) {
                    handler.post(new
                        Runnable() {
                            @Override
                            public void run() {
                                filterView.setStatus((byte) 1);
                            }
                        });
                } else if (request.status == 2) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            filterView.setStatus((byte) 4);
                            filterView.setProgress(request.getProgress() * 1.0f / 100);
                        }
                    });
                } else if (request.isFinished()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            filterView.setStatus((byte) 3);
                        }
                    });
                }
            }
        }
    }

    /**
     * Switches the active sticker, reports how long the previous one was on, and tells the
     * callback and the dialog.
     */
    public void selectSticker(StickersItem sticker) {
        if (sticker == null) return;
        StickerManager.getInstance().resumeEngine();
        String id = sticker.id;
        // If nothing or the empty sticker was on, only the timer starts. Switching from one real
        // sticker to a different id first reports the previous sticker's time on as a type 2
        // event; for example, put on at 10000 ms and replaced at 25000 ms reports 15000. Picking
        // the same id again reports nothing and keeps the old start time.
        if (selectedSticker == null || (selectedSticker != null &&
                TextUtils.equals("0", selectedSticker.id))) {
            lastSwitchTime = System.currentTimeMillis();
        } else if (selectedSticker != null && !TextUtils.equals(id, selectedSticker.id)) {
            long downloadTime = System.currentTimeMillis() - lastSwitchTime;
            if (!TextUtils.isEmpty(getLiveId())) {
                StickerStatistics.reportStickerClick(Integer.parseInt(selectedSticker.id),
                        2, downloadTime, getLiveId(), sourceType,
                        TextUtils.equals("3002", selectedSticker.type) ? 2 : 1);
            }
            lastSwitchTime = System.currentTimeMillis();
        }
        // The selection is stored before the callback and dialog are told, so both see the new
        // sticker through the field as well.
        selectedSticker = sticker;
        if (callback != null) {
            callback.onStickerSelected(selectedSticker);
        }
        if (stickersDialog != null) {
            stickersDialog.selectSticker(selectedSticker);
        }
    }

    /**
     * Dismisses only while the dialog is attached to a fragment manager. Allowing state loss lets
     * this run even after the host has saved its state.
     */
    public void dismissPanel() {
        if (stickersDialog != null && stickersDialog.isAdded() &&
                stickersDialog.getFragmentManager() != null) {
            stickersDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Seeds the empty sticker and the beauty levels. A saved beauty JSON wins. Without one,
     * remote-config defaults are used and then saved. When the stream factory isn't ready, all
     * four levels are forced to 0, and that zeroing is not saved. Finally the four levels are sent
     * in the order face as type 2, white as 1, buff as 4 and eye as 3.
     */
    public void initBeautyDefaults() {
        selectedSticker = new StickersItem();
        selectedSticker.name = "";
        selectedSticker.id = "0";
        beautyFilter = new BeautyData();
        String beautyConfig = ConfigManager.getInstance().getUpliveBeauty();
        boolean hasCamera = LiveStreamFactoryHolder.isReady(AppState.getAppContext());
        if (AppUtils.isEmptyString(beautyConfig)) {
            beautyFilter.setBeautyWhite(AppUtils.getRemoteConfigInt("st_beauty", "whitening", 0));
            beautyFilter.setBeautyFace(AppUtils.getRemoteConfigInt("st_beauty", "facey", 10));
            beautyFilter.setBeautyEye(AppUtils.getRemoteConfigInt("st_beauty", "eye", 10));
            beautyFilter.setBeautyBuff(AppUtils.getRemoteConfigInt("st_beauty", "blur", 10));
            ConfigManager.getInstance().setUpliveBeauty(beautyFilter.toJson());
        } else {
            beautyFilter.fromJson(beautyConfig);
        }
        if (!hasCamera) {
            beautyFilter.setBeautyWhite(0);
            beautyFilter.setBeautyFace(0);
            beautyFilter.setBeautyEye(0);
            beautyFilter.setBeautyBuff(0);
        }
        // These dialog defaults come straight from remote config, not from the saved beauty JSON,
        // so they can differ from beautyFilter.
        blurLevel = AppUtils.getRemoteConfigInt("st_beauty", "blur", 10);
        eyeLevel = AppUtils.getRemoteConfigInt("st_beauty", "eye", 10);
        faceLevel = AppUtils.getRemoteConfigInt("st_beauty", "facey", 10);
        whiteningLevel = AppUtils.getRemoteConfigInt("st_beauty", "whitening", 0);
        CommonStrings.builderOf("lxzlxz setDefBeauty: ").append(beautyFilter).toString();
        setBeautyLevel(2, beautyFilter.beautyFace);
        setBeautyLevel(1, beautyFilter.beautyWhite);
        setBeautyLevel(4, beautyFilter.beautyBuff);
        setBeautyLevel(3, beautyFilter.beautyEye);
    }

    public final void setBeautyLevel(int type, int level) {
        if (callback != null) {
            callback.onBeautyChanged(type, level);
        }
    }

    /**
     * Goes through selectSticker so the previous sticker's time on is still reported.
     */
    public void selectNoSticker() {
        StickersItem noSticker = new StickersItem();
        noSticker.name = "";
        noSticker.id = "0";
        selectSticker(noSticker);
    }

    public final void notifyBeautyLevel(int type, int level) {
        if (callback != null) {
            callback.onBeautyAdjusted(type, level);
        }
    }

    /**
     * Any filter type other than 0 counts as enabled; the result picks the page kind passed on
     * filter clicks.
     */
    public final boolean isBeautyEnabled() {
        return ConfigManager.getInstance().getFilterType() != 0;
    }

    public void show(int sourceType, FragmentManager fragmentManager, PanelListener listener) {
        // sourceType is stored even when show returns early because the manager or listener is
        // null.
        this.sourceType = sourceType;
        if (fragmentManager == null || listener == null) return;
        StickerManager.getInstance().resumeEngine();
        ConfigManager.getInstance().setUpliveBeautyRed(false);
        StickerStatistics.reportFaceClick(getLiveId(), this.sourceType, 1);
        // The dialog gets the current cached state; the lists may still be null here and are
        // filled in by the requests further down.
        StickersTabDialogFragment fragment = new StickersTabDialogFragment();
        fragment.selectedSticker = selectedSticker;
        fragment.beautyConfig = beautyFilter;
        fragment.stickers = stickerList;
        fragment.filterItems = filterItems;
        fragment.initialTab = panelMode;
        fragment.selectedFilterIndex = selectedFilterIndex;
        fragment.beautyListener = new PanelBeautyListener(this);
        stickersDialog = fragment;
        // set beauty params
        stickersDialog.setBeautyParams(blurLevel, eyeLevel, faceLevel, whiteningLevel);
        stickersDialog.setSelectListener(new ItemListener(this) {
            @Override
            public boolean onFilterClick(View view, FilterItem data, int pos) {
                if (view != null && view instanceof FilterItemView) {
                    int type = UserUtils.getPageKindIndex(isBeautyEnabled());
                    if (pos == 0) {
                        notifyBeautyLevel(data.id, type);
                        return true;
                    }
                    final FilterItemView stateView = (FilterItemView) view;
                    byte state = stateView.getStatus();
                    if (1 != state && 5 != state) {
                        if ((3 == state || 2 == state) && data != null) {
                            DownloadInfo.Builder builder = new DownloadInfo.Builder(data.filterSrc);
                            builder.type = "filterSrc";
                            builder.unzip = true;
                            builder.delZip = true;
                            builder.wifiOnly = false;
                            builder.extStorage = false;
                            builder.priority = 2;
                            DownloadInfo mDownloadInfo = new DownloadInfo(builder);
                            DownloadUtil.getInstance().postInfo(mDownloadInfo);
                            stateView.setStatus((byte) 4);
                        }
                        return false;
                    }
                    selectedFilterIndex = pos;
                    // The filter file path is the download location of the filter's source
                    // followed by its fileName.
                    String path = CommonStrings.builderOf(DownloadUtil.getInstance().getFilePath(
                            data.filterSrc, "filterSrc", false)).append(data.fileName).toString();
                    CommonStrings.debugConcat("=====path======", path);
                    if (callback != null) {
                        callback.onFilterSelected(path, type);
                    }
                    String liveId = getLiveId();
                    int source = StickerPanel.this.sourceType;
                    int order = data.order;
                    // The click event reports the position as sticker_type and the filter's order
                    // as stickerid, with an empty string for a missing user or live id.
                    HiveReport report = HiveReport.createHiveReport("kewl_filters_click");
                    String userId = UserSession.instance.getUserId();
                    report.putString("userid2", userId == null ? "" : userId);
                    report.putString("liveid2", liveId == null ? "" : liveId);
                    report.params.put("source", Integer.valueOf(source));
                    report.params.put("sticker_type", Integer.valueOf(pos));
                    CommonStrings.putIntAndReport(order, report.params, "stickerid", report);
                }
                return true;
            }

            @Override
            public void onStickerClick(View v, StickersItem data) {
                if (v != null && v instanceof StickersItemView2) {
                    StickersItemView2 stateView = (StickersItemView2) v;
                    byte state = stateView.getStatus();
                    if (1 == state || 5 == state) {
                        selectSticker(stateView.getData());
                    } else if (3 == state || 2 == state) {
                        StickersItem sticker = stateView.getData();
                        if (sticker != null) {
                            downloadSticker(sticker);
                            downloadStartTimes.put(sticker.id, System.currentTimeMillis());
                            stateView.setStatus((byte) 4);
                        }
                    }
                }
            }
        });
        stickersDialog.setDismissListener(new DismissCallback(listener, this));
        stickersDialog.show(fragmentManager, "StickersDialogFragment_UpLive");
        PrefsCache.getInstance(AppState.context).setStickerPanelShown(true);
        listener.onPanelShown();
        // Lists are fetched only when none are cached, and getAndSet(true) lets a single request
        // through at a time.
        if (stickerList == null || stickerList.isEmpty()) {
            if (!loadingStickers.getAndSet(true)) {
                HostStickerRequest req = new HostStickerRequest(UserSession.instance.getUserId(),
                        new ResultCallback() {
                            @Override
                            public void onResult(final int code, final Object data) {
                                // The flag is cleared before the result is checked, so a failed
                                // fetch leaves the list empty and the next show tries again.
                                loadingStickers.set(false);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (code == 1 &&
                                                data != null && data instanceof StickerListHolder) {
                                            stickerList = ((StickerListHolder) data).items;
                                            final StickersItem noSticker = new StickersItem();
                                            noSticker.name = "";
                                            noSticker.id = "0";
                                            // The empty sticker with id "0" goes first, so the
                                            // first fetched sticker sits at index 1.
                                            stickerList.add(0, noSticker);
                                            List<StickersItem> stickers = stickerList;
                                            if (stickersDialog != null && stickersDialog.isActivityAlive()) {
                                                if (stickers != null && !stickers.isEmpty()) {
                                                    stickersDialog.setStickers(stickers);
                                                    boolean panelHasShow = PrefsCache
                                                            .getInstance(AppState.context)
                                                            .getBoolean("sticker_panel_has_show", false);
                                                    // On the first show, with the pref still false, the
                                                    // first fetched sticker is picked automatically, but
                                                    // only if it is already downloaded.
                                                    if (!panelHasShow) {
                                                        StickersItem firstSticker = stickers.get(1);
                                                        if (firstSticker != null) {
                                                            if(DownloadUtil.getInstance().isDownloaded(
                                                                    firstSticker.url,
                                                                    "stickerSrc",
                                                                    firstSticker.id, false)) {
                                                                selectSticker(firstSticker);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        });
                HttpManager.getInstance().send(req);
            }
        }
        if (filterItems == null || filterItems.isEmpty()) {
            if (!loadingFilters.getAndSet(true)) {
                BeautyFilterConfigRequest configRequest = new BeautyFilterConfigRequest(
                        new ResultCallback() {
                            @Override
                            public void onResult(final int code, final Object result) {
                                loadingFilters.set(false);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (code == 1 &&
                                                result instanceof
                                                BeautyFilterConfigResult) {
                                            BeautyFilterConfigResult configResult =
                                                    (BeautyFilterConfigResult) result;
                                            FilterItem noSticker = new FilterItem();
                                            noSticker.id = 0;
                                            noSticker.type = 0;
                                            // A no-filter entry is inserted at index 0, which is
                                            // the position onFilterClick treats specially.
                                            configResult.filters.add(0, noSticker);
                                            filterItems = configResult.filters;
                                            // selectedFilterIndex is marked selected in the new
                                            // list, so a filter picked earlier stays highlighted.
                                            filterItems.get(selectedFilterIndex).selected = true;
                                            ArrayList<FilterItem> items = filterItems;
                                            if (stickersDialog != null && stickersDialog.isActivityAlive()) {
                                                if (items != null && !items.isEmpty()) {
                                                    stickersDialog.setFilterItems(items);
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        });
                HttpManager.getInstance().send(configRequest);
            }
        }
    }

    /**
     * Queues a sticker zip download into "stickerSrc", keyed by sticker id, unzipped with the zip
     * deleted, on any network at priority 2; its progress comes back through onRequestChanged.
     */
    public final void downloadSticker(StickersItem sticker) {
        DownloadInfo.Builder builder = new DownloadInfo.Builder(sticker.url);
        builder.type = "stickerSrc";
        builder.fileId = sticker.id;
        LiveMeCommonFlavor.isSupported();
        builder.unzip = true;
        LiveMeCommonFlavor.isSupported();
        builder.delZip = true;
        builder.wifiOnly = false;
        builder.priority = 2;
        DownloadInfo mDownloadInfo = new DownloadInfo(builder);
        DownloadUtil.getInstance().postInfo(mDownloadInfo);
    }

    /**
     * Returns an empty string without a callback, and statistics are only reported for a non-empty
     * live id.
     */
    public final String getLiveId() {
        return callback != null ? callback.getLiveId() : "";
    }
}
