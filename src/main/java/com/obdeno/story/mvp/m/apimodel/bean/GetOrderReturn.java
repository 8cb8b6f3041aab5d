/*
 * Holds a reply with an ArrayList of TradingRecord rows, an int Total, a Txt string, an int QCoin
 * and one Exchange object. TradingRecord and Exchange are inner, non-static classes, so each
 * instance is tied to an enclosing GetOrderReturn and must be created through one, as the
 * tradingRecord field initializer does.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import java.util.ArrayList;

public class GetOrderReturn extends APIReturn {

  /**
   * Created eagerly with each GetOrderReturn, so getTradingRecord returns a non-null record unless
   * setTradingRecord replaces it with null; this single record is separate from the entries in
   * List.
   */
  public TradingRecord tradingRecord = new TradingRecord();

  /**
   * Declared as ArrayList rather than List, so setList accepts only an ArrayList.
   */
  private ArrayList<TradingRecord> List;
  private int Total;
  private String Txt;
  private int QCoin;

  private Exchange Exchange;

  public ArrayList<TradingRecord> getList() {
    return List;
  }

  public int getTotal() {
    return Total;
  }

  public String getTxt() {
    return Txt;
  }

  public int getQCoin() {
    return QCoin;
  }

  /**
   * The fully qualified return type names the same nested Exchange class as the field's type.
   */
  public com.obdeno.story.mvp.m.apimodel.bean.GetOrderReturn.Exchange getExchange() {
    return Exchange;
  }

  public void setList(ArrayList<TradingRecord> list) {
    List = list;
  }

  public void setTotal(int total) {
    Total = total;
  }

  public void setTxt(String txt) {
    Txt = txt;
  }

  public void setQCoin(int QCoin) {
    this.QCoin = QCoin;
  }

  public void setExchange(com.obdeno.story.mvp.m.apimodel.bean.GetOrderReturn.Exchange exchange) {
    Exchange = exchange;
  }

  public TradingRecord getTradingRecord() {
    return tradingRecord;
  }

  public void setTradingRecord(TradingRecord tradingRecord) {
    this.tradingRecord = tradingRecord;
  }

  public class TradingRecord {

    private int OrderId;
    /**
     * RealPrice and Price are both Strings; nothing here compares or converts them.
     */
    private String RealPrice;
    private String Price;
    private int Type;
    private int GoodsId;
    private String Title;
    private String CreateTime;

    public int getOrderId() {
      return OrderId;
    }

    public String getRealPrice() {
      return RealPrice;
    }

    public String getPrice() {
      return Price;
    }

    public int getType() {
      return Type;
    }

    public int getGoodsId() {
      return GoodsId;
    }

    public String getTitle() {
      return Title;
    }

    public String getCreateTime() {
      return CreateTime;
    }

    public void setOrderId(int orderId) {
      OrderId = orderId;
    }

    public void setRealPrice(String realPrice) {
      RealPrice = realPrice;
    }

    public void setPrice(String price) {
      Price = price;
    }

    public void setType(int type) {
      Type = type;
    }

    public void setGoodsId(int goodsId) {
      GoodsId = goodsId;
    }

    public void setTitle(String title) {
      Title = title;
    }

    public void setCreateTime(String createTime) {
      CreateTime = createTime;
    }
  }

  public class Exchange {
    private String Link;
    /**
     * Open is an int, not a boolean, and its values are not checked here.
     */
    private int Open;
    private String Txt;

    public String getLink() {
      return Link;
    }

    public int getOpen() {
      return Open;
    }

    public String getTxt() {
      return Txt;
    }

    public void setLink(String link) {
      Link = link;
    }

    public void setOpen(int open) {
      Open = open;
    }

    public void setTxt(String txt) {
      Txt = txt;
    }
  }
}
