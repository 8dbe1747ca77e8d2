/*
 * Search bar that debounces typed queries and reports them through the presenter's listener
 * interfaces. Each edit cancels the previous pending callback and reports the new length. Once the
 * text reaches the minimum length, the edit shows the progress indicator and schedules
 * onQueryChanged after the debounce delay. An editor action sends the query at once instead. Both
 * listeners must be set before the user types, because the handlers call them directly.
 */
package com.sydato.android.admin.notifications.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;

public class ComponentSearchView extends LinearLayout {

    private SearchViewPresenter.SearchListener searchListener;
    private SearchViewPresenter.QueryLengthListener queryLengthListener;
    /**
     * Delay before a typed query is delivered; it stays 0 until set, which posts the query with no
     * delay.
     */
    private long debounceMillis;
    /**
     * Minimum query length; at its default of 0, every edit, including one that empties the field,
     * triggers a search.
     */
    private int minCharacters;
    /**
     * Most recently scheduled query, removed before a new one is scheduled so that only the latest
     * text reaches the listener.
     */
    private Runnable pendingQuery;

    public ComponentSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_component_search, this, true);
        final TextView editText = findViewById(R.id.searchEditText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onQueryEdited(s.toString());
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Cancels any debounced query so a submit is not followed by a second delivery of
                // the same text through onQueryChanged.
                removeCallbacks(pendingQuery);
                // Queries that are too short are consumed but not submitted; returning true keeps
                // the default editor action from running in both cases.
                if (v.length() >= minCharacters) {
                    searchListener.onQuerySubmitted(v.getText().toString());
                }
                return true;
            }
        });
        findViewById(R.id.searchBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty string, so onQueryEdited
                // runs before onBack and reports length 0.
                editText.setText("");
                searchListener.onBack();
            }
        });
        findViewById(R.id.searchClear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                searchListener.onClear();
            }
        });
    }

    private void onQueryEdited(final String query) {
        // Dropping the previous runnable first means a burst of keystrokes within the delay
        // produces a single onQueryChanged, for the last text.
        removeCallbacks(pendingQuery);
        queryLengthListener.onQueryLengthChanged(query.length());
        // Example: with a minimum of 3, typing "ab" only reports length 2, while "abc" shows
        // progress and schedules a query for "abc".
        if (query.length() >= minCharacters) {
            setIsActive(true);
            pendingQuery = new Runnable() {
                @Override
                public void run() {
                    // The runnable holds the text from this edit, not the field's later contents.
                    searchListener.onQueryChanged(query);
                }
            };
            postDelayed(pendingQuery, debounceMillis);
        }
    }

    public void setDebounceMillis(long debounceMillis) {
        this.debounceMillis = debounceMillis;
    }

    public void setMinCharacters(int minCharacters) {
        this.minCharacters = minCharacters;
    }

    public void setIsActive(boolean isActive) {
        findViewById(R.id.searchProgress).setVisibility(isActive ? VISIBLE : GONE);
    }

    public void focusEditText() {
        findViewById(R.id.searchEditText).requestFocus();
    }

    public void addSearchListener(SearchViewPresenter.SearchListener listener) {
        searchListener = listener;
    }

    public void setQueryLengthListener(SearchViewPresenter.QueryLengthListener listener) {
        queryLengthListener = listener;
    }
}
