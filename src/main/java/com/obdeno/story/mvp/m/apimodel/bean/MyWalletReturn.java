/*
 * Response bean for the wallet call, holding a coupon count, payment options, balances and text
 * with links. The static nested PayConfig and TxtLink types fill its two object lists, and every
 * field is read and written through plain getters and setters with no checks.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import java.util.List;

public class MyWalletReturn extends APIReturn {

  private int CouponNum;

  /**
   * When the bare name PayConfig is used as an expression, as in setPayConfig, Java resolves it to
   * this field rather than to the nested class of the same name.
   */
  private List<PayConfig> PayConfig;

  private List<String> PaymentTypes;

  private String QBean;

  /**
   * Held as an int, while QBean is held as a String.
   */
  private int QCoin;

  private String Txt;

  private List<TxtLink> TxtLink;

  public int getCouponNum() {
    return CouponNum;
  }

  public List<PayConfig> getPayConfig() {
    return PayConfig;
  }

  public List<String> getPaymentTypes() {
    return PaymentTypes;
  }

  public String getQBean() {
    return QBean;
  }

  public int getQCoin() {
    return QCoin;
  }

  public String getTxt() {
    return Txt;
  }

  public List<TxtLink> getTxtLink() {
    return TxtLink;
  }

  public void setCouponNum(int couponNum) {
    CouponNum = couponNum;
  }

  public void setPayConfig(List<PayConfig> payConfig) {
    PayConfig = payConfig;
  }

  public void setPaymentTypes(List<String> paymentTypes) {
    PaymentTypes = paymentTypes;
  }

  public void setQBean(String QBean) {
    this.QBean = QBean;
  }

  public void setQCoin(int QCoin) {
    this.QCoin = QCoin;
  }

  public void setTxt(String txt) {
    Txt = txt;
  }

  public void setTxtLink(List<TxtLink> txtLink) {
    TxtLink = txtLink;
  }

  /**
   * One payment option. Because the class is static, it can be created without an enclosing
   * MyWalletReturn. Price and ProductId are text, while Bean is an int.
   */
  public static class PayConfig {

    private int Bean;

    private String Price;

    private String ProductId;

    private String Title;

    public int getBean() {
      return Bean;
    }

    public String getPrice() {
      return Price;
    }

    public String getProductId() {
      return ProductId;
    }

    public String getTitle() {
      return Title;
    }

    public void setBean(int bean) {
      Bean = bean;
    }

    public void setPrice(String price) {
      Price = price;
    }

    public void setProductId(String productId) {
      ProductId = productId;
    }

    public void setTitle(String title) {
      Title = title;
    }
  }

  /**
   * Pairs a display text with a link. Its Txt field is separate from the outer class's Txt field.
   */
  public static class TxtLink {

    private String Link;

    private String Txt;

    public String getLink() {
      return Link;
    }

    public String getTxt() {
      return Txt;
    }

    public void setLink(String link) {
      Link = link;
    }

    public void setTxt(String txt) {
      Txt = txt;
    }
  }
}
