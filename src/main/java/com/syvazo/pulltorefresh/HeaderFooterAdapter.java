/*
 * Wraps a RecyclerView adapter so that fixed header views come before its items and fixed footer
 * views come after them. Positions are shifted by the header count before they reach the inner
 * adapter. Headers and footers get negative view types that encode their index, and
 * onCreateViewHolder decodes those back into the stored views. Change notifications from the inner
 * adapter are forwarded with the same shift.
 */
package com.syvazo.pulltorefresh;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class HeaderFooterAdapter extends RecyclerView.Adapter {
    /**
     * Shared empty list used in place of null headers or footers, so the counts below never need a
     * null check.
     */
    static final ArrayList<View> emptyViews = new ArrayList<>();
    private RecyclerView.Adapter innerAdapter;
    private ArrayList<View> headers;
    private ArrayList<View> footers;

    /**
     * The header and footer lists are kept by reference, so the adapter reads whatever the owner's
     * lists hold.
     */
    public HeaderFooterAdapter(ArrayList<View> headers, ArrayList<View> footers, RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        if (headers == null) {
            this.headers = emptyViews;
        } else {
            this.headers = headers;
        }
        if (footers == null) {
            this.footers = emptyViews;
        } else {
            this.footers = footers;
        }
        if (innerAdapter != null) {
            // The list observes only this adapter, so the inner adapter's changes are passed on,
            // shifted past the headers.
            innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
                }
            });
        }
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    @Override
    public int getItemCount() {
        if (innerAdapter != null) {
            return getHeaderCount() + getFooterCount() + innerAdapter.getItemCount();
        } else {
            return getHeaderCount() + getFooterCount();
        }
    }

    @Override
    public long getItemId(int position) {
        int numHeaders = getHeaderCount();
        // Headers, footers and a missing inner adapter report NO_ID; inner items keep the inner
        // adapter's id for their shifted position.
        if (innerAdapter == null || position < numHeaders) {
            return RecyclerView.NO_ID;
        }

        final int adjPosition = position - numHeaders;
        int adapterCount = innerAdapter.getItemCount();

        if (adjPosition < adapterCount) {
            return innerAdapter.getItemId(adjPosition);
        }

        return RecyclerView.NO_ID;
    }

    /**
     * Header i has the view type -1 - 2 * i and footer i -2 - 2 * i, so the inner adapter must not
     * use negative view types. Every position past the inner items counts as a footer.
     */
    @Override
    public int getItemViewType(int position) {
        int numHeaders = getHeaderCount();
        if (position < numHeaders) {
            return -1 - 2 * position;
        }

        final int adjPosition = position - numHeaders;

        if (innerAdapter != null && adjPosition < innerAdapter.getItemCount()) {
            return innerAdapter.getItemViewType(adjPosition);
        } else {
            // Example with 2 headers and 3 inner items: positions 0 and 1 give -1 and -3,
            // positions 2 to 4 go to the inner adapter, and positions 5 and 6 are footers 0 and 1
            // with types -2 and -4.
            return -2 - 2 * (innerAdapter != null ? adjPosition - innerAdapter.getItemCount() : adjPosition);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int numHeaders = getHeaderCount();
        // Header and footer views are fixed, so only inner items are bound, at their shifted
        // position.
        if (position < numHeaders) {
            return;
        }

        final int adjPosition = position - numHeaders;

        if (innerAdapter != null && adjPosition < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, adjPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Odd negatives are headers and even negatives are footers; Java's remainder keeps the
        // sign, so -3 % 2 is -1 and -4 % 2 is 0. Type -3 maps to header (-1 + 3) / 2 = 1, and type
        // -4 maps to footer (-2 + 4) / 2 = 1.
        if (i < 0 && i % 2 != 0) {
            // The fixed view takes the parent RecyclerView's layout params before it is wrapped in
            // a holder.
            headers.get((-1 - i) / 2).setLayoutParams(viewGroup.getLayoutParams());
            return new FixedViewHolder(headers.get((-1 - i) / 2));
        } else if (i < 0) {
            footers.get((-2 - i) / 2).setLayoutParams(viewGroup.getLayoutParams());
            return new FixedViewHolder(footers.get((-2 - i) / 2));
        } else {
            return innerAdapter.onCreateViewHolder(viewGroup, i);
        }
    }

    /**
     * Plain holder for header and footer views, which need no binding.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
