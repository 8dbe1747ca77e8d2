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

public class ComponentSearchView extends LinearLayout {

    private final SearchViewPresenter presenter = new SearchViewPresenter(this);
    private final EditText editText;
    private final View progress;
    private final View clear;

    public ComponentSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_component_search, this, true);
        editText = (EditText) findViewById(R.id.searchEditText);
        progress = findViewById(R.id.searchProgress);
        clear = findViewById(R.id.searchClear);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                presenter.onTextChanged(s.toString());
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                presenter.onSubmit(v.getText().toString());
                return true;
            }
        });
        findViewById(R.id.searchBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                presenter.onBack();
            }
        });
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                presenter.onClear();
            }
        });
    }

    public void setDebounceMillis(long debounceMillis) {
        presenter.setDebounceMillis(debounceMillis);
    }

    public void setMinCharacters(int minCharacters) {
        presenter.setMinCharacters(minCharacters);
    }

    public void setIsActive(boolean isActive) {
        progress.setVisibility(isActive ? VISIBLE : GONE);
    }

    public void focusEditText() {
        editText.requestFocus();
    }

    public void addSearchListener(SearchViewPresenter.SearchListener listener) {
        presenter.addSearchListener(listener);
    }

    public void setQueryLengthListener(SearchViewPresenter.QueryLengthListener listener) {
        presenter.setQueryLengthListener(listener);
    }
}
