/*
 * Admin-tools entry with no subtitle that opens a web view on the support URL built from the guide
 * id, titled with the entry's own title.
 */
package com.sydato.android.admin.util;

import android.content.Context;

import com.sydato.android.R;
import com.sydato.android.app.activity.WebViewActivity;

public class SupportAction extends AdminToolsAction {

    private final int guideId;

    public SupportAction(String title, int guideId) {
        super(title, null);
        this.guideId = guideId;
    }

    @Override
    public void run(Context context) {
        WebViewActivity.start(context, context.getString(R.string.admin_support_url, guideId), getTitle());
    }
}
