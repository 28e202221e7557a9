/*
 * Tracks one payment session as a series of numbered steps and writes each closed step out as a
 * log line and two analytics reports. A reporter is built from a launch intent or from explicit
 * source values, which fill srcType, srcName and beginTime and can pick a default source name.
 * beginOrder and startPay fill the order fields, setStep opens a step, and recordResult or
 * finishPay closes it, after which reportPayProcess sends the current fields and reset clears the
 * per-step ones. While reportPending is true, one closed step is held back until the next
 * beginOrder sends it. reportForceConsume is a static, standalone record of a forced consumption.
 */
package app.recharge2;

import android.content.Intent;
import android.text.TextUtils;

import app.analytics2.HiveReport;
import app.api.UserSession;
import app.billing.StringCallback;
import app.image.AppUtils;
import app.log2.CommonStrings;

import com.im.imcore.IMCore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PayReporter {
	/**
	 * Source and timing of one screen launch, plus server and SDK query timestamps and results;
	 * reportLaunchResult reads it to build its log line and its step-1 record.
	 */
	public static class LaunchInfo{
		public int srcType;
		public String srcName;

		public long launchBeginTime;
		public long launchEndTime;
		public long serverQueryStart;
		public long serverQueryEnd;
		public long serverQueryResult;
		public long sdkQueryStart;
		public long sdkQueryEnd;
		public long sdkQueryResult;

		/**
		 * Clears the source and launch times, then reads them from the intent extras; the query
		 * fields are left as they were.
		 */
		public void loadFromIntent(Intent intent){
			srcType = 0;
			srcName = null;
			launchBeginTime = 0;
			launchEndTime = 0;
			
			if(intent != null){
				srcType = intent.getIntExtra("srcType", 0);
				srcName = intent.getStringExtra("srcName");
				launchBeginTime = intent.getLongExtra("launchBeginTime", System.currentTimeMillis());
				launchEndTime = intent.getLongExtra("launchEndTime", 0);
			}
			
			// A null intent, or an extra stored as 0 or less, leaves this at 0 or below, so the
			// current time is used and the begin time always ends positive.
			if(launchBeginTime <= 0) {
				launchBeginTime = System.currentTimeMillis();
			}			
		}
	}

	/**
	 * When false, reportPayProcess stops after its session and product checks and returns 0
	 * without logging or sending anything.
	 */
	public boolean logEnabled;
	/**
	 * Set from realPay; while true, a step closed through reportLaunchResult is only recorded, and
	 * the next beginOrder sends it and sets this back to false.
	 */
	public boolean reportPending;

	/**
	 * Logged and sent with every report; it starts at 1 and no method in this class changes it.
	 */
	public int channel = 1;
	/**
	 * Random UUID made by resetSession; startPay and reportPayProcess do nothing while it is
	 * empty.
	 */
	public String sessionId;
    public String cpayId;
    public String orderId;
    public String serverTransId;
    public String transId;
    public String money;
    public String coins;
    public String currency;
    public String productId;
	/**
	 * Only values 1 to 100 are accepted by setStep and recordResult; 0 after reset means no step
	 * is open.
	 */
	public int step;
	/**
	 * Incremented by each setStep since resetSession set it to 0; reportLaunchResult forces it to
	 * 1.
	 */
	public int actionIndex;
	public int srcType;
	public String srcName;
	public long beginTime;
	public long endTime;
	public long duration;
	/**
	 * 1 for a successful step and 0 otherwise; it decides between the message log and the debug
	 * log in reportPayProcess.
	 */
	public int errType;
	/**
	 * JSON text with emsg and rmsg entries built by recordResult, or null after reset.
	 */
	public String errDesc;

	/**
	 * Caller-supplied numbers stored by recordResult; reset and setStep copy extraValue4 into the
	 * first three.
	 */
	public long extraValue1;
	public long extraValue2;
	public long extraValue3;
	public long extraValue4;

    /**
     * Set once in the static block when an su binary exists in either of the two checked system
     * paths; sent as pay_root 1 or 0.
     */
    public static boolean rooted;
	/**
	 * Default source names keyed by source type, used only when no srcName is given and srcType is
	 * 0 to 99999; a type missing from the map gives a null name.
	 */
	public static final Map<Integer, String> sourceNames = new HashMap<Integer, String>(){
		{
			put(0, "\u5176\u5b83\u6765\u6e90");
			put(100, "\u76f4\u64ad\u95f4-\u793c\u7269\u9762\u677f-\u5145\u503c\u6309\u94ae");
			put(101, "\u76f4\u64ad\u95f4-\u793c\u7269\u9762\u677f-\u91d1\u5e01\u4e0d\u8db3\u540e\u5f39\u51fa");
			put(102, "\u76f4\u64ad\u95f4-\u6084\u6084\u8bdd-\u793c\u7269\u9762\u677f-\u5145\u503c\u6309\u94ae");
			put(103, "\u76f4\u64ad\u95f4-\u5b88\u62a4-\u91d1\u5e01\u4e0d\u8db3");
			put(104, "\u76f4\u64ad\u95f4-\u7c89\u4e1d\u56fe-\u91d1\u5e01\u4e0d\u8db3");
			put(105, "\u76f4\u64ad\u95f4--\u8f6c\u76d8-\u91d1\u5e01\u4e0d\u8db3\u540e");//"直播间--转盘-金币不足后");
			put(106, "\u76f4\u64ad\u95f4--\u4e00\u91d1\u5e01\u793c\u7269(\u91d1\u5e01\u4e0d\u8db3)");//"直播间--一金币礼物(金币不足)");
			put(107, "\u76f4\u64ad\u95f4--\u9996\u5145\u6309\u94ae");//"直播间--首充按钮");
			put(109, "\u76f4\u64ad\u95f4--\u5e78\u8fd0\u5b9d\u7bb1-\u5145\u503c\u6309\u94ae");//"直播间--幸运宝箱-充值按钮");
			put(110, "\u76f4\u64ad\u95f4--\u5e78\u8fd0\u5b9d\u7bb1--\u4f59\u989d\u4e0d\u8db3-\u5145\u503c\u6309\u94ae");//"直播间--幸运宝箱--余额不足-充值按钮");
			put(201, "\u4e2a\u4eba\u9875-\u5145\u503c\u6309\u94ae");
			put(202, "\u4e2a\u4eba\u9875-\u91d1\u5e01\u4f59\u91cf-\u5145\u503c\u6309\u94ae");
			put(203, "\u4e2a\u4eba\u9875-\u5546\u5e97-\u91d1\u5e01\u4e0d\u8db3\u65f6");
			put(204, "\u4e2a\u4eba\u9875-\u7c89\u4e1d\u56e2-\u91d1\u5e01\u4e0d\u8db3\u65f6");
			put(205, "\u4e2a\u4eba\u9875-\u521b\u5efa\u7fa4\u7ec4-\u4f59\u989d\u4e0d\u8db3");
			put(304, "\u7fa4\u7ec4\u6269\u5145");
			put(206, "\u5347\u7ea7\u5bb6\u65cf");
			put(208, "\u4e2a\u4eba\u9875-\u5546\u57ce-\u8f6c\u76d8\u62bd\u5956");
			put(1000, "\u8ba2\u9605subs");
			put(1002, "\u8ba2\u9605subs\uff0c\u91d1\u5e01\u8d2d\u4e70");
			put(207, "\u4e2a\u4eba\u9875-\u7c89\u4e1d\u6807\u7b7e-\u6539\u540d");
			put(301, "\u79c1\u4fe1-\u793c\u7269\u9762\u677f-\u5145\u503c\u6309\u94ae");
			put(302, "\u597d\u53cb\u6216\u8005\u7cfb\u7edf\u79c1\u4fe1\u94fe\u63a5");
			put(303, "\u79c1\u4fe1-\u9996\u6b21\u6253\u62db\u547c\u793c\u7269-\u91d1\u5e01\u4e0d\u8db3");
			put(401, "\u529f\u80fd-\u5c0f\u6e38\u620f");
			put(501, "H5");
			put(601, "\u5e7f\u544aBanner");
			put(701, "\u77ed\u89c6\u9891-\u5927\u989d\u793c\u7269-\u5269\u4f59\u91d1\u5e01\u5355\u4ef7");
			put(801, "\u6536\u8d39\u76f4\u64ad");
			put(802, "\u95ea\u5c4f");
			put(803, "\u7cfb\u7edf\u6d88\u606f");
			put(804, "\u9996\u51b2\u5f39\u7a97\u6216\u8005\u80cc\u5305\u9996\u51b2");

			put(108, "\u5b9d\u7bb1\u5145\u503c");
			
			put(901, "\u80cc\u5305\u7269\u54c1\u7eed\u8d39");
		}
	};

	static{
		// A logger set earlier is kept; this one, which writes through IMCore, is only installed
		// when none exists.
		if (AppUtils.gpbLogger == null) {
			AppUtils.gpbLogger = new StringCallback() {
				@Override
				public void onResult(String message) {
					IMCore.writeLogContent(true, message);
				}
			};
		}

		rooted = false;
		if (CommonStrings.fileExists("/system/bin/su")) {
			rooted = true;
		} else if (CommonStrings.fileExists("/system/xbin/su")) {
			rooted = true;
		}
	}

	/**
	 * resetSession runs first because it clears srcType and srcName, which are then read from the
	 * intent. A missing launchBeginTime extra defaults to the current time; with no intent the
	 * source is 0 with no name.
	 */
	public PayReporter(Intent intent, boolean gpbEnabled, boolean realPay){
		logEnabled = gpbEnabled;
		reportPending = realPay;
		resetSession();
		if(intent != null){
			srcType = intent.getIntExtra("srcType", 0);
			srcName = intent.getStringExtra("srcName");
			beginTime = intent.getLongExtra("launchBeginTime", System.currentTimeMillis());
		}else{
			srcType = 0;
			srcName = null;
			beginTime = System.currentTimeMillis();
		}

		// A name passed in is kept; otherwise, for example, srcType 100 with no srcName takes the
		// map entry for 100, and srcType 100000 stays without a name.
		if(srcType >= 0 && srcType < 100000){
			if(srcName == null){
				srcName = sourceNames.get(srcType);
			}
		}		
	}

	/**
	 * Works like the intent constructor, but beginTime is taken as given; a value of 0 makes
	 * recordResult ignore calls until setStep sets a new start time.
	 */
	public PayReporter(int __srcType, String __srcName, long __beginTime, boolean gpbEnabled, boolean realPay){
		logEnabled = gpbEnabled;
		reportPending = realPay;
		resetSession();
		srcType = __srcType;
		srcName = __srcName;
		beginTime = __beginTime;		
		
		if(srcType >= 0 && srcType < 100000){
			if(srcName == null){
				srcName = sourceNames.get(srcType);
			}
		}
	}	
	
	/**
	 * Records the launch as step 1 with actionIndex 1, replacing source and times with those in
	 * ileInfo. duration here is launchEndTime minus launchBeginTime, for example 1500 and 1800
	 * give 300, but recordResult then sets endTime to now and recomputes duration from beginTime.
	 */
	public void reportLaunchResult(boolean success, LaunchInfo ileInfo,
			long v1, long v2, long v3, long v4, String errorDesc, String respDesc){
		// Without launch info, beginTime ends at 0, so the recordResult call below returns before
		// recording anything.
		if(ileInfo == null){
			srcType = 0;
			srcName = null;
			beginTime = System.currentTimeMillis();
			
			beginTime = 0;
			endTime = 0;
			duration = 0;
		}else{
			srcType = ileInfo.srcType;
			srcName = ileInfo.srcName;
			beginTime = ileInfo.launchBeginTime;
			endTime = ileInfo.launchEndTime;
			duration = (endTime - beginTime);
			if(srcType >= 0 && srcType < 100000){
				if(srcName == null){
					srcName = sourceNames.get(srcType);
					// The looked-up name is written back so the log line below shows it.
					ileInfo.srcName = srcName;
				}
			}			
		}

		step = 1;
		actionIndex = 1;
		if(ileInfo != null){
			// Launch, server query and SDK query durations for the log line, each end minus start.
			long t1 = (ileInfo.launchEndTime - ileInfo.launchBeginTime);
			long t2 = (ileInfo.serverQueryEnd - ileInfo.serverQueryStart);
			long t3 = (ileInfo.sdkQueryEnd - ileInfo.sdkQueryStart);

	        StringBuilder sb = CommonStrings.newBuilder("GPB_LAUNCH_RESULT SRC(");
	        sb.append(ileInfo.srcType).append(":");
	        sb.append(ileInfo.srcName).append(") LAUNCH(");
	        sb.append(t1).append(") QUERY_SERVER(");
	        sb.append(ileInfo.serverQueryResult);
	        CommonStrings.appendLongField(sb, ":", t2, ") QUERY_SDK(");
	        sb = sb.append(ileInfo.sdkQueryResult).append(":").append(t3).append(")");

	        AppUtils.logGpbMessage(sb.toString());
		}

		// reportPending is passed inverted as reportImmediately: true holds the record for the
		// next beginOrder, false sends and resets it at once.
		if(reportPending){
			recordResult(success, v1, v2, v3, v4, errorDesc, respDesc, false);
		}else{
			recordResult(success, v1, v2, v3, v4, errorDesc, respDesc, true);
		}
	}

    /**
     * Starts a new session: clears order fields and per-step state, sets source and actionIndex to
     * zero, and makes a new sessionId. It holds this object's lock while reset takes the
     * sourceNames lock.
     */
    public final void resetSession(){
        synchronized (this){
            cpayId = null;
            orderId = null;
            serverTransId = null;
            transId = null;
            money = null;
            coins = null;
            currency = null;
            productId = null;

            // reset clears step and times before source and index are set to zero here.
            reset();
    		srcType = 0;
    		srcName = null;
    		sessionId = UUID.randomUUID().toString();
    		actionIndex = 0;    	
        }
	}

	/**
	 * step 0 and beginTime 0 make recordResult ignore calls until setStep opens a new step.
	 * Source, order fields, sessionId and actionIndex are kept.
	 */
	public void reset(){
        synchronized (sourceNames){
    		step = 0;
            beginTime = 0;
            endTime = 0;
            duration = 0;
        	errType = 0;
        	errDesc = null;

        	// the first three extra values take over the fourth one
        	long value4 = extraValue4;
        	extraValue3 = value4;
        	extraValue2 = value4;
        	extraValue1 = value4;
        }
	}
	
	/**
	 * Only writes a marker log line; no report state changes.
	 */
	public void onPageDestroy(){
		AppUtils.logGpbMessage("GPB_REPORTER_ON_PAGE_DESTROY");
	}
	
	/**
	 * Replaces the local order id with a new UUID and logs it; the other order fields are kept.
	 */
	public void refreshOrderId(){
        cpayId = UUID.randomUUID().toString();
        AppUtils.logGpbMessage(CommonStrings.newBuilder("\u5237\u65b0\u672c\u5730\u8ba2\u5355ID:").
        		append(cpayId).toString());
	}

	/**
	 * Unless a record is pending, per-step state is reset first. beginOrder then sends any pending
	 * record and sets a new cpayId, setStep(2) opens step 2, and finishPay closes it at once and
	 * reports it.
	 */
	public void startPay(String productId, String orderPrice, String virtualPrice, String virtualPriceUnit, long channel, int srcType, String srcName){
		if(TextUtils.isEmpty(sessionId))
			return;
		if(!reportPending)
			reset();
		
		// beginOrder below overwrites these and gives cpayId a fresh UUID.
		cpayId = null;
        orderId = null;
        serverTransId = null;
        transId = null;
        money = orderPrice;
        coins = virtualPrice;
        currency = virtualPriceUnit;
        this.productId = productId;

		beginOrder(productId, orderPrice, virtualPrice, virtualPriceUnit);
		setStep(2);

		// success false gives errType 0; channel and srcType become extra values 1 and 2, extra
		// values 3 and 4 are 0, and srcName, when not empty, becomes the emsg text.
		finishPay(false, channel, srcType, 0L, 0L, srcName, null);
	}

	/**
	 * A pending record is sent and per-step state reset before the order fields are replaced, so
	 * that record carries the previous order's ids.
	 */
	public void beginOrder(String productId, String orderPrice, String virtualPrice, String virtualPriceUnit){
		if(reportPending){
			reportPending = false;
			reportPayProcess();
			reset();
		}
		
        cpayId = UUID.randomUUID().toString();
        orderId = null;
        serverTransId = null;
        transId = null;
        money = orderPrice;
        coins = virtualPrice;
        currency = virtualPriceUnit;
        this.productId = productId;
	}

	/**
	 * Returns false with no change for steps outside 1 to 100. Otherwise it increments
	 * actionIndex, starts the clock at the current time, clears the result fields and copies
	 * extraValue4 into the other three, all under this object's lock.
	 */
	public boolean setStep(int nextStep){
		if(nextStep <= 0)
			return false;
		if(nextStep >= 101)
			return false;
		synchronized (this){
			step = nextStep;
			actionIndex++;
            beginTime = System.currentTimeMillis();
            endTime = 0;
            duration = 0;
        	errType = 0;
        	errDesc = null;
        	
        	long value4 = extraValue4;
        	extraValue3 = value4;
        	extraValue2 = value4;
        	extraValue1 = value4;
		}
		return true;
	}
	
	/**
	 * Returns without logging when productId, googleOrderId or googleOrderToken is empty.
	 * Otherwise it writes one debug line and one force-consume record. The token and payload are
	 * URL-encoded as UTF-8, and the raw value is kept when encoding fails; an empty payload is
	 * sent as the text null.
	 */
	public static void reportForceConsume(final int responseCode, final String productId, 
			final long googleOrderTime, final String googleOrderId, String googleOrderPayload, String googleOrderToken, 
			final String currentOrderId, final String TID){
		if(TextUtils.isEmpty(productId))
			return;
		if(TextUtils.isEmpty(googleOrderId))
			return;
		if(TextUtils.isEmpty(googleOrderToken))
			return;
		
		String operator = null;
		if(UserSession.instance.isLoggedIn()){
			operator = UserSession.instance.getUid();
		}
		
    	// Built before encoding, so the line shows the raw token and payload.
    	AppUtils.logGpbDebug(CommonStrings.newBuilder("FORCE_CONSUME").
    			append(" operator(" + operator + ")").
    			append(" rcode(" + responseCode + ")").
    			append(" productid(" + productId + ")").
    			append(" TID(" + TID + ")").
    			append(" svrOrderID(" + currentOrderId + ")").
    			append(" gpOrdertime(" + googleOrderTime + ")").
    			append(" gpOrderID(" + googleOrderId + ")").
    			append(" gpOrderToken(" + googleOrderToken + ")").
    			append(" gpOrderPayload(" + googleOrderPayload + ")").
    			toString().trim());

    	String v_googleOrderToken = null;
    	{
	        try {
	        	v_googleOrderToken = URLEncoder.encode(googleOrderToken, "UTF-8");
	        } catch (UnsupportedEncodingException e) {
	        	e.printStackTrace();
	        } catch (Exception e) {
	        	e.printStackTrace();
	        } catch (Throwable e) {
	        	e.printStackTrace();
	        }
        	if(v_googleOrderToken != null){
        		googleOrderToken = v_googleOrderToken;
        	}
    	}
        String v_googleOrderPayload = null;
    	{
    		if(!TextUtils.isEmpty(googleOrderPayload)){
		        try {
		        	v_googleOrderPayload = URLEncoder.encode(googleOrderPayload, "UTF-8");
		        } catch (UnsupportedEncodingException e) {
		        	e.printStackTrace();
		        } catch (Exception e) {
		        	e.printStackTrace();
		        } catch (Throwable e) {
		        	e.printStackTrace();
		        }
	        	if(v_googleOrderPayload != null){
	        		googleOrderPayload = v_googleOrderPayload;
	        	}
    		}else{
    			googleOrderPayload = null;
    		}
    	}
    	
    	// Remote flag off, local flag on and a synchronous flush, like the second report in
    	// reportPayProcess.
    	HiveReport hr = new HiveReport("lm_pay_force_consume");
		hr.setRemoteFlag(false);
		hr.setLocalFlag(true);
		hr.flushSync = true;
		String str = CommonStrings.concat(operator, "");
		hr.putString("pay_fc_operator", str == null ? "" : str);
		// Each value goes through string concatenation, so a null id is sent as the text null.
		str = "" + responseCode;
		hr.putString("pay_fc_rcode", str);
		str = "" + productId;
		hr.putString("pay_fc_product_id", str);
		str = "" + googleOrderTime;
		hr.putString("pay_fc_google_order_time", str);
		str = "" + googleOrderToken;
		hr.putString("pay_fc_google_order_token", str);
		str = "" + googleOrderPayload;
		hr.putString("pay_fc_google_order_payload", str);
		str = "" + googleOrderId;
		hr.putString("pay_fc_google_order_id", str);
		str = "" + currentOrderId;
		hr.putString("pay_fc_server_order_id", str);
		str = "" + TID;
		hr.putString("pay_fc_transaction_id", str);
		hr.flush();			
	}

	/**
	 * Closes the current step and sends it at once, whatever reportPending holds.
	 */
	public void finishPay(boolean success, long v1, long v2, long v3, long v4, String errorDesc, String respDesc){
		recordResult(success, v1, v2, v3, v4, errorDesc, respDesc, true);
	}	
	
	/**
	 * Ignores the call unless a step from 1 to 100 is open and beginTime is positive. endTime
	 * becomes the current time and duration is counted from beginTime, for example begin 1000 and
	 * now 1250 give 250. When reportImmediately is false, the values wait for a later
	 * reportPayProcess.
	 */
	public void recordResult(boolean success, long v1, long v2, long v3, long v4, 
			String errorDesc, String respDesc, boolean reportImmediately){		
    	
    	if(step <= 0){
    		return;
    	}
    	
    	if(step >= 101){
    		return;
    	}
    	
    	if(beginTime <= 0){
    		return;
    	}
    	
    	endTime = System.currentTimeMillis();
    	duration = (endTime - beginTime);
    	
    	if(success){
    		errType = 1;
    	}else{
    		errType = 0;
    	}
    	
    	extraValue1 = v1;
    	extraValue2 = v2;
    	extraValue3 = v3;
    	extraValue4 = v4;
    	
    	// errDesc is replaced only when at least one text is non-empty, for example errorDesc x
    	// and no respDesc give an object with emsg x; with neither, the earlier errDesc stays.
    	JSONObject jobj = new JSONObject();
		if (errorDesc != null && !errorDesc.isEmpty()) {
			try {
				jobj.put("emsg", errorDesc);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (respDesc != null && !respDesc.isEmpty()) {
			try {
				jobj.put("rmsg", respDesc);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Iterator<String> keys = jobj.keys();
		if (keys != null && keys.hasNext()) {// 防止空json
			errDesc = jobj.toString();
		}

		if(reportImmediately){
			reportPayProcess();
			reset();
		}
	}

	/**
	 * Returns -1 with no session id, -2 when the product check fails, and 0 otherwise, including
	 * when logEnabled is false and nothing is sent. When enabled, it logs all fields, then builds
	 * two reports from the same state: one through chained string helpers and one with typed
	 * values.
	 */
	public final int reportPayProcess(){
    	if(TextUtils.isEmpty(sessionId))
    		return -1;
    	
    	// Steps 1, 10 and 11 pass even without a product; for example step 2 with an empty
    	// productId returns -2.
    	boolean onePage = step != 10 && step != 11 && step != 1 && TextUtils.isEmpty(productId);
    	if(onePage)
    		return -2;

    	if(!logEnabled)
    		return 0;
		
    	String operator = null;
		if(UserSession.instance.isLoggedIn()){
			operator = UserSession.instance.getUid();
		}
		
    	StringBuilder sb = new StringBuilder();
    	sb.append(" operator(" + operator + ")");
    	sb.append(" channel(" + channel + ")");
    	sb.append(" sessionid(" + sessionId + ")");
    	sb.append(" step(" + step + ")");
    	sb.append(" actidx(" + actionIndex + ")");
    	sb.append(" srctype(" + srcType + ")");
    	sb.append(" srcname(" + srcName + ")");
    	sb.append(" money(" + money + ")");
    	sb.append(" coins(" + coins + ")");
    	sb.append(" currency(" + currency + ")");
    	sb.append(" productid(" + productId + ")");
    	sb.append(" cpayid(" + cpayId + ")");
    	sb.append(" orderid(" + orderId + ")");
    	sb.append(" stransid(" + serverTransId + ")");
    	sb.append(" transid(" + transId + ")");
    	sb.append(" begintime(" + beginTime + ")");
    	sb.append(" endtime(" + endTime + ")");
    	sb.append(" duration(" + duration + ")");
    	sb.append(" errtype(" + errType + ")");
    	sb.append(" errdesc(" + errDesc + ")");
    	sb.append(" v1(" + extraValue1 + ")");
    	sb.append(" v2(" + extraValue2 + ")");
    	sb.append(" v3(" + extraValue3 + ")");
    	sb.append(" v4(" + extraValue4 + ")");
    	
    	// Successful steps, with errType 1, go to the message log; all others go to the debug log.
    	if(1 != errType){
    		AppUtils.logGpbDebug(sb.toString());
    	}else{
    		AppUtils.logGpbMessage(sb.toString());
    	}
		
		// The encoded text goes only into the second report, and the first gets the raw errDesc.
		// If encoding fails, the raw text is used; an empty errDesc reaches the second report as
		// the text null.
		String v_errDesc = null;
		if(!TextUtils.isEmpty(errDesc)) {
			try {
				v_errDesc = URLEncoder.encode(errDesc, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			if (v_errDesc == null) {
				v_errDesc = errDesc;
			}
		}
		
		// each helper call stores the pending value under its key and starts the next value
		HiveReport hr = new HiveReport("kewl_lm_payprocess");
		hr.setRemoteFlag(false);
		hr.setLocalFlag(false);
		hr.flushSync = false;
		String str = CommonStrings.concat(operator, "");
		// For example, this line stores the operator under pay_operator and starts the step value,
		// which the next line stores under pay_step.
		str = CommonStrings.appendInt(CommonStrings.putAndNewBuilder(hr, "pay_operator", str == null ? "" : str), step, "");
		str = CommonStrings.appendInt(CommonStrings.putAndNewBuilder(hr, "pay_step", str == null ? "" : str), actionIndex, "");
		str = CommonStrings.appendInt(CommonStrings.putAndNewBuilder(hr, "pay_actidx", str == null ? "" : str), srcType, "");
		str = CommonStrings.appendString(CommonStrings.putAndNewBuilder(hr, "pay_srctype", str == null ? "" : str), srcName, "");
		str = CommonStrings.appendString(CommonStrings.putAndNewBuilder(hr, "pay_srcname", str == null ? "" : str), money, "");
		str = CommonStrings.appendString(CommonStrings.putAndNewBuilder(hr, "pay_money", str == null ? "" : str), coins, "");
		str = CommonStrings.appendString(CommonStrings.putAndNewBuilder(hr, "pay_coins", str == null ? "" : str), currency, "");
		str = CommonStrings.appendString(CommonStrings.putAndNewBuilder(hr, "pay_currency", str == null ? "" : str), productId, "");
		str = CommonStrings.appendString(CommonStrings.putAndNewBuilder(hr, "pay_productid", str == null ? "" : str), sessionId, "");
		str = CommonStrings.appendString(CommonStrings.putAndNewBuilder(hr, "pay_sessionid", str == null ? "" : str), cpayId, "");
		str = CommonStrings.appendString(CommonStrings.putAndNewBuilder(hr, "pay_cpayid", str == null ? "" : str), orderId, "");
		str = CommonStrings.appendString(CommonStrings.putAndNewBuilder(hr, "pay_orderid", str == null ? "" : str), serverTransId, "");
		str = CommonStrings.appendString(CommonStrings.putAndNewBuilder(hr, "pay_stransid", str == null ? "" : str), transId, "");
		str = CommonStrings.appendLong(CommonStrings.putAndNewBuilder(hr, "pay_transid", str == null ? "" : str), beginTime, "");
		str = CommonStrings.appendLong(CommonStrings.putAndNewBuilder(hr, "pay_begintime", str == null ? "" : str), endTime, "");
		str = CommonStrings.appendLong(CommonStrings.putAndNewBuilder(hr, "pay_endtime", str == null ? "" : str), duration, "");
		str = CommonStrings.appendInt(CommonStrings.putAndNewBuilder(hr, "pay_duration", str == null ? "" : str), errType, "");
		str = CommonStrings.appendString(CommonStrings.putAndNewBuilder(hr, "pay_errtype", str == null ? "" : str), errDesc, "");
		str = CommonStrings.appendLong(CommonStrings.putAndNewBuilder(hr, "pay_errdesc", str == null ? "" : str), extraValue1, "");
		str = CommonStrings.appendLong(CommonStrings.putAndNewBuilder(hr, "pay_v1", str == null ? "" : str), extraValue2, "");
		str = CommonStrings.appendLong(CommonStrings.putAndNewBuilder(hr, "pay_v2", str == null ? "" : str), extraValue3, "");
		str = CommonStrings.appendLong(CommonStrings.putAndNewBuilder(hr, "pay_v3", str == null ? "" : str), extraValue4, "");
		// extraValue4 is the last chained value, so it is stored here because no helper call
		// follows it.
		hr.putString("pay_v4", str == null ? "" : str);
		// pay_root is stored directly, and channel starts the final value, which is stored under
		// pay_channel on the next line.
		str = CommonStrings.appendInt(CommonStrings.putAndNewBuilder(hr, "pay_root", rooted ? "1" : "0"), channel, "");
		hr.putString("pay_channel", str == null ? "" : str);
		hr.flush();

		// Second report from the same fields, with numbers stored as Integer and Long objects
		// instead of text.
		HiveReport lmhr = new HiveReport("lm_payprocess");
		lmhr.setRemoteFlag(false);
		lmhr.setLocalFlag(true);
		lmhr.flushSync = true;
		str = CommonStrings.concat(operator, "");
		lmhr.putString("pay_operator", str == null ? "" : str);
		lmhr.putString("pay_sessionid", sessionId == null ? "" : sessionId);
		lmhr.values.put("pay_step", Integer.valueOf(step));
		lmhr.values.put("pay_actidx", Integer.valueOf(actionIndex));
		lmhr.values.put("pay_srctype", Integer.valueOf(srcType));
		lmhr.putString("pay_srcname", srcName == null ? "" : srcName);
		lmhr.putString("pay_money", money == null ? "" : money);
		lmhr.putString("pay_coins", coins == null ? "" : coins);
		lmhr.putString("pay_currency", currency == null ? "" : currency);
		lmhr.putString("pay_productid", productId == null ? "" : productId);
		lmhr.putString("pay_cpayid", cpayId == null ? "" : cpayId);
		lmhr.putString("pay_orderid", orderId == null ? "" : orderId);
		lmhr.putString("pay_stransid", serverTransId == null ? "" : serverTransId);
		lmhr.putString("pay_transid", transId == null ? "" : transId);
		lmhr.values.put("pay_begintime", Long.valueOf(beginTime));
		lmhr.values.put("pay_endtime", Long.valueOf(endTime));
		lmhr.values.put("pay_duration", Long.valueOf(duration));
		lmhr.values.put("pay_errtype", Integer.valueOf(errType));
		str = "" + v_errDesc;
		lmhr.putString("pay_errdesc", str);
		lmhr.values.put("pay_v1", Long.valueOf(extraValue1));
		lmhr.values.put("pay_v2", Long.valueOf(extraValue2));
		lmhr.values.put("pay_v3", Long.valueOf(extraValue3));
		lmhr.values.put("pay_v4", Long.valueOf(extraValue4));
		lmhr.putString("pay_root", rooted ? "1" : "0");
		CommonStrings.storeChannel(channel, lmhr.values, "pay_channel", lmhr);
		
		// Same result as when logging is disabled.
		return 0;
	}
}
