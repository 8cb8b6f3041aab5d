/*
 * Draws one day of a sign-in list: the points earned, the day label, and a status icon and
 * highlight that show whether the day is signed. setData first picks the colors and icon from the
 * isSign flag. A VIP rule can then replace the icon, so the order of these two steps decides which
 * icon is shown. Views come from a lazily filled id cache.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.model.data.SignInfo;
import com.jalmerio.story.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemSign extends LinearLayout {
   private Context mContext;
   private HashMap viewCache;

   public ItemSign(@NotNull Context context) {
      super(context);
      this.mContext = context;
   }

   public ItemSign(@NotNull Context context, @Nullable AttributeSet attributeSet) {
      super(context, attributeSet);
      this.mContext = context;
   }

   public ItemSign(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
      super(context, attributeSet, i);
      this.mContext = context;
   }

   /**
    * Returns the cached child for an id. It calls findViewById each time until a non-null view has
    * been stored.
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

   public final void setData(@NotNull SignInfo.BeanInfo beanInfo) {
      TextView textView = (TextView)this.findView(AppIds.ViewIds.baodouNumItemTV);
      // Points get a plus prefix; for example, 5 becomes +5.
      textView.setText("+" + beanInfo.getPoints());
      textView = (TextView)this.findView(AppIds.ViewIds.signStatus);
      textView.setText(beanInfo.getDay());
      ImageView statusView;
      int iconRes;
      // Only a flag of exactly 1 counts as signed, giving a selected container, white points text
      // and the signed icon. Any other value gives an unselected container, #FFB600 points text
      // and the unsigned icon.
      if(beanInfo.getIsSign() == 1) {
         LinearLayout signedLayout = (LinearLayout)this.findView(AppIds.ViewIds.ll_sign);
         signedLayout.setSelected(true);
         ((TextView)this.findView(AppIds.ViewIds.baodouNumItemTV)).setTextColor(Color.parseColor("#FFFFFF"));
         statusView = (ImageView)this.findView(AppIds.ViewIds.iv_item_sign_status);
         iconRes = R.mipmap.icon_sign_p;
      } else {
         LinearLayout unsignedLayout = (LinearLayout)this.findView(AppIds.ViewIds.ll_sign);
         unsignedLayout.setSelected(false);
         ((TextView)this.findView(AppIds.ViewIds.baodouNumItemTV)).setTextColor(Color.parseColor("#FFB600"));
         statusView = (ImageView)this.findView(AppIds.ViewIds.iv_item_sign_status);
         iconRes = R.mipmap.icon_sign_n;
      }

      statusView.setImageResource(iconRes);
      // Runs after the sign icon is set. A day whose label StringUtil treats as non-empty and
      // whose vip value is non-zero therefore shows the VIP icon whether signed or not. Otherwise
      // the sign icon stays.
      if(StringUtil.isNotEmpty(beanInfo.getDay()) && beanInfo.getVip() != 0) {
         ((ImageView)this.findView(AppIds.ViewIds.iv_item_sign_status)).setImageResource(R.mipmap.icon_sign_vip);
      }

   }
}
