/*
 * A FrameLayout card that shows a home-feed item's list of topics as flowing tags under a title,
 * lets the user toggle follow on a tag or open its detail, and opens the full topic list from a
 * "more" area. bind stores the item and its payload list and hands both to TopicFlowBuilder, which
 * renders into the flow layout and calls back onItemClick with the tapped view and position. While
 * attached, the view is registered on EventBus, and onEventMainThread writes a new follow state
 * into the matching topic and re-renders. The item's type (1047, 1050 or 1051) picks the title,
 * the navigation source and the report codes.
 */
package com.app.user.topic.view;

import de.greenrobot.event.EventBus;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.user.topic.view.TopicFlowBuilder;
import app.user.topic.model.TopicInfo;
import app.user.topic.data.TopicCount;
import topic.listener.ItemClickListener;
import app.config.AppNavigator;
import app.navigation.ServiceLocator;
import topic.request.SubscribeTopicRequest;
import topic.util.TopicUtils;
import app.homepage.data.HomeDataItem;
import app.context.AppState;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.app.homepage.R;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.view.FlowHostTagLayout;

import java.util.ArrayList;
import java.util.List;


/**
 * 话题流式布局
 */
public class TopicFlowView extends FrameLayout implements ItemClickListener, View.OnClickListener {

    /**
     * Stored for inflation, navigation and the BaseActivity casts; isActivityAlive casts it
     * unconditionally, so it must be a BaseActivity whenever that method runs.
     */
    public Context context;

    public TextView titleView;
    public View moreContainer;
    public FlowHostTagLayout flowLayout;

    /**
     * The bound feed item, null until bind succeeds; while null, onClick does nothing and item
     * clicks still navigate or send requests but skip reporting.
     */
    public HomeDataItem topicInfo;
    /**
     * Starts empty so the bounds check in onItemClick and the empty check in onEventMainThread
     * work before any bind; bind replaces it with the payload list itself.
     */
    public List<TopicInfo> topicList = new ArrayList<>();

    public TopicFlowBuilder adapter;

    /**
     * Shared by onItemClick and onClick, so a tag tap and a "more" tap close together are
     * debounced as one burst.
     */
    public long lastClickTime;

    public TopicFlowView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TopicFlowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopicFlowView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor; sets match-parent width and wrap-content height, which a
     * parent may replace when adding the view.
     */
    public final void initView(Context context) {
        this.context = context;
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_topic_flow, this);

        titleView = findViewById(R.id.topic_name_tv);
        moreContainer = findViewById(R.id.more_container);
        moreContainer.setOnClickListener(this);

        flowLayout = findViewById(R.id.topic_flow_layout);

        adapter = new TopicFlowBuilder();
        // Routes the builder's tag clicks back to onItemClick.
        adapter.listener = this;
    }

    /**
     * A null item or payload leaves the previous content in place; a payload that is not a List
     * fails the cast with ClassCastException.
     */
    public void bind(HomeDataItem data) {
        if (data == null || data.payload == null) {
            return;
        }

        this.topicInfo = data;
        this.topicList = (List<TopicInfo>) data.payload;

        // 渲染数据
        adapter.renderTopics(topicList, flowLayout, context);

        // 设置标题
        if (data.type == 1050) {
            titleView.setText(AppState.context.getString(R.string.topic_search_title));
        } else if (data.type == 1047) {
            titleView.setText(AppState.context.getString(R.string.topic_list_title));
        } else if (data.type == 1051) {
            titleView.setText(AppState.context.getString(R.string.topic_follow_topic));
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside the current list are ignored.
        if (position < 0 || position >= topicList.size()) {
            return;
        }

        // 防抖
        if (CommonsSDK.isRecentClick(lastClickTime)) {
            return;
        }
        // Only accepted clicks move the timestamp; rejected taps do not extend the window.
        lastClickTime = System.currentTimeMillis();

        TopicInfo item = topicList.get(position);
        final int viewId = view.getId();
        if (item != null) {
            if (viewId == R.id.topic_check_status_iv) {
                // The requested new state: a topic with isFollow 1 asks for 0, any other value
                // asks for 1. In this class, isFollow itself changes only when a TopicCount event
                // arrives.
                int statusValue = item.isFollow == 1 ? 0 : 1;
                // Without a BaseActivity context no request is sent, but the report below still
                // runs.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showLoadingMessage();
                    SubscribeTopicRequest subscribeRequest =
                            new SubscribeTopicRequest(item.topicId, statusValue, new ResultCallback() {
                                @Override
                                public void onResult(int returnCode, Object data) {
                                    ((BaseActivity) context).getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (!isViewAlive(TopicFlowView.this)) {
                                                return;
                                            }

                                            ((BaseActivity) context).dismissTip();
                                        }
                                    });
                                }
                            });
                    HttpManager.getInstance().send(subscribeRequest);
                }

                if (topicInfo == null) {
                    return;
                }
                int reportSourceType = 1;
                int actionCode = 0;
                int pageCode = 0;
                // Example: type 1047 with statusValue 1 reports source 2, page 203, action 202;
                // unfollowing gives page 204. Unlisted types report source 1, page 0, action 0.
                switch (topicInfo.type) {
                    case 1047:
                        reportSourceType = 2;
                        pageCode = statusValue == 1 ? 203 : 204;
                        actionCode = 202;
                        break;
                    case 1050:
                        reportSourceType = 1;
                        pageCode = statusValue == 1 ? 103 : 104;
                        break;
                    case 1051:
                        reportSourceType = 2;
                        pageCode = statusValue == 1 ? 203 : 204;
                        actionCode = 201;
                        break;
                    default:
                        break;
                }
                TopicUtils.reportTopicEvent(reportSourceType, pageCode, item.topicId, "0", actionCode, 0, "0");
            } else if (viewId == R.id.topic_content_tv) {
                // 区分页面
                int sourceType = 2;
                // Source 1 only for type 1050, otherwise 2; navigation still happens when no item
                // is bound.
                if (topicInfo != null && topicInfo.type == 1050) {
                    sourceType = 1;
                }
                ((AppNavigator) ServiceLocator.getInstance().navigator).openTopicDetail(context, item.topicId, item.topicName, ((byte) sourceType));
                if (topicInfo == null) {
                    return;
                }
                int reportSourceType = 1;
                int pageCode = 0;
                int actionCode = 0;
                // Example: type 1050 reports source 1, page 102, action 0; 1047 and 1051 share
                // page 202 and differ only in action.
                switch (topicInfo.type) {
                    case 1047:
                        reportSourceType = 2;
                        pageCode = 202;
                        actionCode = 202;
                        break;
                    case 1050:
                        reportSourceType = 1;
                        pageCode = 102;
                        actionCode = 0;
                        break;
                    case 1051:
                        reportSourceType = 2;
                        pageCode = 202;
                        actionCode = 201;
                        break;
                    default:
                        break;
                }
                TopicUtils.reportTopicEvent(reportSourceType, pageCode, item.topicId, "0", actionCode, 0, "0");
            }
        }
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //注册观察者
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //解绑订阅者
        EventBus.getDefault().unregister(this);
    }

    /**
     * 订阅者的回调函数
     */
    public void onEventMainThread(TopicCount eventPage) {
        // The event's name is matched against topicId and its count is written as isFollow.
        // Example: name "t1", count 1 sets isFollow 1 on the first topic whose id is "t1". Only
        // that first match changes, and tags are re-rendered only when one was found.
        if (!isActivityAlive() || eventPage == null || topicList.isEmpty()) {
            return;
        }

        String name = eventPage.name;
        if (TextUtils.isEmpty(name)) {
            return;
        }

        int status = eventPage.count;
        boolean isUpdate = false;
        for (int i = 0; i < topicList.size(); i++) {
            TopicInfo topicInfo = topicList.get(i);
            if (topicInfo != null && TextUtils.equals(name, topicInfo.topicId)) {
                topicInfo.isFollow = status;
                isUpdate = true;
                break;
            }
        }

        if (isUpdate) {
            if (adapter != null) {
                adapter.renderTopics(topicList, flowLayout, context);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Without a bound item there is no type to pick the list page or report codes.
        if (v == null || topicInfo == null) {
            return;
        }

        if (CommonsSDK.isRecentClick(lastClickTime)) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // Type 1050 opens the list with 1; every other type opens it with 2.
        if (topicInfo.type == 1050) {
            ((AppNavigator) ServiceLocator.getInstance().navigator).openTopicList(context, 1);
        } else {
            ((AppNavigator) ServiceLocator.getInstance().navigator).openTopicList(context, 2);
        }

        // The report is skipped when the joined ids are empty; example: type 1047 reports source
        // 2, page 205, action 202 with all ids as one string.
        String ids = TopicUtils.joinTopicIds(topicList);
        if (!TextUtils.isEmpty(ids)) {
            int reportSourceType = 1;
            int pageCode = 0;
            int actionCode = 0;
            switch (topicInfo.type) {
                case 1047:
                    reportSourceType = 2;
                    pageCode = 205;
                    actionCode = 202;
                    break;
                case 1050:
                    reportSourceType = 1;
                    pageCode = 105;
                    break;
                case 1051:
                    reportSourceType = 2;
                    pageCode = 205;
                    actionCode = 201;
                    break;
                default:
                    break;
            }
            TopicUtils.reportTopicEvent(reportSourceType, pageCode, ids, "0", actionCode, 0, "0");
        }
    }

    /**
     * Guards delayed callbacks and bus events from updating a view whose activity is finishing or
     * destroyed.
     */
    public final boolean isActivityAlive() {
        boolean alive = !((BaseActivity) this.context).isFinishing()
                && !((BaseActivity) this.context).isDestroyed();
        return alive;
    }

    /**
     * Check if view is alive.
     */
    public static boolean isViewAlive(@NonNull TopicFlowView view) {
        return view.isActivityAlive();
    }
}
