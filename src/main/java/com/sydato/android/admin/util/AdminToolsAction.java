/*
 * Base for a titled admin-tools list entry whose run method performs the entry's action with a
 * given context; the subtitle may be null.
 */
package com.sydato.android.admin.util;

import android.content.Context;

public abstract class AdminToolsAction {

    private final String title;
    private final String subtitle;

    protected AdminToolsAction(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public abstract void run(Context context);
}
