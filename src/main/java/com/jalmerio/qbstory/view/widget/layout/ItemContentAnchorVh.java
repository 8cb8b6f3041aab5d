/*
 * Shows one anchor tile with cover image, nickname and listener-count text, and opens
 * AnchorDetailActivity for that anchor when tapped. setData binds the views through a lazily built
 * id-to-view cache and installs the click listener. That listener gets its context through
 * contextOf.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.model.data.AnchorInfo;
import com.jalmerio.qbstory.view.activity.AnchorDetailActivity;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemContentAnchorVh extends LinearLayout {
   private Context mContext;
   private HashMap viewCache;

   public ItemContentAnchorVh(@NotNull Context context) {
      super(context);
      this.mContext = context;
   }

   public ItemContentAnchorVh(@NotNull Context context, @Nullable AttributeSet attributeSet) {
      super(context, attributeSet);
      this.mContext = context;
   }

   public ItemContentAnchorVh(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
      super(context, attributeSet, i);
      this.mContext = context;
   }

   @NotNull
   public static final Context contextOf(ItemContentAnchorVh item) {
      return item.mContext;
   }

   /**
    * Caches each child by id after its first findViewById. A null result is stored but reads as a
    * miss, so it is retried on the next call.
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

   public final void setData(@NotNull final AnchorInfo bean) {
      ((SimpleDraweeView)this.findView(AppIds.ViewIds.sdvCover)).setImageURI(bean.getAvatarUrl());
      TextView textView = (TextView)this.findView(AppIds.ViewIds.tvName);
      textView.setText(bean.getUserNick());
      textView = (TextView)this.findView(AppIds.ViewIds.listenerNumTxt);
      // The listener-count text arrives from the bean already formatted and is shown as is.
      textView.setText(bean.getListenerNumTxt());
      // Each call replaces the previous listener. The captured bean fixes which user id a reused
      // tile opens.
      this.setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View v) {
            AnchorDetailActivity.Companion.start(ItemContentAnchorVh.contextOf(ItemContentAnchorVh.this), bean.getUserId());
         }
      });
   }
}
