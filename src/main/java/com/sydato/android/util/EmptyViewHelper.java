/*
 * Shows an empty view while a RecyclerView's adapter has no items and hides it otherwise,
 * rechecking when the adapter reports changes.
 */
package com.sydato.android.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHelper {

    private final RecyclerView recyclerView;
    private final View emptyView;

    public EmptyViewHelper(RecyclerView recyclerView, View emptyView) {
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        // The adapter must be set before construction. Only full changes and insertions trigger a
        // recheck.
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                update();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                update();
            }
        });
        // An initial check sets the right visibility before any change event arrives.
        update();
    }

    private void update() {
        emptyView.setVisibility(recyclerView.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
