/*
 * Plays one AudioInfo at a time through a single MediaPlayer and reports progress to a
 * PlaybackListener. play checks the item and hands it to startPlayback, which either resets the
 * player and prepares the new source asynchronously or restarts the one already loaded; the
 * prepared listener then starts audio and a one-second timer that copies state, duration and
 * position into the current item and posts it to the listener on the main thread. stop, pause,
 * resume and seekTo each run on a fresh thread, so the caller, the timer thread, those threads and
 * the player callbacks all read and write mediaPlayer, currentInfo and preparing. After release
 * the player is null and the playback methods do nothing.
 */
package com.obdeno.audio.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.obdeno.audio.volume.VolumeHelper;

import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer<T extends AudioInfo> {
	/**
	 * Created only in initPlayer, which only the constructors call, so once release nulls it the
	 * instance cannot play again.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * The item loaded into mediaPlayer; the timer and the listeners mutate this object rather than
	 * a copy.
	 */
	private T currentInfo;
	/**
	 * startPlayback sets this to the same object as currentInfo; onPrepared compares their
	 * storyIds to choose between starting and replaying.
	 */
	private T requestedInfo;
	private Context context;
	private boolean preparing = false;
	private PlaybackListener listener;
	private AudioPlayer self = this;
	private Timer progressTimer;
	private TimerTask progressTask;
	/**
	 * Stays 0 until setStreamType is called; it is applied to the player on the next new source
	 * and used for volume calls.
	 */
	private int streamType;
	
	public AudioPlayer() {
		initPlayer();
	}

	public AudioPlayer(Context context) {
		this.context = context;
		initPlayer();
	}
	
	/**
	 * Posting to the main looper makes the listener run on the UI thread even when called from the
	 * timer thread; the same info object is posted, so the listener sees the values at run time,
	 * not at post time.
	 */
	private void notifyListener(final T info) {
		if (listener != null)
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onAudioUpdate(info);
				}
			});
	}
	
	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		cancelProgressTimer();
	}

	/**
	 * Cancels any earlier timer first so only one ticks; the first tick runs at once, then one
	 * every 1000 ms.
	 */
	private void startProgressTimer() {
		cancelProgressTimer();
		progressTimer = new Timer();
		progressTask = new TimerTask() {
			public void run() {
				try {
					if (mediaPlayer != null && currentInfo != null) {
						// After completion or an error the player is no longer playing, so without
						// this return the next tick would overwrite stop or error with pause.
						if (AudioInfo.STATE_ERROR.equals(currentInfo.getState()) || AudioInfo.STATE_STOP.equals(currentInfo.getState())) {
							return;
						}
						if (mediaPlayer.isPlaying()) {
							currentInfo.setState(AudioInfo.STATE_PLAYING);
						} else {
							currentInfo.setState(AudioInfo.STATE_PAUSE);
						}
						
						// Duration and position are in milliseconds, so a player at 61500 of
						// 185400 ms gives position 61 and times 185.
						currentInfo.setTimes(mediaPlayer.getDuration() / 1000);
						currentInfo.setPosithon(mediaPlayer.getCurrentPosition() / 1000);
						notifyListener(currentInfo);
					}
				} catch (Exception e) {
					// An uncaught exception would end the Timer thread, so catching here keeps
					// later ticks running.
					e.printStackTrace();
				}
			}
		};
		progressTimer.schedule(progressTask, 0, 1000);
	}
	
	/**
	 * Registers the listeners once, at creation; the buffering and seek listeners are empty.
	 */
	private void initPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
					
				}
			});
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					// If the prepared item matches the requested storyId, start audio, report
					// prepared and begin ticking; the first tick then turns prepared into playing.
					preparing = false;
					if (currentInfo.getStoryId() == requestedInfo.getStoryId()) {
						mediaPlayer.start();
						if (currentInfo != null) {
							currentInfo.setState(AudioInfo.STATE_PREPARED);
							notifyListener(currentInfo);
							startProgressTimer();
						}
					} else {
						// Otherwise load currentInfo again, with looping on.
						play(currentInfo, true);
					}
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer player, int i, int i1) {
					preparing = false;
					if (currentInfo != null) {
						currentInfo.setState(AudioInfo.STATE_ERROR);
						notifyListener(currentInfo);
					}
					// reset returns the player to the idle state, so the next startPlayback can
					// set a new data source. Returning true keeps MediaPlayer from also calling the
					// completion listener, which would overwrite the error with stop.
					mediaPlayer.setLooping(false);
					mediaPlayer.reset();
					return true;
				}
			});
			
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					// Marks stop so the timer stops updating and the next startPlayback treats the
					// item as new and prepares it from scratch.
					if (currentInfo != null) {
						currentInfo.setState(AudioInfo.STATE_STOP);
						notifyListener(currentInfo);
					}
				}
			});
			
			mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				
				@Override
				public void onSeekComplete(MediaPlayer mediaPlayer) {
					
				}
			});
			
		}
	}
	
	public void release() {
		releaseMediaPlayer();
	}
	
	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}
	
	/**
	 * Uses the stream chosen with setStreamType, not the player's own setting.
	 */
	public void setVolume(Context context, int volume) {
		VolumeHelper.setVolume(context, volume, streamType, AudioManager.FLAG_PLAY_SOUND);
	}
	
	public void play(T tt, boolean looping) {
		// A null item, a null or empty path or a released player makes this call return without
		// any change or callback.
		if (tt != null && tt.getPath() != null && !"".equals(tt.getPath()) && mediaPlayer != null) {
			startPlayback(tt, looping);
		}
	}
	
	public interface PlaybackListener<T extends AudioInfo> {
		void onAudioUpdate(T info);
	}

	public void setListener(PlaybackListener<T> listener) {
		this.listener = listener;
	}
	
	public int[] getVolume(Context context) {
		return VolumeHelper.getVolume(context, streamType);
	}
	
	/***
	 * 关闭进度循环
	 */
	protected void cancelProgressTimer() {
		// Nulls both fields, so a repeated call or one before any timer is harmless.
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
	 * position is in seconds and is turned into milliseconds, e.g. 90 becomes 90000.
	 */
	public void seekTo(final int position){
		new Thread(){
			@Override
			public void run() {
				if (mediaPlayer!=null) {
					try {
						mediaPlayer.seekTo(position*1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		
	}
	
	/**
	 * Worked cases: a different story or path, or an item whose state is neither playing nor
	 * pause, resets the player and prepares the new item; the same item while paused skips the
	 * reset and just starts again; the same item while already playing changes nothing.
	 */
	void startPlayback(T tt, boolean looping) {
		if (mediaPlayer != null) {
			try {
				// Resetting returns the player to idle, which setDataSource needs, and cancels the
				// timer so it stops reporting the old item.
				if (currentInfo != null && 
						(currentInfo.getStoryId() != tt.getStoryId() || 
								!currentInfo.getPath().equals(tt.getPath()) || 
								(!AudioInfo.STATE_PLAYING.equals(currentInfo.getState()) && !AudioInfo.STATE_PAUSE.equals(currentInfo.getState())))) { // 不是同一个啦
					currentInfo = null;
					mediaPlayer.reset();
					preparing = false;
					cancelProgressTimer();
				}
				if (currentInfo == null) { //如果当前currentInfo为null则重新初始化对象
					if (isPlaying()) { 
						this.self.stop();
					}
					// Keeps a second prepareAsync from being issued while one is pending.
					if (!preparing) {
						mediaPlayer.setLooping(looping);
						if (tt == null) {
							return;
						}
						// Absolute file paths and http or https URLs go in as strings; anything
						// else is parsed as a Uri and resolved through the context.
						if (tt.getPath().startsWith("/")  // 路径是否是以/开头(代表是否本地方式)
								|| tt.getPath().toLowerCase().startsWith("http")) {// 路径是否是网络
							mediaPlayer.setDataSource(tt.getPath());
						} else {
							mediaPlayer.setDataSource(context, Uri.parse(tt.getPath()));
						}
						mediaPlayer.setAudioStreamType(streamType);
						// Returns at once; audio only starts when onPrepared runs.
						mediaPlayer.prepareAsync(); // 异步缓冲
						// Assigned after setDataSource, so a failing source leaves currentInfo
						// null and the catch below has no item to mark.
						currentInfo = tt;
						requestedInfo = tt;
						preparing = true;
					}
				} else if (!mediaPlayer.isPlaying()) { //当前暂停则开始播放
					// Reached only for the loaded item in playing or pause state; a playing player
					// is left alone.
					if (AudioInfo.STATE_STOP.equals(currentInfo.getState())) {
						mediaPlayer.prepareAsync();
					} else {
						mediaPlayer.setLooping(looping);
						mediaPlayer.start();
						if (currentInfo != null) {
							currentInfo.setState(AudioInfo.STATE_PLAYING);
						}
					}
				}

			} catch (Exception e) {
				// Marks the item error and clears preparing but sends the listener nothing; the
				// timer reports later only if it is still running.
				e.printStackTrace();
				if (currentInfo != null) {
					currentInfo.setState(AudioInfo.STATE_ERROR);
				}
				preparing = false;
			}
		}
	}
	
	public void stop() {
		new Thread() {
			public void run() {
				try {
					// Only a playing player is stopped; the position resets to 0 and stop halts
					// timer updates, with no listener call here.
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						if (currentInfo != null) {
							currentInfo.setState(AudioInfo.STATE_STOP);
							currentInfo.setPosithon(0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	public void resume() {
		new Thread() {
			@Override
			public void run() {
				if (mediaPlayer != null) {
					try {
						
						if (currentInfo != null) {
							// Starts audio only when the item's state is the STATE_PAUSE constant.
							if (currentInfo.getState() == AudioInfo.STATE_PAUSE) {
								mediaPlayer.start();
								currentInfo.setState(AudioInfo.STATE_PLAYING);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (currentInfo != null) {
							currentInfo.setState(AudioInfo.STATE_ERROR);
						}
					}
				}
			} 
		}.start();
	}
	
	public void pause() {
		new Thread() {
			@Override
			public void run() {
				// Only a playing player is paused; the timer reports pause on its own from
				// isPlaying as well.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					try {
						mediaPlayer.pause();
						if (currentInfo != null) {
							currentInfo.setState(AudioInfo.STATE_PAUSE);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (currentInfo != null) {
							currentInfo.setState(AudioInfo.STATE_ERROR);
						}
					}
				}
			}
		}.start();
	}
	
	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	/** True from prepareAsync until the player is prepared or fails, when the audio starts. */
	public boolean isPreparing() {
		return preparing;
	}
	
}
