/*
 * Plain LinearLayout with only the XML-inflation constructor and no added behavior.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GBLinearLayout extends LinearLayout {

    public GBLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
