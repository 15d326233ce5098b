/*
 * A single line that shows a text with an icon on its leading side, placing the icon on the right
 * for Arabic and on the left for other languages. It can be inflated from XML and then filled with
 * setData, or built in code with the icon and text already applied.
 */
package com.talvotro.ui.module.realstate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class FinishingTextView extends FrameLayout {
    private ImageView iconFinishing;
    private TextView textFinishing;

    public FinishingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * It inflates first, so that setData finds textFinishing.
     */
    public FinishingTextView(Context context, int icon, String text) {
        super(context);
        init(context);

        setData(icon, text);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.realstates_info_tab_finishing_text, this);

        // Only the text view is looked up, and the icon is drawn as its compound drawable.
        textFinishing = ResourceUtility.getTextView(this, R.id.textFinishing);
    }

    /**
     * An icon of 0 draws no drawable and removes any icon set earlier; the text is set as given.
     */
    public void setData(int icon, String text) {
        textFinishing.setText(text);

        if (ICityManager.getInstance().getCurrentLang().equals("ar"))
            textFinishing.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        else
            textFinishing.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }
}
