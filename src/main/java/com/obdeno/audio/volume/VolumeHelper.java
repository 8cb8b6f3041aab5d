/*
 * Static helpers that read and set the volume of one Android audio stream through AudioManager.
 * setVolume clamps the requested level into the range from 0 to the stream's maximum before
 * applying it, and getVolume returns the current and maximum levels as a two-element array.
 */
package com.obdeno.audio.volume;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

public class VolumeHelper {
	private static final String TAG = "a";
	
	/**
	 * 设置音量
	 * @param context 上下文
	 * @param vol 音量
	 * @param streamType 设置类型
	 * @param flag 标志位
	 */
	public static void setVolume(Context context, int vol, int streamType, int flag) {
		// Example with a stream maximum of 15: -3 becomes 0 and 20 is capped to 15.
		if (vol < 0) {
			vol = 0;
		}
		AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(streamType);
        
        if (vol >= maxVolume) {
        	am.setStreamVolume(streamType, maxVolume, flag);
        } else {
        	am.setStreamVolume(streamType, vol, flag);	
        }
        
        // The logged value is after the lower clamp only, so a request of 20 still logs 20.
        Log.d(TAG, "max : " + maxVolume + " set current : " + vol);
	}
	
	/**
	 * 获取音量
	 * @param context 上下文
	 * @param streamType 类型
	 * @return 长度为2的数组分别表示:当前音量与全部音量
	 */
	public static int[] getVolume(Context context, int streamType) {
		
		AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(streamType);
        int currentVolume = am.getStreamVolume(streamType);
        Log.d(TAG, "max : " + maxVolume + " get current : " + currentVolume);
        
        // Index 0 is the current level and index 1 the maximum.
        return new int[] { currentVolume, maxVolume };
	}
}
