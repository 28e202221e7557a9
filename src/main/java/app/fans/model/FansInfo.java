/*
 * Plain mutable record for one fan entry; callers set its public fields directly, and toString
 * prints all five of them.
 */
package app.fans.model;

public class FansInfo {
    public String avatar;
    public String name;
    public int closeValue;
    public boolean isFollow; // 是否已经关注
    public String uid;

    @Override
    public java.lang.String toString() {
        return "FansInfo(avatar=" + avatar + ", name=" + name + ", closeValue=" + closeValue + ", isFollow=" + isFollow + ", uid=" + uid + ")";
    }
}
