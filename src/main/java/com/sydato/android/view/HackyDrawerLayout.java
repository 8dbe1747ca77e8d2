package com.sydato.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A DrawerLayout whose listener is asked first when back is pressed, before an open drawer closes.
 */
public class HackyDrawerLayout extends DrawerLayout {

    public interface Listener extends DrawerLayout.DrawerListener {
        boolean onBackPressed(HackyDrawerLayout layout);
    }

    private Listener listener;

    public HackyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        addDrawerListener(listener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && listener != null && listener.onBackPressed(this)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
