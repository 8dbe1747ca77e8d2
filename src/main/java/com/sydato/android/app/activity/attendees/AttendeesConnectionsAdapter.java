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
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Users sorted by name with a letter header over each letter's first row; a search keeps the
 * names that hold the query.
 */
public class AttendeesConnectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    private final View.OnClickListener onItemClickListener;
    private List<User> allItems = new ArrayList<>();
    private final List<User> items = new ArrayList<>();
    private final List<String> sections = new ArrayList<>();
    private final List<Integer> sectionStarts = new ArrayList<>();
    private String query = "";

    public AttendeesConnectionsAdapter(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A user's connection or invitation record takes the place of their attendee entry.
     */
    public void setAllItems(List<User> attendees, List<AttendeeConnection> connections, List<AttendeeConnection> invitations) {
        Map<String, User> users = new LinkedHashMap<>();
        for (List<? extends User> list : new List[]{attendees, connections, invitations}) {
            for (int i = 0; list != null && i < list.size(); i++) {
                users.put(list.get(i).getIdLegacy(), list.get(i));
            }
        }
        setAllItems(new ArrayList<>(users.values()));
    }

    public void setAllItems(List<User> users) {
        allItems = users != null ? users : new ArrayList<User>();
        Collections.sort(allItems, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                return name(a).compareTo(name(b));
            }
        });
        search(query);
    }

    public void search(String query) {
        this.query = query.toLowerCase();
        items.clear();
        sections.clear();
        sectionStarts.clear();
        for (User user : allItems) {
            if (name(user).contains(this.query)) {
                if (!sections.contains(letter(user))) {
                    sections.add(letter(user));
                    sectionStarts.add(items.size());
                }
                items.add(user);
            }
        }
        notifyDataSetChanged();
    }

    private static String name(User user) {
        return UserUtil.getName(null, user.getFirstName(), user.getLastName()).toLowerCase();
    }

    private static String letter(User user) {
        String name = name(user);
        return name.isEmpty() || !Character.isLetter(name.charAt(0)) ? "#" : name.substring(0, 1).toUpperCase();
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
        view.setOnClickListener(onItemClickListener);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AttendeeItemView) holder.itemView).setItem(items.get(position));
        ((OutboundActionView) holder.itemView.findViewById(R.id.outboundAction)).setView(items.get(position));
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        return sectionStarts.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sections.indexOf(letter(items.get(position)));
    }

    public RecyclerView.ItemDecoration getHeaderDecor() {
        return new RecyclerView.ItemDecoration() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = sectionStarts.contains(parent.getChildAdapterPosition(view))
                        ? DimensionUtil.dpToPx(parent.getContext(), 32) : 0;
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                paint.setTextSize(DimensionUtil.dpToPx(parent.getContext(), 16));
                for (int i = 0; i < parent.getChildCount(); i++) {
                    int position = parent.getChildAdapterPosition(parent.getChildAt(i));
                    if (sectionStarts.contains(position)) {
                        canvas.drawText(letter(items.get(position)), paint.getTextSize(),
                                parent.getChildAt(i).getTop() - paint.getTextSize() / 2, paint);
                    }
                }
            }
        };
    }
}
