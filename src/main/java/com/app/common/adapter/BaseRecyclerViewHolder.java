/*
 * Base holder that stores the bound item and leaves position-specific drawing to bindPosition.
 * Subclasses release resources in recycle and may take a listener in setItemListener, which
 * ignores it by default.
 */
package com.app.common.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.support.recycler.ChatRequestManager;

public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    public T data;

    public BaseRecyclerViewHolder(View itemView, Context context) {
        super(itemView);
    }

    public void bindData(T data, int position) {
        this.data = data;
        bindPosition(position);
    }

    public T getData() {
        return data;
    }

    public abstract void bindPosition(int position);

    public void setItemListener(ChatRequestManager listener) {
    }

    public abstract void recycle();

    /**
     * The hash follows the bound data, so holders with equal data hash alike; before binding it
     * falls back to the default hash.
     */
    @Override
    public int hashCode() {
        if (data != null) {
            return data.hashCode();
        }
        return super.hashCode();
    }
}
