/*
 * Handles card events for a VideoTagActivity. Every event marks the activity as having a pending
 * load, and a FeedBO payload also stores its legacy URL as the activity's lastKeyword. Item
 * updates are ignored.
 */
package app.feed;

import app.homepage.card.VideoCardCallback;
import app.homepage.data.HomeDataItem;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.user.VideoTagActivity;

public class VideoTagListener implements VideoCardCallback {
  public final VideoTagActivity activity;

  public VideoTagListener(VideoTagActivity host) {
    this.activity = host;
  }

  @Override
  public void onCardItemUpdate(int index, HomeDataItem data) {
  }

  @Override
  public void onCardEvent(byte event, Object payload, int eventIndex) {
    activity.hasPendingLoad = true;
    if (payload != null && payload instanceof FeedBO) {
      FeedBO obj = (FeedBO) payload;
      String postTag = obj.getLegacyUrl();
      activity.lastKeyword = postTag;
    }
  }
}
