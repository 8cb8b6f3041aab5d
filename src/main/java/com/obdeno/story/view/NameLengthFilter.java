/*
 * Caps text length by a weighted count in which each character matching regEx counts twice and
 * every other character once, rejecting the whole insertion if the result would exceed MAX_EN. On
 * rejection it signals through the Handler (what = 1) or the LengthCallback; each constructor sets
 * only one of them, leaving the other null.
 */
package com.obdeno.story.view;

import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NameLengthFilter implements InputFilter
{
    String regEx="[\\u4e00-\\u9fa5]";
    int MAX_EN;
    Handler handler;
    LengthCallback callback;

    public NameLengthFilter(int MAX_EN,Handler mHandler)
    {
        this.MAX_EN=MAX_EN;
        this.handler=mHandler;
    }

    public NameLengthFilter(int MAX_EN,LengthCallback callback)
    {
        this.MAX_EN=MAX_EN;
        this.callback=callback;
    }

    private int getChineseCount(String str)
    {
        int count=0;
        Pattern p= Pattern.compile(regEx);
        Matcher m=p.matcher(str);
        while(m.find())
        {
            // The pattern has no groups, so groupCount() is 0 and each match adds exactly one.
            for(int i=0;i<=m.groupCount();i++)
            {
                count=count+1;
            }
        }
        return count;
    }

    /**
     * New weight is the dest weight, minus the weight of the replaced range dstart..dend, plus the
     * whole source weight; start and end are ignored. E.g. MAX_EN 5, dest weight 4, inserting one
     * matching character (weight 2) gives 6 > 5, which is rejected.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend)
    {
        //拼接后长度
        if(dest.toString().length()-(dend-dstart)+getChineseCount(dest.toString())-getChineseCount(dest.subSequence(dstart,dend).toString())+(source.toString().length()+getChineseCount(source.toString()))>MAX_EN)
        {
            if(handler!=null)
            {
                Message msg=handler.obtainMessage();
                msg.what=1;
                handler.sendMessage(msg);
            }
            if(callback!=null)
            {
                callback.overlength(true);
            }
            // The whole insertion is dropped rather than trimmed to fit.
            source="";
        }
        return source;
    }
}
