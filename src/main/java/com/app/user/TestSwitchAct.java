/*
 * Builds a debug screen that reads stored flags and device details into switches, spinners and
 * text views, and writes changes back through listeners or into shared static flags. onCreate
 * binds every view and seeds most switches with their stored state before attaching a listener.
 * The activity handles five switches and most buttons itself in onCheckedChanged and onClick,
 * routing by view id. Test letters are built locally and handed to onReceiveMessage, and each one
 * posts a code to messageHandler, which raises the matching on-screen counter on the main thread.
 * The start and send buttons toggle MsgFilters flags and launch worker threads, while onDestroy
 * clears those flags and the handler queue.
 */
package com.app.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.core.CountryUtil;
import app.stats.infoc.ChannelUtil;
import app.feed.BatchCallSwitchListener;
import app.feed.DebugToggleListener;
import app.feed.ExportBigSizeSwitchListener;
import app.feed.HttpsPackCaptureSwitchListener;
import app.feed.LanguageSelectListener;
import app.feed.LeakCanarySwitchListener;
import app.feed.LetterReceiveLoop;
import app.feed.LetterSendLoop;
import app.core.feed.LiveImGroupSwitchListener;
import app.core.feed.LiveImPrivateSwitchListener;
import app.feed.NetworkEnvSwitchListener;
import app.feed.RongyunReportSwitchListener;
import app.feed.SensorDebugSwitchListener;
import app.feed.TestSwitchCallback;
import app.feed.TestSwitchItemSelectListener;
import app.feed.TestSwitchListener;
import app.feed.TestSwitchSpinnerListener;
import app.feed.WebSocketPushSwitchListener;
import app.api.SessionManager;
import app.api.UserSession;
import b.a.a.config.ConfigManager;
import b.a.a.config.TestCountManager;
import app.letter.chat.MsgFilters;
import app.letter.dataoper.MsgTableNames;
import app.im.request.ConversePushRequest;
import app.live.uplive.CampaignAdMessage;
import app.share.LiveUtils;
import app.share.ShareSwitches;
import app.share.SupportHelper;
import app.network.NetworkConfig;
import app.prefs2.PrefsCache;
import app.analytics2.ReportUtils;
import app.config.AppUtils;
import app.task.ThreadPool;
import app.util.ToastUtils;
import app.im.bridge.LiveIMManager;
import app.push.report.FcmReportManager;
import app.log2.CommonStrings;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.shortvideo.presenter.BaseUploader;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TestSwitchAct extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public SwitchCompat gameLiveSwitch;
    public Spinner lanSpinner;
    public SwitchCompat breakpadSwitch;
    public SwitchCompat videoInfoDebugSwitch;
    public EditText userNumEdit;
    public TextView sendFollowNumText;

    public EditText unfollowUserNumEdit;
    public TextView sendUnfollowNumText;

    public TextView sendUnfollowFollowNumText;

    public SwitchCompat infocSwitch;
    public SwitchCompat networkRequestCountSwitch;
    public SwitchCompat networkEnvSwitch;
    public View infocSwitchLayout;

    /**
     * Holds the last code accepted by the country-code button; it is stored whether or not it
     * matches one of the entries in areas.
     */
    public String countryCode;

    /**
     * The same list object is handed to areaAdapter, so marks set by selectArea are visible
     * through both references.
     */
    public List<Area> areas;
    public AreaAdapter areaAdapter;
    public Area selectedArea;
    public TextView apkInfoText;

    /**
     * The three arrays are read in parallel by index in the receive loop, one thread per index, so
     * they must keep the same length; index 0 pairs "99901" with "test_001" and 11.
     */
    public static final String[] TEST_NAMES = new String[]{"test_001", "test_002", "test_003", "test_004", "test_005", "test_006", "test_007", "test_008", "test_009", "test_010"};
    /**
     * sendLetters and the unfollow-follow loop index this with k % 8 as the live type, so only the
     * first eight values, 11 to 18, reach those letters; k = 9 gives index 1 and value 12.
     */
    public static final int[] TEST_COUNTS = new int[]{11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
    public static final String[] COUNTRY_CODE = new String[]{"99901", "99902", "99903", "99904", "99905", "99906", "99907", "99908", "99909", "99910"};

    /**
     * Returns without doing anything when ctx is null; otherwise starts this screen with the
     * intent built by BaseActivity.createIntent.
     */
    public static void start(Context ctx) {
        if (ctx == null)
            return;
        ctx.startActivity(BaseActivity.createIntent(ctx, TestSwitchAct.class));
    }

    /**
     * This accessor and the next two all return the same mainHandler, so the dump listeners and
     * any other caller post to one handler.
     */
    public static Handler getMainHandler(TestSwitchAct act) {
        return act.mainHandler;
    }

    public static Handler getDialogDumpHandler(TestSwitchAct act) {
        return act.mainHandler;
    }

    public static Handler getGcHandler(TestSwitchAct act) {
        return act.mainHandler;
    }

    /**
     * Matches only when the whole string is one or more digits, because matches() anchors both
     * ends: "512" passes, while "", "-1", "+5" and "1.5" fail. The pattern is compiled again on
     * each call.
     */
    public static boolean isDigits(String st) {
        Pattern pattern = Pattern.compile("\\d+");
        return pattern.matcher(st).matches();
    }

    /**
     * Requests a collection first, then allocates one second later on mainHandler, so the
     * allocation runs on that handler's thread instead of inside the click; size is in megabytes,
     * and 100 gives the toast "100MB allocated".
     */
    public final void allocateMemory(final int size) {
        System.gc();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The product is computed in int arithmetic. 512 gives 536,870,912 bytes, while
                // 2048 and above overflow, so the caller in TestSwitchMemoryListener caps input at 512.
                byte[] temp = new byte[size * 1024 * 1024];
                retain(temp);
                TestSwitchAct.this.showToast(size + "MB allocated");
            }
        }, 1000L);
    }

    /**
     * Returns the array it is given unchanged; allocateMemory passes the new block and does not
     * keep the result.
     */
    public static byte[] retain(byte[] allocate) {
        return allocate;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test_switch);
        // The CPU line shows the ABI list returned by SupportHelper.getSupportedAbis.
        TextView cpu_info_tv = (TextView) findViewById(R.id.cpu_info_tv);
        cpu_info_tv.setText(SupportHelper.getSupportedAbis());

        View apk_info_more = findViewById(R.id.apk_info_more);
        // Requests a collection and, one second later, shows a confirmation toast through
        // mainHandler.
        findViewById(R.id.gc_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.gc();
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("已释放");
                    }
                }, 1000);
            }
        });
        // The listener toggles apkInfoText, which is assigned only further down; this works
        // because clicks are delivered after onCreate returns, by which time the field is set.
        apk_info_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apkInfoText.getVisibility() == View.VISIBLE) {
                    apkInfoText.setVisibility(View.GONE);
                } else {
                    apkInfoText.setVisibility(View.VISIBLE);
                }
            }
        });
        apkInfoText = (TextView) findViewById(R.id.apk_info_tv);
        // The info panel text is built as labelled lines for installer, arch bit, CPU family and
        // channel, separated by newlines.
        StringBuilder apkInfoBuilder = CommonStrings.newBuilder("installer : ")
                .append(SupportHelper.getInstallerPackage())
                .append("\narch_bit : ")
                .append(LiveUtils.getArchBit())
                .append("\ncpu_family : ");
        int cpuFamily = LiveUtils.getCpuFamilyId();
        // The numeric text is the fallback label: the switch below replaces it for 0 to 7, and any
        // other value reaches default and keeps what concatIntStr produced.
        String cpuFamilyName = CommonStrings.concatIntStr(cpuFamily, "");
        switch (cpuFamily) {
            case 0:
                cpuFamilyName = "UNKNOWN";
                break;
            case 1:
                cpuFamilyName = "ARM";
                break;
            case 2:
                cpuFamilyName = "X86";
                break;
            case 3:
                cpuFamilyName = "MIPS";
                break;
            case 4:
                cpuFamilyName = "ARM64";
                break;
            case 5:
                cpuFamilyName = "X86_64";
                break;
            case 6:
                cpuFamilyName = "MIPS64";
                break;
            case 7:
                cpuFamilyName = "MAX";
                break;
            default:
                break;
        }
        apkInfoText.setText(apkInfoBuilder.append(cpuFamilyName)
                .append("\nchannel : ")
                .append(ChannelUtil.getChannel())
                .toString());

        SwitchCompat btn_batch = (SwitchCompat) findViewById(R.id.btn_batch);
        // Each switch from here on reads its stored value, calls setChecked, and only then
        // attaches its listener, so seeding the state never invokes the listener. batch_call
        // defaults to true, unlike the other string-keyed flags read below, which default to
        // false.
        boolean enable_batch = PrefsCache.getInstance(BloodEyeApplication.instance).getBoolean("batch_call", true);
        btn_batch.setChecked(enable_batch);
        btn_batch.setOnCheckedChangeListener(new BatchCallSwitchListener(this));

        findViewById(R.id.layout_pre_publish);

        SwitchCompat switch_leak_canary = (SwitchCompat) findViewById(R.id.switch_leak_canary);
        boolean enable_leak_canary = PrefsCache.getInstance(BloodEyeApplication.instance).getBoolean("leak_canary_switch", false);
        switch_leak_canary.setChecked(enable_leak_canary);
        switch_leak_canary.setOnCheckedChangeListener(new LeakCanarySwitchListener(this));

        // Test Count Switch
        networkRequestCountSwitch = (SwitchCompat) findViewById(R.id.network_request_count);
        infocSwitchLayout = findViewById(R.id.infoc_switch_rl);

        // This row, the network env switch and the send and receive containers are visible only
        // while ShareSwitches.enabled holds and GONE otherwise; the memory rows further down are
        // made visible under the same flag.
        if (ShareSwitches.enabled) {
            infocSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            infocSwitchLayout.setVisibility(View.GONE);
        }


        final TextView txt_visitor_password = (TextView) findViewById(R.id.txt_visitor_password);
        txt_visitor_password.setVisibility(View.GONE);
        txt_visitor_password.setText(SessionManager.INSTANCE.getVisitorPwd());
        txt_visitor_password.setOnClickListener(new TestSwitchPasswordCopyListener(this));

        SwitchCompat switch_rongyun_report = (SwitchCompat) findViewById(R.id.switch_rongyun_report);
        boolean isOpenRongyunReport = PrefsCache.getInstance(BloodEyeApplication.instance).isRongyunMsgReport();
        switch_rongyun_report.setChecked(isOpenRongyunReport);
        switch_rongyun_report.setOnCheckedChangeListener(new RongyunReportSwitchListener(this));

        SwitchCompat switch_web_socket_push_no_ack = (SwitchCompat) findViewById(R.id.switch_websocket_no_ack);
        boolean enable_web_socket_push_no_ack = PrefsCache.getInstance(BloodEyeApplication.instance).getBoolean("web_socket_push_no_ack", false);
        switch_web_socket_push_no_ack.setChecked(enable_web_socket_push_no_ack);
        switch_web_socket_push_no_ack.setOnCheckedChangeListener(new WebSocketPushSwitchListener(this));

        SwitchCompat switch_im_test_mode = (SwitchCompat) findViewById(R.id.switch_liveim_test_mode);
        // The three IM switches mirror live state from LiveIMManager rather than stored
        // preferences.
        boolean debug_mode = LiveIMManager.getInstance().isDebugMode();
        switch_im_test_mode.setChecked(debug_mode);
        switch_im_test_mode.setOnCheckedChangeListener(new TestSwitchListener(this));

        SwitchCompat switch_im_private = (SwitchCompat) findViewById(R.id.switch_liveim_private);
        boolean private_on = LiveIMManager.getInstance().isPrivateEnabled();
        switch_im_private.setChecked(private_on);
        switch_im_private.setOnCheckedChangeListener(new LiveImPrivateSwitchListener(this));

        SwitchCompat switch_im_group = (SwitchCompat) findViewById(R.id.switch_liveim_group);
        boolean group_on = LiveIMManager.getInstance().isGroupEnabled();
        switch_im_group.setChecked(group_on);
        switch_im_group.setOnCheckedChangeListener(new LiveImGroupSwitchListener(this));

        SwitchCompat switch_export_big_size_image = (SwitchCompat) findViewById(R.id.export_big_size_image);
        boolean enable_export_big_size_image = PrefsCache.getInstance(BloodEyeApplication.instance).getBoolean("export_big_size_image", false);
        switch_export_big_size_image.setChecked(enable_export_big_size_image);
        switch_export_big_size_image.setOnCheckedChangeListener(new ExportBigSizeSwitchListener(this));

        networkEnvSwitch = (SwitchCompat) findViewById(R.id.network_env_switch);
        if (ShareSwitches.enabled) {
            networkEnvSwitch.setVisibility(View.VISIBLE);
        } else {
            networkEnvSwitch.setVisibility(View.GONE);
        }

        boolean envOpen = PrefsCache.getInstance(BloodEyeApplication.instance).isNetworkEnv();
        networkEnvSwitch.setChecked(envOpen);
        networkEnvSwitch.setOnCheckedChangeListener(new NetworkEnvSwitchListener(this));

        // sensor switch
        SwitchCompat sensor_test_switch = (SwitchCompat) findViewById(R.id.sensor_switch);
        boolean sensor_open = PrefsCache.getInstance(BloodEyeApplication.instance).isSensorDebugSwitch();
        sensor_test_switch.setChecked(sensor_open);
        sensor_test_switch.setOnCheckedChangeListener(new SensorDebugSwitchListener(this));

        // http/https数据包抓取开关
        SwitchCompat package_capture_switch = (SwitchCompat) findViewById(R.id.package_capture_switch);
        // The capture switch reflects NetworkConfig.isDebugEnabled at the moment the screen is
        // created.
        boolean packageCaptureSwitch = NetworkConfig.isDebugEnabled();
        package_capture_switch.setChecked(packageCaptureSwitch);
        package_capture_switch.setOnCheckedChangeListener(new HttpsPackCaptureSwitchListener(this));

        // infoc switch

        infocSwitch = (SwitchCompat) findViewById(R.id.infoc_switch);
        // infocSwitch shows and writes the static ReportUtils.initialized flag directly; it and
        // the other switches that pass this activity as listener are handled in onCheckedChanged
        // by view id.
        infocSwitch.setChecked(ReportUtils.initialized);
        infocSwitch.setOnCheckedChangeListener(this);

        // The stored Test_Count_close flag seeds the switch, and onCheckedChanged passes each
        // change on to TestCountManager.setTestCountClosed.
        networkRequestCountSwitch.setChecked(PrefsCache.getInstance(BloodEyeApplication.instance).getBoolean("Test_Count_close", false));
        networkRequestCountSwitch.setOnCheckedChangeListener(this);

        notifSpinner = (Spinner) findViewById(R.id.notifi_switch);
        // Uid
        uidText = (TextView) findViewById(R.id.uidTv);
        copyButton = (TextView) findViewById(R.id.copyTv);
        // Several text views share this activity as click listener; onClick tells them apart by
        // view id.
        copyButton.setOnClickListener(this);

        xdText = (TextView) findViewById(R.id.xd_tv);
        copyXdText = (TextView) findViewById(R.id.copy_xd_tv);
        copyXdText.setOnClickListener(this);

        TextView copy_push_info_tv = (TextView) findViewById(R.id.copy_push_info_tv);
        copy_push_info_tv.setOnClickListener(this);

        countryCodeEdit = (EditText) findViewById(R.id.country_code_et);
        // The edit box starts with the current ISO code; the send button beside it reads the box
        // back at click time.
        countryCodeEdit.setText("" + CountryUtil.getIsoCode());
        sendCountryCodeText = (TextView) findViewById(R.id.send_country_code_tv);
        sendCountryCodeText.setOnClickListener(this);

        // Message
        View sContainer = findViewById(R.id.sendContainer);
        View rContainer = findViewById(R.id.receiveContainer);
        if (ShareSwitches.enabled) {
            sContainer.setVisibility(View.VISIBLE);
            rContainer.setVisibility(View.VISIBLE);
        } else {
            sContainer.setVisibility(View.GONE);
            rContainer.setVisibility(View.GONE);
        }
        sendText = (TextView) findViewById(R.id.send);
        // Sets the send label from the shared MsgFilters.isFilterOn flag, so the label agrees with
        // the flag before any click.
        refreshSendLabel();
        sendText.setOnClickListener(this);
        receiveUidEdit = (EditText) findViewById(R.id.receiveUid);
        sendNumText = (TextView) findViewById(R.id.sendNum);
        receiveButton = (TextView) findViewById(R.id.receiveTv);
        receiveButton.setOnClickListener(this);

        receiveNumText = (TextView) findViewById(R.id.receiveNum);

        finalAreaText = (TextView) findViewById(R.id.finalAreaTv);
        bcastSpinner = (Spinner) findViewById(R.id.bcast_spin);

        adCampaignEdit = (EditText) findViewById(R.id.ad_campaign);
        requestAdButton = (TextView) findViewById(R.id.request_ad_tv);
        requestAdButton.setOnClickListener(this);

        gameLiveSwitch = (SwitchCompat) findViewById(R.id.game_live_switch);
        // Checked only when the stored config_game_live_switch value is exactly 1; the default 0
        // and any other number show the switch off.
        gameLiveSwitch.setChecked(app.config.AppUtils.getPrefInt(ConfigManager.getInstance().store,
                "config_game_live_switch", 0) == 1);
        gameLiveSwitch.setOnCheckedChangeListener(this);

        breakpadSwitch = (SwitchCompat) findViewById(R.id.switch_breakpad);
        breakpadSwitch.setChecked(ConfigManager.getInstance().isOpenBreakpad());
        breakpadSwitch.setOnCheckedChangeListener(this);

        videoInfoDebugSwitch = (SwitchCompat) findViewById(R.id.video_info_debug_switch);
        videoInfoDebugSwitch.setChecked(ConfigManager.getInstance().isVideoInfoSwitchOn());
        videoInfoDebugSwitch.setOnCheckedChangeListener(this);
        vidServiceText = (TextView) findViewById(R.id.txt_vid_service);
        lanSpinner = (Spinner) findViewById(R.id.lan_spinner);
        ((Button) findViewById(R.id.bt_gen_activity)).setOnClickListener(new TestSwitchActivityDumpListener(this));
        ((Button) findViewById(R.id.bt_gen_dialog)).setOnClickListener(new TestSwitchDialogDumpListener(this));
        ((Button) findViewById(R.id.btn_crash)).setOnClickListener(new TestSwitchJavaCrashListener(this));

        ((Button) findViewById(R.id.btn_jni_crash)).setOnClickListener(new TestSwitchNativeCrashListener(this));

        // The memory listener reads et_mem afresh on each click, so the box can be edited between
        // allocations.
        if (ShareSwitches.enabled) {
            findViewById(R.id.layout_mem).setVisibility(View.VISIBLE);

            final EditText et_mem = (EditText) findViewById(R.id.et_mem);
            ((TextView) findViewById(R.id.tv_set_mem)).setOnClickListener(new TestSwitchMemoryListener(this, et_mem));
            findViewById(R.id.layout_low_mem_config).setVisibility(View.VISIBLE);
            ((SwitchCompat) findViewById(R.id.sc_low_mem_config)).setOnCheckedChangeListener(new DebugToggleListener(this));
        }

        // The follow, unfollow, unknown and unfollow-follow buttons all route to onClick; each
        // count box is read only when its button is clicked.
        findViewById(R.id.send_follow).setOnClickListener(this);
        userNumEdit = (EditText) findViewById(R.id.userNum);
        sendFollowNumText = (TextView) findViewById(R.id.sendFollowNum);
        findViewById(R.id.send_unfollow).setOnClickListener(this);
        unfollowUserNumEdit = (EditText) findViewById(R.id.unfollowUserNum);
        sendUnfollowNumText = (TextView) findViewById(R.id.sendUnfollowNum);

        findViewById(R.id.send_unknown).setOnClickListener(this);
        findViewById(R.id.send_unfollow_follow).setOnClickListener(this);

        sendUnfollowFollowNumText = (TextView) findViewById(R.id.sendUnfollow_followNum);
        notifSpinner.setPopupBackgroundResource(R.drawable.area_drop_bg);

        notifSpinner.setOnItemSelectedListener(new TestSwitchItemSelectListener(this));

        // Spinner
        areaAdapter = new AreaAdapter(this);
        areas = new ArrayList<>();
        CommonStrings.addArea("Canada", "CA", false, areas);
        CommonStrings.addArea("China", "CN", false, areas);
        CommonStrings.addArea("Hong Kong", "HK", false, areas);
        CommonStrings.addArea("Taiwan", "TW", false, areas);
        CommonStrings.addArea("United Kingdom", "GB", false, areas);
        CommonStrings.addArea("United States", "US", false, areas);
        CommonStrings.addArea("Japan", "JP", false, areas);
        CommonStrings.addArea("Indonesia", "ID", false, areas);
        CommonStrings.addArea("Korea", "KR", false, areas);

        // selectArea, getCount and both view methods read this field, so it must be set before
        // setAdapter and before selectArea; from here the adapter and the activity share one list.
        areaAdapter.areas = areas;

        notifSpinner.setAdapter(areaAdapter);
        // This marks the entry matching the device ISO code and returns its index, or 5 when
        // nothing matches.
        int position = areaAdapter.selectArea(CountryUtil.getIsoCode());
        notifSpinner.setSelection(position);


        // The uid line is formatted through the my_uid string with the account's open id.
        uidText.setText(getResources().getString(R.string.my_uid, UserSession.AccountManagerHolder.getOpenId()));
        xdText.setText(CommonStrings.newBuilder("xd:").append(CommonsSDK.getEncodedDeviceKey()).toString());

        // The final area comes from the stored account info, not from the spinner or the
        // country-code box.
        finalAreaText.setText(UserSession.AccountManagerHolder.getAccountInfo().area);

        bcastSpinner.setOnItemSelectedListener(new TestSwitchSpinnerListener(this));

        // Positions are shifted by one from the stored value: the default -1 selects row 0, and a
        // stored 2 selects row 3. The listener is already attached when this runs.
        bcastSpinner.setSelection(app.config.AppUtils.getPrefInt(ConfigManager.getInstance().store, "config_force_bcast", -1) + 1);

        // Appends the Tencent service number to the label text that came from the layout, so the
        // label keeps its prefix.
        String vidServiceText1 = CommonStrings.newBuilder(vidServiceText.getText().toString()).append(BaseUploader.SERVICE.SERVICE_TENCENT.num).toString();
        vidServiceText.setText(vidServiceText1);

        lanSpinner.setOnItemSelectedListener(new LanguageSelectListener(this));
        // The stored app_lan value is used directly as the row index, with row 0 as the default.
        int index = PrefsCache.getInstance(BloodEyeApplication.instance).getInt("app_lan", 0);
        lanSpinner.setSelection(index);
    }

    @Override
    public void onDestroy() {
        // Clearing both shared MsgFilters flags lets the start and send buttons begin in their off
        // state next time; removing all callbacks and messages keeps queued counter updates from
        // reaching this destroyed screen.
        super.onDestroy();
        MsgFilters.isFilterOn = false;
        MsgFilters.isBlocked = false;
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * One spinner row: a display name, the code that selectArea compares, and selected, which only
     * getDropDownView reads to show the mark.
     */
    public static class Area {
        public String name;
        public String code;
        public boolean selected;

        public Area(String name, String code, boolean selected) {
            this.name = name;
            this.code = code;
            this.selected = selected;
        }
    }

    /**
     * Passes resource 0 and no objects to ArrayAdapter and overrides the count, item, id and view
     * methods, so every row comes from the public areas field, which must be set before the
     * spinner asks for rows.
     */
    public static class AreaAdapter extends ArrayAdapter {
        public List<Area> areas;
        public Context context;

        public AreaAdapter(Context context) {
            super(context, 0, 0);
            this.context = context;

        }

        /**
         * Walks the whole list. Every non-matching entry is cleared, and each match is marked, with
         * the last matching index returned. A match that was already selected keeps its mark and is
         * still counted, so selecting "JP" twice returns 6 both times. A null list also returns 5.
         */
        public int selectArea(String code) {
            if (areas != null) {
                int sSetPosition = -1;
                int size = areas.size();
                for (int i = 0; i < size; i++) {
                    Area area = areas.get(i);
                    if (TextUtils.equals(code, area.code)) {
                        area.selected = true;
                        sSetPosition = i;
                        // Do not break here, continue search through the list.
                    } else {
                        area.selected = false;
                    }
                }
                // Notifying the spinner makes it redraw its rows, so the moved mark appears at
                // once.
                notifyDataSetChanged();
                return sSetPosition < 0 ? 5 : sSetPosition;
            }
            return 5;
        }

        @Override
        public int getCount() {
            return areas.size();
        }

        @Override
        public Object getItem(int position) {
            return areas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Area does not override hashCode, so the id is the identity hash of each entry object
            // and stays fixed while the same objects are kept.
            return areas.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Area area = areas.get(position);
            // A new row view is inflated on each call and shows only the code, formatted through
            // the add_area string; the name appears only in the drop-down list.
            convertView = LayoutInflater.from(context).inflate(R.layout.cash_area_list_text, null);
            if (area != null) {
                TextView tv = (TextView) convertView;
                tv.setText(context.getString(R.string.add_area, area.code));
            }
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            Area area = areas.get(position);
            // Recycled rows carry their ViewHolder as tag, so the child lookups run once per
            // inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.cash_area_list, null);
                holder = new ViewHolder();
                holder.container = convertView.findViewById(R.id.area_choose);
                holder.nameText = (TextView) convertView.findViewById(R.id.area_name);
                holder.areaText = (TextView) convertView.findViewById(R.id.area_area);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (area != null) {
                holder.nameText.setText(area.name);
                holder.areaText.setText(context.getString(R.string.add_area, area.code));
                // INVISIBLE rather than GONE keeps the container's space in the layout whether or
                // not the row is selected.
                if (area.selected) {
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.container.setVisibility(View.INVISIBLE);
                }
                // The last row hides its divider; with the nine areas built in onCreate that is
                // position 8.
                if (position == getCount() - 1) {
                    holder.divider.setVisibility(View.INVISIBLE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        /**
         * Caches the four child views of one drop-down row between getDropDownView calls.
         */
        public static class ViewHolder {
            public TextView nameText;
            public TextView areaText;
            public View container;
            public View divider;

            public ViewHolder() {
            }
        }
    }

    public TextView receiveButton;

    /**
     * Built with the no-argument constructor while the activity is being created, so it runs on
     * the main thread's Looper and may update views for codes sent from worker code.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 51:
                    // Code 51 shows sendCount as it stands, without changing it.
                    sendNumText.setText(String.valueOf(sendCount));
                    break;
                case 68:
                    // Pre-increment counts this message before showing it, so after three
                    // messages the text reads 3, matching the counter. The same holds for 69, 70
                    // and 71.
                    receiveNumText.setText(String.valueOf(++receiveCount));
                    break;
                case 69:
                    // For codes 69 to 71 the increment sits inside the null check, so a counter
                    // changes only when its view field is set.
                    if (sendFollowNumText != null) {
                        sendFollowNumText.setText(String.valueOf(++followCount));
                    }
                    break;
                case 70:
                    if (sendUnfollowNumText != null) {
                        sendUnfollowNumText.setText(String.valueOf(++unfollowCount));
                    }
                    break;
                case 71:
                    if (sendUnfollowFollowNumText != null) {
                        sendUnfollowFollowNumText.setText(String.valueOf(++unfollowFollowCount));
                    }
                    break;
                default:
                    break;
            }
        }
    };
    public TextView sendNumText;
    public TextView receiveNumText;

    public EditText receiveUidEdit;
    /**
     * The counters are instance fields, so they start from zero each time the screen is created.
     */
    public int sendCount = 0;
    public int receiveCount = 0;
    public int followCount = 0;
    public int unfollowCount = 0;

    public int unfollowFollowCount = 0;
    public TextView finalAreaText;
    public TextView sendText;
    public TextView xdText;
    public TextView uidText;
    public TextView copyButton;
    public TextView copyXdText;
    public TextView sendCountryCodeText;
    public EditText countryCodeEdit;
    public TextView vidServiceText = null;
    public Spinner bcastSpinner;
    public Spinner notifSpinner;
    public EditText adCampaignEdit;
    public TextView requestAdButton;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the five switches that pass this activity as listener arrive here; switches with
        // their own listener classes never do.
        switch (compoundButton.getId()) {
            case R.id.infoc_switch:
                ReportUtils.initialized = b;
                break;
            case R.id.network_request_count:
                // b is passed through as the closed flag, matching the Test_Count_close value the
                // switch was seeded from.
                TestCountManager.getInstance().setTestCountClosed(b);
                break;
            case R.id.game_live_switch:
                // Stored as 1 or 0, matching the == 1 test used when the switch was seeded.
                ConfigManager.getInstance().setGameLiveSwitch(b ? 1 : 0);
                break;
            case R.id.switch_breakpad:
                ConfigManager.getInstance().setOpenBreakpad(b);
                showToast("测试环境才有用!!   kill app!");
                break;
            case R.id.video_info_debug_switch:
                ConfigManager.getInstance().setVideoInfoSwitch(b ? 1 : 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.copy_xd_tv:
                // Copies the same encoded device key shown in xdText, without its xd: prefix,
                // through the plain-text setText form of ClipboardManager.
                ClipboardManager clipboard2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard2.setText(CommonsSDK.getEncodedDeviceKey());
                showToastRes(R.string.clipped);
                break;
            case R.id.copyTv:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the bare open id, not the formatted uid line shown on screen.
                clipboard.setText(UserSession.AccountManagerHolder.getOpenId());
                showToastRes(R.string.clipped);
                break;
            case R.id.copy_push_info_tv:
                // The clip has three labelled blocks, each label on its own line followed by its
                // value: gcm_regid with the FCM token, aid with the device token, then openid.
                StringBuilder builder = CommonStrings.newBuilder("gcm_regid:\n")
                        .append(FcmReportManager.FcmReportManagerHolder.INSTANCE.getFcmToken())
                        .append("\n")
                        .append("aid:\n")
                        .append(SupportHelper.getDeviceToken(BloodEyeApplication.instance))
                        .append("\n")
                        .append("openid:\n")
                        .append(UserSession.AccountManagerHolder.getOpenId());
                ClipboardManager copy_push_info_tv = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                copy_push_info_tv.setText(builder.toString());
                showToastRes(R.string.clipped);
                break;
            case R.id.receiveTv:
                // When the flag is off it is set and ten worker threads start, one per index of
                // the parallel test arrays; when it is on, the flag is only cleared and no thread
                // is started here. The label then reads stop while the flag is on and start
                // otherwise.
                if (!MsgFilters.isBlocked) {
                    if (!MsgFilters.isBlocked) {
                        MsgFilters.isBlocked = true;
                        for (int r = 0; r < TEST_COUNTS.length; r++) {
                            String uid = COUNTRY_CODE[r];
                            String name = TEST_NAMES[r];
                            int count = TEST_COUNTS[r];
                            ThreadPool.startNamedThread(new LetterSendLoop(this, uid, name, count), "receiveMessageInfinite", 10);
                        }
                    }
                } else {
                    MsgFilters.isBlocked = false;
                }
                if (receiveButton != null) {
                    receiveButton.setText(MsgFilters.isBlocked ? "stop" : "start");
                }
                break;
            case R.id.send_country_code_tv:
                // Input is uppercased before matching, so "jp" becomes "JP", selects row 6 and
                // moves the spinner; a code outside the nine areas, such as "FR", leaves the
                // spinner alone but is still stored and passed on.
                String countryCodeEditValue = countryCodeEdit.getText().toString().toUpperCase();
                List<String> countryCodes = new ArrayList<String>();
                for (int i = 0; i < areas.size(); i++) {
                    countryCodes.add(areas.get(i).code);
                }
                // Empty input only shows a toast; countryCode and the stored code stay as they
                // were.
                if ("".equals(countryCodeEditValue)) {
                    ToastUtils.showToast(this, "You did not enter anything!", Toast.LENGTH_SHORT);
                    break;
                }
                if (countryCodes.contains(countryCodeEditValue)) {
                    int selectPos = areaAdapter.selectArea(countryCodeEditValue);
                    notifSpinner.setSelection(selectPos);
                }
                countryCode = countryCodeEditValue;
                app.image.AppUtils.setCountryCode(countryCode);
                ToastUtils.showToast(this, "you have set the country code to " + countryCodeEditValue, Toast.LENGTH_SHORT);
                break;
            case R.id.send:
                if (!MsgFilters.isFilterOn) {
                    if (!MsgFilters.isFilterOn) {
                        // Only a non-empty trimmed uid turns the flag on and starts the worker;
                        // with an empty box the flag stays off and the label below stays "send".
                        String receiveUid = CommonStrings.trimmedText(receiveUidEdit);
                        if (!TextUtils.isEmpty(receiveUid)) {
                            MsgFilters.isFilterOn = true;
                            String selfOpenid = UserSession.AccountManagerHolder.getOpenId();
                            ThreadPool.startNamedThread(new LetterReceiveLoop(this, selfOpenid, receiveUid), "sendMessageInfinite", 10);
                        }
                    }
                } else {
                    MsgFilters.isFilterOn = false;
                }
                if (sendText != null) {
                    sendText.setText(MsgFilters.isFilterOn ? "stop" : "send");
                }
                break;
            case R.id.send_unfollow:
                String unfollowUserNum = CommonStrings.trimmedText(unfollowUserNumEdit);
                // A blank or non-numeric box leaves 0, which sendLetters treats as nothing to
                // send.
                int unfollow = 0;
                try {
                    unfollow = Integer.parseInt(unfollowUserNum);
                } catch (Exception e) {
                }
                sendLetters(unfollow, false, 1);
                break;
            case R.id.send_unfollow_follow:
                String unFollowFollowNum = CommonStrings.trimmedText((EditText) findViewById(R.id.unfollowUserfollowNum));
                int unfollowFollowNumber = 0;
                try {
                    unfollowFollowNumber = Integer.parseInt(unFollowFollowNum);
                } catch (Exception e) {
                }

                // Same shape as sendLetters but with open ids from 400001 and relation 2: for k =
                // 3, 400001 + k is added as ints before the empty string turns it into text,
                // giving "400004", and the live type is TEST_COUNTS[3], which is 14.
                if (unfollowFollowNumber > 0) {
                    for (int k = 0; k < unfollowFollowNumber; k++) {
                        String openId = 400001 + k + "";
                        String roomId = CommonStrings.concatInt("unfollow_", k);
                        int liveType = TEST_COUNTS[k % 8];
                        String content = CommonStrings.concatInt("我是陌生人", k);
                        LetterTxtMsgContent strMsg = new LetterTxtMsgContent(openId, UserSession.AccountManagerHolder.getOpenId(),
                                String.valueOf(System.currentTimeMillis()),
                                1, content, "", roomId, liveType,
                                String.valueOf(MsgTableNames.VALUE_ONE), "", 3, 50009, "", 1, 1);
                        io.rong.imlib.model.Message msg = new io.rong.imlib.model.Message();
                        msg.setSentTime(System.currentTimeMillis());
                        msg.setReceivedTime(System.currentTimeMillis());
                        LetterMsg letterMsg = strMsg.letterMsg;
                        // relation is set after the content object is built and before
                        // onReceiveMessage sees it.
                        letterMsg.relation = 2;
                        letterMsg.onReceiveMessage(msg);
                        // One 71 per letter, so the unfollow-follow counter rises by the number
                        // entered.
                        messageHandler.sendEmptyMessage(71);
                    }
                }
                break;
            case R.id.send_follow:
                String userNum = CommonStrings.trimmedText(userNumEdit);
                int follow = 0;
                try {
                    follow = Integer.parseInt(userNum);
                } catch (Exception e) {
                }
                sendLetters(follow, true, 1);
                break;
            case R.id.send_unknown:
                // Sends exactly one letter on the same-device path, with 2 in both status
                // arguments instead of 1.
                sendLetters(1, true, 2);
                break;

            case R.id.request_ad_tv:
                String campaignId = CommonStrings.trimmedText(adCampaignEdit);
                // An empty trimmed id stops here with a toast and sends no request.
                if (TextUtils.isEmpty(campaignId)) {
                    showToast("campaign is empty");
                    return;
                }
                // The loading tip is shown before the request is sent, and the request carries
                // this activity wrapped in a TestSwitchCallback.
                showLoadingMessage();
                CampaignAdMessage request = new CampaignAdMessage(campaignId, new TestSwitchCallback(this));
                HttpManager.getInstance().send(request);
                break;
            default:
                break;
        }
    }

    /**
     * sameDevice picks friend or stranger values: open ids from 100001 or 200001, room prefix
     * follow_ or unfollow_, content prefix, and type 50008 or 50009, while sendStatus fills the
     * last two constructor arguments. Counts of zero or below return at once. For example
     * sendLetters(2, false, 1) makes "200001" in unfollow_0 with live type 11 and "200002" in
     * unfollow_1 with live type 12, posting 70 twice.
     */
    public final void sendLetters(int follow, boolean sameDevice, int sendStatus) {
        if (follow <= 0) {
            return;
        }
        for (int k = 0; k < follow; k++) {
            // The int addition happens before the string concatenation, so k = 3 yields "100004"
            // rather than "1000013".
            String openId = sameDevice ? 100001 + k + "" : 200001 + k + "";
            String roomId = sameDevice ? "follow_" + k : "unfollow_" + k;
            int liveType = TEST_COUNTS[k % 8];
            String content = sameDevice ? "我是好友" + k : "我是陌生人" + k;
            LetterTxtMsgContent strMsg = new LetterTxtMsgContent(
                    openId,
                    UserSession.AccountManagerHolder.getOpenId(),
                    String.valueOf(System.currentTimeMillis()),
                    1,
                    content,
                    "",
                    roomId,
                    liveType,
                    String.valueOf(MsgTableNames.VALUE_ONE),
                    "",
                    3,
                    sameDevice ? 50008 : 50009,
                    "",
                    sendStatus,
                    sendStatus
            );
            // A fresh Message stamped with the current time as both sent and received time is
            // handed to onReceiveMessage for each letter.
            io.rong.imlib.model.Message msg = new io.rong.imlib.model.Message();
            msg.setSentTime(System.currentTimeMillis());
            msg.setReceivedTime(System.currentTimeMillis());
            strMsg.letterMsg.onReceiveMessage(msg);
            // 69 raises the follow counter and 70 the unfollow counter, once per letter.
            messageHandler.sendEmptyMessage(sameDevice ? 69 : 70);
        }
    }

    public final ConversePushRequest createRecord(String campaignId, String sessionId, String token) {
        // timestamp is stamped with the creation time in milliseconds. The last constructor
        // argument is fixed at 1.
        ConversePushRequest requestParam = new ConversePushRequest(campaignId, sessionId, token, 1);
        requestParam.timestamp = System.currentTimeMillis();
        return requestParam;
    }

    public final void refreshSendLabel() {
        // The null check skips the update until sendText is bound in onCreate.
        if (sendText != null) {
            sendText.setText(MsgFilters.isFilterOn ? "stop" : "send");
        }
    }

    /**
     * Shows the message, then ends the app's process so a switched setting takes effect on the
     * next start.
     */
    public final void killApp(String msg) {
        showToast(msg);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
