package com.sydato.android.admin.notifications.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A search field with back and clear controls. Every edit reports its length at once; query
 * changes are passed on after the debounce delay and only from the minimum length on.
 */
public class ComponentSearchView extends LinearLayout {

    private final List<SearchViewPresenter.SearchListener> searchListeners = new ArrayList<>();
    private SearchViewPresenter.QueryLengthListener queryLengthListener;
    private long debounceMillis;
    private int minCharacters;
    private Runnable pendingQuery;
    private final EditText editText;

    public ComponentSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_component_search, this, true);
        editText = (EditText) findViewById(R.id.searchEditText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                findViewById(R.id.searchClear).setVisibility(s.length() > 0 ? VISIBLE : GONE);
                onQueryEdited(s.toString());
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                removeCallbacks(pendingQuery);
                if (v.length() >= minCharacters) {
                    setIsActive(true);
                    for (SearchViewPresenter.SearchListener listener : searchListeners) {
                        listener.onQuerySubmitted(v.getText().toString());
                    }
                }
                return true;
            }
        });
        findViewById(R.id.searchBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                for (SearchViewPresenter.SearchListener listener : searchListeners) {
                    listener.onBack();
                }
            }
        });
        findViewById(R.id.searchClear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                for (SearchViewPresenter.SearchListener listener : searchListeners) {
                    listener.onClear();
                }
            }
        });
    }

    private void onQueryEdited(final String query) {
        removeCallbacks(pendingQuery);
        if (queryLengthListener != null) {
            queryLengthListener.onQueryLengthChanged(query.length());
        }
        if (query.length() < minCharacters) {
            return;
        }
        pendingQuery = new Runnable() {
            @Override
            public void run() {
                setIsActive(true);
                for (SearchViewPresenter.SearchListener listener : searchListeners) {
                    listener.onQueryChanged(query);
                }
            }
        };
        postDelayed(pendingQuery, debounceMillis);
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
        editText.requestFocus();
    }

    public void addSearchListener(SearchViewPresenter.SearchListener listener) {
        searchListeners.add(listener);
    }

    public void setQueryLengthListener(SearchViewPresenter.QueryLengthListener listener) {
        queryLengthListener = listener;
    }
}
