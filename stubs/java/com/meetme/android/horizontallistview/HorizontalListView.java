// Stand-in for MeetMe's HorizontalListView (written for this build; the library can't be had
// here): a list that lays every adapter item out in one row (child i is item i, with
// getDividerWidth() between items) and scrolls it sideways. nextX is the scroll offset in pixels
// that the next layout shows, kept within the row; dragging moves it, a fling runs it on, and the
// scroll-state listener hears each change of state. A long press tells the item long-click
// listener. The selection is a position the caller keeps; no XML attributes are read.
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

public class HorizontalListView extends AdapterView<ListAdapter> {

    public interface OnScrollStateChangedListener {

        enum ScrollState {
            SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
        }

        void onScrollStateChanged(ScrollState scrollState);
    }

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private ListAdapter adapter;
    private OnScrollStateChangedListener onScrollStateChangedListener;
    private OnScrollStateChangedListener.ScrollState scrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;
    private int selection;
    private int nextX;
    /**
     * This stays 0, because no attribute or setter here sets it; the library reads the divider and
     * its width from XML and offers setters for both.
     */
    private int dividerWidth;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillChildren();
        }

        @Override
        public void onInvalidated() {
            fillChildren();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // Single taps are not handled here, so an OnItemClickListener is never called; the
        // library's gesture listener reports a tapped item to it.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
                nextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.fling(nextX, 0, (int) -velocityX, 0, 0, getMaxX(), 0, 0);
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                OnItemLongClickListener listener = getOnItemLongClickListener();
                for (int i = 0; listener != null && i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        listener.onItemLongClick(HorizontalListView.this, child, i, adapter.getItemId(i));
                        return;
                    }
                }
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        fillChildren();
    }

    private void fillChildren() {
        removeAllViewsInLayout();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each item gets a new view with no convertView, and every view stays a child; the
            // library adds only the views in sight and recycles the ones scrolled away.
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            addViewInLayout(child, -1, params != null ? params
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        }
        requestLayout();
        invalidate();
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        onScrollStateChangedListener = listener;
    }

    private void setScrollState(OnScrollStateChangedListener.ScrollState state) {
        if (state != scrollState) {
            scrollState = state;
            if (onScrollStateChangedListener != null) {
                onScrollStateChangedListener.onScrollStateChanged(state);
            }
        }
    }

    @Override
    public View getSelectedView() {
        return getChildAt(selection);
    }

    @Override
    public void setSelection(int position) {
        selection = position;
    }

    public int getSelection() {
        return selection;
    }

    public int getDividerWidth() {
        return dividerWidth;
    }

    public int getNextX() {
        return nextX;
    }

    public void setNextX(int nextX) {
        this.nextX = nextX;
    }

    /** Stops a fling and moves nextX on by count items, each the width of the first plus the divider. */
    public void scrollByItems(int count) {
        scroller.forceFinished(true);
        if (getChildCount() > 0) {
            nextX += count * (getChildAt(0).getWidth() + dividerWidth);
        }
        setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        requestLayout();
    }

    private int getMaxX() {
        int rowWidth = -dividerWidth;
        for (int i = 0; i < getChildCount(); i++) {
            rowWidth += getChildAt(i).getMeasuredWidth() + dividerWidth;
        }
        return Math.max(0, rowWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
            requestLayout();
            postInvalidateOnAnimation();
        } else if (scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowWidth = getPaddingLeft() + getPaddingRight() - dividerWidth;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            child.measure(params.width >= 0
                            ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
            rowWidth += child.getMeasuredWidth() + dividerWidth;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(Math.max(rowWidth, 0), widthMeasureSpec),
                resolveSize(rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        nextX = Math.max(0, Math.min(nextX, getMaxX()));
        int x = getPaddingLeft() - nextX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + dividerWidth;
        }
    }
}
