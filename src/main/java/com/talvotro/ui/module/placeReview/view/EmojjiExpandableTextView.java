/*
 * A vertical LinearLayout around an EmojiconEditText that clips long text to a set number of
 * lines, shows a toggle view to expand or collapse it, and lets the text be edited in place with
 * OK and Cancel buttons. setText marks a relayout, and onMeasure then measures the text at full
 * height, decides whether the toggle is needed and records the full and collapsed heights. A
 * toggle click flips mCollapsed, stores it per position in a caller's SparseBooleanArray and runs
 * ExpandCollapseAnimation between those heights, intercepting touches meanwhile. Editing keeps the
 * pre-edit text in oldBody and either hands the trimmed new text to an OnTextChangeListener or
 * restores the old text. findViews, run from onFinishInflate, must finish before setText or
 * editing, because those use the child views it looks up.
 */
package com.talvotro.ui.module.placeReview.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.ui.module.placeReview.listener.OnExpandStateChangeListener;
import com.talvotro.ui.module.placeReview.listener.OnExpandViewListener;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.SystemUtility;
import com.rey.material.widget.Button;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.lang.reflect.Field;

/**
 * An editable emoji text view that expands and collapses its text.
 */
public class EmojjiExpandableTextView extends LinearLayout implements
        View.OnClickListener
{

    /**
     * Duration in milliseconds, used when styled attribute index 1 is absent.
     */
    private final int DEFAULT_ANIM_DURATION = 300; // the default animation duration
    /**
     * The alpha of the views used in the animation when it starts.
     */
    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;
    private final int MAX_COLLAPSED_LINES = 3; // the default number of lines in the collapsed state
    /**
     * Line count above which the toggle appears; while collapsed, the text is clipped to this many
     * lines. It is read from styled attribute index 0 in init.
     */
    private int mMaxCollapsedLines;
    protected EmojiconEditText tvExpandableText;
    private View tvExpandCollapse;
    /**
     * Height of the whole layout when collapsed, recorded in onMeasure and used as the collapse
     * animation's end height.
     */
    private int mCollapsedHeight;
    /**
     * Full text height including compound padding, measured with unlimited lines; the expand
     * animation adds its difference from the current text height.
     */
    private int mTextHeightWithMaxLines;
    /**
     * Set by setText so the next onMeasure that runs while the view is not GONE recomputes the
     * toggle and stored heights; cleared there so later measures take the plain path.
     */
    private boolean mRelayout;
    /**
     * Target state, flipped in doCollapse before the animation starts rather than after it.
     */
    private boolean mCollapsed = true; // default is true;
    /**
     * Caller-owned map from mPosition to collapsed state, written on each toggle and read by the
     * three-argument setText; null until that setText is called.
     */
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;
    private int mAnimationDuration;
    /**
     * Text alpha at the start of the animation; applyTransformation raises it linearly to 1. It is
     * read from styled attribute index 2.
     */
    private float mAnimAlphaStart;
    /**
     * True from the start of an animation to its end callback; onInterceptTouchEvent returns it,
     * so the children get no touches while it runs.
     */
    private boolean mAnimating;
    private OnExpandStateChangeListener mListener;
    private OnExpandViewListener expandViewListener;
    /**
     * When true and the toggle is a TextView, setExpandCollapseView rewrites its label and start
     * drawable to match the state.
     */
    private boolean defaultShowLayoutText = true;
    /**
     * Layout height minus text view height; the animation subtracts it from the animated layout
     * height to get the text's max height.
     */
    private int mMarginBetweenTxtAndBottom;
    private String newBody = "";
    /**
     * Trimmed text captured when an edit session begins; it is written back on Cancel, on an empty
     * OK, or when no text listener is set.
     */
    private String oldBody = "";
    private Button btnOk, btnCancel;
    private LinearLayout llEditButtons;
    private OnTextChangeListener onTextChangeListener;

    public EmojjiExpandableTextView(Context context) {
        this(context, null);
    }

    /**
     * Both inflating constructors call init, which reads styled attributes and hides the view
     * until setText supplies non-empty text.
     */
    public EmojjiExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public EmojjiExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Only vertical layout is accepted, whether set from XML or from code after init; HORIZONTAL
     * throws IllegalArgumentException.
     */
    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }


    /**
     * Only the toggle's id triggers a toggle; the text view also registers this listener, but its
     * clicks have no effect here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.expand_collapse) {
            doCollapse();
        }
    }

    /**
     * Does nothing unless the toggle is visible, which onMeasure allows only when the text has
     * more lines than mMaxCollapsedLines. Any open edit is cancelled first, so the text reverts to
     * oldBody before the state flips.
     */
    private void doCollapse() {
        if (getExpandView().getVisibility() == View.VISIBLE) {
            disableEdit();
            mCollapsed = !mCollapsed;
            setExpandCollapseView();
            if (expandViewListener != null) {
                // The view listener hears the new expanded state at once, while mListener is told
                // only when the animation ends.
                expandViewListener.onExpandViewChanged(tvExpandCollapse, !mCollapsed);

            }

            // Saving under mPosition lets a later setText with the same map and position restore
            // this state.
            if (mCollapsedStatus != null) {
                mCollapsedStatus.put(mPosition, mCollapsed);
            }
            mAnimating = true;

            // mCollapsed has already been flipped, so here it is the target state.
            Animation animation = getRelativeAnimation(mCollapsed);


            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    applyAlphaAnimation(tvExpandableText, mAnimAlphaStart);
                }

                @Override
                public void onAnimationRepeat(Animation animation) { }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The final height stays in the layout params set by the last
                    // applyTransformation, so clearing the animation keeps the new size.
                    clearAnimation();
                    mAnimating = false;
                    if (mListener != null) {
                        mListener.onExpandStateChanged(tvExpandableText, !mCollapsed);
                    }

                }
            });

            // Any running animation is cleared first so the new one starts from the current
            // height.
            clearAnimation();
            startAnimation(animation);
        }
    }

    /**
     * Collapsing animates from the current height to mCollapsedHeight; expanding grows the current
     * height by the hidden part of the text. Example: a layout of 200, text view of 150 and full
     * text of 400 give an end height of 200 + 400 − 150 = 450.
     */
    private Animation getRelativeAnimation(boolean collapsed) {
        Animation animation;
        if (collapsed) {
            animation = new ExpandCollapseAnimation(this, getHeight(), mCollapsedHeight);
        } else {
            animation = new ExpandCollapseAnimation(this, getHeight(), getHeight() + mTextHeightWithMaxLines - tvExpandableText.getHeight());
        }
        return animation;
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While an animation is pending, we intercept all the touch events
        // to be sure that the child TextView doesn't consume the event.
        return mAnimating;
    }

    /**
     * Child views are looked up once inflation ends; every later method relies on them.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onFinishInflate() {
        findViews();
    }

    /**
     * With a pending relayout, measures twice: first with unlimited lines to see if the text
     * overflows, then clipped, to fix mCollapsedHeight and the margin.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRelayout && getVisibility() != View.GONE) {
            mRelayout = false;

            // Setup with optimistic case
            // i.e. Everything fits. No button needed
            tvExpandCollapse.setVisibility(View.GONE);
            tvExpandableText.setMaxLines(Integer.MAX_VALUE);

            // Measure
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // If text view is ellipsized, enable the button
            if (tvExpandableText.getLineCount() > mMaxCollapsedLines) { // Show button
                // Save height when the text view has max height
                mTextHeightWithMaxLines = getRealTextViewHeight(tvExpandableText);

                // Enable TextView's max lines
                if (mCollapsed) {
                    tvExpandableText.setMaxLines(mMaxCollapsedLines);
                }

                tvExpandCollapse.setVisibility(View.VISIBLE);

                // Measure again
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                // The margin is read once the layout has been applied
                if (mCollapsed) {
                    tvExpandableText.post(new Runnable() {
                        @Override
                        public void run() {
                            mMarginBetweenTxtAndBottom = getHeight() - tvExpandableText.getHeight();
                        }
                    });
                    // Recorded directly while collapsed; the expanded branch derives it instead.
                    mCollapsedHeight = getMeasuredHeight();
                } else {
                    // While expanded the layout is measured at full size, so the margin comes
                    // straight from the measured sizes.
                    mMarginBetweenTxtAndBottom = getMeasuredHeight() - tvExpandableText.getMeasuredHeight();
                    // The top of line mMaxCollapsedLines is the bottom of the last visible line,
                    // which exists because the line count exceeds it. Example: 3 lines of 20px
                    // give getLineTop(3) = 60, and padding 8 plus a margin of 40 give 108.
                    mCollapsedHeight = mMarginBetweenTxtAndBottom
                            + tvExpandableText.getLayout().getLineTop(mMaxCollapsedLines)
                            + tvExpandableText.getCompoundPaddingTop() + tvExpandableText.getCompoundPaddingBottom();
                }
            }
        } else {
            // Without a pending relayout, or while GONE, the current max lines and stored heights
            // are left as they are.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * Overload for the view listener, which is called on each toggle, on the three-argument
     * setText and in findViews, and is passed the toggle view rather than the text view.
     */
    public void setOnExpandStateChangeListener(@Nullable OnExpandViewListener listener) {
        this.expandViewListener = listener;
    }

    /**
     * Sets the text with a {@link SparseBooleanArray} which saves
     * the expand/collapse state of the text.
     *
     * @param text                  The text to show. Can be empty.
     * @param collapsedStatus       The SpareBooleanArray which saves the expand/collapse
     *                              state of the textView.
     * @param position              The position which is used as a key for
     *                              {collapsedStatus}.
     */
    public void setText(@Nullable CharSequence text, @NonNull SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        // Positions absent from the map default to collapsed.
        boolean isCollapsed = collapsedStatus.get(position, true);
        clearAnimation();
        mCollapsed = isCollapsed;
        if (expandViewListener != null) {
            expandViewListener.onExpandViewChanged(tvExpandCollapse, !mCollapsed);
        }
        // Ends any open edit; the old text it writes back is replaced by the next setText.
        disableEdit();
        setText(text);
        // Drops any fixed height left in the layout params by an animation, so the next measure
        // uses the content height; this needs the view to have layout params, that is, a parent.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    /**
     * Returns a plain String without spans, or an empty string before the child views are found.
     */
    @Nullable
    public CharSequence getText() {

        if (tvExpandableText == null) {
            return "";
        }
        return tvExpandableText.getText().toString();
    }

    /**
     * Sets the text while the expand/collapse state is set to
     * the default value. After calling this method the TextView
     * will recalculate whether it needs to ellipsize the text.
     *
     * @param text The text to show. Can be empty.
     */
    public void setText(@Nullable CharSequence text) {
        // Flags a recompute for the next onMeasure; null or empty text hides the whole layout,
        // which skips the recompute until the view is visible again.
        mRelayout = true;
        tvExpandableText.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Styled attributes 0, 1 and 2 give the max collapsed lines, the duration and the starting
     * alpha, with the class defaults as fallbacks.
     */
    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        mMaxCollapsedLines = typedArray.getInt(0, MAX_COLLAPSED_LINES);
        mAnimationDuration = typedArray.getInt(1, DEFAULT_ANIM_DURATION);
        mAnimAlphaStart = typedArray.getFloat(2, DEFAULT_ANIM_ALPHA_START);

        typedArray.recycle();

        setOrientation(LinearLayout.VERTICAL);
        // Starts hidden; setText shows the view only for non-empty text.
        setVisibility(GONE);
    }

    /**
     * Registers this view as click listener on the text view and the toggle, wires OK and Cancel
     * to setEditable, then sets the toggle label and leaves the text read-only.
     */
    private void findViews() {
        tvExpandableText = (EmojiconEditText) findViewById(R.id.expandable_emojitext);
        tvExpandableText.setOnClickListener(this);

        tvExpandCollapse = findViewById(R.id.expand_collapse);
        llEditButtons = (LinearLayout) findViewById(R.id.llEditButtons);
        btnOk = (Button) findViewById(R.id.btnOk);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        if (expandViewListener != null) {
            expandViewListener.onExpandViewChanged(tvExpandCollapse, !mCollapsed);
        }
        tvExpandCollapse.setOnClickListener(this);

        setExpandCollapseView();

        editButtonsListener();

        disableEdit();
    }

    public EditText getExpandableEditText() {
        return tvExpandableText;
    }

    /**
     * Ignored when the text view is not found yet or the listener is null, so it never clears an
     * existing listener.
     */
    public void setExpandableEditTextLongClickListener(OnLongClickListener l) {
        if (tvExpandableText != null && l != null) {
            tvExpandableText.setOnLongClickListener(l);
        }
    }

    public View getExpandView() {
        return tvExpandCollapse;
    }

    /**
     * Replaces only the reference; the new view gets no click listener, and doCollapse checks this
     * view's visibility.
     */
    public void setExpandView(View mExpandView) {
        this.tvExpandCollapse = mExpandView;
    }

    public void setReadMoreView(TextView textView) {
        setShowLayout(textView, R.string.more, R.drawable.arrow_opened);
    }

    /**
     * Sets the label and puts the drawable on the start side, clearing the other three compound
     * drawables.
     */
    public void setShowLayout(TextView textView, int stringName, int product_left) {
        textView.setText(getResources().getString(stringName));
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(product_left, 0, 0, 0);
    }

    public void setReadLessView(TextView textView) {
        setShowLayout(textView, R.string.less, R.drawable.arrow_close);
    }

    public boolean isDefaultShowLayoutText() {
        return defaultShowLayoutText;
    }

    /**
     * Refreshes the toggle label at once.
     */
    public void setDefaultShowLayoutText(boolean defaultShowLayout) {
        this.defaultShowLayoutText = defaultShowLayout;
        setExpandCollapseView();
    }

    /**
     * When collapsed the label is "more" with the opened arrow; when expanded it is "less" with
     * the close arrow.
     */
    private void setExpandCollapseView() {
        if (defaultShowLayoutText && tvExpandCollapse != null && tvExpandCollapse instanceof TextView) {
            if (mCollapsed) {
                setReadMoreView((TextView) tvExpandCollapse);
            } else {
                setReadLessView((TextView) tvExpandCollapse);
            }
        }
    }

    /**
     * Opens an edit session; because the buttons are still hidden, setEditable captures oldBody
     * and writes it back, so the shown text is trimmed.
     */
    public void edit() {
        setEditable(true, false);
    }

    public void disableEdit() {
        setEditable(false, false);
    }

    /**
     * oldBody is taken from the text before editing starts. OK sends the trimmed text on;
     * otherwise the text from before editing is written back.
     */
    private void setEditable(boolean isEditable, boolean isOk) {
        // Hidden buttons mean no edit session is open, so the current text becomes the baseline;
        // during a session, oldBody keeps its value from the start.
        if (llEditButtons.getVisibility() != View.VISIBLE) {
            oldBody = tvExpandableText.getText().toString().trim();
        }
        enableEdit(isEditable);
        // Only OK sends the text on; every other path, including entering edit mode, writes
        // oldBody back.
        if (isOk) {
            newBody = tvExpandableText.getText().toString().trim();
            updateText(newBody);
        } else {
            tvExpandableText.setText(oldBody);
        }

    }

    /**
     * Empty text, or no listener, restores oldBody and shows the empty-body toast; otherwise only
     * the listener is told, and the edited text stays on screen.
     */
    private void updateText(String newBody) {
        if (TextUtils.isEmpty(newBody) || onTextChangeListener == null) {
            tvExpandableText.setText(oldBody);
            toastMsg(R.string.empty_body);
        } else {
            onTextChangeListener.onTextChange(newBody);

        }
    }

    /**
     * Focus, touch focus and clickability switch together, so the EditText takes input only in
     * edit mode; the background is white while editing and transparent otherwise.
     */
    private void enableEdit(boolean isEnabling) {

        tvExpandableText.setFocusable(isEnabling);
        tvExpandableText.setFocusableInTouchMode(isEnabling);
        tvExpandableText.setClickable(isEnabling);
        llEditButtons.setVisibility(isEnabling ? View.VISIBLE : View.GONE);
        if (isEnabling) {
            tvExpandableText.requestFocus();
            tvExpandableText.setBackgroundColor(getColor(R.color.white));
        } else {
            tvExpandableText.setBackgroundColor(getColor(R.color.colorTransparent));
        }
    }

    private void activeCursor() {
        changeCursorColor(R.drawable.cursor_active);
    }

    private void inactiveCursor() {
        changeCursorColor(R.drawable.cursor_inactive);
    }

    private void changeCursorColor(int res) {
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(tvExpandableText, res);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * OK commits through setEditable(false, true); Cancel restores oldBody through
     * setEditable(false, false).
     */
    private void editButtonsListener() {
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setEditable(false, true);
            }
        });


        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setEditable(false, false);
            }
        });
    }

    private void toastMsg(int stringName) {
        Toast.makeText(getContext(), stringName, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves a color resource through ContextCompat, which also works on older API levels.
     */
    private int getColor(int res) {
        return ContextCompat.getColor(getContext(), res);
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    /**
     * A {@link Animation} that either shrinks or expands a {@link View} based on the expand state
     * of this view.
     */
    class ExpandCollapseAnimation extends Animation {
        /**
         * The view whose layout-params height is driven each frame; doCollapse passes this layout.
         */
        private final View mTargetView;
        private final int mStartHeight;
        private final int mEndHeight;

        /**
         * The duration is read from mAnimationDuration when the animation is built.
         */
        public ExpandCollapseAnimation(View view, int startHeight, int endHeight) {
            mTargetView = view;
            mStartHeight = startHeight;
            mEndHeight = endHeight;
            setDuration(mAnimationDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation: a start of 200, an end of 450 and a time of 0.4 give 200 + 250
            // × 0.4 = 300.
            final int newHeight = (int) (mStartHeight + (mEndHeight - mStartHeight) * interpolatedTime);
            // The text's max height follows the layout height minus the fixed margin, so the text
            // clips in step with the layout.
            tvExpandableText.setMaxHeight(newHeight - mMarginBetweenTxtAndBottom);
            // Alpha runs from mAnimAlphaStart to 1; a start of 0.7 at time 0.5 gives 0.85. This
            // step is skipped when the start alpha is exactly 1.
            if (Float.compare(mAnimAlphaStart, 1.0f) != 0) {
                applyAlphaAnimation(tvExpandableText, mAnimAlphaStart + interpolatedTime * (1.0f - mAnimAlphaStart));
            }
            // Setting the params height and requesting layout is what resizes the layout on each
            // frame.
            mTargetView.getLayoutParams().height = newHeight;
            mTargetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // True because the animation changes the view's size.
            return true;
        }

    }

    /**
     * Uses View.setAlpha on newer platforms; otherwise a zero-length AlphaAnimation kept with
     * fillAfter holds the fixed alpha.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void applyAlphaAnimation(View view, float alpha) {
        if (SystemUtility.isPostHoneycomb()) {
            view.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
        final Resources resources = context.getResources();
        if (SystemUtility.isPostLolipop()) {
            return resources.getDrawable(id, context.getTheme());
        } else {
            return resources.getDrawable(id);
        }
    }

    /**
     * The top of the line after the last equals the full text height: 5 lines of 20px give 100,
     * plus top and bottom compound padding. This needs a layout, which exists once the text view
     * has been measured.
     */
    private static int getRealTextViewHeight(@NonNull TextView textView) {
        int textHeight = textView.getLayout().getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textHeight + padding;
    }


    /**
     * Receives the trimmed, non-empty text when OK is pressed; this view does not store it
     * anywhere else.
     */
    public interface OnTextChangeListener {
        void onTextChange(String newText);
    }


}
