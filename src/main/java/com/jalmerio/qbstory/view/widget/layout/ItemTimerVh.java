/*
 * Shows one timer option by name and marks the chosen one. The container's pressed state and the
 * colors of the name and minute texts follow the item's isSelected flag. setData sets all three in
 * both branches, so a reused row drops the look of its previous item. Child views come from an id
 * cache filled on first lookup.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.model.audio.TimerItem;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemTimerVh extends LinearLayout {
   private Context mContext;
   private HashMap viewCache;

   public ItemTimerVh(@NotNull Context context) {
      super(context);
      this.mContext = context;
   }

   public ItemTimerVh(@NotNull Context context, @Nullable AttributeSet attributeSet) {
      super(context, attributeSet);
      this.mContext = context;
   }

   public ItemTimerVh(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
      super(context, attributeSet, i);
      this.mContext = context;
   }

   /**
    * Child views are found once by id and then reused. An id with no match is looked up again on
    * each call.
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

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
   }

   public final void setData(@NotNull TimerItem timerItem) {
      ((TextView)this.findView(AppIds.ViewIds.tv_time_name)).setText(timerItem.getName());
      TextView minuteView;
      String color;
      // When selected, the container is pressed and both texts use #FFB600. Otherwise the
      // container is not pressed and both texts use #666666. The minute text's color is chosen in
      // the branch and applied once afterwards.
      if(timerItem.isSelected()) {
         LinearLayout selectedLayout = (LinearLayout)this.findView(AppIds.ViewIds.ll_item_timer);
         selectedLayout.setPressed(true);
         ((TextView)this.findView(AppIds.ViewIds.tv_time_name)).setTextColor(Color.parseColor("#FFB600"));
         minuteView = (TextView)this.findView(AppIds.ViewIds.tv_time_mpt);
         color = "#FFB600";
      } else {
         LinearLayout normalLayout = (LinearLayout)this.findView(AppIds.ViewIds.ll_item_timer);
         normalLayout.setPressed(false);
         ((TextView)this.findView(AppIds.ViewIds.tv_time_name)).setTextColor(Color.parseColor("#666666"));
         minuteView = (TextView)this.findView(AppIds.ViewIds.tv_time_mpt);
         color = "#666666";
      }

      minuteView.setTextColor(Color.parseColor(color));
   }
}
