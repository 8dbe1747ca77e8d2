package com.sydato.materialscroller;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AlphabetScroller extends AppCompatTextView {

    private RecyclerView recyclerView;
    private SectionIndexer indexer;

    public AlphabetScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        indexer = (SectionIndexer) recyclerView.getAdapter();
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setText(TextUtils.join("\n", indexer.getSections()));
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int section = getLayout().getLineForVertical((int) event.getY());
        if (section < indexer.getSections().length) {
            ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(indexer.getPositionForSection(section), 0);
        }
        return true;
    }
}
