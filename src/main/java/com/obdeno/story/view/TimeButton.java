/*
 * Provides a Button that disables itself and counts down in whole seconds, showing the seconds
 * left followed by a suffix, then re-enables itself with a completion label. The setters return
 * the button so they can be chained before startTime, which reads the length and suffix when the
 * countdown is built. Detaching the view cancels the running countdown.
 */
package com.obdeno.story.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

public class TimeButton extends Button {
  private long lenght = 60 * 1000;// 倒计时长度,默认60s
  private String textbefore = "获取验证码";
  String textafter = "秒";
  String textComplete = "重新获取";
  private CountDownTimer timer;

  public TimeButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  public TimeButton(Context context) {
    super(context);
  }

  public void onCreate() {
    this.startTime();
  }
  
  /**
   * 设置倒计时长度
   */
  public TimeButton setLenght(long lenght){
    // Takes effect only on the next startTime, because the running CountDownTimer keeps the length
    // it was created with.
    this.lenght = lenght;
    return this;
  }
  
  /**
   * 设置倒计时时间后面的文字
   */
  public TimeButton setTextAfter(String text){
    this.textafter = text;
    return this;
  }

  /**
   * 设置初始文字
   */
  public TimeButton setTextBefore(String text){
    this.textbefore = text;
    this.setText(this.textbefore);
    return this;
  }

  
  /**
   * 开始倒计时
   */
  public void startTime(){
    // 设置不可点击
    this.setEnabled(false);
    timer = new CountDownTimer(lenght, 1000) {// lenght表示总的时长，以ms为单位，1000代表间隔，即每隔一s系统会自动调用一次onTick方法
      @Override
      public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59400 ms left shows as 59 followed by textafter.
        TimeButton.this.setText(millisUntilFinished / 1000 + textafter);
      }

      @Override
      public void onFinish() {
        TimeButton.this.setEnabled(true);
        TimeButton.this.setText(textComplete);  // 恢复按钮的文字
      }
    };
    timer.start();  //启动定时器
  }

  @Override
  protected void onDetachedFromWindow() {
    // Stops further ticks so they no longer change the text of a button that has left the window.
    if (timer != null) {
      timer.cancel();
    }
    super.onDetachedFromWindow();
  }
}
