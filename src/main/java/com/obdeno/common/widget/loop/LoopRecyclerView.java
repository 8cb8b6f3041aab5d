package com.obdeno.common.widget.loop;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView whose adapter repeats its items without end: positions run past the item count
 * and the adapter maps them back with position % items.size().
 */
public class LoopRecyclerView extends RecyclerView {

    public LoopRecyclerView(Context context) {
        super(context);
    }

    public LoopRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract static class LoopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        protected List items = new ArrayList();

        public void setData(List data) {
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
            notifyDataSetChanged();
        }

        /** An empty list shows nothing; otherwise the items repeat without end. */
        @Override
        public int getItemCount() {
            return items.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public abstract void bindItem(RecyclerView.ViewHolder holder, int position);
    }
}
