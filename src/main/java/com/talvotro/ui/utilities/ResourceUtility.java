/*
 * Every typed view getter goes through one private lookup and only casts its result, so it follows
 * the lookup's container rules and adds a cast on top. The resource getters each read one entry
 * through the context's Resources or through ContextCompat. The class keeps no fields, so each
 * call looks up afresh and calls can come in any order. Two helpers work on values already in
 * hand: one sets the underline paint flag, the other joins strings with commas.
 */
package com.talvotro.ui.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.talvotro.ui.base.ViewPager.WrapContentHeightViewPager;
import com.talvotro.ui.base.view.AutoBgButton;
import com.talvotro.ui.base.view.CircularImageView;
import com.talvotro.ui.base.view.RippleView;
import com.talvotro.ui.common.animation.IcityViewPager;
import com.talvotro.ui.common.customview.ErrorView;
import com.talvotro.ui.common.customview.PickDateView;
import com.talvotro.ui.module.authorize.view.CustomEditField;
import com.talvotro.ui.module.authorize.view.UserDescriptionView;
import com.talvotro.ui.module.places.view.SearchPlacesMapView;
import com.talvotro.ui.module.realstate.view.SearchRealStateMapView;
import com.talvotro.ui.module.roadstrafic.view.TrafficSegmentMapView;
import com.talvotro.ui.module.settings.view.MyWebView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * Typed look-ups of views and resources. A view is looked up inside its container, which is a
 * View, an Activity or a Dialog; any other container finds nothing.
 */
public class ResourceUtility {

    /**
     * Activity, Dialog and View are unrelated classes, so at most one branch matches, and it
     * delegates to that object's own findViewById to search its hierarchy.
     */
    private static View findView(Object container, int id) {
        if (container instanceof View) {
            return ((View) container).findViewById(id);
        } else if (container instanceof Activity) {
            return ((Activity) container).findViewById(id);
        } else if (container instanceof Dialog) {
            return ((Dialog) container).findViewById(id);
        }
        // Any other container, null included, gives null, because instanceof is false for null.
        return null;
    }

    /**
     * The result is not cast, for callers that need only View methods such as visibility or click
     * listeners.
     */
    public static View getView(Object container, int id) {
        return findView(container, id);
    }

    /**
     * Each typed getter casts the lookup's result. A missing id gives null, which casts without
     * error, while a view of another class throws ClassCastException at the cast.
     */
    public static ViewGroup getViewGroup(Object container, int id) {
        return (ViewGroup) findView(container, id);
    }

    public static TextView getTextView(Object container, int id) {
        return (TextView) findView(container, id);
    }

    public static EditText getEditText(Object container, int id) {
        return (EditText) findView(container, id);
    }

    /**
     * This uses the same lookup and cast as getEditText; the two differ only in name.
     */
    public static EditText getTextField(Object container, int id) {
        return (EditText) findView(container, id);
    }

    public static Button getButton(Object container, int id) {
        return (Button) findView(container, id);
    }

    public static AutoBgButton getAutoBgButton(Object container, int id) {
        return (AutoBgButton) findView(container, id);
    }

    public static ImageButton getImageButton(Object container, int id) {
        return (ImageButton) findView(container, id);
    }

    public static ImageView getImageView(Object container, int id) {
        return (ImageView) findView(container, id);
    }

    public static CircularImageView getCircularImageView(Object container, int id) {
        return (CircularImageView) findView(container, id);
    }

    public static LinearLayout getLinearLayout(Object container, int id) {
        return (LinearLayout) findView(container, id);
    }

    public static RelativeLayout getRelativeLayout(Object container, int id) {
        return (RelativeLayout) findView(container, id);
    }

    public static FrameLayout getFrameLayout(Object container, int id) {
        return (FrameLayout) findView(container, id);
    }

    public static HorizontalScrollView getHorizontalScrollView(Object container, int id) {
        return (HorizontalScrollView) findView(container, id);
    }

    /**
     * Library and app widgets are cast the same way, so the layout must declare exactly this class
     * or a subclass of it.
     */
    public static HorizontalListView getHorizontalListView(Object container, int id) {
        return (HorizontalListView) findView(container, id);
    }

    public static ListView getListView(Object container, int id) {
        return (ListView) findView(container, id);
    }

    public static RecyclerView getRecyclerView(Object container, int id) {
        return (RecyclerView) findView(container, id);
    }

    public static CustomRecyclerView getCustomRecyclerView(Object container, int id) {
        return (CustomRecyclerView) findView(container, id);
    }

    public static ProgressBar getProgressBar(Object container, int id) {
        return (ProgressBar) findView(container, id);
    }

    public static RatingBar getRatingBar(Object container, int id) {
        return (RatingBar) findView(container, id);
    }

    public static TabHost getTabHost(Object container, int id) {
        return (TabHost) findView(container, id);
    }

    public static WebView getWebView(Object container, int id) {
        return (WebView) findView(container, id);
    }

    public static MyWebView getMyWebView(Object container, int id) {
        return (MyWebView) findView(container, id);
    }

    public static ViewPager getViewPager(Object container, int id) {
        return (ViewPager) findView(container, id);
    }

    public static IcityViewPager getIcityViewPager(Object container, int id) {
        return (IcityViewPager) findView(container, id);
    }

    public static WrapContentHeightViewPager getWrapContentHeightViewPager(Object container, int id) {
        return (WrapContentHeightViewPager) findView(container, id);
    }

    public static CirclePageIndicator getCirclePageIndicator(Object container, int id) {
        return (CirclePageIndicator) findView(container, id);
    }

    public static RippleView getRippleView(Object container, int id) {
        return (RippleView) findView(container, id);
    }

    public static ErrorView getErrorView(Object container, int id) {
        return (ErrorView) findView(container, id);
    }

    public static PickDateView getPickDateView(Object container, int id) {
        return (PickDateView) findView(container, id);
    }

    public static CustomEditField getCustomisedEditField(Object container, int id) {
        return (CustomEditField) findView(container, id);
    }

    public static UserDescriptionView getUserDescriptionView(Object container, int id) {
        return (UserDescriptionView) findView(container, id);
    }

    /**
     * The map views follow the same rule: the lookup neither creates nor sets them up, and only
     * returns the instance already inflated in the container.
     */
    public static SearchPlacesMapView getSearchPlacesMapView(Object container, int id) {
        return (SearchPlacesMapView) findView(container, id);
    }

    public static SearchRealStateMapView getSearchRealStateMapView(Object container, int id) {
        return (SearchRealStateMapView) findView(container, id);
    }

    public static TrafficSegmentMapView getTrafficSegmentMapView(Object container, int id) {
        return (TrafficSegmentMapView) findView(container, id);
    }

    /**
     * The string, formatted with the arguments when there are any.
     */
    public static String getString(Context context, int id, Object... formatArgs) {
        // With no arguments the text comes back as stored, so a "%" in it is not read as a format
        // sign. With arguments the text is formatted: "%1$d items" with 5 gives "5 items".
        return formatArgs.length == 0 ? context.getResources().getString(id)
                : context.getResources().getString(id, formatArgs);
    }

    public static String[] getStringArray(Context context, int id) {
        return context.getResources().getStringArray(id);
    }

    public static TypedArray getTypedArray(Context context, int id) {
        // The caller owns the returned TypedArray and should call recycle() once it has read it,
        // as the framework expects for obtained arrays.
        return context.getResources().obtainTypedArray(id);
    }

    public static int getColor(Context context, int id) {
        // ContextCompat picks the lookup that suits the platform level and returns a packed ARGB
        // colour, not the resource id.
        return ContextCompat.getColor(context, id);
    }

    public static float getDimension(Context context, int id) {
        // The result is in pixels: a dimension in dp or sp is scaled by the current display
        // metrics and stays a float, so callers choose how to round it.
        return context.getResources().getDimension(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * The drawable as a bitmap; a drawable that is not a bitmap is drawn at its own size (at least
     * 1x1 pixel).
     */
    public static Bitmap getBitmapDrawable(Context context, int id) {
        Drawable drawable = getDrawable(context, id);
        // A BitmapDrawable already holds a bitmap, which is returned as it is rather than copied,
        // so changing it changes what the drawable shows.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Shapes and colours report -1 when they have no intrinsic size, and Math.max turns that
        // into 1 because createBitmap rejects sizes below 1. A ColorDrawable therefore becomes a
        // 1x1 bitmap of its colour.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must be set before drawing, because a drawable paints only inside its bounds;
        // here they cover the whole bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // These are the density and pixel sizes of this context's resources, the values that
        // dimension conversion uses.
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Resource id for a name, or 0 when there is none. With a null type and package, the name
     * must be fully qualified ("package:type/entry").
     */
    public static int getIdentifier(Context context, String name, String defType, String defPackage) {
        return context.getResources().getIdentifier(name, defType, defPackage);
    }

    public static void makeTextViewUnderlined(TextView textView) {
        // OR-ing the flag keeps the paint's other flags, such as anti-aliasing, and a second call
        // has no further effect.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Comma-joined, e.g. ["1","4"] gives "1,4"; an empty list gives "".
     */
    public static String convertListToString(List<String> list) {
        // Each element is joined by its toString(), so a null element shows as "null".
        return TextUtils.join(",", list);
    }
}
