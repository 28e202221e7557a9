/*
 * Shows fixed header and footer views around another adapter's items by handing RecyclerView a
 * RecyclerWrapAdapter instead of the given adapter. The wrapper keeps the view's own headers and
 * footers lists rather than copies. It shifts every inner position by the header count in both
 * directions, and gives each header and footer a negative view type from which onCreateViewHolder
 * finds its view again. currentAdapter records what RecyclerView was last given, and addFooterView
 * uses it to wrap or re-set that adapter.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out as [headers][inner items][footers]. Wrapping happens if headers or footers exist
 * when setAdapter is called, or when addFooterView is called.
 */
public class HeaderFooterRecyclerView extends RecyclerView {

    /**
     * Holds the adapter RecyclerView currently uses, wrapper or raw; it is null until setAdapter
     * runs, or when null is set.
     */
    public RecyclerView.Adapter currentAdapter;
    public ArrayList<View> headers = new ArrayList<>();
    public ArrayList<View> footers = new ArrayList<>();

    public HeaderFooterRecyclerView(Context context) {
        super(context);
    }

    public HeaderFooterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFooterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        Adapter newAdapter = adapter;
        // With nothing to add, the adapter is used as is, so positions and view types stay the
        // inner adapter's own.
        if (headers.isEmpty() && footers.isEmpty()) {
            super.setAdapter(adapter);
        } else {
            // The same list objects are passed, so later changes to headers or footers show up in
            // this wrapper.
            newAdapter = new RecyclerWrapAdapter(headers, footers, adapter);
            super.setAdapter(newAdapter);
        }
        currentAdapter = newAdapter;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    public class RecyclerWrapAdapter extends RecyclerView.Adapter {

        public Adapter innerAdapter;
        public ArrayList<View> headers;
        public ArrayList<View> footers;
        /**
         * Stands in for a null headers or footers argument so their counts come out as zero.
         */
        public final ArrayList<View> emptyList = new ArrayList<>();

        public RecyclerWrapAdapter(ArrayList<View> headers, ArrayList<View> footers, Adapter innerAdapter) {
            this.innerAdapter = innerAdapter;
            if (headers == null) {
                this.headers = emptyList;
            } else {
                this.headers = headers;
            }

            if (footers == null) {
                this.footers = emptyList;
            } else {
                this.footers = footers;
            }
            if (innerAdapter != null) {
                // Passes the inner adapter's changes on, moved past the headers.
                innerAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        // A full change needs no shift.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        // Ranges keep their size and move down by the header count: inserting 3
                        // items at inner position 0 with 2 headers notifies positions 2 to 4.
                        notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
                    }

                    @Override
                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                        // Both ends shift by the header count: with 2 headers, a move from 0 to 3
                        // becomes a move from 2 to 5.
                        notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
                    }
                });
            }
        }

        public boolean isFooterPosition(int position) {
            // The last footers.size() positions are footers: 2 headers, 5 items and 1 footer give
            // 8 positions, and only position 7 passes both checks.
            return position < getItemCount() && this.footers != null && position >= getItemCount() - this.footers.size();
        }

        public boolean isHeaderPosition(int position) {
            return position >= 0 && this.headers != null && position < this.headers.size();
        }

        public int getFooterCount() {
            return this.footers == null ? 0 : this.footers.size();
        }

        public int getHeaderCount() {
            return this.headers == null ? 0 : this.headers.size();
        }

        @Override
        public int getItemCount() {
            if (this.innerAdapter != null) {
                int headerCount = getHeaderCount();
                int footerCount = getFooterCount();
                return headerCount + footerCount + this.innerAdapter.getItemCount();
            }
            int headerCount = getHeaderCount();
            int footerCount = getFooterCount();
            return headerCount + footerCount;
        }

        @Override
        public long getItemId(int position) {
            // -1 is RecyclerView.NO_ID, returned for header, footer and out-of-range positions.
            int def = -1;
            int headerCount = getHeaderCount();
            if (this.innerAdapter != null && position >= headerCount) {
                int adjPosition = position - headerCount;
                return adjPosition < this.innerAdapter.getItemCount() ? this.innerAdapter.getItemId(adjPosition) : def;
            }
            return def;
        }

        @Override
        public int getItemViewType(int position) {
            // Header i takes type -1 - 2i and footer i takes -2 - 2i, so each view has its own
            // holder. If the inner adapter uses one of these, its rows get that view instead.
            int header_VIEW = -1;
            int footer_VIEW = -2;
            int adjPosition;
            int headerCount = getHeaderCount();
            if (position < headerCount) {
                return header_VIEW - 2 * position;
            }
            adjPosition = position - headerCount;
            // Past the inner items, the footer index is the position minus the inner and header
            // counts: 2 headers, 5 items and 2 footers give 9 positions, and position 8 is footer
            // 1, type -4.
            return innerAdapter != null && adjPosition < this.innerAdapter.getItemCount() ? innerAdapter.getItemViewType(adjPosition) : footer_VIEW - 2 * (position - getItemCount() + getFooterCount());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int headerCount = getHeaderCount();
            if (position < headerCount) {
                // Header and footer holders are built around their views already, so nothing is
                // bound; footers fall through the inner-count check below the same way.
                return;
            }
            int adjPosition = position - headerCount;
            if (innerAdapter != null) {
                if (adjPosition < this.innerAdapter.getItemCount()) {
                    this.innerAdapter.onBindViewHolder(holder, adjPosition);
                }
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int header_VIEW = -1;
            int footer_VIEW = -2;
            // Header types are -1, -3, -5 and so on, odd distances from -1. Type -4 fails here
            // since (-1 + 4) % 2 is 1, and it passes the footer check as index (-2 + 4) / 2 = 1.
            if (viewType <= header_VIEW && (header_VIEW - viewType) % 2 == 0) {
                // Each header type names one header view, so no view is held by two holders.
                // Footers work the same way.
                int index = (header_VIEW - viewType) / 2;
                if (this.headers != null && index < this.headers.size()) {
                    return new HeaderFooterViewHolder(this.headers.get(index));
                }
            }
            if (viewType <= footer_VIEW && (footer_VIEW - viewType) % 2 == 0) {
                int index = (footer_VIEW - viewType) / 2;
                if (this.footers != null && index < this.footers.size()) {
                    return new HeaderFooterViewHolder(this.footers.get(index));
                }
            }
            // Reached for every inner view type, and also when no header or footer stands at the
            // type's index; innerAdapter must be non-null here.
            return this.innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The layout manager is read when the adapter is attached. A GridLayoutManager set
            // later gets no span lookup from here, and one set earlier loses any lookup it already
            // had.
            final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Headers and footers fill a whole row, and every inner item takes one
                        // span, whatever span sizes the inner adapter might want.
                        return (isHeaderPosition(position) || isFooterPosition(position))
                                ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List payloads) {
            int headerCount = getHeaderCount();
            if (position < headerCount) {
                return;
            }
            int adjPosition = position - headerCount;
            if (innerAdapter != null) {
                if (adjPosition < innerAdapter.getItemCount()) {
                    innerAdapter.onBindViewHolder(holder, adjPosition, payloads);
                }
            }
        }
    }

    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void addFooterView(View view) {
        // Clearing first means at most one footer is kept: each call replaces the previous one.
        this.footers.clear();
        this.footers.add(view);
        // An unwrapped adapter is wrapped. The wrapper is handed to RecyclerView again even when
        // it was already shown, so holders over a dropped footer go and the new footer shows.
        if (currentAdapter != null && !(currentAdapter instanceof RecyclerWrapAdapter)) {
            currentAdapter = new RecyclerWrapAdapter(headers, footers, currentAdapter);
        }
        if (currentAdapter != null) {
            // Calls the superclass directly so the override does not wrap the wrapper a second
            // time. With no adapter yet, the footer is only stored, and setAdapter wraps later.
            super.setAdapter(currentAdapter);
        }
    }
}
