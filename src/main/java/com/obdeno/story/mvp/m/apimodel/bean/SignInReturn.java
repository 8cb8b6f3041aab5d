/*
 * Response bean for sign-in with two int counts, Coin and MyCoin. Both are zero until they are
 * set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class SignInReturn extends APIReturn {

  private int Coin;

  private int MyCoin;

  public int getCoin() {
    return Coin;
  }

  public int getMyCoin() {
    return MyCoin;
  }

  public void setCoin(int coin) {
    Coin = coin;
  }

  public void setMyCoin(int myCoin) {
    MyCoin = myCoin;
  }
}
