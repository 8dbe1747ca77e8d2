/*
 * Card for one menu item. setItem looks up the guide's product identifier and fills the title and
 * the icon. A click opens the item: an item with children becomes the current item and the guide
 * screen opens on it, and any other item's URL goes to UriLauncher. children is the shared query
 * that CardsFragment also uses to order cards and pick layouts.
 */
package com.sydato.android.app.activity.menuitem_card;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.GuideBundleFactory;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.buildType.Build;
import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.guide.GuideMenuItemDao;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.util.router.UriLauncher;

import java.util.List;

public class MenuItemCardView extends CardView {

    protected long guideId;
    /**
     * Null when the guide is not found, in which case no icon is loaded.
     */
    protected String productIdentifier;
    protected MenuItemCard card;
    private TextView titleView;
    private ImageView iconView;

    public MenuItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardClick();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.cardTitle);
        iconView = findViewById(R.id.cardIcon);
    }

    public void setItem(MenuItemCard card) {
        this.card = card;
        this.guideId = card.getGuideId();
        // The guide database takes an int id, so the long guideId is cast here.
        Guide guide = Persistence.getGuidebookDatabase().getGuide((int) guideId);
        this.productIdentifier = guide != null ? guide.getProductIdentifier() : null;
        titleView.setText(card.getTitle());
        setIcon(card);
    }

    protected void setIcon(MenuItemCard card) {
        String image = card.getImage();
        // The image is loaded from the guide's bundle only when both the product identifier and
        // the image name are non-empty. The transparent placeholder shows until loading finishes.
        if (!TextUtils.isEmpty(productIdentifier) && !TextUtils.isEmpty(image)) {
            Uri uri = GuideBundleFactory.get(productIdentifier, getContext()).getFileUri(image);
            Picasso.with(getContext().getApplicationContext()).load(uri).placeholder(R.drawable.trans).into(iconView);
        }
        // Visibility depends only on whether the item names an image.
        iconView.setVisibility(TextUtils.isEmpty(image) ? GONE : VISIBLE);
    }

    protected void cardClick() {
        // The folder check queries the database on every click, so it reflects current children
        // and not the layout chosen at bind time.
        if (isFolder(card.getId())) {
            navigateToFolder(card.getId());
        } else {
            navigateToUrl(card.getUrl(), card.getTitle());
        }
    }

    /**
     * Subclasses can override this click hook and still call cardClick for the default routing.
     */
    protected void onCardClick() {
        cardClick();
    }

    /**
     * Opens the guide screen on the folder, whose content shows its items.
     */
    protected void navigateToFolder(long folderId) {
        // Sets the current item before starting the activity, because the new screen reads the
        // current item from persistence.
        Persistence.MENU_ITEMS_PERSISTENCE.get(guideId).setCurrentItem(folderId);
        Intent intent = new Intent(getContext(), ContainerActivity.class);
        new GuideParams((int) guideId).setAsExtras(intent);
        getContext().startActivity(intent);
    }

    protected void navigateToUrl(String url, String name) {
        try {
            UriLauncher.launch(url, getContext());
        } catch (Exception e) {
            Toast.makeText(getContext(), Build.getStringModNotSupported(getContext()), Toast.LENGTH_LONG).show();
        }
    }

    protected boolean isFolder(long id) {
        return !children(guideId, id).isEmpty();
    }

    /**
     * Lists the items of the given guide with the given parent, in ascending rank order.
     */
    static List<GuideMenuItem> children(long guideId, long parentId) {
        return Persistence.GUIDE_SESSION.get(guideId).getGuideMenuItemDao().queryBuilder()
                .where(GuideMenuItemDao.Properties.GuideId.eq(guideId), GuideMenuItemDao.Properties.ParentId.eq(parentId))
                .orderAsc(GuideMenuItemDao.Properties.Rank).list();
    }

    protected String getMenuItemParameter(GuideMenuItem item, String name) {
        // Returns null when the item has no URL or the URL lacks the named query parameter.
        return item.getUrl() != null ? Uri.parse(item.getUrl()).getQueryParameter(name) : null;
    }
}
