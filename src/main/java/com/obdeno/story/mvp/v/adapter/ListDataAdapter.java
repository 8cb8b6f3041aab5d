package com.obdeno.story.mvp.v.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdeno.common.net.ApiResponse;
import com.obdeno.story.net.ResponseCallback;
import com.obdeno.story.view.widget.DataListResults;

import java.util.ArrayList;

/**
 * The data source of a DataListLayout: loadData requests a page (the first one on reload) and
 * answers through the callback the layout set; parseResults turns the answer into a page of rows
 * and says whether more pages follow.
 */
public abstract class ListDataAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    protected ResponseCallback<ApiResponse> callback;

    private boolean noMore;

    public ListDataAdapter(int layoutResId) {
        super(layoutResId, new ArrayList<T>());
    }

    public void setCallback(ResponseCallback<ApiResponse> callback) {
        this.callback = callback;
    }

    /** Requests the first page (reload) or the next one; the answer goes to the callback. */
    public abstract void loadData(boolean reload);

    /** The rows of one answer; null when it can't be read. */
    protected abstract DataListResults<T> parseAnswer(ApiResponse response, boolean reload);

    public DataListResults<T> parseResults(ApiResponse response, boolean reload) {
        DataListResults<T> results = parseAnswer(response, reload);
        if (results != null) {
            noMore = results.noMoreItem;
        }
        return results;
    }

    /** Whether the last page said no more pages follow. */
    public boolean hasNoMore() {
        return noMore;
    }
}
