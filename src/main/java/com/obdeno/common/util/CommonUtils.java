/*
 * Static helpers for formatting money amounts, opening a URL through a browser chooser and
 * throttling repeated clicks.
 */
package com.obdeno.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class CommonUtils
{
    private static long     lastClickTime;
    /**
     * Shared by every caller of isClickAllowed in the process, so a click on one view blocks
     * clicks on any other view for one second.
     */
    private static long     minClickInterval = 1000;

    public  static String  formatMoney(float param)
    {
        LogUtil.debug("money=" + param);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Always prints two decimals with half-up rounding, e.g. 3.1 gives "3.10" and 5 gives
        // "5.00".
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        String numStr = decimalFormat.format(param);
        return numStr;
    }

    /**
     * 打开浏览器
     */
    public  static     void openBrowser(Context context,String url)
    {
        Intent intent= new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        //Verify it resolves
        if (intent.resolveActivity(context.getPackageManager()) != null ) {
            ComponentName name = intent.resolveActivity(context.getPackageManager());
            Log.d("zhangsan = ",name.getClassName()+"");
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastUtil.show("链接错误或无浏览器");
        }
    }

    public  static  boolean isClickAllowed()
    {
        long currentTimeStamp = System.currentTimeMillis();
        // A rejected call does not move lastClickTime, so calls at t, t+500 and t+1200 ms return
        // true, false, true.
        if (currentTimeStamp - lastClickTime < minClickInterval)return false;
        lastClickTime = currentTimeStamp;
        return true;
    }
}
