/*
 * Empty interface; RoomIconLoader casts its listener to VideoListActivity.IconListener.
 */
package app.live.room;

public interface IconEventListener {
}
