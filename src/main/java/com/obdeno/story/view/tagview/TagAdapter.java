/*
 * Holds a list of tags for a tag widget and builds one TextView-based view per item. Items may be
 * plain strings or StoryHistoryData search entries, and the first history entry is drawn in the
 * selected style. Each mutator changes the backing list and calls notifyDataSetChanged so the
 * widget redraws. Each tag view forwards clicks, with its position, to the registered
 * OnTagClickListener.
 */
package com.obdeno.story.view.tagview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdeno.common.util.LogUtil;
import com.obdeno.story.mvp.m.apimodel.bean.StoryHistoryData;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter<T> extends BaseAdapter {
  private final Context mContext;
  private final List<T> mDataList;
  /**
   * Package-visible and may be null; clicks are dropped until setOnTagClickListener sets it.
   */
  OnTagClickListener mOnTagClickListener;

  public TagAdapter( Context context ) {
    mContext = context;
    mDataList = new ArrayList<>();
  }

  public void addTag( T tag ) {
    mDataList.add(tag);
    notifyDataSetChanged();
  }

  public void addTagFirstPosition( T tag ) {
    mDataList.add(0, tag);
    notifyDataSetChanged();
  }

  /**
   * Clearing and then calling onlyAddAll gives a single notifyDataSetChanged for the whole
   * replacement.
   */
  public void clearAndAddAll( List<T> tagList ) {
    mDataList.clear();
    onlyAddAll(tagList);
  }

  /**
   * List.remove(Object) removes only the first element equal to tag; a tag that is not present
   * leaves the list unchanged.
   */
  public void delTag( T tag ) {
    mDataList.remove(tag);
    notifyDataSetChanged();
  }

  @Override public int getCount() {
    return mDataList.size();
  }

  @Override public Object getItem( int i ) {
    return mDataList.get(i);
  }

  @Override public long getItemId( int i ) {
    return i;
  }

  /**
   * Inflates a new view on every call and does not reuse the passed view, so colours set for one
   * position never carry over to another.
   */
  @Override public View getView( final int i , View view , ViewGroup viewGroup ) {
    final View tagView =
      LayoutInflater.from(mContext).inflate(R.layout.qbb_tag_view, null);
    final TextView tagTv = (TextView)tagView.findViewById(R.id.qbbTagTv);
    T model = mDataList.get(i);
    LogUtil.debug(
      i + "-i=" + model);
    // Items of any other type get no text set.
    if (model instanceof String) {
      tagTv.setText((String)model);
    } else if (model instanceof StoryHistoryData) {
      tagTv.setText(""+((StoryHistoryData)model).getSearchContent());
      // The first history entry is shown as selected
      if(0 == i){
        tagTv.setTextColor(Color.parseColor("#FF8F00"));
        tagTv.setBackgroundResource(R.drawable.bg_tag_rec_selected);
      }else{
        tagTv.setTextColor(Color.parseColor("#333333"));
        tagTv.setBackgroundResource(R.drawable.bg_tag_rec);
      }
    }
    tagView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick( View view ) {
        // i is captured as final, so the click reports the position this view was built for.
        if (mOnTagClickListener != null) {
          mOnTagClickListener.onItemClick(tagView, i);
        }
      }
    });
    return tagView;
  }

  public void onlyAddAll( List<T> tagList ) {
    mDataList.addAll(tagList);
    notifyDataSetChanged();
  }

  public void setOnTagClickListener( OnTagClickListener onTagClickListener ) {
    mOnTagClickListener = onTagClickListener;
  }
}
