/*
 * A grid of ImageItem entries that keeps one list, passes it to its adapter at construction, and
 * measures itself to full content height. setDatas copies entries into that same list instance
 * instead of replacing the field. The maximum item count is stored on the adapter and read back
 * from it.
 */
package com.obdeno.common.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.obdeno.common.gallery.data.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class GridNoScrollView extends GridView {

  protected List<ImageItem> datas = new ArrayList<ImageItem>();
  protected GridNoScrollAdapter gridAdapter;

  public GridNoScrollView(Context context, AttributeSet attr) {
    super(context, attr);
    gridAdapter = new GridNoScrollAdapter(context, datas);
    setAdapter(gridAdapter);
  }

  public GridNoScrollAdapter getGridNoScrollAdapter() {
    return gridAdapter;
  }

  public List<ImageItem> getDatas() {
    return datas;
  }

  public void setDatas(List<ImageItem> datas) {
    // Passing the view's own list from getDatas skips the clear; clearing first would empty the
    // source before addAll copied it.
    if (datas != this.datas) {
      this.datas.clear();
      this.datas.addAll(datas);
    }
    // Setting the same adapter again makes the grid rebuild its views from the updated list.
    setAdapter(gridAdapter);
  }

  public int getListMaxNum() {
    return gridAdapter.getMaxNum();
  }

  public void setListMaxNum(int maxNum) {
    gridAdapter.setMaxNum(maxNum);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // Measure with an unbounded height so every row is shown and the grid never scrolls
    int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, measureSpec);
  }


}
