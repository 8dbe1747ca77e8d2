package com.sydato.android.admin.util;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.R;

public class SupportAction extends AdminToolsAction {

    private final int guideId;

    public SupportAction(String title, int guideId) {
        super(title, null);
        this.guideId = guideId;
    }

    @Override
    public void run(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.sydato.android.app.activity.WebViewActivity");
        intent.putExtra("url", context.getString(R.string.admin_support_url, guideId));
        intent.putExtra("title", getTitle());
        context.startActivity(intent);
    }
}
