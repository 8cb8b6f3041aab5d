/*
 * Shows the result details of one goods id and issue number. It reads both from the launching
 * intent, calls RestApi.pointResult, and on success fills the participation total, the rule text
 * with its sum value, the prize code, and a RecyclerView of participants. The nested launcher
 * writes the intent extras that onCreate reads back, and view lookups go through a small
 * id-to-view cache. A failed call leaves the screen unfilled.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.IntentUtils;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.AppIds;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.base.view.activity.BaseActivity;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.ResultListInfo;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.view.adapter.TreasureMultiAdapter;
import com.jalmerio.story.R;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TreasureRuleActivtiy extends BaseActivity {
   /**
    * Static entry point standing in for a companion object; callers use Companion.start(...) to
    * open the screen.
    */
   public static final TreasureRuleActivtiy.TreasureRuleLauncher Companion = new TreasureRuleActivtiy.TreasureRuleLauncher();
   @NotNull
   private String goodsId = "";
   @NotNull
   private String issueNo = "";
   private HashMap viewCache;

   /**
    * Looks each id up with findViewById once and serves it from viewCache after that. The three
    * rv_treasulr_rule lookups in onCreate therefore search the hierarchy only on the first call. A
    * null result is stored too, but get returns null for it, so that id is searched again next
    * time.
    */
   public View findCachedViewById(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_treasure_rule);
      this.setToolbarTitle("计算详情");
      // The extra keys "goods_id" and "no" must match the ones TreasureRuleLauncher.start writes.
      String goodId = this.getIntent().getStringExtra("goods_id");
      this.goodsId = goodId;
      String issueNo = this.getIntent().getStringExtra("no");
      this.issueNo = issueNo;
      List data = new ArrayList();
      // The adapter starts empty and is filled only by setNewData in the success callback; it is
      // final so the anonymous callback can reach it.
      final TreasureMultiAdapter adapter = new TreasureMultiAdapter(data);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      RecyclerView recyclerView = (RecyclerView)this.findCachedViewById(AppIds.Id.rv_treasulr_rule);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView = (RecyclerView)this.findCachedViewById(AppIds.Id.rv_treasulr_rule);
      recyclerView.setAdapter(adapter);
      recyclerView = (RecyclerView)this.findCachedViewById(AppIds.Id.rv_treasulr_rule);
      // Nested scrolling is turned off for the list.
      recyclerView.setNestedScrollingEnabled(false);
      RestApi api = ApiHelper.getApi();

      api.pointResult(this.goodsId, this.issueNo, new ApiCallback<ResultListInfo<TreasureRuleActivtiy.TreasureRuleJoinUser>>() {
         // The error callback is empty, so on failure the texts keep their layout values and the
         // list stays empty.
         @Override
         public void error(@NotNull String code, @NotNull String error) {
         }

         @Override
         public void success(@NotNull ResultListInfo<TreasureRuleActivtiy.TreasureRuleJoinUser> resultListInfo) {
            TextView totalView = (TextView)TreasureRuleActivtiy.this.findCachedViewById(AppIds.Id.tv_join_total);
            totalView.setText("参与总人次(" + resultListInfo.getTotal() + ")");
            // show at most the last 50 entries
            int shownCount = 50;
            // The count used in the texts is min(total, 50): a total of 37 shows 37, and a total
            // of 120 shows 50.
            if(resultListInfo.getTotal() < 50) {
               shownCount = resultListInfo.getTotal();
            }

            Spanned txt = StringUtil.fromHtml(AppUtil.formatStorySearchStr("#FFFF3E34", "最后" + String.valueOf(shownCount) + "个夺宝时间展示", String.valueOf(shownCount)));
            TextView textView = (TextView)TreasureRuleActivtiy.this.findCachedViewById(AppIds.Id.tv_tv_join_total_mpt);
            textView.setText(txt);
            textView = (TextView)TreasureRuleActivtiy.this.findCachedViewById(AppIds.Id.tv_rule_mpt);
            // The value from getHeZhi is appended after the final equals sign of the rule
            // sentence.
            textView.setText("=夺宝截止后，该场最后" + shownCount + "个夺宝时间求和（每个时间按时、分、秒、毫秒的顺序组合）=" + resultListInfo.getHeZhi());
            textView = (TextView)TreasureRuleActivtiy.this.findCachedViewById(AppIds.Id.tv_treasure_num);
            textView.setText(resultListInfo.getPrizeCode());

            List<MultiItemEntity> users = new ArrayList<>();
            // Every returned user is retagged with the treasure-rule user type and handed to the
            // adapter. The list itself is not cut to shownCount; only the texts use that count.
            for(TreasureRuleActivtiy.TreasureRuleJoinUser user : resultListInfo.getList()) {
               user.set_itemType(TreasureMultiAdapter.getTreasureRuleUserType());
               users.add(user);
            }

            adapter.setNewData(users);
         }
      });
   }

   /**
    * The private constructor means Companion is the only launcher instance.
    */
   public static final class TreasureRuleLauncher {
      private TreasureRuleLauncher() {
      }

      public final void start(@NotNull Context context, @NotNull String goodsId, @NotNull String no) {
         Bundle bundle = new Bundle();
         bundle.putString("goods_id", goodsId);
         bundle.putString("no", no);
         IntentUtils.startActivity(context, TreasureRuleActivtiy.class, false, bundle);
      }
   }

   /**
    * A participant row. getItemType reports _itemType, which the multi-type adapter reads; the
    * constructor presets it, and the success callback sets it again before display.
    */
   public final class TreasureRuleJoinUser extends APIReturn implements MultiItemEntity {
      @NotNull
      private String MicroDateTime = "";
      @NotNull
      private String TimeStr = "";
      @NotNull
      private String Nickname = "";
      private int _itemType;

      public TreasureRuleJoinUser() {
         this._itemType = TreasureMultiAdapter.getTreasureRuleUserType();
      }

      @Override
      public int getItemType() {
         return this._itemType;
      }

      @NotNull
      public final String getMicroDateTime() {
         return this.MicroDateTime;
      }

      @NotNull
      public final String getNickname() {
         return this.Nickname;
      }

      @NotNull
      public final String getTimeStr() {
         return this.TimeStr;
      }

      public final int get_itemType() {
         return this._itemType;
      }

      public final void setMicroDateTime(@NotNull String microDateTime) {
         this.MicroDateTime = microDateTime;
      }

      public final void setNickname(@NotNull String nickname) {
         this.Nickname = nickname;
      }

      public final void setTimeStr(@NotNull String timeStr) {
         this.TimeStr = timeStr;
      }

      public final void set_itemType(int itemType) {
         this._itemType = itemType;
      }
   }
}
