/*
 * Shows a chat-room bonus result and lets the user move from it to a paged list of coin records or
 * to an in-dialog web page. setBonusData stores the bonus, room data and winner flag, and
 * refreshBonus fills the views; that only works after onCreate has bound them. onClick routes
 * every tap: the record button inflates the record list on first use and requests page 1, the link
 * and winner texts open web pages through openPage, and the send and close buttons dismiss. The
 * web panel is built lazily by initThirdView. webShown records whether the panel slid in from the
 * record list, so that the back button slides it out again instead of flipping.
 */
package com.torrovex.video.chat.bonus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alertdialog.ManagedDialog;
import app.api.UserSession;
import app.bonus.dialog.listeners.CoinRecordRequest;
import app.bonus.dialog.listeners.ReceiveTaskCallback;
import app.bonus.dialog.listeners.ReceiveTaskFadeInListener;
import app.bonus.dialog.listeners.ReceiveTaskFadeOutListener;
import app.bonus.dialog.listeners.ReceiveTaskScrollListener;
import app.bonus.dialog.listeners.ReceiveTaskSwapListener;
import app.chatroom.BonusInfo;
import app.chatroom.ChatroomData;
import app.config.AppNavigator;
import app.config.AppUtils;
import app.config.FlipAnimation;
import app.log2.CommonStrings;
import app.navigation.JsBridge;
import app.navigation.ServiceLocator;
import app.navigation.AudioQueue;
import app.recharge2.ParamEncoder;
import app.webview.WebViewListenerAdapter;

import com.app.common.http.HttpManager;
import com.app.common.webview.LiveWebView;
import com.app.imageloader.AsyncCircleImageView;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.app.view.ServerImageView;
import com.torrovex.video.chat.activity.BonusReceiveListener;
import com.torrovex.video.chat.msgcontent.BonusMsgContent;

import de.greenrobot.event.EventBus;

public class BonusReceiveTaskDialog extends ManagedDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    public Context context;
    public ChatroomData detail;
    public int totalCoins;
    /**
     * Starts at 1. refreshBonus sets it to statTypeOpened (2) for bonus type 1 and to
     * statTypeExpired (3) for types 0 and 3. It is passed as the last argument to
     * ParamEncoder.encode when the link text is tapped.
     */
    public int statType = 1;
    public int resultCoins;
    public String anchorName;
    public String avatarUrl;
    public String linkUrl;
    public String resultUrl;
    public int currentNum;
    public int totalNum;
    public boolean isLuckyWinner;
    /**
     * Set true when slideInView starts and false by SlideOutListener when the slide-out ends.
     * onClick uses it to pick between sliding the web panel out and flipping back.
     */
    public boolean webShown = false;
    public int statTypeOpened = 2;
    public int statTypeExpired = 3;
    public JsBridge jsBridge;
    public BonusInfo bonusInfo;
    public Handler handler;

    public String vuid;
    public String videoId;
    public ResultCallback resultCallback;
    /**
     * Page index sent with each CoinRecordRequest. It is reset to 1 each time the record button
     * opens the list.
     */
    public int pageNum = 1;
    public String sourceTag;
    /**
     * Set by requestRecords before a request is sent. While it is true, requestRecords returns
     * without sending, so only one record request is in flight at a time.
     */
    public boolean requesting;
    public boolean pending;

    /**
     * Empty marker type. onClick casts the stored instance to BonusReceiveListener before calling
     * it, so any object stored in resultCallback must also implement that interface or the send
     * button throws ClassCastException.
     */
    public interface ResultCallback {
    }

    /**
     * Posted on the default EventBus 50 ms after the send button dismisses the dialog, but only
     * when no resultCallback is set and the user is not the lucky winner.
     */
    public class RefreshEvent {
    }

    /**
     * The handler obtained here runs every 50 ms delayed post in onClick and recordItemListener.
     */
    public BonusReceiveTaskDialog(Context context) {
        super(context, R.style.TransparentBgDialog);
        this.context = context;
        handler = AppUtils.getMainHandler(context);
    }

    /**
     * Binds the web panel's views, wires its back and close buttons, sets the title from the page
     * type, hides the progress bar once a page finishes, and loads the url. Callers invoke it only
     * while webRoot is null, so the binding happens once per dialog after webRoot is found.
     */
    @JavascriptInterface
    @TargetApi(19)
    private void initThirdView(String url, int type) {
        webRoot = (FrameLayout) findViewById(R.id.bonus_web_root);
        webBackButton = findViewById(R.id.bonus_web_back);
        webCloseButton = findViewById(R.id.bonus_web_close);
        titleText = (TextView) findViewById(R.id.bonus_title_txt);
        webBackButton.setOnClickListener(this);
        webCloseButton.setOnClickListener(this);

        bonusWebView = (LiveWebView) findViewById(R.id.bonus_web);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.bonus_progress);

        bonusWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // createLiveWebHelper needs an Activity. With any other context, no JavaScript interface
        // named "android" is attached to the web view.
        if (context instanceof Activity) {
            AudioQueue factory = ServiceLocator.getInstance().navigator;
            Activity activity = (Activity) context;
            jsBridge = ((AppNavigator) factory).createLiveWebHelper(activity, bonusWebView);
            bonusWebView.addJavascriptInterface(jsBridge, "android");
        }
        // type is compared with typeRecord (1), typeHistory (3) and typeProgress (2). Any other
        // value leaves the title text unchanged.
        if (type == typeRecord) {
            titleText.setText(R.string.bonus_name_record_title);
        } else if (type == typeHistory) {
            titleText.setText(R.string.rank_box_grab_history_dialog_title);
        } else if (type == typeProgress) {
            titleText.setText(R.string.bonus_new_task_progress);
        }

        bonusWebView.setListener(new WebViewListenerAdapter() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if(progressBar != null) progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap icon) {
                super.onPageStarted(webView, url, icon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        bonusWebView.loadUrl(url);
    }

    /**
     * Animates a fraction from 0 to 1 over 400 ms. The view moves right by its own width and fades
     * out, while recordView slides from minus that width back to 0. For a width of 600 at fraction
     * 0.5, the view sits at x=300 with alpha 0.5 and recordView at x=-300. recordView must already
     * be inflated. SlideOutListener takes over when the animation ends.
     */
    public void slideOutView(final View view) {
        final int distance = view.getWidth();

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                       @Override
                                       public void onAnimationUpdate(ValueAnimator animation) {
                                           float partition = (float) animation.getAnimatedValue();
                                           view.setTranslationX((partition) * distance);
                                           view.setAlpha(1f - partition);
                                           recordView.setTranslationX((-1) * (1f - partition) * distance);
                                       }
                                   }
        );

        animator.addListener(new SlideOutListener(this, view, distance));
        animator.start();
    }

    /**
     * The reverse of slideOutView, using rootView's width as the distance and a fraction from 1 to
     * 0. For a width of 600 at fraction 0.25, the view sits at x=150 with alpha 0.75 and
     * recordView at x=-450. At the end, the view rests at 0 and the record list is pushed fully
     * off to the left.
     */
    public void slideInView(final View view) {
        final int distance = rootView.getWidth();

        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                       @Override
                                       public void onAnimationUpdate(ValueAnimator animation) {
                                           float partition = (float) animation.getAnimatedValue();
                                           view.setTranslationX((partition) * distance);
                                           view.setAlpha(1f - partition);

                                           recordView.setTranslationX((-1) * (1f - partition) * distance);

                                       }
                                   }
        );

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The view is made visible at the start so it is drawn while it slides in. Setting
                // webShown here makes the next web back tap slide it out rather than flip.
                view.setVisibility(View.VISIBLE);
                webShown = true;
            }
        });
        animator.start();
    }


    public View rootView;
    public View taskRoot;

    /**
     * Null until the first record-button tap inflates recordStub. slideInView and slideOutView
     * dereference it.
     */
    public View recordView;
    public ImageView recordButton;
    public ImageView closeButton;

    public LinearLayout totalCoinLayout;
    public AsyncCircleImageView avatarImage;
    public TextView anchorNameText;
    public TextView totalCoinText;
    public TextView emptyText;

    public LinearLayout luckyLayout;
    public TextView luckyCoinText;

    public LinearLayout taskLayout;
    public TextView currentNumText;
    public TextView totalNumText;

    public LinearLayout bottomLayout;
    public TextView sendButton;
    public FrameLayout nameLayout;
    public TextView linkText;
    public TextView winnerOneText;
    public TextView winnerTwoText;
    public TextView thanksText;
    public ServerImageView titleImage;

    public ViewStub recordStub;
    public View recordBackButton;
    public View recordCloseButton;
    public RecyclerView recordRecyclerView;
    public BonusRecordAdapter recordAdapter;
    public TextView recordTitleText;
    public View noRecordLayout;
    public TextView sendBonusText;

    public FrameLayout webRoot;
    public LiveWebView bonusWebView;
    public View webBackButton;
    public View webCloseButton;
    public TextView titleText;

    /**
     * Each flip animation is created on first use and then reused, so its listener is attached
     * only once.
     */
    public FlipAnimation recordShowAnim;
    public FlipAnimation recordHideAnim;
    public FlipAnimation webShowAnim;
    public FlipAnimation webHideAnim;

    /**
     * Inflates the layout, centers the window, applies the dialog window animation, and binds the
     * views and click listeners. refreshBonus returns early until this has run, because taskRoot
     * stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bonus_task_coming);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        window.setAttributes(params);

        taskRoot = findViewById(R.id.dialog_bonus_task_root);
        rootView = findViewById(R.id.bonus_root);

        recordButton = (ImageView) findViewById(R.id.bonus_record_btn);
        recordButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.bonus_close_btn);
        closeButton.setOnClickListener(this);

        avatarImage = (AsyncCircleImageView) findViewById(R.id.bonus_img_head);
        anchorNameText = (TextView) findViewById(R.id.bonus_anchor_name);
        totalCoinLayout = (LinearLayout) findViewById(R.id.layout_total_coin);
        totalCoinText = (TextView) findViewById(R.id.bonus_coin_total);

        luckyLayout = (LinearLayout) findViewById(R.id.bonus_lucky_layout);
        luckyCoinText = (TextView) findViewById(R.id.bonus_lucky_coin);

        taskLayout = (LinearLayout) findViewById(R.id.bonus_task_layout);
        LowMemImageView giftImage = (LowMemImageView) findViewById(R.id.bonus_gift_img);
        currentNumText = (TextView) findViewById(R.id.bonus_current_num);
        totalNumText = (TextView) findViewById(R.id.bonus_total_num);
        emptyText = (TextView) findViewById(R.id.bonus_empty);
        linkText = (TextView) findViewById(R.id.bonus_link);
        linkText.setOnClickListener(this);
        winnerTwoText = (TextView) findViewById(R.id.bonus_winner2);
        winnerTwoText.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.bonus_bottom_layout);
        thanksText = (TextView) findViewById(R.id.bonus_thanks);
        nameLayout = (FrameLayout) findViewById(R.id.bonus_name_layout);
        sendButton = (TextView) findViewById(R.id.bonus_send);
        sendButton.setOnClickListener(this);
        winnerOneText = (TextView) findViewById(R.id.bonus_winner1);
        winnerOneText.setOnClickListener(this);
        titleImage = (ServerImageView) findViewById(R.id.bonus_title_img);

        // Underlines the winner link text. refreshBonus later gives it the "lucky" tag that
        // onClick checks.
        winnerOneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        winnerOneText.getPaint().setAntiAlias(true);
        winnerOneText.setOnClickListener(this);

        // The stub is only looked up here. It is inflated on the first record-button tap, because
        // a ViewStub can be inflated only once.
        recordStub = (ViewStub) taskRoot.findViewById(R.id.bonus_record);
        ViewStub statusStub = (ViewStub) taskRoot.findViewById(R.id.bonus_completion_status);
    }

    /**
     * Stores the data and refreshes at once. If the dialog is not created yet, refreshBonus
     * returns early and the stored values wait for a later refreshBonus call.
     */
    public void setBonusData(BonusInfo bonusInfo, ChatroomData chatroomData, boolean isLuckyWinner, String videoId) {
        this.bonusInfo = bonusInfo;
        this.detail = chatroomData;
        this.isLuckyWinner = isLuckyWinner;
        this.videoId = videoId;

        refreshBonus();
    }

    /**
     * 根据BonusInfo改变当前的dialog状态及相关数值
     */
    public void refreshBonus() {
        // bonusInfo must be set before this method passes this check, because its type is read
        // without a null check.
        if (taskRoot == null) {
            return;
        }
        // Type 1 shows the opened state and types 0 and 3 show the expired state. Any other type
        // leaves every view as it was.
        switch (bonusInfo.type) {
            case 1:
                // When detail is null, anchorName and avatarUrl keep whatever earlier values they
                // held, possibly null.
                if (detail != null) {
                    String chatroomId = detail.name;
                    anchorName = detail.title;
                    avatarUrl = detail.avatar;
                }
                statType = statTypeOpened;
                recordButton.setVisibility(View.GONE);
                String anchor = bonusInfo.anchorName;
                String nickname = bonusInfo.nickname;
                linkUrl = bonusInfo.linkUrl;
                resultUrl = bonusInfo.resultUrl;

                // INVISIBLE hides the name row but keeps its space. When there is an avatar, the
                // row is shown only if both bonusInfo.anchorName and bonusInfo.nickname are
                // non-empty.
                if (TextUtils.isEmpty(avatarUrl)) {
                    nameLayout.setVisibility(View.INVISIBLE);
                } else {
                    avatarImage.loadImage(avatarUrl, false, R.drawable.default_icon);
                    anchorNameText.setText(anchorName);
                    if (!TextUtils.isEmpty(bonusInfo.anchorName) && !TextUtils.isEmpty(bonusInfo.nickname)) {
                        nameLayout.setVisibility(View.VISIBLE);
                    }
                }

                // The coin and progress texts come from the fields totalCoins, currentNum and
                // totalNum. The lucky amount is built on a "+" prefix and the total on a "/"
                // prefix.
                CommonStrings.appendIntStrView(new StringBuilder(), totalCoins, "", totalCoinText);
                CommonStrings.appendIntStrView(new StringBuilder(), currentNum, "", currentNumText);
                CommonStrings.appendIntToView(CommonStrings.newBuilder("/"), totalNum, totalNumText);
                CommonStrings.appendIntToView(CommonStrings.newBuilder("+"), bonusInfo.amount, luckyCoinText);

                // In the opened state, only the lucky-coin block and the bottom bar remain, and
                // the coin total and task progress are hidden.
                totalCoinLayout.setVisibility(View.GONE);
                luckyLayout.setVisibility(View.VISIBLE);
                taskLayout.setVisibility(View.GONE);
                // The link text is shown only when linkUrl is non-empty. Otherwise its previous
                // visibility stays. The tag keeps the link url on the view.
                if (!TextUtils.isEmpty(linkUrl)) {
                    linkText.setText(String.format(context.getResources().getString(R.string.bonus_name_title), anchor));
                    linkText.setVisibility(View.VISIBLE);
                    linkText.setTag(bonusInfo.linkUrl);
                }
                winnerTwoText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                thanksText.setVisibility(View.VISIBLE);
                winnerOneText.setVisibility(View.VISIBLE);
                winnerOneText.setText(R.string.rank_box_result_dialog_link_btn);
                // onClick opens resultUrl from winnerOneText only when this exact tag is present.
                // Without it, the tap falls through to the progress-page branch.
                winnerOneText.setTag("lucky");

                titleImage.setImageResource(R.drawable.default_badge);

                // A winner sees OK with no thanks text. Everyone else sees the thanks text and the
                // send-gift label. The label does not change what the send button does in onClick.
                if (isLuckyWinner) {
                    thanksText.setVisibility(View.GONE);
                    sendButton.setText(R.string.ok);
                } else {
                    thanksText.setVisibility(View.VISIBLE);
                    sendButton.setText(R.string.bonus_task_send_gift);
                }

                // Records the bonus id through UserSession.AccountManagerHolder.setRecordId. This
                // happens only for the opened state.
                UserSession.AccountManagerHolder.setRecordId(bonusInfo.id);

                break;
            // Types 0 and 3 share the expired layout. Type 3 also swaps the empty-state message.
            case 0:
            case 3:
                if (detail != null) {
                    String chatroomId = detail.name;
                    anchorName = detail.title;
                    avatarUrl = detail.avatar;
                }
                statType = statTypeExpired;
                String anchor1 = bonusInfo.anchorName;
                String nickname1 = bonusInfo.nickname;
                linkUrl = bonusInfo.linkUrl;
                resultUrl = bonusInfo.resultUrl;

                if (TextUtils.isEmpty(avatarUrl)) {
                    nameLayout.setVisibility(View.INVISIBLE);
                } else {
                    avatarImage.loadImage(avatarUrl, false, R.drawable.default_icon);
                    anchorNameText.setText(anchorName);
                    // Unlike the opened state, the name row here is shown whenever an avatar
                    // exists. It is also shown when both names are non-empty, even without an
                    // avatar.
                    nameLayout.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(bonusInfo.anchorName) && !TextUtils.isEmpty(bonusInfo.nickname)) {
                    nameLayout.setVisibility(View.VISIBLE);
                }
                luckyLayout.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                if (bonusInfo.type == 3) {
                    emptyText.setText(R.string.kingdom_rob_packet_frequent);
                }

                if (!TextUtils.isEmpty(linkUrl)) {
                    linkText.setText(String.format(context.getResources().getString(R.string.bonus_name_title), anchor1));
                    linkText.setVisibility(View.VISIBLE);
                    linkText.setTag(bonusInfo.linkUrl);
                }
                // In the expired state, the second winner text serves as the underlined results
                // link, and the bottom bar, thanks text and task progress are hidden.
                winnerTwoText.setVisibility(View.VISIBLE);
                winnerTwoText.setText(R.string.rank_box_result_dialog_link_btn);
                winnerTwoText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                winnerTwoText.getPaint().setAntiAlias(true);
                thanksText.setVisibility(View.GONE);
                taskLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                totalCoinLayout.setVisibility(View.GONE);

                recordButton.setVisibility(View.GONE);

                titleImage.setImageResource(R.drawable.default_badge);
                sendButton.setText(R.string.ok);

                break;
            default:
                break;
        }
    }

    /**
     * Sends one page of coin records for vuid and videoId. The results are handled by a
     * ReceiveTaskCallback bound to this dialog. Returns immediately if a request is already marked
     * in flight.
     */
    public final void requestRecords() {
        if (requesting) return;
        requesting = true;
        CoinRecordRequest request = new CoinRecordRequest(vuid, videoId, pageNum, new ReceiveTaskCallback(this));
        HttpManager.getInstance().send(request);
    }


    /**
     * Dispatches on the clicked view's identity, so branch order matters. The webShown test must
     * come before the plain webBackButton branch. The final else catches sendBonusText and a
     * winnerOneText tap without the "lucky" tag, and opens the progress page.
     */
    @Override
    public void onClick(View v) {
        if (v == recordButton) {
            if (recordStub != null) {
                if (recordView == null) {
                    // Inflated on the first tap only. Later taps reuse recordView and the adapter,
                    // so scroll listeners are not added twice.
                    recordView = recordStub.inflate();

                    recordBackButton = recordView.findViewById(R.id.iv_record_back);
                    recordBackButton.setOnClickListener(this);
                    recordCloseButton = recordView.findViewById(R.id.bonus_close);
                    recordCloseButton.setOnClickListener(this);
                    noRecordLayout = recordView.findViewById(R.id.rl_no_record);
                    sendBonusText = (TextView) recordView.findViewById(R.id.tv_record_send_bonus);
                    sendBonusText.setOnClickListener(this);

                    recordTitleText = (TextView) recordView.findViewById(R.id.tv_bonus_title);

                    recordRecyclerView = (RecyclerView) recordView.findViewById(R.id.record_recycler_view);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setAutoMeasureEnabled(false);
                    recordRecyclerView.setLayoutManager(layoutManager);
                    recordRecyclerView.setItemAnimator(null);

                    recordAdapter = new BonusRecordAdapter(context, recordItemListener);
                    recordRecyclerView.setAdapter(recordAdapter);
                    recordRecyclerView.addOnScrollListener(new ReceiveTaskScrollListener(this));
                }

                // Each opening restarts from page 1, unless a request is still in flight. In that
                // case the page number and the running request are left alone.
                if (!requesting) {
                    pageNum = 1;
                    requestRecords();
                }
                // The list is kept hidden here while taskRoot starts its flip. The flip's listener
                // receives this dialog.
                recordView.setVisibility(View.GONE);
            }
            // The flip runs even when recordStub is null, in which case no list is inflated.
            if (recordShowAnim == null) {
                recordShowAnim = new FlipAnimation();
                recordShowAnim.setDuration(500);
                recordShowAnim.setInterpolator(new LinearInterpolator());
                recordShowAnim.setAnimationListener(new ReceiveTaskFadeInListener(this));
            }
            taskRoot.startAnimation(recordShowAnim);
        } else if (v == closeButton || v == recordCloseButton || v == webCloseButton) {
            // All three close buttons (task, record and web) dismiss the whole dialog.
            dismiss();
        } else if (v == sendButton) {
            // The dialog is dismissed first, and the follow-up runs 50 ms later on the handler.
            // With a callback, it receives isLuckyWinner and resultCoins. Without one, only
            // non-winners trigger a RefreshEvent, and a winner's tap just closes the dialog.
            dismiss();
            if (resultCallback != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((BonusReceiveListener) resultCallback).onBonusResult(isLuckyWinner, resultCoins);
                    }
                }, 50);
            } else {
                if (!isLuckyWinner) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new RefreshEvent());
                        }
                    }, 50);
                }
            }
        } else if (v == recordBackButton) {
            // Builds the reverse flip once. Its ReceiveTaskFadeOutListener receives this dialog to
            // return from the record list.
            if (recordHideAnim == null) {
                recordHideAnim = new FlipAnimation();
                recordHideAnim.setDuration(500);
                recordHideAnim.setInterpolator(new LinearInterpolator());
                recordHideAnim.setAnimationListener(new ReceiveTaskFadeOutListener(this));
            }
            taskRoot.startAnimation(recordHideAnim);
        } else if (v == webBackButton && webShown) {
            slideOutView(webRoot);
        } else if (v == webBackButton) {
            // Otherwise the panel was reached by a flip, and ReceiveTaskSwapListener handles
            // flipping back.
            if (webHideAnim == null) {
                webHideAnim = new FlipAnimation();
                webHideAnim.setDuration(500);
                webHideAnim.setInterpolator(new LinearInterpolator());
                webHideAnim.setAnimationListener(new ReceiveTaskSwapListener(this));
            }
            taskRoot.startAnimation(webHideAnim);
        } else if (v == linkText) {

            // The bonus parameters are encoded before the page opens. Winners pass 1 and others 2.
            // Room name and type are used when detail exists; otherwise sourceTag and totalCoins
            // are used, with statType always last.
            if (detail != null) {
                ParamEncoder.encode(videoId, isLuckyWinner ? 1 : 2, detail.name, detail.type, 3, 5, statType);
            } else {
                ParamEncoder.encode(videoId, isLuckyWinner ? 1 : 2, sourceTag, totalCoins, 3, 5, statType);
            }
            openPage(linkUrl, typeRecord);
        } else if (v == winnerOneText && v.getTag() != null && v.getTag().equals("lucky")) {
            openPage(resultUrl, typeHistory);
        } else if (v == winnerTwoText) {
            openPage(resultUrl, typeHistory);
        } else {
            // Appends vuid and vid as extra query parameters with "&", so resultUrl is expected to
            // already carry a query string.
            openPage(resultUrl +
                    "&vuid=" + vuid + "&vid=" + videoId, typeProgress);
        }
    }

    /**
     * Page kinds passed to openPage and initThirdView. They select only the web panel's title
     * text.
     */
    public int typeRecord = 1;
    public int typeProgress = 2;
    public int typeHistory = 3;

    /**
     * Opens a web page directly, without the flip. The task view is hidden, and the back button is
     * hidden so only the close button can leave. The sourceTag stored here is later used by the
     * link-text branch when detail is null.
     */
    public void showWebPage(String url, String sourceTag) {
        this.sourceTag = sourceTag;
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        if (webRoot == null) {
            initThirdView(url, typeHistory);
        }
        bonusWebView.loadUrl(url);
        webRoot.setVisibility(View.VISIBLE);
        webBackButton.setVisibility(View.GONE);
    }

    /**
     * Loads the url into the web panel and flips taskRoot to reveal it. Any type other than
     * progress or record gets the history title. webRoot is hidden first, so the panel appears
     * only at the flip's midpoint.
     */
    public final void openPage(String url, final int type) {
        if (webRoot == null) {
            initThirdView(url, type);
        }
        if (type == typeProgress) {
            titleText.setText(R.string.bonus_new_task_progress);
        } else if (type == typeRecord) {
            titleText.setText(R.string.bonus_name_record_title);
        } else {
            titleText.setText(R.string.rank_box_grab_history_dialog_title);
        }
        bonusWebView.loadUrl(url);
        webRoot.setVisibility(View.GONE);
        if (webShowAnim == null) {
            webShowAnim = new FlipAnimation();
            webShowAnim.setDuration(500);
            webShowAnim.setInterpolator(new LinearInterpolator());
            // When the flip starts, webRoot's alpha runs from 1 to 0 over 250 ms and then from 0
            // to 1 over 250 ms. The swap of root view for web panel happens on the frame where the
            // fade-out reaches 0.
            webShowAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    ObjectAnimator listOut = ObjectAnimator.ofFloat(webRoot, View.ALPHA, 1.0f, 0.0f);
                    listOut.setDuration(250);
                    listOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // The last update of the 1-to-0 animator delivers exactly 0f, so the
                            // exact comparison fires once, at the end of the fade-out.
                            if ((float) animation.getAnimatedValue() == 0f) {
                                if (rootView != null && webRoot != null) {
                                    rootView.setVisibility(View.GONE);
                                    webRoot.setVisibility(View.VISIBLE);
                                    titleText.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });

                    ObjectAnimator listIn = ObjectAnimator.ofFloat(webRoot, View.ALPHA, 0.0f, 1.0f);
                    listIn.setDuration(250);

                    AnimatorSet animSet = new AnimatorSet();
                    animSet.playSequentially(listOut, listIn);
                    animSet.start();
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

            });
        }
        taskRoot.startAnimation(webShowAnim);
    }

    /**
     * Created with the dialog, so it is ready before onClick builds the adapter. Records whose
     * status is not 1 are ignored. For the rest, after 50 ms the web panel is built if needed, the
     * record's url is loaded and slid in over the list, and a BonusMsgContent describing the
     * record's sender and packet is posted on EventBus.
     */
    public BonusRecordAdapter.ItemClickListener recordItemListener = new BonusRecordAdapter.ItemClickListener() {
        @Override
        public void onItemClick(final CoinRecordRequest.CoinRecord record) {
            if (record.status != 1) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webRoot == null) {
                        initThirdView(record.url, typeHistory);
                    }
                    titleText.setText(R.string.rank_box_grab_history_dialog_title);
                    titleText.setVisibility(View.VISIBLE);
                    bonusWebView.loadUrl(record.url);
                    slideInView(webRoot);
                    BonusMsgContent m = new BonusMsgContent(record.sender.uid, record.sender.uname, record.sender.face, 0, record.packetId, 0, record.desc, 0, record.url);
                    m.setIsMine(false);
                    // The posted message is marked as not the user's own, as a new chest, and as
                    // not to be added to the message list. Its red-packet url is the record's url.
                    m.setNewChest(true);
                    m.setRedpkt_url(record.url);
                    m.setIsNeedAddMessage(false);
                    EventBus.getDefault().post(m);
                }
            }, 50);

        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
