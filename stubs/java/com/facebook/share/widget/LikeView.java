// Stand-in for the Facebook SDK's LikeView (written for this build): a frame holding a row with a
// "Like" button. Without Facebook the button opens the object (a page's URL) for the user to like
// it there; when nothing can open it, the error listener hears of it.
package com.facebook.share.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.FacebookException;

public class LikeView extends FrameLayout {

    public enum ObjectType {
        PAGE
    }

    public interface OnErrorListener {
        void onError(FacebookException e);
    }

    private String objectId;
    private OnErrorListener onErrorListener;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        Button button = new Button(context);
        button.setText("Like");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(objectId)))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException e) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(new FacebookException("Cannot open " + objectId));
                    }
                }
            }
        });
        row.addView(button);
        addView(row);
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        this.objectId = objectId;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }
}
