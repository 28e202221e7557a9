/*
 * Draws the list footer that shows a loading spinner, an end-of-list message or a connection
 * error. The text and spinner come from the binder's own loadState field, not from the bound item.
 * setLoadState changes that field and asks the attached adapter to redraw every row. Holders tag
 * their item view with themselves, and binding depends on that tag.
 */
package app.follow.notice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.homepage.R;

/**
 * item type 加载更多.
 */
public class LoadMoreBinder extends ItemBinder {


  public LoadMoreBinder() {

  }

  @Override
  public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
    // Both casts assume this binder only receives LoadMoreViewHolder holders and LoadState items;
    // anything else throws ClassCastException.
    LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
    LoadState state = (LoadState) item;
    Object tag = loadMoreViewHolder.itemView.getTag();
    // Holders made by createViewHolder always carry themselves as the tag, so this check passes
    // for them.
    if (tag != null && tag instanceof LoadMoreViewHolder) {
      LoadMoreViewHolder viewHolder = (LoadMoreViewHolder) loadMoreViewHolder.itemView.getTag();
      // In a staggered grid the footer is given full span, so it stretches across all columns
      // instead of sitting in one.
      if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) loadMoreViewHolder.itemView.getLayoutParams();
        params.setFullSpan(true);
      }
      // Footer content depends on loadState: 1 shows the no-more text, 2 the connection error, and
      // STATE_LOADING a blank text with the spinner. Any other value leaves the views as they were
      // last bound.
      if (loadState == 1) {
        viewHolder.text.setText(R.string.video_list_end_no_more);
        viewHolder.progress.setVisibility(View.GONE);
      } else if (loadState == 2) {
        viewHolder.text.setText(R.string.tips_connection_error);
        viewHolder.progress.setVisibility(View.GONE);
      } else if (loadState == LoadState.STATE_LOADING) {
        viewHolder.text.setText("");
        viewHolder.progress.setVisibility(View.VISIBLE);
      }
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
    View itemView = inflater.inflate(R.layout.item_video_info_lat_loadmore, parent, false);
    return new LoadMoreViewHolder(itemView);
  }

  /**
   * Starts at 1, so a footer bound before any setLoadState call shows the no-more text.
   */
  public int loadState = 1;
  public static class LoadState {
    /**
     * Has no initializer, so it holds 0. setLoadState(STATE_LOADING) therefore sets loadState to
     * 0, and the next bind shows the spinner.
     */
    public static int STATE_LOADING;
  }
  public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    public TextView text;
    public LinearLayout progress;

    public LoadMoreViewHolder(View itemView) {
      super(itemView);
      text = (TextView) itemView.findViewById(R.id.txt_loading_state);
      progress = (LinearLayout) itemView.findViewById(R.id.img_load_more);
      // The tag pointing back at the holder is what lets bindViewHolder find these views again.
      itemView.setTag(this);
    }
  }

  /**
   * 设置loadMore状态.
   * @param state 加载状态
   */
  public void setLoadState(int state) {
    // The new state is stored before the adapter check, so it is kept even when the exception
    // below is thrown.
    loadState = state;
    if (adapter == null) {
      throw new IllegalStateException(
          "ItemViewBinder " + this + " not attached to DynamicRecyclerAdapter."
              + " You can't call the method before registering the binder.");
    }
    // Redraws every row rather than only the footer, so bindViewHolder runs again and picks up the
    // new state.
    adapter.notifyDataSetChanged();
  }
}
