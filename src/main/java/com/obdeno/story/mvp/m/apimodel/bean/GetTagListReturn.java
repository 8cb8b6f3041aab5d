/*
 * Holds a reply whose single field, Data, is a List of LableContentInfo. It has no Total, and Data
 * is null until set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.obdeno.story.mvp.m.apimodel.pojo.LableContentInfo;

import java.util.List;

public class GetTagListReturn extends APIReturn {

  private List<LableContentInfo> Data;

  public List<LableContentInfo> getData() {
    return Data;
  }

  public void setData(List<LableContentInfo> data) {
    Data = data;
  }
}
