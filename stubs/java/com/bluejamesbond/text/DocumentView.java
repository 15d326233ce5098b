// Stand-in for TextJustify's DocumentView (written for this build; the library can't be had
// here): a text view whose text can be justified. Justifying is left to the platform
// (inter-word justification, Android 8 and later); earlier platforms show it unjustified.
package com.bluejamesbond.text;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.widget.TextView;

public class DocumentView extends TextView {

    private final DocumentLayoutParams documentLayoutParams = new DocumentLayoutParams();

    /** type 0 is plain text, the only kind the stand-in shows. */
    public DocumentView(Context context, int type) {
        super(context);
    }

    public DocumentLayoutParams getDocumentLayoutParams() {
        return documentLayoutParams;
    }

    public class DocumentLayoutParams {

        // Named in full: inside a View, TextAlignment alone is View's own annotation.
        public void setTextAlignment(com.bluejamesbond.text.style.TextAlignment textAlignment) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setJustificationMode(textAlignment == com.bluejamesbond.text.style.TextAlignment.JUSTIFIED
                        ? Layout.JUSTIFICATION_MODE_INTER_WORD : Layout.JUSTIFICATION_MODE_NONE);
            }
        }
    }
}
