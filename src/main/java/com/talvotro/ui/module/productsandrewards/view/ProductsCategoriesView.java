/*
 * A horizontal wheel of category items that lets the user long-press an item and drag it into a
 * drop area, where an enlarged copy of that item is shown. setCategoriesList builds the adapter
 * and wires the long-click, drag and scroll listeners, then centres position 3 once after the
 * first layout. scrollToPosition resizes this view, the wheel and the drop area from the measured
 * item size, then posts doDropAndScroll. That call enlarges the selected item into the drop area
 * and shifts the wheel offset. A touch scroll or a new drag first undoes any earlier drop, and a
 * fling snaps the selection to whole items.
 */
package com.talvotro.ui.module.productsandrewards.view;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvotro.ui.UIManager;
import com.talvotro.ui.module.productsandrewards.adapter.CategoriesAdapter;
import com.talvotro.ui.module.productsandrewards.dto.Category;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.SystemUtility;
import com.meetme.android.horizontallistview.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class ProductsCategoriesView extends LinearLayout implements View.OnDragListener {
    private HorizontalListView categoriesCircleWheel;
    private CategoriesAdapter adapter;
    private LinearLayout mDropLayout;
    /**
     * Display width in pixels, read once at construction; the centring maths in scroll and
     * scrollToPosition divide it by the item width.
     */
    private double mScreenWidth;
    /**
     * Set after the first post-layout centring so later layout passes, or listeners added by
     * repeated setCategoriesList calls, do not re-centre the wheel.
     */
    private boolean isScrolled;
    /**
     * Scale factor of 1.2 applied to the item size for the dropped copy and for the height of this
     * view and the wheel, e.g. a 200 px item becomes 240 px.
     */
    private double mZoomingAlpha;
    /**
     * A separate list holding the same category objects, so that later adds or removes on the
     * caller's list do not change it.
     */
    private List<Category> mOriginalCategories;

    public ProductsCategoriesView(Context context) {
        // Passes null attributes so both constructors share the screen-width read and the layout
        // inflation.
        this(context, null);
    }

    public ProductsCategoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScreenWidth = SystemUtility.getDeviceData(UIManager.getInstance().getCurrActivity(), getContext()).displayWidth;
        isScrolled = false;
        mZoomingAlpha = 1.2;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children to this view, so ids such as
        // categoriesCircleWheel and dropLayout are found under it later.
        layoutInflater.inflate(R.layout.products_categories_view, this);
    }

    public void setCategoriesList(List<Category> categoriesList) {
        // Keep a copy of the original categories
        mOriginalCategories = new ArrayList<>();
        // A null list leaves an empty copy and returns before the wheel field is assigned;
        // scrollToPosition, scroll and the reset methods all dereference that field, so they need
        // an earlier call with a non-null list.
        if (categoriesList == null) {
            return;
        }
        mOriginalCategories.addAll(categoriesList);
        if (categoriesList != null) {
            categoriesCircleWheel = ResourceUtility.getHorizontalListView(ProductsCategoriesView.this, R.id.categoriesCircleWheel);
            adapter = new CategoriesAdapter(getContext(), categoriesList, categoriesCircleWheel);
            categoriesCircleWheel.setAdapter(adapter);
            // A long press restores any previously dropped item, makes the pressed item the
            // selection, then starts a drag whose local state is the pressed view and hides it so
            // it looks lifted out of the wheel.
            categoriesCircleWheel.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int itemNumber, long l) {
                    Toast.makeText(getContext(), "Start Drag", Toast.LENGTH_SHORT).show();
                    resetCategoryInDrop();
                    categoriesCircleWheel.setSelection(itemNumber);
                    // The item view's tag must be a CharSequence, or this cast throws; the same
                    // tag's text also becomes the clip label.
                    ClipData.Item item = new ClipData.Item((CharSequence) view.getTag());
                    String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                    ClipData dragData = new ClipData(view.getTag().toString(), clipDescription, item);

                    DragShadowBuilder shadowBuilder = new DragShadowBuilder(view);
                    view.startDrag(dragData, shadowBuilder, view, 0);
                    view.setVisibility(INVISIBLE);

                    return true;
                }
            });
            // Both the wheel and the drop area use onDrag, which tells them apart by comparing the
            // target view with mDropLayout.
            categoriesCircleWheel.setOnDragListener(this);
            mDropLayout = ResourceUtility.getLinearLayout(ProductsCategoriesView.this, R.id.dropLayout);
            mDropLayout.setOnDragListener(this);

            categoriesCircleWheel.setOnScrollStateChangedListener(new HorizontalListView.OnScrollStateChangedListener() {
                @Override
                public void onScrollStateChanged(ScrollState scrollState) {
                    // Touch scrolling returns any dropped item to the wheel; a fling snaps the
                    // selection to whole items through scroll().
                    if (scrollState == ScrollState.SCROLL_STATE_TOUCH_SCROLL) {
                        resetCategoryInDrop();
                    } else if (scrollState == ScrollState.SCROLL_STATE_FLING) {
                        scroll();
                    }
                }
            });
        }

        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // Item sizes are zero until the first layout pass, so centring waits for it; the listener
        // removes itself so it runs once per registration.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (!isScrolled) {
                    scrollToPosition(3);
                    isScrolled = true;
                }
            }
        });
    }

    /**
     * Snaps the wheel after a fling. itemsNum is how many item slots fit in half the screen: with
     * a 1080 px screen, 200 px items and a 16 px divider, itemWidth is 216 and itemsNum is 2.5.
     * The selected child is found by subtracting the first visible position, because getChildAt
     * indexes only the visible children.
     */
    private void scroll() {
        final int centerItemPos = categoriesCircleWheel.getSelection();
        final View item = categoriesCircleWheel.getChildAt(centerItemPos - categoriesCircleWheel.getFirstVisiblePosition());
        if (item != null) {
            final int itemWidth = item.getWidth() + categoriesCircleWheel.getDividerWidth();
            final double itemsNum = mScreenWidth / itemWidth / 2;

            int x = categoriesCircleWheel.getNextX();

            // Zero or negative offsets leave the wheel untouched.
            if (x > 0) {
                int scrollX = x / itemWidth;
                // An offset under one item would give zero by integer division; it is moved one
                // item back instead. For example, x = 100 gives scrollX = -1, whereas x = 500
                // gives 500 / 216 = 2.
                if (x < itemWidth) {
                    scrollX = -1;
                }
                categoriesCircleWheel.setSelection(centerItemPos + scrollX);
                // With the numbers above and x = 500, the new offset is (2.5 + 2) * 216 - 100 =
                // 872; with x = 100 it is (2.5 - 1) * 216 - 100 = 224.
                categoriesCircleWheel.setNextX((int) ((itemsNum + scrollX) * itemWidth) - item.getWidth() / 2);
                categoriesCircleWheel.scrollByItems(0);

            }
        }
    }

    //region Methods for scrolling the circle to a certain position

    /**
     * Scroll to the given position.
     *
     * @param position The category position that need to be in the center.
     */
    public void scrollToPosition(int position) {
        // Sizes come from child 0, so this relies on every item having the same width and height.
        // If nothing has been laid out yet, the call does nothing apart from setting the
        // selection.
        categoriesCircleWheel.setSelection(position);
        final View item = categoriesCircleWheel.getChildAt(0);

        if (item != null) {
            final int itemWidth = item.getWidth() + categoriesCircleWheel.getDividerWidth();
            categoriesCircleWheel.setSelection(position);
            final double centerItemPos = mScreenWidth / itemWidth / 2;
            // Offset in item slots between the requested position and the screen centre: with 1080
            // px, a 216 px slot and position 3, centerItemPos is 2.5 and itemsNum is 0.5.
            final double itemsNum = position - centerItemPos;

            // In order to locate the item passed to the position in the center.
            final int width = (int) (item.getWidth() * mZoomingAlpha);
            final int height = (int) (item.getHeight() * mZoomingAlpha);
            // This view and the wheel are given the enlarged item height, e.g. 240 px for 200 px
            // items, so that the dropped copy fits.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            this.setLayoutParams(layoutParams);

            layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            categoriesCircleWheel.setLayoutParams(layoutParams);
            // Until the posted drop runs, the drop area matches the enlarged width and a quarter
            // of the enlarged height (240 by 60 in the example).
            resetDropLayoutParams(width, height / 4);


            // A Handler built without a Looper uses the current thread's queue, so the drop and
            // scroll run after this call returns and after the layout changes above have been
            // requested.
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    doDropAndScroll(itemsNum, itemWidth);
                }
            };

            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Runs from the message posted by scrollToPosition. It shows the selected item in the drop
     * area, then sets the wheel offset. With itemWidth 216, itemsNum 0.5 and a 200 px item, the
     * offset is (int) 108 + 100 = 208. If the wheel has no selected view, item is null and
     * dropAction fails on it.
     */
    private void doDropAndScroll(double itemsNum, int itemWidth) {
        // Drop the selected item into the drop layout
        View item = categoriesCircleWheel.getSelectedView();
        dropAction(item);


        // Scroll the wheel so the selected item is centered
        categoriesCircleWheel.setNextX((int) (itemWidth * itemsNum) + item.getWidth() / 2);
        categoriesCircleWheel.scrollByItems(0);
    }

    //endregion

    /**
     * Reset the dragged category to it's place and resets the drop layout.
     */
    private void resetCategoryInDrop() {
        // Does nothing when no item is selected; otherwise it shows the hidden wheel item again
        // and empties the drop area.
        View selectedView = categoriesCircleWheel.getSelectedView();
        if (selectedView != null) {
            selectedView.setVisibility(VISIBLE);
            mDropLayout.removeAllViews();

            // As the image layout in the wheel
            resetDropLayoutParams(selectedView.getWidth(), selectedView.getHeight() / 4);
        }
    }

    /**
     * The drop area's existing layout params are cast to FrameLayout params, so its parent in the
     * inflated layout must be a FrameLayout, or this throws ClassCastException.
     */
    private void resetDropLayoutParams(int width, int height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDropLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mDropLayout.setLayoutParams(layoutParams);
    }

    /**
     * Drop the selected category's view in the drop layout.
     *
     * @param view The view to drop.
     */
    private void dropAction(View view) {
        View imageView = new View(getContext());
        // Asks the adapter for a view of the selected position with no view to reuse, so the copy
        // in the drop area is a separate view from the one in the wheel.
        imageView = adapter.getView(categoriesCircleWheel.getSelection(), null, null);

        // Remove the old views
        if (mDropLayout.getChildCount() != AdapterView.INVALID_POSITION)
            mDropLayout.removeAllViews();

        // Resize the drop layout to fit the new layout
        final int width = (int) (view.getWidth() * mZoomingAlpha);
        final int height = (int) (view.getHeight() * mZoomingAlpha);
        // Sizes come from the wheel item passed in, scaled by mZoomingAlpha: a 200 by 200 item
        // gives a 240 by 240 drop area and copy.
        resetDropLayoutParams(width, height);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        mDropLayout.addView(imageView);
        mDropLayout.requestLayout();
        // The wheel item stays hidden while its copy is shown; resetCategoryInDrop makes it
        // visible again.
        view.setVisibility(INVISIBLE);
    }

    @Override
    public boolean onDrag(final android.view.View v, final DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            // Leaving either target shows the dragged item again at once.
            case DragEvent.ACTION_DRAG_EXITED:
                ((View) event.getLocalState()).setVisibility(VISIBLE);
                break;
            case DragEvent.ACTION_DROP:
                // Dropped, reassign View of the dropped view
                if (v == mDropLayout) {
                    // A drop on the drop area reuses scrollToPosition for the current selection,
                    // which both centres it and puts its enlarged copy in the drop area.
                    scrollToPosition(categoriesCircleWheel.getSelection());
                    Toast.makeText(getContext(), "Dropped", Toast.LENGTH_SHORT).show();
                } else {
                    // Give the view to it's former location
                    ((View) event.getLocalState()).setVisibility(VISIBLE);
                    Toast.makeText(getContext(), "You can't drop the image here", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // True for every event, including the drag start, so both targets keep getting the enter,
        // exit and drop events of each drag.
        return true;
    }
}
