/*
 * Named group of UserInfo members; the member list starts null.
 */
package app.family.model;

import com.app.letter.data.UserInfo;

import java.util.List;

public class UserGroup {
    public String name;
    public List<UserInfo> members;
}
