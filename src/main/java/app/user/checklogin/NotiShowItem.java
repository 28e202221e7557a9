/*
 * Mutable holder for one shown entry: type, position, flag, title, link and priority.
 * CheckLoginStatusRequest receives instances from NotiShowConfig.getLoginButtonConfig by id.
 */
package app.user.checklogin;

public class NotiShowItem {
   public int showType;
   public int position;
   public int flag;
   public String title;
   public String link;
   public int priority;

   public NotiShowItem() {
   }

   public NotiShowItem(int showType, int position, int flag, String title, String link, int priority) {
      this.showType = showType;
      this.position = position;
      this.flag = flag;
      this.title = title;
      this.link = link;
      this.priority = priority;
   }
}
