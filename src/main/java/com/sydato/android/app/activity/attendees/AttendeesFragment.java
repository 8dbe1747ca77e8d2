package com.sydato.android.app.activity.attendees;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.feature.networking.AsyncTaskNetworkingDataFetch;
import com.sydato.android.feature.user.profile.misc.ConnectionChangedEvent;
import com.sydato.android.messaging.event.AttendeeAlertBannerClicked;
import com.sydato.persistence.util.GlobalsUtil;

import de.greenrobot.event.e_2;

public class AttendeesFragment extends Fragment {

    private AttendeesConnectionListContainerView container;
    private View banner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendees, parent, false);
        container = view.findViewById(R.id.attendeesContainer);
        banner = view.findViewById(R.id.alertBanner);
        container.setAdapter(new AttendeesConnectionsAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View row) {
                PublicProfileActivity.start(getActivity(),
                        container.getAdapter().getItem(container.getChildAdapterPosition(row)));
            }
        }));
        ((EditText) view.findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                container.search(s.toString());
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        e_2.b().d(this);
        fetch(true);
    }

    @Override
    public void onStop() {
        e_2.b().g(this);
        super.onStop();
    }

    private void fetch(boolean forceRefresh) {
        new AsyncTaskNetworkingDataFetch(getActivity(), forceRefresh, GlobalsUtil.GUIDE) {
            @Override
            protected void onPostExecute(NetworkingDataFetchResult result) {
                super.onPostExecute(result);
                container.refresh(result);
                banner.setVisibility(AttendeeAlertBannerView.shouldShowAlertBanner(container.getContext())
                        ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }

    public void onEventMainThread(ConnectionChangedEvent event) {
        fetch(false);
    }

    public void onEventMainThread(AttendeeAlertBannerClicked event) {
        banner.setVisibility(View.GONE);
    }

    public void onEventMainThread(ToggleCheckInBannerEvent event) {
        if (event.isShow()) {
            Toast.makeText(getActivity(), R.string.CHECK_IN_TO_CONNECT, Toast.LENGTH_LONG).show();
        }
    }
}
