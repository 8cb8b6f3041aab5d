/*
 * Binds a story row, taking the title, introduction and cover image from a Story. The three child
 * views are found once through a lazily built id cache. Nothing here reacts to clicks; setData
 * only writes text and the image URI.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.model.data.Story;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemSceneStoryVh extends LinearLayout {
   private Context mContext;
   private HashMap viewCache;

   public ItemSceneStoryVh(@NotNull Context context) {
      super(context);
      this.mContext = context;
   }

   public ItemSceneStoryVh(@NotNull Context context, @Nullable AttributeSet attributeSet) {
      super(context, attributeSet);
      this.mContext = context;
   }

   public ItemSceneStoryVh(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
      super(context, attributeSet, i);
      this.mContext = context;
   }

   /**
    * Looks up a child once with findViewById and keeps it in viewCache. An id that resolves to
    * null is looked up again on every call.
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

   public final void setData(@NotNull Story story) {
      TextView textView = (TextView)this.findView(AppIds.ViewIds.story_title_tv);
      textView.setText(story.getTitle());
      textView = (TextView)this.findView(AppIds.ViewIds.story_desc_tv);
      textView.setText(story.getIntroduction());
      ((SimpleDraweeView)this.findView(AppIds.ViewIds.story_cover_sdv)).setImageURI(story.getCover());
   }
}
