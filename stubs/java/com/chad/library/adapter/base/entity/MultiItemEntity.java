// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which Maven Central does not serve:
// a list item that names its own view type. Written from this project's callers.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
