/*
 * Row showing one admin-tools action's title and optional subtitle, and tapping it runs the action
 * with the row's context.
 */
package com.sydato.android.admin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.admin.util.AdminToolsAction;
import com.sydato.bindableadapter.BindableAdapter;

public class AdminToolsListItemView extends LinearLayout implements BindableAdapter.Bindable<AdminToolsAction> {

    private AdminToolsAction action;

    public AdminToolsListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An action must be bound before the row is tapped, because run is called on the
                // field directly.
                action.run(getContext());
            }
        });
    }

    public void setProductIdentifier(String productIdentifier) {
    }

    @Override
    public void bind(AdminToolsAction action) {
        bindAction(action);
    }

    public void bindAction(AdminToolsAction action) {
        this.action = action;
        ((TextView) findViewById(R.id.adminToolsTitle)).setText(action.getTitle());
        TextView subtitle = findViewById(R.id.adminToolsSubtitle);
        subtitle.setText(action.getSubtitle());
        // A null subtitle collapses the line, but an empty string still shows it and takes space.
        subtitle.setVisibility(action.getSubtitle() == null ? GONE : VISIBLE);
    }
}
