/*
 * Plays three temporary files through AudioService with Robolectric's ShadowMediaPlayer, and
 * checks how PlaybackState picks the next and previous items. setUp registers each file with the
 * shadow player, builds one AudioItem per file with ids 1 to 3, and creates the service. Commands
 * reach the service through onStartCommand, with the code in the flags argument. Because
 * preparation finishes off the main thread, the tests poll: they idle the looper, sleep in real
 * time, advance looper time, and then look at the current item.
 */
package com.obdeno.media;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.obdeno.audio.player.PlayMode;
import com.obdeno.media.core.audio.AudioItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The media service plays a queue of local files and steps through it; the queue's play modes
 * pick the next and previous item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioServiceTest {

    private final ArrayList<AudioItem> queue = new ArrayList<>();
    private ServiceController<AudioService> controller;

    @Before
    public void setUp() throws Exception {
        for (int id = 1; id <= 3; id++) {
            File file = File.createTempFile("story" + id, ".mp3");
            // Registering the path lets the shadow player prepare it; MediaInfo gives a 60000 ms
            // duration and a 10 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 10));
            AudioItem item = new AudioItem();
            item.setStoryId(id);
            item.setPath(file.getPath());
            queue.add(item);
        }
        controller = Robolectric.buildService(AudioService.class).create();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private void send(int command, Bundle extras) {
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The command code goes in as the flags argument, and the start id here is always 0.
        controller.get().onStartCommand(intent, command, 0);
    }

    /**
     * Runs the main looper until the service plays the story: play prepares on a thread of its
     * own, and the preparation finishes 10 ms (looper time) later.
     */
    private void awaitPlaying(int storyId) throws InterruptedException {
        AudioService service = controller.get();
        // Up to 200 rounds of at least 20 ms real time each, about 4 s, before failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // Advancing looper time by 10 ms lets the shadow player's delayed preparation
            // complete.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            AudioItem current = service.getCurrentAudio();
            if (current != null && current.getStoryId() == storyId && service.player.isPlaying()) {
                return;
            }
        }
        throw new AssertionError("story " + storyId + " is not playing");
    }

    @Test
    public void playsTheQueueWithNextAndPrevious() throws Exception {
        Bundle list = new Bundle();
        list.putSerializable("playlist", queue);
        // The queue is handed over under the playlist key first; sendPlay then starts its first
        // item.
        send(1004, list);
        controller.get().sendPlay(new Intent(), queue.get(0), false);
        awaitPlaying(1);

        // Each command is followed by the story it must lead to: from 1 to 2, to 3, then back to
        // 2.
        send(1005, null);
        awaitPlaying(2);
        send(1005, null);
        awaitPlaying(3);
        send(1006, null);
        awaitPlaying(2);

        send(1003, null);
        shadowOf(Looper.getMainLooper()).idle();
        AudioItem current = controller.get().getCurrentAudio();
        // The item's state is polled in real time without idling the looper, for up to about 5 s.
        for (int i = 0; i < 500 && !"pause".equals(current.getState()); i++) {
            Thread.sleep(10);
        }
        assertEquals("pause", current.getState());
        assertFalse(controller.get().player.isPlaying());
    }

    @Test
    public void aStoryChosenWhileAnotherPreparesIsPlayed() throws Exception {
        AudioService service = controller.get();
        service.sendPlay(new Intent(), queue.get(0), false);
        // Waits until the first story is in preparation, so the second choice lands
        // mid-preparation; the player's data source must then be the second file.
        for (int i = 0; i < 500 && !service.preparing; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        service.sendPlay(new Intent(), queue.get(1), false);
        awaitPlaying(2);
        assertEquals(DataSource.toDataSource(queue.get(1).getPath()), shadowOf(service.player).getDataSource());
    }

    @Test
    public void playModesPickNextAndPrevious() {
        PlaybackState<AudioItem> state = new PlaybackState<>();
        state.setPlayList(queue, 0, false);

        // A new state starts in ListLoop, so next of 3 wraps to 1 and previous of 1 wraps to 3; an
        // id not in the queue (0) gives the first item.
        assertEquals(PlayMode.ListLoop, state.getPlayMode(0));
        assertEquals(2, state.getNext(1, 0).getStoryId());
        assertEquals(1, state.getNext(3, 0).getStoryId());
        assertEquals(3, state.getPrevious(1, 0).getStoryId());
        assertEquals(1, state.getNext(0, 0).getStoryId());

        // A disabled item is skipped, so next of 1 becomes 3; with debuggable on, it is offered
        // again and next of 1 is 2.
        queue.get(1).setEnable(false);
        assertEquals(3, state.getNext(1, 0).getStoryId());
        state.setDebuggable(true);
        assertEquals(2, state.getNext(1, 0).getStoryId());

        state.setPlayMode(PlayMode.Rondom, 0);
        // In random mode, 20 draws from story 3 must never return 3 itself.
        for (int i = 0; i < 20; i++) {
            assertNotEquals(3, state.getNext(3, 0).getStoryId());
        }

        // After 2 and 3 are removed only story 1 remains, so next of 1 is 1 itself, while
        // getPlayList(1) returns an empty list.
        state.removeAudio(2, 0);
        state.removeAudio(3, 0);
        assertEquals(1, state.getNext(1, 0).getStoryId());
        assertTrue(state.getPlayList(1).isEmpty());
    }
}
