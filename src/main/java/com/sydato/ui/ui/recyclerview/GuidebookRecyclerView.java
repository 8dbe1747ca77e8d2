/*
 * RecyclerView that falls back to a vertical LinearLayoutManager when the inflating XML did not
 * set a layout manager.
 */
package com.sydato.ui.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GuidebookRecyclerView extends RecyclerView {

    public GuidebookRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The super constructor already applies any layoutManager attribute, so this check keeps a
        // choice made in XML.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
