/*
 * Shared RecyclerView adapter for voice-user rows: it keeps a caller-owned list of VCallUser,
 * installs the given LinearLayoutManager when it is attached, and binds each row through
 * CheezAudioBaseViewHolder. Subclasses choose the row layout through getItemLayoutId. The list is
 * used as-is, so whoever changes it must also notify the adapter.
 */
package com.torrovex.video.chat.vcall.cheezbeam.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.video.chat.vcall.host.VCallUser;

import java.util.ArrayList;

public abstract class CheezBeamAudioBaseAdapter extends RecyclerView.Adapter{
    public ArrayList<VCallUser> users;
    public ItemClickListener listener;
    public Context context;
    public LinearLayoutManager layoutManager;
    public boolean showNickname = false;
    /**
     * Holds the uiType constructor argument, which the shown subclasses return directly as the
     * layout resource to inflate.
     */
    public int itemLayoutId;

    public CheezBeamAudioBaseAdapter(Context context, ArrayList<VCallUser> users, LinearLayoutManager layoutManager, boolean showNickname, int uiType) {
        this.users = users;
        this.context = context;
        this.layoutManager = layoutManager;
        this.showNickname = showNickname;
        this.itemLayoutId = uiType;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Reads the shared list on every call, so the count follows changes the caller makes to
        // that list.
        return users.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Whatever manager the RecyclerView already had is replaced by the one given to the
        // constructor, so subclasses that check the manager after super see this one.
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CheezAudioBaseViewHolder audioBaseViewHolder = (CheezAudioBaseViewHolder) holder;
        // The listener is handed over at bind time, so calling setListener after rows are bound
        // only reaches rows bound afterwards.
        audioBaseViewHolder.bind(users.get(position), listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against parent without attaching, so the layout params from the row
        // XML are kept and RecyclerView adds the view itself.
        return new CheezAudioBaseViewHolder(LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false), showNickname);
    }

    public abstract int getItemLayoutId();

    public interface ItemClickListener {
        void onItemClick(String uid);
    }
}
