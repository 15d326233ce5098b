package com.renronor.library.ui.recycleView.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.renronor.library.ui.recycleView.controller.RecyclerConstant;
import com.renronor.library.ui.recycleView.interfaces.OnLastItemListener;
import com.renronor.library.ui.recycleView.interfaces.OnLoadMoreListener;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters. It holds the data, an optional header row (onGetHeaderLayout) and,
 * while load-more is enabled and there is data, a loading row at the end. Reaching the end of the
 * list asks the OnLoadMoreListener for the next page once, until onRefreshComplete or new items
 * arrive. Subclasses bind rows with data indexes, not adapter positions.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> data;
    private Context context;
    private RecyclerView recyclerView;
    private CustomRecyclerView customRecyclerView;
    private boolean enableLoadMore = false;
    private boolean isLoading = false;
    private OnLoadMoreListener onLoadMoreListener;
    private OnLastItemListener onLastItemListener;
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            onListScrolled(recyclerView);
        }
    };

    public BaseRecyclerAdapter(Context context, RecyclerView getRecyclerView, List data) {
        this.context = context;
        this.data = data;
        this.recyclerView = getRecyclerView;
        if (getRecyclerView != null) {
            getRecyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
    }

    public BaseRecyclerAdapter(Context context, CustomRecyclerView getRecyclerView, List data) {
        this(context, getRecyclerView.getRecyclerView(), data);
        this.customRecyclerView = getRecyclerView;
    }

    private void onListScrolled(RecyclerView recyclerView) {
        // A list may get a new adapter; the listener of a replaced one stays silent.
        if (recyclerView.getAdapter() != this || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        boolean isLastItem = getItemCount() > 0 && lastVisible >= getItemCount() - 1;
        if (onLastItemListener != null) {
            if (isLastItem) {
                onLastItemListener.onLastItem();
            } else {
                onLastItemListener.onNotLastItem();
            }
        }
        if (isLastItem && enableLoadMore && !isLoading && getDataCount() > 0 && onLoadMoreListener != null) {
            isLoading = true;
            // Scroll callbacks may come during a layout, when the listener must not change the
            // adapter, so the request is posted.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }

    private boolean hasHeader() {
        return onGetHeaderLayout() != 0;
    }

    private boolean hasLoadingRow() {
        return enableLoadMore && getDataCount() > 0;
    }

    @Override
    public int getItemCount() {
        return countOfAllViews() + (hasHeader() ? 1 : 0) + (hasLoadingRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return RecyclerConstant.VIEW_TYPE_HEADER;
        }
        if (hasLoadingRow() && position == getItemCount() - 1) {
            return RecyclerConstant.VIEW_TYPE_LOADING;
        }
        return RecyclerConstant.VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == RecyclerConstant.VIEW_TYPE_HEADER) {
            return new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(onGetHeaderLayout(), parent, false));
        }
        if (viewType == RecyclerConstant.VIEW_TYPE_LOADING && onGetMoreLayout() != 0) {
            return new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(onGetMoreLayout(), parent, false));
        }
        if (viewType == RecyclerConstant.VIEW_TYPE_LOADING) {
            ProgressBar progressBar = new ProgressBar(parent.getContext());
            progressBar.setIndeterminate(true);
            progressBar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RowViewHolder(progressBar);
        }
        return onCreateMainViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == RecyclerConstant.VIEW_TYPE_HEADER) {
            onSetViewHeader(holder.itemView);
        } else if (viewType == RecyclerConstant.VIEW_TYPE_LOADING) {
            onSetViewLoading(holder.itemView);
        } else {
            onCreateMainView(holder, hasHeader() ? position - 1 : position);
        }
    }

    protected abstract RecyclerView.ViewHolder onCreateMainViewHolder(ViewGroup parent, int viewType);

    /**
     * position counts the rows after the header.
     */
    protected abstract void onCreateMainView(RecyclerView.ViewHolder holderView, int position);

    /**
     * The header row's layout; 0 means no header.
     */
    protected int onGetHeaderLayout() {
        return 0;
    }

    public void onSetViewHeader(View itemView) {
    }

    /**
     * The layout of the last row shown while more pages can load; 0 gives a progress spinner.
     */
    public int onGetMoreLayout() {
        return 0;
    }

    public void onSetViewLoading(View itemView) {
    }

    /**
     * Number of rows between the header and the loading row.
     */
    public int countOfAllViews() {
        return getDataCount();
    }

    public int getDataCount() {
        return (data != null) ? data.size() : 0;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getItems() {
        return data;
    }

    /**
     * Replaces the list; the given list is kept, not copied.
     */
    public void setItems(List<T> data) {
        this.data = data;
        isLoading = false;
        notifyDataSetChanged();
    }

    public void addMoreItems(List<T> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.addAll(data);
        isLoading = false;
        notifyDataSetChanged();
    }

    /**
     * Copies the items into the list instead of keeping the given one.
     */
    public void resetItems(List<T> data) {
        List<T> copy = new ArrayList<>(data);
        clearData();
        addMoreItems(copy);
    }

    public void addAll(List<T> data) {
        addMoreItems(data);
    }

    public void addItem(T item) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        data.add(item);
        notifyDataSetChanged();
    }

    public void addItem(int position, T item) {
        data.add(position, item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (data != null) {
            data.clear();
        }
        notifyDataSetChanged();
    }

    public void onClear() {
        clearData();
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
        notifyDataSetChanged();
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnLastItemOrNotListener(OnLastItemListener onLastItemListener) {
        this.onLastItemListener = onLastItemListener;
    }

    /**
     * Ends a page load or a pull-to-refresh, so the end of the list may ask for a page again.
     */
    public void onRefreshComplete() {
        isLoaded();
        if (customRecyclerView != null) {
            customRecyclerView.setRefreshing(false);
        }
    }

    /**
     * Marks the page asked for as arrived, so the end of the list may ask for the next one.
     */
    public void isLoaded() {
        isLoading = false;
    }

    public RecyclerView getGetRecyclerView() {
        return recyclerView;
    }

    /**
     * Adapter position of the first row shown, or -1 without a LinearLayoutManager or rows.
     */
    public int getFirstVisibleItem() {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        return -1;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private static class RowViewHolder extends RecyclerView.ViewHolder {
        RowViewHolder(View itemView) {
            super(itemView);
        }
    }
}
