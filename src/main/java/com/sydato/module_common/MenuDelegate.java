package com.sydato.module_common;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;

public interface MenuDelegate {

    void onCreateContextMenu(ContextMenu menu);

    void onContextItemSelected(MenuItem item);

    void onCreateOptionsMenu(Menu menu);

    boolean onOptionsItemSelected(MenuItem item);
}
