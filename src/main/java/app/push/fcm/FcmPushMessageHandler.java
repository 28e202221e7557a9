/*
 * Turns an FCM payload into a system notification and reports what happened to it at each step.
 * onMsgReceive parses a JSON string into a PushMessage and resolves a PushTarget from the pending
 * push queue using the "channel" param. The display pipeline runs only when a target is found and
 * the message database returns nothing for the message. That pipeline applies blacklist and
 * permission gates, checks the parameters each action needs, copies them into a
 * PushNotificationData, builds click and delete broadcasts, and picks a layout by style number,
 * reporting every rejection through NotificationHelper.reportMsgAction2 with its own reason code.
 * Every parsed message then produces a push arrival analytics event, shown or not, while
 * unparseable input is reported as illegal.
 */
package app.push.fcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.analytics3.PendingPushQueue;
import app.analytics3.PushLogger;
import app.analytics3.PushTracker;
import app.api.UserSession;
import app.context.AppState;
import app.hostcheck.AppHelper;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.BaseUtils;
import app.notification.MediaStyleCallback;
import app.notification.NotificationCache;
import app.notification.NotificationHelper;
import app.prefs.KvStore;
import app.push.db.PushMessageDbHelper;
import app.push.handler.PushTarget;
import app.push.handler.PushTargetImpl;
import app.push.report.FcmReportManager;
import app.recharge2.ParamEncoder;
import app.net.callback.ScreenUtils2;

import com.app.BloodEyeApplication;
import com.app.live.utils.ImageUtils;
import com.app.live.activity.ShortVideoCutActivity;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoEditActivity;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.notification.NotiShowConfig;
import com.app.util.PermissionUtil;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.push.common.bean.PushMessage;
import com.torrovex.push.common.receiver.NotificationClearBroadCastReceiver;
import com.torrovex.push.common.receiver.NotificationClickBroadcastReceiver;

import java.util.HashMap;
import java.util.List;

public class FcmPushMessageHandler {

    /**
     * Null returns at once without any report; any other non-String object, or a string that fails
     * to parse, falls through to the illegal-push report at the bottom.
     */
    public void onMsgReceive(Object msg) {
        if (msg == null) {
            return;
        }
        LogHelper.d("FcmPushMessageHandler", "onMsgReceive -> msg = " + msg);
        //将FCM消息转化为业务消息
        PushMessage pushMsg = null;
        // parsed stays false for non-String or empty input, so the reset below clears pushMsg and
        // the message counts as illegal.
        boolean parsed = false;
        if (msg instanceof String) {
        	String content = (String) msg;
        	LogHelper.d("FcmPushMessageParser", "parseMessage ->content = " + content);
        	if (!TextUtils.isEmpty(content)) {
        		pushMsg = new PushMessage();
        		// The type is fixed at 5 before parsing; getType() later feeds every
        		// reportMsgAction2 call and the key_push_from value put into the intents.
        		pushMsg.setType(5);
        		parsed = pushMsg.parseJson(content);
        	}
        }
        // A PushMessage created but not parsed successfully is dropped here, so partly filled data
        // never reaches the pipeline.
        if (!parsed) {
        	pushMsg = null;
        }
        if(pushMsg != null) {
        		pushMsg.setStatus(0);
        		
        		String processLog = "AbstractPushMessageHandler :: processMsg() params: pushMsg = [" + pushMsg + "]";
        		
        		PushTracker.getInstance().trackEvent("process pipe msg");
        		
        		PushTarget target = null;
        		// The target is chosen only through the "channel" param, which must match the
        		// pushId of a queued pending push; for example channel "7" selects the first
        		// pending push whose pushId is 7.
        		PendingPushQueue pendingPushQueue = PendingPushQueue.getInstance(AppState.getAppContext());
        		if(pendingPushQueue != null){
        			String channelValue = pushMsg.getParam("channel");
        			if(channelValue != null){
        				long channelLong = 0;
        				try {
        					// A parse failure leaves channelLong at 0, so a malformed channel is
        					// looked up as channel 0 instead of being skipped; the int cast keeps
        					// only the low 32 bits, so 4294967303 becomes 7.
        					channelLong = Long.valueOf(channelValue);
        				} catch (Exception e) {
        					// ignored
        				}
        				int channel = (int) channelLong;
        				// A negative channel skips the lookup, so target stays null and only the
        				// arrival event at the end fires.
        				if(channel >= 0){
        					// The first pending push registered for this channel decides the target
        					PendingPushQueue.PendingPush tricker = null;
        					// The loop stops at the first match, so later pending pushes with the
        					// same pushId are never consulted.
        					for(PendingPushQueue.PendingPush pendingPush: pendingPushQueue.pendingList){
        						if(pendingPush.pushId == channel){
        							target = pendingPush.target;
        							tricker = pendingPush;
        							break;
        						}
        					}
        					// Fall back to instantiating the target from its class name
        					if(null == target && tricker != null && tricker.target == null) {
        						if(tricker.tag != null && tricker.tag.length() > 0) {
        							try {
        								target = (PushTarget) Class.forName(tricker.tag).getConstructor().newInstance();
        							} catch (Exception e) {
        								e.printStackTrace();
        							}
        						}
        					}
        				}
        			}
        		}
        		
        		// With no target, nothing is shown and FcmReportManager is not called; the method
        		// goes straight to the arrival report.
        		if(target != null){
        			PushTracker.getInstance().trackEvent("process function handler.");
        			
					// A non-empty result sends the message to the else branch near the end, which
					// reports it with action -1 and reason 1 and shows nothing.
					List<PushMessage> msgs = PushMessageDbHelper.getInstance(AppState.getAppContext()).loadMessages(pushMsg);
					
					if(msgs == null || msgs.size() <= 0) {//没有相同pushid的
						PushTargetImpl targetImpl = (PushTargetImpl) target;
						boolean isSuccess = true;
						
						PushLogger.getInstance().log("PushNotificationHandler process");
						
						// The store name ends with the current uid, so the blacklist read below is
						// kept per signed-in account.
						KvStore kv = KvStore.openNamed(BloodEyeApplication.instance.getApplicationContext(), CommonStrings.startBuilder("notifi_mamager_sp_name").append(UserSession.instance.getUid()).toString());
						
						// Only a source of 2 triggers the blacklist lookup; any other value,
						// including an unparseable one, skips it.
						int pushSource = app.config.AppUtils.parseIntOrZero(pushMsg.getParam("source"));
						
						// uids blacklisted in the app do not get pushes of source 2
						boolean shouldShowApp = true;
						if (pushSource == 2) {
							String uid = pushMsg.getParam("uid");
							
							if (! TextUtils.isEmpty(uid)) {
								// The blacklist is one comma-separated string of uids; with
								// "12,34" stored, a push from uid "34" is hidden, and when nothing
								// is stored the split yields one empty element, which the arr[0]
								// check skips.
								String[] arr = kv.mmkv.getString("notifi_blacklist", "").split(",");
								
								if(arr != null && arr.length > 0 && !TextUtils.isEmpty(arr[0])) {
									for(String cur: arr) {
										if(uid.equals(cur)) {
											shouldShowApp = false;
											break;
										}
									}
								}
							}
						}
						
						// The gates run in a fixed order: app blacklist (reason 2), system
						// notification switch (reason 26), then per-action parsing; a failed gate
						// only reports and builds nothing.
						if(!shouldShowApp) {
							NotificationHelper.reportMsgAction2(pushMsg.getParam("pushid"),
									6,
									pushMsg.getType(), pushMsg,
									2,
									"用户在app内关闭了通知");
						} else if(!PermissionUtil.isNotificationEnabled()) {
								NotificationHelper.reportMsgAction2(pushMsg.getParam("pushid"),
										6,
										pushMsg.getType(), pushMsg,
										26,
										"用户在系统内关闭了通知功能");
						} else {
						
							// paramMap carries data from the action parsing to the notification
							// building; keys read later such as gcm_key_push_id, gcm_key_title and
							// gcm_key_push_category are written only through these putParamAndGet
							// calls, so their names must stay in step with the reads below.
							HashMap<String, Object> paramMap = new HashMap<String, Object>();
							paramMap.put("gcm_key_to_page", CommonStrings.putParamAndGet(pushMsg, "pushid", paramMap, "gcm_key_push_id", "action"));
							paramMap.put("gcm_key_content", CommonStrings.putParamAndGet(pushMsg, "title", paramMap, "gcm_key_title", "content"));
							paramMap.put("gcm_key_large_img_url", CommonStrings.putParamAndGet(pushMsg, "source", paramMap, "gcm_key_push_category", "large_img_url"));
							paramMap.put("gcm_key_large_img_expanded_url", CommonStrings.putParamAndGet(pushMsg, "url_large_img_collapse", paramMap, "gcm_key_large_img_collapse_url", "url_large_img_expand"));
							paramMap.put("gcm_key_right_img_url", CommonStrings.putParamAndGet(pushMsg, "url_left_small_icon", paramMap, "gcm_key_left_small_icon_url", "url_img_right"));
							paramMap.put("gcm_key_mult_lines", pushMsg.getParam("mult_lines"));
							// The int type and the whole PushMessage go into the map so they can
							// be copied into the notification data and both broadcast intents.
							paramMap.put("key_push_from", pushMsg.getType());
							paramMap.put("key_push_message", pushMsg);
							
							// Check the 'action' value
							String action = pushMsg.getParam("action");
							PushLogger.getInstance().log("PushNotificationHandler process action = " + action);
							// An empty action is rejected with reason 4; isSuccess false skips the
							// whole building block.
							if (TextUtils.isEmpty(action)) {
								NotificationHelper.reportMsgAction2(pushMsg.getParam("pushid"),
										6,
										pushMsg.getType(), pushMsg,
										4,
										"消息中action为null");
								isSuccess = false;
							} else if (action.equals("1")) {
								// Only the url is stored here; whether it is empty is checked
								// later, in the reportFlag 1 branch.
								paramMap.put("gcm_key_url", pushMsg.getParam("url"));
								isSuccess = true;
                                CommonStrings.logBool("PushNotificationHandler process COMPAIGN_DATA isSuccess = ", isSuccess, PushLogger.getInstance());
								
							} else if (action.equals("3") || action.equals("2")  || action.equals("20")  || action.equals("100")) {
								String source = pushMsg.getParam("source");
								// Video actions need a signed-in user only when source is 2; any
								// other source passes without login.
								if ((UserSession.instance.isLoggedIn()) ||(app.config.AppUtils.parseIntOrZero(source) != 2)) {
									String uid = pushMsg.getParam("uid");
									String vid = pushMsg.getParam("vid");
									String feedId = pushMsg.getParam("feed_id");
									CommonStrings.newBuilderFive("PushNotificationHandler :: parseVideoParam() action = [ ", action, " ], uid = [", uid, "], vid = [").append(vid)
											.append("], feedId = [").append(feedId).append("]").toString();
									// TextUtils.equals treats two nulls as equal, so a push with
									// no uid is also rejected when the session has no uid.
									if (TextUtils.equals(uid, UserSession.instance.getUid())) {
										isSuccess = false;
									} else {
										paramMap.put("gcm_key_vid", vid);
										paramMap.put("gcm_key_uid", uid);
										paramMap.put("gcm_key_image_url", pushMsg.getParam("url"));
										paramMap.put("gcm_key_feed_id", feedId);
										// Skip the push when the same video is already playing in the foreground
										if (action.equals("2")) {
											Activity topActivity = BloodEyeApplication.instance.getTopActivity();
											boolean isPlaying = false;
											if (topActivity != null) {
												int state = BloodEyeApplication.instance.getActivityState(topActivity);
												CommonStrings.startBuilder("act name = ").append(topActivity.getClass().getName())
														.append(" status = ").append(state).toString();
												if (topActivity instanceof LiveVideoPlayerActivity && state == 2) {
													isPlaying = ((LiveVideoPlayerActivity) topActivity).isCurrentLive(uid, vid);
												}
											}
											isSuccess = !isPlaying;
										} else if (TextUtils.equals(action, "20")) {
											// Action 20 needs a feed id; it is blocked when a
											// replay of that uid and feed is on top, or when any
											// recording, cutting or editing activity is on top,
											// and unlike action 2 the activity state is not
											// checked.
											if (TextUtils.isEmpty(feedId)) {
												isSuccess = false;
											} else {
												Activity topActivity = BloodEyeApplication.instance.getTopActivity();
												boolean canShow;
												if (topActivity != null) {
													int state = BloodEyeApplication.instance.getActivityState(topActivity);
													CommonStrings.startBuilder("CommonPushUtil :: isShortVideoPushCanShow() act_name: ").append(topActivity.getClass().getName())
															.append(" status = ").append(state).toString();
													if (topActivity instanceof LiveVideoPlayerActivity) {
														canShow = !((LiveVideoPlayerActivity) topActivity).isCurrentReplay(uid, feedId);
													} else if (topActivity instanceof UpLiveActivity
															|| topActivity instanceof ShortVideoRecorderActivity
															|| topActivity instanceof ShortVideoCutActivity
															|| topActivity instanceof VideoEditActivity) {
														canShow = false;
													} else {
														canShow = true;
													}
												} else {
													canShow = true;
												}
												isSuccess = canShow;
											}
										} else {
											// Actions 3 and 100 need no foreground check once the
											// uid differs from the current user.
											isSuccess = true;
										}
									}
								} else {
									isSuccess = false;
								}
                                CommonStrings.logBool("PushNotificationHandler process REPLAY_PAGE LIVE_PAGE SHORT_VIDEO_PAGE isSuccess = ", isSuccess, PushLogger.getInstance());
								// Reason 6 covers every rejection in this branch alike: own uid,
								// missing login, missing feed id and foreground suppression.
								if (!isSuccess) {
									NotificationHelper.reportMsgAction2(pushMsg.getParam("pushid"),
											6,
											pushMsg.getType(), pushMsg,
											6,
											"从消息中解析video参数失败");
								}
								
							} else if (action.equals("4")) {
								// A push whose uid is the current user's own is dropped; otherwise
								// uid and url are stored for the broadcaster page.
								String uid = pushMsg.getParam("uid");
								if (TextUtils.equals(uid, UserSession.instance.getUid())) {
									isSuccess = false;
								} else {
									paramMap.put("gcm_key_uid", uid);
									paramMap.put("gcm_key_image_url", pushMsg.getParam("url"));
									isSuccess = true;
								}

                                CommonStrings.logBool("PushNotificationHandler process BROADCASTER_PAGE isSuccess = ", isSuccess, PushLogger.getInstance());
								if (!isSuccess) {
									NotificationHelper.reportMsgAction2(pushMsg.getParam("pushid"),
											6,
											pushMsg.getType(), pushMsg,
											7,
											"从消息中解析播主页参数失败");
								}
							} else if (action.equals("23")) {
								String topicId = pushMsg.getParam("topic_id");
								String topicName = pushMsg.getParam("topic_name");
								// Both topic id and topic name must be non-empty, else reason 8 is
								// reported.
								if (! TextUtils.isEmpty(topicId) && ! TextUtils.isEmpty(topicName)) {
									paramMap.put("gcm_key_topic_id", topicId);
									paramMap.put("gcm_key_topic_name", topicName);
									isSuccess = true;
								} else {
									isSuccess = false;
								}
                                CommonStrings.logBool("PushNotificationHandler process parseTopicDetailParam isSuccess = ", isSuccess, PushLogger.getInstance());
								if (! isSuccess) {
									NotificationHelper.reportMsgAction2(pushMsg.getParam("pushid"),
											6,
											pushMsg.getType(), pushMsg,
											8,
											"从消息中解析话题页参数失败");
								}
							}else if(action.equals("101")){		// say hi 触发的推送
								// Same rule as action 4: a push from the user's own uid is
								// dropped, else uid and url are stored.
								String uid = pushMsg.getParam("uid");
								if (TextUtils.equals(uid, UserSession.instance.getUid())) {
									isSuccess = false;
								} else {
									paramMap.put("gcm_key_uid", uid);
									paramMap.put("gcm_key_image_url", pushMsg.getParam("url"));
									isSuccess = true;
								}
								
								CommonStrings.logBool("PushNotificationHandler process FROM_SAYHI_TO_CHAT_ROOM isSuccess = ", isSuccess, PushLogger.getInstance());
							
								if (!isSuccess) {
									NotificationHelper.reportMsgAction2(pushMsg.getParam("pushid"),
											6,
											pushMsg.getType(), pushMsg,
											8,
											"从消息中解析SAYHI聊天参数失败");
								}
							}else {			
								// Unlisted actions keep isSuccess true and go on to building with
								// only the common extras, unless their page value is -1.
								PushLogger.getInstance().log("PushNotificationHandler process others ");
							}
							
							if (isSuccess) {
								CommonStrings.startBuilder("创建通知：").append(System.currentTimeMillis()).toString();
								
								// A null context ends in the reason 10 report at the else branch
								// below.
								final Context context = BloodEyeApplication.instance.getApplicationContext();
								if (NotificationHelper.isRecentlyUpgraded()) { // shall not display notification within 5 mins of app upgrade
									NotificationHelper.reportMsgAction2(pushMsg.getParam("pushid"),
											6,
											pushMsg.getType(), pushMsg,
											9,
											"刚升级五分钟内不允许弹通知");
								} else if (context != null) {
		
								int notificationType = 0;
								// notificationType is 7 when the to-page value is 20, otherwise 0;
								// it picks the channel id and the NotificationCache slot, and is
								// sent in both broadcast intents.
								if (NotificationHelper.parseIntSafe(paramMap.get("gcm_key_to_page")) == 20) {
									notificationType = 7;
								}
								
								// initialize, deliver extra data to NotificationData
								final NotificationHelper.PushNotificationData notificationData = new NotificationHelper.PushNotificationData();
								notificationData.title = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_title"));
								notificationData.content = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_content"));
		
								final String pushCategory = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_push_category"));
								notificationData.pushType = app.config.AppUtils.parseIntOrZero(pushCategory);
								String categoryLog = "NotificationCommon :: initNotifyCommonParam() params: pushCategory = [" + pushCategory + "]";
								// Only push category 1 with a signed-in user gets the localized
								// prefix with the nickname; content "X" becomes the formatted
								// prefix, a space, then "X".
								if (notificationData.pushType == 1 && UserSession.instance.isLoggedIn()) {
									int resPreContentId = R.string.gcm_pre_content;
									notificationData.content = BloodEyeApplication.instance.getString(resPreContentId, UserSession.instance.getAccountInfo().nickname) + " " + notificationData.content;
								}
								
								notificationData.senderId = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_uid"));
								notificationData.reportFlag = NotificationHelper.parseIntSafe(paramMap.get("gcm_key_to_page"));
								notificationData.notifyKey = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_push_id"));
								notificationData.largeImageUrl = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_large_img_url"));
								// The cache entry supplies the notification id and tag for this
								// type and sender; the id is also the request code of both
								// PendingIntents, so FLAG_UPDATE_CURRENT overwrites the extras of
								// an earlier pending intent with the same id and intent.
								NotificationCache.NotificationEntry entry = NotificationCache.getInstance().obtainEntry(notificationType, notificationData.senderId, "");
								
								notificationData.notifyId = entry.notificationId;
								notificationData.msgId = entry.tag;
								
								notificationData.rightImageUrl = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_right_img_url"));  // 透出通知预览的右侧icon
								notificationData.smallImageUrl = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_left_small_icon_url"));  // 通知左侧icon图标
								
								notificationData.expandImageUrl = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_large_img_expanded_url"));  // 通知展开大图
								notificationData.collapseImageUrl = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_large_img_collapse_url"));
								
								// Only a mult_lines value of exactly 1 enables the folded-line
								// layout option.
								notificationData.hasFoldLine = NotificationHelper.parseIntSafe(paramMap.get("gcm_key_mult_lines")) == 1;
								
								notificationData.pushFrom = NotificationHelper.parseIntSafe(paramMap.get("key_push_from"));
								Object fromData = paramMap.get("key_push_message");
								if (fromData != null && fromData instanceof PushMessage) {
									notificationData.pushMessage = (PushMessage)fromData;
								}
								
								PushLogger.getInstance().logGcm(CommonStrings.startBuilder("getNotiId notificationId = ").append(notificationData.notifyId)
										.append(" uid = ").append(notificationData.senderId).toString());
								// reportFlag comes from gcm_key_to_page; a value of -1 is rejected
								// with reason 11.
								if (notificationData.reportFlag == -1) {
									NotificationHelper.reportMsgAction2(pushMsg.getParam("pushid"),
											6,
											pushMsg.getType(), pushMsg,
											11,
											"跳转页为-1");
								} else {	// valid page
									Intent intent = new Intent();
									intent.putExtra("noti_key_type", notificationType);
									intent.putExtra("gcm_key_to_page", notificationData.reportFlag);
									intent.putExtra("gcm_key_push_category", notificationData.pushType);
									intent.putExtra("gcm_key_push_id", notificationData.notifyKey);
									intent.putExtra("notification_id", notificationData.notifyId);
									intent.putExtra("gcm_key_content", notificationData.content);
									intent.putExtra("key_push_from", notificationData.pushFrom);
									intent.putExtra("key_push_message", notificationData.pushMessage);
									
									Activity topActivity = BloodEyeApplication.instance.getTopActivity();
									// The foreground flag records the state when the notification
									// is built, not when it is clicked.
									intent.putExtra("key_forground",
											(topActivity != null && BloodEyeApplication.instance.getActivityState(topActivity) == 2) ? 1 : 0);
									// Each page branch re-reads from paramMap the values stored by
									// the matching action branch and rejects the push when they
									// are empty; pages not listed here fall through with only the
									// common extras.
									if (notificationData.reportFlag == 2 ||
											notificationData.reportFlag == 3 ||
											notificationData.reportFlag == 20 ||
											notificationData.reportFlag == 100) { // video push
										boolean isSuccess2 = false;
										
										String vid = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_vid"));
										// extraData holds the vid and is replaced by the feed id
										// for page 20.
										notificationData.extraData = vid;
										notificationData.senderId = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_uid"));
										notificationData.imageUrl = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_image_url"));
										if (TextUtils.isEmpty(vid) || TextUtils.isEmpty(notificationData.senderId)) {
											isSuccess2 = false;
										} else {
											intent.putExtra("gcm_key_vid", vid);
											intent.putExtra("gcm_key_uid", notificationData.senderId);
											
											// Page 20 also needs a feed id; without one the push
											// is rejected with reason 12 like a missing vid.
											if (notificationData.reportFlag == 20) {
												String feedId = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_feed_id"));
												if (TextUtils.isEmpty(feedId)) {
													isSuccess2 = false;
												} else {
													intent.putExtra("gcm_key_feed_id", feedId);
													notificationData.extraData = feedId;
													isSuccess2 = true;
												}
											} else {
												isSuccess2 = true;
											}
										}
										
										if (! isSuccess2) {
											NotificationHelper.reportMsgAction2(pushMsg.getParam("pushid"),
													6,
													pushMsg.getType(), pushMsg,
													12,
													"解析跳转video页参数失败");
											isSuccess = false;
										}
									} else if (notificationData.reportFlag == 4) {
										boolean isSuccess2 = false;
										notificationData.senderId = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_uid"));
										notificationData.imageUrl = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_image_url"));
										
										// The broadcaster page needs only a sender uid; the image
										// url may be empty.
										if (TextUtils.isEmpty(notificationData.senderId)) {
											isSuccess2 = false;
										} else {
											intent.putExtra("gcm_key_uid", notificationData.senderId);
											isSuccess2 = true;
										}
										if (! isSuccess2) {
											NotificationHelper.reportMsgAction2(pushMsg.getParam("pushid"),
													6,
													pushMsg.getType(), pushMsg,
													13,
													"解析跳转播主页参数失败");
											isSuccess = false;
										}
										
									}else if(notificationData.reportFlag == 101){
										boolean isSuccess2 = false;

										notificationData.senderId = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_uid"));
										notificationData.imageUrl = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_image_url"));

										// The SAYHI page also forwards the image url, which may be
										// empty; only the sender uid is required.
										if (TextUtils.isEmpty(notificationData.senderId)) {
											isSuccess2 = false;
										} else {
											intent.putExtra("gcm_key_uid", notificationData.senderId);
											intent.putExtra("gcm_key_image_url", notificationData.imageUrl);

											isSuccess2 = true;
										}
										if (! isSuccess2) {
											NotificationHelper.reportMsgAction2(pushMsg.getParam("pushid"),
													6,
													pushMsg.getType(), pushMsg,
													14,
													"解析跳转SAYHI参数失败");
											isSuccess = false;
										}


									} else if (notificationData.reportFlag == 1) {
										boolean isSuccess3 = false;
										String campaignUrl = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_url"));
										// The campaign page needs a non-empty url, which was
										// stored only for action 1.
										if (!TextUtils.isEmpty(campaignUrl)) {
											intent.putExtra("gcm_key_url", campaignUrl);
											isSuccess3 = true;
										}
										if (!isSuccess3) {
											NotificationHelper.reportMsgAction2(pushMsg.getParam("pushid"),
													6,
													pushMsg.getType(), pushMsg,
													14,
													"解析跳转活动页参数失败");
											isSuccess = false;
										}
									}else if(notificationData.reportFlag == 23){
										String topicId = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_topic_id"));
										String topicName = NotificationHelper.toNonEmptyString(paramMap.get("gcm_key_topic_name"));
										// Topic id and name are checked again here because the
										// page value may lead here even when action 23 did not
										// store them.
										if (TextUtils.isEmpty(topicId) || TextUtils.isEmpty(topicName)) {
											NotificationHelper.reportMsgAction2(pushMsg.getParam("pushid"),
													6,
													pushMsg.getType(), pushMsg,
													15,
													"解析跳转话题页参数失败");
											isSuccess = false;
										} else {
											intent.putExtra("gcm_key_topic_id", topicId);
											intent.putExtra("gcm_key_topic_name", topicName);
										}
									}
									// A page branch may have cleared isSuccess; then only its
									// report has been made and nothing is built.
									if (isSuccess) {
										// Clicks go through the click broadcast receiver
										Intent clickIntent = new Intent(BloodEyeApplication.instance, NotificationClickBroadcastReceiver.class);
										clickIntent.setAction("com.app.notification.NotificationClickBroadcastReceiverAction");
										clickIntent.putExtra("value_intent", intent);

										// FLAG_IMMUTABLE is required for PendingIntents on recent
										// Android versions; FLAG_UPDATE_CURRENT refreshes extras
										// for a reused notification id.
										PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationData.notifyId,
												clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
										
										NotificationCompat.Builder builder = null;
										boolean channelBlocked = false;
										// From Android O the builder needs the channel id chosen
										// for notificationType, and a channel set to
										// IMPORTANCE_NONE is reported with the same reason 26 as
										// the global switch; the NotificationManager is fetched
										// once and cached in a static field of NotificationHelper.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
											String channelId = NotiShowConfig.getReportCategory(notificationType);
											builder = new NotificationCompat.Builder(context, channelId);
											if (NotificationHelper.notificationManager == null) {
												NotificationHelper.notificationManager = (NotificationManager) BloodEyeApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
											}
											NotificationChannel channel = NotificationHelper.notificationManager.getNotificationChannel(channelId);
											int importance = channel.getImportance();
											// The channel is turned off by the user: show nothing
											if (importance == NotificationManager.IMPORTANCE_NONE) {
												NotificationHelper.reportMsgAction2(pushMsg.getParam("pushid"),
														6,
														pushMsg.getType(), pushMsg,
														26,
														"用户在系统内关闭了通知功能");
												channelBlocked = true;
											}
										} else {
											// Before Android O no channel exists, so the builder
											// is created without an id and the channel check is
											// skipped.
											builder = new NotificationCompat.Builder(context);
										}
		
										if (!channelBlocked) {
										builder.setContentTitle(notificationData.title).setContentText(notificationData.content);
										builder.setAutoCancel(true);
		
										// These settings apply to every style below; auto-cancel
										// removes the notification once it is clicked.
										builder.setDefaults(Notification.DEFAULT_SOUND);
										builder.setPriority(Notification.PRIORITY_MAX);
										builder.setContentIntent(contentIntent);
										builder.setWhen(System.currentTimeMillis());
										builder.setSmallIcon(R.drawable.notification_logo);
		
										// 监听 清除事件
										Intent clearIntent = new Intent(BloodEyeApplication.instance, NotificationClearBroadCastReceiver.class);
										clearIntent.setAction("com.app.notification.NotificationClearBroadCastReceiverAction");
										clearIntent.putExtra("notification_id", notificationData.notifyId);
										clearIntent.putExtra("gcm_key_push_id", notificationData.notifyKey);
										clearIntent.putExtra("noti_key_type", notificationType);
										clearIntent.putExtra("key_push_from", notificationData.pushFrom);
										clearIntent.putExtra("key_push_message", notificationData.pushMessage);
										builder.setDeleteIntent(PendingIntent.getBroadcast(context, notificationData.notifyId,
												clearIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		
										// getLayoutType picks the style from notificationData; no
										// case here calls NotificationManager.notify itself, as
										// each hands the builder or a built Notification to a
										// helper or callback, and an unknown style is reported
										// with reason 16.
										int style = NotificationHelper.getLayoutType(notificationData);
		
										switch (style) {
										case 4: {
											CommonStrings.startBuilder("bitmap=================").append(notificationData.imageUrl).toString();
											// Style 4 loads the image at 150dp square and leaves
											// the rest to MediaStyleCallback, which gets the
											// builder, context, data and type.
											ImageUtils.loadFile(notificationData.imageUrl, ScreenUtils2.dpToPx(150), ScreenUtils2.dpToPx(150),
													new MediaStyleCallback(builder, context, notificationData, notificationType));
											break;
										}
										case 3: {
											// Null title or content become empty strings so the
											// custom views never receive null text.
											String contentTitle = !TextUtils.isEmpty(notificationData.title) ? notificationData.title : "";
											String contentText = !TextUtils.isEmpty(notificationData.content) ? notificationData.content : "";
											String time = NotificationHelper.formatCurrentTime(context);
											// Style 3 builds the Notification first and then
											// replaces its collapsed and expanded views with
											// custom layouts carrying the same title, content and
											// time.
											Notification notification = builder.build();
											RemoteViews defaultViews = new RemoteViews(BaseUtils.getCachedPackageName(), R.layout.notification_style_default);
											notification.contentView = defaultViews;
											defaultViews.setTextViewText(com.facebook.R.id.time, time);
											defaultViews.setTextViewText(com.facebook.R.id.title, contentTitle);
											defaultViews.setTextViewText(com.facebook.R.id.content, contentText);
											RemoteViews largeContentViews = new RemoteViews(BaseUtils.getCachedPackageName(), R.layout.notification_style_large_content);
											notification.bigContentView = largeContentViews;
											largeContentViews.setTextViewText(com.facebook.R.id.time, time);
											largeContentViews.setTextViewText(com.facebook.R.id.title, contentTitle);
											largeContentViews.setTextViewText(com.facebook.R.id.content, contentText);
											NotificationHelper.loadStyleImages(context, notification, largeContentViews, defaultViews, notificationData, notificationType);
											break;
										}
										case 2: {
											Notification notification = builder.build();
											// Style 2 assigns the collapse and expand layouts
											// without setting any text; only the images are loaded
											// into them.
											RemoteViews collapseViews = notification.contentView = new RemoteViews(BaseUtils.getCachedPackageName(), R.layout.notification_style_large_collapse);
											NotificationHelper.loadStyleImages(context, notification,
													notification.bigContentView = new RemoteViews(BaseUtils.getCachedPackageName(), R.layout.notification_style_large_expand),
													collapseViews, notificationData, notificationType);
											break;
										}
										case 1: {
											// Style 1 is handed over entirely to
											// NotificationHelper.buildStyledNotification.
											NotificationHelper.buildStyledNotification(context, builder, notificationData, notificationType);
											break;
										}
										case 0: {
											String contentTitle = TextUtils.isEmpty(notificationData.title) ? "" : notificationData.title;
											String contentText = TextUtils.isEmpty(notificationData.content) ? "" : notificationData.content;
											RemoteViews remoteViews = new RemoteViews(BaseUtils.getCachedPackageName(), R.layout.notification_style_default);
		
											remoteViews.setTextViewText(com.facebook.R.id.title, contentTitle);
											remoteViews.setTextViewText(com.facebook.R.id.content, contentText);
											remoteViews.setTextViewText(com.facebook.R.id.time, NotificationHelper.formatCurrentTime(context));
		
											// Style 0 sets the custom view on the builder before
											// build, unlike styles 2 and 3, and passes no expanded
											// view.
											builder.setContent(remoteViews);
		
											NotificationHelper.loadStyleImages(context, builder.build(),remoteViews, null, notificationData, notificationType);
											break;
										}
		
										default:
											NotificationHelper.reportMsgAction2(pushMsg.getParam("pushid"),
													6,
													pushMsg.getType(), pushMsg,
													16,
													CommonStrings.concatInt("没有此样式 style = ", style));
										}
										}
		
									}
								}
								} else {
									// Reason 10 is reported when the application context is null.
									NotificationHelper.reportMsgAction2(pushMsg.getParam("pushid"),
											6,
											pushMsg.getType(), pushMsg,
											10,
											"还未初始化");
								}
							}
						}
		        // Fired for each message that had a target and was not found in the database,
		        // including ones rejected by a gate.
		        FcmReportManager.FcmReportManagerHolder.INSTANCE.reportAction(1, pushMsg, 0, "");
						} else {//pushid相同，之前弹过
							// The matching stored messages are logged before the reason 1 report;
							// nothing is shown for a repeat.
							PushTracker.getInstance().trackEvent(CommonStrings.startBuilder("the same push msg id=").append(msgs.toString()).toString());
							NotificationHelper.reportMsgAction2(pushMsg.getParam("pushid"),
									-1,
									pushMsg.getType(), pushMsg,
									1,
									"push id 相同不展示");
						}
        		}
        		
            	// report
				String notifyid = pushMsg.getParam("pushid");
            	// The arrival report runs for every parsed message, whatever happened above; each
            	// missing param becomes an empty string before sanitizing.
            	notifyid = notifyid == null ? "" : notifyid;
            	
				String pushtype = pushMsg.getParam("source");
            	pushtype = pushtype == null ? "" : pushtype;
				
				String wenan = pushMsg.getParam("content");
            	wenan = wenan == null ? "" : wenan;
				
				String f_userid = pushMsg.getParam("uid");
            	f_userid = f_userid == null ? "" : f_userid;
				
				String userid2 = UserSession.instance.getUid();
            	userid2 = userid2 == null ? "" : userid2;
				
		        // The event name and the pform value "fcm" are fixed for every arrival from this
		        // handler.
		        ReportEvent report = new KewlReport("kewl_push_arrival");
		        report.putSanitizedString("notifyid", notifyid);
		        report.putSanitizedString("pushtype", pushtype);
		        report.putSanitizedString("wenan", wenan);
		        report.putSanitizedString("f_userid", f_userid);
		        report.putSanitizedString("userid2", userid2);
		        report.putSanitizedString("pform", "fcm");
		         
		        // Nothing is sent until flush is called.
		        report.flush();

        } else {
        		// Reached for non-String input, an empty string or a failed parse, always with
        		// code 20.
        		AppHelper.reportPushIllegal(20, "FcmPushMessageHandler:解析msg失败");
        }
    }
    
}
