/*
 * Facade over the group and family HTTP requests: most methods build one request object around the
 * caller's ResultCallback and hand it to HttpManager, so results arrive asynchronously with
 * whatever codes that request reports. A few methods add logic: loadGroupDetail answers from
 * UserListCache when it holds users, requestGroupDetail routes member pages through
 * GroupPageCallback, which parses JSON on BackgroundExecutor and merges into a GroupDetailBo, and
 * loadGroupWithDetails chains group info, settings and user info before handing the result to
 * DataController. In the callbacks written here, code 1 means success and 2 failure.
 */
package app.group.request;

import android.content.Context;
import android.text.TextUtils;

import app.api.UserSession;
import app.context.AppState;
import app.im.request.FamilyDeleteRequest;
import app.im.request.FamilyMainExpireRequest;
import app.im.request.FamilyQuitRequest;
import app.im.request.FamilyRedHotRequest;
import app.im.request.FamilySetMainRequest;
import app.im.request.FreePostLimitRequest;
import app.im.request.GroupAddMemberConfirmRequest;
import app.im.request.GroupAddMemberRequest;
import app.im.request.GroupBasicInfoPostRequest;
import app.im.request.GroupBasicInfoRequest;
import app.im.request.GroupBuyLimitRequest;
import app.im.request.GroupComplainRequest;
import app.im.request.GroupCreateRequest;
import app.im.request.GroupListOwnRequest;
import app.im.request.GroupListRequest;
import app.im.request.GroupManageAdmRequest;
import app.im.request.GroupMembersRequest;
import app.im.request.GroupPostQuotaRequest;
import app.im.request.GroupPrefGetRequest;
import app.im.request.GroupPrefPostRequest;
import app.im.request.GroupQuotaRequest;
import app.im.request.GroupRecommendsRequest;
import app.im.request.GroupTagsRequest;
import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;
import app.letter.dataoper.MessageCallback;

import com.app.chatcommon.R;
import com.app.common.http.HttpManager;
import com.app.letter.data.DataController;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupRequests {

    private GroupRequests() {

    }

    /**
     * INSTANCE is created when Holder is first loaded; the private constructor keeps other classes
     * from creating more.
     */
    public static class Holder {
        public static final GroupRequests INSTANCE = new GroupRequests();
    }


    /**
     * 查询群成员
     */
    public void requestGroupDetail(GroupDetailBo bo, int page, ResultCallback callback) {
        // A null bo is ignored, and the callback is never invoked.
        if (bo == null) {
            return;
        }
        // page travels with the callback so the parser knows whether to clear the members (page 1)
        // or append to them.
        GroupMembersRequest request = new GroupMembersRequest(bo, page, new GroupPageCallback(this, callback, bo, page));
        HttpManager.getInstance().send(request);
    }


    /**
     * Builds a FamilyQuitRequest from familyId and nameStamp; like the other one-line wrappers
     * here, it returns at once and reports only through listener.
     */
    public void requestJoinGroup(String familyId, String nameStamp, ResultCallback listener) {
        FamilyQuitRequest request = new FamilyQuitRequest(familyId, nameStamp, listener);
        HttpManager.getInstance().send(request);
    }

    public void requestGroupList(ResultCallback callback) {
        GroupTagsRequest request = new GroupTagsRequest(callback);
        HttpManager.getInstance().send(request);
    }

    public void requestGroupInfo(String groupId, ResultCallback listener) {
        GroupBasicInfoRequest request = new GroupBasicInfoRequest(groupId, listener);
        HttpManager.getInstance().send(request);
    }

    public void requestRenameGroup(String ugid, String groupName, ResultCallback callback) {
        FamilySetMainRequest request = new FamilySetMainRequest(ugid, groupName, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 获取群所有的成员
     */
    public void loadGroupMembers(String group, final ResultCallback callback) {
        requestGroupMembers(group, new ResultCallback() {
            @Override
            public void onResult(int code, Object u) {

                // Success needs code 1 and a List; an empty or null list is reported as 2, so
                // callers get 1 only with at least one member.
                if (code == 1 && u instanceof List) {

                    List<UserInfo> members = (List<UserInfo>) u;

                    if (members != null && members.size() > 0) {
                        callback.onResult(1, members);
                    } else {
                        callback.onResult(2, null);
                    }

                } else {
                    callback.onResult(2, null);
                }
            }
        });

    }

    /**
     * 加载群数据
     *
     * @param group    群id
     * @param callback 回调
     */
    public void loadGroupDetail(String group, final ResultCallback callback) {
        // bo starts with only the group id in its UserInfo.userId; GroupPageCallback later fills
        // its members, role and paging fields.
        final GroupDetailBo bo = new GroupDetailBo();
        UserInfo userInfo = bo.getUserInfo();
        userInfo.userId = group;
        // getUsers stores an empty list for an unknown group, so this check also registers the
        // group in the cache. A hit answers at once on the calling thread with code 1 and the
        // cached list; a miss fetches page 1.
        if (UserListCache.Holder.INSTANCE.getUsers(group).size() > 0) {
            List<UserInfo> list = UserListCache.Holder.INSTANCE.getUsers(group);
            bo.setMembers(list);
            callback.onResult(1, bo);
        } else {
            requestGroupDetail(bo, 1, callback);
        }
    }

    public void requestGroupNotice(String group, ResultCallback callback) {
        FamilyRedHotRequest request = new FamilyRedHotRequest(group, callback);
        HttpManager.getInstance().send(request);
    }

    public void requestGroupQr(String group, ResultCallback callback) {
        GroupListOwnRequest request = new GroupListOwnRequest(group, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * loadGroupMembers uses this; a caller of it directly gets the request's raw result without
     * the empty-list check.
     */
    public void requestGroupMembers(String group, ResultCallback callback) {
        GroupListRequest request = new GroupListRequest(group, callback);
        HttpManager.getInstance().send(request);
    }

    public void requestGroupAdmins(String group, ResultCallback callback) {
        GroupRecommendsRequest request = new GroupRecommendsRequest(group, callback);
        HttpManager.getInstance().send(request);
    }

    public void requestUpdateGroup(GroupDetailBo bo, String group, ResultCallback callback) {
        GroupBasicInfoPostRequest request = new GroupBasicInfoPostRequest(bo, group, callback);
        HttpManager.getInstance().send(request);
    }

    public void requestCreateGroup(String groupName, String avatar, String desc, boolean ver_type, ResultCallback callback) {
        GroupAddMemberConfirmRequest request = new GroupAddMemberConfirmRequest(groupName, avatar, desc, ver_type, callback);
        HttpManager.getInstance().send(request);
    }

    public void requestGroupSettings(GroupDetailBo bo, ResultCallback callback) {
        GroupPrefGetRequest request = new GroupPrefGetRequest(bo, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * preference and setting are forwarded as given to GroupPrefPostRequest along with familyId.
     */
    public void requestGroupPage(String familyId, int preference, int setting, ResultCallback callback) {
        GroupPrefPostRequest request = new GroupPrefPostRequest(familyId, preference, setting, callback);
        HttpManager.getInstance().send(request);
    }


    /**
     * 请求群数据
     */
    public void loadGroupWithDetails(String group) {
        // Three-step chain: group info, then settings for that detail, then saveGroupDetail. Any
        // step without code 1 and a GroupDetailBo ends the chain without reporting anything.
        requestGroupInfo(group, new ResultCallback() {
            @Override
            public void onResult(int code, Object u) {
                if (code == 1 && u != null) {
                    if (u instanceof GroupDetailBo) {
                        final GroupDetailBo detail = (GroupDetailBo) u;
                        requestGroupSettings(detail, new ResultCallback() {
                            @Override
                            public void onResult(int code, Object u) {
                                if (code == 1 && u != null) {
                                    if (u instanceof GroupDetailBo) {
                                        GroupDetailBo detail = (GroupDetailBo) u;
                                        saveGroupDetail(detail);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public void saveGroupDetail(final GroupDetailBo detail) {
        // Looks up the group's id as a user record, with 4 passed through to DataController. If
        // info arrives, a scratch GroupDetailBo parses its extra info so that only the at-me list
        // is copied onto detail.
        DataController.getInstance().requestUserInfo(detail.getUserInfo().userId, 4, new MessageCallback() {
            @Override
            public void onUserInfoChanged(int userId, UserInfo info, String nicknameExtension) {
                if (info != null) {
                    GroupDetailBo tempDetail = new GroupDetailBo();
                    tempDetail.setUserInfo(info);
                    tempDetail.parseExtraInfo();
                    detail.setAtMeList(tempDetail.getAtMeList());
                }
                // Runs for null info too, so whenever this callback fires, detail is forwarded,
                // just without an at-me list update.
                DataController.getInstance().sendGroupDetail(detail);
            }
        });
    }

    public void createTempGroup(List<String> items, ResultCallback callback) {
        Context appContext = AppState.application;
        // A formatted name longer than 25 characters is rebuilt from shortId, and that second
        // result is not length-checked again.
        String groupName = appContext.getString(R.string.temp_groupname, UserSession.instance.getAccountInfo().nickname);
        // String.length counts UTF-16 chars, so for example a 26-char formatted name switches to
        // shortId while one of exactly 25 stays.
        if (groupName.length() > 25) {
            groupName = appContext.getString(R.string.temp_groupname, UserSession.instance.getAccountInfo().shortId);
        }
        // The description always uses the full nickname, even when the name fell back to
        // shortId.
        String description = appContext.getString(R.string.temp_groupdesc, UserSession.instance.getAccountInfo().nickname);
        GroupCreateRequest request = new GroupCreateRequest(groupName, description, items, callback);
        HttpManager.getInstance().send(request);
    }

    public void requestGroupById(String id, ResultCallback listener) {
        GroupBuyLimitRequest request = new GroupBuyLimitRequest(id, listener);
        HttpManager.getInstance().send(request);
    }


    public void requestGroupCategories(ResultCallback listener) {
        GroupPostQuotaRequest request = new GroupPostQuotaRequest(listener);
        HttpManager.getInstance().send(request);
    }


    public void requestAddMembers(String familyId, List<String> items, ResultCallback listener) {
        GroupAddMemberRequest request = new GroupAddMemberRequest(familyId, items, listener);
        HttpManager.getInstance().send(request);
    }

    /**
     * @param targetIdString string形式的id列表
     */
    public void requestGroupMessage(String familyId, String targetIdString, int isSet, ResultCallback callback) {
        GroupManageAdmRequest request = new GroupManageAdmRequest(familyId, targetIdString, isSet, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * Unlike requestAddMembers, this overload also sends the current user's uid along with userId
     * and targetId.
     */
    public void requestAddMember(String userId, String targetId, ResultCallback callback) {
        GroupAddMemberRequest request = new GroupAddMemberRequest(userId, targetId, UserSession.instance.getUid(), callback);
        HttpManager.getInstance().send(request);
    }

    public void requestGroupRecommend(ResultCallback listener) {
        GroupQuotaRequest request = new GroupQuotaRequest(listener);
        HttpManager.getInstance().send(request);
    }

    public void requestGroupSearch(String familyId, ResultCallback callback) {
        FamilyDeleteRequest request = new FamilyDeleteRequest(familyId, callback);
        HttpManager.getInstance().send(request);
    }

    public void requestRemoveMember(String familyId, String userId, ResultCallback callback) {
        FamilyMainExpireRequest request = new FamilyMainExpireRequest(familyId, userId, callback);
        HttpManager.getInstance().send(request);
    }

    public void requestGroupTags(String groupId, ResultCallback callback) {
        FreePostLimitRequest request = new FreePostLimitRequest(groupId, callback);
        HttpManager.getInstance().send(request);
    }

    public void requestModifyGroup(String familyId, String context, ResultCallback callback) {
        GroupComplainRequest request = new GroupComplainRequest(familyId, context, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 分页回调
     */
    private static class GroupPageCallback implements ResultCallback {
        /**
         * Holds the caller's callback, the bo being filled and the page number for UserListParser
         * to use.
         */
        private final ResultCallback callback;
        private final GroupDetailBo group;
        private final int page;

        public GroupPageCallback(GroupRequests requests, ResultCallback callback, GroupDetailBo group, int page) {
            this.callback = callback;
            this.group = group;
            this.page = page;
        }

        @Override
        public void onResult(int result, Object response) {
            // The result code is ignored; only the response payload is examined, in a
            // BackgroundExecutor task, so the caller's callback runs from that task.
            BackgroundExecutor.execute(new UserListParser(this, response));
        }

        /**
         * 处理数据变更
         */
        private static class UserListParser implements Runnable {
            private final GroupPageCallback owner;
            private final Object response;


            private UserListParser(GroupPageCallback owner, Object response) {
                this.owner = owner;
                this.response = response;
            }

            @SuppressWarnings("unchecked") @Override public void run() {
                // With no caller callback there is nowhere to report, so parsing is skipped and
                // the bo stays untouched.
                if (owner.callback == null) {
                    return;
                }

                String rets = null;
                // Only a non-empty String payload goes on; null, non-String and empty payloads all
                // report 2.
                if (response == null) {
                    owner.callback.onResult(2, null);
                    return;
                } else if (response instanceof String) {
                    rets = (String) response;
                } else {
                    owner.callback.onResult(2, null);
                    return;
                }
                if (TextUtils.isEmpty(rets)) {
                    owner.callback.onResult(2, null);
                    return;
                }

                try {
                    JSONObject retDatas = new JSONObject(rets);

                    // Any status but 200, including a missing one for which optInt gives 0,
                    // reports 2 before the members are touched.
                    if (retDatas.optInt("status") != 200) {
                        owner.callback.onResult(2, null);
                        return;
                    }

                    // members is the bo's own list and is edited in place.
                    List<UserInfo> members = owner.group.getMembers();

                    // Page 1 starts over; later pages append, skipping any entry that
                    // members.contains already finds through UserInfo.equals.
                    if (owner.page == 1) {
                        members.clear();
                    }

                    JSONObject datas = retDatas.optJSONObject("data");
                    JSONArray users = datas.optJSONArray("Users");
                    if (users != null && users.length() > 0) {
                        for (int i = 0; i < users.length(); i++) {
                            UserInfo info = new UserInfo();
                            info.userId = users.getJSONObject(i).optString("uid");
                            info.level = users.getJSONObject(i).optInt("level");    // 用户等级
                            info.icon = users.getJSONObject(i).optString("avatar");   // 用户头像
                            info.userNickName = users.getJSONObject(i).optString("name");// 用户昵称
                            info.role = users.getJSONObject(i).optInt("role");

                            info.userSex = users.getJSONObject(i).optInt("sex");      // 性别

                            info.verifyType = users.getJSONObject(i).optInt("is_verified");
                            info.userType = 1;
                            info.followStatus = users.getJSONObject(i).optInt("relation");
                            info.wornBadge = users.getJSONObject(i).optString("worn_badge");
                            info.primeGname = users.getJSONObject(i).optString("prime_gname");
                            info.primeGavatar = users.getJSONObject(i).optString("prime_gavatar");

                            // The current user's own entry sets the role stored on group.
                            if (info.userId.equals(UserSession.instance.getUid())) {
                                owner.group.setRole(info.role);
                            }
                            if (!members.contains(info)) {
                                members.add(info);
                            }
                        }
                    }
                    // cur and finalpage are stored on the group through setReserved and setMuted;
                    // for example, data with cur 2 and finalpage true sets reserved to 2 and muted
                    // to true.
                    int reserved = datas.optInt("cur");
                    boolean isMuted = datas.optBoolean("finalpage");

                    // The list is set back even though it was edited in place, then the filled
                    // group is delivered with code 1.
                    owner.group.setMembers(members);
                    owner.group.setReserved(reserved);
                    owner.group.setMuted(isMuted);
                    owner.callback.onResult(1, owner.group);
                } catch (JSONException e) {
                    e.printStackTrace();
                    owner.callback.onResult(2, null);
                }
            }
        }

    }


}
