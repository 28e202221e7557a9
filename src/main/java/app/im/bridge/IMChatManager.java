/*
 * Connects the app's IM provider interface to LVIMSDK and LiveIMManager. It handles login, sending
 * text and media messages, chat-room create, join and leave, and delivery of received messages to
 * registered listeners. getInstance builds one shared object and registers it as the SDK's
 * receive, event, upload-log and debug-report listener and as HttpManager's message filter, so all
 * those callbacks arrive here. sendMessage checks media and starts uploads, and
 * sendMessageInternal rewrites the content JSON into an IMMsg and sends it by conversation type.
 * The IM token is cached in the "cmim" store for up to seven days and otherwise fetched from the
 * server with a back-off.
 */
package app.im.bridge;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.api.SessionManager;
import app.api.UserSession;
import app.image.AppUtils;
import app.config.ChatroomThrottle;
import app.context.AppState;
import app.config.ChatWindowHost;
import app.hostcheck.HostUrls;
import app.prefs.KvStore;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.user.account.BasicUserInfo;
import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;
import com.im.imhttp.IMHttpClient;
import com.im.imhttp.IMHttpHelper;
import com.im.imhttp.IMHttpRequest;
import com.im.imhttp.IMHttpResponse;
import com.im.imlogic.IMBaseHelper;
import com.im.imlogic.IMConfig;
import com.im.imlogic.IMMsg;
import com.im.imlogic.IMNetworkHelper;
import com.im.imlogic.IMRoomState;
import com.im.imlogic.LVIMSDK;
import com.im.imlogic.uploader.IMUploaderHelper;
import com.im.imtools.IMDebuger;
import com.im.imtools.IMPingTest;
import com.live.immsgmodel.VideoMessage;
import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the app-side IM provider plus the Rong and LVIMSDK listener interfaces, so one object
 * receives outgoing requests and incoming SDK events. Debug reports for DNS, HTTP and ping are
 * turned into flat string maps and sent to each sink the debug context enables.
 */
public class IMChatManager implements
	IMManager.IMProvider,
	RongIMClient.OnReceiveMessageListener,
	IMBridger.IMReceiveMessageListener,
	IMBridger.IMModuleEventListener,
	IMBridger.IMUploadLogFilterListener,
	IMDebuger.IMDebugReportListener,
	HttpManager.MsgFilter {

    /**
     * The one shared manager, set by getInstance. The SDK listeners and HttpManager.msgFilter
     * point at this same object.
     */
    public static IMChatManager instance;
    /**
     * Time in ms when the last chat-room message with the first throttled sub id was let through.
     * It is static and is read and written only by onIMReceiveMessageFilter.
     */
    public static long lastFilterTimeA;
    /**
     * Same as lastFilterTimeA, but for the second throttled sub id, with its own independent 200
     * ms window.
     */
    public static long lastFilterTimeB;

    /**
     * Number of consecutive failed server token queries. Each failure adds 5 s to the wait before
     * the next query, and a successful query resets it to 0.
     */
    public int tokenRetryCount;
    /**
     * True while a server token request is claimed or in flight, so onQueryIMToken starts no
     * second request. It is cleared on success, on failure and on each early exit after the claim.
     */
    public boolean tokenQuerying;
    /**
     * Start time of the last token request, updated again when it fails or succeeds. The back-off
     * interval in onQueryIMToken is measured from this value.
     */
    public long lastTokenQueryTime;
    /**
     * Time of the last onQueryIMToken call that passed the one-second debounce, counted even when
     * that call was served from the cache.
     */
    public long lastImTokenQueryTime;

    /**
     * Fans received messages out to the ReceiveListener objects added through addEventListener.
     * Both onReceived and onIMReceiveMessageHandler dispatch through it.
     */
    public IMManager.MessageDispatcher messageSender = new IMManager.MessageDispatcher();
    /**
     * Notified with all-null arguments each time the SDK reports a successful authentication.
     */
    public IMManager.ConnectionDispatcher authSuccessHandler = new IMManager.ConnectionDispatcher();
    /**
     * Holds the RoomListener objects and tells them when a room becomes entered or left, through
     * RoomOpCallback and checkRoomState.
     */
    public IMManager.RoomListenerRegistry listenerRegistry = new IMManager.RoomListenerRegistry();

    /**
     * Double-checked lazy creation. The listener registrations run once, inside the class lock,
     * right after the object is built, so every SDK callback and HTTP filter call reaches this
     * same instance.
     */
    public static IMChatManager getInstance() {
        if (instance == null) {
            synchronized (IMChatManager.class) {
                if (instance == null) {
                    instance = new IMChatManager();

                    IMDebuger.mReportListener = instance;
                    LVIMSDK.sharedInstance().setGlobalReceiveMessageListener(instance);
                    LVIMSDK.sharedInstance().setChatroomReceiveMessageListener(instance);
                    LVIMSDK.sharedInstance().setEventListener(instance);
                    LVIMSDK.sharedInstance().setUploadLogFilterListener(instance);
                    HttpManager.msgFilter = instance;
                }
            }
        }
        return instance;
    }

    /**
     * A null context makes this a no-op. Otherwise it resets state, then initializes and starts
     * LiveIMManager. It logs in right away only when the user session is already logged in;
     * otherwise login has to be called later.
     */
    @Override
	public void initialize(Application context) {
		if (context == null) {
			return;
		}
		IMChatManager.getInstance().reset();

		LiveIMManager.getInstance().initialize(context);
		LiveIMManager.getInstance().start();
		if (UserSession.instance.isLoggedIn()) {
			login();
		}
	}

    @Override
	public boolean isEnabled() {
		return LiveIMManager.getInstance().isChatroomEnabled();
	}

    /**
     * Reads uid and country code from the current user info and the token from SessionManager.
     * Missing user info leaves uid null. An empty country becomes the placeholder "__", so
     * LiveIMManager always receives a non-empty country.
     */
    @Override
	public void login() {
		UserSession.instance.isLoggedIn();
		String uid = null;
		String country = null;
		BasicUserInfo userInfo = UserSession.instance.getUserInfo();
		if (userInfo != null) {
			uid = userInfo.uid;
			country = userInfo.countryCode;
		}
		String token = SessionManager.INSTANCE.getToken();
		if (TextUtils.isEmpty(country)) {
			country = "__";
		}
		LiveIMManager.getInstance().login(uid, token, country);
	}

	/**
	 * Drops LiveIMManager's token and current room id and empties the cached IM token before the
	 * SDK logout. The next onQueryIMToken therefore cannot reuse this user's cached token and goes
	 * to the server.
	 */
	@Override
	public void logout() {
		LiveIMManager liveIMManager = LiveIMManager.getInstance();
		liveIMManager.token = null;
		liveIMManager.roomId = null;
		IMChatManager.getInstance().clearTokenCache();
		LVIMSDK.sharedInstance().logout(1000L);
	}

    /**
     * Connected is defined as authenticated here; both ask LiveIMManager.
     */
    @Override
	public boolean isConnected() {
		return isAuthed();
	}

    @Override
	public boolean isAuthed() {
		return LiveIMManager.getInstance().isAuthed();
	}

	@Override
	public void addListener(IMManager.RoomListener listener) {
		this.listenerRegistry.addRoomListener(listener);
	}

    /**
     * Removes the listener under the registry's write lock, so the removal cannot interleave with
     * other holders of that lock. Listeners the registry does not accept as valid are ignored.
     */
    @Override
	public void removeListener(IMManager.RoomListener listener) {
		IMManager.BaseRoomListenerRegistry registry = this.listenerRegistry;
		if (registry.isValidListener(listener)) {
			registry.listenerLock.writeLock().lock();
			registry.roomListeners.remove(listener);
			registry.listenerLock.writeLock().unlock();
		}
	}

	@Override
	public void addEventListener(IMManager.ReceiveListener eventListener) {
		this.messageSender.addReceiveListener(eventListener);
	}

	/**
	 * Image and voice content is checked and handed to IMUploaderHelper first; any other content
	 * goes straight to sendMessageInternal. For media, the local path must name an existing,
	 * non-empty regular file and the conversation must be private, group or chat room. Otherwise
	 * the callback gets onError with ErrorCode.UNKNOWN and nothing is uploaded. Null content
	 * returns without calling the callback at all.
	 */
	@Override
	public void sendMessage(Conversation.ConversationType conversationType, String targetId, MessageContent content, String pushContent, String pushData, IMManager.SendCallback callback) {
		if (content == null) {
			return;
		}

		// isAssignableFrom on the content's class matches ImageMessage itself or one of its
		// supertypes, not subclasses of ImageMessage.
		if (content.getClass().isAssignableFrom(ImageMessage.class)) {
			// The Message is built before any check so that every error report passes the same
			// message object to the callback.
			Message message = Message.obtain(targetId, conversationType, content);
			message.setMessageDirection(Message.MessageDirection.SEND);
			message.setSenderUserId(LVIMSDK.sharedInstance().getUserID());

			String messagePath = VoiceMessageHelper.imagePath(content);
			if (messagePath == null || messagePath.isEmpty()) {
				RoomOpCallback.notifyError(callback, message);
				return;
			}

			File file = new File(messagePath);
			if (file.exists() == false || file.isFile() == false) {
				RoomOpCallback.notifyError(callback, message);
				return;
			}

			if (file.length() <= 0L) {
				RoomOpCallback.notifyError(callback, message);
				return;
			}

			// conversation type ordinals: 1 private, 3 group, 4 chatroom
			int ordinal = conversationType.ordinal();
			int channelType;
			// Private and group conversations upload on channel 2 and chat rooms on channel 1. For
			// example, a group image (ordinal 3) uploads on channel 2, and any other ordinal fails
			// the send.
			if (ordinal == 1 || ordinal == 3) {
				channelType = 2;
			} else if (ordinal == 4) {
				channelType = 1;
			} else {
				RoomOpCallback.notifyError(callback, message);
				return;
			}

			// The listener receives this manager, the callback, every send argument, the local
			// path and the prepared message; what happens after the upload is up to the listener.
			ImageUploadListener uploadListener = new ImageUploadListener(this, callback, conversationType, targetId, content, pushContent, pushData, null, null, messagePath, message);
			int ec = IMUploaderHelper.uploadImageFileToAS3(channelType, messagePath, uploadListener);
			// A non-zero return from the upload call is reported to the callback as an immediate
			// failure.
			if (ec != 0) {
				RoomOpCallback.notifyError(callback, message);
			}
		} else if (content.getClass().isAssignableFrom(VoiceMessage.class)) {
			Message message = Message.obtain(targetId, conversationType, content);
			message.setMessageDirection(Message.MessageDirection.SEND);
			message.setSenderUserId(LVIMSDK.sharedInstance().getUserID());

			String messagePath = VoiceMessageHelper.voicePath(content);
			if (messagePath == null || messagePath.isEmpty()) {
				RoomOpCallback.notifyError(callback, message);
				return;
			}

			File file = new File(messagePath);
			if (file.exists() == false || file.isFile() == false) {
				RoomOpCallback.notifyError(callback, message);
				return;
			}

			if (file.length() <= 0L) {
				RoomOpCallback.notifyError(callback, message);
				return;
			}

			int ordinal = conversationType.ordinal();
			int channelType;
			if (ordinal == 1 || ordinal == 3) {
				channelType = 2;
			} else if (ordinal == 4) {
				channelType = 1;
			} else {
				RoomOpCallback.notifyError(callback, message);
				return;
			}

			VoiceUploadListener uploadListener = new VoiceUploadListener(this, callback, conversationType, targetId, content, pushContent, pushData, null, null, message);
			int ec = IMUploaderHelper.uploadAudioFileToAS3(channelType, messagePath, uploadListener);
			if (ec != 0) {
				RoomOpCallback.notifyError(callback, message);
			}
		} else {
			// Non-media content needs no upload, so the mention, upload-extra, remote-url, expiry
			// and voice-extra slots are all null.
			this.sendMessageInternal(conversationType, targetId, content, pushContent, pushData,
					null, null, null, null, null, callback);
		}
	}

	/**
	 * Converts content into an IMMsg and sends it through LiveIMManager. The do-while(false) block
	 * is a single exit: any failed check breaks out with imMsg still null, and the callback fails.
	 * Voice content loses its local path and either gets remoteUrl and urlExpired or carries the
	 * file bytes in extend4. Image content requires remoteUrl, which becomes imageUri. Video
	 * content loses its local path keys. A non-zero send code fails the callback; any later result
	 * arrives through RoomOpCallback.
	 */
	public void sendMessageInternal(Conversation.ConversationType conversationType, String targetId, MessageContent content, String pushContent, String pushData, String mentionedType, String uploadExtra, String remoteUrl, String urlExpired, String voiceExtra, IMManager.SendCallback callback) {
		Message message = Message.obtain(targetId, conversationType, content);
		message.setMessageDirection(Message.MessageDirection.SEND);
		message.setSenderUserId(LVIMSDK.sharedInstance().getUserID());

		MessageContent messageContent = message.getContent();
		String messageType;
		// For a VideoMessage, the object name comes from the wrapped inner message, so the type
		// string describes the inner content rather than the wrapper.
		if (messageContent != null && messageContent.getClass().isAssignableFrom(VideoMessage.class)) {
			messageType = VoiceMessageHelper.contentTypeName(((VideoMessage) messageContent).getMsg());
		} else {
			messageType = VoiceMessageHelper.contentTypeName(messageContent);
		}

		message.setObjectName(messageType);

		// Stays null unless every check below passes; a null value here fails the send.
		IMMsg imMsg = null;

		do {
			messageContent = message.getContent();
			if (messageContent == null) {
				break;
			}

			IMMsg candidate = new IMMsg();

			int conversationOrdinal = message.getConversationType().ordinal();
			// Private, group and chat-room messages get cmdType 10, 11 and 20. 20 is also the only
			// cmdtype that onIMReceiveMessageFilter inspects on receipt. Any other ordinal aborts.
			if (conversationOrdinal == 1) {
				candidate.cmdType = 10;
			} else if (conversationOrdinal == 3) {
				candidate.cmdType = 11;
			} else if (conversationOrdinal == 4) {
				candidate.cmdType = 20;
			} else {
				break;
			}

			// Sender and target must both be non-empty or no IMMsg is produced.
			candidate.fromID = message.getSenderUserId();
			if (candidate.fromID == null || candidate.fromID.isEmpty()) {
				break;
			}

			candidate.toID = message.getTargetId();
			if (candidate.toID == null || candidate.toID.isEmpty()) {
				break;
			}

			if (messageContent.getClass().isAssignableFrom(VideoMessage.class)) {
				candidate.setMsgType(VoiceMessageHelper.contentTypeName(((VideoMessage) messageContent).getMsg()));
			} else {
				candidate.setMsgType(VoiceMessageHelper.contentTypeName(messageContent));
			}
			if (candidate.getMsgType() == null || candidate.getMsgType().isEmpty()) {
				break;
			}

			// The encoded content becomes the outgoing body, and the media branches below rewrite
			// it. An empty encoding stops the send.
			candidate.msgContent = messageContent.encode();
			if (candidate.msgContent == null || candidate.msgContent.length <= 0) {
				break;
			}

			String contentType = candidate.getMsgType();
			if (contentType == null || contentType.isEmpty()) {
				break;
			}

			Class<?> contentClass = message.getContent().getClass();
			// Voice content JSON holds a string field "extra" that is itself JSON, and its string
			// field "extra1" is JSON again. The local "path" sits at that innermost level.
			if (contentClass.isAssignableFrom(VoiceMessage.class)) {
				boolean parseSucceeded = false;

				do {
					byte[] msgContent = candidate.msgContent;
					if (msgContent == null || msgContent.length <= 0) {
						break;
					}

					JSONObject jsonObject = VoiceMessageHelper.bytesToJson(msgContent);
					if (jsonObject == null) {
						break;
					}

					JSONObject extraJson = VoiceMessageHelper.stringToJson(jsonObject.optString("extra"));
					if (extraJson == null) {
						break;
					}

					JSONObject extra1Json = VoiceMessageHelper.stringToJson(extraJson.optString("extra1"));
					if (extra1Json == null) {
						break;
					}

					String filePath;
					try {
						// The local path is removed from the outgoing JSON but kept in filePath,
						// because the inline-file branch below reads the file from it.
						filePath = extra1Json.optString("path");
						extra1Json.remove("path");

						// audioUrl is added only when the caller supplies an uploaded url, and
						// urlExpired only together with it.
						if (remoteUrl != null && !remoteUrl.isEmpty()) {
							extra1Json.put("audioUrl", "" + remoteUrl);
							if (urlExpired != null && urlExpired.length() > 0) {
								extra1Json.put("urlExpired", urlExpired);
							}
						}

						extraJson.put("extra1", extra1Json.toString());
						// Here "extra" is written back as a nested JSON object, while the image
						// branch writes it back as a string.
						jsonObject.put("extra", extraJson);
					} catch (JSONException e) {
						e.printStackTrace();
						break;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					} catch (Throwable e) {
						e.printStackTrace();
						break;
					}

					String extra = jsonObject.toString();
					if (extra == null || extra.length() <= 0) {
						break;
					}

					try {
						// The rewritten JSON replaces the encoded body as UTF-8 bytes.
						candidate.msgContent = extra.getBytes("UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						break;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					} catch (Throwable e) {
						e.printStackTrace();
						break;
					}

					// Without a remote url the local audio file is sent inline
					if (remoteUrl == null || remoteUrl.isEmpty()) {
						byte[] fileData = null;

						do {
							if (filePath == null || filePath.length() <= 0) {
								break;
							}

							URI fileUri;
							try {
								// The path is parsed as a URI, so a plain path and a file: URI
								// both yield a usable path part. A path with characters a URI
								// forbids, such as a space, fails to parse and stops the send.
								fileUri = new URI(filePath);
							} catch (URISyntaxException e) {
								e.printStackTrace();
								fileUri = null;
							} catch (Exception e) {
								e.printStackTrace();
								fileUri = null;
							} catch (Throwable e) {
								e.printStackTrace();
								fileUri = null;
							}

							if (fileUri == null) {
								break;
							}

							File file = new File(fileUri.getPath());
							if (file.exists() == false || file.isFile() == false) {
								break;
							}

							long fileSize = file.length();
							// 256 * 1024 * 4 is 1,048,576 bytes, so only files between 1 byte and
							// 1 MiB are read inline. An empty or larger file stops the send.
							long maxBufferSize = (256 * 1024 * 4);

							if (fileSize <= 0 || fileSize > maxBufferSize) {
								break;
							}

							FileInputStream inputStream;

							try {
								inputStream = new FileInputStream(file);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								break;
							} catch (Exception e) {
								e.printStackTrace();
								break;
							} catch (Throwable e) {
								e.printStackTrace();
								break;
							}

							long totalBytes = 0;
							// The whole file goes into one array sized to its length. The 1 MiB
							// cap keeps the int cast from overflowing.
							byte[] buffer = new byte[(int) fileSize];

							// A single read may return fewer bytes than asked for, so the loop
							// keeps reading at the running offset until fileSize bytes are in or
							// read returns -1. For example, a 300,000-byte file could arrive as
							// 65,536 bytes and then 234,464 bytes.
							do {
								if (totalBytes >= fileSize) {
									break;
								}

								int fileOffset = (int) totalBytes;
								int bytesToRead = (int) fileSize - fileOffset;

								try {
									int bytesRead = inputStream.read(buffer, fileOffset, bytesToRead);
									if (bytesRead >= 0) {
										totalBytes += bytesRead;
									} else {
										break;
									}
								} catch (IOException e) {
									e.printStackTrace();
									break;
								} catch (Exception e) {
									e.printStackTrace();
									break;
								} catch (Throwable e) {
									e.printStackTrace();
									break;
								}
							} while (true);

							try {
								// The stream is closed whether the read loop finished or broke
								// early.
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							} catch (Throwable e) {
								e.printStackTrace();
							}

							// Only a fully read file is attached. A short read leaves fileData
							// null, and the check below then fails the send.
							if (totalBytes >= fileSize) {
								fileData = buffer;
							}
						} while (false);

						// extend4 carries the raw audio bytes, which are later passed to the
						// private and group send calls as audioData.
						candidate.extend4 = fileData;
						if (candidate.extend4 == null || candidate.extend4.length <= 0) {
							break;
						}
					}

					parseSucceeded = true;
				} while (false);

				if (!parseSucceeded) {
					break;
				}
				// subType 0x02 marks voice; the image branch uses 0x01 and the video branch 0x03.
				candidate.subType = 0x02;
			} else if (contentClass.isAssignableFrom(ImageMessage.class)) {
				boolean parseSucceeded = false;

				do {
					byte[] msgContent = candidate.msgContent;
					// An image is sent only after upload: without remoteUrl this branch fails and
					// so does the send.
					if (msgContent == null || msgContent.length <= 0 || remoteUrl == null || remoteUrl.isEmpty()) {
						break;
					}

					JSONObject jsonObject = VoiceMessageHelper.bytesToJson(candidate.msgContent);
					if (jsonObject == null) {
						break;
					}

					String richText = jsonObject.optString("extra");
					if (richText == null || richText.isEmpty()) {
						break;
					}

					JSONObject extraJson;
					try {
						extraJson = new JSONObject(richText);
					} catch (JSONException e) {
						e.printStackTrace();
						extraJson = null;
					} catch (Exception e) {
						e.printStackTrace();
						extraJson = null;
					} catch (Throwable e) {
						e.printStackTrace();
						extraJson = null;
					}

					if (extraJson == null) {
						break;
					}

					JSONObject remoteUriJson = VoiceMessageHelper.stringToJson(extraJson.optString("extra1"));
					if (remoteUriJson == null) {
						break;
					}

					try {
						// RemoteUri is removed from extra1, and the uploaded url goes into the
						// top-level imageUri instead. urlExpired is added when supplied.
						remoteUriJson.remove("RemoteUri");
						if (urlExpired != null && urlExpired.length() > 0) {
							remoteUriJson.put("urlExpired", urlExpired);
						}

						extraJson.put("extra1", remoteUriJson.toString());
						jsonObject.put("imageUri", remoteUrl);
						// Unlike the voice branch, "extra" is stored back as a JSON string here.
						jsonObject.put("extra", extraJson.toString());
					} catch (JSONException e) {
						e.printStackTrace();
						break;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					} catch (Throwable e) {
						e.printStackTrace();
						break;
					}

					richText = jsonObject.toString();
					if (richText != null && richText.length() > 0) {
						try {
							candidate.msgContent = richText.getBytes("UTF-8");
							parseSucceeded = true;
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				} while (false);

				if (!parseSucceeded) {
					break;
				}
				candidate.subType = 0x01;
			} else if (contentClass.isAssignableFrom(VideoMessage.class)) {
				// Video sets its subType before parsing and re-encodes from the wrapped inner
				// message, replacing the body encoded above.
				candidate.subType = 0x03;

				MessageContent videoContent = message.getContent();
				if (videoContent != null) {
					candidate.msgContent = ((VideoMessage) videoContent).getMsg().encode();

					boolean parseSucceeded = false;

					do {
						if (candidate.msgContent == null) {
							break;
						}

						JSONObject jsonObject = VoiceMessageHelper.bytesToJson(candidate.msgContent);
						if (jsonObject == null) {
							break;
						}

						// For video the "extra1" string sits directly on the top-level JSON, not
						// inside "extra".
						JSONObject extra1Json = VoiceMessageHelper.stringToJson(jsonObject.optString("extra1"));
						if (extra1Json == null) {
							break;
						}

						// The local video and cover paths are removed before the body is sent.
						extra1Json.remove("vid_loc_path");
						extra1Json.remove("cover_loc_path");

						String buffer;
						try {
							jsonObject.put("extra1", extra1Json.toString());
							buffer = jsonObject.toString();
						} catch (JSONException e) {
							e.printStackTrace();
							break;
						} catch (Exception e) {
							e.printStackTrace();
							break;
						} catch (Throwable e) {
							e.printStackTrace();
							break;
						}

						if (buffer == null || buffer.isEmpty()) {
							break;
						}

						try {
							candidate.msgContent = buffer.getBytes("UTF-8");
							parseSucceeded = true;
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					} while (false);

					if (!parseSucceeded) {
						break;
					}
				}
			}

			// Text and other non-media content reach this point unchanged and are accepted as long
			// as a body exists.
			if (candidate.msgContent != null) {
				imMsg = candidate;
			}
		} while (false);

		if (imMsg == null) {
			RoomOpCallback.notifyError(callback, message);
			return;
		}

		// Audio bytes travel only with audio messages. For an uploaded voice message extend4 is
		// never set, so audioData stays null.
		byte[] audioData = null;
		if (imMsg.isAudioContent()) {
			audioData = imMsg.extend4;
		}

		String msgContent = null;

		// The body is sent as a UTF-8 string, not as raw bytes; a decode failure leaves it null.
		byte[] msgBody = imMsg.msgContent;
		if (msgBody != null && msgBody.length > 0) {
			try {
				msgContent = new String(msgBody, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		message.getSenderUserId();
		String toId = message.getTargetId();

		if (pushContent != null && pushContent.length() > 0) {
			try {
				pushContent.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		// imType 0 is text, and 1, 2 and 3 are image, audio and video for private and group sends.
		// Chat-room sends take no imType, push fields or audio.
		int imType = 0x00;
		// opType 0 matches no room-state case in RoomOpCallback, and no registry is given, so this
		// callback only relays success or failure.
		RoomOpCallback opCallback = new RoomOpCallback(0, null, callback);

		int ordinal = conversationType.ordinal();
		int ecode;

		// Only the private send is given mentionedType and uploadExtra.
		if (ordinal == 1) {
			if (!imMsg.isTextContent()) {
				if (imMsg.isImageContent()) {
					imType = 0x01;
				} else if (imMsg.isAudioContent()) {
					imType = 0x02;
				} else if (imMsg.isVideoContent()) {
					imType = 0x03;
				}
			}
			ecode = LiveIMManager.getInstance().sendPrivateMessage(imType, toId, messageType, msgContent, pushContent, pushData, null, audioData, mentionedType, uploadExtra, opCallback);
		} else if (ordinal == 3) {
			if (!imMsg.isTextContent()) {
				if (imMsg.isImageContent()) {
					imType = 0x01;
				} else if (imMsg.isAudioContent()) {
					imType = 0x02;
				} else if (imMsg.isVideoContent()) {
					imType = 0x03;
				}
			}
			content.getMentionedInfo();
			// The group send takes the push fields and audio but has no mentioned-type or
			// upload-extra parameters.
			ecode = LiveIMManager.getInstance().sendGroupMessage(imType, toId, messageType, msgContent, pushContent, pushData, null, audioData, opCallback);
		} else if (ordinal == 4) {
			ecode = LiveIMManager.getInstance().sendChatRoomMessage(toId, messageType, msgContent, opCallback);
		} else {
			RoomOpCallback.notifyError(callback, message);
			return;
		}

		// A non-zero code fails the callback here with UNKNOWN; results reported through
		// RoomOpCallback use RC_MSG_SEND_FAIL instead.
		if (ecode != 0) {
			RoomOpCallback.notifyError(callback, message);
		}
	}

	/**
	 * Needs a current user with a non-empty uid; otherwise the callback fails with a null message.
	 * The room id is stored in LiveIMManager before the SDK call, and that stored id is what
	 * onIMReceiveMessageFilter compares incoming chat-room messages against. An error that reaches
	 * the wrapper also starts the 3 s room-state polling of scheduleRoomRetry.
	 */
	@Override
	public void createChatRoom(String roomId, IMManager.SendCallback callback) {
		BasicUserInfo userInfo = UserSession.instance.getUserInfo();
		if (userInfo == null) {
			RoomOpCallback.notifyError(callback, null);
			return;
		}

		String userId = userInfo.uid;
		if (TextUtils.isEmpty(userId)) {
			RoomOpCallback.notifyError(callback, null);
			return;
		}

		// The monitor is told about the room before the SDK call, whatever its outcome.
		MessageMonitor.getInstance().enterRoom(userId, roomId, 1);
		// Wraps the caller's callback so that SDK errors also schedule a room-state check. With a
		// null callback, all three methods return early and no retry is scheduled.
		IMManager.SendCallback nativeCallback = new IMManager.SendCallback() {
			@Override
			public void onProgress(int step) {
				if (callback == null) {
					return;
				}

				callback.onProgress(step);
			}

			@Override
			public void onError(Message message, RongIMClient.ErrorCode errorCode) {
				if (callback == null) {
					return;
				}

				callback.onError(message, errorCode);
				scheduleRoomRetry(roomId, callback);
			}

			@Override
			public void onSuccess(Message message) {
				if (callback == null) {
					return;
				}

				callback.onSuccess(message);
			}
		};

		// opType 0x01 makes a success notify listenerRegistry that the room was entered.
		RoomOpCallback opCallback = new RoomOpCallback(0x01, listenerRegistry, nativeCallback);

		LiveIMManager.getInstance().roomId = roomId;
		int ecode = LVIMSDK.sharedInstance().createChatRoom(roomId, null, opCallback);
		// An immediate SDK failure goes straight to the caller's callback, bypassing the wrapper,
		// so no retry is scheduled in that case.
		if (ecode != 0) {
			RoomOpCallback.notifyError(callback, null);
		}
		IMCore.writeLogContent(true, "CMIM_USER_CREATING_CHATROOM ECODE(" + ecode + ") RID(" + roomId + ")");
	}

	/**
	 * Same flow as createChatRoom with opType 0x02, but without the user check or the monitor
	 * notice. An error through the wrapper schedules the same room-state polling.
	 */
	@Override
	public void joinChatRoom(String roomId, IMManager.SendCallback callback) {
		IMManager.SendCallback nativeCallback = new IMManager.SendCallback() {
			@Override
			public void onProgress(int step) {
				if (callback == null) {
					return;
				}

				callback.onProgress(step);
			}

			@Override
			public void onError(Message message, RongIMClient.ErrorCode errorCode) {
				if (callback == null) {
					return;
				}

				callback.onError(message, errorCode);
				scheduleRoomRetry(roomId, callback);
			}

			@Override
			public void onSuccess(Message message) {
				if (callback == null) {
					return;
				}

				callback.onSuccess(message);
			}
		};

		RoomOpCallback opCallback = new RoomOpCallback(0x02, listenerRegistry, nativeCallback);

		LiveIMManager.getInstance().roomId = roomId;
		int ecode = LVIMSDK.sharedInstance().joinChatRoom(roomId, null, opCallback);
		if (ecode != 0) {
			RoomOpCallback.notifyError(callback, null);
		}
		IMCore.writeLogContent(true, "CMIM_USER_JOINNING_CHATROOM ECODE(" + ecode + ") RID(" + roomId + ")");
	}

    /**
     * Tells the monitor first, then clears the stored room id only when it equals roomId. Leaving
     * a different room therefore keeps the filter accepting the current room. The caller's
     * callback is used directly, so failures schedule no retry; opType 0x03 reports the room as
     * left on success.
     */
    @Override
	public void leaveRoom(String roomId, IMManager.SendCallback callback, boolean useNative) {
		MessageMonitor.getInstance().leaveRoom(roomId);

		RoomOpCallback opCallback = new RoomOpCallback(0x03, listenerRegistry, callback);

		LiveIMManager liveIMManager = LiveIMManager.getInstance();
		String currentRoomId = liveIMManager.roomId;
		if (currentRoomId != null && roomId != null && currentRoomId.contentEquals(roomId)) {
			liveIMManager.roomId = null;
		}

		int ecode = LVIMSDK.sharedInstance().leaveChatRoom(roomId, null, opCallback);
		if (ecode != 0) {
			RoomOpCallback.notifyError(callback, null);
		}
		IMCore.writeLogContent(true, "CMIM_USER_EXITING_CHATROOM ECODE(" + ecode + ") RID(" + roomId + ")");
	}

	/**
	 * Returns true to drop an incoming message. Only chat-room messages (cmdtype 20) are examined;
	 * all others pass. Messages with no target, arriving while no room is current, or addressed to
	 * another room are logged and dropped. For the current room, the two listed sub ids may be
	 * thinned to one per 200 ms. For example, arrivals at 0, 150 and 260 ms keep the first and
	 * last and drop the one at 150.
	 */
	@Override
	public boolean onIMReceiveMessageFilter(int cmdtype, int status, int subid, int cmdid, String fromId, String toId, String uuid, byte[] data, int tsmin, int tsmax, int duration, int messageId) {
		if (20 != cmdtype) {
			return false;
		}

		long curTime = System.currentTimeMillis();

		int rtt = duration;

		// Throttle the two high-frequency sub types to one per 200 ms
		if (ChatroomThrottle.getInstance().isEnabled()) {
			if (subid == -1963067388) {
				long diff = Math.abs(curTime - lastFilterTimeA);
				if (diff < 200) {
					return true;
				}
				lastFilterTimeA = curTime;
				return false;
			} else if (subid == 807479392) {
				long diff = Math.abs(curTime - lastFilterTimeB);
				if (diff < 200) {
					return true;
				}
				lastFilterTimeB = curTime;
				return false;
			}
		}

		if (toId == null || toId.length() <= 0) {
			IMCore.writeLogContent(true, "CMIM_FILTER_CHATROOM_MESSAGE_DROP_DIFF_A " + fromId + "," + toId + "," + uuid);
			return true;
		}

		String curRoomId = LiveIMManager.getInstance().roomId;
		if (curRoomId == null || curRoomId.length() <= 0) {
			IMCore.writeLogContent(true, "CMIM_FILTER_CHATROOM_MESSAGE_DROP_DIFF_B " + fromId + "," + toId + "," + uuid);
			return true;
		}

		if (!curRoomId.contentEquals(toId)) {
			IMCore.writeLogContent(true, "CMIM_FILTER_CHATROOM_MESSAGE_DROP_DIFF_C " + fromId + "," + toId + "," + uuid);
			return true;
		} else {
			// The throttle below applies only when duration / 800 reaches 200. For example, a
			// duration of 160,000 gives 200 and is throttled, while 159,999 gives 199 and passes.
			rtt = duration / 800;
			if (rtt < 200) {
				return false;
			}
		}

		switch (subid) {
			case -1963067388: {
				// The first sub id is throttled only above 500, which needs a duration of at least
				// 400,800. The second sub id is throttled from 200 up.
				if (rtt > 500) {
					long diff = Math.abs(curTime - lastFilterTimeA);
					if (diff < 200) {
						return true;
					}
					lastFilterTimeA = curTime;
				}
				return false;
			}
			case 807479392: {
				long diff = Math.abs(curTime - lastFilterTimeB);
				if (diff < 200) {
					return true;
				}
				lastFilterTimeB = curTime;
				return false;
			}
			default:
				break;
		}

		return false;
	}

	/**
	 * Counts every received message. For anything not from a chat room, it requires a target equal
	 * to the logged-in user's uid, returning -10 to -14 for each failed check. Private, group and
	 * system messages whose text contains _cuuid_ are stored with IMDB.insertAdapterMessage and
	 * stop there when that returns 0. Everything else is converted by fetchMediaMessage, and a
	 * result with code 0 and a non-null message goes to the receive listeners. Past the checks,
	 * the return value is 0 either way.
	 */
	@Override
	public int onIMReceiveMessageHandler(String toId, IMMsg message, int maxRetryId, int timeCount, int timeAvg, int evil) {
		MessageMonitor.getInstance().incrementCount(1);
		MessageMonitor.getInstance().onMessage(message, 1);

		if (false == message.isChatroomMessage()) {
			if (TextUtils.isEmpty(toId)) {
				return -10;
			}

			boolean isLogin = UserSession.instance.isLoggedIn();
			if (isLogin == false) {
				return -11;
			}

			BasicUserInfo userInfo = UserSession.instance.getUserInfo();
			if (userInfo == null || TextUtils.isEmpty(userInfo.uid)) {
				return -12;
			}

			String userId = userInfo.uid;
			if (TextUtils.isEmpty(userId)) {
				return -13;
			}

			if (toId.contentEquals(userId) == false) {
				return -14;
			}
		}

		// messageType is 1 for private, 3 for group and 2 for system; 0 means none of these and
		// skips the database step.
		int messageType = 0;
		if (message.isPrivateMessage()) {
			messageType = 1;
		} else if (message.isGroupMessage()) {
			messageType = 3;
		} else if (message.isSystemMessage()) {
			messageType = 2;
		}

		if (messageType > 0 && messageType < 4) {
			String msgText = message.getMsgContent();
			if (msgText != null && !msgText.isEmpty() && msgText.contains("_cuuid_")
					&& 0L == IMDB.insertAdapterMessage(0x01, messageType, message.getMsgType(), message.fromID, message.toID, msgText, message.ctime, System.currentTimeMillis())) {
				return 0;
			}
		}

		int ret = VoiceMessageHelper.fetchMediaMessage(message, 0x02, new VoiceMessageHelper.Callback2() {
			@Override
			public void onResult(int ecode, Message msg) {
				if (ecode != 0) {
					return;
				}

				if (msg == null) {
					return;
				}

				// Conversion may finish later; only successful, non-null results are dispatched.
				messageSender.dispatchMessage(msg, IMManager.IMType.CMIM, null);
			}
		});
		if (ret != 0) {
			return 0;
		}

		return 0;
	}

	/**
	 * Empties the whole "cmim" store, which removes uid, token and expire together, so the next
	 * onQueryIMToken has to ask the server. It runs on logout, on token expiry and on an auth
	 * failure during authentication.
	 */
	public void clearTokenCache() {
		Application application = LVIMSDK.sharedInstance().getApplication();
		if (application == null) {
			return;
		}

		SharedPreferences.Editor editor = KvStore.openNamed(application, "cmim").edit();
		if (editor == null) {
			return;
		}

		editor.clear();
		editor.apply();
	}

	/**
	 * Stores the token with its owner's uid and the current time in ms, written as a decimal
	 * string in "expire". onQueryIMToken accepts the token for seven days from that time and only
	 * for the same uid. An empty uid or token writes nothing.
	 */
	public void saveToken(String userId, String token) {
		if (userId == null || userId.isEmpty() || token == null || token.isEmpty()) {
			return;
		}

		Application application = LVIMSDK.sharedInstance().getApplication();
		if (application == null) {
			return;
		}

		SharedPreferences.Editor editor = KvStore.openNamed(application, "cmim").edit();
		if (editor == null) {
			return;
		}

		editor.putString("uid", userId);
		editor.putString("token", token);
		editor.putString("expire", "" + System.currentTimeMillis());
		editor.apply();
	}

	/**
	 * Supplies the SDK with an IM token in three stages: a one-second debounce, a cached token for
	 * the same uid that is under seven days old, or a POST to getimtoken. The server query is
	 * claimed under the lock, one at a time, and only after 10 s plus 5 s per consecutive failure,
	 * capped at 180 s. For example, 3 failures wait 25 s, and 34 or more wait 180 s. Success saves
	 * and applies the token; failure increments tokenRetryCount.
	 */
	@Override
	public void onQueryIMToken() {
		long curTime = System.currentTimeMillis();
		long deltaTime = curTime - lastImTokenQueryTime;

		// Calls within one second of the previous accepted call are ignored, even if that earlier
		// call did nothing.
		if (Math.abs(deltaTime) < 1000) {
			return;
		}

		lastImTokenQueryTime = curTime;

		// A quick check without the lock; it is repeated under the lock below before the claim is
		// made.
		if (tokenQuerying) {
			return;
		}

		String userId = LVIMSDK.sharedInstance().getUserID();
		if (userId == null || userId.isEmpty()) {
			return;
		}

		String token = null;
		do {
			if (userId == null || userId.isEmpty()) {
				break;
			}

			Application application = LVIMSDK.sharedInstance().getApplication();
			if (application == null) {
				break;
			}

			KvStore appStorage = KvStore.openNamed(application, "cmim");

			// A cached token is only used for seven days
			String expire = appStorage.mmkv.getString("expire", (String) null);
			if (expire != null && expire.isEmpty() == false) {
				// expire holds the save time in ms, and 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms.
				// A store without an expire entry skips the age check and goes on to the uid
				// check.
				long timestamp = Long.parseLong(expire);

				long timeOffset = System.currentTimeMillis() - timestamp;
				if (Math.abs(timeOffset) > (7 * 24 * 60 * 60 * 1000)) {
					break;
				}
			}

			String cachedId = appStorage.mmkv.getString("uid", (String) null);
			// The cached uid must match the SDK's current user, so a token saved for one account
			// is never applied to another.
			if (cachedId == null || cachedId.contentEquals(userId) == false) {
				break;
			}

			token = appStorage.mmkv.getString("token", (String) null);
		} while(false);

		// A cache hit applies the token and returns without touching the query state or the retry
		// count.
		if (token != null && token.isEmpty() == false) {
			IMCore.writeLogContent(true, "CMIM_LOAD_TOKEN_FROM_CACHE UID(" + userId + ")");
			IMCore.setIMToken(userId, token);
			return;
		}

		synchronized (this) {
			if (tokenQuerying) {
				return;
			}

			// Back-off interval: 10 s, plus 5 s for each consecutive failure, with the total
			// capped at 180 s.
			long tokenQueryInterval = 10 * 1000;
			if (tokenRetryCount > 0) {
				tokenQueryInterval += (5 * 1000 * tokenRetryCount);
				if (tokenQueryInterval > 180 * 1000) {
					tokenQueryInterval = 180 * 1000;
				}
			}

			long queryTime = System.currentTimeMillis();
			long diff = Math.abs(queryTime - lastTokenQueryTime);
			if (diff < tokenQueryInterval) {
				return;
			}

			// Setting both fields inside the lock makes the check and the claim one step, so two
			// threads cannot both start a query.
			lastTokenQueryTime = queryTime;
			tokenQuerying = true;
		}

		IMConfig imConfig = LVIMSDK.sharedInstance().getConfig();
		// An invalid or missing config releases the claim. lastTokenQueryTime keeps the claim
		// time, so the next attempt still waits a full interval.
		if (imConfig == null || imConfig.invalid()) {
			synchronized (this) {
				tokenQuerying = false;
			}
			return;
		}

		// LiveIMManager's app token authenticates the request; without it, no query is made and
		// the claim is released.
		String cmdToken = LiveIMManager.getInstance().token;
		if (cmdToken == null || cmdToken.length() <= 0) {
			tokenQuerying = false;
			return;
		}

		// Debug mode sends the request to the QA host and otherwise to the live host; the path is
		// the same.
		String tokenUrl = imConfig.mIsDebugMode ? (HostUrls.getFeatureMixQaUrl() + "/serverapi/getimtoken") : (HostUrls.getLiveUrl() + "/serverapi/getimtoken");

		IMCore.writeLogContent(true, "CMIM_QUERYING_TOKEN(" + userId + ")");

		Map<String, String> tokenParams = new HashMap<String, String>();
		tokenParams.put("tuid", userId);
		tokenParams.put("token", cmdToken);
		tokenParams.put("appKey", "" + LVIMSDK.sharedInstance().getAppKEY());
		tokenParams.put("appId", "" + LVIMSDK.sharedInstance().getAppID());
		tokenParams.put("appDevId", "" + imConfig.mAppDeviceID);
		tokenParams.put("appDevType", "2");

		IMHttpClient.CMHttpEventListener listener = new IMHttpClient.CMHttpEventListener() {
			// Logs the failure, then under the manager's lock records the time, adds a retry and
			// frees the query slot. The next attempt therefore waits 5 s longer than this one did.
			public final void reportFailure(int errorCode, int errorStatus, String errorMessage) {
				IMCore.writeLogContent(true, "CMIM_QUERY_TOKEN_FAILED(" + errorCode + "/" + errorStatus + ") " + errorMessage);
				synchronized (IMChatManager.this) {
					lastTokenQueryTime = System.currentTimeMillis();
					tokenRetryCount++;
					tokenQuerying = false;
				}
			}

			@Override
			public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {
				if (response != null) {
					reportFailure(response.mErrorCode, -100, "HTTP_ERROR " + response.mErrorMsg);
				} else {
					reportFailure(-100, -100, "HTTP_ERROR");
				}
			}

			@Override
			public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response) {
				// The body must be JSON with status 200 and a data object whose code is 200. That
				// object must carry a non-empty token and a userId (or userid) equal to the
				// requesting uid. Any mismatch, or any exception while parsing, counts as a
				// failure and increments tokenRetryCount.
				try {
					String responseData = response.getStringContent();

					int statusCode = 0;
					JSONObject dataObject = null;

					if (responseData != null && responseData.isEmpty() == false) {
						JSONObject jsonObject = new JSONObject(responseData);

						dataObject = jsonObject.optJSONObject("data");
						statusCode = jsonObject.optInt("status", 0);
					}

					if (dataObject == null || 200 != statusCode) {
						reportFailure(response.mErrorCode, statusCode, "DATA_OR_STATUS_ERROR");
						return;
					}

					int errorCode = dataObject.optInt("code", 0);

					String respId = dataObject.optString("userId");
					if (respId == null || respId.isEmpty()) {
						respId = dataObject.optString("userid");
					}

					String respToken = dataObject.optString("token");

					if (TextUtils.isEmpty(respId) || TextUtils.isEmpty(respToken) || 200 != errorCode) {
						reportFailure(response.mErrorCode, statusCode, "CMIM_DATA_OR_CODE_ERROR(" + errorCode + ")");
						return;
					}

					if (respId.contentEquals(userId) == false) {
						reportFailure(response.mErrorCode, statusCode, "CMIM_DIFFERENT_CURRENT_UID(" + respId + "/" + userId + ")");
						return;
					}

					IMCore.writeLogContent(true, "CMIM_QUERY_TOKEN_SUCCESSED UID(" + respId + ")");

					// The token is cached before it is applied, so a later onQueryIMToken for this
					// uid is served from the store.
					IMChatManager.this.saveToken(respId, respToken);
					IMCore.setIMToken(respId, respToken);

					synchronized (IMChatManager.this) {
						lastTokenQueryTime = System.currentTimeMillis();
						tokenRetryCount = 0;
						tokenQuerying = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					reportFailure(response.mErrorCode, -10, "EXCEPTION");
				} catch (Exception e) {
					e.printStackTrace();
					reportFailure(response.mErrorCode, -10, "EXCEPTION");
				} catch (Throwable e) {
					e.printStackTrace();
					reportFailure(response.mErrorCode, -10, "EXCEPTION");
				}
			}
		};

		// If the POST cannot be started, the failure path runs at once, so the query slot is not
		// left claimed.
		if (IMHttpHelper.easyPOST(tokenUrl, tokenParams, listener) == false) {
			listener.onCMHttpEventFailed(null, null);
		}
	}

	@Override
	public void onIMAuthSucceed(String tm, String userId, long timeSpan) {
	    authSuccessHandler.notifyConnectionStatus(null, null, null);
	}

	/**
	 * Only failures reported during authentication drop the cached token, which sends the next
	 * query to the server.
	 */
	@Override
	public void onIMAuthFailed(int replyID, int errorCode, String errorMsg, boolean onAuth) {
		if (onAuth) {
			clearTokenCache();
		}
	}

	@Override
	public void onIMTokenExpired(String token, String tm, String userId) {
		clearTokenCache();
	}

    /**
     * Maps the SDK log file under the app's log path to the name it is given in the upload.
     */
    @Override
	public Map<String, String> onIMUploadLogFilterFile(String files) {
		Map<String, String> result = new HashMap<String, String>();
		result.put(((ChatWindowHost) AppState.config).getLogFilePath() + "/rong_log/rong_sdk.log", "/rong_log/rong_sdk.log");
		return result;
	}

    /**
     * Maps two local directories, the app log directory and a folder under the disk cache, to
     * their folder names in the upload.
     */
    @Override
	public Map<String, String> onIMUploadLogFilterDirectory(String directories) {
		Map<String, String> result = new HashMap<String, String>();
		result.put(((ChatWindowHost) AppState.config).getLogFilePath() + "/logs", "/app_log/");
		result.put(IMBaseHelper.getInstance().getDiskCachePath() + "/dalbebex", "/dalbebex/");
		return result;
	}

	/**
	 * Needs a non-empty host and current user info. It builds flat string parameters, one
	 * dbg_dns_ret_N per returned record with N counting from 0. Then it sends them to every sink
	 * the debug context enables: a tracked event, a POST to mReportUrl, private messages to
	 * mReportUID and group messages to mReportGID. Several sinks can fire for one report.
	 * Concatenating with "" turns a null value into the text "null".
	 */
	@Override
	public void onIMReportDnsResult(boolean packageError, IMDebuger.IMDebugContext debugContext, String dnsModule, String dnsHost, String dnsErrorMessage, String[] dnsRecords, long dnsDuration) {
		if (TextUtils.isEmpty(dnsHost)) {
			return;
		}

		BasicUserInfo userInfo = UserSession.instance.getUserInfo();
		if (userInfo == null) {
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("dbg_dns_appvname", "" + ((ChatWindowHost) AppState.config).getVersionName());
		params.put("dbg_dns_appvcode", "" + ((ChatWindowHost) AppState.config).getVersionCode());
		params.put("dbg_dns_report_time", "" + System.currentTimeMillis());
		params.put("dbg_dns_report_net", "" + IMBaseHelper.getInstance().getNetworkType());
		params.put("dbg_dns_uid", "" + userInfo.uid);
		params.put("dbg_dns_unick", "" + userInfo.nickname);
		params.put("dbg_dns_country", "" + userInfo.countryName);
		params.put("dbg_dns_country_code", "" + userInfo.countryCode);
		params.put("dbg_dns_host", "" + dnsHost);
		params.put("dbg_dns_delay", "" + dnsDuration);
		params.put("dbg_dns_record", "" + dnsModule);
		params.put("dbg_dns_content", "" + dnsErrorMessage);
		if (dnsRecords != null && dnsRecords.length > 0) {
			for (int i = 0; i < dnsRecords.length; ++i) {
				params.put("dbg_dns_ret_" + i, "" + dnsRecords[i]);
			}
		}

		if (debugContext.mIsReportNfoc || debugContext.mIsReportShence) {
			reportDebugEvent("kewl_cmim_dbg_dns_test", params, debugContext.mIsReportNfoc, debugContext.mIsReportShence);
		}

		String reportUrl = debugContext.mReportUrl;
		if (TextUtils.isEmpty(reportUrl) == false) {
			postDebugReport(reportUrl, params);
		}

		String userId = debugContext.mReportUID;
		if (TextUtils.isEmpty(userId) == false) {
			reportDebugMap(userId, params);
		}

		String groupId = debugContext.mReportGID;
		if (TextUtils.isEmpty(groupId) == false) {
			reportGroupDebugMap(groupId, params);
		}
	}

	/**
	 * Reports one monitored HTTP request to the same four sinks as the DNS report. The error
	 * message, response message and parameters are URL-encoded as UTF-8, so each travels as a
	 * single value. When one is empty or encoding fails, the stored text is "null". Without
	 * current user info, nothing is reported.
	 */
	@Override
	public void onIMReportHttpRequest(boolean ignored, IMDebuger.IMDebugContext debugContext, IMHttpRequest.CMHttpMonitorData monitorData) {
		if (debugContext == null || monitorData == null) {
			return;
		}

		Map<String, String> params = new HashMap<String, String>();

		String decodeErrorMessage = null;
		String decodeRepMessage = null;
		String decodeParams = null;

		if (TextUtils.isEmpty(monitorData.emsg) == false) {
			try {
				decodeErrorMessage = URLEncoder.encode(monitorData.emsg, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (TextUtils.isEmpty(monitorData.rmsg) == false) {
			try {
				decodeRepMessage = URLEncoder.encode(monitorData.rmsg, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (TextUtils.isEmpty(monitorData.params) == false) {
			try {
				decodeParams = URLEncoder.encode(monitorData.params, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		int netType = 0;
		int netWifi = 0;
		int netMobile = 0;

		// Network type and signal strengths stay 0 when no network info is available.
		IMNetworkHelper.IMNetworkInfo netInfo = IMNetworkHelper.getCurrentNetworkInfo(false);
		if (netInfo != null && netInfo.isAvailable()) {
			netType = netInfo.type;
			netWifi = netInfo.wifiStrengths;
			netMobile = netInfo.mobileStrengths;
		}

		BasicUserInfo userInfo = UserSession.instance.getUserInfo();
		if (userInfo == null) {
			return;
		}

		params.put("dbg_http_appvname", "" + ((ChatWindowHost) AppState.config).getVersionName());
		params.put("dbg_http_appvcode", "" + ((ChatWindowHost) AppState.config).getVersionCode());
		params.put("dbg_http_report_time", "" + System.currentTimeMillis());
		params.put("dbg_http_report_net", "" + IMBaseHelper.getInstance().getNetworkType());

		params.put("dbg_http_uid", "" + userInfo.uid);
		params.put("dbg_http_unick", "" + userInfo.nickname);
		params.put("dbg_http_country", "" + userInfo.countryName);
		params.put("dbg_http_country_code", "" + userInfo.countryCode);
		params.put("dbg_http_cmdid", "" + debugContext.mCmdID);
		params.put("dbg_http_nettype", "" + netType);
		params.put("dbg_http_wifi_strengths", "" + netWifi);
		params.put("dbg_http_mobile_strengths", "" + netMobile);
		params.put("dbg_http_vpn_state", "" + monitorData.mProxySetting.mVPNState);
		params.put("dbg_http_proxy_host", "" + monitorData.mProxySetting.mHttpHost);
		params.put("dbg_http_proxy_port", "" + monitorData.mProxySetting.mHttpPort);
		params.put("dbg_https_proxy_host", "" + monitorData.mProxySetting.mHttpsHost);
		params.put("dbg_https_proxy_port", "" + monitorData.mProxySetting.mHttpsPort);
		params.put("dbg_http_ip", "" + monitorData.ip);
		params.put("dbg_http_url", "" + monitorData.getFullUrlNoParams());

		params.put("dbg_http_method", "" + monitorData.method);
		params.put("dbg_http_params", "" + decodeParams);
		params.put("dbg_http_ecode", "" + monitorData.ecode);

		params.put("dbg_http_emsg", "" + decodeErrorMessage);
		params.put("dbg_http_rcode", "" + monitorData.rcode);

		params.put("dbg_http_rmsg", "" + decodeRepMessage);
		params.put("dbg_http_cleng", "" + monitorData.contentLength);
		params.put("dbg_http_rleng", "" + monitorData.receiveLength);
		params.put("dbg_http_dcrc32", "" + monitorData.dataCRC32);
		params.put("dbg_http_inittime", "" + monitorData.initTime);
		params.put("dbg_http_parsetime", "" + monitorData.parseTime);
		params.put("dbg_http_parsedur", "" + monitorData.parseDur);
		params.put("dbg_http_conntime", "" + monitorData.connectTime);
		params.put("dbg_http_conndur", "" + monitorData.connectDur);
		params.put("dbg_http_reqtime", "" + monitorData.requestTime);
		params.put("dbg_http_reqdur", "" + monitorData.requestDur);
		params.put("dbg_http_reptime", "" + monitorData.responseTime);
		params.put("dbg_http_repdur", "" + monitorData.responseDur);
		params.put("dbg_http_datatime", "" + monitorData.dataTime);
		params.put("dbg_http_datadur", "" + monitorData.dataDur);
		params.put("dbg_http_donetime", "" + monitorData.doneTime);
		params.put("dbg_http_alldur", "" + monitorData.allDur);

		if (debugContext.mIsReportNfoc || debugContext.mIsReportShence) {
			reportDebugEvent("kewl_cmim_dbg_http_test", params, debugContext.mIsReportNfoc, debugContext.mIsReportShence);
		}

		String reportUrl = debugContext.mReportUrl;
		if (TextUtils.isEmpty(reportUrl) == false) {
			postDebugReport(reportUrl, params);
		}

		String userId = debugContext.mReportUID;
		if (TextUtils.isEmpty(userId) == false) {
			reportDebugMap(userId, params);
		}

		String groupId = debugContext.mReportGID;
		if (TextUtils.isEmpty(groupId) == false) {
			reportGroupDebugMap(groupId, params);
		}
	}

	/**
	 * Reports a ping result with the same user and app fields as the other reports and sends it to
	 * the same four sinks. A null debug or ping context, or missing user info, reports nothing.
	 */
	@Override
	public void onIMReportPingResult(boolean success, IMDebuger.IMDebugContext debugContext, IMPingTest.CMPingContext pingContext) {
		if (debugContext == null || pingContext == null) {
			return;
		}

		BasicUserInfo userInfo = UserSession.instance.getUserInfo();
		if (userInfo == null) {
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("dbg_ping_appvname", "" + ((ChatWindowHost) AppState.config).getVersionName());
		params.put("dbg_ping_appvcode", "" + ((ChatWindowHost) AppState.config).getVersionCode());
		params.put("dbg_ping_report_time", "" + System.currentTimeMillis());
		params.put("dbg_ping_report_net", "" + IMBaseHelper.getInstance().getNetworkType());

		params.put("dbg_ping_uid", "" + userInfo.uid);
		params.put("dbg_ping_unick", "" + userInfo.nickname);
		params.put("dbg_ping_country", "" + userInfo.countryName);
		params.put("dbg_ping_country_code", "" + userInfo.countryCode);
		params.put("dbg_ping_cmdid", "" + debugContext.mCmdID);
		params.put("dbg_ping_host", "" + pingContext.target);
		params.put("dbg_ping_count", "" + pingContext.count);
		params.put("dbg_ping_timeout", "" + pingContext.timeout);
		params.put("dbg_ping_dur", "" + pingContext.dur);
		params.put("dbg_ping_ecode", "" + pingContext.ecode);
		params.put("dbg_ping_rcode", "" + pingContext.rcode);
		params.put("dbg_ping_emsg", "" + pingContext.emsg);
		params.put("dbg_ping_cname", "" + pingContext.cname);
		params.put("dbg_ping_ip", "" + pingContext.ip);
		params.put("dbg_ping_packets", "" + pingContext.packets);
		params.put("dbg_ping_received", "" + pingContext.received);
		params.put("dbg_ping_loss", "" + pingContext.loss);
		params.put("dbg_ping_delay_min", "" + pingContext.delay_min);
		params.put("dbg_ping_delay_avg", "" + pingContext.delay_avg);
		params.put("dbg_ping_delay_max", "" + pingContext.delay_max);
		params.put("dbg_ping_delay_mdev", "" + pingContext.delay_mdev);

		if (debugContext.mIsReportShence || debugContext.mIsReportNfoc) {
			reportDebugEvent("kewl_cmim_dbg_ping_test", params, debugContext.mIsReportNfoc, debugContext.mIsReportShence);
		}

		String reportUrl = debugContext.mReportUrl;
		if (TextUtils.isEmpty(reportUrl) == false) {
			postDebugReport(reportUrl, params);
		}

		String userId = debugContext.mReportUID;
		if (TextUtils.isEmpty(userId) == false) {
			reportDebugMap(userId, params);
		}

		String groupId = debugContext.mReportGID;
		if (TextUtils.isEmpty(groupId) == false) {
			reportGroupDebugMap(groupId, params);
		}
	}

	/**
	 * An empty event id sends nothing. Both report flags are passed through to trackEvent
	 * unchanged.
	 */
	public final void reportDebugEvent(String eventId, Map<String, String> params, boolean reportFoc, boolean shence) {
		if (TextUtils.isEmpty(eventId)) {
			return;
		}

		((ChatWindowHost) AppState.config).trackEvent(eventId, params, reportFoc, shence, false);
	}

	/**
	 * Posts the parameters without waiting for a result: the listener ignores both success and
	 * failure. An empty url or empty parameters skip the request.
	 */
	public final void postDebugReport(String reportUrl, Map<String, String> params) {
		if (TextUtils.isEmpty(reportUrl)) {
			return;
		}

		if (params == null || params.isEmpty()) {
			return;
		}

		IMHttpHelper.easyPOST(reportUrl, params, new IMHttpClient.CMHttpEventListener() {
			@Override
			public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {

			}

			@Override
			public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response) {

			}
		});
	}

	/**
	 * Tries to carry an HTTP request over the IM connection. It returns 0 when the request was
	 * handed to LiveIMManager and a distinct negative code for each reason it was not. Remote
	 * config cmim3_http_message_filter_mode must be 1 or 2; the default 0 declines. The SDK must
	 * allow HTTP messages, SSL verification must be on, and the url must pass
	 * LiveIMManager.isUrlAllowed. Only GET and POST are carried, and the response later arrives
	 * through message.callback.
	 */
	public int sendHttpMessage(HttpMsg message) {
		if (message == null) {
			return 0;
		}

		Integer.valueOf(2);
		int filterValue = AppUtils.getRemoteConfigInt("cmim3_http", "cmim3_http_message_filter_mode", 0);
		if (0x01 != filterValue && 0x02 != filterValue) {
			return -1;
		}

		String checkUrl = message.url;
		// When message.url is empty, the value from getToken is what gets checked.
		// buildCommonParams then runs, and url is read only after that.
		String messageUrl = message.getToken();
		if (TextUtils.isEmpty(checkUrl) == false) {
			messageUrl = checkUrl;
		}

		if (TextUtils.isEmpty(messageUrl)) {
			return -2;
		}

		if (0x00 == LVIMSDK.isHttpMessageEnabled()) {
			return -3;
		}

		if (message.verifySsl == false) {
			return -4;
		}

		if (LiveIMManager.isUrlAllowed(messageUrl) == false) {
			return -5;
		}

		if (TextUtils.isEmpty(checkUrl)) {
			try {
				message.buildCommonParams();
			}
			catch (Exception ec) {
				ec.printStackTrace();
				return -6;
			}
		}

		String url = message.url;

		String methodType;
		// Method ordinal 0 is GET and 1 is POST; any other method returns -10.
		int methodOrdinal = message.method.ordinal();
		if (methodOrdinal == 0) {
			methodType = "GET";
		} else if (methodOrdinal == 1) {
			methodType = "POST";
		} else {
			return -10;
		}

		Map<String, String> headers = message.headers;
		// Header values are URL-decoded in place in message.headers, so the caller's map is
		// changed. For example, "a%20b" becomes "a b", and "+" also becomes a space. A decode
		// error aborts with -30 or -31.
		if (headers != null && headers.size() > 0) {
			for (Map.Entry<String, String> current : headers.entrySet()) {
				String headerValue = current.getValue();

				try {
					if (!TextUtils.isEmpty(headerValue)) {
						headerValue = URLDecoder.decode(headerValue, "UTF-8");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return -30;
				} catch (Exception e) {
					e.printStackTrace();
					return -31;
				}
				current.setValue(headerValue);
			}
		}

		Map<String, String> uploadFileMap = null;

		// fileName is parsed like a query string. For example, "a=1&b" gives {a: "1", b: ""}, and
		// "a=" also gives an empty value because split drops trailing empty parts. An empty row
		// such as in "a=1&&b" returns -51, a row like "=x" returns -52, and in "a=b=c" only "b" is
		// used as the value.
		String uploadFiles = message.fileName;
		if (TextUtils.isEmpty(uploadFiles) == false) {
			uploadFileMap = new HashMap<String, String>();

			String[] dictRows = uploadFiles.split("&");
			if (dictRows == null || dictRows.length <= 0) {
				return -50;
			}

			for (int rowIndex = 0; rowIndex < dictRows.length; ++rowIndex) {

				if (TextUtils.isEmpty(dictRows[rowIndex])) {
					return -51;
				}

				String[] dictColumn = dictRows[rowIndex].split("=");
				if (TextUtils.isEmpty(dictColumn[0])) {
					return -52;
				}

				String fileName;
				try {
					fileName = URLDecoder.decode(dictColumn[0], "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return -60;
				} catch (Exception e) {
					e.printStackTrace();
					return -61;
				}

				if (1 == dictColumn.length) {
					uploadFileMap.put(fileName, "");
					continue;
				}

				String fileValue = "";

				if (!TextUtils.isEmpty(dictColumn[1])) {
					try {
						fileValue = URLDecoder.decode(dictColumn[1], "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						return -62;
					} catch (Exception e) {
						e.printStackTrace();
						return -63;
					}
				}

				uploadFileMap.put(fileName, fileValue);
			}
		}

		// responseMap stays empty and is passed as the header map in every onTextResponse.
		HashMap responseMap = new HashMap<>();
		IMBridger.IMSendMessageListener localCallback = new IMBridger.IMSendMessageListener() {
			@Override
			public void onIMSendMessageCallback(int ecode, String roomId, IMMsg fromMessage, Object userData) {
				HttpMsg.HttpMsgCallback callback = message.callback;
				if (callback == null) {
					return;
				}

				// A failure becomes an exception whose message lists the IM message ids, sequence,
				// time, request id and url, for tracing.
				if (ecode != 0) {
					callback.onError(new Exception("SEND_HTTP_MESSAGE_BY_CMIM_FAILED(" + ecode + ") CMSGID("
							+ fromMessage.cmsgid + ") SMSGID("
							+ fromMessage.smsgid + ") SQUENCE("
							+ fromMessage.sequence + ") STIME("
							+ fromMessage.stime + ") UUID("
							+ fromMessage.requestID + ") URL("
							+ url + ")"));
					return;
				}

				// A non-gateway reply reports 200 with an empty body. A gateway reply passes its
				// own HTTP code and body, with the body's length as the content length.
				if (false == fromMessage.isGatewayMessage()) {
					callback.onTextResponse(200, responseMap, 0, "", 2);
				} else {
					String content = fromMessage.responseContent;
					if (TextUtils.isEmpty(content)) {
						callback.onTextResponse(fromMessage.httpResponseCode, responseMap, 0, "", 2);
					} else {
						callback.onTextResponse(fromMessage.httpResponseCode, responseMap, content.length(), content, 2);
					}
				}
			}
		};

		// Connect and read timeouts are 10 s each.
		int connectTimeout = 10 * 1000;
		int readTimeout = 10 * 1000;
		int ecode = LiveIMManager.getInstance().sendHttpMessage(
				url,
				methodType,
				uploadFileMap,
				headers,
				connectTimeout,
				readTimeout,
				false,
				null,
				localCallback);
		// Any non-zero code from LiveIMManager is reported as -100, whatever the underlying value.
		if (ecode != 0) {
			return -100;
		}

		return 0;
	}

	/**
	 * Flattens params into key=value lines under a header line "RPID:<ms>_<0-9999>" and sends them
	 * as private letter messages to userId. A new message starts once the text passes 512
	 * characters. The check comes after a line is appended, so one message can exceed 512 by its
	 * last line. For example, with a 24-character header and 201-character lines, the third line
	 * brings the text to 627, so all three lines go in the first message. Every chunk repeats the
	 * same RPID line.
	 */
	public final void reportDebugMap(String userId, Map<String, String> params) {
		if (TextUtils.isEmpty(userId)) {
			return;
		}

		Map<String, String> dataArray = params;
		if (dataArray == null || dataArray.isEmpty()) {
			return;
		}

		String prefix = "";
		long timestamp = System.currentTimeMillis();
		long timeRnd = (long)(Math.random() * 10000);
		prefix = "RPID:" + timestamp + "_" + timeRnd;

		int limitTextLen = 256 * 2;
		StringBuilder stringBuilder = new StringBuilder();

		Iterator<Map.Entry<String, String>> iterator = dataArray.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> item = iterator.next();
			String key = item.getKey();
			String value = item.getValue();

			// Each new chunk begins with the same RPID header, so chunks from one report share an
			// id.
			if (stringBuilder.length() <= 0) {
				stringBuilder.append(prefix + "\n");
			}

			stringBuilder.append(key);
			stringBuilder.append("=");
			stringBuilder.append(value);
			stringBuilder.append("\n");

			if (stringBuilder.length() > limitTextLen) {
				// Sent as type 0x00 with no callback, so the send result of each chunk is not
				// observed.
				LiveIMManager.getInstance().sendPrivateMessage(
						0x00,
						userId,
						"app:lettermsgcontent",
						buildPrivateMessageJson(userId, stringBuilder.toString().trim()),
						null,
						null,
						null,
						null,
						null,
						null,
						null);
				stringBuilder = new StringBuilder();
			}
		}

		// Sends whatever remains after the last full chunk; an empty remainder sends nothing.
		if (stringBuilder.length() > 0) {
			LiveIMManager.getInstance().sendPrivateMessage(
					0x00,
					userId,
					"app:lettermsgcontent",
					buildPrivateMessageJson(userId, stringBuilder.toString().trim()),
					null,
					null,
					null,
					null,
					null,
					null,
					null);
		}
	}

	/**
	 * Builds the letter JSON for a text message from the current user to toId. It returns null for
	 * an empty id or content, or on a JSON error. The current user info must be present, because
	 * its nickname, uid, face and level are read directly.
	 */
	public final String buildPrivateMessageJson(String toId, String content) {
		if (TextUtils.isEmpty(toId)) {
			return null;
		}

		if (TextUtils.isEmpty(content)) {
			return null;
		}

		BasicUserInfo userInfo = UserSession.instance.getUserInfo();

		String nick = userInfo.nickname;
		String uid = userInfo.uid;
		String face = userInfo.face;
		long level = userInfo.level;

		JSONObject lettterObject = new JSONObject();

		try {
			lettterObject.put("content", "" + content);
			lettterObject.put("type", "1");
			lettterObject.put("time", "" + System.currentTimeMillis());
			lettterObject.put("face", face);
			lettterObject.put("uname", nick);
			lettterObject.put("sex", "-1");
			lettterObject.put("sid", uid);
			lettterObject.put("rid", toId);
			lettterObject.put("level", "" + level);
			lettterObject.put("verify", "0");
			lettterObject.put("relation", 50008);
			lettterObject.put("extra", "");
			lettterObject.put("offon", 0);
			lettterObject.put("reddot", 0);
			lettterObject.put("inbubble", "");
			lettterObject.put("worn_badge", "");
			lettterObject.put("ridhastosid", 1);
			lettterObject.put("sidhastorid", 1);

			return lettterObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Chunks the same way as reportDebugMap, with the same RPID header and 512-character
	 * threshold, but sends group letter messages to groupId.
	 */
	public final void reportGroupDebugMap(String groupId, Map<String, String> params) {
		if (TextUtils.isEmpty(groupId)) {
			return;
		}

		Map<String, String> dataArray = params;
		if (dataArray == null || dataArray.isEmpty()) {
			return;
		}

		String prefix = "";
		long timestamp = System.currentTimeMillis();
		long timeRnd = (long)(Math.random() * 10000);
		prefix = "RPID:" + timestamp + "_" + timeRnd;

		int limitTextLen = 256 * 2;
		StringBuilder stringBuilder = new StringBuilder();

		Iterator<Map.Entry<String, String>> iterator = dataArray.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> item = iterator.next();
			String key = item.getKey();
			String value = item.getValue();

			if (stringBuilder.length() <= 0) {
				stringBuilder.append(prefix + "\n");
			}

			stringBuilder.append(key);
			stringBuilder.append("=");
			stringBuilder.append(value);
			stringBuilder.append("\n");

			if (stringBuilder.length() > limitTextLen) {
				LiveIMManager.getInstance().sendGroupMessage(
						0x00,
						groupId,
						"app:lettergroupmsgcontent",
						buildGroupMessageJson(groupId, stringBuilder.toString().trim()),
						null,
						null,
						null,
						null,
						null);
				stringBuilder = new StringBuilder();
			}
		}

		if (stringBuilder.length() > 0) {
			LiveIMManager.getInstance().sendGroupMessage(
					0x00,
					groupId,
					"app:lettergroupmsgcontent",
					buildGroupMessageJson(groupId, stringBuilder.toString().trim()),
					null,
					null,
					null,
					null,
					null);
		}
	}

	/**
	 * Group counterpart of buildPrivateMessageJson. The group name is fixed as lm_dbg_report, the
	 * sender comes from the current user info, which must be present, and null is returned for
	 * empty input or a JSON error.
	 */
	public final String buildGroupMessageJson(String gid, String content) {
		if (TextUtils.isEmpty(gid)) {
			return null;
		}

		if (TextUtils.isEmpty(content)) {
			return null;
		}

		BasicUserInfo userInfo = UserSession.instance.getUserInfo();

		String nick = userInfo.nickname;
		String uid = userInfo.uid;
		long level = userInfo.level;

		JSONObject lettterObject = new JSONObject();

		try {
			lettterObject.put("inbubble", 0);
			lettterObject.put("miniversion", 0);
			lettterObject.put("time", "" + System.currentTimeMillis());
			lettterObject.put("extra", "");
			lettterObject.put("worn_badge", "");
			lettterObject.put("gname", "lm_dbg_report");
			lettterObject.put("verify", 0);
			lettterObject.put("relation", 0);
			lettterObject.put("uname", "" + nick);
			lettterObject.put("sex", "-1");
			lettterObject.put("isHiddenNotify", 0);
			lettterObject.put("mentionedUsers", "[]");
			lettterObject.put("gicon", "");
			lettterObject.put("version", 0);
			lettterObject.put("isMentioned", false);
			lettterObject.put("type", 1048577);
			lettterObject.put("state", 0);
			lettterObject.put("sid", uid);
			lettterObject.put("level", "" + level);
			lettterObject.put("notifyType", 0);
			lettterObject.put("gid", gid);
			lettterObject.put("role", "0");
			lettterObject.put("face", false);
			lettterObject.put("content", content);

			return lettterObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Adapts an SDK send or room result to a SendCallback. A null callback skips everything,
	 * including the registry. ecode 0 means success: opType 1 (create) and 2 (join) tell the
	 * registry the room was entered, 3 (leave) tells it the room was left, and other types only
	 * reach the callback. Success passes a null message to onSuccess, and a non-zero ecode gives
	 * onError with RC_MSG_SEND_FAIL.
	 */
	public static class RoomOpCallback implements IMBridger.IMSendMessageListener {

        public int opType = 0;
        public IMManager.RoomListenerRegistry listenerRegistry;
        public IMManager.SendCallback callback;

		public RoomOpCallback(int opType, IMManager.RoomListenerRegistry listenerRegistry, IMManager.SendCallback callback) {
			this.opType = opType;
			this.listenerRegistry = listenerRegistry;
			this.callback = callback;
		}

		/**
		 * Reports a local failure with ErrorCode.UNKNOWN; a null callback is ignored.
		 */
		public static void notifyError(IMManager.SendCallback callback, Message message) {
			if (callback != null) {
				callback.onError(message, RongIMClient.ErrorCode.UNKNOWN);
			}
		}

        @Override
        public void onIMSendMessageCallback(int ecode, String roomId, IMMsg message, Object userData) {
            if (callback == null) {
                return;
            }

            if (0 == ecode) {
            	if (listenerRegistry != null) {
					switch (opType) {
						case 0x01: {
							listenerRegistry.notifyRoomState(roomId, true, null);
						}
						break;
						case 0x02: {
							listenerRegistry.notifyRoomState(roomId, true, null);
						}
						break;
						case 0x03: {
							listenerRegistry.notifyRoomState(roomId, false, null);
						}
						break;
						default:
						break;
					}
				}

                callback.onSuccess(null);
                return;
            }

			callback.onError(null, RongIMClient.ErrorCode.RC_MSG_SEND_FAIL);
        }
    }

	/**
	 * Has no body; initialize calls it before starting LiveIMManager.
	 */
	public void reset() {
	}

    /**
     * Every message the Rong client delivers is passed on to the receive listeners unchanged.
     */
    @Override
    public boolean onReceived(Message receiveMessage, int left) {
        messageSender.dispatchMessage(receiveMessage, IMManager.IMType.CMIM, null);
        return true;
    }

	/**
	 * After 3 s, checks the room state. A positive result (room matches but is neither joined nor
	 * created yet) schedules another check, so polling repeats every 3 s. It stops once the room
	 * is joined or created, which notifies listeners, or once the state is missing, invalid, for
	 * another room or leaving. No attempt limit is applied.
	 */
	public final void scheduleRoomRetry(String roomId, IMManager.SendCallback callback) {
		if (TextUtils.isEmpty(roomId)) {
			return;
		}

		if (callback == null) {
			return;
		}

		final IMManager.SendCallback finalCallback = callback;
		final String finalRoomId = roomId;
		final Runnable retryRunnable = new Runnable() {
			@Override
			public void run() {
				int ec = IMChatManager.this.checkRoomState(finalRoomId, finalCallback);
				if (ec > 0) {
					IMChatManager.this.scheduleRoomRetry(finalRoomId, finalCallback);
				}
			}
		};

		// Posting to the main looper makes the check and any listener notification run on the main
		// thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(retryRunnable, 3 * 1000);
	}

	/**
	 * Returns a negative code for conditions that end polling, 1 while the room is still pending,
	 * and 0 once it is joined or created. On 0, the listeners are told the room was entered. For
	 * example, a matching room that is neither joined nor created returns 1, and scheduleRoomRetry
	 * tries again.
	 */
	public final int checkRoomState(String roomId, IMManager.SendCallback callback) {
		if (TextUtils.isEmpty(roomId)) {
			return -1;
		}

		if (callback == null) {
			return -2;
		}

		IMRoomState roomState = LVIMSDK.sharedInstance().getCurrentRoomState();
		if (roomState == null) {
			return -10;
		}

		if (roomState.isInvalid()) {
			return -11;
		}

		if (TextUtils.isEmpty(roomState.mRoomID)) {
			return -12;
		}

		if (false == roomId.contentEquals(roomState.mRoomID)) {
			return -13;
		}

		if (roomState.isLeaving() || roomState.isLeaved()) {
			return -14;
		}

		if (false == roomState.isJoined() && false == roomState.isCreated()) {
			return 1;
		}

		if (listenerRegistry != null) {
			listenerRegistry.notifyRoomState(roomId, true, null);
		}

		return 0;
	}
}
