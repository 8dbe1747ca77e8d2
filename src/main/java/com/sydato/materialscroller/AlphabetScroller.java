package com.sydato.materialscroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A strip of the list's section letters; touching a letter scrolls the list to its first row.
 * The list's adapter is a SectionIndexer.
 */
public class AlphabetScroller extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;

    public AlphabetScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                invalidate();
            }
        });
    }

    private Object[] getSections() {
        return recyclerView == null ? new Object[0] : ((SectionIndexer) recyclerView.getAdapter()).getSections();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Object[] sections = getSections();
        float step = (float) getHeight() / Math.max(sections.length, 1);
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), getWidth() / 2f, step * i + (step + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] sections = getSections();
        if (sections.length == 0 || getHeight() == 0) {
            return false;
        }
        int section = Math.max(0, Math.min(sections.length - 1, (int) (event.getY() * sections.length / getHeight())));
        recyclerView.smoothScrollToPosition(((SectionIndexer) recyclerView.getAdapter()).getPositionForSection(section));
        return true;
    }
}
