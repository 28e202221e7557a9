/*
 * Pairs one country with the list of videos shown under it.
 */
package app.country.data;

import com.app.live.activity.VideoDataInfo;
import com.app.user.global.presenter.bo.CountryBo;

import java.util.ArrayList;

public class FeedItem {
    public CountryBo country;
    public ArrayList<VideoDataInfo> videos;
}
