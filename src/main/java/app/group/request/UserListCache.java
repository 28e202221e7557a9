/*
 * getUsers never returns null: an unknown group gets an empty list stored and returned, and since
 * that stored list itself is returned, callers can fill it in place. The map is a plain HashMap
 * with no locking.
 */
package app.group.request;

import com.app.letter.data.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 缓存group里面的user列表
 */
public class UserListCache {

    public static class Holder {
        public static final UserListCache INSTANCE = new UserListCache();
    }

    public HashMap<String, List<UserInfo>> cache = new HashMap<>();

    private UserListCache() {
    }

    public List<UserInfo> getUsers(String group) {
        if (cache.get(group) == null) {
            cache.put(group, new ArrayList<UserInfo>());
        }
        return cache.get(group);
    }

}
