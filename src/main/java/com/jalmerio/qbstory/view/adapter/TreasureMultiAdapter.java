/*
 * Binds the rows of the prize and treasure-draw screens: won prizes, a contact header, draw goods
 * with countdowns or result states, join records, rule rows and winning-number rows. Each row type
 * is a fixed int id registered with its own layout. convertItem compares an item's type with those
 * ids and sends it to a bind method that casts the item to the matching data class. Countdowns
 * subtract AppConfig.APIConfig.ServerTime from an open-prize time. Some child views only register
 * with the base adapter's item-child click handling, and a daily-draw row opens the detail screen
 * itself. The ids can be read through static getters or the companion.
 */
package com.jalmerio.qbstory.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdeno.common.share.DataStore;
import com.obdeno.common.util.JsonUtil;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.base.model.AppConfig;
import com.jalmerio.qbstory.model.data.LuckInfo;
import com.jalmerio.qbstory.model.data.TreasureGoodInfo;
import com.jalmerio.qbstory.model.data.VhData;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.view.activity.QbTreasureDetailActivity;
import com.jalmerio.qbstory.view.activity.TreasureRuleActivtiy;
import com.jalmerio.qbstory.view.callback.CountDownListener;
import com.jalmerio.qbstory.view.widget.layout.LayoutQbTreasureTime;
import com.jalmerio.story.R;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * des:我的奖品
 */
public final class TreasureMultiAdapter extends BaseMultiItemQuickAdapter {
  
  /**
   * convertItem matches these ids with ==, so every id must stay distinct. The list that feeds
   * this adapter must give items the same values through getItemType.
   */
  private static int myPrizeType = 0x00000401;//奖品展示
  private static int myPrizeHeaderType = 0x00000402;//联系信息
  private static int treasureDayType = 0x00000503;//天天抽奖信息
  private static int treasureType = 0x00000403;//倒计时信息
  private static int treasureHeaderType = 0x00000404;
  private static int treasurePrizeType = 0x00000405;
  private static int treasureHistoryType = 0x00000406;
  
  private static int treasureRuleUserType = 0x00000407;//抽奖规则用户
  private static int treasureRuleType = 0x00000408;//抽奖规则
  private static int treasureJoinRecordType = 0x00000409;
  
  private static int treasureLuckNumType = 0x00000410;//中奖号码
  private static int treasureLuckNumMoreType = 0x00000411;//中奖号码
  private static int treasureLuckNumMorePackUpType = 0x00000413;//查看中奖号码收起
  private static int emptyType = 0x00004012;
  
  /**
   * Reaches the row-type ids through the static getters; it holds no state of its own.
   */
  public static final Companion companion;
  
  static {
    // The static block builds the companion and sets each id again to the same value as its
    // initializer.
    Companion instance = new Companion((DefaultConstructorMarker) null);
    companion = instance;
    myPrizeType = 0x00000401;//奖品展示
    myPrizeHeaderType = 0x00000402;//联系信息
    treasureDayType = 0x00000503;//天天抽奖信息
    treasureType = 0x00000403;//倒计时信息
    treasureHeaderType = 0x00000404;
    treasurePrizeType = 0x00000405;
    treasureHistoryType = 0x00000406;
    treasureRuleUserType = 0x00000407;//抽奖规则用户
    treasureRuleType = 0x00000408;//抽奖规则
    treasureJoinRecordType = 0x00000409;
    
    treasureLuckNumType = 0x00000410;//中奖号码
    treasureLuckNumMoreType = 0x00000411;//中奖号码
    treasureLuckNumMorePackUpType = 0x00000413;//查看中奖号码收起
    emptyType = 0x00004012;
  }
  
  
  /**
   * Registers a layout for every type id. The "more", "pack up" and empty types have no branch in
   * convertItem, so their layouts show as inflated.
   */
  public TreasureMultiAdapter(@NotNull List data) {
    super(data);
    this.addItemType(myPrizeType, R.layout.vh_my_prize);
    this.addItemType(myPrizeHeaderType, R.layout.vh_my_prize_header);
    this.addItemType(treasureType, R.layout.vh_treasure);
    this.addItemType(treasureHeaderType, R.layout.vh_treasure_header);
    this.addItemType(treasurePrizeType, R.layout.vh_treasure_prize);
    this.addItemType(treasureHistoryType, R.layout.vh_treasure_history);
    this.addItemType(treasureRuleUserType, R.layout.vh_treasure_rule_user);
    this.addItemType(treasureRuleType, R.layout.vh_treasure_rule);
    this.addItemType(treasureJoinRecordType, R.layout.vh_treasure_join_record);
    
    this.addItemType(treasureLuckNumType, R.layout.vh_treasure_luck_num);
    this.addItemType(treasureLuckNumMoreType, R.layout.vh_treasure_luck_num_more);
    this.addItemType(treasureLuckNumMorePackUpType, R.layout.vh_treasure_luck_num_more_pack_up);
    this.addItemType(treasureDayType, R.layout.vh_qb_treasure_day);
    this.addItemType(emptyType, R.layout.base_empty);
  }
  
  /**
   * The first matching branch binds the row. An item is cast to the class of its branch, so a
   * wrong pairing of type and class throws ClassCastException, except for the rule row, which
   * checks with instanceof first. A type with no branch is left as inflated.
   */
  protected void convertItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
    Intrinsics.checkParameterIsNotNull(helper, "helper");
    Intrinsics.checkParameterIsNotNull(item, "item");
    int type = item.getItemType();
    if (type == myPrizeType) {
      this.bindLuckUser(helper, (LuckInfo.LuckUserInfo) item);
    } else if (type == myPrizeHeaderType) {
      this.bindContactInfo(helper);
    } else if (type == treasureType) {
      this.bindTreasureState(helper, (TreasureGoodInfo.GoodsInfoBean) item);
    } else if (type == treasureHeaderType) {
      this.bindTreasureHeader(helper, (VhData) item);
    } else if (type == treasurePrizeType) {
      this.bindTreasurePrize(helper, (TreasureGoodInfo.GoodsInfoBean) item);
    } else if (type == treasureHistoryType) {
      this.bindTreasureHistory(helper, (TreasureGoodInfo.JoinRecordInfo) item);
    } else if (type == treasureRuleUserType) {
      this.bindRuleUser(helper, (TreasureRuleActivtiy.TreasureRuleJoinUser) item);
    } else if (type == treasureRuleType) {
      // A rule row whose item is not a VhData keeps the text left on a recycled view.
      if (item instanceof VhData) {
        helper.setText(com.jalmerio.story.R.id.tv_rule, StringUtil
            .formatText(((VhData) item).getDesc()));
      }
    } else if (type == treasureDayType) {
      this.bindTreasureDay(helper, (TreasureGoodInfo.GoodsInfoBean) item);
    } else if (type == treasureLuckNumType) {
      // The winning-number row shows the item's desc text unchanged.
      VhData data = (VhData) item;
      
      TextView tv_treasure_luck_num = (TextView) helper.getView(com.jalmerio.story.R.id.tv_treasure_luck_num);
      
      tv_treasure_luck_num.setText(data.getDesc());
      
    } else if (type == treasureJoinRecordType) {
      this.bindJoinRecord(helper, (TreasureGoodInfo.JoinRecordInfo) item);
    }
    
  }
  
  /**
   * Shows a won prize: a cover image from the item's image URI, then the prize name, creation time
   * and remark.
   */
  public final void bindLuckUser(@NotNull BaseViewHolder helper, @NotNull LuckInfo.LuckUserInfo item) {
    Intrinsics.checkParameterIsNotNull(helper, "helper");
    Intrinsics.checkParameterIsNotNull(item, "item");
    ((SimpleDraweeView) helper.getView(com.jalmerio.story.R.id.sdv_prize_cover)).setImageURI(item.getImg());
    helper.setText(com.jalmerio.story.R.id.tv_prize_title, item.getPrize());
    helper.setText(com.jalmerio.story.R.id.tv_prize_time, item.getCreateTime());
    helper.setText(com.jalmerio.story.R.id.tv_prize_status, item.getRemark());
  }
  
  /**
   * Binds a daily or weekly draw row with a countdown and a tap target that opens the draw detail.
   * The item must carry noInfo; if it is null, Intrinsics.throwNpe throws NullPointerException.
   */
  public final void bindTreasureDay(@NotNull BaseViewHolder helper, @NotNull final TreasureGoodInfo.GoodsInfoBean item) {
    Intrinsics.checkParameterIsNotNull(helper, "helper");
    Intrinsics.checkParameterIsNotNull(item, "item");
    TreasureGoodInfo.NoInfoBean noInfo = item.getNoInfo();
    if (noInfo == null) {
      Intrinsics.throwNpe();
    }
    // The difference is treated as seconds; it is multiplied by 1000 before it reaches the time
    // layout. For example, an open time of 5000 with a server time of 4940 leaves 60, so 60000 is
    // passed.
    long time = noInfo.getNoOpenPrizeTime() - AppConfig.APIConfig.ServerTime;
    
    ((ImageView) helper.getView(com.jalmerio.story.R.id.iv_treasure_time_type)).setImageResource("1".equals(item.getOpenPrizeType()) ? R.mipmap.ic_qb_prize_day : R.mipmap.ic_qb_prize_week);
    ((SimpleDraweeView) helper.getView(com.jalmerio.story.R.id.sdv_treasure_cover)).setImageURI(item.getGoodsImage());
    TextView tv_treasure_title = (TextView) helper.getView(com.jalmerio.story.R.id.tv_treasure_title);
    tv_treasure_title.setText(item.getGoodsName());
    
    TextView tv_treasure_num = (TextView) helper.getView(com.jalmerio.story.R.id.tv_treasure_num);
    // The label reads "参与人数：" followed by the people count, for example "参与人数：12".
    StringBuilder countBuilder = (new StringBuilder()).append("参与人数：");
    TreasureGoodInfo.NoInfoBean countNoInfo = item.getNoInfo();
    if (countNoInfo == null) {
      Intrinsics.throwNpe();
    }
    
    tv_treasure_num.setText(countBuilder.append(countNoInfo.getPeopleCount()).toString());
    final TextView tv_treasure_join_day = (TextView) helper.getView(com.jalmerio.story.R.id.tv_treasure_join_day);
    LayoutQbTreasureTime timeLayout = (LayoutQbTreasureTime) helper.getView(com.jalmerio.story.R.id.mLayoutQbTreasureTime);
    // At zero or below the countdown is set to zero, which stops a reused row's timer, and the label
    // reads ended at once. Otherwise the label is reset for a reused row, and the same text and 0.4
    // alpha are applied when the countdown finishes.
    if (time > 0) {
      tv_treasure_join_day.setText("参与夺宝");
      tv_treasure_join_day.setAlpha((float) 1);
      timeLayout.setData(time * 1000);
      timeLayout.setCountDownTimerListener(new CountDownListener() {
        @Override
        public void onFinish() {
          tv_treasure_join_day.setText("已结束");
          tv_treasure_join_day.setAlpha((float) 0.4);
        }
      });
    } else {
      timeLayout.setData(0);
      tv_treasure_join_day.setText("已结束");
      tv_treasure_join_day.setAlpha((float) 0.4);
    }
    
    LinearLayout ll_treasure_join_day = (LinearLayout) helper.getView(com.jalmerio.story.R.id.ll_treasure_join_day);
    // The listener captures the item, so a tap opens the detail for the goods bound at that
    // moment. It passes the goods id and the period number from noInfo to the detail activity's
    // start method.
    ll_treasure_join_day.setOnClickListener((new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        QbTreasureDetailActivity.Companion launcher = QbTreasureDetailActivity.Companion;
        // The adapter's context is checked for null before it is used to start the activity.
        Context context = TreasureMultiAdapter.this.mContext;
        Intrinsics.checkExpressionValueIsNotNull(context, "mContext");
        String goodsId = item.getGoodsId();
        TreasureGoodInfo.GoodsInfoBean bean = item;
        if (bean == null) {
          Intrinsics.throwNpe();
        }
        
        TreasureGoodInfo.NoInfoBean noInfoBean = bean.getNoInfo();
        if (noInfoBean == null) {
          Intrinsics.throwNpe();
        }
        
        launcher.start(context, goodsId, noInfoBean.getNo());
      }
    }));
  }
  
  /**
   * Shows one join record: the avatar, nickname, join time, and a join count in the form "参与N次".
   */
  public final void bindJoinRecord(@NotNull BaseViewHolder helper, @NotNull TreasureGoodInfo.JoinRecordInfo item) {
    Intrinsics.checkParameterIsNotNull(helper, "helper");
    Intrinsics.checkParameterIsNotNull(item, "item");
    ((SimpleDraweeView) helper.getView(com.jalmerio.story.R.id.sdv_cover)).setImageURI(item.getHeadimgurl());
    TextView textView = (TextView) helper.getView(com.jalmerio.story.R.id.tv_title);
    textView.setText(item.getNickname());
    textView = (TextView) helper.getView(com.jalmerio.story.R.id.tv_time);
    textView.setText(item.getCreateTime());
    
    TextView joinNumView = (TextView) helper.getView(com.jalmerio.story.R.id.tv_join_num);
    
    // The text, the highlight color and the count go through AppUtil.formatStorySearchStr, and the
    // result is read as HTML, so markup in it is rendered rather than shown.
    Spanned spanned = Html.fromHtml(AppUtil.formatStorySearchStr("#ff8900", "参与" + item.getJoinCount() + "次", item.getJoinCount()));
    joinNumView.setText(spanned);
  }
  
  /**
   * Reads a JSON string stored under "ContactInfo", and if it holds a non-empty WeChatId, builds
   * the customer-service line around that id. The copy link is always underlined and reported
   * through item-child clicks.
   */
  public final void bindContactInfo(@NotNull BaseViewHolder helper) {
    Intrinsics.checkParameterIsNotNull(helper, "helper");
    // If JsonUtil returns null, for example when nothing is stored, the layout's own text stays.
    JsonObject jo = JsonUtil.toJsonObject(DataStore.getInstance().getString("ContactInfo"));
    if (jo != null) {
      JsonElement element = jo.get("WeChatId");
      // A stored object without a WeChatId key, or with a null value, keeps the layout text.
      String wcId = (element == null || element.isJsonNull()) ? "" : element.getAsString();
      if (StringUtil.isNotEmpty(wcId)) {
        helper.setText(com.jalmerio.story.R.id.tv_kf, "实物红包奖品添加客服微信" + wcId + "获取");
      }
    }
    
    TextView copyView = (TextView) helper.getView(com.jalmerio.story.R.id.tv_copy);
    // The tap goes to the base adapter's item-child click listener with this row's position; no
    // action is taken here.
    helper.addOnClickListener(com.jalmerio.story.R.id.tv_copy);
    // setFlags replaces the paint's existing flags rather than
    // adding to them.
    copyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
  }
  
  /**
   * The header shows the item's desc in tv_qb_num and an underlined tv_get_qb link, whose tap is
   * sent to the base adapter's item-child click listener.
   */
  public final void bindTreasureHeader(@NotNull BaseViewHolder helper, @NotNull VhData vhData) {
    Intrinsics.checkParameterIsNotNull(helper, "helper");
    Intrinsics.checkParameterIsNotNull(vhData, "vhData");
    helper.setText(com.jalmerio.story.R.id.tv_qb_num, vhData.getDesc());
    
    TextView getQbView = (TextView) helper.getView(com.jalmerio.story.R.id.tv_get_qb);
    helper.addOnClickListener(com.jalmerio.story.R.id.tv_get_qb);
    getQbView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
  }
  
  /**
   * The rule-user row puts the nickname, the micro-date time and the time string into three
   * fields; tv_no receives getTimeStr, not a number field.
   */
  public final void bindRuleUser(@NotNull BaseViewHolder helper, @NotNull TreasureRuleActivtiy.TreasureRuleJoinUser item) {
    Intrinsics.checkParameterIsNotNull(helper, "helper");
    Intrinsics.checkParameterIsNotNull(item, "item");
    TextView textView = (TextView) helper.getView(com.jalmerio.story.R.id.tv_name);
    textView.setText(item.getNickname());
    textView = (TextView) helper.getView(com.jalmerio.story.R.id.tv_time);
    textView.setText(item.getMicroDateTime());
    textView = (TextView) helper.getView(com.jalmerio.story.R.id.tv_no);
    textView.setText(item.getTimeStr());
  }
  
  /**
   * A prize row shows the cover, name, "期号：" with the period number, and the period date. Its
   * action button is reported through item-child clicks.
   */
  public final void bindTreasurePrize(@NotNull BaseViewHolder helper, @NotNull TreasureGoodInfo.GoodsInfoBean item) {
    Intrinsics.checkParameterIsNotNull(helper, "helper");
    Intrinsics.checkParameterIsNotNull(item, "item");
    SimpleDraweeView cover = (SimpleDraweeView) helper.getView(com.jalmerio.story.R.id.sdv_cover);
    cover.setImageURI(item.getGoodsImage());
    helper.setText(com.jalmerio.story.R.id.tv_title, item.getGoodsName());
    helper.setText(com.jalmerio.story.R.id.tv_prize_no, "期号：" + item.getNo());
    helper.setText(com.jalmerio.story.R.id.tv_treasure_time, item.getNoDate());
    helper.addOnClickListener(com.jalmerio.story.R.id.tv_treasure_do);
  }
  
  /**
   * A history row shows the winner's avatar and nickname, the period, the date and the prize code,
   * plus the people count highlighted in red.
   */
  public final void bindTreasureHistory(@NotNull BaseViewHolder helper, @NotNull TreasureGoodInfo.JoinRecordInfo item) {
    Intrinsics.checkParameterIsNotNull(helper, "helper");
    Intrinsics.checkParameterIsNotNull(item, "item");
    SimpleDraweeView cover = (SimpleDraweeView) helper.getView(com.jalmerio.story.R.id.sdv_cover);
    cover.setImageURI(item.getHeadimgurl());
    helper.setText(com.jalmerio.story.R.id.tv_title, item.getNickname());
    helper.setText(com.jalmerio.story.R.id.tv_history_no, "期号：" + item.getNo());
    helper.setText(com.jalmerio.story.R.id.tv_no_time, item.getNoDate());
    helper.setText(com.jalmerio.story.R.id.tv_treasure_num, item.getPrizeCode());
    // The count string is given to highlightText as the part to mark inside "本期参与: N人", and the
    // marked result is then passed through formatText.
    CharSequence joinText = StringUtil.formatText(StringUtil.highlightText("#FFFF5343", "本期参与: " + item.getPeopleCount() + "人", item.getPeopleCount()));
    helper.setText(com.jalmerio.story.R.id.tv_join_num, joinText);
  }
  
  /**
   * Shows a joined goods item, with its button text and state line chosen by getNoState. Its
   * action button is reported through item-child clicks.
   */
  public final void bindTreasureState(@NotNull BaseViewHolder helper, @NotNull TreasureGoodInfo.GoodsInfoBean item) {
    Intrinsics.checkParameterIsNotNull(helper, "helper");
    Intrinsics.checkParameterIsNotNull(item, "item");
    SimpleDraweeView cover = (SimpleDraweeView) helper.getView(com.jalmerio.story.R.id.sdv_cover);
    cover.setImageURI(item.getGoodsImage());
    helper.setText(com.jalmerio.story.R.id.tv_title, item.getGoodsName());
    helper.setText(com.jalmerio.story.R.id.tv_qb_no, "期号：" + item.getNo());
    helper.addOnClickListener(com.jalmerio.story.R.id.tv_treasure_do);
    TextView tv_treasure_state = (TextView) helper.getView(com.jalmerio.story.R.id.tv_treasure_state);
    TextView tv_treasure_do = (TextView) helper.getView(com.jalmerio.story.R.id.tv_treasure_do);
    String color;
    String stateText;
    
    // State 1 is won (red), state 2 is waiting for the draw (red countdown), and state 3 is lost
    // (grey).
    switch (item.getNoState()) {
      case 1:
        Intrinsics.checkExpressionValueIsNotNull(tv_treasure_do, "tv_treasure_do");
        tv_treasure_do.setText("查看奖品");
        Intrinsics.checkExpressionValueIsNotNull(tv_treasure_state, "tv_treasure_state");
        stateText = "已中奖";
        tv_treasure_state.setText(stateText);
        color = "#FFFF5343";
        break;
      case 2:
        Intrinsics.checkExpressionValueIsNotNull(tv_treasure_do, "tv_treasure_do");
        tv_treasure_do.setText("追加");
        // The open time arrives as a string; Long.parseLong throws NumberFormatException on null
        // or non-numeric text.
        long time = Long.parseLong(item.getNoOpenPrizeTime()) - AppConfig.APIConfig.ServerTime;
        // The seconds are turned into milliseconds, and each part takes the remainder under the
        // next larger unit. For 3725 s: 3725000 % 86400000 / 3600000 = 1 hour, 3725000 % 3600000 /
        // 60000 = 2 minutes, 3725000 % 60000 / 1000 = 5 seconds, which reads "1小时2分钟5后开奖". Whole
        // days are dropped, so 90000 s reads "1小时0分钟0".
        long hour = time * 1000 % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
        long minute = time * 1000 % (1000 * 60 * 60) / (1000 * 60);
        long second = time * 1000 % (1000 * 60) / 1000;
        Intrinsics.checkExpressionValueIsNotNull(tv_treasure_state, "tv_treasure_state");
        stateText = hour + "小时" + minute + "分钟" + second + "后开奖";
        tv_treasure_state.setText(stateText);
        color = "#FFFF5343";
        break;
      case 3:
        Intrinsics.checkExpressionValueIsNotNull(tv_treasure_do, "tv_treasure_do");
        tv_treasure_do.setText("再次参与");
        Intrinsics.checkExpressionValueIsNotNull(tv_treasure_state, "tv_treasure_state");
        tv_treasure_state.setText("未中奖");
        color = "#FF999999";
        break;
      // Any other state returns before the color line, leaving both text views and the state color
      // as they were.
      default:
        return;
    }
    
    // Color.parseColor reads the #AARRGGBB strings chosen above; the color is only set for states
    // 1 to 3.
    tv_treasure_state.setTextColor(Color.parseColor(color));
  }
  
  @Override
  public void convert(BaseViewHolder helper, Object o) {
    this.convertItem(helper, (MultiItemEntity) o);
  }
  
  /**
   * Static access to the adapter's protected mContext.
   */
  public static final Context getAdapterContext(TreasureMultiAdapter adapter) {
    return adapter.mContext;
  }
  
  /**
   * Each static getter returns the current value of its type id; the companion's methods call
   * these getters.
   */
  public static final int getMyPrizeHeaderType() {
    return myPrizeHeaderType;
  }
  
  public static final int getMyPrizeType() {
    return myPrizeType;
  }
  
  public static final int getTreasureDayType() {
    return treasureDayType;
  }
  
  public static final int getTreasureType() {
    return treasureType;
  }
  
  public static final int getTreasureHeaderType() {
    return treasureHeaderType;
  }
  
  public static final int getTreasurePrizeType() {
    return treasurePrizeType;
  }
  
  public static final int getTreasureHistoryType() {
    return treasureHistoryType;
  }
  
  public static final int getTreasureRuleUserType() {
    return treasureRuleUserType;
  }
  
  public static final int getTreasureRuleType() {
    return treasureRuleType;
  }
  
  public static final int getTreasureJoinRecordType() {
    return treasureJoinRecordType;
  }
  
  public static final int getTreasureLuckNumType() {
    return treasureLuckNumType;
  }
  
  public static final int getTreasureLuckNumMoreType() {
    return treasureLuckNumMoreType;
  }
  
  public static final int getTreasureLuckNumMorePackUpType() {
    return treasureLuckNumMorePackUpType;
  }
  
  public static final int getEmptyType() {
    return emptyType;
  }
  
  /**
   * Has only delegating getters. The public constructor takes a marker argument it ignores and
   * calls the private one.
   */
  public static final class Companion {
    public final int getMyPrizeType() {
      return TreasureMultiAdapter.getMyPrizeType();
    }
    
    public final int getMyPrizeHeaderType() {
      return TreasureMultiAdapter.getMyPrizeHeaderType();
    }
    
    public final int getTreasureDayType() {
      return TreasureMultiAdapter.getTreasureDayType();
    }
    
    public final int getTreasureType() {
      return TreasureMultiAdapter.getTreasureType();
    }
    
    public final int getTreasureHeaderType() {
      return TreasureMultiAdapter.getTreasureHeaderType();
    }
    
    public final int getTreasurePrizeType() {
      return TreasureMultiAdapter.getTreasurePrizeType();
    }
    
    public final int getTreasureHistoryType() {
      return TreasureMultiAdapter.getTreasureHistoryType();
    }
    
    public final int getTreasureRuleUserType() {
      return TreasureMultiAdapter.getTreasureRuleUserType();
    }
    
    public final int getTreasureRuleType() {
      return TreasureMultiAdapter.getTreasureRuleType();
    }
    
    public final int getTreasureJoinRecordType() {
      return TreasureMultiAdapter.getTreasureJoinRecordType();
    }
    
    public final int getTreasureLuckNumType() {
      return TreasureMultiAdapter.getTreasureLuckNumType();
    }
    
    public final int getTreasureLuckNumMoreType() {
      return TreasureMultiAdapter.getTreasureLuckNumMoreType();
    }
    
    public final int getTreasureLuckNumMorePackUpType() {
      return TreasureMultiAdapter.getTreasureLuckNumMorePackUpType();
    }
    
    public final int getEmptyType() {
      return TreasureMultiAdapter.getEmptyType();
    }
    
    private Companion() {
    }
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
