/*
 * Shared base for the story timers, holding the current mode (off by default) and its amount.
 */
package com.jalmerio.qbstory.model.audio;

public class TimerManager {
    public enum Type{
        TIME,   //定时
        NUM,    //定次
        NOME    //关闭
    }
    protected  Type type = Type.NOME;
    protected  int dataTime = 0;//定次或者定时的数据

    public int getDataTime() {
        return dataTime;
    }
}
