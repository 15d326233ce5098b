/*
 * Builds the slide-menu drawer list, where a plain row selects its menu item and a group row
 * expands or collapses an inline container holding one inflated row per sub-item. Clicking a group
 * row records it in expandPosition, arms pendingToggle and rebinds everything. The next bind of
 * that row consumes the flag and animates the container open or shut, tracking the result in
 * groupIsOpen. Later binds redraw an open group at full height without animation.
 * selectedPosition, set from outside, decides which top-level row or sub-item is highlighted.
 * setItems resets all of this state.
 */
package com.talvotro.ui.module.home.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.ui.base.view.RippleView;
import com.talvotro.ui.module.home.dto.GroupNavigationMenuItem;
import com.talvotro.ui.module.home.dto.NavigationMenuItem;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.home.view.SlideMenuHeader;
import com.talvotro.ui.module.home.view.SlideMenuView;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.common.AnimationUtilities;
import com.renronor.library.ui.recycleView.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerRecyclerAdapter extends BaseRecyclerAdapter<NavigationMenuItem> {
    /**
     * Whether the group at expandPosition is expanded; openCloseGroupMenuItems reads it to choose
     * between expanding and collapsing.
     */
    public boolean groupIsOpen = false;
    private Activity context;
    /**
     * Adapter position of the group that the next toggle acts on, or -1 after a plain row is
     * clicked.
     */
    private int expandPosition = 0;
    /**
     * True when the group at expandPosition should run its open/close toggle on its next bind.
     */
    private boolean pendingToggle = true;
    /**
     * Highlighted row as {top-level position, sub-item index}, with -1 in the second slot when a
     * top-level row itself is selected.
     */
    private int[] selectedPosition = new int[]{0, -1};
    private SlideMenuHeader slideMenuHeader;
    SlideMenuView slideMenuView;

    public class ViewHolderNavigation extends RecyclerView.ViewHolder {
        public ImageView listArrowIcon;
        public TextView slide_menu_text;
        public ImageView slide_menu_icon;
        public View view_separator_left_top, view_separator_left_bottom;
        public RippleView slide_menu_rippleView;
        public LinearLayout slidemenu_sub_item;

        public ViewHolderNavigation(View rowView) {
            super(rowView);
            slide_menu_text = ResourceUtility.getTextView(rowView, R.id.slide_menu_text);
            listArrowIcon = ResourceUtility.getImageView(rowView, R.id.listArrowIcon);
            slide_menu_icon = ResourceUtility.getImageView(rowView, R.id.slide_menu_icon);
            view_separator_left_top = ResourceUtility.getView(rowView, R.id.view_separator_left_top);
            view_separator_left_bottom = ResourceUtility.getView(rowView, R.id.view_separator_left_bottom);
            slide_menu_rippleView = ((RippleView) ResourceUtility.getView(rowView, R.id.slide_menu_rippleView));
            // Sub-item rows inflated from slidemenu_item also use this holder, so the container is
            // assigned only when the layout has it; otherwise the field stays null.
            if (rowView.findViewById(R.id.slidemenu_sub_item) != null)
                slidemenu_sub_item = (LinearLayout) rowView.findViewById(R.id.slidemenu_sub_item);
        }
    }

    /**
     * Shared resource ids and the speed value passed to AnimationUtilities for both the expand and
     * the collapse animation.
     */
    private interface DimenResource {
        int selectionDimen = R.dimen.padding_20dp;
        int arrowDimen = R.dimen.padding_10dp;
        int itemHeightDimen = R.dimen.padding_50dp;
        int animationOPenSpeed = 100;
    }

    public NavigationDrawerRecyclerAdapter(Activity context, ArrayList<NavigationMenuItem> navigationDrawerItemLList, SlideMenuView slideMenuView, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, navigationDrawerItemLList);
        this.context = context;
        this.slideMenuView = slideMenuView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMainViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.slidemenu_list_item, parent, false);
        return new ViewHolderNavigation(v);
    }

    @Override
    public void onCreateMainView(RecyclerView.ViewHolder holderView, final int position) {
        final ViewHolderNavigation mNavigemationDrawerItemHolder = (ViewHolderNavigation) holderView;
        final NavigationMenuItem currentNavItem = getItem(position);
        // Every main row, group rows included, is first styled as a top-level row (isGroup false);
        // group rows then get their arrow and sub-item rows rebuilt.
        setNavigationItemData(currentNavItem, mNavigemationDrawerItemHolder, position, false, -1);

        if (isGroup(position))
            setDataToGroupOfNavigation(currentNavItem, mNavigemationDrawerItemHolder, position);

        // Consumes the armed toggle exactly once, so rebinds caused by scrolling or other
        // notifications do not re-run the animation. Example: clicking the group at 3 sets
        // expandPosition 3 and pendingToggle true, and the following bind of row 3 toggles it and
        // clears the flag.
        if (isGroup(position) && position == expandPosition && pendingToggle) {
            pendingToggle = false;
            openCloseGroupMenuItems(mNavigemationDrawerItemHolder, position);
        } else if (isGroup(position) && position == expandPosition && groupIsOpen)
            showGroupOpen(mNavigemationDrawerItemHolder, position);
        else
            mNavigemationDrawerItemHolder.slidemenu_sub_item.setVisibility(View.GONE);


        mNavigemationDrawerItemHolder.slide_menu_rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // position is the bind-time position captured by this listener.
                if (!isGroup(position)) {
                    expandPosition = -1;
                    slideMenuView.selectItem(position, -1, null);
                } else {
                    // Moving to a different group clears groupIsOpen so the toggle expands the new
                    // group instead of collapsing it; the old group is hidden on rebind because it
                    // no longer matches expandPosition. Clicking the open group again keeps
                    // groupIsOpen true, so the toggle collapses it.
                    if (position != expandPosition)
                        groupIsOpen = false;

                    expandPosition = position;
                    pendingToggle = true;
                    notifyDataSetChanged();
                }
            }
        });

        // The first row has no row above it, so its top separator is made invisible while keeping
        // its space.
        if (position == 0)
            mNavigemationDrawerItemHolder.view_separator_left_top.setVisibility(View.INVISIBLE);
        else
            mNavigemationDrawerItemHolder.view_separator_left_top.setVisibility(View.VISIBLE);
    }

    /**
     * The isGroup flag means the row is a sub-item inside a group: sub-items get normal 15sp text
     * indented by four spaces, while top-level rows get bold 16sp text. subPosition is the
     * sub-item index, or -1 for top-level rows.
     */
    private void setNavigationItemData(NavigationMenuItem currentNavItem, ViewHolderNavigation navigemationDrawerItemHolder, int position, boolean isGroup, int subPosition) {
        if (!TextUtils.isEmpty(currentNavItem.getTilte())) {
            if (isGroup) {
                navigemationDrawerItemHolder.slide_menu_text.setTypeface(null, Typeface.NORMAL);
                navigemationDrawerItemHolder.slide_menu_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_15sp));
                // sub items are indented under their group
                navigemationDrawerItemHolder.slide_menu_text.setText("    " + currentNavItem.getTilte());
            } else {
                navigemationDrawerItemHolder.slide_menu_text.setTypeface(null, Typeface.BOLD);
                navigemationDrawerItemHolder.slide_menu_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_16sp));
                navigemationDrawerItemHolder.slide_menu_text.setText(currentNavItem.getTilte());
            }

        } else
            navigemationDrawerItemHolder.slide_menu_text.setText("");

        if (isGroup)
            isGroupItemIcon(navigemationDrawerItemHolder, position, subPosition);
        else if (currentNavItem.getIconRefrence() != -1) {
            navigemationDrawerItemHolder.slide_menu_icon.setVisibility(View.VISIBLE);
            navigemationDrawerItemHolder.slide_menu_icon.setImageResource(currentNavItem.getIconRefrence());
        } else
            navigemationDrawerItemHolder.slide_menu_icon.setVisibility(View.INVISIBLE);

        // Top-level highlighting compares only selectedPosition[0]; sub-items are highlighted in
        // isGroupItemIcon instead.
        if (!isGroup) {
            if (selectedPosition[0] == position)
                isViewSelected(navigemationDrawerItemHolder, R.drawable.arrow_slide_menu, DimenResource.arrowDimen);
            else
                isViewRemoveSelected(navigemationDrawerItemHolder, R.drawable.arrow_slide_menu, DimenResource.arrowDimen, true);

        }
    }

    private void openCloseGroupMenuItems(final ViewHolderNavigation mNavigemationDrawerItemHolder, final int position) {
        // The group header row never shows the selection background.
        setMainBG(mNavigemationDrawerItemHolder.slide_menu_rippleView, 0);
        NavigationMenuItem currentNavItem = getItem(position);
        if (currentNavItem.getSlideMenuItem() == SlideMenuItem.NONE && currentNavItem instanceof GroupNavigationMenuItem) {
            // The full container height is the sub-item count times the 50dp row height. Example:
            // 4 sub-items at 100px per row give 400px.
            final float height = ((GroupNavigationMenuItem) currentNavItem).getGroupNavigationMenuItems().size() * context.getResources().getDimension(R.dimen.padding_50dp);
            Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Runs after either animation, but hides the container only when the group
                    // ended up closed, so a finished expand keeps it visible.
                    if (!groupIsOpen)
                        mNavigemationDrawerItemHolder.slidemenu_sub_item.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            };

            // keep the list scrolled to the same position while the group resizes
            final int posLast = slideMenuView.getCurrentRecyclerPosition();
            final View view = mNavigemationDrawerItemHolder.slidemenu_sub_item;
            ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    // Each animated integer becomes the container's pixel height; requestLayout
                    // makes the new height take effect on that frame.
                    view.getLayoutParams().height = value.intValue();
                    view.requestLayout();
                    slideMenuView.setCurrentRecyclerPosition(posLast);
                }
            };
            // Expands only when the container is hidden and the group is marked closed; any other
            // state collapses.
            if (mNavigemationDrawerItemHolder.slidemenu_sub_item.getVisibility() == View.GONE && !groupIsOpen)
                onExpandGroupItem(mNavigemationDrawerItemHolder, posLast, height, animatorListener, animatorUpdateListener);
            else
                onCollapseGroupItem(mNavigemationDrawerItemHolder, posLast, height, animatorListener, animatorUpdateListener);
        }
    }

    private void showGroupOpen(ViewHolderNavigation holder, int position) {
        setMainBG(holder.slide_menu_rippleView, 0);
        setDimensionToImageView(holder.listArrowIcon, R.dimen.padding_20dp, R.drawable.minimize, 0);
        // Same height formula as openCloseGroupMenuItems; the cast assumes the row passed isGroup.
        holder.slidemenu_sub_item.getLayoutParams().height = (int) (((GroupNavigationMenuItem) getItem(position)).getGroupNavigationMenuItems().size() * context.getResources().getDimension(R.dimen.padding_50dp));
        holder.slidemenu_sub_item.setVisibility(View.VISIBLE);
        holder.slidemenu_sub_item.requestLayout();
    }

    private void onExpandGroupItem(ViewHolderNavigation mNavigemationDrawerItemHolder, int position, float height, Animator.AnimatorListener animatorListener, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        // Set before the animation starts so the end listener sees the group as open and leaves
        // the container visible.
        groupIsOpen = true;
        setDimensionToImageView(mNavigemationDrawerItemHolder.listArrowIcon, R.dimen.padding_20dp, R.drawable.minimize, 0);
        mNavigemationDrawerItemHolder.slidemenu_sub_item.setVisibility(View.VISIBLE);
        AnimationUtilities.onOPenAnimationHeightView(mNavigemationDrawerItemHolder.slidemenu_sub_item, 0, (int) height, DimenResource.animationOPenSpeed, animatorListener, animatorUpdateListener);
    }

    private void onCollapseGroupItem(ViewHolderNavigation mNavigemationDrawerItemHolder, int position, float height, Animator.AnimatorListener animatorListener, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        // Cleared before animating so the end listener hides the container when the collapse
        // finishes.
        groupIsOpen = false;
        setDimensionToImageView(mNavigemationDrawerItemHolder.listArrowIcon, R.dimen.padding_20dp, R.drawable.expand, 0);
        AnimationUtilities.onCloseAnimationHeightView(mNavigemationDrawerItemHolder.slidemenu_sub_item, 0, (int) height, DimenResource.animationOPenSpeed, animatorListener, animatorUpdateListener);
    }

    public boolean isGroup(int position) {
        boolean isGroup = false;
        NavigationMenuItem currentNavItem = getItem(position);
        // A row counts as a group only when it has no menu target (NONE) and is also a
        // GroupNavigationMenuItem; either check alone is not enough.
        if (currentNavItem.getSlideMenuItem() == SlideMenuItem.NONE && currentNavItem instanceof GroupNavigationMenuItem)
            isGroup = true;

        return isGroup;
    }

    private void isViewSelected(ViewHolderNavigation navigemationDrawerItemHolder, int resource, int dimin) {
        setDimensionToImageView(navigemationDrawerItemHolder.slide_menu_icon, 0, 0, R.drawable.slide_menu_circle_shape_selected);
        setDimensionToImageView(navigemationDrawerItemHolder.listArrowIcon, dimin, resource, 0);
        setMainBG(navigemationDrawerItemHolder.slide_menu_rippleView, R.color.slide_menu_ripple);
    }

    private void isGroupItemIcon(ViewHolderNavigation navigemationDrawerItemHolder, int position, int subPosition) {
        setDimensionToImageView(navigemationDrawerItemHolder.slide_menu_icon, DimenResource.arrowDimen, 0, R.drawable.slide_menu_circle_shape_white);
        setDimensionToImageView(navigemationDrawerItemHolder.listArrowIcon, DimenResource.arrowDimen, R.drawable.arrow_slide_menu, 0);
        // A sub-item is highlighted only when both indices match. Example: selectedPosition {3, 1}
        // highlights the second sub-item of the group at position 3. The subPosition > -1 check
        // excludes top-level calls.
        if (selectedPosition.length == 2 && selectedPosition[0] == position && subPosition > -1 && selectedPosition[1] == subPosition)
            setMainBG(navigemationDrawerItemHolder.slide_menu_rippleView, R.color.slide_menu_ripple);
        else
            setMainBG(navigemationDrawerItemHolder.slide_menu_rippleView, 0);
    }

    /**
     * A resource of 0 means a transparent background; any other value is read as a color resource
     * id.
     */
    private void setMainBG(View mainBG, int resource) {
        if (mainBG != null) {
            if (resource == 0)
                mainBG.setBackgroundColor(Color.TRANSPARENT);
            else
                mainBG.setBackgroundColor(context.getResources().getColor(resource));
        }
    }

    /**
     * Each resource argument of 0 skips that step. When a dimension is given, the view becomes a
     * square of that size, and its layout params are cast to RelativeLayout.LayoutParams, so the
     * view must sit in a RelativeLayout.
     */
    private void setDimensionToImageView(View image, int resourceDimen, int resourceImage, int resourceBG) {
        if (image.getVisibility() != View.VISIBLE)
            image.setVisibility(View.VISIBLE);

        if (resourceDimen != 0) {
            RelativeLayout.LayoutParams paramsArr = (RelativeLayout.LayoutParams) image.getLayoutParams();
            paramsArr.height = (int) (context.getResources().getDimension(resourceDimen));
            paramsArr.width = (int) (context.getResources().getDimension(resourceDimen));
            image.setLayoutParams(paramsArr);
        }
        if (resourceImage != 0 && image instanceof ImageView)
            ((ImageView) image).setImageResource(resourceImage);
        if (resourceBG != 0)
            image.setBackgroundResource(resourceBG);
    }

    /**
     * Draws the unselected state. The icon's background is replaced only when requested, and the
     * arrow is always resized.
     */
    private void isViewRemoveSelected(ViewHolderNavigation navigemationDrawerItemHolder, int resource, int resourceDimen, boolean setSlideMenuIcon) {
        if (setSlideMenuIcon)
            setDimensionToImageView(navigemationDrawerItemHolder.slide_menu_icon, 0, 0, R.drawable.slide_menu_circle_shape);
        setDimensionToImageView(navigemationDrawerItemHolder.listArrowIcon, resourceDimen, resource, 0);
        setMainBG(navigemationDrawerItemHolder.slide_menu_rippleView, 0);
    }

    public void setSelectedPosition(int[] selectedPosition) {
        // Keeps the caller's array itself and expects the {position, subIndex} layout, because
        // isGroupItemIcon indexes slot 1. The rebind redraws highlights without arming a toggle.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the group's sub-item rows on every bind, because holders are recycled.
     */
    private void setDataToGroupOfNavigation(NavigationMenuItem navigationMenuItem, final ViewHolderNavigation mNavigemationDrawerItemHolder, final int position) {
        setDimensionToImageView(mNavigemationDrawerItemHolder.listArrowIcon, R.dimen.padding_20dp, R.drawable.expand, 0);
        GroupNavigationMenuItem groupNavigationMenuItem = (GroupNavigationMenuItem) navigationMenuItem;
        // Clearing first prevents rows from an earlier bind or another group from piling up.
        mNavigemationDrawerItemHolder.slidemenu_sub_item.removeAllViews();

        for (int i = 0; i < groupNavigationMenuItem.getGroupNavigationMenuItems().size(); i++) {
            final NavigationMenuItem item = groupNavigationMenuItem.getGroupNavigationMenuItems().get(i);
            final int subPosition = i;
            View rowView = LayoutInflater.from(context).inflate(R.layout.slidemenu_item, mNavigemationDrawerItemHolder.slidemenu_sub_item, false);
            final ViewHolderNavigation drawerItHolder = new ViewHolderNavigation(rowView);
            // The group's adapter position is passed as the row position, so the top-level
            // highlight check on selectedPosition[0] is done with it.
            setNavigationItemData(item, drawerItHolder, position, true, subPosition);
            mNavigemationDrawerItemHolder.slidemenu_sub_item.addView(rowView);

            drawerItHolder.slide_menu_rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Marks the group closed before reporting the selection, passing the sub-item,
                    // its group position and its index.
                    groupIsOpen = false;
                    slideMenuView.selectItem(item, position, subPosition, null);
                }
            });
        }
        // Leaves the container hidden so the toggle logic that runs next in onCreateMainView sees
        // a closed state.
        mNavigemationDrawerItemHolder.slidemenu_sub_item.setVisibility(View.GONE);
    }

    @Override
    public int onGetHeaderLayout() {
        return R.layout.navigation_drawer_header;
    }

    @Override
    public void onSetViewHeader(View itemView) {
        // A new header object wraps the view each time the header is set, and refreshUserData
        // delegates to it.
        slideMenuHeader = new SlideMenuHeader(slideMenuView, itemView, context);
    }

    public void refreshUserData() {
        // Does nothing until the header view has been set.
        if (slideMenuHeader != null)
            slideMenuHeader.refreshData();
    }

    public SlideMenuHeader getSlideMenuHeader() {
        return slideMenuHeader;
    }

    /**
     * Arms a toggle for that position without notifying; the toggle runs at the next bind of that
     * row.
     */
    public void setExpandPosition(int expandPosition) {
        this.expandPosition = expandPosition;
        pendingToggle = true;
    }

    @Override
    public void setItems(List<NavigationMenuItem> data) {
        super.setItems(data);
        // Back to the defaults: position 0 selected, group closed, and a toggle armed for position
        // 0, so the first bind opens position 0 if it is a group.
        expandPosition = 0;
        pendingToggle = true;
        selectedPosition = new int[]{0, -1};
        groupIsOpen = false;
    }
}
