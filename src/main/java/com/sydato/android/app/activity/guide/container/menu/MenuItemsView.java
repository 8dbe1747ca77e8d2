/*
 * Vertical list of menu rows that is rebuilt from scratch on each setItems call. It reports row
 * clicks by item id to a listener.
 */
package com.sydato.android.app.activity.guide.container.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.persistence.guide.GuideMenuItem;

import java.util.List;

public class MenuItemsView extends LinearLayout {

    public interface ItemListener {
        void onItemClicked(long itemId);
    }

    public MenuItemsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Removes all existing rows first, so repeated calls replace the list. Rows keep the order of
     * the items list. A row is selected when its id equals currentId, so callers pass 0 when
     * nothing is current.
     */
    void setItems(List<GuideMenuItem> items, long currentId, final ItemListener listener) {
        removeAllViews();
        for (final GuideMenuItem item : items) {
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_menu_item, this, false);
            row.setText(item.getName());
            row.setSelected(item.getId() == currentId);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each row captures its own item, so the click reports that item's id.
                    listener.onItemClicked(item.getId());
                }
            });
            addView(row);
        }
    }
}
