/*
 * A plain holder for one user entry read from a list response; UserListRequest fills it.
 */
package app.user.model;

public class UserInfo2 {
    /**
    	 * 用户ID
    	 */
    public String uid;
    /**
     * 用户头像
     */
    public String face;
    /**
     * 用户昵称
     */
    public String nickname;
    /**
     * 用户贡献
     */
    public int contribution;
    /**
     * 提醒状态
     */
    public int remindState;
}
