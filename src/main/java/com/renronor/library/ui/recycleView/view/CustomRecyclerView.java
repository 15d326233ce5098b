package com.renronor.library.ui.recycleView.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A RecyclerView inside a pull-to-refresh layout. The list starts with a vertical
 * LinearLayoutManager, which callers may replace through getRecyclerView.
 */
public class CustomRecyclerView extends SwipeRefreshLayout {

    private RecyclerView mRecyclerView;

    public CustomRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * When off, pulling the list down no longer starts a refresh.
     */
    public void setEnableSwipeRefresh(boolean enable) {
        setEnabled(enable);
    }
}
