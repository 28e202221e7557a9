/*
 * Base fragment that gives pages a main-thread handler for posted work, a lazily created loading
 * view, toast helpers routed to BaseActivity, and page timing through PageStats. onCreate creates
 * the stats object, and the first global layout after onViewCreated records the render end.
 * recordNetRequestEnd records the network end, and a report goes out once the required marks are
 * present. Subclasses customise behaviour by overriding hooks such as getPageName,
 * shouldRecordStartup, shouldCancelHttpOnDestroy and the getTask methods. onDestroy clears the
 * handler and can cancel queued HTTP requests tagged with getRequestTag.
 */
package com.app.user.fra;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.util.ThreadHandlers;
import base.app.core.page.PageCheckTask;
import app.login.loading.LoadingView;
import app.config.ActivityCallback;
import app.config.PageStats;
import base.app.host.Utils;
import app.network.ResponseContext;
import app.live.uplive.InitPresenter;
import app.log2.CommonStrings;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livecommon.R;
import com.app.network.NetworkLiveData;

public class  BaseFra extends Fragment implements ActivityCallback {
    public boolean userVisible;

	public String getThreadName(){
	    return CommonStrings.newBuilder(" thread = ").append(Thread.currentThread().getName()).toString();
	}
	
	/**
	 * Hides the LoadingView but keeps it, so a later showLoading reuses the same instance.
	 */
	public final void cancelLoading(){
	    if (loadingDialog != null) {
            loadingDialog.hide();
        }
	}
	
    public InitPresenter taskQueue;

    /**
     * Collects the subclass's task hooks into a fresh InitPresenter keyed 1 to 4, in the order
     * taskTwo, taskOne, taskFour, taskThree. A hook that returns null leaves its key absent.
     */
    public void setupTasks() {
        taskQueue = new InitPresenter();

        Runnable taskTwo = getTaskTwo();
        if (taskTwo != null) {
            taskQueue.tasks.put(1, taskTwo);
        }

        Runnable taskOne = getTaskOne();
        if (taskOne != null) {
            taskQueue.tasks.put(2, taskOne);
        }

        Runnable taskFour = getTaskFour();
        if (taskFour != null) {
            taskQueue.tasks.put(3, taskFour);
        }

        Runnable taskThree = getTaskThree();
        if (taskThree != null) {
            taskQueue.tasks.put(4, taskThree);
        }
    }

    /**
     * The default task hooks return null, so the queue stays empty unless a subclass overrides
     * them.
     */
    public Runnable getTaskThree() {
        return null;
    }

    public Runnable getTaskFour() {
        return null;
    }

    public Runnable getTaskOne() {
        return null;
    }

    public Runnable getTaskTwo() {
        return null;
    }

	public Activity activity;
	public Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    this.activity = activity;
        // Two chained 5000 ms delays run PageCheckTask about 10 seconds after attach.
        // hasScheduledCheck stops a second attach from queueing another, and onDestroy's
        // removeCallbacksAndMessages drops the timers if they are still pending.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasScheduledCheck) {
                    mainHandler.postDelayed(new PageCheckTask(BaseFra.this), 5000);
                    hasScheduledCheck = true;
                }
            }
        }, 5000);
	}

	public boolean isActivityAlive() {
		return activity != null && isAdded() && !activity.isFinishing() && !activity.isDestroyed();
	}

	/**
	 * Unlike isActivityAlive, a null activity counts as not finishing, and a BaseActivity is
	 * judged by isActivityDestroyed rather than isFinishing.
	 */
	public boolean isActivityFinishing() {
	    if (activity != null) {
	        if (activity instanceof BaseActivity) {
	            return ((BaseActivity) activity).isActivityDestroyed();
	        } else {
	            return activity.isFinishing();
	        }
            
        } else {
            return false;
        }
	}

	/**
	 * True only when the CommonsSDK product check matches.
	 */
	public boolean isSdkReady() {
	    if (CommonsSDK.isMatchProduct()) {
	        return true;
	    }
        return false;
    }

	public boolean isUserVisible() {
		return userVisible;
	}

	/**
	 * Marks the network request start on the page stats; a null pageStats does nothing.
	 */
	public void finishTrace() {
	    if (pageStats != null) {
	        pageStats.markNetRequestStart();
        }
	}

	/**
	 * Stores the network end time. When both marks are needed, the report fires from this method
	 * or from recordStartupEnd, whichever of the two runs last.
	 */
	public void recordNetRequestEnd() {
	    if (pageStats != null && !pageStats.reported) {
	        pageStats.netRequestEndTime = System.currentTimeMillis();
	        String message = pageStats.pageName + " netRequestEndTime : " + pageStats.netRequestEndTime;
	        // report only once the startup end has been recorded
	        if (pageStats.renderEndTime > 0L) {
	            pageStats.report();
	        }
	    }
	}

	/**
	 * Only the first call counts, because ended is set here. When shouldRecordStartup returns
	 * false the report goes out at once; when it returns true the report waits for the network.
	 * Example: with layout at 300 ms and network end at 800 ms, this call only stores the render
	 * time, and recordNetRequestEnd at 800 ms sees renderEndTime above 0 and reports.
	 */
	public void recordStartupEnd() {
	    if (pageStats != null) {
	        boolean waitForNetRequest = shouldRecordStartup();
	        if (!pageStats.reported && !pageStats.ended) {
	            pageStats.ended = true;
	            pageStats.renderEndTime = System.currentTimeMillis();
	            String message = pageStats.pageName + " startupEndTime : " + pageStats.renderEndTime;
	            if (!waitForNetRequest || waitForNetRequest && pageStats.isNetRequestDone()) {
	                pageStats.report();
	            }
	        }
	    }
	}

	/**
	 * The default of false means startup is reported on the first layout without waiting for any
	 * network request.
	 */
	public boolean shouldRecordStartup() {
		return false;
	}

	public PageStats pageStats;
	public LoadingView loadingDialog;

	/**
	 * Toasts are shown only through a BaseActivity host that is not finishing; otherwise the
	 * message is dropped.
	 */
	public void showToast(String message) {
		if (!isActivityFinishing() && getActivity() instanceof BaseActivity) {
		    BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.showToast(message);
        }
	}

    public void showToastRes(int resId) {
        if (!isActivityFinishing() && getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.showToastRes(resId);
        }
    }
	
	public void finish() {
	}

	public boolean shouldCancelHttpOnDestroy() {
	    return false;
	}
	
	public boolean hasScheduledCheck = false;
	/** When set, a page keeps its adapter's cache after it is destroyed. */
	public boolean keepCache;

	@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built on each onCreate from the subclass's simple class name and getPageName, whose
		// default is an empty string.
		pageStats = new PageStats(getClass().getSimpleName(), getPageName(), false);
		isMetaUser = CommonsSDK.isCheezProduct();
	}
	
	public void postOnMain(Runnable r) {
		mainHandler.post(r);
	}

	public void postDelayedOnMain(Runnable r, long timeMs) {
		mainHandler.postDelayed(r, timeMs);
	}
	
	public View rootView;
	public long timestamp;
	public boolean isMetaUser;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userVisible = isVisibleToUser;
		if (isVisibleToUser){
            Utils.applyVisibilityRecursive((ViewGroup) rootView, View.VISIBLE);
        } else {
        	Utils.applyVisibilityRecursive((ViewGroup) rootView, View.INVISIBLE);
        }
	}


    @Override 
	public void onDestroy() {
		super.onDestroy();
		// Removing every callback with a null token cancels all pending posts, the page-check
		// timers included, so none run after the fragment is gone.
		mainHandler.removeCallbacksAndMessages(null);
		if (shouldCancelHttpOnDestroy()) {
		    // The cancel runs on the IO handler and is keyed by the same tag getRequestTag gives
		    // this instance.
		    ThreadHandlers.postIo(new Runnable() {
		        @Override
		        public void run() {
		            String message = BaseFra.this.getRequestTag() + " CancelHttpMsgWhenPageDestroy";
		            HttpManager.getInstance().cancelInQueue(BaseFra.this.getRequestTag());
		        }
		    });
		}
	}
	
    /**
     * Class name plus identity hash, for example "HomeFra_12345", so two instances of one page
     * class get different tags.
     */
    public String getRequestTag() {
        return getClass().getSimpleName() + "_" + hashCode();
    }

	public boolean isAutoLoadEnabled() {
		return true;
	}
	
	@Override
	@CallSuper
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (view != null) {
            try {
                // The listener removes itself on its first callback, so only the first completed
                // layout is taken as the render end.
                ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        recordStartupEnd();
                    }
                };
                view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

    public boolean isViewAttached(View view) {
        return view != null && view.getWindowToken() != null;
    }

	/**
	 * Creates the LoadingView lazily once an activity is present and then reuses it. If the view
	 * is already shown its text is not changed, and with no activity nothing is shown.
	 */
	public final void showLoading() {
		if (loadingDialog == null && getActivity() != null) {
			loadingDialog = new LoadingView(getActivity());
		}
		if (loadingDialog != null && !loadingDialog.shown) {
			loadingDialog.setState(1, R.string.photostrim_tag_str_loading);
		}
	}

    /** The default loading view, as showLoading. */
    public final void showLoading2() {
        showLoading();
    }

    public final void showLoadingRes(int resId) {
        if (loadingDialog == null && getActivity() != null) {
            loadingDialog = new LoadingView(getActivity());
        }
        if (loadingDialog != null && !loadingDialog.shown) {
           loadingDialog.setState(1, resId);
        }
    }

	public String getPageName() {
	    return "";
    }
	
	/**
	 * Observes with this fragment as lifecycle owner, so the observer stops receiving updates once
	 * the fragment is destroyed.
	 */
	public NetworkLiveData<ResponseContext> observeNetwork(Observer<ResponseContext> observer) {
	    NetworkLiveData<ResponseContext> responseLiveData = new NetworkLiveData<>();
	    responseLiveData.observe(this, observer);
	    return responseLiveData;
	}

}
