package com.obdeno.story.sample;

import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalmerio.story.R;

/**
 * Click listener for the demo list; every handler only shows a toast carrying the item position.
 */
class RefreshDemoActivity$1 extends OnItemClickListener {
    final RefreshDemoActivity activity;

    RefreshDemoActivity$1(RefreshDemoActivity refreshdemoactivity) {
        activity = refreshdemoactivity;
    }

    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        Toast.makeText(activity, Integer.toString(position), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // Only tweetAvatar and tweetName child views show a toast; any other child id is ignored.
        switch (view.getId()) {
            case R.id.tweetAvatar:
                Toast.makeText(activity, (new StringBuilder()).append("The ").append(Integer.toString(position)).append(" tweetAvatar  is clicked").toString(), Toast.LENGTH_SHORT).show();
                return;
            case R.id.tweetName:
                Toast.makeText(activity, (new StringBuilder()).append("The ").append(Integer.toString(position)).append(" tweetName  is clicked").toString(), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    @Override
    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildLongClick(adapter, view, position);
        // The position is appended twice, so position 3 gives "The 3  view itemchild is LongClick
        // 3".
        Toast.makeText(activity, (new StringBuilder()).append("The ").append(Integer.toString(position)).append("  view itemchild is LongClick ").append(Integer.toString(position)).toString(), Toast.LENGTH_SHORT).show();
    }
}
