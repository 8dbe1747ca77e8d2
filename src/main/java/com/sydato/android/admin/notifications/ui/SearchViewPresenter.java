package com.sydato.android.admin.notifications.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the search field's edits into debounced query changes, passed on only from the minimum
 * length on; every edit reports its length at once.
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

    private final ComponentSearchView view;
    private final List<SearchListener> searchListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private QueryLengthListener queryLengthListener;
    private long debounceMillis;
    private int minCharacters;
    private Runnable pendingQuery;

    SearchViewPresenter(ComponentSearchView view) {
        this.view = view;
    }

    void setDebounceMillis(long debounceMillis) {
        this.debounceMillis = debounceMillis;
    }

    void setMinCharacters(int minCharacters) {
        this.minCharacters = minCharacters;
    }

    void addSearchListener(SearchListener listener) {
        searchListeners.add(listener);
    }

    void setQueryLengthListener(QueryLengthListener listener) {
        queryLengthListener = listener;
    }

    void onTextChanged(final String query) {
        handler.removeCallbacks(pendingQuery);
        if (queryLengthListener != null) {
            queryLengthListener.onQueryLengthChanged(query.length());
        }
        if (query.length() < minCharacters) {
            return;
        }
        pendingQuery = new Runnable() {
            @Override
            public void run() {
                view.setIsActive(true);
                for (SearchListener listener : searchListeners) {
                    listener.onQueryChanged(query);
                }
            }
        };
        handler.postDelayed(pendingQuery, debounceMillis);
    }

    void onSubmit(String query) {
        handler.removeCallbacks(pendingQuery);
        if (query.length() < minCharacters) {
            return;
        }
        view.setIsActive(true);
        for (SearchListener listener : searchListeners) {
            listener.onQuerySubmitted(query);
        }
    }

    void onBack() {
        for (SearchListener listener : searchListeners) {
            listener.onBack();
        }
    }

    void onClear() {
        for (SearchListener listener : searchListeners) {
            listener.onClear();
        }
    }
}
