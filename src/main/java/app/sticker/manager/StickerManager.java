/*
 * Downloads sticker, engine and frame packages through DownloadUtil and tracks requested stickers.
 * A main-looper handler drains preloadList one bean at a time: message 1 takes the next bean and
 * starts a download whose kind is picked from its type codes, and that download's listener sends
 * message 1 again when the request reports resumable, so the next bean follows; message 2 drops
 * the rest of the list. loadSticker instead records a bean in stickers, skipping duplicate URLs,
 * and starts its download with the caller's listener. getInstance returns the shared instance.
 */
package app.sticker.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.download.DownloadInfo;
import app.download.DownloadListener;
import app.download.DownloadRequest;
import app.download.DownloadUtil;
import app.social.facebook.FlavorConfig;

import com.app.LiveMeCommonFlavor;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class StickerManager {

    public static   String  pendingSuffix="";
    /**
     * Codes compared with bean.type to pick the "stickerSrc" download; the static block sets them
     * to "1", "1001" and "1101" through "1106".
     */
    public static final String  typeCode1;
    public static final String  typeCode1001;
    public static final String  typeCode1101;
    public static final String  typeCode1102;
    public static final String  typeCode1103;
    public static final String  typeCode1104;
    public static final String  typeCode1105;
    public static final String  typeCode1106;
    /** The sticker-gift type code StickerBean.isStickerGift compares with; no file gives it, so it stays unset. */
    public static String stickerGiftType;

    // The flavor is queried, but every type code uses the fixed prefix "1".
    static {
        ((FlavorConfig) LiveMeCommonFlavor.flavorImpl).getChannelType();
        typeCode1 = "1";
        LiveMeCommonFlavor.getFlavorId();
        typeCode1001 = "1" + "001";
        LiveMeCommonFlavor.getFlavorId();
        typeCode1101 = "1" + "101";
        LiveMeCommonFlavor.getFlavorId();
        typeCode1102 = "1" + "102";
        LiveMeCommonFlavor.getFlavorId();
        typeCode1103 = "1" + "103";
        LiveMeCommonFlavor.getFlavorId();
        typeCode1104 = "1" + "104";
        LiveMeCommonFlavor.getFlavorId();
        typeCode1105 = "1" + "105";
        LiveMeCommonFlavor.getFlavorId();
        typeCode1106 = "1" + "106";
    }


    /**
     * Beans registered by loadSticker, created on the first add and guarded by stickersLock.
     */
    public ArrayList<StickerBean> stickers = null;
    public Object stickersLock = new Object();
    /**
     * Returns whatever path DownloadUtil.getModelZipPath gives.
     */
    public static String getEngineVersion() {
        return DownloadUtil.getModelZipPath();
    }
    /**
     * Delegates to the flavor config's reset.
     */
    public void pauseEngine(){
        ((FlavorConfig) LiveMeCommonFlavor.flavorImpl).reset();
    }

    public static StickerManager getInstance() {
        return StickerManagerHolder.instance;
    }

    /**
     * The request argument is not stored; the holder passes null.
     */
    public StickerManager(StickerRequest stickerRequest) {
        new AtomicInteger(0);
    }
    /**
     * Always returns true; the flavor's logging flag is read but not used.
     */
    public boolean resumeEngine()
    {
        ((FlavorConfig) LiveMeCommonFlavor.flavorImpl).isLoggingEnabled();

        return true;
    }
    public static class StickerManagerHolder {
        /**
         * Created when getInstance first touches the holder class.
         */
        public static final StickerManager instance = new StickerManager(null);
    }

    /**
     * Guards preloadList for both drainPreloadQueue and message 2.
     */
    public Object preloadLock = new Object();
    /**
     * Bound to the main looper, so its messages are handled on the main thread whichever thread
     * sends them.
     */
    public PreloadHandler handler = new PreloadHandler();
    /**
     * Queue drained by message 1; null once drained empty or after message 2.
     */
    public ArrayList<StickerBean> preloadList = null;

    public class PreloadHandler extends Handler {

        public PreloadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each message 1 starts at most one download; the next bean waits for that
                    // download's listener.
                    drainPreloadQueue();
                    break;
                case 2:
                    // Clears under preloadLock, the same lock drainPreloadQueue takes before
                    // removing a bean.
                    synchronized (preloadLock) {
                        KewlLiveLogger.log("StickerManager::MSG_END preloadList " + (preloadList ==
                                                                                     null ? "null" : preloadList.size()));
                        if (preloadList != null) {
                            preloadList.clear();
                            preloadList = null;
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Takes one bean off the head under the lock and starts its download outside it; an empty list
     * is reset to null.
     */
    public final void drainPreloadQueue() {
        final StickerBean bean;
        synchronized (preloadLock) {
            if (preloadList == null || preloadList.isEmpty()) {
                preloadList = null;
                return;
            }
            bean = preloadList.remove(0);
        }

        // A null entry is skipped without sending another message.
        if (bean == null) return;

        // Any of the eight sticker type codes is checked first, whatever type1 holds.
        if (bean.type.equals(typeCode1) ||bean.type.equals(typeCode1001) ||bean.type.equals(typeCode1101) ||bean.type.equals(typeCode1102) ||bean.type.equals(typeCode1103) ||bean.type.equals(typeCode1104) ||bean.type.equals(typeCode1105) ||bean.type.equals(typeCode1106)) {
            startDownload(bean, "stickerSrc", new StickerDownloadListener(handler));
            return;
        }

        // Type "9999" downloads as "engineSrc".
        if (bean.type.equals("9999")) {
            startDownload(bean, "engineSrc", new StickerDownloadListener(handler));
            return;
        }


        // Since && binds tighter than ||, the exclusions apply only to the type1 "10005" test;
        // type "3", "300" or "301", or type1 "10003" or "10004", match on their own. Example: type
        // "7" with type1 "10005" downloads as "frameSrc". A bean matching no branch starts nothing
        // and sends no further message.
        if (bean.type.equals("3") || bean.type1.equals("10004") || bean.type.equals("300")||bean.type.equals("301") || bean.type1.equals("10003") || bean.type1.equals("10005")&&!bean.type.equals(typeCode1001)&&!bean.type.equals(typeCode1101)&&!bean.type.equals(typeCode1102)&&!bean.type.equals(typeCode1103)&&!bean.type.equals(typeCode1104)&&!bean.type.equals(typeCode1105)&&!bean.type.equals(typeCode1106))
        {
            startDownload(bean, "frameSrc", new StickerDownloadListener(handler));
            return;
        }
    }

    /**
     * Synchronized on the manager. The bean gets an empty id and the server type as its type; it
     * is added to stickers only if no bean with this URL exists, yet the download always uses the
     * new bean. Server type "2" takes the frame path with a CRC check; any other uses the caller's
     * type. Exceptions are printed, not thrown.
     */
    public synchronized void loadSticker(String url,
            String type,
            final DownloadListener listener,
            final String mStickServerType) {
        try {
            // Removes this URL's entry from DownloadUtil's localPaths before the download is
            // queued.
            DownloadUtil.getInstance().localPaths.remove(url);
            StickerBean sticker = new StickerBean();
            sticker.url = url;
            sticker.id = "";
            sticker.type = mStickServerType;
            if (findSticker(url) == null) {
                String message = "StickerManager::loadGiftSticker add " + url;
                synchronized (stickersLock) {
                    if (stickers == null) stickers = new ArrayList<StickerBean>();
                    stickers.add(sticker);
                }
            }
            if("2".equals(mStickServerType)){
                startFrameDownload(sticker, listener);
            }else {
                startDownload(sticker, type, listener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a download that unzips, deletes the zip afterwards, skips the CRC check and uses
     * priority 1; a null bean is ignored.
     */
    public final void startDownload(StickerBean bean, String  type, DownloadListener listener) {
        if (null == bean){
            return;
        }
        DownloadInfo.Builder builder = new DownloadInfo.Builder(bean.url);
        builder.type = type;
        builder.fileId = bean.id;
        builder.unzip = true;
        builder.delZip = true;
        builder.checkCrc = false;
        builder.priority = 1;
        // Compares references, so it matches the interned literal drainPreloadQueue passes but not
        // an equal string built at runtime.
        if ("stickerSrc" == type) {
            LiveMeCommonFlavor.isSupported();
            builder.unzip = true;
            LiveMeCommonFlavor.isSupported();
            builder.delZip = true;
        }
        DownloadUtil.getInstance().postDownload(new DownloadInfo(builder), listener);

    }
    /**
     * Same as startDownload but with the type fixed to "frameSrc" and the CRC check on.
     */
    public final void startFrameDownload(StickerBean bean,  DownloadListener listener) {
        if (null == bean){
            return;
        }
        DownloadInfo.Builder builder = new DownloadInfo.Builder(bean.url);
        builder.type = "frameSrc";
        builder.fileId = bean.id;
        builder.unzip = true;
        builder.delZip = true;
        builder.checkCrc = true;
        builder.priority = 1;
        DownloadInfo info = new DownloadInfo(builder);
        DownloadUtil.getInstance().postDownload(info, listener);

    }

    /**
     * Returns the first registered bean with an equal URL, or null for an empty URL or an empty
     * list.
     */
    public StickerBean findSticker(String url) {
        if (TextUtils.isEmpty(url)) return null;
        synchronized (stickersLock) {
            if (stickers == null || stickers.size() <= 0) return null;
            for (StickerBean bean : stickers) {
                if (url.equals(bean.url)) return bean;
            }
        }
        return null;
    }

    public static class StickerDownloadListener implements DownloadListener {

        /**
         * Weak, so a pending download does not keep the handler reachable.
         */
        public WeakReference<Handler> handler;

        public StickerDownloadListener(Handler handler) {
            this.handler = new WeakReference<>(handler);
        }

        @Override
        public void onRequestChanged(DownloadRequest request) {
            // Only an update with a non-empty URL whose request reports resumable sends message 1;
            // any other update leaves the queue waiting.
            if (null != request && !TextUtils.isEmpty(request.downloadUrl)) {
                final String url = request.downloadUrl;
                String message = "StickerManager::MyDownloadListener download result " + request.isResumable() + " url " + url;
                if (request.isResumable()) {
                    if (handler != null && handler.get() != null) handler.get()
                            .sendEmptyMessage(1);
                }
            }
        }
    }
}
