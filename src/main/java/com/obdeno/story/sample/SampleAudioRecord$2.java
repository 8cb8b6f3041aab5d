package com.obdeno.story.sample;

import android.view.View;

import com.obdeno.media.AudioService;
import com.obdeno.story.Navigator;
import com.obdeno.story.mvp.v.AreaActivity;
import com.obdeno.story.mvp.v.InViteFriendActiviy;
import com.obdeno.story.mvp.v.MainActivity;
import com.obdeno.story.mvp.v.ManageAddressActivity;
import com.obdeno.story.mvp.v.StoryPlayActivity;
import com.jalmerio.story.R;

import java.io.IOException;

/**
 * One listener for every button of SampleAudioRecord, dispatched by view id; unknown ids do
 * nothing.
 */
class SampleAudioRecord$2 implements View.OnClickListener {
    final SampleAudioRecord activity;

    SampleAudioRecord$2(SampleAudioRecord sampleaudiorecord) {
        activity = sampleaudiorecord;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btStartRecord:
                try {
                    // The isRecording checks turn repeated start or stop taps into no-ops; a
                    // failed start only prints the IOException.
                    if (!activity.audioRecorder.isRecording())
                        activity.audioRecorder.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            case R.id.btEndRecord:
                if (activity.audioRecorder.isRecording())
                    activity.audioRecorder.stop();
                return;
            case R.id.btPlayMusic:
                // Local music plays through the activity's own player, while the recording plays
                // through AudioService.
                if (activity.audioPlayer != null)
                    activity.audioPlayer.play(activity.musicItem, true);
                return;
            case R.id.btStopMusic:
                if (activity.audioPlayer != null)
                    activity.audioPlayer.stop();
                return;
            case R.id.btPlayAudio:
                if (AudioService.getInstance() != null)
                    AudioService.getInstance().sendPlay(activity.getIntent(), activity.recordItem, true);
                return;
            case R.id.btStopAudio:
                if (AudioService.getInstance() != null)
                    AudioService.getInstance().sendStop(activity.getIntent());
                return;
            case R.id.progress_btn:
                // Demo screens open through Navigator; the other screens use their own start
                // helpers.
                Navigator.startActivity(activity, ProgressTestActivity.class, false, null);
                return;
            case R.id.baseSingleViewTypeList:
                Navigator.startActivity(activity, RefreshDemoActivity.class, false, null);
                return;
            case R.id.baseMutilViewTypeList:
                Navigator.startActivity(activity, RefreshMutiItemTypeActivity.class, false, null);
                return;
            case R.id.FragmentList:
                Navigator.startActivity(activity, RefreshFragmentDemoActivity.class, false, null);
                return;
            case R.id.btFiledownload:
                Navigator.startActivity(activity, FileDownloadTestActivity.class, false, null);
                return;
            case R.id.frescoViewDemo:
                Navigator.startActivity(activity, FrescoPlusViewDemoActivity.class, false, null);
                return;
            case R.id.toPlay:
                StoryPlayActivity.startPlayById(activity, 0, 0);
                return;
            case R.id.index:
                Navigator.startActivity(activity, MainActivity.class, false, null);
                return;

            case R.id.collect:
                // Sends the favorite request; a success shows a toast.
                activity.collectStory();
                return;

            case R.id.unCollect:

                activity.uncollectStory();
                return;

            case R.id.btToManageAddress:
                ManageAddressActivity.start(activity);
                return;
            case R.id.btn_area:
                Navigator.startActivity(activity, AreaActivity.class, false, null);
                return;
            case R.id.invite:
                InViteFriendActiviy.start(activity);
                return;
            default:
                return;
        }
    }
}
