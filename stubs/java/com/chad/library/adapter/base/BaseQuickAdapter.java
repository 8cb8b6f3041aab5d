// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which Maven Central does not serve:
// a working RecyclerView adapter over a list of items, with header, footer and empty views and a
// load-more callback when the last item is bound (once per page: new data, a failure or
// openLoadMore allow the next one; loadComplete ends it). Written from this project's callers.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps items in mData and maps adapter positions onto them: one row for a non-empty header
 * LinearLayout, then the items, or a single empty row when an empty view is set and the list is
 * empty, then one footer row. The library also appends a load-more row showing loading, failed and
 * end states. This stub adds no such row, so loadComplete, loadMoreComplete and
 * showLoadMoreFailedView only reset the flags that gate the request made when the last item is
 * bound.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private RecyclerView mRecyclerView;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private View mEmptyView;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnabled;
    private boolean mLoading;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        notifyDataSetChanged();
    }

    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void addData(T data) {
        mData.add(data);
        mLoading = false;
        notifyItemInserted(mData.size() + getHeaderLayoutCount());
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        notifyItemInserted(position + getHeaderLayoutCount());
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        mLoading = false;
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.mLoadMoreListener = listener;
        mLoadMoreEnabled = listener != null;
        mLoading = false;
    }

    public void openLoadMore(int pageSize) {
        mLoadMoreEnabled = true;
        mLoading = false;
    }

    /** No more pages: the listener is not asked again until openLoadMore. */
    public void loadComplete() {
        mLoadMoreEnabled = false;
        mLoading = false;
    }

    /** This page is in: binding the last item may ask for the next one. */
    public void loadMoreComplete() {
        mLoading = false;
    }

    /** The page failed: binding the last item asks for it again. */
    public void showLoadMoreFailedView() {
        mLoading = false;
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newLayout(header.getContext());
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newLayout(footer.getContext());
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (mFooterLayout != null) {
            mFooterLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private boolean showsEmpty() {
        return mEmptyView != null && mData.isEmpty();
    }

    private static LinearLayout newLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public int getItemCount() {
        int body = showsEmpty() ? 1 : mData.size();
        return getHeaderLayoutCount() + body + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        if (showsEmpty()) {
            return index == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        }
        return index < mData.size() ? getDefItemViewType(index) : FOOTER_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
                return createBaseViewHolder(detach(mHeaderLayout));
            case FOOTER_VIEW:
                return createBaseViewHolder(detach(mFooterLayout));
            case EMPTY_VIEW:
                return createBaseViewHolder(detach(mEmptyView));
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW) {
            return;
        }
        int index = position - getHeaderLayoutCount();
        convert(holder, mData.get(index));
        if (mLoadMoreListener != null && mLoadMoreEnabled && !mLoading && index == mData.size() - 1) {
            mLoading = true;
            mLoadMoreListener.onLoadMoreRequested();
        }
    }
}
