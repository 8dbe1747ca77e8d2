/*
 * Groups the callbacks a search bar uses: going back and clearing, debounced and submitted
 * queries, and changes in query length.
 */
package com.sydato.android.admin.notifications.ui;

public interface SearchViewPresenter {

    interface SearchListener {
        void onBack();

        void onClear();

        void onQueryChanged(String query);

        void onQuerySubmitted(String query);
    }

    interface QueryLengthListener {
        void onQueryLengthChanged(int queryLength);
    }
}
