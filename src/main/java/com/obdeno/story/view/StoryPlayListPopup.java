/*
 * Shows a bottom popup listing story audio items, with the current story highlighted, favorite and
 * download markers on each row, and footer controls for clearing the list, closing and switching
 * play mode. Builder collects the items and works out a maximum list height, and build() passes
 * both to the constructor. The constructor looks up the views, wires the footer clicks, creates
 * the adapter only when the list is non-empty, and scrolls to the current story. Row, item and
 * footer clicks are forwarded to one OnListPopupItemClickListener. The popup itself only dismisses
 * on close.
 */
package com.obdeno.story.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.common.util.Logger;
import com.obdeno.common.util.ScreenUtil;
import com.obdeno.audio.player.PlayMode;
import com.obdeno.story.StoryPlayer;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

import com.obdeno.common.popup.base.BasePopup;
import com.obdeno.common.popup.view.MyMaxListView;

public class StoryPlayListPopup extends BasePopup implements View.OnClickListener {
	/**
	 * Stays null when the popup is built with no items, so callers of getAdapter must handle null.
	 */
	private ListPopupAdapter adapter;
	private MyMaxListView mListView;
	private TextView storyPlayListClearTv;
	private TextView storyPlayListRandomTv;
	private TextView storyPlayListCloseTv;
	private LinearLayout storyPlayModeLl;

	/**
	 * Shared by adapter rows, list item clicks and footer buttons; each call site null-checks it,
	 * so clicks are ignored while it is unset.
	 */
	OnListPopupItemClickListener mOnListPopupItemClickListener;

	private ImageView storyPlayListRandomIconIv;

	public interface OnListPopupItemClickListener {
		public void onItemClick(int pos);

		public void onClickClear();

		public void onClickModePlay();

		public void onClickCollect(int pos);

		public void onClickDel(int pos);
	}

	/**
	 * Items are held as Object but getItem casts them to StoryAudioInfo, so any other element type
	 * throws ClassCastException when the row is bound.
	 */
	class ListPopupAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		/**
		 * This is the Builder's own list object, passed in by setAdapter, so setmItemList clearing
		 * and refilling it also changes the Builder's list.
		 */
		private List<Object> mItemList;
		private StoryAudioInfo curAudioInfo;

		public ListPopupAdapter(Context context, List<Object> list) {
			mContext = context;
			mItemList = list;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public StoryAudioInfo getItem(int position) {
			return (StoryAudioInfo) mItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public List<Object> getItemList() {
			return mItemList;
		}

		class ViewHolder {
			public TextView titleTv;
			public ImageView collectIv;
			public ImageView delIv;
			public ImageView download;
		}

		/**
		 * Reuses the inflated row through the ViewHolder tag; the click listeners are reset on
		 * every bind because a recycled view may now show a different position, and the captured
		 * position must match it.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.story_play_list_item, parent, false);
				holder.titleTv = (TextView) convertView.findViewById(R.id.sotryPlayListItemTitle);
				holder.collectIv = (ImageView) convertView.findViewById(R.id.sotryPlayListItemCollectIv);
				holder.delIv = (ImageView) convertView.findViewById(R.id.sotryPlayListItemDelIv);
				holder.download = (ImageView) convertView.findViewById(R.id.sotryPlayListItemDownloadIv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			StoryAudioInfo info = getItem(position);
			holder.titleTv.setText(info.getTitle());
			// Rows match on storyId, not object identity. curAudioInfo is only set in setAdapter,
			// so to move the highlight a caller must call setCurStory and then refresh.
			if (curAudioInfo != null && curAudioInfo.getStoryId() == info.getStoryId()) {
				holder.titleTv.setTextColor(mContext.getResources().getColor(R.color.common_orange_dark));
			} else {
				holder.titleTv.setTextColor(mContext.getResources().getColor(R.color.common_black));
			}
			// Only the value 1 marks a favorite; any other value shows the icon unselected.
			if (info.getIsFavorite() == 1) {
				holder.collectIv.setSelected(true);
			} else {
				holder.collectIv.setSelected(false);
			}
			if (info.isDownloaded()) {
				holder.download.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the icon's space, so row layout is the same
				// whether or not the story is downloaded.
				holder.download.setVisibility(View.INVISIBLE);
			}
			holder.collectIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnListPopupItemClickListener != null) {
						mOnListPopupItemClickListener.onClickCollect(position);
					}
				}
			});
			holder.delIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnListPopupItemClickListener != null) {
						mOnListPopupItemClickListener.onClickDel(position);
					}
				}
			});
			return convertView;
		}

		/**
		 * Replaces the contents in place and redraws; the highlighted story is left as it was.
		 */
		public void setmItemList(List<StoryAudioInfo> list) {
			mItemList.clear();
			for (StoryAudioInfo info : list) {
				mItemList.add(info);
			}
			notifyDataSetChanged();
		}

		public void setCurStory(StoryAudioInfo curAudioInfo) {
			this.curAudioInfo = curAudioInfo;
		}
	}

	private StoryPlayListPopup(Activity context) {
		super(context);
	}

	/**
	 * Views are looked up in mPopupView once this(context) has returned. A listMaxHeight of -1,
	 * the Builder's default, keeps the list's own height.
	 */
	StoryPlayListPopup(Activity context, Builder builder, int listMaxHeight) {
		this(context);
		mListView = (MyMaxListView) mPopupView.findViewById(R.id.storyPlayLv);
		if (listMaxHeight > -1) {
			mListView.setListViewHeight(listMaxHeight);
		}
		storyPlayListClearTv = (TextView) mPopupView.findViewById(R.id.storyPlayListClearTv);
		storyPlayListRandomTv = (TextView) mPopupView.findViewById(R.id.storyPlayListRandomTv);
		storyPlayListRandomIconIv = (ImageView) mPopupView.findViewById(R.id.storyPlayListRandomIconIv);
		storyPlayListCloseTv = (TextView) mPopupView.findViewById(R.id.storyPlayListCloseTv);
		storyPlayModeLl = (LinearLayout) mPopupView.findViewById(R.id.storyPlayModeLl);
		storyPlayModeLl.setOnClickListener(this);
		storyPlayListCloseTv.setOnClickListener(this);
		storyPlayListClearTv.setOnClickListener(this);
		setAdapter(context, builder);
	}

	/**
	 * Linear search by storyId for the current story; if there is none or it is not in the list,
	 * the list scrolls to 0. For example, ids [4, 7, 9] with current id 7 select position 1.
	 */
	private void scrollPosition() {
		StoryAudioInfo curStoryInfo = StoryPlayer.getCurrentStory();
		int pos = 0;
		for (int i = 0; i < adapter.getItemList().size(); i++) {
			if (curStoryInfo == null) {
				break;
			} else {
				if (((StoryAudioInfo) adapter.getItemList().get(i)).getStoryId() == curStoryInfo.getStoryId()) {
					pos = i;
					break;
				}
			}
		}
		mListView.setSelection(pos);
	}

	private void setAdapter(Activity context, Builder builder) {
		// With no items this returns before creating the adapter or item click listener, so the
		// list stays empty and adapter stays null.
		if (builder.getItemEventList() == null || builder.getItemEventList().size() == 0) {
			return;
		}
		adapter = new ListPopupAdapter(context, builder.getItemEventList());
		adapter.setCurStory(StoryPlayer.getCurrentStory());
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnListPopupItemClickListener != null) {
					mOnListPopupItemClickListener.onItemClick(position);
				}
			}

		});
		// 调整到目标位置
		scrollPosition();

	}

	@Override
	protected Animation getShowAnimation() {
		return getTranslateAnimation(500, 0, 300);
	}

	@Override
	public View getPopupView() {
		return LayoutInflater.from(mContext).inflate(R.layout.story_play_list, null);
	}

	@Override
	public View getAnimaView() {
		return mPopupView.findViewById(R.id.popup_anima);
	}

	public static class Builder {
		private Activity mContext;
		private List<Object> mItemEventList = new ArrayList<Object>();
		/**
		 * -1 means no height limit, but the constructor always replaces it with a computed value.
		 */
		private int listHeight = -1;

		public Builder(Activity ctx) {
			mContext = ctx;
			mItemEventList = new ArrayList<Object>();
			int comHeight = mContext.getResources().getDimensionPixelSize(R.dimen.common_height);
			int total = ScreenUtil.getDisplayMetrics(mContext).heightPixels;
			// Integer division runs before the multiply, so the result is rounded down. For
			// example, total 1920 and comHeight 96 give 1920/3*2 = 1280, minus 192 minus 100 = 988
			// pixels.
			listHeight = total / 3 * 2 - comHeight * 2 - 100;
			Logger.log(total + "屏幕的2/3=" + listHeight + "---comHeight=" + comHeight);

		}

		public Builder addItem(StoryAudioInfo item) {
			mItemEventList.add(item);
			return this;
		}

		public List<Object> getItemEventList() {
			return mItemEventList;
		}

		public Builder setListMaxHeight(int height) {
			listHeight = height;
			return this;
		}

		public StoryPlayListPopup build() {
			return new StoryPlayListPopup(mContext, this, listHeight);
		}

		/**
		 * Appends to any items already added rather than replacing them.
		 */
		public Builder setAudoInfo(List<StoryAudioInfo> list) {
			for (StoryAudioInfo info : list) {
				mItemEventList.add(info);
			}
			return this;
		}
	}

	@Override
	protected View getClickToDismissView() {
		return mPopupView;
	}

	public OnListPopupItemClickListener getOnListPopupItemClickListener() {
		return mOnListPopupItemClickListener;
	}

	public void setOnListPopupItemClickListener(OnListPopupItemClickListener onListPopupItemClickListener) {
		this.mOnListPopupItemClickListener = onListPopupItemClickListener;
	}

	@Override
	public Animator getShowAnimator() {
		return getDefaultSlideFromBottomAnimationSet();
	}

	public MyMaxListView getmListView() {
		return mListView;
	}

	/**
	 * Only valid after construction, when mListView has been looked up.
	 */
	public void setListViewMaxHeight(int maxHeight) {
		mListView.setListViewHeight(maxHeight);
	}

	// Cycles single loop -> list loop -> random -> single loop
	public void changePlayMode(PlayMode modetype) {
		// Changes only the player's global mode; the label is updated separately through
		// setPlayListTitle. A mode other than these three leaves the mode unchanged.
		if (PlayMode.SingleLoop == modetype) {
			StoryPlayer.setPlayMode(PlayMode.ListLoop);
		} else if (PlayMode.ListLoop == modetype) {
			StoryPlayer.setPlayMode(PlayMode.Rondom);
		} else if (PlayMode.Rondom == modetype) {
			StoryPlayer.setPlayMode(PlayMode.SingleLoop);
		}
	}

	/**
	 * Redraws the rows from the current list, for example after a favorite flag or setCurStory
	 * changes; does nothing when no adapter was created.
	 */
	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Does nothing when the popup was built with no items, since there is then no adapter to fill.
	 */
	public void restAdapter(List<StoryAudioInfo> info) {
		if (adapter != null) {
			adapter.setmItemList(info);
		}
	}

	public ListPopupAdapter getAdapter() {
		return adapter;
	}

	public void setPlayListTitle(int listCount) {
		// The label follows the player's current global mode. listCount appears only for list and
		// random modes; any other mode leaves the text and icon as they were.
		PlayMode modetype = StoryPlayer.getPlayMode();
		if (PlayMode.SingleLoop == modetype) {
			storyPlayListRandomTv.setText("单曲循环");
			storyPlayListRandomIconIv.setImageResource(R.mipmap.single_loop);
		} else if (PlayMode.ListLoop == modetype) {
			storyPlayListRandomTv.setText("顺序播放列表(" + listCount + ")");
			storyPlayListRandomIconIv.setImageResource(R.mipmap.list_loop);
		} else if (PlayMode.Rondom == modetype) {
			storyPlayListRandomTv.setText("随机播放列表(" + listCount + ")");
			storyPlayListRandomIconIv.setImageResource(R.mipmap.random);
		}
	}

	@Override
	public void onClick(View view) {
		// Only close acts directly. Clear and mode taps just notify the listener, and the popup
		// itself neither empties the list nor changes the mode.
		switch (view.getId()) {
		case R.id.storyPlayListCloseTv:
			dismiss();
			break;
		case R.id.storyPlayListClearTv:
			if (mOnListPopupItemClickListener != null) {
				mOnListPopupItemClickListener.onClickClear();
			}
			break;
		case R.id.storyPlayModeLl:
			if (mOnListPopupItemClickListener != null) {
				mOnListPopupItemClickListener.onClickModePlay();
			}
			break;
		default:
			break;
		}
	}
}
