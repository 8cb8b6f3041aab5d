/*
 * Shows one priced option with title, duration text and sale price, and marks the chosen option
 * through the selected state of its container. setData binds a VipReturn.FeeSetListBean through a
 * lazily built id cache. Every constructor stores the context and calls init before any data is
 * set.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.model.data.ret.VipReturn;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutAlbumFeeSetItem extends RelativeLayout {
   @NotNull
   public Context mContext;
   private HashMap viewCache;

   public LayoutAlbumFeeSetItem(@NotNull Context context) {
      super(context);
      this.mContext = context;
      this.init();
   }

   public LayoutAlbumFeeSetItem(@NotNull Context context, @Nullable AttributeSet attributeSet) {
      super(context, attributeSet);
      this.mContext = context;
      this.init();
   }

   public LayoutAlbumFeeSetItem(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
      super(context, attributeSet, i);
      this.mContext = context;
      this.init();
   }

   private final void init() {
   }

   /**
    * Caches children by id after the first findViewById. A null result does not count as a hit, so
    * that id is looked up again.
    */
   public View findView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @NotNull
   public final Context getMContext() {
      return this.mContext;
   }

   public final void setData(@NotNull VipReturn.FeeSetListBean bean) {
      TextView textView = (TextView)this.findView(AppIds.ViewIds.tv_name);
      textView.setText(bean.getVipTitle());
      textView = (TextView)this.findView(AppIds.ViewIds.tv_duration);
      textView.setText(bean.getVipDesc());
      textView = (TextView)this.findView(AppIds.ViewIds.tv_display_price);
      // The price gets a fixed prefix and a space. For example, a sale price of 30 is shown as
      // that prefix, a space and 30.
      textView.setText("\u00a5 " + bean.getSalePrice());
      textView = (TextView)this.findView(AppIds.ViewIds.tv_display_price);
      // Fetches the price view's paint after the text is set and turns on anti-aliased drawing for
      // it.
      TextPaint paint = textView.getPaint();
      paint.setAntiAlias(true);
      LinearLayout container = (LinearLayout)this.findView(AppIds.ViewIds.ll_feeset_container);
      // The selected state follows isSelect, so a state-keyed background can draw the chosen
      // option differently.
      container.setSelected(bean.getIsSelect());
   }

   public final void setMContext(@NotNull Context context) {
      this.mContext = context;
   }
}
