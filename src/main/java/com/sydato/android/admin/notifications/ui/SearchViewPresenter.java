package com.sydato.android.admin.notifications.ui;

/**
 * The callbacks of a ComponentSearchView.
 */
public class SearchViewPresenter {

    public interface SearchListener {
        void onBack();

        void onClear();

        void onQueryChanged(String query);

        void onQuerySubmitted(String query);
    }

    public interface QueryLengthListener {
        void onQueryLengthChanged(int queryLength);
    }
}
