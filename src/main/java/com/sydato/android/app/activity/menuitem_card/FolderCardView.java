/*
 * Menu card that previews up to three child entries of a stored folder menu item, ordered by rank.
 * setItem binds the inherited state, rebuilds the rows, then sets the view-more label and the
 * selector background. Tapping a row opens it as a folder when isFolder says so, and otherwise
 * follows the entry's URL. Low cards build no rows and leave the icon and whole-card click to the
 * parent class. High cards add each entry's image, and other types show names only.
 */
package com.sydato.android.app.activity.menuitem_card;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.apps.AWSSummit.android.R;
import com.sydato.persistence.GuideBundleFactory;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.guide.GuideMenuItemDao;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class FolderCardView extends MenuItemCardView {
    private TextView viewMore;
    private ViewGroup listContainer;
    private View selectorBackground;
    private LayoutInflater inflater;
    /**
     * View-more taps go to the inherited cardClick; onCardClick below delegates to the parent only
     * for low cards.
     */
    private View.OnClickListener viewMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cardClick();
        }
    };

    public FolderCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);
    }

    private void addItem(final GuideMenuItem item, MenuItemCard card) {
        final View itemView = this.createItemView();

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The folder check runs at tap time, not at bind time, using the entry's id.
                if (isFolder(item.getId())) {
                    navigateToFolder(item.getId());
                } else {
                    navigateToUrl(item.getUrl(), item.getName());
                }
            }
        });

        final TextView nameView = itemView.findViewById(R.id.name);
        final ImageView iconView = itemView.findViewById(com.sydato.android.R.id.imageIcon);

        // A null image name makes setImageIcon hide the icon, so only high cards show images.
        String imageUrl = card.isDisplayTypeHigh() ? item.getImage() : null;
        setName(nameView, item.getName());
        setImageIcon(iconView, imageUrl);

        listContainer.addView(itemView);
    }

    private List<GuideMenuItem> createCardContent(GuideMenuItem item, MenuItemCard card) {
        long parentId = item.getId();

        QueryBuilder<GuideMenuItem> dbQuery = Persistence.GUIDE_SESSION.get(guideId).getGuideMenuItemDao().queryBuilder();

        // Children are entries of this guide whose ParentId is the folder's id. At most three come
        // back, lowest rank value first.
        dbQuery.where(GuideMenuItemDao.Properties.GuideId.eq(guideId), GuideMenuItemDao.Properties.ParentId.eq(parentId));
        dbQuery.orderAsc(GuideMenuItemDao.Properties.Rank);

        int limit = 3;
        dbQuery.limit(limit);

        return dbQuery.list();
    }

    private View createItemView() {
        return inflater.inflate(com.sydato.android.R.layout.item_menuitem_card_basic_list_item, null);
    }

    private void setImageIcon(final ImageView view, final String filename) {
        if (!TextUtils.isEmpty(this.productIdentifier) && !TextUtils.isEmpty(filename)) {
            if (view != null) {
                // Loads the named file from the guide bundle only when both a product identifier
                // and a file name exist. It is scaled to fill with centre cropping, over a
                // transparent placeholder.
                Uri uri = GuideBundleFactory.get(this.productIdentifier, getContext()).getFileUri(filename);

                RequestCreator creator = Picasso.with(getContext().getApplicationContext()).load(uri);
                creator.fit();
                creator.placeholder(com.sydato.android.R.drawable.trans);
                creator.centerCrop();
                creator.into(view);
            }
        }

        if (view != null) {
            // Visibility depends only on the file name, not on whether a load was started.
            final int visibility = TextUtils.isEmpty(filename) ? GONE : VISIBLE;
            view.setVisibility(visibility);
        }
    }

    private void setListItems(MenuItemCard card) {
        // Unlike the custom list card, this leaves listContainer's visibility unchanged, and the
        // early return keeps rows from an earlier bind in place.
        if (card.isDisplayTypeLow()) return;

        GuideMenuItem folderItem = Persistence.MENU_ITEMS_PERSISTENCE.get(guideId).getItem(card.getId());

        // Clears rows from an earlier bind, also when no stored menu item leaves nothing to list.
        listContainer.removeAllViews();
        if (folderItem == null) return;

        List<GuideMenuItem> listItems = createCardContent(folderItem, card);

        for (int i=0;i<listItems.size();i++) {
            GuideMenuItem listItem = listItems.get(i);
            addItem(listItem, card);
        }
    }

    private void setName(final TextView view, final String name) {
        if (view != null) {
            view.setText(name);

            final int visibility = TextUtils.isEmpty(name) ? GONE : VISIBLE;
            view.setVisibility(visibility);
        }
    }

    private void setSelectorBackground(MenuItemCard card) {
        // Shown only on low cards, the one type whose card tap reaches the parent handler.
        selectorBackground.setVisibility(card.isDisplayTypeLow() ? VISIBLE : GONE);
    }

    private void setViewMoreText(MenuItemCard card) {
        String name =  card.getTitle();
        // High cards format VIEW_ALL_CARD_CONTENT with the card title, medium cards show
        // VIEW_MORE, and low cards hide the label.
        String text = card.isDisplayTypeHigh() ? getResources().getString(com.sydato.android.R.string.VIEW_ALL_CARD_CONTENT, name)
                : getResources().getString(com.sydato.android.R.string.VIEW_MORE);


        viewMore.setVisibility(card.isDisplayTypeLow() ? GONE : VISIBLE);
        viewMore.setText(text);
    }

    @Override
    protected void onCardClick() {
        // Other types do nothing here; the view-more label and the rows handle their clicks.
        if (card.isDisplayTypeLow()) {
            super.onCardClick();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        viewMore = findViewById(R.id.viewMore);
        listContainer = findViewById(com.sydato.android.R.id.listContainerView);
        selectorBackground = findViewById(com.sydato.android.R.id.selectorBackground);

        viewMore.setOnClickListener(viewMoreClickListener);
    }

    @Override
    protected void setIcon(MenuItemCard card) {
        if (card.isDisplayTypeLow()) {
            super.setIcon(card);
        }
    }

    @Override
    public void setItem(MenuItemCard card) {
        // A null card is ignored. Otherwise super.setItem runs before the helpers, which read the
        // inherited guideId and card fields.
        if (card != null) {
            super.setItem(card);

            setListItems(card);
            setViewMoreText(card);
            setSelectorBackground(card);
        }
    }
}
