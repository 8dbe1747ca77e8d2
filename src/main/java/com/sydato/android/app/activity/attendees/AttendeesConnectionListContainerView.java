/*
 * Wraps the connections RecyclerView together with its alphabet fast scroller and keyline, and
 * forwards result data and search queries to an adapter supplied later. onFinishInflate finds the
 * list and gives it a vertical layout manager. setAdapter must come after that, because it
 * attaches the adapter, its header decoration and the fast scroller to that list. refresh and
 * search do nothing until an adapter has been set.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydato.android.R;
import com.sydato.android.feature.networking.AsyncTaskNetworkingDataFetch;
import com.sydato.android.view.LinearLayoutManagerWithCustomScrollers;
import com.sydato.materialscroller.AlphabetScroller;

public class AttendeesConnectionListContainerView extends RelativeLayout {

    private RecyclerView connectionsListView;
    private AlphabetScroller fastScroller;
    private AttendeesConnectionsAdapter adapter;

    private View keyline;

    public AttendeesConnectionListContainerView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public AttendeesConnectionsAdapter getAdapter() {
        return adapter;
    }

    /**
     * Delegates to RecyclerView, which returns NO_POSITION for a view that is not a bound child of
     * this list.
     */
    public int getChildAdapterPosition(View view) {
        return connectionsListView.getChildAdapterPosition(view);
    }

    public RecyclerView getConnectionsListView() {
        return connectionsListView;
    }

    public View getKeyline() {
        return keyline;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) return;
        connectionsListView = findViewById(R.id.connectionsList);
        fastScroller = findViewById(R.id.fastScroller);
        // A custom LinearLayoutManager subclass, set to vertical before it is attached to the
        // list.
        LinearLayoutManager layoutManager = new LinearLayoutManagerWithCustomScrollers(getContext());
        layoutManager.setOrientation(LinearLayoutManagerWithCustomScrollers.VERTICAL);
        connectionsListView.setLayoutManager(layoutManager);
        keyline = findViewById(com.sydato.apps.AWSSummit.android.R.id.keyline);
    }

    /**
     * A non-null result passes its attendees and connections, with null as the third argument; a
     * null result calls the one-argument setAllItems with null.
     */
    protected void refresh(AsyncTaskNetworkingDataFetch.NetworkingDataFetchResult result) {
        if (adapter != null) {
            if (result != null) {
                adapter.setAllItems(result.getAttendees(), result.getConnections(), null);
            } else {
                adapter.setAllItems(null);
            }
        }
    }

    protected void search(String query) {
        if (adapter != null) {
            adapter.search(query);
        }
    }

    /**
     * Each call adds another header decoration to the list. The list is null in edit mode or
     * before inflation, so this must run after onFinishInflate has found it.
     */
    public void setAdapter(AttendeesConnectionsAdapter adapter) {
        this.adapter = adapter;
        connectionsListView.setAdapter(this.adapter);
        connectionsListView.addItemDecoration(this.adapter.getHeaderDecor());
        fastScroller.setRecyclerView(connectionsListView);
    }

}
