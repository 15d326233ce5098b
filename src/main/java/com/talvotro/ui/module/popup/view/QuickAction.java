package com.talvotro.ui.module.popup.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvotro.model.business.module.popup.dto.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup list shown next to an anchor view, with an arrow pointing at the anchor. Its rows are
 * action items (title and optional icon) or one custom view. A tap on a row reports its position
 * and action id; sticky rows (added as sticky, or sticky items) keep the popup open and toggle
 * their selection, other rows close it. A tooltip only shows its rows, which do not react to taps.
 */
public class QuickAction {

    private static final int SELECTED_ROW_COLOR = Color.rgb(0xCF, 0xE8, 0xF7);

    private final Context context;
    private final PopupWindow popupWindow;
    private final LinearLayout rootLayout;
    private final LinearLayout rowsLayout;
    private final ImageView arrowUp;
    private final ImageView arrowDown;
    private final List<ActionItem> actionItems = new ArrayList<ActionItem>();
    private final List<View> rowViews = new ArrayList<View>();
    private final List<Boolean> stickyRows = new ArrayList<Boolean>();
    private final boolean tooltip;
    private OnActionItemClickListener onActionItemClickListener;

    /**
     * @param orientation 1 lays the rows out vertically, any other value horizontally
     */
    public QuickAction(Context context, int orientation) {
        this(context, orientation, false);
    }

    /**
     * @param tooltip true for a popup whose rows only inform
     */
    public QuickAction(Context context, int orientation, boolean tooltip) {
        this.context = context;
        this.tooltip = tooltip;
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        arrowUp = new ImageView(context);
        arrowDown = new ImageView(context);
        rowsLayout = new LinearLayout(context);
        rowsLayout.setOrientation(orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        scrollView.addView(rowsLayout);
        rootLayout.addView(arrowUp, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(arrowDown, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        popupWindow = new PopupWindow(rootLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void addActionItem(ActionItem actionItem) {
        addActionItem(actionItem, false);
    }

    public void addActionItem(List<ActionItem> items) {
        for (ActionItem item : items) {
            addActionItem(item, false);
        }
    }

    private void addActionItem(ActionItem actionItem, boolean sticky) {
        final int position = actionItems.size();
        actionItems.add(actionItem);

        TextView row = new TextView(context);
        int padding = dp(12);
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(Color.DKGRAY);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setText(actionItem.getTitle());
        Drawable icon = actionItem.getIcon();
        if (icon != null) {
            row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            row.setCompoundDrawablePadding(padding);
        }
        if (!tooltip) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(position);
                }
            });
        }
        rowViews.add(row);
        stickyRows.add(sticky || actionItem.isSticky());
        rowsLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds rows that keep the popup open when tapped; each tap toggles the row's selection.
     */
    public void addActionItemSticky(List<ActionItem> items) {
        for (ActionItem item : items) {
            addActionItem(item, true);
        }
    }

    /**
     * Shows a view of the caller's own as the popup's content.
     *
     * @param count how many entries the view lists; the content scrolls whatever the count
     */
    public void addLayoutItem(View view, int count) {
        addLayoutItem(view);
    }

    public void addLayoutItem(View view) {
        rowsLayout.addView(view);
    }

    public void setMainBg(int drawableId) {
        ((View) rowsLayout.getParent()).setBackgroundResource(drawableId);
    }

    public void setArrowUpBg(int drawableId) {
        arrowUp.setImageResource(drawableId);
    }

    public void setArrowDownBg(int drawableId) {
        arrowDown.setImageResource(drawableId);
    }

    /**
     * Action item at the position, or null when there is none.
     */
    public ActionItem getActionItem(int position) {
        return position >= 0 && position < actionItems.size() ? actionItems.get(position) : null;
    }

    public int getCount() {
        return actionItems.size();
    }

    /**
     * Position of the first selected row, or -1.
     */
    public int getSelectedIndex() {
        for (int i = 0; i < rowViews.size(); i++) {
            if (rowViews.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Marks the row at the position. Marking a selected sticky row again unmarks it.
     *
     * @return whether the row is selected now
     */
    public boolean setSelectedActionItemView(boolean selected, int position) {
        if (position < 0 || position >= rowViews.size()) {
            return false;
        }
        View row = rowViews.get(position);
        boolean isSelected = selected && !(stickyRows.get(position) && row.isSelected());
        row.setSelected(isSelected);
        row.setBackgroundColor(isSelected ? SELECTED_ROW_COLOR : Color.TRANSPARENT);
        return isSelected;
    }

    public OnActionItemClickListener getOnActionItemClickListener() {
        return onActionItemClickListener;
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.onActionItemClickListener = listener;
    }

    /**
     * Shows the popup below the anchor, or above it when there is more room there; the arrow on
     * that side points at the anchor.
     */
    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        boolean below = screenHeight - anchorRect.bottom >= anchorRect.top;

        arrowUp.setVisibility(below ? View.VISIBLE : View.GONE);
        arrowDown.setVisibility(below ? View.GONE : View.VISIBLE);
        rootLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int room = below ? screenHeight - anchorRect.bottom : anchorRect.top;
        int height = Math.min(rootLayout.getMeasuredHeight(), room);
        popupWindow.setHeight(height);
        int y = below ? anchorRect.bottom : anchorRect.top - height;
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorRect.left, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void onRowClick(int position) {
        if (onActionItemClickListener != null) {
            onActionItemClickListener.onItemClick(this, position, actionItems.get(position).getActionId());
        }
        if (!stickyRows.get(position)) {
            dismiss();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }
}
