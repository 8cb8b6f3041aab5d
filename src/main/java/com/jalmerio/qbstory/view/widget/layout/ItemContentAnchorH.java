/*
 * Shows one anchor row with name, work count, avatar and a follow/unfollow button whose text,
 * color and selected state come from the anchor's follow flag. setData stores the AnchorInfo and
 * binds the child views, which are found through a per-instance id cache. The button listener is
 * attached once after inflation and reads the stored AnchorInfo on every click, then calls follow
 * or unfollow, which send the request through the shared RestApi. Both callbacks post a sticky
 * AddAttentionEvent on success and toast the server message on failure. The button itself is not
 * redrawn here.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.AnchorInfo;
import com.jalmerio.qbstory.view.activity.AnchorDetailActivity;

import de.greenrobot.event.EventBus;

import com.jalmerio.qbstory.model.eventbus.AddAttentionEvent;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemContentAnchorH extends LinearLayout {
   /**
    * Set by setData or setAnchorInfo. The follow button reads it at click time, so one of these
    * must run before the button can be clicked.
    */
   @Nullable
   private AnchorInfo anchorInfo;
   /**
    * Maps a view id to its looked-up child view. findView creates it on first use, and it is never
    * cleared.
    */
   private HashMap viewCache;
   /**
    * Context passed to AnchorDetailActivity when the row is clicked. It can be replaced through
    * setMContent$app__defaultRelease.
    */
   @NotNull
   private Context mContext;

   public ItemContentAnchorH(@NotNull Context context) {
      super(context);
      this.mContext = context;
   }

   public ItemContentAnchorH(@NotNull Context context, @Nullable AttributeSet attributeSet) {
      super(context, attributeSet);
      this.mContext = context;
   }

   public ItemContentAnchorH(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
      super(context, attributeSet, i);
      this.mContext = context;
   }

   // Toggles the follow state of the shown anchor.
   private final void initFollowButton() {
      ((TextView)this.findView(AppIds.ViewIds.addAttentionTv)).setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View v) {
            // Read at click time rather than captured, so the latest setData or setAnchorInfo
            // value decides what the click does.
            AnchorInfo info = ItemContentAnchorH.this.getAnchorInfo();
            // A flag of 0 means not followed and sends a follow request. Any other value, such as
            // 1, sends an unfollow request. In both cases the numeric user id is turned into a
            // String for the API.
            if(info.getIsFollow() == 0) {
               ItemContentAnchorH item = ItemContentAnchorH.this;
               AnchorInfo current = ItemContentAnchorH.this.getAnchorInfo();
               item.follow(String.valueOf(current.getUserId()));
            } else {
               ItemContentAnchorH item = ItemContentAnchorH.this;
               AnchorInfo current = ItemContentAnchorH.this.getAnchorInfo();
               item.unfollow(String.valueOf(current.getUserId()));
            }
         }
      });
   }

   /**
    * Returns the child with this id, calling findViewById only on the first request and serving
    * later requests from viewCache. A missing child is stored as null, which reads as a miss, so
    * it is looked up again next time. Entries are never removed, so the cache relies on the
    * children staying the same once found.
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

   public final void follow(@NotNull String aid) {
      // When getApi returns null the request is dropped without a toast or callback.
      RestApi restApi = ApiHelper.getApi();
      if(restApi != null) {
         restApi.addFollow(aid, new ItemContentAnchorH.AddFollowCallback());
      }

   }

   @Nullable
   public final AnchorInfo getAnchorInfo() {
      return this.anchorInfo;
   }

   @NotNull
   public final Context getMContent$app__defaultRelease() {
      return this.mContext;
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      // Runs after the children are inflated, so the button can be found. An instance built in
      // code without inflation never gets this listener.
      this.initFollowButton();
   }

   public final void setAnchorInfo(@Nullable AnchorInfo anchorInfo) {
      this.anchorInfo = anchorInfo;
   }

   public final void setData(@NotNull final AnchorInfo anchorInfo) {
      this.anchorInfo = anchorInfo;
      TextView textView = (TextView)this.findView(AppIds.ViewIds.nameTv);
      textView.setText(anchorInfo.getUserNick());
      textView = (TextView)this.findView(AppIds.ViewIds.numTv);
      // Appends a fixed suffix to the count. For example, a product number of 12 is shown as 12
      // followed by that suffix.
      textView.setText(anchorInfo.getProductNum() + "\u4e2a\u4f5c\u54c1");
      boolean selected;
      TextView followView;
      // Not followed (0) shows the add label in #FFC900 and leaves the button unselected. Followed
      // (any other value) shows the cancel label in #ADADAD and marks it selected, so a drawable
      // keyed on the selected state matches the text.
      if(anchorInfo.getIsFollow() == 0) {
         textView = (TextView)this.findView(AppIds.ViewIds.addAttentionTv);
         textView.setText("+\u5173\u6ce8");
         ((TextView)this.findView(AppIds.ViewIds.addAttentionTv)).setTextColor(Color.parseColor("#FFC900"));
         followView = (TextView)this.findView(AppIds.ViewIds.addAttentionTv);
         selected = false;
      } else {
         textView = (TextView)this.findView(AppIds.ViewIds.addAttentionTv);
         textView.setText("\u53d6\u6d88\u5173\u6ce8");
         ((TextView)this.findView(AppIds.ViewIds.addAttentionTv)).setTextColor(Color.parseColor("#ADADAD"));
         followView = (TextView)this.findView(AppIds.ViewIds.addAttentionTv);
         selected = true;
      }

      followView.setSelected(selected);
      ((SimpleDraweeView)this.findView(AppIds.ViewIds.avatarFPV)).setImageURI(anchorInfo.getAvatarUrl());
      // Replaces any earlier row listener, so a reused row opens the anchor from its latest
      // setData. The user id comes from the parameter captured here, not from the anchorInfo
      // field.
      this.setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View v) {
            AnchorDetailActivity.Companion.start(ItemContentAnchorH.this.getMContent$app__defaultRelease(), anchorInfo.getUserId());
         }
      });
   }

   public final void setMContent$app__defaultRelease(@NotNull Context context) {
      this.mContext = context;
   }

   public final void unfollow(@NotNull String aid) {
      // Behaves like follow: no request is sent and nothing is shown when getApi returns null.
      RestApi restApi = ApiHelper.getApi();
      if(restApi != null) {
         restApi.delFollow(aid, new ItemContentAnchorH.DelFollowCallback());
      }

   }

   // Announces the changed follow state on success, shows the error message otherwise.
   public static final class AddFollowCallback extends ApiCallback {
      /**
       * Package-private, so only code in this package, such as follow, creates it.
       */
      AddFollowCallback() {
      }

      @Override
      public void error(@NotNull String code, @NotNull String msg) {
         super.error(code, msg);
         // Shows the message text from the server. The code value is passed only to the base
         // handler.
         ToastUtil.show(msg);
      }

      public void postAddAttentionEvent(@NotNull Void aVoid) {
         EventBus eventBus = EventBus.getDefault();
         AddAttentionEvent event = new AddAttentionEvent();
         // Posted as sticky, so a subscriber that registers after the request finishes still
         // receives the latest event.
         eventBus.postSticky(event);
      }

      @Override
      public void success(Object result) {
         // The cast to Void succeeds only for a null result, since Void has no instances. The
         // value itself is ignored.
         this.postAddAttentionEvent((Void)result);
      }
   }

   // Announces the changed follow state on success, shows the error message otherwise.
   public static final class DelFollowCallback extends ApiCallback {
      DelFollowCallback() {
      }

      @Override
      public void error(@NotNull String code, @NotNull String msg) {
         super.error(code, msg);
         ToastUtil.show(msg);
      }

      /**
       * Posts the same AddAttentionEvent type as AddFollowCallback, so subscribers get one kind of
       * event for both follow and unfollow and must read the new state elsewhere.
       */
      public void postAddAttentionEvent(@NotNull Void aVoid) {
         EventBus eventBus = EventBus.getDefault();
         AddAttentionEvent event = new AddAttentionEvent();
         eventBus.postSticky(event);
      }

      @Override
      public void success(Object result) {
         // Same cast rule as in AddFollowCallback: only a null result passes the cast to Void.
         this.postAddAttentionEvent((Void)result);
      }
   }
}
