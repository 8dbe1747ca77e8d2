/*
 * Bus event that carries whether something is loading.
 */
package com.sydato.android.app.activity.guide.details.session;

public class LoadingEvent {

    private final boolean loading;

    public LoadingEvent(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
