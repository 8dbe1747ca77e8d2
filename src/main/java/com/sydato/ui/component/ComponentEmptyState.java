package com.sydato.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sydato.android.R;

/**
 * Vertical, centred layout built in code, with a title above a smaller subtitle. The text is set
 * through setTitle and setSubtitle, and no layout is inflated.
 */
public class ComponentEmptyState extends LinearLayout {

    private final TextView title;
    private final TextView subtitle;

    public ComponentEmptyState(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The call order places the title above the subtitle, at 20 sp and 14 sp.
        title = addText(context, 20, R.color.row_text_main);
        subtitle = addText(context, 14, R.color.row_text_secondary);
    }

    private TextView addText(Context context, int sizeSp, int colorRes) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        // setTextSize with one argument uses sp, so the text follows the user's font scale.
        text.setTextSize(sizeSp);
        text.setTextColor(ContextCompat.getColor(context, colorRes));
        // Full width and wrap height, so the centred text stays centred across the whole layout.
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setSubtitle(CharSequence text) {
        subtitle.setText(text);
    }
}
