/*
 * Shows one search keyword as a pill with an add or delete button and reports taps to a
 * KeywordListener. The constructor inflates the layout, tags the view with criteria plus keyword
 * id, and uses toBeAdded to pick the add look (white background, add icon) or the delete look
 * (dimmed background, delete icon). onClick reports an addition at once, or darkens the pill and
 * reports a deletion 50 ms later. Once setOnLongClickListener() has been called, a long press
 * starts a drag that carries the tag as plain text.
 */
package com.talvotro.ui.module.places.view;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.module.search.listener.KeywordListener;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class SearchKeywordItem extends LinearLayout implements OnClickListener, OnLongClickListener {

    private SearchKeyword mKeyword;
    private KeywordListener mKeywordChangeListener;
    private String mCriteria;

    // toBeAdded = true >> add btn
    // toBeAdded = false >> Delete btn
    private boolean mToBeAdded;
    private ImageButton mBtn;


    public SearchKeywordItem(Context context, SearchKeyword keyword, boolean toBeAdded,
                             KeywordListener keywordChangeListener, String criteria, int fontColor, int fontSize) {
        super(context, null);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.places_search_keyword_item, this);
        setLayoutParams();
        mKeyword = keyword;
        mToBeAdded = toBeAdded;
        mKeywordChangeListener = keywordChangeListener;
        mCriteria = criteria;
        // The tag joins criteria and id with no separator, e.g. "zones" and "12" give "zones12";
        // onLongClick puts this tag into the drag data.
        setTag(criteria + keyword.getId());
        TextView textView = ResourceUtility.getTextView(this, R.id.keyword);
        textView.setTextColor(ResourceUtility.getColor(getContext(),fontColor));
        textView.setText(mKeyword.getName());

        mBtn = ResourceUtility.getImageButton(this, R.id.addDeleteBtn);
        if (mToBeAdded) {

            setAddIcon();
            setAddBgColor();
        }
        else {
            setDeleteIcon();
            setDimmedBgColor();
        }
        // Both the button and the whole item route to onClick, so a tap anywhere on the pill has
        // the same effect.
        mBtn.setOnClickListener(this);
        setOnClickListener(this);
    }

    public String getCriteria() {
        return mCriteria;
    }

    public String getKeywordId() {
        return mKeyword.getId();
    }

    public void setOnLongClickListener() {
        setOnLongClickListener(this);

    }

    public SearchKeyword getKeyword() {
        return mKeyword;
    }

    public void setDeleteIcon() {
        mBtn.setBackgroundResource(R.drawable.search_item_delete_icon);
    }

    public void setAddIcon() {
        mBtn.setBackgroundResource(R.drawable.search_item_add_icon);
    }

    public void setDimmedBgColor() {
        setBackgroundResource(R.drawable.places_dimmed_keyword_blue_bg);
    }

    public void setSearchBgColor() {
        setBackgroundResource(R.drawable.places_rounded_red_bg);
    }

    public void setAddBgColor() {
        setBackgroundResource(R.drawable.places_rounded_white_bg);
    }

    private void setFocusColor() {
        setBackgroundResource(R.drawable.places_rounded_dark_grey_bg);
    }

    private void setLayoutParams() {
        LinearLayout.LayoutParams keywordParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        // The margins are 5 raw pixels on each side and are not scaled by density.
        keywordParams.setMargins(5, 5, 5, 5);
        setLayoutParams(keywordParams);
    }

    /**
     * Changes only what the next tap does; the icon and background stay as they are until their
     * setters are called.
     */
    public void setAddDeleteMode(boolean toBeAdded) {
        mToBeAdded = toBeAdded;
    }


    @Override
    public void onClick(View v) {
        if (mToBeAdded) {
            mKeywordChangeListener.onKeywordAdded(this);
        }
        else {
            // Shows the pressed colour first, then posts the delete callback 50 ms later through a
            // Handler bound to the current thread's looper, so the colour change can be drawn
            // before the listener acts.
            setFocusColor();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable(){
                @Override
                public void run(){
                    mKeywordChangeListener.onKeywordDeleted(SearchKeywordItem.this);
                }
            }, 50);

        }
    }

    @Override
    public boolean onLongClick(View view) {
        // The view's tag must be a CharSequence (the constructor sets a String), and the drag
        // label is the keyword name. The source view travels as the drag's local state and is
        // hidden while dragging; returning true consumes the long press.
        ClipData.Item item = new ClipData.Item((CharSequence) view.getTag());
        String[] mimeTypes =
                { ClipDescription.MIMETYPE_TEXT_PLAIN };
        ClipData data = new ClipData(mKeyword.getName(),
                mimeTypes, item);
        View.DragShadowBuilder shadowBuilder = new DragShadowBuilder(
                view);
        view.startDrag(data, shadowBuilder, view, 0);
        view.setVisibility(View.INVISIBLE);
        return true;
    }
}
