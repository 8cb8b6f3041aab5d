package com.jalmerio.qbstory.view

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.IBinder
import com.obdeno.audio.player.AudioInfo
import com.jalmerio.qbstory.model.audio.StoryAudioInfo

/**
 * Plays the story of the scene screen (SceneDetailActivity) on its own MediaPlayer, apart from the
 * main story player. Commands come as the "opt" extra with the story as "audio": 1001 plays it
 * (or resumes it when it is the paused one), 1002 stops, 1003 pauses (the scene timer sends it
 * when time is up). Each state change is broadcast as ACTION with the story, its state set to
 * prepared / playing / pause / stop / end / error.
 */
class SceneAudioService : Service() {

    private var mediaPlayer: MediaPlayer? = null
    private var current: StoryAudioInfo? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val audio = intent?.getSerializableExtra("audio") as? StoryAudioInfo
        when (intent?.getIntExtra("opt", 0)) {
            OPT_PLAY -> play(audio)
            OPT_STOP -> stopAudio()
            OPT_PAUSE -> pause()
        }
        return START_NOT_STICKY
    }

    private fun play(audio: StoryAudioInfo?) {
        if (audio == null) {
            return
        }
        val player = mediaPlayer
        val playing = current
        if (player != null && playing != null && playing.storyId == audio.storyId && AudioInfo.STATE_PAUSE == playing.state) {
            player.start()
            broadcast(playing, AudioInfo.STATE_PLAYING)
            return
        }
        releasePlayer()
        current = audio
        val path = audio.path
        if (path.isNullOrEmpty()) {
            broadcast(audio, AudioInfo.STATE_ERROR)
            return
        }
        val newPlayer = MediaPlayer()
        mediaPlayer = newPlayer
        newPlayer.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
        newPlayer.setOnPreparedListener {
            broadcast(audio, AudioInfo.STATE_PREPARED)
            it.start()
            broadcast(audio, AudioInfo.STATE_PLAYING)
        }
        newPlayer.setOnCompletionListener { broadcast(audio, STATE_END) }
        newPlayer.setOnErrorListener { _, _, _ ->
            broadcast(audio, AudioInfo.STATE_ERROR)
            true
        }
        try {
            newPlayer.setDataSource(path)
            newPlayer.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            broadcast(audio, AudioInfo.STATE_ERROR)
        }
    }

    private fun pause() {
        val player = mediaPlayer ?: return
        val playing = current ?: return
        if (player.isPlaying) {
            player.pause()
            broadcast(playing, AudioInfo.STATE_PAUSE)
        }
    }

    private fun stopAudio() {
        val playing = current
        releasePlayer()
        if (playing != null) {
            broadcast(playing, AudioInfo.STATE_STOP)
        }
    }

    private fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun broadcast(audio: StoryAudioInfo, state: String) {
        audio.state = state
        val intent = Intent(ACTION)
        intent.setPackage(packageName)
        intent.putExtra("audio", audio)
        sendBroadcast(intent)
    }

    /**
     * Stops the story and the service (the scene screen is closing).
     */
    fun stop() {
        stopAudio()
        current = null
        stopSelf()
    }

    override fun onDestroy() {
        releasePlayer()
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    companion object {
        const val ACTION = "com.obdeno.story.SceneAudioService"
        const val OPT_PLAY = 1001
        const val OPT_STOP = 1002
        const val OPT_PAUSE = 1003
        const val STATE_END = "end"

        private var instance: SceneAudioService? = null

        /** The running service, or null before start / after it stopped. */
        @JvmStatic
        fun getInstance(): SceneAudioService? = instance

        fun start(context: Context) {
            context.startService(Intent(context, SceneAudioService::class.java))
        }

        /**
         * Called before a command is sent from off the main thread (the scene timer); the service
         * needs nothing set up first, it takes each command in onStartCommand.
         */
        @JvmStatic
        fun prepare() {
        }
    }
}
