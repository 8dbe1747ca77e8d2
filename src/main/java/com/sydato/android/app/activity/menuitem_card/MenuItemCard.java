package com.sydato.android.app.activity.menuitem_card;

import android.net.Uri;

import com.sydato.persistence.guide.GuideMenuItem;

/**
 * A menu item shown as a card. Its display type is the "display" parameter of the item's URL
 * (high, medium or low); low when it has none.
 */
public class MenuItemCard {

    private final GuideMenuItem item;
    private final String displayType;

    public MenuItemCard(GuideMenuItem item) {
        this.item = item;
        // Example: a URL ending in "?display=medium" gives medium. No URL, or no display
        // parameter, gives low. Any other value matches none of the three checks.
        String display = item.getUrl() != null ? Uri.parse(item.getUrl()).getQueryParameter("display") : null;
        this.displayType = display != null ? display : "low";
    }

    public long getId() {
        return item.getId();
    }

    public long getGuideId() {
        return item.getGuideId();
    }

    public String getTitle() {
        return item.getName();
    }

    public String getImage() {
        return item.getImage();
    }

    public String getUrl() {
        return item.getUrl();
    }

    public boolean isDisplayTypeHigh() {
        return "high".equals(displayType);
    }

    public boolean isDisplayTypeMedium() {
        return "medium".equals(displayType);
    }

    public boolean isDisplayTypeLow() {
        return "low".equals(displayType);
    }
}
