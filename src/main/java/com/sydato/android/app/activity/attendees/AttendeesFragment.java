/*
 * Shows the current guide's attendees in a searchable list, and shows or hides an alert banner
 * above it. onCreateView wires the list, its row clicks and the search box. Each onStart registers
 * with the default EventBus and starts a fetch, and onStop unregisters, so the bus events below
 * reach the fragment only while it is started. Each fetch result refreshes the list and decides
 * whether the banner shows. A ConnectionChangedEvent, which OutboundActionView posts after a
 * connect or cancel succeeds, starts a new fetch.
 */
package com.sydato.android.app.activity.attendees;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.feature.networking.AsyncTaskNetworkingDataFetch;
import com.sydato.android.feature.user.profile.misc.ConnectionChangedEvent;
import com.sydato.android.messaging.event.AttendeeAlertBannerClicked;
import com.sydato.persistence.util.GlobalsUtil;

import de.greenrobot.event.EventBus;

public class AttendeesFragment extends Fragment {

    private AttendeesConnectionListContainerView container;
    private View banner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Attaches with false because the framework adds the returned view to the parent itself.
        View view = inflater.inflate(R.layout.fragment_attendees, parent, false);
        container = view.findViewById(R.id.attendeesContainer);
        banner = view.findViewById(R.id.alertBanner);
        // A row click asks the list for the row's adapter position, looks up that attendee in the
        // adapter and opens their public profile.
        container.setAdapter(new AttendeesConnectionsAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View row) {
                PublicProfileActivity.start(getActivity(),
                        container.getAdapter().getItem(container.getChildAdapterPosition(row)));
            }
        }));
        ((SearchView) view.findViewById(R.id.search)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to SearchView's default handling. Filtering is
                // already done on every change below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filters on each keystroke, so the list follows the query as it is typed.
                container.search(query);
                return true;
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers before fetching, so a connection change posted while the fetch runs still
        // triggers a refetch.
        EventBus.getDefault().register(this);
        fetch();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Takes the current guide from GlobalsUtil.GUIDE. The overridden onPostExecute runs on the
     * main thread, so it can touch the views directly.
     */
    private void fetch() {
        new AsyncTaskNetworkingDataFetch(getActivity(), true, GlobalsUtil.GUIDE) {
            @Override
            protected void onPostExecute(NetworkingDataFetchResult result) {
                super.onPostExecute(result);
                container.refresh(result);
                // The banner's visibility is decided again after every fetch, so a banner hidden
                // by a click can reappear on the next refresh.
                banner.setVisibility(AttendeeAlertBannerView.shouldShowAlertBanner(container.getContext())
                        ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }

    public void onEventMainThread(ConnectionChangedEvent event) {
        fetch();
    }

    /**
     * Hides the banner only for the life of this view. The next fetch may show it again.
     */
    public void onEventMainThread(AttendeeAlertBannerClicked event) {
        banner.setVisibility(View.GONE);
    }

    public void onEventMainThread(ToggleCheckInBannerEvent event) {
        // Only a true flag shows the toast. A false flag does nothing, and no toast is cancelled.
        if (event.isShow()) {
            Toast.makeText(getActivity(), R.string.CHECK_IN_TO_CONNECT, Toast.LENGTH_LONG).show();
        }
    }
}
