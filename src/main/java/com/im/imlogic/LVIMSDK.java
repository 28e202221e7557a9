package com.im.imlogic;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.im.configManager.LVConfigInfo;
import com.im.configManager.LVConfigManager;
import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;
import com.im.imhttp.IMHttpClient;
import com.im.imhttp.IMHttpHelper;
import com.im.imhttp.IMHttpRequest;
import com.im.imhttp.IMHttpResponse;
import com.im.imlogic.uploader.IMUploaderHelper;
import com.im.imlogic.utils.LvImLogs;
import com.im.imlogic.utils.SystemUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LVIMSDK 
{
    /**
	 * singleton mode
	 */
	public static LVIMSDK sharedInstance()
	{
		// Lazily creates the single instance. The second check inside the lock stops two threads
		// from both creating one.
		if( mInstance == null ){
			synchronized( LVIMSDK.class ){
				if( mInstance == null ){
					mInstance = new LVIMSDK();
				}
			}
		}
		return mInstance;
	}

	/**
	 * release 
	 */
	public void release()
	{
		// The network receiver is unregistered and the worker gets up to 1000 ms to stop. Then
		// logic and config are dropped, and most calls afterwards return their null-config or
		// null-logic codes.
		IMNetworkHelper.unregist( IMBaseHelper.getInstance().getApplication() );
		
		stop( 1000 );
		
		mLogic = null;
		mConfig = null;
		
		mInitializeState.set( 0 );
	}

	/**
	 * get a copy of the config object
	 * 
	 * @return (IMConfig) if failed return null
	 */
	public IMConfig getConfig()
	{
		// Returns the result of copy(), not the live config.
		return mConfig != null ? mConfig.copy() : null;
	}

	/**
	 * get sdk initialize application
	 * 
	 * @return if failed return null
	 */
	public Application getApplication()
	{
		return IMBaseHelper.getInstance().getApplication();
	}

	/**
	 * get app id (it's invoke after initialize success can be get)
	 * 
	 * @return if failed return null
	 */
	public String getAppID()
	{
		return IMBaseHelper.getInstance().getAppID();
	}

	/**
	 * get app KEY (it's invoke after initialize success can be get)
	 * 
	 * @return if failed return null
	 */
	public String getAppKEY()
	{
		// Returns null once the config is released, even if the helper still holds a key.
		if( mConfig == null ){
			return null;
		}
		return IMBaseHelper.getInstance().getAppKEY();
	}

	/**
	 * get current app user id (it's invoke after login success can be get)
	 * 
	 * @return if failed return null
	 */
	public String getUserID()
	{
		return mConfig != null ? mConfig.mAppUserID : null;
	}

	/**
	 * get device id (it's invoke after initialize success can be get)
	 * 
	 * @return (string) if failed return null
	 */
	public String getDeviceID()
	{
		return mConfig != null ? mConfig.mIMDeviceID : null;
	}

	/**
	 * get log file path
	 * 
	 * @return if failed return null
	 */
	public String getLogPath()
	{
		return IMBaseHelper.getInstance().getLogPath();
	}

    /**
     * get cache data base path
     *
     * @return if failed return null
     */
    public String getCacheDataBasePath()
    {
        return IMBaseHelper.getInstance().getCacheDataBasePath();
    }

	/**
	 * get cache media file path
	 *
	 * @param temp			: bool is not cache to data base
	 * @param fileType		: int media file type
	 * @param rid			: string media file record owner rid
	 * @param fid			: string media file id
	 * @param fileExt		: string media file extend
	 *
	 * @return media file full path
	 */
	public String getCacheMediaFileName( boolean temp, int fileType, String rid, String fid, String fileExt )
	{
		return IMBaseHelper.getInstance().getCacheMediaFileName( temp, fileType, rid, fid, fileExt );
	}

	/**
	 * constructor
	 */
	public LVIMSDK()
	{
		initConfig();
	}

	/**
	 * singleton mode
	 */
	public static volatile LVIMSDK mInstance = null;

	/**
	 * private initialize config
	 */
	private void initConfig()
	{
		mConfig = new IMConfig();
		mConfig.mIsDispatchThreadEnable = true;
		mConfig.mIsLogVisible = true;
		mConfig.mIsChatroomEnabled = true;
		mConfig.mIsPrivateEnabled = true;
		mConfig.mIsGroupEnabled = true;

		// These are the default debug and release bases. setHost replaces both with one value.
		setDebugReleaseHost("https://imapi-qa.im.example","https://imapi.im.example");
	}

	/**
	 * initialize state
	 */
	public AtomicInteger mInitializeState = new AtomicInteger( 0 );

	/**
	 * initialize sdk
	 *
	 * @param app	: initialize application
	 *
	 * @return	(int) if success return 0 else return nonzero defined error code
	 */
	public int initialize( Application app )
	{
		// These defaults apply only if setAppDeviceID or setAppXAID was not called first. They run
		// before the state check, so a rejected call still fills them.
		if( TextUtils.isEmpty( mConfig.mAppDeviceID  ) ){
			mConfig.mAppDeviceID  = SystemUtil.getAndroidIDstring(app);
		}
		
		if( TextUtils.isEmpty( mConfig.mAppXAID  ) ){
			mConfig.mAppXAID  = SystemUtil.getAndroidIDstring(app);
		}
		
		// Initialization moves the state from 0 to 1 to 2. A second call while the state is 1 or 2
		// returns -4. An empty app ID also returns -4. Every later failure puts the state back to
		// 0, so initialize can be retried.
		if( !mInitializeState.compareAndSet( 0, 1 ) ){
			return -4;
		}
		
		// The application is handed to the helper before the app ID and key are read back from it.
		IMBaseHelper.getInstance().setApplication( app );
		
		String appID  = IMBaseHelper.getInstance().getAppID();
		if( TextUtils.isEmpty( appID ) ){
			mInitializeState.set( 0 );
			return -4;
		}
		
		// The key depends on mIsDebugMode, so setDebugEnableState must be called before initialize
		// for it to take effect.
		String appKEY = IMBaseHelper.getInstance().setAppKey( mConfig.mIsDebugMode );
		if( TextUtils.isEmpty( appKEY ) ){
			mInitializeState.set( 0 );
			return -5;
		}
		
		synchronized( this ){
			// Example: app ID "A1" and XAID "x9" give the device ID "A1_x9".
			mConfig.mIMDeviceID  = appID + "_" + mConfig.mAppXAID;
		}
		
		IMHttpHelper.setApplication( app );
		
		IMCore.setCachePath( IMBaseHelper.getInstance().getCachePath() );
		IMCore.setLogState( mConfig.mIsLogVisible );
		
		if( 0 != IMCore.initialize( app, (ConnectivityManager) app.getSystemService( Context.CONNECTIVITY_SERVICE ) ) ){
			mInitializeState.set( 0 );
			return -10;
		}
	
		IMNetworkHelper.regist( IMBaseHelper.getInstance().getApplication() );
        IMCore.updateDevData( IMBaseHelper.getInstance().getDeviceType(), mConfig.mIMDeviceID );
        IMCore.updateAppData( appID, appKEY, ""+IMBaseHelper.getInstance().getAppVersionCode() );
		
		if( 0 != mLogic.initialize( mConfig ) ){
			mInitializeState.set( 0 );
			return -20;
		}
		
		// A state of 2 means fully initialized.
		mInitializeState.set( 2 );
		
		return 0;
	}

	/**
	 * IM logic
	 */
	public IMLogic mLogic = new IMLogic();

	/**
	 * config object
	 */
	public IMConfig mConfig = null;

	/**
	 * work thread state (0 : stopped, 1 : running, 2 : stopping)
	 */
	public AtomicInteger mWorkState = new AtomicInteger( 0 );

	/**
	 * is invoked login
	 */
	public AtomicBoolean mIsInvokedLogin = new AtomicBoolean(false);

	/**
	 * work thread
	 */
	public Thread mWorkThread = null;

	/**
	 * work loop: updates the network state and drives the logic handling
	 */
	public final Runnable mWorkRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// The 0 to 1 switch lets only one loop run even if the runnable is started twice.
			// stop() moves the state to 2, which ends the while loop below.
			if( !mWorkState.compareAndSet( 0, 1 ) ){
				return;
			}
			
			int networkState;
			
			// 进行临时文件的删除处理
			IMUploaderHelper.removeAllUploaderTempFiles();
			
			// 进行初始化网络状态
			long startTime = System.currentTimeMillis();
			// The network is polled for about 3000 ms before mLogic.handle() is first called, so
			// early flaps settle first. Because this is a do-while, at least one update always
			// runs.
			do{
				
				updateNetworkState(300);
				
			}while( Math.abs( System.currentTimeMillis() - startTime ) <= 3000 );
			
			while( 1 == mWorkState.get() ){
				
				networkState = updateNetworkState(1000);
				
				mLogic.handle( networkState );
			}
			
			mWorkState.compareAndSet( 1, 0 );
		}
	};

	public long mUpdateNetworkTime;
	public int mIsNetworkChangedState;  // 2 : change notified  3 : network type changed  4 : availability changed
	public boolean mLastNetworkAvailable;
	public int mLastNetworkType = 0;
	public int mLastWifiStrengths = 10000;
	public int mLastMobileStrengths = 10000;
	/**
	 * Runs once per work loop pass and returns a code that is passed straight to mLogic.handle():
	 * -1 means throttled with a change still pending, -2 means throttled with no usable network,
	 * -10 means a change was just seen, -20 means a change was acted on, and 0 means the network
	 * is steady and usable. A change is acted on only on the first full pass after it is seen, and
	 * only if nothing new changed in between. With updateTime 1000, a change seen at t is handled
	 * at about t+1000 or later.
	 */
	private int updateNetworkState(long updateTime)
	{
		// Math.abs keeps the throttle working if the wall clock jumps backwards. Inside the window
		// nothing is sent to IMCore and no state changes.
		if( Math.abs( System.currentTimeMillis() - mUpdateNetworkTime ) < updateTime ){
			if( 0 != mIsNetworkChangedState ){
				return -1;
			}
			if( mLastNetworkAvailable ){
				IMNetworkHelper.IMNetworkInfo networkInfo = IMNetworkHelper.getCurrentNetworkInfo( false );
				if( null != networkInfo && networkInfo.isAvailable() ){
					return 0;
				}
			}
			return -2;
		}
		
		mUpdateNetworkTime = System.currentTimeMillis();

		boolean changed = false;
		
		// The helper's change flag is read and reset in one call, so each OS notification is
		// counted once.
		if( 0L != IMNetworkHelper.getAndResetNetworkChangeState() ){
			mIsNetworkChangedState = 2;
			changed = true;
		}
		
		IMNetworkHelper.IMNetworkInfo networkInfo = IMNetworkHelper.getCurrentNetworkInfo( true );
       
        // Missing network info is treated as no network: type 0, unavailable, and strengths 10000,
        // which match the field defaults.
        if( null == networkInfo ){
        	networkInfo = new IMNetworkHelper.IMNetworkInfo();
        	networkInfo.type = 0;
        	networkInfo.available = false;
        	networkInfo.connected = false;
        	networkInfo.wifiStrengths = 10000;
        	networkInfo.mobileStrengths = 10000;
        }
        
        // A type change takes precedence over an availability change. Either one restarts the
        // debounce, even if a change is already pending.
        if( mLastNetworkType != networkInfo.type ){
        	mIsNetworkChangedState = 3;
        	changed = true;
        }else if( mLastNetworkAvailable != networkInfo.isAvailable() ){
        	mIsNetworkChangedState = 4;
        	changed = true;
        }
        
        mLastNetworkType = networkInfo.type;
        mLastNetworkAvailable = networkInfo.isAvailable();
        mLastWifiStrengths = networkInfo.wifiStrengths;
        mLastMobileStrengths = networkInfo.mobileStrengths;
        
        if( changed ){
        	// Loss of the network reaches the core at once. Regaining it is only reported once the
        	// change has settled, on the next pass.
        	if (!mLastNetworkAvailable) {
        		IMCore.updateNetData(mLastNetworkType, mLastNetworkAvailable, mLastWifiStrengths, mLastMobileStrengths, false);
			}
        	mUpdateNetworkTime = System.currentTimeMillis();
        	return -10;
        }
        if( 0 != mIsNetworkChangedState ){
        	mIsNetworkChangedState = 0;

			// The order depends on availability. If the network is gone, the core learns it before
			// the disconnect. If it is usable, the core learns it only after the old connection is
			// dropped.
			if (!mLastNetworkAvailable) {
				IMCore.updateNetData(mLastNetworkType, mLastNetworkAvailable, mLastWifiStrengths, mLastMobileStrengths, true);
			}
        	mLogic.disconnect( false );
        	
        	if (mLastNetworkAvailable) {
				IMCore.updateNetData(mLastNetworkType, mLastNetworkAvailable, mLastWifiStrengths, mLastMobileStrengths, true);
			}

        	mLogic.onNetworkStateChanged( mLastNetworkType, mLastNetworkAvailable, mLastWifiStrengths, mLastMobileStrengths );
        	mUpdateNetworkTime = System.currentTimeMillis();
        	return -20;
        }
		IMCore.updateNetData(mLastNetworkType, mLastNetworkAvailable, mLastWifiStrengths, mLastMobileStrengths, false);
		mUpdateNetworkTime = System.currentTimeMillis();

		return 0;
	}

	/**
	 * IM connected state
	 */
	public boolean mIsIMConnected = false;

	/**
	 * show a short toast on the main thread
	 */
	private void showToast( final Application app, final String text )
	{
		if( app == null ){
			return;
		}
		if( TextUtils.isEmpty( text ) ){
			return;
		}
		// Toasts are posted to the main looper so they can be shown from the work thread. A null
		// app or empty text is ignored.
		new Handler( Looper.getMainLooper() ).post( new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText( app.getApplicationContext(), text, Toast.LENGTH_SHORT ).show();
			}
		} );
	}

	/**
	 * async start worker thread
	 *
	 * @return (int) if failed return nonzero defined error code
	 */
	public int start()
	{
		// Creation is done under the lock so two callers cannot start two work threads. Returns -1
		// with no config, -2 with no logic, and -3 while a thread object exists.
		synchronized( this )
		{
			if( mConfig == null ){
				return -1;
			}
			
			if( mLogic == null ){
				return -2;
			}
			
			if( mWorkThread != null ){
				return -3;
			}
			
			mWorkThread = new Thread( mWorkRunnable );
            mWorkThread.setName("IM_WORK_THREAD");
			mWorkThread.start();
		}
		
		// The dispatcher is started outside the lock, and only when enabled in the config.
		if( mConfig.mIsDispatchThreadEnable )
        {
			IMMessageDispatcher.getInstance().start();
		}
		
		return 0;
	}

	/**
	 * stop worker thread
	 * * description: first async worker, second async dispatcher thread
	 */
	public int stop( int waitTimeout )
	{
		synchronized( this )
		{
			if( mWorkThread == null ){
				return 0;
			}
			
			// compareAndSet(0, 0) only tests whether the state is 0.
			if( mWorkState.compareAndSet( 0, 0 ) ){
				return 0;
			}
			
			// Only a running loop (state 1) is asked to stop. A loop already stopping (state 2)
			// returns 0 at once.
			if( mWorkState.compareAndSet( 1, 2 ) == false ){
				return 0;
			}
		}
		
		if( mWorkThread != null )
		{
			final long startTime = System.currentTimeMillis();
			// Polls every 100 ms until the loop reports 0 or waitTimeout ms pass. A timeout of
			// 1000 gives about ten polls.
			do{
				if( Math.abs( System.currentTimeMillis() - startTime ) > waitTimeout ){
					break;
				}
				try {
					Thread.sleep( 100 );
				} catch (InterruptedException e) {
					e.printStackTrace();
				}catch (Exception exce){
					exce.printStackTrace();
				}catch (Throwable throwa){
					throwa.printStackTrace();
				}
			}while( mWorkState.get() != 0 );
		}
		
		// The dispatcher gets its own waitTimeout after the worker, so stop can take about twice
		// waitTimeout in total.
		IMMessageDispatcher.getInstance().stop( waitTimeout );
		if( mWorkState.get() != 0 )
		{
			if( mWorkThread != null ){
				return -1;
			}
		}
		mWorkThread = null;
		
		return 0;
	}

	/**
	 * config host
     * @param ipUrl
     */
	public void setHost(String ipUrl ){

		setDebugReleaseHost(ipUrl,ipUrl);
	}

	// ipurl1 : debug host, ipurl2 : release host
	private void setDebugReleaseHost(String ipurl1, String ipurl2){
		mConfig.mIMQueryConfigURL = ipurl2 + "/api/rest/login";

		mConfig.mIMQueryConfigURL_DEBUG = ipurl1 + "/api/rest/login";

		mConfig.mIMQueryUnReadMessageURL = ipurl2 + "/chat/rest/getunreadmsgs";

		mConfig.mIMQueryUnReadMessageURL_DEBUG = ipurl1 + "/chat/rest/getunreadmsgs";

		mConfig.mIMQueryUploadTokenURL = ipurl2 + "/api/rest/getuploadtoken";

		mConfig.mIMQueryUploadTokenURL_DEBUG = ipurl1 + "/api/rest/getuploadtoken";

		mConfig.mIMQuerySessionListURL = ipurl2 + "/chat/rest/getsessions";

		mConfig.mIMQuerySessionListURL_DEBUG = ipurl1 + "/chat/rest/getsessions";

		mConfig.mIMQuerySessionMessageURL = ipurl2 + "/chat/rest/getsessionmsgs";

		mConfig.mIMQuerySessionMessageURL_DEBUG = ipurl1 + "/chat/rest/getsessionmsgs";
	}

	/**
	 * @deprecated 方法已废弃
	 * set cm appid and appkey. 此方法已经过时，请尽快转至 {@link #initWithAppId(Application, String, String)}
     * @param app
	 * @param appID
	 * @param appKEY
     */
	@Deprecated
	public void setIMAppIDKey(Application app, String appID, String appKEY) {
		setIMAppIDKeyAndInitialize(app, appID, appKEY);
	}

	/** Returns the result of initialize. */
	private int setIMAppIDKeyAndInitialize(Application app, String appID, String appKEY) {
		// The same key is passed for both key arguments.
		IMBaseHelper.getInstance().setIMAppIDKey(appID,appKEY,appKEY);
		//从此处进行初始化
		return initialize(app);
	}

	/**
	 * 通过CM的appid和key初始化SDK
	 * @param application
	 * @param assetsTxtPath
	 * @param assertTxtName
	 * @return 初始化结果：succ: return 0, fail: return != 0.
	 */
    public int initWithAppId(Application application, String assetsTxtPath, String assertTxtName){
		if(application == null) {
			LvImLogs.e(this, "app参数不能为null");
			return -1;
		}
		LVConfigInfo lvConfigInfo = LVConfigManager.loadLocalConfig(assetsTxtPath, assertTxtName);

        if(lvConfigInfo == null || lvConfigInfo.im == null || TextUtils.isEmpty(lvConfigInfo.im.app_id)){
			LvImLogs.e(this, "解析配置文件错误");
			return -2;
		}
		LvImLogs.d(this, "lvConfigInfo.im.app_id  = " + lvConfigInfo.im.app_id
		        + "  url = " + lvConfigInfo.im.url);

        // initialize runs before this host replaces the default URLs, and its result is returned.
        int errorCode = setIMAppIDKeyAndInitialize(application, lvConfigInfo.im.app_id, lvConfigInfo.im.app_key);
        setHost(lvConfigInfo.im.url);
		return errorCode;
	}

	/**
	 * login
	 *
	 * @param uid			: login userid
	 * @param ucountry		: login user country
	 *
	 * @return (int) if failed return nonzero defined error code
	 */
	public int login( String uid, String ucountry )
	{
		// Returns -1 for an empty uid. The country falls back to the default locale and returns -3
		// if that is empty too.
		if( TextUtils.isEmpty( uid ) ){
			return -1;
		}
		
		if( TextUtils.isEmpty( ucountry ) ){
			ucountry = Locale.getDefault().getCountry();
		}
		
		if( TextUtils.isEmpty( ucountry ) ){
			return -3;
		}
		
		if( mConfig == null ){
			return -4;
		}
		
		if( mLogic == null ){
			return -5;
		}
		
		synchronized( this ){
			// Returns -6 while an earlier login has not been logged out. A failing onUserLogin
			// leaves the flag set, so another login needs logout first.
			if( !mIsInvokedLogin.compareAndSet(false, true) )
				return -6;
			
			mConfig.mAppUserID  = uid;
			mConfig.mAppUserCountry = ucountry;
		}
		
		// The dispatcher learns the user before the logic does.
		IMMessageDispatcher.getInstance().onUserLogin( uid );
		
		int errorCode = mLogic.onUserLogin( uid, false, ucountry );
		if( errorCode != 0 ){
			// Logic errors are scaled by 10. Example: 3 becomes 30.
			return errorCode *10;
		}

		return 0;
	}

	/**
	 * logout
	 *
	 * @param waitTimeout	: wait timeout interval
	 *
	 * @return (int) if failed return nonzero defined error code
	 */
	public int logout( long waitTimeout )
	{
		int errorCode = 0;

		synchronized( this ){
			// Clearing the flag first makes repeated logout calls return 0 without doing anything.
			if( !mIsInvokedLogin.compareAndSet(true, false) )
				return 0;
		}
		
		if( mLogic == null ){
			return 0;
		}
		
		IMMessageDispatcher.getInstance().onUserLogout();
		
		errorCode = mLogic.onUserLogout( waitTimeout );
		
		synchronized( this )
		{
			// The user ID is cleared only after the logic logout has returned. A result of 0 stays
			// 0 after scaling.
			if( mConfig != null )  mConfig.mAppUserID  = null;
			return errorCode *10;
		}
	}

	/**
	 * get current room state
	 *
	 * @return (IMRoomState) if failed return null
	 */
	public IMRoomState getCurrentRoomState()
	{
		return mLogic == null ? null : mLogic.getCurrentRoomState();
	}

	/**
	 * 进入聊天室
	 *
	 * @param rid				: join chat room id
	 * @param userData                : handle object
	 * @param listener			: callback listener
	 * @return 1. if nil rid return -1
	 */
	public int joinChatRoom( String rid, Object userData, IMBridger.IMSendMessageListener listener )
	{
		// The guard order fixes the codes: -1 empty rid, -2 missing or invalid config, -3 no
		// logic, -4 no thread, -5 worker not in state 1. A logic failure is logged with uid and
		// rid and returned unscaled.
		if( rid == null || rid.isEmpty() )
			return -1;
		if( mConfig == null || mConfig.invalid() )
			return -2;
		if( mLogic == null )
			return -3;
		if( mWorkThread == null )
			return -4;
		if( 1 != mWorkState.get() )
			return -5;

		int errorCode = mLogic.joinChatroom(rid, userData, listener);
		if( errorCode != 0 )
		{
			IMCore.writeLogContent( true, "IM_JOIN_CHATROOM_INVOKE_FAILED(" + errorCode +
					") UID(" + getUserID() + ") RID(" + rid + ")" );
			return errorCode;
		}
		
		return 0;
	}

	/**
	 * 离开聊天室
	 *
	 * @param rid				: leave chat room id
	 * @param userData                : handle object
	 * @param listener			: callback listener
	 * @return 1. if nil rid return -1
	 */
	public int leaveChatRoom( String rid, Object userData, IMBridger.IMSendMessageListener listener )
	{
		if( rid == null || rid.isEmpty() )
			return -1;
		if( mConfig == null || mConfig.invalid() )
			return -2;
		if( mLogic == null )
			return -3;
		if( mWorkThread == null )
			return -4;
		if( 1 != mWorkState.get() )
			return -5;

		int errorCode = mLogic.leaveChatroom(rid, userData, listener);
		if( errorCode != 0 )
		{
			IMCore.writeLogContent( true, "IM_LEAVE_CHATROOM_INVOKE_FAILED(" + errorCode +
					") UID(" + getUserID() + ") RID(" + rid + ")" );
			return errorCode;
		}
		
		return 0;
	}

	/**
	 * 创建聊天室
	 *
	 * @param rid				: join chat room id
	 * @param userData                : handle object
	 * @param listener			: callback listener
	 *
	 * @return 1. if nil rid return -1
	 */
	public int createChatRoom( String rid, Object userData, IMBridger.IMSendMessageListener listener )
	{
		if( rid == null || rid.isEmpty() )
			return -1;
		if( mConfig == null || mConfig.invalid() )
			return -2;
		if( mLogic == null )
			return -3;
		if( mWorkThread == null )
			return -4;
		if( 1 != mWorkState.get() )
			return -5;

		int errorCode = mLogic.createChatroom( rid, userData, listener);
		if( errorCode != 0 )
		{
			IMCore.writeLogContent( true, "IM_CREATE_CHATROOM_INVOKE_FAILED(" + errorCode +
					") UID(" + getUserID() + ") RID(" + rid + ")" );
			return errorCode;
		}
		
		return 0;
	}

	/**
	 * 发送聊天室消息
	 *
	 * @param msg				: chat room msg content
	 * @param userData                : handle object
	 * @param listener			: callback listener
	 *
	 * @return (int) if failed return nonzero defined error code
	 */
	public int sendMessage( IMMsg msg, Object userData, IMBridger.IMSendMessageListener listener )
	{
		if( msg == null ){
			return -1;
		}
		
		if( mConfig == null || mConfig.invalid() ){
			return -2;
		}
		
		if( mLogic == null ){
			return -3;
		}
		
		if( mWorkThread == null ){
			return -4;
		}
		
		if( 1 != mWorkState.get() ){
			return -5;
		}
		
		// The failure log records the command, subtype, message type, sender and receiver before
		// returning the unscaled code.
		int errorCode = mLogic.sendMessage(msg, userData, listener);
		
		if( errorCode != 0 ){
			IMCore.writeLogContent( true, "IM_SEND_CHATROOM_MESSAGE_INVOKE_FAILED(" + msg.cmdType + "," + 
					msg.subType + "," + msg.getMsgType() + ") FROM(" + msg.fromID + ") TO(" + msg.toID + ") ECODE(" + errorCode + ")" );
			return errorCode;
		}
		
		return 0;
	}

	/**
	 * 发送 Http 消息
	 *
	 * @param url				: http request url
	 * @param method			: http request method
	 * @param params			: http request params
	 * @param header			: http request header
	 * @param timeout			: http request timeout
	 * @param retry				: http request retry
	 * @param userData                : handle object
	 * @param listener			: callback listener
	 *
	 * @return (int) if failed return nonzero defined error code
	 */
	public int sendHttpMessage( String url, String method, Map<String, String> params, Map<String, String> header, int timeout, int retry, Object userData, IMBridger.IMSendMessageListener listener ){
		
		if( mLogic == null ){
			return -1;
		}
		
		if( mWorkThread == null ){
			return -2;
		}
		
		if( 1 != mWorkState.get() ){
			return -3;
		}
		
		// A known client IP is required before anything else is built. It also fills the Clientip
		// header below.
		String clientip = IMCore.getClientIP();
		
		if( TextUtils.isEmpty( clientip ) ){
			return -4;
		}

		URL url_object = null;
		
		try {
			
			url_object = new URL( url );
			
		} catch (MalformedURLException e) {
			
			e.printStackTrace();
			
		}catch (Exception e) {
			
			e.printStackTrace();
		}
		
		if( null == url_object ){
			return -10;
		}

		// Only the path is forwarded. Scheme, host, port and query are dropped, and an empty path
		// becomes "/".
		String urlpath = url_object.getPath();
		
		if( TextUtils.isEmpty( urlpath ) ){
			url = "/";
		}else{
			url = urlpath;
		}
		
		JSONObject _params = new JSONObject();
		String[] _params_array = null;
		String _params_query = url_object.getQuery();
		
		// Query pairs become params. Example: "a=1&b=x%20y&c" gives {"a":"1","b":"x y","c":""}. A
		// bare "=", "=v" or an empty pair such as the one in "a&&b" has an empty key and returns
		// -12. For "k=a=b", the value "a=b" is kept.
		if( null != _params_query && _params_query.length() > 0 ){
			
			_params_array = _params_query.split( "&" );
			
			if( null != _params_array && _params_array.length > 0 ){
				
				for( int index = 0; index < _params_array.length; index ++ ) {
					
					String _params_element = _params_array[index];
					
					String[] _params_key_value = _params_element.split( "=", 2 );
					
					if( null == _params_key_value[0] || _params_key_value[0].length() <= 0 ){
						return -12;
					}
					
					try {
						
						if( 1 == _params_key_value.length ){
							
							_params.put( _params_key_value[0] , "" );
							
						}else{
							
							if( TextUtils.isEmpty( _params_key_value[1] ) ){
								_params.put( _params_key_value[0] , "" );
								continue;
							}
							
							String _param_value = URLDecoder.decode( _params_key_value[1], "UTF-8"); 
							
							_params.put( _params_key_value[0] , _param_value );
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						return -13;
					} catch (Exception e) {
						e.printStackTrace();
						return -14;
					}
				}
			}
		}
		
		// Entries from params are put after the query pairs, so they replace any query key with
		// the same name.
		if( null != params && params.size() > 0 ){
			
			for( Map.Entry<String, String> entry : params.entrySet() ){
				try {
					
					_params.put( entry.getKey() , entry.getValue() );
					
				} catch (JSONException e) {
					e.printStackTrace();
					return -20;
				} catch (Exception e) {
					e.printStackTrace();
					return -21;
				}
			}
		}

		JSONObject _headers = new JSONObject();
		
		if( null != header && header.size() > 0 ){
			
			for( Map.Entry<String, String> entry : header.entrySet() ){
				try {
					
					_headers.put( entry.getKey() , entry.getValue() );
					
				} catch (JSONException e) {
					e.printStackTrace();
					return -30;
				} catch (Exception e) {
					e.printStackTrace();
					return -31;
				}
			}
		}
		
		// Clientip is always written last and replaces any caller header with that name.
		try {
			
			if( TextUtils.isEmpty( clientip ) ){
				_headers.put( "Clientip" , "" );
			}else{
				_headers.put( "Clientip" , clientip );
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.getStackTrace();
		}
		
		// Both maps are nested as JSON strings, not objects. Example:
		// {"params":"{\"a\":\"1\"}","header":"{\"Clientip\":\"...\"}"}.
		JSONObject _param = new JSONObject();
		
		try {
			
			_param.put( "params" , _params.toString() );
			_param.put( "header" , _headers.toString() );
			
		} catch (JSONException e) {
			e.printStackTrace();
			return -40;
		} catch (Exception e) {
			
			e.printStackTrace();
			return -41;
		}
		
		// The code from mLogic is returned as it is, not offset.
		return mLogic.sendHttpMessage( url, method, _param.toString(), timeout, retry, userData, listener );
	}

	/**
	 * 设置消息监听回调
	 *
	 * @param listener		: callback listener
	 */
	public void setEventListener( IMBridger.IMModuleEventListener listener )
	{
		IMBridger.setEventListener( listener );
	}

	/**
	 * 设置上报监听回调
	 *
	 * @param listener		: callback listener
	 */
	public void setReportListener( IMBridger.IMReportListener listener ) { IMBridger.setReportListener( listener ); }

	/**
	 * 设置聊天室消息监听回调
	 *
	 * @param listener		: callback listener
	 */
	public void setChatroomReceiveMessageListener( IMBridger.IMReceiveMessageListener listener ) {
		IMBridger.setChatroomReceiveMessageListener( listener );
	}

	/**
	 * 设置全局消息监听回调
	 *
	 * @param listener		: callback listener
	 */
	public void setGlobalReceiveMessageListener( IMBridger.IMReceiveMessageListener listener ) {
		IMBridger.setGlobalReceiveMessageListener( listener );
	}

	/**
	 * 设置上传日志监听回调
	 *
	 * @param listener		: callback listener
	 */
	public void setUploadLogFilterListener( IMBridger.IMUploadLogFilterListener listener )
	{
		IMBridger.setUploadLogFilterListener( listener );
	}

	/**
	 * 获取当前是否已经鉴权，以及是否可用
	 *
	 * @return (boolean) if success return true else return false
	 */
	public boolean isAuthed()
	{
		return mLogic != null ? mLogic.isAuthed() : false;
	}

	/**
	 * 设置聊天室功能已开启/关闭
	 * * description: 默认已开启
	 *
	 * @param enable		: enable config state
	 */
	public void setChatroomEnableState( boolean enable )
	{
		if( mConfig != null )
        {
			// Changing a feature flag also forces core logging on, whatever the log visibility
			// setting. Only setLogVisibleState turns it off.
			mConfig.mIsChatroomEnabled = enable;
			IMCore.writeLogContent( true, "IM_CHATROOM_ENABLE_STATE_CHANGED(" + enable + ")" );
			IMCore.setLogState( true );
		}
	}

	/**
	 * 获取聊天室功能是否已开启
	 *
	 * @return (boolean) if true return enable config state else return false
	 */
	public boolean isChatroomEnabled()
	{
		return mConfig != null? mConfig.mIsChatroomEnabled : false;
	}

	/**
	 * 设置私聊功能已开启/关闭
	 * * description: 默认已开启
	 *
	 * @param enable		: enable config state
	 */
	public void setPrivateEnableState( boolean enable )
	{
		if( mConfig != null )
        {
            mConfig.mIsPrivateEnabled = enable;
            IMCore.writeLogContent( true, "IM_PRIVATE_ENABLE_STATE_CHANGED(" + enable + ")" );
            IMCore.setLogState( true );
        }
	}

	/**
	 * 获取私聊功能是否已开启
	 *
	 * @return (boolean) if true return enable config state else return false
	 */
	public boolean isPrivateEnabled()
	{
		return mConfig != null? mConfig.mIsPrivateEnabled : false;
	}

	/**
	 * 设置群聊功能已开启/关闭
	 * * description: 默认已开启
	 *
	 * @param enable		: enable config state
	 */
	public void setGroupEnableState( boolean enable )
	{
		if( mConfig != null )
        {
			mConfig.mIsGroupEnabled = enable;
			IMCore.writeLogContent( true, "IM_GROUP_ENABLE_STATE_CHANGED(" + enable + ")" );
			IMCore.setLogState( true );
		}
	}

	/**
	 * 获取群聊功能是否已开启
	 *
	 * @return (boolean) if true return enable config state else return false
	 */
	public boolean isGroupEnabled()
	{
		return mConfig != null? mConfig.mIsGroupEnabled : false;
	}

	/**
	 * 设置是否debug模式
	 * @param enable
	 */
	public void setDebugEnableState( boolean enable){
        if( mConfig != null ){
            mConfig.mIsDebugMode = enable;
            IMCore.setLogState( true );
            IMCore.writeLogContent( true, "IM_DEBUG_ENABLE_STATE_CHANGED(" + enable + ")" );
        }
    }

	/**
	 * 获取是否debug模式
	 * @return
	 */
	public boolean isDebugMode() {
        return mConfig != null ? mConfig.mIsDebugMode : false;
    }

	/**
	 * 设置日志是否可见
	 *
	 * @param visible		: log visible state
	 */
	public void setLogVisibleState( boolean visible ){
		if( mConfig != null ){
			mConfig.mIsLogVisible = visible;
			// This is the only setter that can turn core logging off. It also gates LvImLogs.
			IMCore.setLogState( visible );
			LvImLogs.willLog = visible;
		}
	}

	/**
	 * 设置设备ID
	 *
	 * @param deviceID		: app device id
	 */
	public void setAppDeviceID( String deviceID ){
		mConfig.mAppDeviceID = deviceID;
	}

	/**
	 * 设置XAID
	 *
	 * @param xaid			: app xaid
	 */
	public void setAppXAID( String xaid ){
		mConfig.mAppXAID = xaid;
	}

	/**
	 * 获取当前 app 用户是否已登录成功
	 *
	 * @return (boolean) if true return current app user login success config state else return false
	 */
	public boolean isAppUserLoginSucceed()
	{
		return mConfig != null ? mConfig.isAppUserLoginSuccessed() : false;
	}

	/**
	 * 获取当前 app 用户是否已连接成功
	 *
	 * @return (boolean) if true return current app user connect success config state else return false
	 */
	public boolean isConnected()
	{
		return mLogic != null ? mLogic.isConnected() : false;
	}

	/**
	 * 查询私聊历史消息
	 *
	 * @param chatID			: chat id
	 * @param timetag			: timetag
	 * @param pageSize			: pageSize
	 * @param isOrderByAsc		: timetag order by asc
	 * @param retMessageArray	: return message object array
	 *
	 * @return (int) if failed return nonzero defined error code
	 */
	public int queryLocalPrivateHistoryMessage( String chatID, long timetag, int pageSize, boolean isOrderByAsc, List<IMMsg> retMessageArray )
	{
		int errorCode = 0;
		
		if( TextUtils.isEmpty(chatID) ){
			return -1;
		}
		
		if( null == retMessageArray ){
			return -2;
		}
		
		if( mConfig == null || mConfig.invalid() ){
			return -3;
		}
		
		if( mLogic == null ){
			return -4;
		}
		
		if( mWorkThread == null ){
			return -5;
		}
		
		if( 1 != mWorkState.get() ){
			return -6;
		}
		
		String uid = getUserID();
		
		if( TextUtils.isEmpty( uid ) ){
			return -7;
		}
		
		// Type 3 is used here and 2 in the group query. Negative DB results are shifted by
		// -1000000, so -2 becomes -1000002. Zero or positive results are returned unchanged.
		errorCode = IMDB.queryLocalHistoryMessage( 3, uid, chatID, timetag, pageSize, isOrderByAsc, retMessageArray );
		
		if( errorCode < 0 ){
			return errorCode - 1000000;
		}
		
		return errorCode;
	}

	/**
	 * 查询群聊历史消息
	 *
	 * @param chatID			: chat id
	 * @param timetag			: timetag
	 * @param pageSize			: pageSize
	 * @param isOrderByAsc		: timetag order by asc
	 * @param retMessageArray	: return message object array
	 *
	 * @return (int) if failed return nonzero defined error code
	 */
	public int queryLocalGroupHistoryMessage( String chatID, long timetag, int pageSize, boolean isOrderByAsc, List<IMMsg> retMessageArray )
	{
		int errorCode = 0;
		
		if( TextUtils.isEmpty(chatID) ){
			return -1;
		}
		
		if( null == retMessageArray ){
			return -2;
		}
		
		if( mConfig == null || mConfig.invalid() ){
			return -3;
		}
		
		if( mLogic == null ){
			return -4;
		}
		
		if( mWorkThread == null ){
			return -5;
		}
		
		if( 1 != mWorkState.get() ){
			return -6;
		}
		
		String uid = getUserID();
		
		if( TextUtils.isEmpty( uid ) ){
			return -7;
		}
		
		errorCode = IMDB.queryLocalHistoryMessage( 2, uid, chatID, timetag, pageSize, isOrderByAsc, retMessageArray );
		
		if( errorCode < 0 ){
			
			return errorCode - 1000000;
		}
		
		return errorCode;
	}

	/**
	 * 删除私聊历史消息
	 *
	 * @param receiverID		: 对方的ID
	 *
	 * @return (int) if failed return nonzero defined error code
	 */
	public int deleteLocalPrivateHistoryMessage( String receiverID  )
	{
		int errorCode = 0;
		
		if( TextUtils.isEmpty( receiverID ) ){
			return -1;
		}
		
		if( mConfig == null || mConfig.invalid() ){
			return -2;
		}
		
		if( mLogic == null ){
			return -3;
		}
		
		if( mWorkThread == null ){
			return -4;
		}
		
		if( 1 != mWorkState.get() ){
			return -5;
		}
		
		String uid = getUserID();
		
		if( TextUtils.isEmpty( uid ) ){
			return -6;
		}
		
		errorCode = IMDB.deleteLocalHistoryMessage( 3, uid, receiverID );
		if( errorCode < 0 ){
			return errorCode - 1000000;
		}
		return errorCode;
	}

	/**
	 * 删除群聊历史消息
	 *
	 * @param roomID		: 房间ID
	 *
	 * @return (int) if failed return nonzero defined error code
	 */
	public int deleteLocalGroupHistoryMessage(String roomID  )
	{
		int errorCode = 0;

		if( TextUtils.isEmpty( roomID ) ){
			return -1;
		}

		if( mConfig == null || mConfig.invalid() ){
			return -2;
		}

		if( mLogic == null ){
			return -3;
		}

		if( mWorkThread == null ){
			return -4;
		}

		if( 1 != mWorkState.get() ){
			return -5;
		}

		String uid = getUserID();

		if( TextUtils.isEmpty( uid ) ){
			return -6;
		}

		errorCode = IMDB.deleteLocalHistoryMessage( 2, uid, roomID );
		if( errorCode < 0 ){
			return errorCode - 1000000;
		}
		return errorCode;
	}

	/**
	 * 查询远端会话列表
	 *
	 * @return (int) if failed return nonzero defined error code
	 */
	public int queryRemoteSessionList( int page, int pageSize, IMBridger.IMQueryRemoteSessionListListener listener ) {

		int errorCode = 0;

		if(mConfig == null || mConfig.invalid()){

			return -2;
		}

		if( mLogic == null ){
			return -3;
		}

		if(mWorkThread == null ){

			return -4;
		}

		// The worker must be running (state 1), not stopping.
		if(1 != mWorkState.get()){

			return -5;
		}

		String uid = getUserID();

		if( TextUtils.isEmpty( uid ) ){
			return -6;
		}

		// Also requires the core to be authenticated, and returns -7 if it is not.
		if (!IMCore.isAuthed()) {
			return -7;
		}


        errorCode = IMBaseHelper.getInstance().querySessionList(page, pageSize, new IMBridger.IMQuerySessionListListener() {

            @Override
            public void onIMQuerySessionListCallback(int code, int runNumber, int httpStatus, JSONObject jsonObject) {
                // Success needs code 0, runNumber 200 and httpStatus 200. A missing body gives
                // -4001, a missing "data" gives -4002, and a missing "msgs" gives -4003.
                // Non-object entries in msgs are skipped.
                if(code == 0 && 200 == runNumber && 200 == httpStatus){

                    if(jsonObject == null) {

                        listener.onIMQueryRemoteSessionListCallback(-4001, runNumber, httpStatus, null);
                        return;
                    }

                    JSONObject jsonData1 = jsonObject.optJSONObject("data");

                    if(jsonData1 == null) {

                        listener.onIMQueryRemoteSessionListCallback(-4002, runNumber, httpStatus, null);
                        return;
                    }

                    JSONArray msgArray = jsonData1.optJSONArray("msgs");

                    if(msgArray == null) {
                        listener.onIMQueryRemoteSessionListCallback(-4003, runNumber, httpStatus, null);
                        return;
                    }

                    ArrayList<IMMsg> imMsgArrayList = new ArrayList<>();

                    for (int index = 0; index < msgArray.length(); index++) {

                        JSONObject msgObject = msgArray.optJSONObject(index);

                        if(msgObject == null) {
                            continue;
                        }
                        IMMsg msg = IMMsg.fromJsonObject(msgObject);
                        imMsgArrayList.add(msg);

                    }

                    listener.onIMQueryRemoteSessionListCallback(code, runNumber, httpStatus, imMsgArrayList);

                }else{

                    listener.onIMQueryRemoteSessionListCallback(code, runNumber, httpStatus, null);
                }

            }
        });

		// Helper errors are shifted by -10000. Example: -1 becomes -10001.
		if( errorCode != 0 )
		{
			return errorCode - 10000;
		}

		return 0;
	}

	/**
	 * 查询远端会话消息
	 *
	 * @param sessionId			: 聊天会话id
	 * @param timeTag			: time tag
	 * @param startIndex			: start index
	 * @param order     			: 排序
	 * @param listener			: callback listener
	 *
	 * @return (int) if failed return nonzero defined error code
	 */
	public int queryRemoteSessionMessage(final String sessionId, long timeTag, long startIndex, int order, final IMBridger.IMQueryRemoteSessionMessageListener listener ) {
		int errorCode = 0;

		if(TextUtils.isEmpty(sessionId)){
			return -1;
		}

		if(mConfig == null || mConfig.invalid()){

			return -2;
		}

		if( mLogic == null ){
			return -3;
		}

		if(mWorkThread == null ){

			return -4;
		}

		if(1 != mWorkState.get()){

			return -5;
		}

		String uid = getUserID();

		if( TextUtils.isEmpty( uid ) ){
			return -6;
		}

		if (!IMCore.isAuthed()) {
			return -7;
		}

		// Results reach the listener with the same callback name and the same -4001, -4002 and
		// -4003 codes as the session list query.
		errorCode = IMBaseHelper.getInstance().querySessionMessage(sessionId, timeTag, startIndex, order, new IMBridger.IMQuerySessionMessageListener() {
			@Override
			public void onIMQuerySessionMessageCallback(int code, int runNumber, int httpStatus, JSONObject jsonObject) {
				if(code == 0 && 200 == runNumber && 200 == httpStatus){

					if(jsonObject == null) {

						listener.onIMQueryRemoteSessionListCallback(-4001, runNumber, httpStatus, null);
						return;
					}

					JSONObject jsonData1 = jsonObject.optJSONObject("data");

					if(jsonData1 == null) {

						listener.onIMQueryRemoteSessionListCallback(-4002, runNumber, httpStatus, null);
						return;
					}

					JSONArray msgArray = jsonData1.optJSONArray("msgs");

					if(msgArray == null) {
						listener.onIMQueryRemoteSessionListCallback(-4003, runNumber, httpStatus, null);
						return;
					}

					ArrayList<IMMsg> imMsgArrayList = new ArrayList<>();

					for (int index = 0; index < msgArray.length(); index++) {

						JSONObject msgObject = msgArray.optJSONObject(index);

						if(msgObject == null) {
							continue;
						}
						IMMsg msg = IMMsg.fromJsonObject(msgObject);
						imMsgArrayList.add(msg);

					}

					listener.onIMQueryRemoteSessionListCallback(code, runNumber, httpStatus, imMsgArrayList);

				}else{

					listener.onIMQueryRemoteSessionListCallback(code, runNumber, httpStatus, null);
				}

			}
		});

		if(errorCode != 0){

			return errorCode - 10000;
		}

		return 0;
	}

	/**
	 * 查询session最新消息
	 * @param sessionId			: session id
	 * @param startTime			: 时间
	 * @param position			: 独立的消息id
	 * @param order				: 排序顺序
	 * @param listener			: 回调
     */
	public int querySessionMessage(String sessionId, long startTime, long position, int order, IMBridger.IMQuerySessionMessageListener listener) {

        return IMBaseHelper.getInstance().querySessionMessage(sessionId, startTime, position, order, listener);

	}

	/**
	 * 设置未读消息的总数
     * @param unReadMsgTotal
     */
	public void setUnReadMsgNumber(int unReadMsgTotal) {

		mLogic.mUnReadMsgTotal = unReadMsgTotal;

	}

	/**
	 * 判断是否使用 Http 发送消息
	 * @return
     */
	public static int isHttpMessageEnabled(){

		// Returns 0 when the config forbids HTTP messages or no client IP is known. Otherwise it
		// returns the config state value unchanged.
		int state = IMCore.isHttpMessageEnabled();

		if(state == 0){
			// 配置不允许，直接返回不可以
			return 0;
		}

		//状态不为0就需要判断IP地址是否可用
		String clientIP = IMCore.getClientIP();
		if(android.text.TextUtils.isEmpty(clientIP)){
			// IP 地址不可用,返回不可以使用 Http 发送消息
			return 0;
		}
		// 都满足，返回配置状态
		return state;
	}

	/**
	 * 请求获取debug的token
	 */
	public void requestDebugToken(final RequestDebugTokenListener listener) {
		// Outside debug mode the failure is reported synchronously on the caller's thread. The
		// request itself runs on a new thread.
		if (!this.mConfig.mIsDebugMode) {
			listener.onFailed(new Exception("此方法获取token只可用于调试模式"));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {

				IMHttpHelper.easyGET(String.format("https://imapi-qa.im.example/api/rest/getIMTestToken?appId=%s&userId=%s", getAppID(), getUserID()), null, new IMHttpClient.CMHttpEventListener() {
					@Override
					public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {
						listener.onFailed(new Exception(response.mErrorMsg));
					}

					@Override
					public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response) {
						try {
							JSONObject jsonObj = new JSONObject(response.getStringContent());
							// optString returns "" when "data" is missing, so an empty token can
							// arrive through onSucceed.
							listener.onSucceed(jsonObj.optString("data"));
						} catch (Exception e) {
							listener.onFailed(e);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 获取token回调
	 */
	public interface RequestDebugTokenListener {
		/**
		 * 获取token成功
		 */
		void onSucceed(String token);
		/**
		 * 获取token失败
		 */
		void onFailed(Exception e);
	}

	/**
	 * 设置用户自定义的IMToken
	 * @param userName
	 * @param userToken
	 */
	public void setIMToken(String userName, String userToken){
		IMCore.setIMToken(userName, userToken);
	}
}
