/*
 * Each row's type selects three registrations made beforehand: the holder class, built by
 * reflection; the class its data is cast to; and the page callback. Holders in the window are
 * tracked so that page resume and the end of a scroll reach them. Load more runs as a small state
 * machine: binding the last row moves IDLE to LOADING, the caller then sets IDLE with
 * loadMoreComplete or END with loadMoreEnd, and setDatas restarts at IDLE.
 */
package com.obdatix.common.commonadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.adapter.AdapterRow;
import base.core.common.adapter.holder.HolderCallback;

import com.obdatix.common.commonadapter.dataEngine.DataEngineHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A list of rows of several view types. Each type has a holder class, built with (Context,
 * ViewGroup), the class of its data and optionally a callback to its page. When the last row is
 * bound the load-more listener is asked for the next page, until loadMoreEnd says there is none.
 * Without rows the empty layout, if set, is shown.
 */
public class CommonMuliteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned only when there are no rows; a row registered with type -1 would be created with
     * the empty layout and left unbound.
     */
    public static final int TYPE_EMPTY = -1;
    public static final int LOAD_IDLE = 0, LOAD_LOADING = 1, LOAD_END = 2;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public final Context context;
    public final SparseArray<Class<? extends DataEngineHolder>> holderClasses = new SparseArray<>();
    public final SparseArray<Class<?>> dataClasses = new SparseArray<>();
    public final SparseArray<HolderCallback> holderCallbacks = new SparseArray<>();
    public final List<AdapterRow> rows = new ArrayList<>();
    /**
     * A set, so a holder attached twice is held once, and it is iterated in order of attachment.
     */
    public final Set<DataEngineHolder> attachedHolders = new LinkedHashSet<>();
    public int emptyLayoutId;
    public LoadMoreListener loadMoreListener;
    public int loadMoreState = LOAD_IDLE;

    public CommonMuliteAdapter(Context context) {
        this.context = context;
    }

    public void registerItemHolder(int viewType, Class<? extends DataEngineHolder> holderClass, Class<?> dataClass) {
        holderClasses.put(viewType, holderClass);
        dataClasses.put(viewType, dataClass);
    }

    public void registerHolderCallBack(int viewType, HolderCallback callback) {
        holderCallbacks.put(viewType, callback);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setDatas(List<AdapterRow> datas) {
        rows.clear();
        rows.addAll(datas);
        loadMoreState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void addDatas(List<AdapterRow> datas) {
        int start = rows.size();
        // The counts differ only while the empty layout stands in: 0 rows but 1 item. For example,
        // 0 rows plus 5 gives a full refresh to drop the placeholder, while 10 rows plus 5 inserts
        // items 10 to 14. The load-more state is left as it is.
        boolean showedEmpty = getItemCount() != start;
        rows.addAll(datas);
        if (showedEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, datas.size());
        }
    }

    public void setEmptyView(@LayoutRes int layoutId) {
        emptyLayoutId = layoutId;
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return rows.size();
    }

    public void loadMoreComplete() {
        loadMoreState = LOAD_IDLE;
    }

    public void loadMoreEnd() {
        loadMoreState = LOAD_END;
    }

    /**
     * The page is shown again: the rows in the window report their exposures again.
     */
    public void onPageResume() {
        // Iterates a copy, so holders attaching or detaching during these calls cannot break the
        // loop.
        for (DataEngineHolder holder : new ArrayList<>(attachedHolders)) {
            holder.attachWindow();
        }
    }

    @Override
    public int getItemCount() {
        // No rows and no empty layout gives 0 items; no rows with an empty layout gives 1.
        return rows.isEmpty() && emptyLayoutId != 0 ? 1 : rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.isEmpty() ? TYPE_EMPTY : rows.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId, parent, false);
            // ViewHolder is abstract, so the empty layout gets an anonymous subclass with nothing
            // to bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        Class<? extends DataEngineHolder> holderClass = holderClasses.get(viewType);
        if (holderClass == null) {
            throw new IllegalStateException("no holder registered for view type " + viewType);
        }
        try {
            // getConstructor finds only a public (Context, ViewGroup) constructor. If it is
            // missing, or the constructor throws, the result is an IllegalStateException with the
            // cause attached.
            Constructor<? extends DataEngineHolder> constructor = holderClass.getConstructor(Context.class, ViewGroup.class);
            DataEngineHolder holder = constructor.newInstance(context, parent);
            holder.setHolderCallback(holderCallbacks.get(viewType));
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make holder " + holderClass.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof DataEngineHolder)) {
            return;
        }
        AdapterRow row = rows.get(position);
        DataEngineHolder dataHolder = (DataEngineHolder) holder;
        // Set again on every bind, so a callback registered after the holder was created still
        // reaches it.
        dataHolder.setHolderCallback(holderCallbacks.get(row.type));
        // A row whose data is not of the registered class throws ClassCastException here; null
        // data passes the cast.
        dataHolder.onBindViewHolder(dataClasses.get(row.type).cast(row.data), position);
        // With 20 rows, binding position 19 while IDLE fires once; rebinding it while LOADING or
        // END does not. The listener is posted so it runs after this bind, not inside it.
        if (position == rows.size() - 1 && loadMoreListener != null && loadMoreState == LOAD_IDLE) {
            loadMoreState = LOAD_LOADING;
            holder.itemView.post(loadMoreListener::onLoadMore);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof DataEngineHolder) {
            attachedHolders.add((DataEngineHolder) holder);
            ((DataEngineHolder) holder).attachWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof DataEngineHolder) {
            attachedHolders.remove(holder);
            ((DataEngineHolder) holder).detachWindow();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each RecyclerView this adapter is attached to gets its own listener; when scrolling
        // comes to rest, every attached holder gets onScrollConsume.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    for (DataEngineHolder holder : new ArrayList<>(attachedHolders)) {
                        holder.onScrollConsume();
                    }
                }
            }
        });
    }
}
