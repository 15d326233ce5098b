// Stand-in for LikeButton's com.like.LikeButton (written for this build; the library can't be had
// here): a toggle. A tap flips it between liked and not liked and tells the OnLikeListener;
// setLiked sets it without telling. It shows its android:text (a heart when none is set) in red
// when liked and grey when not, faded while disabled.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class LikeButton extends TextView {

    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("\u2665");
        }
        setClickable(true);
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLiked(!liked);
                if (onLikeListener != null) {
                    if (liked) {
                        onLikeListener.liked(LikeButton.this);
                    } else {
                        onLikeListener.unLiked(LikeButton.this);
                    }
                }
            }
        });
        setLiked(false);
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setTextColor(liked ? 0xFFE53935 : 0xFF9E9E9E);
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
