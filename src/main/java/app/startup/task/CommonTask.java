/*
 * Startup task whose cold-boot phase does several things. It initializes the Facebook SDK for some
 * logged-in accounts, installs the preferences UI-state callback, configures CMS pulling and loads
 * cached cloud params. It also initializes crash reporting and network stats, and posts the native
 * crash dumper install to an IO thread when enabled. After user authorization it tracks launch on
 * Huawei builds of the primary product and reports a super event from non-primary processes.
 * execute stamps startTime first so CrashHelper.init receives it. The static dumpReportListener
 * decides whether native dumps are reported and uploaded, and reschedules reporting when an upload
 * fails.
 */
package app.startup.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.analytics2.HuaweiTracerLoader;
import app.api.UserSession;
import app.config.ChatWindowHost;
import app.config.LiveStreamFactoryHolder;
import app.config.NetReporter;
import app.context.AppState;
import app.core.CountryUtil;
import app.hostcheck.AppHelper;
import app.image.AppUtils;
import app.pelreto.manager.CmsPullManager;
import app.prefs2.ConfigHolder;
import app.prefs2.CrashHelper;
import app.prefs2.PrefsCache;
import app.share.LiveUtils;
import app.share.ShareSwitches;
import app.share.SupportHelper;
import b.a.j0.q.log.LogBridge;
import app.social.facebook.FlavorConfig;
import app.social.facebook.FacebookService;
import app.stats.infoc.ChannelUtil;
import app.stats.infoc.NetworkInfoHelper;
import app.util.ThreadHandlers;

import com.app.BloodEyeApplication;
import com.app.LiveMeCommonFlavor;
import com.app.cdumper.CDumper;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.cloudconfig.CloudParamsConfig;
import com.im.imlogic.IMNetworkHelper;
import com.im.imlogic.uploader.IMUploadListener;
import com.im.imlogic.uploader.IMUploadTokenModel;
import com.im.imlogic.uploader.IMUploaderContext;
import com.im.imlogic.uploader.IMUploaderHelper;
import com.im.imlogic.utils.Base64Utils;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class CommonTask extends BaseTask {

    /**
     * Gives crash reporting its per-report values. Each getter reads live state, such as the
     * session, top activity or channel, when it is called rather than when the task is created.
     */
    public CrashHelper.ReportInfoProvider cdumperProvider = new ProcessInfoSource() {

        /** No file gives an app type; 0 is the crash settings' own value without a provider. */
        @Override
        public int getAppType() {
            return 0;
        }

        /** No file gives an app name; with "" the crash report takes the application label. */
        @Override
        public String getAppName() {
            return "";
        }

        @Override
        public String getDeviceId() {
            return NetworkInfoHelper.getDeviceId();
        }

        @Override
        public String getVersionName() {
            return ((ChatWindowHost) AppState.config).getVersionName();
        }

        @Override
        public int getStackSize() {
            return BloodEyeApplication.instance.getStackSize();
        }

        @Override
        public String getTopActivityName() {
            return ((BloodEyeApplication) AppState.application).getTopActivityName();
        }

        @Override
        public String getActivityReport() {
            return ((BloodEyeApplication) AppState.application).buildActivityReport();
        }

        @Override
        public String getChannel() {
            return ChannelUtil.getChannel();
        }

        @Override
        public String getCountryCodes() {

            StringBuilder countryBuilder = new StringBuilder();
            // Joins the ISO, SIM and network country codes with "/", so US, US and GB give
            // "US/US/GB". A null part is appended as "null".
            countryBuilder.append(CountryUtil.getIsoCode()).append("/").append(CountryUtil.getSimCountryCode()).
                    append("/").append(CountryUtil.getNetworkCountryCode());
            return countryBuilder.toString();
        }

        @Override
        public String getPlatformId() {
            return ((FlavorConfig) LiveMeCommonFlavor.flavorImpl).getPlatformId();
        }

        @Override
        public String getUserId() {

            return UserSession.instance.getUserId();
        }

        @Override
        public String getChannelV2() {
            return SupportHelper.getChannelV2();
        }
    };
    /**
     * Wall-clock time set at the start of execute and passed to CrashHelper.init during the
     * cold-boot phase. It stays 0 if that phase runs without going through this class's execute.
     */
    public long startTime;

    public CommonTask(int mask, int threadMode) {
        this.threadMode = threadMode;
    }

    /**
     * Static entry point that CommonTaskStarter uses to run installDumper on the IO thread.
     */
    public static void installDumperFor(CommonTask task, Application application) {
        task.installDumper(application);
    }

    @Override
    public void initAfterColdBoot() {
        if (UserSession.instance.isLoggedIn()) {
            // Only a logged-in account whose login type is 101 gets the Facebook SDK initialized.
            // A logged-out user skips this step.
            if (101 == UserSession.instance.getAccount().loginType.type) {
                Context context = AppState.getAppContext();
                ((FacebookService) LiveStreamFactoryHolder.factory).initFacebookSdk(context);
            }
        }

        Context context = AppState.getAppContext();

        // isUiThread returns true only when a top activity exists and the application reports its
        // state as 1 or 2. No activity, state 0, or state 3 and above all give false.
        PrefsCache.sCallback = new StartupTask.PrefsCallback() {

            @Override
            public boolean isUiThread() {
                BloodEyeApplication application = BloodEyeApplication.instance;
                Activity activity = application.getTopActivity();
                if (activity == null) {
                    return false;
                }
                int status = application.getActivityState(activity);
                return status > 0 && status < 3;
            }
        };

        boolean isPrimaryProcess = ConfigHolder.isPrimaryProcess;
        boolean isDebug = ShareSwitches.enabled;
        // CmsPullManager is configured only when both contexts exist; otherwise its fields keep
        // their earlier values. The isUiProcess handed to AppUtils is read back from
        // CmsPullManager, so it follows whatever CmsPullManager holds.
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                CmsPullManager.appContext = applicationContext;
                CmsPullManager.isUiProcess = isPrimaryProcess;
                CmsPullManager.debugMode = isDebug;
                CmsPullManager.initialized = true;
            }
        }
        LogBridge logBridge = new LogBridge();
        boolean isUiProcess = CmsPullManager.isUiProcess;
        AppUtils.logger = logBridge;
        AppUtils.isUiProcess = isUiProcess;
        CloudParamsConfig paramsConfig = new CloudParamsConfig();
        // Cached cloud params are loaded from file after CmsPullManager has received its context
        // and flags.
        CmsPullManager.getInstance().loadDataFromFile(paramsConfig);

        if (CommonsSDK.isPrimaryProduct()) {
            // The network helper's application is filled only when it is empty, so an earlier
            // value is kept. The privacy check's result is not used here.
            if (NetworkInfoHelper.application == null) {
                NetworkInfoHelper.application = BloodEyeApplication.instance;
            }
            SupportHelper.isPrivacyAuthorized();
        }

        // Receives the startTime stamped by execute and the provider defined above.
        CrashHelper.init(context, startTime, cdumperProvider);
        AppState.statListener = NetReporter.getInstance();

        Application app = AppState.application;
        // The dumper is installed on an IO thread through CommonTaskStarter, so cold boot does not
        // wait for it. Nothing is installed when the dumper is disabled.
        if (LiveUtils.isDumperEnabled()) {
            ThreadHandlers.postIo(new CommonTaskStarter(this, app));
        }
    }

    public final void installDumper(Application app) {

        String msg = new StringBuilder().append("CMCDUMPER MOFANG DUMPER(")
                                        .append(LiveUtils.isDumperEnabled()).append(") REPORTER(")
                                        .append(LiveUtils.isInfocEnabled()).append(")").toString();

        // The default path is set before install. Then, in the primary process only, a report is
        // scheduled with 180000 ms when ShareSwitches.enabled is set and 30000 ms otherwise.
        CDumper.setDefaultPath(app);
        CDumper.install();

        if (ConfigHolder.isPrimaryProcess) {
            CDumper.report(ShareSwitches.enabled ? 180000L : 30000L, dumpReportListener);
        }
    }

    @Override
    public void initAfterUserAuthorize() {
        // Launch tracing runs only for the primary product on a Huawei flavor.
        if (CommonsSDK.isPrimaryProduct()) {
            if (LiveMeCommonFlavor.isHuawei()) {
                HuaweiTracerLoader.INSTANCE.trackLaunch();
            }
        }

        // Non-primary processes post the super-event report to an IO thread, passing the app
        // context current at that time.
        if (!ConfigHolder.isPrimaryProcess) {
            ThreadHandlers.postIo(new Runnable() {
                @Override
                public void run() {
                    AppHelper.reportSuperEvent(AppState.getAppContext());
                }
            });
        }

        if (ConfigHolder.isPrimaryProcess) {
            LogHelper.d("CommonTask", "initAfterUserAuthorize end");
        }
    }

    @Override
    public String getName() {
        return "CommonTask";
    }

    @Override
    public boolean execute(String processId, int mask) {
        // Stamped before super.execute so the cold-boot phase passes this run's start time to
        // CrashHelper. The method returns true whatever super returns.
        startTime = System.currentTimeMillis();
        super.execute(processId, mask);
        return true;
    }

    /**
     * Static, so one listener serves every CommonTask, and the upload-failure path can reschedule
     * reporting with the same object.
     */
    public static CDumper.CDumperReportListener dumpReportListener = new CDumper.CDumperReportListener() {

        @Override
        public boolean isNeedReportToInfoc() {
            return LiveUtils.isInfocEnabled();
        }

        @Override
        public boolean reportJniCrashToInfoc(long ftime, long fsize, long fcrc, String fdesc) {

            ReportEvent event = HiveReport.createHiveReportQuiet("kewl_crash_dump_jni");

            // Integer division truncates, so 1500 ms is sent as 1.
            event.values.put("ftime", (ftime / 1000));//上传单位为s，当前为ms，需要进行处理。
            event.values.put("fsize", fsize);
            event.values.put("fcrc", fcrc);
            // Concatenation turns a null fdesc into the text "null" before it is sanitized.
            String fdesc2 = fdesc + "";
            event.putSanitizedString("fdesc", fdesc2);

            event.flush();

            String finforec = "";
            finforec += " ftime(" + ftime + ")";
            finforec += " fsize(" + fsize + ")";
            finforec += " fcrc(" + fcrc + ")";
            finforec += " fdesc(" + fdesc + ")";
            LogHelper.x("JNI-CRASH", "REPORT-JNI-DUMP " + finforec);

            // Returns true after the flush, whatever the values.
            return true;
        }

        @Override
        public boolean isNeedUploadDumpFile() {
            // upload_type defaults to 1 in remote config. Only exactly 1 enables upload, so 0 or 2
            // turn it off.
            int uploadType = AppUtils.getRemoteConfigInt("jni_crash_reporter", "upload_type", 1);
            return (1 == uploadType);
        }

        @Override
        public boolean uploadJniCrashFile(final String fpath, final long ftime, final long fsize, final long fcrc,
                                          final CDumper.CDumperUploadListener uploadListener) {

            // With no network info, or a network that is not available, the method returns false.
            // It does not call uploadListener and leaves the file in place.
            IMNetworkHelper.IMNetworkInfo networkInfo = IMNetworkHelper.getCurrentNetworkInfo(true);
            if (null == networkInfo) {
                //NETWORK NOT ACTIVED, CAN NOT DO NETWORK CONNECTING(-1);
                return false;
            }

            if (!networkInfo.isAvailable()) {
                //NETWORK NOT AVAILABLE, CAN NOT DO NETWORK CONNECTING(-1);
                return false;
            }

            IMUploadListener listener = new IMUploadListener() {

                @Override
                public void onIMUploadSuccessed(IMUploaderContext uploaderContext) {
                    // fdl stays null unless the upload context, its model and the data model all
                    // exist.
                    String fdl = null;
                    if (null != uploaderContext) {
                        IMUploadTokenModel model = uploaderContext.mUploadModel;
                        if (null != model) {
                            IMUploadTokenModel.IMUploadTokenDataModel dataModel = model.data;
                            if (null != dataModel) {
                                fdl = dataModel.fdl;
                                byte[] rawbytes = null;
                                try {
                                    // A null fdl throws here and the exception is caught. rawbytes
                                    // then stays null, so fdl stays null.
                                    rawbytes = fdl.getBytes("UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                // fdl is replaced only by a non-empty Base64 result of a non-empty
                                // byte array. Otherwise the raw value, possibly null, goes to the
                                // callback.
                                if ((null != rawbytes) && (rawbytes.length > 0)) {
                                    String base64 = Base64Utils.encode(rawbytes);
                                    if ((null != base64) && (base64.length() > 0)) {
                                        fdl = base64;
                                    }
                                }
                                new StringBuilder().append("UPLOADED-JNI-CRASH-BASE64 ").append(fdl).toString();
                            }
                        }
                    }
                    if (null != uploadListener) {
                        // Reports status 0 with the original time, size and checksum plus the link
                        // value. The local dump is deleted only after this callback returns.
                        uploadListener.onCDumperUploadCallback(0, ftime, fsize, fcrc, fdl);
                    }
                    File upFile = new File(fpath);
                    if (upFile.exists() && upFile.isFile()) {
                        upFile.delete();
                    }
                }

                @Override
                public void onIMUploadProgress(IMUploaderContext uploaderContext) {
                }

                // Unlike success, failure leaves the dump file in place and reuses the static
                // listener for a 180000 ms reschedule.
                @Override
                public void onIMUploadFailed(IMUploaderContext uploaderContext, int categoryType, String sessionId, int statusCode, String info) {
                    // schedule another report attempt later
                    CDumper.report(180000L, dumpReportListener);
                }
            };

            int res = IMUploaderHelper.uploadJniCrashFileToAS3(fpath, listener);
            // Returns true only when the upload helper returns 0. The upload outcome itself comes
            // through the listener.
            return (0 == res);
        }
    };
}
