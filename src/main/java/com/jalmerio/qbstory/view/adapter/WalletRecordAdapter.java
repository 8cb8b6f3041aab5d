/*
 * Binds several kinds of wallet history rows into one list: exchange records and their header,
 * withdraw records, invite reward records, invited friends with their three-day progress, an
 * invite summary title, and an empty placeholder. The constructor maps each item type id to a
 * layout. The list library calls convert for each row, and bindItem dispatches on the item's type
 * to a bind method that casts the item to its data class. Money values arrive as strings in
 * hundredths and are divided by 100 before formatting. Callers read the type ids through Companion
 * when they build the data list.
 */
package com.jalmerio.qbstory.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.CommonUtils;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.model.data.InviteFriendInfo;
import com.jalmerio.qbstory.model.data.VhData;
import com.jalmerio.qbstory.model.data.ret.InviteFriendPacketRet;
import com.jalmerio.qbstory.model.data.ret.QbConRecordRet;
import com.jalmerio.qbstory.model.data.ret.WithdrawRecordRet;
import com.jalmerio.story.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Multi-type adapter for exchange, withdraw and invite records.
 */
public final class WalletRecordAdapter extends BaseMultiItemQuickAdapter {
  public static final ItemTypes Companion = new ItemTypes();

  /**
   * Type ids must stay distinct: the constructor registers one layout per id and bindItem picks
   * the binder by equality. Two equal ids would send one kind of row to the wrong layout and the
   * wrong cast.
   */
  private static int qbConDetailType = 769;
  private static int qbConHeaderType = 770;
  private static int inviteDetailType = 771;
  private static int withdrawType = 772;
  private static int inviteFriendType = 773;
  private static int inviteFriendTitleType = 774;
  private static int emptyType = 775;

  public WalletRecordAdapter(@NotNull List data) {
    super(data);
    addItemType(qbConDetailType, R.layout.vh_qb_con_detail);
    addItemType(qbConHeaderType, R.layout.vh_qb_con_header);
    addItemType(inviteDetailType, R.layout.vh_qb_invite_detail);
    addItemType(withdrawType, R.layout.vh_withdraw_cash);
    addItemType(inviteFriendType, R.layout.vh_invite_friend);
    addItemType(inviteFriendTitleType, R.layout.vh_invite_friend_title);
    addItemType(emptyType, R.layout.base_empty);
  }

  /**
   * Read-only access to the type ids for code that builds items for this adapter.
   */
  public static final class ItemTypes {
    private ItemTypes() {
    }

    public final int getQbConDetailType() {
      return qbConDetailType;
    }

    public final int getQbConHeaderType() {
      return qbConHeaderType;
    }

    public final int getInviteDetailType() {
      return inviteDetailType;
    }

    public final int getWithdrawType() {
      return withdrawType;
    }

    public final int getInviteFriendType() {
      return inviteFriendType;
    }

    public final int getInviteFriendTitleType() {
      return inviteFriendTitleType;
    }

    public final int getEmptyType() {
      return emptyType;
    }
  }

  /**
   * An item whose type matches no id binds nothing, leaving the layout as inflated. Each cast
   * assumes the item's class agrees with its type id; otherwise a ClassCastException is thrown.
   */
  protected void bindItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item){
    int itemType = item.getItemType();
    if (itemType == qbConDetailType) {
      this.bindQbConRecord(helper, (QbConRecordRet)item);
    } else if (itemType == qbConHeaderType) {
      helper.setText(R.id.tv_qb_con_num, ((VhData)item).getDesc());
    } else if (itemType == withdrawType) {
      this.bindWithdrawRecord(helper, (WithdrawRecordRet)item);
    } else if (itemType == inviteFriendType) {
      this.bindInviteFriend(helper, (InviteFriendInfo)item);
    } else if (itemType == inviteDetailType) {
      this.bindInvitePacket(helper, (InviteFriendPacketRet)item);
    } else if (itemType == inviteFriendTitleType) {
      VhData data = (VhData)item;
      TextView view = (TextView)helper.getView(R.id.tv_to_withdrawl);
      TextView inviteNumView = (TextView)helper.getView(R.id.tv_invite_num);
      TextView inviteCashView = (TextView)helper.getView(R.id.tv_invite_cash);
      inviteNumView.setText(data.getFriendTotal());
      // The invite money is in hundredths, so "250" is shown as formatMoney(2.5); a non-numeric
      // value throws NumberFormatException.
      inviteCashView.setText(CommonUtils.formatMoney(Float.parseFloat(data.getInvitGetMoney())/ 100F));
      // The withdraw link uses the shared listener instance instead of creating one per bind.
      view.setOnClickListener(WithdrawClickListener.INSTANCE);
    }

  }

  public final void bindInviteFriend(@NotNull BaseViewHolder helper, @NotNull InviteFriendInfo item){
    helper.setText(R.id.tv_name, item.getUserNick());
    String createTime = "";
    // Parsing and then reformatting with the same pattern keeps only the date part, because parse
    // ignores any text after the pattern. An empty or unparsable time leaves the field blank.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    if (StringUtil.isNotEmpty(item.getCreateTime())){
      try{
        Date date = format.parse(item.getCreateTime());
        createTime = format.format(Long.valueOf(date.getTime()));
      } catch(ParseException e){
        e.printStackTrace();
      }
    }

    helper.setText(R.id.tv_create_time, createTime);
    float oneDayMoney = Float.parseFloat(item.getOneDayMoney());
    // Each day's reward is divided by 100 to turn hundredths into the displayed amount.
    float divisor = 100;
    helper.setText(R.id.tv_one_day_money, "￥" + CommonUtils.formatMoney(oneDayMoney / divisor));
    // A positive time count for a day shows the first label in red; zero or less shows the second
    // label in grey. All three days follow the same rule, and a non-numeric count throws
    // NumberFormatException.
    helper.setText(R.id.tv_one_day_time, Integer.parseInt(item.getOneDayTime()) > 0 ? "已完成" : "未完成");
    helper.setTextColor(R.id.tv_one_day_time, Color.parseColor(Integer.parseInt(item.getOneDayTime()) > 0 ? "#FF5343" : "#999999"));
    helper.setText(R.id.tv_two_day_money, "￥" + CommonUtils.formatMoney(Float.parseFloat(item.getTwoDayMoney()) / divisor));
    helper.setText(R.id.tv_two_day_time, Integer.parseInt(item.getTwoDayTime()) > 0 ? "已完成" : "未完成");
    helper.setTextColor(R.id.tv_two_day_time, Color.parseColor(Integer.parseInt(item.getTwoDayTime()) > 0 ? "#FF5343" : "#999999"));
    helper.setText(R.id.tv_three_day_money, "￥" + CommonUtils.formatMoney(Float.parseFloat(item.getThreeDayMoney()) / divisor));
    helper.setText(R.id.tv_three_day_time, Integer.parseInt(item.getThreeDayTime()) > 0 ? "已完成" : "未完成");
    helper.setTextColor(R.id.tv_three_day_time, Color.parseColor(Integer.parseInt(item.getThreeDayTime()) > 0 ? "#FF5343" : "#999999"));
  }

  public final void bindInvitePacket(@NotNull BaseViewHolder helper, @NotNull InviteFriendPacketRet item){
    helper.setText(R.id.tv_type_name, item.getTypeName());
    helper.setText(R.id.tv_money, "+" + CommonUtils.formatMoney(Float.parseFloat(item.getMoney()) / (float)100));
    helper.setText(R.id.tv_record_time, item.getCreateTime());
  }

  public final void bindQbConRecord(@NotNull BaseViewHolder helper, @NotNull QbConRecordRet item){
    ((SimpleDraweeView)helper.getView(R.id.sdv_con_cover)).setImageURI(item.getCover());
    helper.setText(R.id.tv_con_title, item.getProductName());
    helper.setText(R.id.tv_con_time, item.getCreateTime());
    helper.setText(R.id.tv_qb_con_value, item.getProductPrice());
    TextView validityView = (TextView)helper.getView(R.id.tv_validity_time);
    validityView.setText("有效期：" + item.getValidityTime() + "天");
    // Product type "1" has no validity period to show
    validityView.setVisibility("1".equals(item.getProductType()) ? View.GONE : View.VISIBLE);
    String statusText = "";
    String status = item.getStatus();
    // Map the status code to its label
    if (status.hashCode() != 49){
      if (status.hashCode() != 50){
        if (status.hashCode() != 51){
          if (status.hashCode() != 52){
            if (status.hashCode() != 53){
              if (status.hashCode() == 1444 && status.equals("-1")){
                statusText = "兑换失败";
              }
            } else if (status.equals("5")){
              statusText = "兑换成功";
            }
          } else if (status.equals("4")){
            statusText = "待收货";
          }
        } else if (status.equals("3")){
          statusText = "待发货";
        }
      } else if (status.equals("2")){
        statusText = "审核中";
      }
    } else if (status.equals("1")){
      statusText = "未付款";
    }

    helper.setText(R.id.tv_con_status, statusText);
    // Only the failed status "-1" is shown in red; every other status is grey.
    helper.setTextColor(R.id.tv_con_status, Color.parseColor("-1".equals(item.getStatus()) ? "#FF5343" : "#999999"));
  }

  public final void bindWithdrawRecord(@NotNull BaseViewHolder helper, @NotNull WithdrawRecordRet item){
    // Withdrawals show a minus sign and invite rewards a plus sign, both converted from hundredths
    // by dividing by 100. Status 1 is the only withdraw status shown in red.
    helper.setText(R.id.tv_money, "-" + CommonUtils.formatMoney(Float.parseFloat(item.getMoney()) / (float)100));
    helper.setText(R.id.tv_record_time, item.getCreateTime());
    helper.setText(R.id.tv_status_name, item.getStatusName());
    helper.setTextColor(R.id.tv_status_name, Color.parseColor(item.getStatus() == 1 ? "#FF5343" : "#999999"));
  }

  @Override
  public void convert(BaseViewHolder helper, Object item) {
    // Every item in this adapter's data must be a MultiItemEntity.
    bindItem(helper, (MultiItemEntity) item);
  }
}
