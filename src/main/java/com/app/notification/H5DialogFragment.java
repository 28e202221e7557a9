/*
 * Shows a web page in a dialog and routes the page's JavaScript bridge calls to the hosting chat
 * fragment, listeners and callbacks. Callers set the url and mode flags through setters or the
 * configure and load methods, then show it with showSafely. onCreate reads superLuckyMode to pick
 * the style. onCreateView builds the title, close button, web view, bridge and share sub-fragment,
 * and loads the page. onStart and then onResume set the window's gravity and size for the chosen
 * mode. onDestroy tears down the web view and bridge and resets some flags.
 */
package com.app.notification;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.alertdialog.ManagedDialog;
import app.chat.listener.ChatRetryRunnable;
import app.config.AppNavigator;
import app.context.AppState;
import app.live.leaderboard.LeaderBoardMarker;
import base.live.room.core.leaderboard.StarUpdateCallback;
import app.log2.CommonStrings;
import app.navigation.JsBridge;
import app.navigation.AudioQueue;
import app.navigation.PlayerOptions;
import app.navigation.ServiceLocator;
import app.navigation.WebMarker;
import app.net.callback.ScreenUtils2;
import app.notification.H5DialogBackKeyListener;
import app.notification.H5DialogTouchListener;
import app.recharge.GoldRechargePayManager;
import app.recharge.RechargePayManager;
import app.recharge2.BasePayController;
import app.task.BackgroundExecutor;
import app.webview.WebViewListenerAdapter;
import app.game.match.listener.GameEventReporter;
import app.util.ToastUtils;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.view.RTLDialogFragment;
import com.app.view.RoundRectWebView;
import com.torrovex.video.chat.activity.ChatFraBase;
import com.torrovex.video.chat.activity.H5DialogListener;
import com.torrovex.video.chat.view.CaptureShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 Dialog 版本
 */
public class H5DialogFragment extends RTLDialogFragment {
	/**
	 * The bridge callbacks cast this to H5DialogListener and use its chatFra, so any non-null
	 * value must be of that type.
	 */
	public ChatListener hostListener;
	public FrameLayout webViewContainer;
	public RoundRectWebView webView;
	public Handler handler;
	public JsBridge jsCallback;
	public String url;
	public View rootView;
	public String title = "";
	public TextView titleText;
	public JsListener jsListener;
	public JSShareFragment shareFragment;
	public View touchMask;
	/**
	 * True from the moment handleShare opens the share gift bar until dismissShareIfShown closes
	 * it.
	 */
	public boolean sharePending = false;
	public boolean closeHidden = false;
	/**
	 * Starts true, so the title bar stays hidden unless setShowTitle(true) or
	 * setTitleHidden(false) is called before the view is created.
	 */
	public boolean titleHidden = true;
	public LeaderBoardMarker chatListener;
	/**
	 * 0 shows no bottom button, 1 shows bottomBtn with the feedback listener, and any other value
	 * also shows none.
	 */
	public int bottomButtonMode = 0;
	public ShareListener shareListener;
	/**
	 * Leaves the window size from onStart in place, stops anchor pages from opening, and makes the
	 * close button report a game event.
	 */
	public boolean compactMode = false;
	/**
	 * Read only when superLuckyMode is on; it then rounds just the first four radius entries.
	 */
	public boolean roundTopOnly;
	public boolean superLuckyMode = false;
	/**
	 * Only a config of type superlucky, in portrait and in superLucky mode, changes the window
	 * height.
	 */
	public DialogConfig dialogConfig;


	public boolean fullscreenMode = false;
	public View closeButton;
	/**
	 * Remembered so that onResume, which runs on each return to the foreground, adds the
	 * fullscreen close image only once per parent.
	 */
	private ImageView fullscreenCloseView;

	// Makes the root view and web view transparent once the page has loaded
	public boolean transparentBackground = false;
	public ResultCallback resultCallback;
	/** Told what the page asks the room to do (an action code and its argument). */
	public ResultListener resultListener;
	/** Told by the star page the user's new star count. */
	public StarUpdateCallback starUpdateCallback;
	public LoadListener loadListener;
	/**
	 * Applied after the fullscreen settings in onCreateView, so it overrides their non-cancelable
	 * dialog.
	 */
	public boolean cancelOnTouchOutside = false;

	/**
	 * Must run before onCreate, because the style is chosen there from superLuckyMode.
	 */
	public void configureForGame(String url, LeaderBoardMarker chatListener, boolean compact, JsListener listener) {
		this.chatListener = chatListener;
		this.jsListener = listener;
		this.transparentBackground = true;
		this.setSuperLucky(true);
		this.setUrl(url);
		this.setCompactMode(compact);
		this.setTitleHidden(true);
		this.setCloseHidden(true);
	}

	public H5DialogFragment(ChatListener hostListener) {
		this.hostListener = hostListener;
	}

	public void setJsListener(JsListener listener) {
		this.jsListener = listener;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Only stores the url; the page loads in onCreateView, so a later call does not reload a page
	 * already shown.
	 */
	public void setUrl(String url) {
		try {
			this.url = url;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@JavascriptInterface
	@TargetApi(19)
	private void initWebView() {
		this.webView = new RoundRectWebView(this.getContext());
		this.webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.webViewContainer.addView(this.webView);
		if (!this.isSuperLucky()) {
			float[] radii = new float[]{ScreenUtils2.dpToPx(12.0F), ScreenUtils2.dpToPx(12.0F), ScreenUtils2.dpToPx(12.0F), ScreenUtils2.dpToPx(12.0F), ScreenUtils2.dpToPx(12.0F), ScreenUtils2.dpToPx(12.0F), ScreenUtils2.dpToPx(12.0F), ScreenUtils2.dpToPx(12.0F)};
			this.webView.setRadiusArray(radii);
		} else if (this.roundTopOnly) {
			float[] radii = new float[]{ScreenUtils2.dpToPx(12.0F), ScreenUtils2.dpToPx(12.0F), ScreenUtils2.dpToPx(12.0F), ScreenUtils2.dpToPx(12.0F), 0.0F, 0.0F, 0.0F, 0.0F};
			this.webView.setRadiusArray(radii);
		}

		this.webView.requestFocus();
		AudioQueue navigator = ServiceLocator.getInstance().navigator;
		FragmentActivity activity = this.getActivity();
		RoundRectWebView view = this.webView;
		this.jsCallback = ((AppNavigator) navigator).createLiveWebHelper(activity, view);
		// If the navigator returns no helper, the page loads with no bridge, no page-finished
		// listener and no chrome client, so transparentBackground then has no effect.
		if (this.jsCallback != null) {
			this.jsCallback.setOnJSCallBack(new JsBridge.JsCallback() {
				@Override
				public void onFinished(String result) {
					// Delivers the page's finish result to the callback set by configureCallback
					// or loadWithAction.
					if (H5DialogFragment.this.resultCallback != null) {
						H5DialogFragment.this.resultCallback.onResult(result);
					}

				}

				@Override
				public void onTitleChanged(String value) {

				}

				@Override
				public void onPageClosed(String value) {
					// The dismissal is posted through BackgroundExecutor rather than run directly
					// inside the bridge callback.
					BackgroundExecutor.post(new Runnable() {
						@Override
						public void run() {
							H5DialogFragment.this.dismissSafely();
						}
					});
				}

				@Override
				public void onShowShareMenuItem(String value) {
					if (hostListener != null) {
						H5DialogListener listener = (H5DialogListener) hostListener;
						// Marks the chat fragment as having handled an H5 action before acting on
						// the share request.
						listener.chatFra.setH5Handled(true);
						// The page's cover opens the room's share panel as its image (watch and replay chats).
						if (listener.chatFra instanceof CaptureShareDialog.ShareListener) {
							((CaptureShareDialog.ShareListener) listener.chatFra).onShare(value);
						}
					}

				}

				@Override
				public void onGiftSent(String value) {
					if (hostListener != null) {
						H5DialogListener listener = (H5DialogListener) hostListener;
						listener.chatFra.setH5Handled(true);
						// Hands the value to a ChatRetryRunnable on the chat fragment's main
						// handler after 100ms.
						listener.chatFra.mainHandler.postDelayed(new ChatRetryRunnable(listener, value), 100L);
					}

				}

				@Override
				public void onSendGifts(final String name, final String value) {
					BackgroundExecutor.post(new Runnable() {
						@Override
						public void run() {
							// Both listeners get the same name and value; either may be null.
							if (jsListener != null) {
								jsListener.onJsCall(name, value);
							}
							if (resultListener != null) {
								resultListener.onResult(name, value);
							}

						}
					});
				}

				@Override
				public void onStarUpdated(String name, String value) {
					// The game listener and the star-page callback are told independently with the
					// same pair.
					if (chatListener != null) {
						chatListener.onStarUpdated(name, value);
					}
					if (starUpdateCallback != null) {
						starUpdateCallback.onStarUpdate(name, value);
					}

				}

				@Override
				public void onLetterPage(final String json) {
					BackgroundExecutor.post(new Runnable() {
						@Override
						public void run() {
							H5DialogFragment.this.handleShare(json);
						}
					});
				}

				@Override
				public void onFamilyEvent(String value) {
					ShareListener listener = shareListener;
				}

				@Override
				public void onFamilyAction(String value) {
					if (hostListener != null) {
						H5DialogListener listener = (H5DialogListener) hostListener;
						listener.chatFra.setH5Handled(true);
						RechargePayManager payManager = listener.chatFra.payManager;
						// Any earlier payment is cancelled and released before the gold recharge
						// manager replaces it, so only one pay flow is active at a time.
						if (payManager != null) {
							BasePayController controller = payManager.payMgr;
							if (controller != null) {
								controller.onCancel();
								payManager.payMgr = null;
							}
							listener.chatFra.payManager = null;
						}
						ChatFraBase chatFra = listener.chatFra;
						chatFra.payManager = new GoldRechargePayManager(chatFra.getActivity(), 1, "ChatFraBase-H5DialogFragment");
						RechargePayManager newPayManager = listener.chatFra.payManager;
						String videoId = listener.chatFra.videoId;
						String hostId = listener.chatFra.anchorUid;
						newPayManager.videoId = videoId;
						newPayManager.hostId = hostId;
						int rechargeType = 0;
						// The page's value is the recharge type. "3" gives 3, while an empty or
						// non-numeric value leaves 0.
						try {
							rechargeType = Integer.parseInt(value);
						} catch (Exception e) {
						}
						listener.chatFra.payManager.setRechargeType(rechargeType);
						listener.chatFra.payManager.startPay();
					}

				}

				@Override
				public void onBoZhuPage(final String uid) {
					if (TextUtils.isEmpty(uid)) {
						return;
					}

					// In compact mode the anchor page is never opened; an empty uid is ignored in
					// every mode.
					if (!compactMode) {
						BackgroundExecutor.post(new Runnable() {
							@Override
							public void run() {
								AudioQueue navigator = ServiceLocator.getInstance().navigator;
								((AppNavigator) navigator).openAnchorPage(H5DialogFragment.this.getActivity(), uid, null, 0, true, -1);
							}
						});
					}

				}
			});
			// Registered under "android", so the page reaches the bridge as window.android.
			webView.addJavascriptInterface(this.jsCallback, "android");
			webView.setListener(new WebViewListenerAdapter() {
                @Override
                public void onHideCustomView() {
                    dismissSafely();
                }

                @Override
                public void onPageFinished(WebView view, String pageUrl) {
                    super.onPageFinished(view, pageUrl);
                    // The page starts on the white background set in onCreateView; the page is
                    // made transparent only once it has finished loading.
                    if (transparentBackground && rootView != null && webView != null) {
                        rootView.setBackgroundColor(Color.TRANSPARENT);
                        webView.setBackgroundColor(Color.TRANSPARENT);
                    }

                }
            });
			webView.setWebChromeClient(

                    new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String pageUrl, String message, JsResult result) {
                    return super.onJsAlert(view, pageUrl, message, result);
                }
            });
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style must be set before the dialog exists, so setSuperLucky called after onCreate
		// does not change it.
		if (this.isSuperLucky()) {
			this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.popularDialog);
		} else {
			this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.christmasRewardDialog);
		}

		this.handler = new Handler();
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new ManagedDialog(this.getActivity(), this.getTheme());
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.dialog_h5, container, false);
		View titleView = this.rootView.findViewById(R.id.title);
		this.titleText = (TextView)this.rootView.findViewById(R.id.title_text);
		if (this.titleHidden) {
			titleView.setVisibility(View.GONE);
		}

		this.titleText.setText(this.title);
		// The back area is hidden here, so BackClickListener fires only if something makes the
		// area visible again.
		this.rootView.findViewById(R.id.left_area).setVisibility(View.GONE);
		this.rootView.findViewById(R.id.left_area).setOnClickListener(new BackClickListener(this));
		this.closeButton = this.rootView.findViewById(R.id.close_btn);
		this.closeButton.setOnClickListener(new CloseClickListener(this));
		if (this.closeHidden) {
			this.closeButton.setVisibility(View.GONE);
		}

		// With an empty url only the title and close button are set up. The web view, touch mask,
		// share fragment and key listener all stay null.
		if (!TextUtils.isEmpty(this.url)) {
			this.webViewContainer = (FrameLayout)this.rootView.findViewById(R.id.webViewContainer);
			this.initWebView();
			this.touchMask = this.rootView.findViewById(R.id.touch_mask);
			if (this.bottomButtonMode != 0) {
				switch (this.bottomButtonMode) {
				case 1:
					Button bottomButton = (Button)this.rootView.findViewById(R.id.bottomBtn);
					if (bottomButton != null) {
						bottomButton.setVisibility(View.VISIBLE);
						bottomButton.setOnClickListener(new FeedbackClickListener(this));
					}
					break;
				default:
					break;
				}
			}

			this.webView.loadUrl(this.url);
			// Set right after loadUrl so the page shows white until onPageFinished may make it
			// transparent.
			this.setWebBackgroundWhite();
			this.touchMask.setOnTouchListener(new H5DialogTouchListener(this));
			this.shareFragment = new JSShareFragment();
			Bundle arguments = new Bundle();
			arguments.putInt("big_or_small", 1);
			this.shareFragment.setArguments(arguments);
			// commitAllowingStateLoss does not throw when the activity state is already saved, but
			// the share fragment may then be missing after a restore.
			this.getChildFragmentManager().beginTransaction().replace(R.id.layout_share, this.shareFragment).commitAllowingStateLoss();
			if (this.getDialog() != null) {
				this.getDialog().setOnKeyListener(new H5DialogBackKeyListener(this));
				// Fullscreen mode blocks back-key and outside-touch cancelling, unless
				// cancelOnTouchOutside switches both back on just below.
				if (this.fullscreenMode) {
					this.getDialog().setCanceledOnTouchOutside(false);
					this.getDialog().setCancelable(false);
				}
				if (this.cancelOnTouchOutside) {
					this.getDialog().setCancelable(true);
					this.getDialog().setCanceledOnTouchOutside(true);
				}
			}
		}

		return this.rootView;
	}

	public boolean isSuperLucky() {
		return this.superLuckyMode;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The web view is detached from its parent before destroy is called, and the field is
		// nulled so later calls skip it.
		if (this.webView != null) {
			this.webView.removeAllViews();
			((ViewGroup)this.webView.getParent()).removeView(this.webView);
			this.webView.setTag(null);
			this.webView.clearHistory();
			this.webView.destroy();
			this.webView = null;
		}

		if (this.jsCallback != null) {
			this.jsCallback.setOnJSCallBack(null);
			this.jsCallback = null;
		}

		// Only these three flags are reset; title, close, fullscreen and url settings keep their
		// values on the instance.
		this.superLuckyMode = false;
		this.transparentBackground = false;
		this.compactMode = false;
		if (this.handler != null) {
			this.handler.removeCallbacksAndMessages(null);
		}

	}

	public boolean isShowing() {
		return this.getDialog() != null && this.getDialog().isShowing();
	}

	@Override
	public void onResume() {
		super.onResume();
		int orientation = AppState.application.getResources().getConfiguration().orientation;
		int height = ScreenUtils2.dpToPx(440.0F);
		// Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. The default height is 440dp in
		// portrait and drops to 240dp in landscape.
		if (orientation == 2) {
			height = ScreenUtils2.dpToPx(240.0F);
		}

		if (this.getDialog() != null) {
			if (this.isSuperLucky()) {
				// For example, a superlucky config in portrait gives 350dp, while the same config
				// in landscape gives 240dp.
				int dialogHeight = this.dialogConfig != null && this.dialogConfig.type == H5DialogFragment.H5TYPE.superlucky && orientation != 2
						? ScreenUtils2.dpToPx(350.0F) : height;
				this.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
			} else if (this.fullscreenMode) {
				this.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				this.getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent_background);
				if (this.rootView != null && this.rootView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
					FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams)this.rootView.getLayoutParams();
					rootParams.gravity = Gravity.CENTER;
					int horizontalMargin = ScreenUtils2.dpToPx(23.0F);
					int verticalMargin = ScreenUtils2.dpToPx(27.0F);
					rootParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
					// The close image goes into the root view's parent and is added again only
					// when that parent changed, for example after the view was rebuilt.
					if (this.rootView.getParent() != null && this.rootView.getParent() instanceof FrameLayout
							&& (this.fullscreenCloseView == null || this.fullscreenCloseView.getParent() != this.rootView.getParent())) {
						FrameLayout parent = (FrameLayout) this.rootView.getParent();
						ImageView closeView = new ImageView(this.getContext());
						closeView.setBackgroundResource(R.drawable.close_gray);
						FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ScreenUtils2.dpToPx(96.0F), ScreenUtils2.dpToPx(48.0F));
						closeParams.gravity = Gravity.END | Gravity.TOP;
						closeParams.setMargins(ScreenUtils2.dpToPx(2.0F), ScreenUtils2.dpToPx(6.0F), ScreenUtils2.dpToPx(2.0F), 0);
						parent.addView(closeView, closeParams);
						this.fullscreenCloseView = closeView;
						closeView.setOnClickListener(new FullscreenCloseClickListener(this));
					}
				}
			} else if (!this.compactMode) {
				// The default card is 288dp wide. Compact mode sets nothing here and keeps the
				// full-window size from onStart.
				this.getDialog().getWindow().setLayout(ScreenUtils2.dpToPx(288.0F), height);
			}
		}

		if (this.jsCallback != null) {
			// Runs on every resume, whenever the bridge exists.
			this.jsCallback.switchFontAndBack(null);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs before onResume, so these full-window attributes are the final size only
		// where onResume sets no layout of its own.
		if (this.getDialog() != null) {
			Window window = this.getDialog().getWindow();
			if (this.isSuperLucky()) {
				window.setGravity(Gravity.BOTTOM);
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			} else {
				window.setGravity(Gravity.CENTER);
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}

			window.getDecorView().setPaddingRelative(0, 0, 0, 0);
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
			attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
			window.setAttributes(attributes);
		}
	}

	public void setSuperLucky(boolean superLucky) {
		this.superLuckyMode = superLucky;
	}

	public void setRoundTopOnly(boolean roundTopOnly) {
		this.roundTopOnly = roundTopOnly;
	}

	/**
	 * Like configureForGame, it must come before onCreate for the superLucky style to apply.
	 */
	public void configureCallback(final String url, final ResultCallback callback) {
		this.resultCallback = callback;
		this.setSuperLucky(true);
		this.setUrl(url);
		this.setTitleHidden(true);
		this.setCloseHidden(true);
	}

	/**
	 * Opens the star page; star updates go to the callback, its actions to the listener. hostSide
	 * (host or group-live room) changes nothing here: the listener itself ignores hosts.
	 */
	public void loadStarPage(String url, StarUpdateCallback callback, boolean hostSide, ResultListener listener) {
		this.starUpdateCallback = callback;
		this.resultListener = listener;
		this.setUrl(url);
	}

	/** Opens a page whose finish result (a JSON action) goes to the handler. */
	public void loadWithAction(String url, ResultCallback callback) {
		this.resultCallback = callback;
		this.setUrl(url);
	}

	public void setResultListener(ResultListener listener) {
		this.resultListener = listener;
	}

	public void setLoadListener(LoadListener listener) {
		this.loadListener = listener;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullscreenMode = fullScreen;
	}

	public void setBackgroundTransparent(boolean transparent) {
		this.transparentBackground = transparent;
	}

	public void setShowTitle(boolean showTitle) {
		this.titleHidden = !showTitle;
	}

	public void setCancelOnTouchOutside(boolean cancel) {
		this.cancelOnTouchOutside = cancel;
	}

	public void setCloseHidden(boolean closeHidden) {
		this.closeHidden = closeHidden;
	}

	public void setTitleHidden(boolean titleHidden) {
		this.titleHidden = titleHidden;
	}

	public void setCompactMode(boolean compactMode) {
		this.compactMode = compactMode;
	}

	public void dismissSafely() {
		try {
			// The dialog is dismissed only while it is showing. An exception from dismiss, such as
			// the IllegalStateException after the activity state is saved, is printed and not
			// thrown.
			if (this.getDialog() != null && this.getDialog().isShowing()) {
				super.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void hideKeyboard() {
		try {
			// A missing dialog or window causes a NullPointerException, which the catch block
			// turns into a printed stack trace.
			InputMethodManager inputMethodManager = (InputMethodManager)AppState.application.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.getDialog().getWindow().getDecorView().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void handleShare(String json) {
		// For the match product, all four fields must be present as strings.
		// '{"url":"u","content":"c","image":"i"}' lacks "callback", so options stays null, and
		// onFeedAction is still called with null.
		if (CommonsSDK.isMatchProduct()) {
			PlayerOptions options = null;
			if (!TextUtils.isEmpty(json)) {
				try {
					PlayerOptions parsed = new PlayerOptions();
					JSONObject object = new JSONObject(json);
					// The fields are only required to be present; their values are not used
					object.getString("url");
					object.getString("content");
					object.getString("image");
					object.getString("callback");
					options = parsed;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			AudioQueue navigator = ServiceLocator.getInstance().navigator;
			FragmentActivity activity = this.getActivity();
			WebMarker marker = new WebMarker() {};
			((AppNavigator) navigator).onFeedAction(activity, options, marker);
		} else if (this.shareFragment.shareFromJson(json)) {
			this.shareFragment.toggleGiftBar(Boolean.valueOf(true));
			this.sharePending = true;
		}

	}

	public boolean dismissShareIfShown() {
		// Returns true when an open share bar was closed, so the caller knows the event was used.
		if (this.sharePending) {
			this.shareFragment.toggleGiftBar(Boolean.valueOf(false));
			this.sharePending = false;
			return true;
		} else {
			return false;
		}
	}

	public void setWebBackgroundWhite() {
		this.webView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
	}

	public void showSafely(FragmentManager fm, String tag) {
		CommonStrings.newBuilder("show()....isAdded = ").append(this.isAdded()).toString();
		// Does nothing when the fragment is already added or visible, fm is null or the dialog is
		// already showing. This guards against a second show of the same instance.
		if (!this.isAdded() && !this.isVisible()) {
			if (fm != null && (this.getDialog() == null || !this.getDialog().isShowing())) {
				try {
					// show after the activity state is saved throws IllegalStateException, which
					// is caught and printed.
					super.show(fm, tag);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}

			}
		}
	}

	public void setDialogConfig(H5DialogFragment.DialogConfig config) {
		this.dialogConfig = config;
	}

	public static enum H5TYPE {
		superlucky,
	}

	public interface JsListener {
		void onJsCall(String name, String value);
	}

	public interface ChatListener {
	}

	public interface ShareListener {
	}

	public interface ResultCallback {
		void onResult(String result);
	}

	public interface ResultListener {
		void onResult(String action, String extra);
	}

	/** Handed in by callers that want to hear about the page load; nothing calls it yet. */
	public interface LoadListener {
	}

	public static class DialogConfig {
		public H5TYPE type;
	}

	/**
	 * Hides the keyboard at once, then after 200ms goes back in the page history, or closes the
	 * dialog when there is no history.
	 */
	public static class BackClickListener implements View.OnClickListener {

		public final H5DialogFragment fragment;

		public BackClickListener(H5DialogFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			this.fragment.hideKeyboard();
			BackgroundExecutor.postDelayed(new Runnable() {
				@Override
				public void run() {
					WebView webView = fragment.webView;
					if (webView != null && webView.canGoBack()) {
						fragment.webView.goBack();
					} else {
						fragment.dismissSafely();
					}

				}
			}, 200L);
		}
	}

	public static class CloseClickListener implements View.OnClickListener {

		public final H5DialogFragment fragment;

		public CloseClickListener(H5DialogFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			// The dialog is closed first. In compact mode a game event then carries the url's
			// "gameid" query value, which is null if the parameter is absent. Parse errors are
			// swallowed.
			fragment.dismissSafely();
			if (fragment.compactMode) {
				try {
					Uri uri = Uri.parse(fragment.url);
					String gameId = uri.getQueryParameter("gameid");
					GameEventReporter.reportGameEvent((byte)8, 1, gameId);
				} catch (Exception e) {
					e.toString();
				}
			}

		}
	}

	public static class FeedbackClickListener implements View.OnClickListener {


		public FeedbackClickListener(H5DialogFragment fragment) {
		}

		@Override
		public void onClick(View view) {
			ToastUtils.showToast(view.getContext(), "Feedback not available, pls contact app developers!", 0);
		}
	}

	public static class FullscreenCloseClickListener implements View.OnClickListener {

		public final H5DialogFragment fragment;

		public FullscreenCloseClickListener(H5DialogFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			// Closes the dialog from the extra close image that onResume adds in fullscreen mode.
			fragment.dismissSafely();
		}
	}
}
