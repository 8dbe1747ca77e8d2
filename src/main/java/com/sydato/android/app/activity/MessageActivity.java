/*
 * Shows one message in a MessageFragment under a toolbar that serves as the action bar. The
 * activity's intent extras are copied to the fragment, and the action bar gets a back description
 * and a title.
 */
package com.sydato.android.app.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.sydato.android.R;
import com.sydato.android.app.fragment.MessageFragment;
import com.sydato.module_common.activity.ModuleActivity;
import com.sydato.persistence.GuidebookDatabase;
import com.sydato.util.Util;

public class MessageActivity extends ModuleActivity {
    private GuidebookDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be set as the support action bar before initActionBar, so that
        // getSupportActionBar returns it and not null.
        setSupportActionBar(toolbar);

        db = new GuidebookDatabase(this);

        addFragment();
        initActionBar(getSupportActionBar());
    }

    private void addFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        MessageFragment messageFragment = new MessageFragment();

        // Extras are copied before the commit, so the fragment has them when it is created.
        Util.transferExtras(this, messageFragment);

        // replace removes any fragment already in the container, including one restored after
        // recreation, so only one message fragment is shown.
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, messageFragment)
                .commit();
    }

    private void initActionBar(ActionBar actionBar) {
        actionBar.setHomeActionContentDescription(com.sydato.android.R.string.BACK);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.MESSAGE_DETAILS));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
