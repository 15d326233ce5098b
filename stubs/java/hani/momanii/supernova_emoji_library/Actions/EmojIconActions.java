// Stand-in for the supernova emoji library's EmojIconActions (written for this build).
// ShowEmojIcon opens, or closes when open, a row of emoji just above the root view; a tapped emoji
// replaces the edit text's selection. Only the system's emoji glyphs are offered.
package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class EmojIconActions {

    private static final int[] EMOJI = {0x1F600, 0x1F602, 0x1F60D, 0x1F609, 0x1F60E, 0x1F622,
            0x1F621, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x2764, 0x1F389, 0x1F525};

    private final View rootView;
    private final PopupWindow popup;

    public EmojIconActions(Context context, View rootView, final EmojiconEditText editText, ImageView emojiButton) {
        this.rootView = rootView;
        LinearLayout row = new LinearLayout(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (int codePoint : EMOJI) {
            final TextView emoji = new TextView(context);
            emoji.setText(new String(Character.toChars(codePoint)));
            emoji.setTextSize(24);
            emoji.setPadding(pad, pad, pad, pad);
            emoji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int start = Math.max(editText.getSelectionStart(), 0);
                    int end = Math.max(editText.getSelectionEnd(), 0);
                    editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji.getText());
                }
            });
            row.addView(emoji);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(row);
        popup = new PopupWindow(scroll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFF5F5F5));
        popup.setOutsideTouchable(true);
    }

    /** Only the system's emoji are offered, whatever is asked. */
    public void setUseSystemEmoji(boolean useSystemEmoji) {
    }

    public void ShowEmojIcon() {
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            popup.showAtLocation(rootView, Gravity.BOTTOM, 0, rootView.getHeight());
        }
    }
}
