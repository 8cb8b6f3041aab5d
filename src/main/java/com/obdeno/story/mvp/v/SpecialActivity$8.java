package com.obdeno.story.mvp.v;

import android.os.Handler;
import android.os.Message;

import com.obdeno.common.util.TimeUtil;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;

/**
 * Message codes: 1 refreshes the countdown text, 2 reloads the album, 3 unlocks the album's
 * stories.
 */
class SpecialActivity$8 extends Handler {
    final SpecialActivity activity;

    SpecialActivity$8(SpecialActivity activity) {
        this.activity = activity;
    }

    /**
     * The text shows the time until start while that remains, then the time remaining, then the
     * ended state.
     */
    void updateTimeText() {
        if (this.activity.surplusStartSeconds > 0) {
            this.activity.countdownText.setText("离开始 " + TimeUtil.format(this.activity.surplusStartSeconds));
            return;
        }
        if (this.activity.surplusEndSeconds > 0) {
            this.activity.countdownText.setText("剩余 " + TimeUtil.format(this.activity.surplusEndSeconds));
            return;
        }
        this.activity.countdownText.setText("已结束");
    }

    void loadAlbum() {
        this.activity.collectAdapter.load(this.activity.albumId);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                updateTimeText();
                break;
            case 2:
                loadAlbum();
                break;
            case 3: {
                // mark every story of the album as playable
                for (int i = 0; i < this.activity.albumDetail.getStoryList().size(); i++) {
                    ((Story) this.activity.albumDetail.getStoryList().get(i)).setIsPlay(1);
                }
                // Clearing the flag keeps message 3 from being sent again, since only the start
                // countdown sets it.
                this.activity.isFreePlay = false;
                break;
            }
            default:
                break;
        }
        super.handleMessage(message);
    }
}
