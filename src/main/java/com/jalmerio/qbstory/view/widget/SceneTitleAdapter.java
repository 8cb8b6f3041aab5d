/*
 * Adapter for a looping RecyclerView of story titles. Each view holder inflates a title row, and
 * binding fills its marquee text from the StoryAudioInfo at the wrapped position.
 * onCreateViewHolder and bindItem only delegate to the title methods.
 */
package com.jalmerio.qbstory.view.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obdeno.common.widget.loop.LoopRecyclerView;
import com.jalmerio.qbstory.model.audio.StoryAudioInfo;
import com.jalmerio.story.R;

public class SceneTitleAdapter extends LoopRecyclerView.LoopAdapter {

    public TitleHolder createTitleHolder(final ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_detail_title, parent, false);
        return new TitleHolder(view);
    }

    /**
     * items must be non-empty and hold StoryAudioInfo objects, or the modulo or cast throws; with
     * 3 items, position 7 binds item 1.
     */
    public void bindTitle(final TitleHolder holder, int position) {
        // Positions wrap around the item list
        StoryAudioInfo info = (StoryAudioInfo) items.get(position % items.size());
        holder.titleView.setText(info.getTitle());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTitleHolder(parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindTitle((TitleHolder) holder, position);
    }

    /**
     * Looks up the marquee title view once per holder so binding skips findViewById.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        MarqueeText titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = (MarqueeText) itemView.findViewById(R.id.scene_story_title);
        }
    }
}
