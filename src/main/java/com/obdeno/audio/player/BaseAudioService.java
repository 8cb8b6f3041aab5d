/*
 * Abstract Android Service that owns a static MediaPlayer and turns start-command intents into
 * playback actions implemented by subclasses. onStartCommand copies the intent extras into a
 * Message, and ControlHandler dispatches on the "opt" code to startAudio, resumeAudio, pauseAudio,
 * playAudio, stopAudio or seekTo2. Player callbacks and a one-second timer write progress and
 * state into playbackState.mAudioInfo and send two broadcasts: a state broadcast with the
 * subclass's action, and a package-local notification broadcast carrying the item, throttled by
 * updateProgress. Subclasses must supply playbackState before playback begins, since the listeners
 * and the timer dereference it directly. The static pending fields let other code ask for a resume
 * once a given story is prepared.
 */
package com.obdeno.audio.player;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import com.obdeno.audio.AudioPlaylistManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <br>功能简述:音频播放服务
 * <br>功能详细描述:音频播放服务
 */
public abstract class BaseAudioService<T extends AudioInfo> extends Service {
	/**
	 * When set, onPrepared calls resumeAudio once the prepared item's storyId equals
	 * pendingStoryId, then clears both; onError clears both too.
	 */
	public static boolean pendingPlay;

	public static int pendingStoryId=-1;
	/**
	 * When true, each playing tick forces the item's buffer value to 100.
	 */
	public static  boolean bufferComplete=false;
	private static final String TAG = "a"; 
	/**
	 * Static, so it outlives one service instance; releasePlayer nulls it in onDestroy so the next
	 * onCreate builds a fresh one.
	 */
	protected static MediaPlayer mediaPlayer;
	protected AudioPlaylistManager<T> playbackState;
	protected boolean preparing = false;
	/**
	 * Ticks since the last notification broadcast; updateProgress resets it to 0 on each send.
	 */
	private int tickCount;
	private Timer progressTimer;
	protected abstract String getBroadcastAction(); 
	private TimerTask progressTask;
	/**
	 * Created together with the player in initPlayer; onStartCommand ignores intents while it is
	 * null.
	 */
	private ControlHandler handler;
	private Intent stateIntent;
	private Intent notifyIntent;
	/***
	 * 初始化播放器
	 */
	private void initPlayer() {
		// Creates the player and handler only when no player exists, so listeners are registered
		// once per player.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();

			// 设置缓冲更新监听器
			mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					if (playbackState.mAudioInfo != null) {
						playbackState.mAudioInfo.setSecondPosithon(percent);
						broadcastState(playbackState.mAudioInfo);
					}
				}
			});

			//设置播放准备监听器
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer player) {
					// Starts audio only when the prepared item and the current item share a
					// storyId; otherwise startAudio loads the current item instead.
					preparing = false;
					if (playbackState.prepAudioInfo != null && playbackState.mAudioInfo != null && playbackState.mAudioInfo.getStoryId() == playbackState.prepAudioInfo.getStoryId()) {
						Log.e(TAG, "setOnPreparedListener=" + playbackState.prepAudioInfo.getTitle() + " mAudioInfo=" + playbackState.mAudioInfo.getTitle());
						player.start();
						//更新自身状态
						playbackState.mAudioInfo.setState(AudioInfo.STATE_PREPARED);
						playbackState.setCurrentAudioInfo(playbackState.mAudioInfo);
						broadcastState(playbackState.mAudioInfo);
						startProgressTimer();
					}else{
						startAudio(playbackState.mAudioInfo);
					}
					
					// Runs after either branch, so a pending resume fires as soon as the matching
					// story is current.
					if(pendingPlay){
						if(playbackState.mAudioInfo!=null && pendingStoryId == playbackState.mAudioInfo.getStoryId()){
							resumeAudio();
							pendingPlay = false;
							pendingStoryId = -1;
						}
					}
				}

			});

			//设置播放错误监听器
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer player, final int what,final int extra) {
					// Recovery runs on a new thread, and the listener returns true at once, so
					// MediaPlayer does not also call the completion listener.
					new Thread(){
						public void run() {
							// Clears pending and preparing and resets the player before retrying,
							// so the retry can set a new data source.
							pendingPlay=false;
							pendingStoryId=-1;
							preparing = false;

							mediaPlayer.reset();
							if (playbackState.mAudioInfo != null) {
								Log.e(TAG,"onError waht = " + what +" extra = " +extra);
								// When what is Integer.MIN_VALUE the state is left as is and
								// nothing is broadcast, but the retry below still runs.
								if (what != Integer.MIN_VALUE) {
									playbackState.mAudioInfo.setState(AudioInfo.STATE_ERROR);
									broadcastState(playbackState.mAudioInfo);
								}
								
								// Retries the same story, version and voice ids with isOpen true.
								playAudio(playbackState.mAudioInfo.getStoryId(), playbackState.mAudioInfo.getVersionId(), playbackState.mAudioInfo.getVoiceId(),true);

							} else {
								handlePlayError(0,0);
							}
						};
					}.start();
					return true;
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer player) {
					// Resets position to 0 and marks stop before broadcasting, so the timer skips
					// later ticks; onPlaybackFinished then lets the subclass act on the finished
					// track.
					Log.e(TAG, "onCompletion= " + (playbackState.mAudioInfo==null?"null":playbackState.mAudioInfo));
					if(playbackState.mAudioInfo!=null){
						playbackState.mAudioInfo.setPosithon(0);
						playbackState.mAudioInfo.setState(AudioInfo.STATE_STOP);
						broadcastState(playbackState.mAudioInfo);
						mediaPlayer.stop();
						onPlaybackFinished();
					}
					System.gc();
				}
			});
			mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
				}
			});
			handler = new ControlHandler();
		}
	}
	/**
	 * Same one-second timer as AudioPlayer, but each unskipped tick also broadcasts state and
	 * calls updateProgress.
	 */
	private void startProgressTimer() {
		cancelProgressTimer();
		progressTimer = new Timer();
		progressTask = new TimerTask() {
			public void run() {
				try {
					if (mediaPlayer != null && playbackState.mAudioInfo != null) {
						if (AudioInfo.STATE_ERROR.equals(playbackState.mAudioInfo.getState()) || AudioInfo.STATE_STOP.equals(playbackState.mAudioInfo.getState())) {
							return;
						}
						if (mediaPlayer.isPlaying() && playbackState.mAudioInfo != null) {
							playbackState.mAudioInfo.setState(AudioInfo.STATE_PLAYING);
							// Duration is filled only while times is 0, so a length already set on
							// the item is kept.
							if (playbackState.mAudioInfo.getTimes() == 0) {
								playbackState.mAudioInfo.setTimes(mediaPlayer.getDuration() / 1000);
							}
							playbackState.mAudioInfo.setPosithon(mediaPlayer.getCurrentPosition() / 1000);
							
							if(bufferComplete&&playbackState.mAudioInfo!=null){
								playbackState.mAudioInfo.setSecondPosithon(100);
							}
						} else if (playbackState.mAudioInfo != null && AudioInfo.STATE_INIT != playbackState.mAudioInfo.getState()) {
							playbackState.mAudioInfo.setState(AudioInfo.STATE_PAUSE);
						}
						if (playbackState.mAudioInfo != null) {
							broadcastState(playbackState.mAudioInfo);
							updateProgress();
						}
					}
				} catch (Exception e) {
					// Catching keeps the Timer thread alive when a tick throws.
					e.printStackTrace();
				}
			}
		};
		progressTimer.schedule(progressTask, 0, 1000);
	}
	
	protected  abstract void stopAudio(int storyId, int versionId, int voiceId) ;
	
	protected  abstract void playAudio(int storyId, int versionId, int voiceId, boolean isOpen);
	/***
	 * 发送播放通知
	 */
	protected void sendPlayNotification(T info,boolean isOpen) {
		// setPackage limits delivery to receivers in this app; the item travels as a Serializable
		// under "audio" with the open flag under "open".
		notifyIntent = new Intent();
		notifyIntent.setAction("com.obdeno.media.AudioService.notif");
		notifyIntent.putExtra("audio", info);
		notifyIntent.putExtra("open", isOpen);
		notifyIntent.setPackage(getPackageName()); //设置可接收广播的目标
		sendBroadcast(notifyIntent);
	}

	protected abstract void pauseAudio();

    protected abstract void onPlaybackFinished();

	protected abstract void startAudio(T info);

	protected abstract void resumeAudio(); 

	protected void broadcastState(T info) {
		// The state broadcast carries the subclass's action alone, with no extras.
		stateIntent = new Intent();
		stateIntent.setAction(getBroadcastAction());
		sendBroadcast(stateIntent);
	}

	protected abstract void handlePlayError(int pid,int resulteCode);

	protected  abstract void seekTo2(int position);

	/***
	 * 关闭进度循环
	 */
	protected void cancelProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
	}

	/**
	 *表示是否在播放中
	 * 
	 */
	public boolean isPlaying() {
		// Reports false while there is no current item, even if the player itself is running.
		return mediaPlayer != null && playbackState.mAudioInfo != null ? mediaPlayer.isPlaying() : false;
	}

	protected void updateProgress(){
		tickCount++;
		if (playbackState.mAudioInfo != null && mediaPlayer != null){
			try {
				// No notification is sent while story, voice and state match the last snapshot and
				// no more than 30 ticks have passed; with one tick per second a steady state is
				// resent about every 31 seconds.
				if (playbackState.lastAudioInfo != null && playbackState.lastAudioInfo.getStoryId() == playbackState.mAudioInfo.getStoryId() && playbackState.lastAudioInfo.getVoiceId() == playbackState.mAudioInfo.getVoiceId()
						&& playbackState.lastAudioInfo.getState()!=null&&playbackState.lastAudioInfo.getState().equals(playbackState.mAudioInfo.getState()) && tickCount <= 30) {
				} else {
					sendPlayNotification(playbackState.mAudioInfo,true);
					// The snapshot copies only storyId and state.
					playbackState.lastAudioInfo = new AudioInfo();
					playbackState.lastAudioInfo.setStoryId(playbackState.mAudioInfo.getStoryId());
					playbackState.lastAudioInfo.setState(playbackState.mAudioInfo.getState());
					tickCount = 0;
					System.gc();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initPlayer();

	}
	
	@Override
	public void onDestroy() {
		Log.d(TAG, "AbsAudioService --销毁了");
		// Releases the player before super.onDestroy so the timer and player stop with the
		// service.
		releasePlayer();

		super.onDestroy(); 

	}

	private void releasePlayer() {
		// Cancels the timer before releasing the player so no tick reaches a released player.
		cancelProgressTimer();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// The handler dispatches on the "opt" extra, not on message.what; an intent without extras
		// yields an empty Bundle, so opt reads 0 and the default case ignores it.
		if(handler!=null&&intent!=null){
			Message message = new Message();
			message.what = flags;
			message.setData(intent.getExtras());
			handler.sendMessage(message);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	

    class ControlHandler extends Handler{
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		
    		// Codes: 1001 start the serialized item, 1002 resume, 1003 pause, 1004 play by ids,
    		// 1005 stop by ids, 1006 seek.
    		switch (msg.getData().getInt("opt")) {
			case 1001: {
				
				T audio1=(T) msg.getData().getSerializable("audio");
				//是否是循环 应该多余
				boolean loop=msg.getData().getBoolean("loop", false);
				startAudio(audio1);
				break;
			}
			case 1002: { 
				resumeAudio(); 
				break;
			}
			case 1003: {
				pauseAudio();
				break;
			}
			case 1004: {
				Log.d(TAG, "id="+msg.getData().getInt("audio_id",0)+"--vid="+msg.getData().getInt("audio_vid",0)+"-voiceid="+msg.getData().getInt("audio_voiceid",0));
				// Missing ids default to 0.
				playAudio(msg.getData().getInt("audio_id",0),msg.getData().getInt("audio_vid",0),msg.getData().getInt("audio_voiceid",0),true);
				break;
			}
			case 1005: {
				stopAudio(msg.getData().getInt("audio_id",0),msg.getData().getInt("audio_vid",0),msg.getData().getInt("audio_voiceid",0));
				break;
			} case 1006: {
				// The position is passed to seekTo2 unchanged, in whatever unit the caller used.
				int  position = msg.getData().getInt("position");
				seekTo2(position);
				
				break;
			}
			
			default:
				break;
			}
    	}
    	
    }
}
