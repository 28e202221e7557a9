/*
 * Four lists of NotiShowItem that CheckLoginStatusRequest fills from the showbig, showsmall,
 * morehide and selectmode arrays, in server order.
 */
package app.user.checklogin;

import java.util.ArrayList;

public class NotiShowGroups {
   public ArrayList<NotiShowItem> showBig = new ArrayList();
   public ArrayList<NotiShowItem> showSmall = new ArrayList();
   public ArrayList<NotiShowItem> moreHide = new ArrayList();
   public ArrayList<NotiShowItem> selectMode = new ArrayList();
}
