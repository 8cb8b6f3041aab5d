/*
 * Shows one scene entry with title and subtitle, and marks the chosen scene by revealing a side
 * strip and setting the row container's selected state. setData reads the isSelect flag of
 * SceneInfo and sets both views in each branch. As a result, a reused row never keeps the marks of
 * the item it showed before.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.model.data.SceneInfo;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemSceneVh extends RelativeLayout {
   private Context mContext;
   private HashMap viewCache;

   public ItemSceneVh(@NotNull Context context) {
      super(context);
      this.mContext = context;
   }

   public ItemSceneVh(@NotNull Context context, @Nullable AttributeSet attributeSet) {
      super(context, attributeSet);
      this.mContext = context;
   }

   public ItemSceneVh(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
      super(context, attributeSet, i);
      this.mContext = context;
   }

   /**
    * Child lookup is cached by id. Found views are reused, and ids that find nothing are looked up
    * again.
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

   public final void setData(@NotNull SceneInfo sceneInfo) {
      TextView textView = (TextView)this.findView(AppIds.ViewIds.scene_title_tv);
      textView.setText(sceneInfo.getTagName());
      textView = (TextView)this.findView(AppIds.ViewIds.scene_desc_tv);
      textView.setText(sceneInfo.getSubTitle());
      LinearLayout layout;
      boolean selected;
      // When selected, the left strip is visible and the container is selected. Otherwise the
      // strip is GONE, taking no layout space, and the container is not selected.
      if(sceneInfo.isSelect()) {
         layout = (LinearLayout)this.findView(AppIds.ViewIds.item_scene_left_ll);
         layout.setVisibility(View.VISIBLE);
         layout = (LinearLayout)this.findView(AppIds.ViewIds.item_scene_ll);
         selected = true;
      } else {
         layout = (LinearLayout)this.findView(AppIds.ViewIds.item_scene_left_ll);
         layout.setVisibility(View.GONE);
         layout = (LinearLayout)this.findView(AppIds.ViewIds.item_scene_ll);
         selected = false;
      }

      // Applied once after the branch, so the flag drives any drawable on the container that is
      // keyed on the selected state.
      layout.setSelected(selected);
   }
}
