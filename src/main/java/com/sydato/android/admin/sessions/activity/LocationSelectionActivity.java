/*
 * Lets an admin pick a location and returns it to the caller as an activity result under
 * LOCATION_KEY. The location passed to startForResult is shown above the list as the current
 * selection. The LocationRecyclerView loads the locations and reports loading, emptiness and
 * search-mode changes through listeners, which drive the overlay, the empty state and the headers.
 * A search mode swaps the toolbar for a ComponentSearchView. Choosing or clearing a location
 * arrives as EventBus events, which are received only while the activity is resumed.
 */
package com.sydato.android.admin.sessions.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.ui.ComponentSearchView;
import com.sydato.android.admin.notifications.ui.SearchViewPresenter;
import com.sydato.android.admin.sessions.ui.LocationListItemView;
import com.sydato.android.admin.sessions.ui.LocationRecyclerView;
import com.sydato.android.admin.sessions.util.Location;
import com.sydato.android.admin.sessions.util.LocationSelectedEvent;
import com.sydato.android.admin.sessions.util.SelectedLocationClearedEvent;
import com.sydato.module_common.activity.ObservableActivity;
import com.sydato.ui.component.ComponentEmptyState;
import com.sydato.ui.util.ActionBarUtil;

import de.greenrobot.event.EventBus;

public class LocationSelectionActivity extends ObservableActivity {

    /**
     * Request code given to startActivityForResult so the caller can recognise this screen's
     * result.
     */
    public static final int LOCATION_REQUEST_CODE = 949;
    public static final String LOCATION_KEY = "location";
    /**
     * Queries shorter than this are not searched: the query-length listener clears the search and
     * shows the short-query message instead.
     */
    private static final int SEARCH_MIN_CHARACTERS = 3;
    /**
     * Passed to the search view as its debounce interval in milliseconds.
     */
    private static final int SEARCH_DEBOUNCE_LENGTH = 500;

    private View loadingOverlay;
    private View emptyContainer;
    private ComponentEmptyState emptyView;
    private LocationRecyclerView recyclerView;
    private ComponentSearchView searchView;
    private boolean isInSearchMode = false;
    private Toolbar toolbar;
    private NestedScrollView nestedScrollView;
    private TextView selectedLocationHeader;
    private LocationListItemView selectedLocationView;
    private TextView resultsHeader;

    /**
     * The location that will be returned on back. It is null when none is selected, and it becomes
     * null when the selection is cleared.
     */
    private Location selectedLocation;

    public static void startForResult(@NonNull Activity activity, @Nullable Location location) {
        Intent intent = new Intent(activity, LocationSelectionActivity.class);
        // A null location is allowed and means nothing is selected yet.
        intent.putExtra(LOCATION_KEY, location);
        activity.startActivityForResult(intent, LOCATION_REQUEST_CODE);
    }

    @Override
    public void onBackPressed() {
        // The first back only leaves search mode. Back outside search returns the current
        // selection, possibly null, always with RESULT_OK, so backing out still reports the
        // original or cleared location.
        if (isInSearchMode) {
            isInSearchMode = false;
            refreshSearch();
        } else {
            Intent intent = new Intent();
            intent.putExtra(LOCATION_KEY, selectedLocation);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_selection);
        toolbar = findViewById(com.sydato.apps.AWSSummit.android.R.id.toolbar);
        searchView = findViewById(com.sydato.apps.AWSSummit.android.R.id.searchView);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        recyclerView = findViewById(com.sydato.apps.AWSSummit.android.R.id.recyclerView);
        selectedLocationHeader = findViewById(R.id.selectedLocationHeader);
        loadingOverlay = findViewById(R.id.loadingOverlay);
        emptyContainer = findViewById(R.id.emptyContainer);
        emptyView = findViewById(R.id.emptyView);
        resultsHeader = findViewById(R.id.resultsHeader);
        selectedLocationView = findViewById(R.id.selectedLocationView);

        setSupportActionBar(toolbar);
        // The screen starts outside search mode, with the search view hidden and the plain
        // no-locations text in the empty view.
        searchView.setVisibility(View.GONE);
        searchView.setDebounceMillis(SEARCH_DEBOUNCE_LENGTH);
        searchView.setMinCharacters(SEARCH_MIN_CHARACTERS);
        setEmptyState(EMPTY_STATE.EMPTY);

        // Read before the header setup below, whose visibility depends on it.
        selectedLocation = getIntent().getParcelableExtra(LOCATION_KEY);

        recyclerView.setOnLoadingListener(new LocationRecyclerView.OnLoadingListener() {
            @Override
            public void onLoading(boolean isLoading) {
                // In search mode the full-screen overlay stays hidden, and the search view's
                // active state is switched off once loading ends. Otherwise the overlay fades in
                // or out over 150 ms.
                if (isInSearchMode) {
                    if (!isLoading) {
                        searchView.setIsActive(false);
                    }
                    loadingOverlay.setVisibility(View.GONE);
                }
                else {
                    loadingOverlay.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                    // Cancels any running fade first, so a quick loading on/off cannot leave the
                    // overlay at a stale alpha.
                    loadingOverlay.animate().cancel();
                    loadingOverlay.animate().alpha(isLoading ? 1f : 0f).setDuration(150).start();
                }
            }
        });

        recyclerView.setOnEmptyListener(new LocationRecyclerView.OnEmptyListener() {
            @Override
            public void onEmpty(boolean isEmpty) {
                emptyContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
        });

        recyclerView.setOnSearchModeChangedListener(new LocationRecyclerView.OnSearchModeChangedListener() {
            @Override
            public void onSearchModeChanged(boolean isInSearch) {
                // Both this listener and setEmptyState write the empty view's text, so whichever
                // runs last wins. For example, the query-length listener can replace these texts
                // with the short-query message.
                int emptyTitle = isInSearch ? R.string.NO_LOCATIONS_SEARCH_TITLE : R.string.NO_LOCATIONS_TITLE;
                int emptySubtitle = isInSearch ? R.string.NO_LOCATIONS_SEARCH_SUBTITLE : R.string.NO_LOCATIONS_SUBTITLE;
                emptyView.setTitle(getResources().getString(emptyTitle));
                emptyView.setSubtitle(getResources().getString(emptySubtitle));
                resultsHeader.setText(getResources().getText(isInSearch ? R.string.RESULTS : R.string.ALL));
            }
        });

        // The listeners are attached before this first load so its callbacks reach them.
        recyclerView.refresh();

        // The selected header, the selected item and the results header show only when a location
        // was passed in; otherwise bindObject receives null.
        selectedLocationHeader.setVisibility(null == selectedLocation ? View.GONE : View.VISIBLE);
        selectedLocationView.setVisibility(null == selectedLocation ? View.GONE : View.VISIBLE);
        selectedLocationView.bindObject(selectedLocation);
        selectedLocationView.setIsSelectedItem(selectedLocation != null);
        resultsHeader.setVisibility(null == selectedLocation ? View.GONE : View.VISIBLE);
        resultsHeader.setText(getString(R.string.ALL));

        searchView.addSearchListener(new SearchViewPresenter.SearchListener() {
            @Override
            public void onBack() {
                // Leaving search resets the query to empty so the full list returns, and the view
                // scrolls back to the top.
                isInSearchMode = false;
                refreshSearch();
                onQueryChanged("");
                scrollToTop();
            }

            @Override
            public void onClear() {
                onQueryChanged("");
                scrollToTop();
            }

            @Override
            public void onQueryChanged(String query) {
                recyclerView.onQueryTextChange(query);
                // The header reads Results for any non-empty query, including queries below the
                // minimum length.
                resultsHeader.setText(getString(query.length() > 0 ? R.string.RESULTS : R.string.ALL));
            }

            @Override
            public void onQuerySubmitted(String query) {
                recyclerView.onQueryTextSubmit(query);
            }
        });

        searchView.setQueryLengthListener(new SearchViewPresenter.QueryLengthListener() {
            @Override
            public void onQueryLengthChanged(int queryLength) {
                // With the minimum of 3, a length of 2 shows the short-query message and clears
                // any results. A length of 3 or more sets the no-results text, which is seen only
                // if the search comes back empty.
                setEmptyState(queryLength < SEARCH_MIN_CHARACTERS ? EMPTY_STATE.SEARCH_SHORT_QUERY : EMPTY_STATE.SEARCH_EMPTY);
                if (queryLength < SEARCH_MIN_CHARACTERS) {
                    recyclerView.clearSearch();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.admin_session_locations, menu);
        // The back icon is set here, after onCreate has installed the toolbar as the action bar.
        ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_arrowback_24, R.color.navbar_icon_primary);
        ActionBarUtil.tintIcon(toolbar, R.id.search, R.color.navbar_icon_primary);
        return true;
    }

    private void refreshSearch() {
        searchView.setVisibility(isInSearchMode ? View.VISIBLE : View.GONE);
        toolbar.setVisibility(isInSearchMode ? View.GONE : View.VISIBLE);

        if (!isInSearchMode) {
            setEmptyState(EMPTY_STATE.EMPTY);
        }
    }

    private void scrollToTop() {
        nestedScrollView.smoothScrollTo(0, 0);
    }

    private void setEmptyState(EMPTY_STATE state) {
        String title = "";
        String subtitle = "";

        switch (state) {
            case EMPTY:
                title = getString(R.string.NO_LOCATIONS_TITLE);
                subtitle = getString(R.string.NO_LOCATIONS_SUBTITLE);
                break;
            case SEARCH_EMPTY:
                title = getString(R.string.NO_LOCATIONS_SEARCH_TITLE);
                subtitle = getString(R.string.NO_LOCATIONS_SEARCH_SUBTITLE);
                break;
            case SEARCH_SHORT_QUERY:
                title = getString(R.string.NO_LOCATIONS_SEARCH_SHORT_QUERY_TITLE);
                subtitle = getString(R.string.NO_LOCATIONS_SEARCH_SHORT_QUERY_SUBTITLE);
                break;
        }

        emptyView.setTitle(title);
        emptyView.setSubtitle(subtitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes through onBackPressed, so in search mode it leaves search instead of
            // finishing.
            onBackPressed();
        } else if (item.getItemId() == R.id.search) {
            // Entering search shows the search view, hides the toolbar and focuses the input.
            isInSearchMode = true;
            searchView.focusEditText();
            refreshSearch();
        }
        // super is called for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so events posted while paused are not
        // delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * A LocationSelectedEvent returns its location at once with RESULT_OK and finishes, bypassing
     * onBackPressed and the stored selection.
     */
    public void onEventMainThread(LocationSelectedEvent event) {
        Intent intent = new Intent();
        intent.putExtra(LOCATION_KEY, event.getLocation());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Clears the selection, so a later back returns a null location. The results header is hidden
     * as well, as it is when no location was passed in.
     */
    public void onEventMainThread(SelectedLocationClearedEvent event) {
        selectedLocation = null;
        selectedLocationHeader.setVisibility(View.GONE);
        selectedLocationView.setVisibility(View.GONE);
        resultsHeader.setVisibility(View.GONE);
    }

    /**
     * The three texts that setEmptyState can put in the empty view.
     */
    private enum EMPTY_STATE {
        EMPTY, SEARCH_EMPTY, SEARCH_SHORT_QUERY
    }
}
