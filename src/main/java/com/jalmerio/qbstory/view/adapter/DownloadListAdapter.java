package com.jalmerio.qbstory.view.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.model.data.ItemStoryData;
import com.jalmerio.qbstory.model.data.Story;
import com.jalmerio.story.R;

import java.util.List;

/**
 * The stories of DownloadListAcitivity (view type 0, ItemStoryData): a tick that shows the
 * selection, the title and length, and "已下载" on stories already downloaded (those can't be
 * picked).
 */
public class DownloadListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public DownloadListAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_download_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        Story story = ((ItemStoryData) item).getStory();
        helper.setText(R.id.tv_download_title, story.getTitle());
        helper.setText(R.id.tv_download_len, story.getStoryLen());
        helper.setVisible(R.id.tv_download_done, story.is_downloaded());
        helper.getView(R.id.iv_download_check).setSelected(story.is_downloaded() || story.is_selected());
    }
}
