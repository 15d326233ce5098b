/*
 * A collapsible, editable text block for place reviews. Once text is set, onMeasure measures its
 * full height; if it has more lines than the collapsed limit, it clamps the text and shows the
 * toggle view. A click on the toggle flips mCollapsed, updates the toggle label and arrow, and
 * records the state per position. It then runs ExpandCollapseAnimation between the measured
 * heights, and touches are intercepted until the animation ends. Edit mode makes the inner
 * EditText focusable and shows OK/Cancel buttons. OK passes the trimmed text to
 * OnTextChangeListener, while Cancel or collapsing restores the text captured when editing began.
 */
package com.talvotro.ui.module.placeReview.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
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

import java.lang.reflect.Field;

/**
 * 经历Expandable TextView,支持展开(查看更多),折叠(查看更少),编辑功能
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    /**
     * Fallbacks for attribute indices 0 and 1 in init; set in both constructors before init reads
     * them.
     */
    private final int MAX_COLLAPSED_LINES;
    private final int DEFAULT_ANIM_DURATION;
    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;
    protected EditText tvExpandableText;
    private View tvExpandCollapse;
    /**
     * Set by setText so that the next onMeasure redoes the full/clamped two-pass measurement once,
     * then cleared.
     */
    private boolean mRelayout;
    private boolean mCollapsed = true;
    private boolean defaultShowLayoutText =true;
    /**
     * Container height measured in collapsed state; used as the collapse animation's end height.
     */
    private int mCollapsedHeight;
    private int mMaxCollapsedLines;
    /**
     * Vertical space in the container not taken by the text view; subtracted from each animated
     * height to get the text's max height.
     */
    private int mMarginBetweenTxtAndBottom;
    private int mAnimationDuration;
    private float mAnimAlphaStart;
    private boolean mAnimating;
    private OnExpandStateChangeListener mListener;
    private LinearLayout llEditButtons ;
    private Button btnOk, btnCancel;

    /**
     * Key into mCollapsedStatus for the row currently shown; doCollapse writes the new state under
     * this key.
     */
    private int mPosition;
    private SparseBooleanArray mCollapsedStatus;
    /**
     * Despite the name, holds the full unclamped text height from getRealTextViewHeight, used as
     * the expand target.
     */
    private int mTextHeightWithMaxLines;
    private OnExpandViewListener expandViewListener;
    private OnTextChangeListener onTextChangeListener;

    /**
     * Text snapshot taken when editing starts; restored on cancel, on collapse or when a save is
     * rejected.
     */
    private String newBody = "";
    private String oldBody = "";

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.MAX_COLLAPSED_LINES = 3;
        this.DEFAULT_ANIM_DURATION = 300;
        this.mCollapsed = true;
        this.defaultShowLayoutText = true;
        this.newBody = "";
        this.oldBody = "";
        init(attrs);
    }

    @TargetApi(11)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.MAX_COLLAPSED_LINES = 3;
        this.DEFAULT_ANIM_DURATION = 300;
        this.mCollapsed = true;
        this.defaultShowLayoutText = true;
        this.newBody = "";
        this.oldBody = "";
        init(attrs);
    }

    @TargetApi(11)
    private static void applyAlphaAnimation(View view, float alpha) {
        if (SystemUtility.isPostHoneycomb()) {
            view.setAlpha(alpha);
            return;
        }
        // Before Honeycomb, setAlpha is unavailable, so a zero-length AlphaAnimation with
        // fillAfter holds the given alpha.
        AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    @TargetApi(21)
    private static Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
        Resources resources = context.getResources();
        return SystemUtility.isPostLolipop() ? resources.getDrawable(id, context.getTheme()) : resources.getDrawable(id);
    }

    private static int getRealTextViewHeight(@NonNull TextView textView) {
        // Line top at index lineCount is the bottom of the last line, so this is the full text
        // height plus padding. getLayout() is null until the text view has been laid out, which is
        // why this is called only from onMeasure.
        return ((textView.getLayout().getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop()) + textView.getCompoundPaddingBottom());
    }

    public void setOrientation(int orientation) {
        // 0 is LinearLayout.HORIZONTAL; init sets VERTICAL and any horizontal request is rejected.
        if (orientation == 0) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.expand_collapse) {
            doCollapse();
        }
    }

    private void doCollapse() {
        // The toggle is only VISIBLE when the text has more lines than mMaxCollapsedLines, so
        // short texts ignore clicks.
        if (getExpandView().getVisibility() == VISIBLE) {
            // Leaving edit mode without saving discards unsaved edits before the height changes.
            disableEdit();
            mCollapsed = !mCollapsed;
            setExpandCollapseView();

            if (expandViewListener != null) {
                expandViewListener.onExpandViewChanged(tvExpandCollapse, !mCollapsed);
            }
            if(mCollapsedStatus != null) {
                mCollapsedStatus.put(mPosition, mCollapsed);
            }
            mAnimating = true;
            Animation animation = getRelativeAnimation(mCollapsed);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Dims the text to mAnimAlphaStart; applyTransformation then raises it back
                    // toward 1.
                    applyAlphaAnimation(tvExpandableText, mAnimAlphaStart);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clears the finished animation; the final height stays in the layout params
                    // written by applyTransformation.
                    clearAnimation();
                    mAnimating = false;

                    if (mListener != null) {
                        mListener.onExpandStateChanged(tvExpandableText, !mCollapsed);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            clearAnimation();
            startAnimation(animation);
        }
    }

    @NonNull
    private Animation getRelativeAnimation(boolean gotoCollapse) {
        Animation animation;
        if (gotoCollapse) {
            // Collapse returns to the height recorded in onMeasure while collapsed.
            animation = new ExpandCollapseAnimation(this, getHeight(), mCollapsedHeight);
        } else {
            // Adds the hidden part of the text to the current height. Example: container 200, text
            // view 120, full text 300 gives 200 + 300 - 120 = 380.
            animation = new ExpandCollapseAnimation(this, getHeight(), (getHeight() + mTextHeightWithMaxLines) - tvExpandableText.getHeight());
        }
        return animation;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true steals touches from the children while a height animation runs, so the
        // toggle and text cannot be clicked mid-animation.
        if (mAnimating) {
            return true;
        }
        return false;
    }

    @SuppressLint("MissingSuperCall")
    protected void onFinishInflate() {
        // Requires children with ids expandable_text, expand_collapse, llEditButtons, btnOk and
        // btnCancel; findViews casts and uses each one without null checks.
        findViews();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // First pass: hide the toggle and lift the line limit so the text measures at its full
        // height.
        tvExpandCollapse.setVisibility(GONE);
        tvExpandableText.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example with limit 3: a 5-line text records its full height, is clamped to 3 lines if
        // collapsed, shows the toggle and is measured again. A 2-line text keeps the first pass
        // and the toggle stays GONE.
        if (tvExpandableText.getLineCount() > mMaxCollapsedLines) {
            int textViewFullHeight = getRealTextViewHeight(tvExpandableText);
            mTextHeightWithMaxLines = textViewFullHeight;
            if (mCollapsed) {
                tvExpandableText.setMaxLines(mMaxCollapsedLines);
            }
            tvExpandCollapse.setVisibility(VISIBLE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (mCollapsed) {
                // Posted because final sizes are only known after layout; the result is the gap
                // used by ExpandCollapseAnimation.
                tvExpandableText.post(new Runnable() {
                    public void run() {
                        mMarginBetweenTxtAndBottom = getHeight() - tvExpandableText.getHeight();
                    }
                });

                // Taken from the second, clamped pass, so it is the collapsed container height.
                mCollapsedHeight = getMeasuredHeight();
            }
        }
    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * Shares its name with the overload above, so a bare null argument is ambiguous to the
     * compiler and must be cast.
     */
    public void setOnExpandStateChangeListener(@Nullable OnExpandViewListener listener) {
        expandViewListener = listener;
    }

    public void setText(@Nullable CharSequence text, @NonNull SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        // Positions not yet stored default to collapsed.
        boolean isCollapsed = collapsedStatus.get(position, true);
        // Cancels any running animation so a reused view does not keep animating the previous
        // text's height.
        clearAnimation();
        mCollapsed = isCollapsed;
        if (expandViewListener != null) {
            expandViewListener.onExpandViewChanged(tvExpandCollapse, !mCollapsed);
        }
        setText(text);
        // ExpandCollapseAnimation leaves a fixed pixel height in the layout params; resetting to
        // WRAP_CONTENT lets the new text size itself.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    @Nullable
    public CharSequence getText() {
        return ((tvExpandableText == null) ? "" :  tvExpandableText.getText().toString());
    }

    public void setText(@Nullable CharSequence text) {
        // Schedules the full/clamped remeasure in the next onMeasure.
        mRelayout = true;
        tvExpandableText.setText(text);
        // Empty or null text hides the whole view.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Styleable indices 0, 1 and 2 give max collapsed lines, animation duration and starting
        // alpha; defaults are 3, 300 ms and 0.7.
        this.mMaxCollapsedLines = typedArray.getInt(0, MAX_COLLAPSED_LINES);
        this.mAnimationDuration = typedArray.getInt(1, DEFAULT_ANIM_DURATION);
        this.mAnimAlphaStart = typedArray.getFloat(2, DEFAULT_ANIM_ALPHA_START);
        typedArray.recycle();
        setOrientation(VERTICAL);
        // Hidden until setText receives non-empty text.
        setVisibility(GONE);
    }

    private void findViews() {
        tvExpandableText = (EditText) findViewById(R.id.expandable_text);
        // Clicks on the text reach onClick, which only acts on the toggle id.
        tvExpandableText.setOnClickListener(this);
        tvExpandCollapse = findViewById(R.id.expand_collapse);
        llEditButtons   = (LinearLayout) findViewById(R.id.llEditButtons);
        btnOk = (Button) findViewById(R.id.btnOk);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        if (expandViewListener != null) {
            expandViewListener.onExpandViewChanged(tvExpandCollapse, !this.mCollapsed);
        }
        tvExpandCollapse.setOnClickListener(this);
        setExpandCollapseView();
        editButtonsListener();
        // Starts in read mode; this also snapshots the current text into oldBody and writes it
        // back.
        disableEdit();
    }

    public EditText getExpandableEditText() {
        return tvExpandableText;
    }

    public void setExpandableEditTextLongClickListener(View.OnLongClickListener l) {
        if (tvExpandableText != null && l != null) {
            tvExpandableText.setOnLongClickListener(l);
        }
    }

    public View getExpandView() {
        return this.tvExpandCollapse;
    }

    public void setExpandView(View mExpandView) {
        // Only replaces the reference; the click listener and label set in findViews stay on the
        // previous view.
        this.tvExpandCollapse = mExpandView;
    }

    public void setReadMoreView(TextView textView) {
        setShowLayout(textView, R.string.more, R.drawable.arrow_opened);
    }

    public void setShowLayout(TextView textView, int stringRes, int drawableRes) {
        textView.setText(getResources().getString(stringRes));
        // Drawable goes in the start position, left of the label in left-to-right layouts.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setReadLessView(TextView readLessView) {
        setShowLayout(readLessView, R.string.less, R.drawable.arrow_close);
    }

    public boolean isDefaultShowLayoutText() {
        return this.defaultShowLayoutText;
    }

    public void setDefaultShowLayoutText(boolean defaultReadMoreReadLess) {
        this.defaultShowLayoutText = defaultReadMoreReadLess;
        setExpandCollapseView();
    }

    private void setExpandCollapseView() {
        // Labels are only managed when enabled and the toggle is a TextView; any other toggle view
        // is left untouched.
        if (this.defaultShowLayoutText && (this.tvExpandCollapse != null) && (this.tvExpandCollapse instanceof TextView)) {
            if (mCollapsed) {
                setReadMoreView((TextView) this.tvExpandCollapse);
            } else {
                setReadLessView((TextView) this.tvExpandCollapse);
            }
        }
    }

    /**
     * 添加编辑功能
     */
    public void edit() {
        setEditable(true, false);
    }

    public void disableEdit() {
        setEditable(false, false);
    }

    /**
     *
     * @param editable enable/ disable EditText
     * @param saveEdit true save text
     */
    private void setEditable(boolean editable, boolean saveEdit) {
        // The buttons are hidden only outside edit mode, so the snapshot is taken once, when
        // editing starts, and not overwritten by later calls made during editing.
        if (llEditButtons.getVisibility() != VISIBLE) {
            oldBody = tvExpandableText.getText().toString().trim();
        }
        enableEdit(editable);

        if (saveEdit) {
            newBody = tvExpandableText.getText().toString().trim();
            updateText(newBody);
        } else {
            // Every non-saving call, including disableEdit, writes the snapshot back over what is
            // in the EditText.
            tvExpandableText.setText(oldBody);
        }

    }

    /**
     * Passes the edited text to the listener, or restores the old text if it is empty
     * or no listener is set.
     */
    private void updateText(String newBody) {
        // A non-empty trimmed body goes to the listener. Otherwise the snapshot is restored and
        // the empty-body toast is shown, which also happens when no listener is set.
        if (!TextUtils.isEmpty(newBody) && onTextChangeListener != null) {
            onTextChangeListener.onTextChange(newBody);
        } else {
            tvExpandableText.setText(oldBody);
            toastMsg(R.string.empty_body);
        }
    }

    private void enableEdit(boolean editable) {
        // Toggling focusable and clickable together switches the EditText between a read-only
        // display and an input field.
        tvExpandableText.setFocusable(editable);
        tvExpandableText.setFocusableInTouchMode(editable);
        tvExpandableText.setClickable(editable);

        llEditButtons.setVisibility(editable ? VISIBLE : GONE);

        if (editable) {
            tvExpandableText.requestFocus();
            // White background marks edit mode; transparent (below) blends the text into the
            // container when read-only.
            tvExpandableText.setBackgroundColor(getColor(R.color.white));
            activeCursor();
        } else {
            inactiveCursor();
            tvExpandableText.setBackgroundColor(getColor(R.color.colorTransparent));
        }
    }

    private void activeCursor() {
        changeCursorColor(R.drawable.cursor_active);
    }

    private void inactiveCursor() {
        changeCursorColor(R.drawable.cursor_inactive);
    }

    /**
     * 通过放射改变edittext cursor颜色,因为这个方法并没暴露在外
     */
    private void changeCursorColor(int res) {
        try {
            // Sets TextView's declared cursor drawable field by reflection. If the field is absent
            // or inaccessible, the exception is printed and the cursor keeps its current drawable.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(tvExpandableText, res);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void editButtonsListener() {
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK leaves edit mode and saves through updateText; Cancel leaves edit mode and
                // restores the snapshot.
                setEditable(false, true);
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditable(false, false);

            }
        });
    }

    private void toastMsg(int msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private int getColor(int res) {
        return ContextCompat.getColor(getContext(), res);

    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    class ExpandCollapseAnimation extends Animation {
        private final int mEndHeight;
        private final int mStartHeight;
        private final View mTargetView;

        public ExpandCollapseAnimation(View view, int startHeight, int endHeight) {
            mTargetView = view;
            mStartHeight = startHeight;
            mEndHeight = endHeight;
            // Reads the outer view's duration, so each animation uses the value from init.
            setDuration(mAnimationDuration);
        }

        protected void applyTransformation(float interpolatedTime, Transformation t) {

            // Linear interpolation between start and end. Example: start 200, end 380, t 0.5 gives
            // 290.
            int newHeight = (int) ((mEndHeight - mStartHeight) * interpolatedTime + mStartHeight);

            // With that 290 and an 80 px gap, the text may grow to 210, keeping the toggle and
            // buttons inside the container.
            tvExpandableText.setMaxHeight(newHeight - mMarginBetweenTxtAndBottom);
            // Skipped when the start alpha is exactly 1. For 0.7 at t 0.5 the alpha is 0.85,
            // reaching 1 at the end.
            if (Float.compare(mAnimAlphaStart, 1.0F) != 0) {
                applyAlphaAnimation(tvExpandableText, mAnimAlphaStart + (1.0f - mAnimAlphaStart) * interpolatedTime);
            }

            // Writes the height straight into the layout params and relayouts each frame, which is
            // why setText later resets them to WRAP_CONTENT.
            mTargetView.getLayoutParams().height = newHeight;
            mTargetView.requestLayout();
        }

        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        public boolean willChangeBounds() {
            // Tells the framework each frame changes the view's bounds.
            return true;
        }
    }

    public interface OnTextChangeListener {
        /**
         * Receives the trimmed, non-empty text when the user confirms an edit with OK.
         */
        void onTextChange(String body);
    }

}
