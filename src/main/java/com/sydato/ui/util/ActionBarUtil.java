/*
 * Helpers for toolbar and action bar imagery. They load avatars through Picasso over a color
 * placeholder, and tint the back, menu and overflow icons through DrawableUtil or a color filter.
 * addHttpToUrl normalizes scheme-less URLs before the avatar loader uses them.
 */
package com.sydato.ui.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.sydato.ui.AvatarPlaceholderDrawer;

public final class ActionBarUtil {

    /**
     * Full-size variant: the loaded image is not resized to the view.
     */
    public static void setAvatar(Context context, ImageView view, String avatarUrl, String firstName) {
        setAvatarThumbnail(context, view, avatarUrl, firstName, false);
    }

    public static void setAvatarThumbnail(Context context, ImageView view, String avatarUrl, String firstName,
                                          boolean small) {
        // The name-derived color is set first, so a blank URL still leaves a placeholder instead
        // of whatever the view showed before.
        view.setImageDrawable(new ColorDrawable(AvatarPlaceholderDrawer.getBackgroundColor(firstName)));
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }
        RequestCreator creator = Picasso.with(context).load(addHttpToUrl(avatarUrl, context));
        if (small) {
            // fit() waits until the view is measured and scales the image to its bounds;
            // centerCrop fills those bounds and trims the overflow.
            creator.fit().centerCrop();
        }
        creator.into(view);
    }

    public static void setBackButtonIcon(AppCompatActivity activity, int drawableRes, int colorRes) {
        setBackButtonIcon(activity, DrawableUtil.tint(activity, drawableRes, colorRes));
    }

    public static void setBackButtonIcon(AppCompatActivity activity, Drawable icon) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Without a support action bar the call does nothing.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(icon);
        }
    }

    public static void tintIcon(Toolbar toolbar, int itemId, int colorRes) {
        MenuItem item = toolbar.getMenu().findItem(itemId);
        // Unknown item ids and items without an icon are skipped.
        if (item != null && item.getIcon() != null) {
            // mutate() gives this item its own drawable state, so other users of the same icon
            // resource keep their color; SRC_IN keeps the icon's shape and replaces its color.
            Drawable icon = item.getIcon().mutate();
            icon.setColorFilter(ContextCompat.getColor(toolbar.getContext(), colorRes), PorterDuff.Mode.SRC_IN);
            item.setIcon(icon);
        }
    }

    public static void setOverflowIcon(Toolbar toolbar, int drawableRes, int colorRes) {
        toolbar.setOverflowIcon(DrawableUtil.tint(toolbar.getContext(), drawableRes, colorRes));
    }

    public static String addHttpToUrl(String url, Context context) {
        if (url == null || url.contains("://")) {
            return url;
        }
        return url.startsWith("//") ? "http:" + url : "http://" + url;
    }
}
