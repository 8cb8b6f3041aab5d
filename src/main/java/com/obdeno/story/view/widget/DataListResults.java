/*
 * Outcome of one page load, as parsed by ListDataAdapter and consumed by DataListLayout.
 */
package com.obdeno.story.view.widget;

import com.obdeno.common.util.BaseModel;

import java.util.Collection;

public class DataListResults<E> implements BaseModel {
  public int count;
  public String errorMsg;
  public boolean noMoreItem;
  public int statusCode;
  public Collection<E> values;
}
