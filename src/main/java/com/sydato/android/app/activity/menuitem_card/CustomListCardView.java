/*
 * Menu card that previews points of interest from one category, ordered by rank. The category
 * comes from the stored menu item's "category" parameter. setItem drives everything: it binds the
 * inherited card state, rebuilds the rows, then sets the view-more label and the selector
 * background. The display type picks the layout. Low hides the list and view-more and leaves the
 * icon and whole-card click to the parent class. Medium shows up to three name-only rows, and high
 * shows up to two image rows with a description and a divider between them.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.apps.AWSSummit.android.R;
import com.sydato.persistence.GuideBundleFactory;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.guide.GuidePoi;
import com.sydato.persistence.guide.GuidePoiDao;
import com.sydato.util.DisplayUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CustomListCardView extends MenuItemCardView {
    private TextView viewMore;
    private ViewGroup listContainer;
    private View selectorBackground;
    private LayoutInflater inflater;
    /**
     * Sends view-more taps to the inherited cardClick; onCardClick below delegates to the parent
     * only for low cards.
     */
    private View.OnClickListener viewMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cardClick();
        }
    };

    public CustomListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);
    }

    /**
     * Inflates one row, wires its click to the point's URL and fills it by display type, then
     * appends it to listContainer. In high rows the name moves to the subtext and the name view is
     * hidden.
     */
    private void addItem(final GuidePoi item, final MenuItemCard card) {
        final View itemView = this.createItemView(card);

        final String url = getUrl(item.getId());
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToUrl(url, item.getName());

            }
        });

        final TextView nameView = itemView.findViewById(R.id.name);
        final TextView descriptionView = itemView.findViewById(com.sydato.android.R.id.description);
        final ImageView iconView = itemView.findViewById(com.sydato.android.R.id.imageIcon);
        final TextView subTextView = itemView.findViewById(com.sydato.android.R.id.subtext);
        View dividerView = itemView.findViewById(com.sydato.android.R.id.rowDivider);

        // Passing null or an empty string hides a view, since each helper sets GONE on empty text.
        if (card.isDisplayTypeHigh()) {
            setName(nameView, null);
            setImageIcon(iconView, item.getImageString());
            setDescriptionText(descriptionView, item.getDescription());
            setSubText(subTextView, item.getName());

            // hide divider for the high display type
            if (dividerView != null) dividerView.setVisibility(GONE);

        } else {
            setName(nameView, item.getName());
            setImageIcon(iconView, null);
            setDescriptionText(descriptionView, null);
            setSubText(subTextView, "");
        }

        listContainer.addView(itemView);
    }

    private List<GuidePoi> createCardContent(GuideMenuItem item, MenuItemCard card) {
        String category = getMenuItemParameter(item, "category");

        QueryBuilder<GuidePoi> dbQuery = Persistence.GUIDE_SESSION.get(guideId).getGuidePoiDao().queryBuilder();

        // Matches the whole Categories column exactly against category, and rank gives the preview
        // order.
        dbQuery.where(GuidePoiDao.Properties.Categories.eq(category));
        dbQuery.orderAsc(GuidePoiDao.Properties.Rank);

        // High cards fetch at most two rows and others at most three; fewer come back when the
        // category holds fewer points.
        int limit = card.isDisplayTypeHigh() ? 2 : 3;
        dbQuery.limit(limit);

        return dbQuery.list();
    }

    private View createDivider() {
        ImageView divider = new ImageView(getContext());
        int smallMargin = DisplayUtil.dpToPx(getContext(), 10);
        int largeMargin = DisplayUtil.dpToPx(getContext(), 75);
        // Height comes from the row_divider_height dimension. The line spans to the right edge but
        // starts 75dp in, with 10dp above and below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(com.sydato.android.R.dimen.row_divider_height));
        layoutParams.setMargins(largeMargin, smallMargin, 0, smallMargin);
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundResource(com.sydato.android.R.color.row_keyline);

        return divider;
    }

    /**
     * Medium cards use the basic list row and every other type reaching here gets the custom row.
     * In practice that is high, since low cards build no rows.
     */
    private View createItemView(MenuItemCard card) {
        View result;
        if (card.isDisplayTypeMedium()) {
            result =  inflater.inflate(com.sydato.android.R.layout.item_menuitem_card_basic_list_item, null);
        } else {
            result = inflater.inflate(com.sydato.android.R.layout.item_menuitem_card_custom_list_item, null);
        }

        return result;
    }

    private String getUrl(long id) {
        return "gb://guide/" + this.guideId + "/poi/?id=" + id;
    }

    private void setDescriptionText(final TextView view, final String text) {
        if (!TextUtils.isEmpty(text)) {
            if (view != null) {
                try {
                    // Strips anything between angle brackets, so "<p>Hall A</p> " becomes "Hall
                    // A".
                    view.setText(text.replaceAll("<[^>]+>", "").trim());
                } catch (NullPointerException ignore) {
                    ignore.printStackTrace();
                }
            }
        }


        if (view != null) {
            // Visibility follows the raw text, checked before tags are stripped.
            final int visibility = TextUtils.isEmpty(text) ? GONE : VISIBLE;
            view.setVisibility(visibility);
        }
    }

    private void setImageIcon(final ImageView view, final String filename) {
        // Loading needs both a product identifier and a file name. The file is resolved inside the
        // guide bundle and scaled to fill the view with centre cropping, with a transparent
        // placeholder shown meanwhile.
        if (!TextUtils.isEmpty(this.productIdentifier) && !TextUtils.isEmpty(filename)) {
            if (view != null) {
                Uri uri = GuideBundleFactory.get(this.productIdentifier, getContext()).getFileUri(filename);

                RequestCreator creator = Picasso.with(getContext().getApplicationContext()).load(uri);
                creator.fit();
                creator.placeholder(com.sydato.android.R.drawable.trans);
                creator.centerCrop();
                creator.into(view);
            }
        }

        if (view != null) {
            // Visibility depends only on the file name, so a view with a file name stays visible
            // even when no load was started.
            final int visibility = TextUtils.isEmpty(filename) ? GONE : VISIBLE;
            view.setVisibility(visibility);
        }
    }

    private void setListItems(MenuItemCard card) {
        listContainer.setVisibility(card.isDisplayTypeLow() ? GONE : VISIBLE);

        if (card.isDisplayTypeLow()) return;

        GuideMenuItem customListItem = Persistence.MENU_ITEMS_PERSISTENCE.get(guideId).getItem(card.getId());

        // Clears rows from an earlier bind, also when no stored menu item leaves nothing to list.
        listContainer.removeAllViews();
        if (customListItem == null) return;

        List<GuidePoi> listItems = createCardContent(customListItem, card);

        for (int i=0;i<listItems.size();i++) {
            GuidePoi listItem = listItems.get(i);

            // Adds the divider just before the last row of a high card with several rows, which
            // under the two-row limit puts it between the two. With two items, i = 1 passes all
            // three tests, giving row, divider, row; one item adds no divider.
            if (listItems.size() > 1 && i == listItems.size() - 1 && card.isDisplayTypeHigh()) {
                listContainer.addView(createDivider());
            }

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
        // The selector background appears only on low cards, the one type whose card tap reaches
        // the parent handler.
        selectorBackground.setVisibility(card.isDisplayTypeLow() ? VISIBLE : GONE);
    }

    private void setSubText(final TextView view, final String text) {
        if (view != null && !TextUtils.isEmpty(text)) {
            view.setText(text);
        }

        if (view != null) {
            final int visibility = TextUtils.isEmpty(text) ? GONE : VISIBLE;
            view.setVisibility(visibility);
        }
    }

    private void setViewMoreText(MenuItemCard card) {
        String name =  card.getTitle();
        // High cards get VIEW_ALL_CARD_CONTENT formatted with the card title, and medium cards get
        // the plain VIEW_MORE string.
        String text = card.isDisplayTypeHigh() ? getResources().getString(com.sydato.android.R.string.VIEW_ALL_CARD_CONTENT, name)
                : getResources().getString(com.sydato.android.R.string.VIEW_MORE);


        viewMore.setVisibility(card.isDisplayTypeLow() ? GONE : VISIBLE);
        viewMore.setText(text);
    }

    @Override
    protected void onCardClick() {
        // Only low cards use the parent's click handling. For other types this does nothing, and
        // the view-more label and the rows carry the clicks.
        if (card.isDisplayTypeLow()) {
            super.onCardClick();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups need the inflated children, so they happen here rather than in the
        // constructor; setItem depends on them being set.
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
        // A null card is ignored and leaves the current rows in place. Otherwise super.setItem
        // runs before the helpers, which read the inherited guideId and card fields.
        if (card != null) {
            super.setItem(card);

            setListItems(card);
            setViewMoreText(card);
            setSelectorBackground(card);
        }
    }
}
