/*
 * Runs one MediaPlayer inside an Android service and reports its state to the rest of the app
 * through broadcasts. Commands arrive either through the public send methods, which pass an
 * intent's extras and a numeric code through onStartCommand to the handler, or through the
 * package-level play, pause, stop and seek methods, which do their player work on new background
 * threads. The shared fields currentAudio, pendingAudio and preparing link an asynchronous prepare
 * to the onPrepared callback, which starts playback only if the prepared story id still matches
 * the current one. While playing, a one-second timer copies position, duration and state into
 * currentAudio, broadcasts it and throttles a second notification broadcast. The current item is
 * saved as JSON in shared preferences so getCurrentAudio can restore it later.
 */
package com.obdeno.media;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.media.core.audio.AudioItem;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AudioService extends Service {
	MediaPlayer player;

	AudioItem currentAudio;
	List<AudioItem> playlist;
	/**
	 * preparing is true from a prepareAsync call until onPrepared or onError; while it is true,
	 * play only swaps currentAudio for a new story. pendingAudio is the item whose prepare was
	 * requested, compared by story id in onPrepared.
	 */
	boolean preparing = false;
	AudioItem pendingAudio;
	private TimerTask timerTask;
	private Timer timer;
	private static ServiceHandler handler;

	private AudioItem lastNotified;

	private static final String TAG = AudioService.class.getSimpleName();
	/**
	 * Set in onCreate; play's inner thread uses it to call stopPlayback.
	 */
	static AudioService instance;

	/**
	 * Timer ticks since the last notification broadcast; reportProgress forces one once this
	 * passes 30, about every 31 seconds at one tick per second.
	 */
	private int ticks;

	public static AudioService getInstance() {
		return instance;
	}

	/**
	 * position is in seconds and MediaPlayer.seekTo takes milliseconds, so 75 becomes 75000; on
	 * failure the unchanged current state is rebroadcast.
	 */
	void seekTo(final int position) {
		new Thread() {
			@Override
			public void run() {
				if (player != null) {
					try {
						player.seekTo(position * 1000);
					} catch (Exception e) {
						e.printStackTrace();
						broadcastState(currentAudio);
					}
				}
			}
		}.start();
	}

	private void broadcastState(AudioItem audio) {
		Intent intent = new Intent();
		intent.setAction("com.obdeno.media.AudioService");
		intent.putExtra("audio", audio);
		sendBroadcast(intent);
	}

	/**
	 * Ignores items with a null or empty path and does nothing while player is null; a different
	 * story is stopped and re-prepared, and the same story is resumed or re-prepared only when it
	 * is not already playing.
	 */
	void play(final AudioItem audio, final boolean loop) {
		if (audio == null || audio.getPath() == null
				|| "".equals(audio.getPath())) {
			return;
		}
		if (player != null) {
			new Thread() {
				@Override
				public void run() {
					try {
						// Nothing has been played yet, so the player is still idle and takes a
						// data source without a reset.
						if (currentAudio == null) {
							player.setLooping(loop);
							player.setDataSource(audio.getPath());
							player.setAudioStreamType(AudioManager.STREAM_MUSIC);
							player.prepareAsync();
							currentAudio = audio;
							pendingAudio = currentAudio;
							preparing = true;
						} else if(currentAudio != null &&(audio.getStoryId() != currentAudio.getStoryId())) {
							// switching to another story: stop and re-prepare, or while a preparation is
							// running only make it current, for onPrepared to prepare it next
							if (!preparing) {
								new Thread() {
									@Override
									public void run() {

										try {
											// reset returns the player to the idle state, which
											// MediaPlayer requires before setDataSource.
											instance.stopPlayback();
											stopProgressTimer();
											player.reset();
											player.setLooping(loop);
											player.setDataSource(audio.getPath());
											player.setAudioStreamType(AudioManager.STREAM_MUSIC);
											player.prepareAsync();
											currentAudio = audio;
											pendingAudio = currentAudio;
											preparing = true;
										} catch (IOException e) {
											e.printStackTrace();
											instance.stopPlayback();
											preparing = false;
										}
									}
								}.start();
							} else {
								currentAudio = audio;
							}
						} else if(!player.isPlaying()){
							// stop, error and prepared items are prepared again; any other state,
							// such as pause, resumes with start.
							if ("stop".equals(currentAudio.getState())
									|| "error".equals(currentAudio.getState())
									|| "prepared".equals(currentAudio.getState())) {
								if ("error".equals(currentAudio.getState()) || "stop".equals(currentAudio.getState())) {
									player.reset();
									player.setDataSource(currentAudio.getPath());
								}
								if ("prepared".equals(currentAudio.getState())) {
									player.setDataSource(currentAudio.getPath());
								}

								player.setAudioStreamType(AudioManager.STREAM_MUSIC);
								player.setLooping(loop);
								player.prepareAsync();
								// audio has the same story id as currentAudio here, so onPrepared
								// will start it.
								pendingAudio = audio;
								preparing = true;
							} else {
								player.setLooping(loop);
								player.start();
								currentAudio.setState("playing");
								broadcastState(currentAudio);
							}
						}
					} catch (Exception e) {
						// Clearing preparing here keeps later play calls from being stuck in the
						// swap-only branch.
						e.printStackTrace();
						currentAudio.setState("error");
						broadcastState(currentAudio);
						preparing = false;
					}
				}
			}.start();

		}
	}

	/**
	 * Uses its own action and an open flag: true from reportProgress during playback, false from
	 * notifyCurrent.
	 */
	private void broadcastNotification(AudioItem audio,boolean open) {
		Intent intent = new Intent();
		intent.setAction("com.obdeno.media.AudioService.notif");
		intent.putExtra("audio", audio);
		intent.putExtra("open", open);
		sendBroadcast(intent);
	}

	/**
	 * Builds the player and its listeners only once; after releasePlayer, only onCreate runs this
	 * again.
	 */
	private void initPlayer() {
		if (player == null) {
			player = new MediaPlayer();
			player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {

				}
			});
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					preparing = false;
					// If currentAudio changed while preparing, the finished preparation is not
					// started: currentAudio is marked stop, so play resets the player and prepares it.
					if (currentAudio.getStoryId() == pendingAudio.getStoryId()) {
						mp.start();
						// The timer started next runs its first tick at once and replaces prepared
						// with playing or pause.
						currentAudio.setState("prepared");
						saveState();
						broadcastState(currentAudio);
						startProgressTimer();
					} else {
						currentAudio.setState("stop");
						// preparing is already false and the story id matches itself, so play
						// takes the stop branch, resets and prepares again.
						play(currentAudio, true);
					}
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					preparing = false;
					currentAudio.setState("error");
					player.setLooping(false);
					broadcastState(currentAudio);
					stopPlayback();
					// Returning true keeps MediaPlayer from also calling the completion listener.
					return true;
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if(currentAudio != null){
						currentAudio.setState("stop");
						broadcastState(currentAudio);
					}
				}
			});
			player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
				}
			});
			handler = new ServiceHandler(this);
		}
	}

	/**
	 * Cancels any earlier timer first so one task ticks at a time; ticks stop having effect once
	 * the state is error or stop, such as after completion.
	 */
	final void startProgressTimer() {
		stopProgressTimer();
		timer = new Timer();
		timerTask = new TimerTask() {
			public void run() {
				if (player != null && currentAudio != null && !"error".equals(currentAudio.getState())&&!"stop".equals(currentAudio.getState())) {

					if (player.isPlaying()) {
						currentAudio.setState("playing");
					} else  {
						currentAudio.setState("pause");
					}
					// Milliseconds become whole seconds: a position of 65400 is stored as 65.
					currentAudio.setTimes(player.getDuration() / 1000);
					currentAudio.setPosithon(player.getCurrentPosition() / 1000);
					broadcastState(currentAudio);
					reportProgress();
				}
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void releasePlayer() {
		stopProgressTimer();
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * Sends a notification with open false each time, including when startProgressTimer restarts
	 * the timer.
	 */
	final void stopProgressTimer() {
		notifyCurrent();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	private void clearPlaylist() {
		if (playlist != null) {
			playlist.clear();
		}
	}
	
	/**
	 * The item is captured before the thread starts, so the stop broadcast names the item current
	 * at the call even if play replaces currentAudio meanwhile.
	 */
	final void stopPlayback() {
		final AudioItem audio = currentAudio;
		new Thread() {
			@Override
			public void run() {
				if (player != null && player.isPlaying()) {
					try {
						player.stop();
						audio.setState("stop");
						audio.setPosithon(0);
						broadcastState(audio);
					} catch (Exception e) {
						e.printStackTrace();
						audio.setState("error");
						broadcastState(audio);
					}
				}
			}
		}.start();
	}

	/**
	 * Acts only while the player is playing; a paused or idle player is left as it is.
	 */
	final void pausePlayback() {
		new Thread() {
			@Override
			public void run() {
				if (player != null && player.isPlaying()) {
					try {
						player.pause();
						currentAudio.setState("pause");
						broadcastState(currentAudio);
					} catch (Exception e) {
						e.printStackTrace();
						currentAudio.setState("error");
						broadcastState(currentAudio);
					}
				}
			}
		}.start();
	}

	/**
	 * Steps through the playlist without looping; nothing happens at either end of the list.
	 */
	final void playNext() {
		if (player != null) {
			AudioItem n = getNextAudio();
			if (n != null) {
				play(n, false);
			}
		}
	}

	final void playPrevious() {
		if (player != null) {
			AudioItem p = getPreviousAudio();
			if (p != null) {
				play(p, false);
			}
		}
	}

	/**
	 * commit writes synchronously, so the saved JSON is in place when broadcastState runs next in
	 * onPrepared.
	 */
	final void saveState() {
		SharedPreferences prefs = getSharedPreferences("audio_save", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Gson gson = new Gson();
		editor.putString("audioservice", gson.toJson(currentAudio));
		editor.commit();
	}
	
	private void clearSavedState(){
		currentAudio = null;
		SharedPreferences prefs = getSharedPreferences("audio_save", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("audioservice", "");
		editor.commit();
	}

	/**
	 * Returns null when the key has never been written.
	 */
	private AudioItem loadState() {
		SharedPreferences prefs = getSharedPreferences("audio_save", MODE_PRIVATE);
		String temp = prefs.getString("audioservice", null);
		if (temp != null) {
			Gson gson = new Gson();
			return gson.fromJson(temp, new TypeToken<AudioItem>() {
			}.getType());
		} else {
			return null;
		}
	}

	final void reportProgress() {
		ticks++;
		if (currentAudio != null && player != null) {
			// A copy of story id and state is kept rather than a reference, so changes made to
			// currentAudio afterwards are still detected.
			if (lastNotified == null
					|| (lastNotified.getStoryId() != currentAudio.getStoryId())
					|| (lastNotified.getState() == null)
					|| (!lastNotified.getState().equals(currentAudio.getState()))
					|| ticks > 30) {
				broadcastNotification(currentAudio , true);
				lastNotified = new AudioItem();
				lastNotified.setStoryId(currentAudio.getStoryId());
				lastNotified.setState(currentAudio.getState());
				ticks = 0;
			}
		}
	}

	private void notifyCurrent() {
		broadcastNotification(currentAudio,false);
	}

	/**
	 * sendPlay, sendStop and sendPause call onStartCommand directly with 1001, 1002 and 1003,
	 * which become the handler message's what.
	 */
	public void sendStop(Intent intent) {
		onStartCommand(intent, 1002, 0);
	}

	/**
	 * With force false the service stops only when the player is missing or not playing;
	 * clearState also wipes the saved item.
	 */
	public void stopIfIdle(boolean force,boolean clearState) {
		if (force) {
			stopPlayback();
			notifyCurrent();
			stopSelf();
			if(clearState){
				clearSavedState();
			}
		}else if(player == null || ! player.isPlaying()){
			stopPlayback();
			notifyCurrent();
			stopSelf();
			if(clearState){
				clearSavedState();
			}
		}
	}

	public void sendPlay(Intent playLocalIntent, AudioItem audio, boolean loop) {
		playLocalIntent.putExtra("audio", audio);
		playLocalIntent.putExtra("loop", loop);
		onStartCommand(playLocalIntent, 1001, 0);
	}

	public void onCreate() {
		super.onCreate();
		// instance is set before initPlayer so it is available as soon as the player exists.
		instance = this;
		initPlayer();
	}

	public AudioItem getCurrentAudio() {
		if (currentAudio == null) {
			// Lazily restores the last saved item when none is held in memory.
			currentAudio = loadState();
		}
		return currentAudio;
	}

	public void onDestroy() {
		clearPlaylist();
		releasePlayer();
		super.onDestroy();
	}

	// the flags argument carries the command code handed on to the handler
	public int onStartCommand(Intent intent, int command, int startId) {
		// No message is sent before the handler exists or for a null intent; START_NOT_STICKY
		// means the system does not recreate the service on its own.
		if (handler != null && intent != null) {
			Message msg = new Message();
			msg.what = command;
			msg.setData(intent.getExtras());
			handler.sendMessage(msg);
		}
		return START_NOT_STICKY;
	}

	public void sendPause(Intent playLocalIntent) {
		onStartCommand(playLocalIntent, 1003, 0);
	}

	/**
	 * Finds currentAudio by equals; with three items, index 0 gives index 1, while the last index
	 * or an item not in the list gives null. With no current item, the first item is returned.
	 */
	public AudioItem getNextAudio(){
		if (playlist != null && playlist.size() > 0) {
			int i = 0;
			for (AudioItem candidate : playlist) {
				if(currentAudio == null){
					return playlist.get(0);
				}
				if (candidate.equals(currentAudio)) {
					try{
						if(i >= (playlist.size() - 1)){
							return null;
						}else{
							return playlist.get(i+1);
						}
					}catch(Exception e){
					}
				}
				i++;
			}
		}
		 return null;
	}
	/**
	 * Mirrors getNextAudio: index 2 gives index 1, while index 0 or an item not in the list gives
	 * null.
	 */
	public AudioItem getPreviousAudio(){
		if (playlist != null && playlist.size() > 0) {
			int i = 0;
			for (AudioItem candidate : playlist) {
				if(currentAudio == null){
					return playlist.get(0);
				}
				if (candidate.equals(currentAudio)) {
					try{
						if(i <= 0){
							return null;
						}else{
							return playlist.get(i-1);
						}
					}catch(Exception e){
					}
				}
				i++;
			}
		}
		 return null;
	}
}
