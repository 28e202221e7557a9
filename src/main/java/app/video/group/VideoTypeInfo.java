/*
 * Holds a video type, title and cover URL. isVisibleType accepts types 1, 2, 3, 5, 6, 9 and 12 in
 * the primary product, and only 2, 5, 6 and 12 otherwise.
 */
package app.video.group;

import com.app.live.utils.CommonsSDK;

public class VideoTypeInfo {
    public int type;
    public String title;
    public String coverUrl;

    public boolean isVisibleType() {
        if (CommonsSDK.isPrimaryProduct())
            return type == 1 || type == 2 || type == 3 || type == 5
                || type == 6 || type == 9 || type == 12;
        else {
            return type == 2 || type == 5
                || type == 6 || type == 12;
        }
    }
}
