/*
 * Lists the open-source libraries from a string-array resource, one plain text row each, in a list
 * built in code without a layout file. start needs only a context because the screen takes no
 * extras.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sydato.android.R;
import com.sydato.module_common.activity.ObservableActivity;

public class OpenSourceActivity extends ObservableActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, OpenSourceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.open_source_libraries)));
        setContentView(list);
    }
}
