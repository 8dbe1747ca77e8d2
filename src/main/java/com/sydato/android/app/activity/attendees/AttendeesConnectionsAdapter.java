/*
 * Backs an alphabetical attendee list with letter headers and fast-scroll sections. setAllItems
 * merges attendees, connections and invitations into one map keyed by lowercased name plus legacy
 * id. search filters that map by substring into the visible items and records the adapter position
 * where each first letter begins. The section-indexer methods and the header decoration all read
 * this position-to-letter map, so they reflect the data only after a search has run on it.
 */
package com.sydato.android.app.activity.attendees;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import com.sydato.android.R;
import com.sydato.models.AttendeeConnection;
import com.sydato.models.User;
import com.sydato.models.util.UserUtil;
import com.sydato.util.DimensionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AttendeesConnectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    private final View.OnClickListener onItemClickListener;
    /**
     * Keyed by lowercased name, a newline, then the legacy id, so iteration follows name order and
     * entries with the same name and id share a key.
     */
    private final TreeMap<String, User> allItems = new TreeMap<>();
    private final List<User> items = new ArrayList<>();
    /**
     * Maps the adapter position of each section's first item to its header letter; every search
     * rebuilds it.
     */
    private final TreeMap<Integer, String> headers = new TreeMap<>();
    /**
     * Last query in lowercase, reapplied when the data is replaced so the filter stays in effect.
     */
    private String query = "";

    public AttendeesConnectionsAdapter(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Sorted by name; a user's connection or invitation record takes the place of their attendee entry. */
    public void setAllItems(List<User> attendees, List<AttendeeConnection> connections, List<AttendeeConnection> invitations) {
        allItems.clear();
        // Example: an attendee and a connection both named Ann Lee with id 7 share the key "ann
        // lee\n7", and the later put keeps the connection.
        for (List<? extends User> list : new List[]{attendees, connections, invitations}) {
            // A null list is skipped, which is how the single-list overload passes no connections
            // or invitations.
            for (int i = 0; list != null && i < list.size(); i++) {
                allItems.put(name(list.get(i)) + "\n" + list.get(i).getIdLegacy(), list.get(i));
            }
        }
        // Reapplies the current filter and notifies the view.
        search(query);
    }

    public void setAllItems(List<User> users) {
        setAllItems(users, null, null);
    }

    public void search(String query) {
        // Names are lowercased too, so matching ignores case; an empty query matches every user.
        this.query = query.toLowerCase();
        items.clear();
        headers.clear();
        for (User user : allItems.values()) {
            String name = name(user);
            if (name.contains(this.query)) {
                // Names that are empty or start with a non-letter share the "#" header; for "ann
                // lee" the header is "A".
                String letter = name.isEmpty() || !Character.isLetter(name.charAt(0)) ? "#" : name.substring(0, 1).toUpperCase();
                // containsValue keeps one header per letter, even when non-letter names sort both
                // before and after the letters, because all of them share "#".
                if (!headers.containsValue(letter)) {
                    // The key is the position the user is about to take, which is the first
                    // position in its section. Example: matches ann, bea and bob give headers
                    // {0:A, 1:B}.
                    headers.put(items.size(), letter);
                }
                items.add(user);
            }
        }
        notifyDataSetChanged();
    }

    private static String name(User user) {
        // Lowercased so that the same string serves as the sort key and the search text.
        return UserUtil.getName(null, user.getFirstName(), user.getLastName()).toLowerCase();
    }

    public User getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_attendee_item, parent, false);
        // One listener serves every row, and it receives only the row view that was clicked.
        view.setOnClickListener(onItemClickListener);
        // An anonymous subclass is needed because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * The row layout's root must be an AttendeeItemView that contains an OutboundActionView with
     * id outboundAction, because both are cast here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AttendeeItemView) holder.itemView).setItem(items.get(position));
        ((OutboundActionView) holder.itemView.findViewById(R.id.outboundAction)).setView(items.get(position));
    }

    @Override
    public Object[] getSections() {
        // Sections follow ascending positions, which matches the letter order in the list.
        return headers.values().toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // Copies the key set to index it; with headers {0:A, 3:B}, section 1 gives position 3.
        return new ArrayList<>(headers.keySet()).get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Counts the headers at or before the position and subtracts one; with {0:A, 3:B},
        // position 4 gives section 1 and position 0 gives 0, while no headers give -1.
        return headers.headMap(position, true).size() - 1;
    }

    public RecyclerView.ItemDecoration getHeaderDecor() {
        return new RecyclerView.ItemDecoration() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Reserves 32dp above each row that begins a section, leaving room for its letter.
                outRect.top = headers.containsKey(parent.getChildAdapterPosition(view))
                        ? DimensionUtil.dpToPx(parent.getContext(), 32) : 0;
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                // Text size is set in pixels on every draw, from the parent's context.
                paint.setTextSize(DimensionUtil.dpToPx(parent.getContext(), 16));
                for (int i = 0; i < parent.getChildCount(); i++) {
                    // Rows being removed report NO_POSITION, which has no header and is skipped.
                    String letter = headers.get(parent.getChildAdapterPosition(parent.getChildAt(i)));
                    if (letter != null) {
                        // Draws the letter one text size in from the left, with its baseline half
                        // a text size above the row; at 16dp and density 2 that is 32px in and
                        // 16px above.
                        canvas.drawText(letter, paint.getTextSize(), parent.getChildAt(i).getTop() - paint.getTextSize() / 2, paint);
                    }
                }
            }
        };
    }
}
