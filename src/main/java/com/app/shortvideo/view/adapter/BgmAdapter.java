/*
 * Lists background music entries from the presenter's processedItems list and runs a per-row
 * download flow keyed by MediaEntry.order. Order 0 shows a download arrow and starts
 * manager.convertToMp3 on click. Order 2 shows the in-progress icon and ignores clicks, and order
 * 1 hides the indicator and hands the entry to listener.onCached. The conversion callbacks update
 * the entry's order first, then post view changes to the handler and call notifyItemChanged, so
 * the rebind takes the branch for the new state.
 */
package com.app.shortvideo.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bgm.BgmPresenter;
import app.bgm.BgmPresenter.BgmCallback;
import app.bgm.BgmPresenter.BgmItemListener;
import app.stream.model.MediaEntry;
import app.share.ShareSwitches;
import app.util.ToastUtils;

import com.joyinme.cheezlive.R;

import java.util.List;

public class BgmAdapter extends RecyclerView.Adapter<BgmAdapter.ViewHolder> {

    public Context context;
    public BgmItemListener listener;
    public BgmPresenter manager;
    public Handler handler;

    /**
     * Points to the same list object as manager.processedItems, so changes made through the
     * presenter show here after a notify call.
     */
    public List<MediaEntry> items;

    public BgmAdapter(Context context, Handler handler, BgmPresenter manager, BgmItemListener listener) {
        this.context = context;
        this.handler = handler;
        this.manager = manager;
        this.listener = listener;
        items = this.manager.processedItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MediaEntry entry = items.get(position);
        holder.nameText.setText(entry.key);
        holder.featureText.setText(entry.title);

        // Values other than 0, 1 and 2 match no case, so a recycled holder keeps the visibility
        // and click listener of the row it showed before.
        switch (entry.order) {
            case 0: {
                // Loaded once per bind and captured by the callbacks, so onError cancels the same
                // animation that onStart started.
                final Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate);
                holder.downloadLayout.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageResource(R.drawable.live_shootvideo_edit_down_arrow_ico);
                holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blocks repeat clicks from starting a second conversion. The callbacks
                        // set it back, and so does any rebind, because setOnClickListener makes
                        // the view clickable.
                        holder.containerLayout.setClickable(false);

                        manager.convertToMp3(entry, new BgmCallback() {
                            @Override
                            public void onStart() {
                                // Order 2 makes any rebind during the conversion show the
                                // downloading state. The entry is also passed to
                                // listener.onDownloadFinished here.
                                entry.order = 2;
                                if (listener != null) {
                                    listener.onDownloadFinished(entry);
                                }
                                // View changes go through handler.post, so they run on that
                                // handler's thread whichever thread the presenter calls back on.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.downloadIcon.setImageResource(R.drawable.live_shootvideo_edit_downloading_ico);
                                        holder.downloadIcon.startAnimation(animation);
                                    }
                                });
                            }

                            @Override
                            public void onProgress2(float progress2) {
                            }

                            @Override
                            public void onError(final String tips) {
                                // Order 0 lets the rebind show the arrow again. The arrow and
                                // clickable state are restored by hand before the rebind.
                                entry.order = 0;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both calls are needed: cancel stops the Animation
                                        // object, and clearAnimation detaches it from the icon so
                                        // the arrow shows still.
                                        animation.cancel();
                                        holder.downloadIcon.clearAnimation();
                                        holder.downloadIcon.setImageResource(R.drawable.live_shootvideo_edit_down_arrow_ico);
                                        holder.containerLayout.setClickable(true);

                                        // Rebinds this row, where order 0 puts back the arrow and
                                        // the click that starts the conversion again.
                                        notifyItemChanged(position);

                                        // The error text is shown only while ShareSwitches.enabled
                                        // is set.
                                        if (ShareSwitches.enabled) {
                                            ToastUtils.showToast(context, tips, 0);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                                // A cancelled conversion gets order 1, the same ready state as
                                // success, so a later click on the row calls onCached.
                                entry.order = 1;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.downloadLayout.setVisibility(View.GONE);
                                        holder.containerLayout.setClickable(true);

                                        notifyItemChanged(position);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess() {
                                // Order 1 marks the entry ready, and the entry is passed to
                                // listener.onDownloadFailed here.
                                entry.order = 1;
                                if (listener != null) {
                                    listener.onDownloadFailed(entry);
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clears the spin started in onStart before the layout is
                                        // hidden and the row is rebound.
                                        holder.downloadIcon.clearAnimation();
                                        holder.downloadLayout.setVisibility(View.GONE);
                                        holder.containerLayout.setClickable(true);

                                        notifyItemChanged(position);
                                    }
                                });
                            }
                        });
                    }
                });
                break;
            }

            case 1: {
                holder.downloadLayout.setVisibility(View.GONE);
                // This click calls the listener with no null check, so rows in the ready state
                // need a listener set.
                holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onCached(entry);
                    }
                });
                break;
            }

            case 2: {
                holder.downloadLayout.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageResource(R.drawable.live_shootvideo_edit_downloading_ico);
                // The empty listener keeps rows in progress clickable but with no effect, so a
                // click cannot start another conversion.
                holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                break;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    public ViewHolder createItemHolder() {
        // Inflated with no parent, so the item layout's root gets no RecyclerView layout params at
        // inflate time.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bgm, null));
    }

    /**
     * Looks up the row's views once per holder, so each bind avoids findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup containerLayout;
        public ViewGroup downloadLayout;
        public TextView nameText;
        public TextView featureText;
        public ImageView downloadIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            containerLayout = (ViewGroup) itemView.findViewById(R.id.layout_container);
            downloadLayout = (ViewGroup) itemView.findViewById(R.id.layout_download);

            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            featureText = (TextView) itemView.findViewById(R.id.txt_feature);
            downloadIcon = (ImageView) itemView.findViewById(R.id.img_download);
        }
    }

}
