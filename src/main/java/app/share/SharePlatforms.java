/*
 * Keeps a static table of share targets keyed by numeric id and turns a list of ids into the
 * matching ShareChannel objects. The table is filled once when the class loads; getPlatforms walks
 * the ids in holder.pixels, looks each up, and keeps the ones found in the order given.
 */
package app.share;

import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SharePlatforms {
  /**
   * Each key equals the id stored in its ShareChannel; the map is public and mutable, so changes
   * made through it are seen by every later getPlatforms call.
   */
  public static HashMap<Integer, ShareChannel> platforms = new HashMap<>();

  static {
    platforms.put(100, new ShareChannel(100, R.drawable.share_facebook, R.string.facebook,
                                        "com.facebook.katana", "Facebook"));
    platforms.put(101, new ShareChannel(101, R.drawable.share_twitters, R.string.twitter,
                                        "com.twitter.android", "Twitter"));
    platforms.put(105, new ShareChannel(105, R.drawable.share_snapchat, R.string.snapchat,
                                        "com.snapchat.android", "Snapchat"));
    platforms.put(106, new ShareChannel(106, R.drawable.share_instagram, R.string.instagram,
                                        "com.instagram.android", "Instagram"));
    // Skype is the only entry built with a second package name; the rest get an empty
    // altPackageName.
    platforms.put(107, new ShareChannel(107, R.drawable.share_skype, R.string.skype,
                                        "com.skype.polaris", "com.skype.raider", "Skype"));
    platforms.put(108, new ShareChannel(108, R.drawable.share_kiki, R.string.kik,
                                        "kik.android", "Kik"));
    platforms.put(109, new ShareChannel(109, R.drawable.share_messenger, R.string.messenger,
                                        "com.facebook.orca", "Messenger"));
    platforms.put(110, new ShareChannel(110, R.drawable.share_pinterest, R.string.pinterest,
                                        "com.pinterest", "Pinterest"));
    platforms.put(111, new ShareChannel(111, R.drawable.share_whatsapp, R.string.whatsapp,
                                        "com.whatsapp", "Whatsapp"));
    platforms.put(112, new ShareChannel(112, R.drawable.share_wechat, R.string.wechat,
                                        "com.tencent.mm", "Wechat"));
    platforms.put(113, new ShareChannel(113, R.drawable.share_icon_vk, R.string.vk,
                                        "com.vkontakte.android", "VK"));
    platforms.put(104, new ShareChannel(104, R.drawable.icon_share_line, R.string.line,
                                        "jp.naver.line.android", "Line"));
    // This entry and those for ids 118, 119, 103 and 116 have an empty package name, and the
    // copy-link entry (103) also has an empty label.
    platforms.put(114, new ShareChannel(114, R.drawable.live_fam_share_ico, R.string.group,
                                        "", "GROUP"));

    //email
    platforms.put(118, new ShareChannel(118, R.drawable.login_icon_big_email,
                                        R.string.email_login_title, "", "Email"));
    //msg
    platforms.put(119, new ShareChannel(119, R.drawable.share_icon_message,
                                        R.string.permgrouplab_sms, "", "Sms"));

    //copylink
    platforms.put(103, new ShareChannel(103, R.drawable.share_icon_link,
                                        R.string.share_dialog_copy_link, "", ""));

    platforms.put(116, new ShareChannel(116,
            R.drawable.share_save_local, R.string.save, "", "SAVE"));
  }

  public static ArrayList<ShareChannel> getPlatforms(IntHolder holder) {
    ArrayList<ShareChannel> channels = new ArrayList<>();
    // A null holder or a null pixels array yields an empty list rather than null.
    if (holder == null) return channels;
    int[] types = holder.pixels;

    if (types == null) return channels;
    int len = types.length;
    for (int i = 0; i < len; i++) {
      int key = types[i];
      // Ids absent from the table are skipped and repeated ids add the same channel again, so
      // {101, 999, 100, 101} gives Twitter, Facebook, Twitter.
      ShareChannel channel = platforms.get(key);
      if (channel != null) {
        // The list holds the shared instances from the map, not copies, so setting enabled on one
        // changes it for all callers.
        channels.add(channel);
      }
    }
    return channels;
  }

  public static class ShareChannel {
    public int id;
    public int iconRes;
    public String packageName, altPackageName;
    public int nameRes;
    public String label;
    public boolean enabled;

    /**
     * The no-argument form leaves every field at its default: null strings, zero ids and
     * resources, and enabled false.
     */
    public ShareChannel() {
    }

    public ShareChannel(int id, int iconRes, int nameRes, String packageName, String label) {
      this.id = id;
      this.iconRes = iconRes;
      this.nameRes = nameRes;
      this.packageName = packageName;
      this.altPackageName = "";
      this.label = label;
    }

    public ShareChannel(int id, int iconRes, int nameRes, String packageName,
                        String altPackageName, String label) {
      this.id = id;
      this.iconRes = iconRes;
      this.nameRes = nameRes;
      this.packageName = packageName;
      this.altPackageName = altPackageName;
      this.label = label;
    }
  }
}
