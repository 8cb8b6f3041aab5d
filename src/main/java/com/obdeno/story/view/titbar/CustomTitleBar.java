/*
 * Inflates a title bar layout, keeps its child views in fields, hides every optional section, and
 * attaches the inflated view to the caller's FrameLayout rather than to this RelativeLayout. Each
 * setter reveals a section and returns its view so callers can add listeners. The right button and
 * the right text share rightRl, and each setter hides the other. The search box and the centre
 * title also replace each other. The message strip is gated by showMsg, and network events are
 * mapped onto that strip.
 */
package com.obdeno.story.view.titbar;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.common.util.StringUtil;
import com.obdeno.story.StoryApp;
import com.obdeno.story.event.NetworkEvent;
import com.obdeno.story.event.NetworkType;
import com.jalmerio.story.R;

public class CustomTitleBar extends RelativeLayout {

	public static final int STYLE_NORMAL = 0;

	public String preTitle;
	private View contrainView;
	private TextView tvLeftTitle;
	private RelativeLayout leftBackRl;
	private ImageView imgBack;
	private TextView tvCenterTitle;
	private TextView barRightTv;
	private Button btRight;
	private RelativeLayout rightRl;

	private LinearLayout linearSearch;
	private ImageView imgSearch;
	private AutoCompleteTextView inputSearchWord;

	private RelativeLayout rlMsg;
	private ImageView ivIcon;
	private TextView tvMsg;

	public CustomTitleBar(Context context, FrameLayout barFrameLayout) {
		super(context);

		// Inflated with no parent, so barFrameLayout supplies the layout params when the view is
		// added below.
		contrainView = LayoutInflater.from(context).inflate(R.layout.custom_title_bar, null);

		imgBack = (ImageView) contrainView.findViewById(R.id.imgBack);
		tvLeftTitle = (TextView) contrainView.findViewById(R.id.tvLeftTitle);
		tvCenterTitle = (TextView) contrainView.findViewById(R.id.tvCenterTitle);
		btRight = (Button) contrainView.findViewById(R.id.btRight);
		leftBackRl = (RelativeLayout) contrainView.findViewById(R.id.leftBackRl);
		rightRl = (RelativeLayout) contrainView.findViewById(R.id.rightRl);
		linearSearch = (LinearLayout) contrainView.findViewById(R.id.linearSearch);
		inputSearchWord = (AutoCompleteTextView) contrainView.findViewById(R.id.inputSearchWord);
		imgSearch = (ImageView) contrainView.findViewById(R.id.imgSearch);
		barRightTv = (TextView) contrainView.findViewById(R.id.barRightTv);

		rlMsg = (RelativeLayout) contrainView.findViewById(R.id.rlMsg);
		ivIcon = (ImageView) contrainView.findViewById(R.id.ivIcon);
		tvMsg = (TextView) contrainView.findViewById(R.id.tvMsg);

		tvLeftTitle.setVisibility(View.GONE);
		btRight.setVisibility(View.GONE);
		linearSearch.setVisibility(View.GONE);
		barRightTv.setVisibility(View.GONE);
		rlMsg.setVisibility(View.GONE);
		leftBackRl.setVisibility(View.GONE);
		rightRl.setVisibility(View.GONE);
		// The bar lives inside barFrameLayout and this object gets no children, so showing, hiding
		// or restyling the bar must act on contrainView, as setTitbarShow and setTitleBarBg do.
		barFrameLayout.addView(contrainView);
	}

	/** 清空消息并隐藏消息栏 **/
	public void clearAndHiddenTitbarMsg() {
		if (rlMsg != null) {
			// setTitbarMsg can make the strip visible when showMsg is true, so the hide must come
			// after it.
			setTitbarMsg(STYLE_NORMAL, "");
			rlMsg.setVisibility(View.GONE);
		}
	}

	public String getCenterTitleString() {
		return tvCenterTitle != null ? tvCenterTitle.getText().toString() : "";
	}

	public RelativeLayout getLeftBackRl() {
		return leftBackRl;
	}

	public RelativeLayout getRightRl() {
		return rightRl;
	}

	/** 隐藏显示的消息栏 **/
	public void hiddenTitbarMsg() {
		if (rlMsg != null) {
			rlMsg.setVisibility(View.GONE);
		}
	}

	public void onEvent(NetworkEvent event) {
		// Every network type other than unnetwork clears the strip. Icon id 0 fails the
		// iconResourceId > 0 test, so the current icon stays and only the text changes.
		if (event.getType().equals(NetworkType.unnetwork)) {

			setTitbarMsg(0, "当前网络不可用，请稍后再试");
		} else {
			clearAndHiddenTitbarMsg();
		}
	}

	/**
	 * This is the reverse of setSearchView: showing the title hides the search box, so
	 * getSearchView then returns null.
	 */
	public TextView setCenterTitle(String title) {

		if (tvCenterTitle != null) {
			tvCenterTitle.setVisibility(View.VISIBLE);
			tvCenterTitle.setText(title);

			if (linearSearch != null) {
				linearSearch.setVisibility(View.GONE);
			}

		}
		return tvCenterTitle;
	}

	public ImageView setImgBack() {
		return imgBack;
	}

	public ImageView setImgBackIcon(int resId) {
		if (imgBack != null) {
			imgBack.setVisibility(View.VISIBLE);
			imgBack.setImageBitmap(BitmapFactory.decodeResource(StoryApp.getInstance().getResources(), resId));
		}
		return imgBack;
	}

	public TextView setLeftTitle(String title) {
		if (tvLeftTitle != null) {
			tvLeftTitle.setVisibility(View.VISIBLE);
			tvLeftTitle.setText(title);
		}
		if (leftBackRl != null) {
			// The constructor hid the left container, so showing the left title must reveal it as
			// well.
			leftBackRl.setVisibility(View.VISIBLE);
		}
		return tvLeftTitle;
	}

	public Button setRightButton(String text) {
		if (btRight != null) {
			btRight.setVisibility(View.VISIBLE);
			btRight.setText(text);
		}
		if (barRightTv != null) {
			barRightTv.setVisibility(View.GONE);
		}

		if (rightRl != null) {
			rightRl.setVisibility(View.VISIBLE);
		}
		return btRight;
	}

	public void setRightEnabled(boolean flag) {
		// This enables or disables all three right-side views, whichever of them is visible.
		btRight.setEnabled(flag);
		barRightTv.setEnabled(flag);
		rightRl.setEnabled(flag);
	}

	public TextView setRightTextView(String text) {
		if (barRightTv != null) {
			barRightTv.setVisibility(View.VISIBLE);
			barRightTv.setText(text);
		}
		if (btRight != null) {
			btRight.setVisibility(View.GONE);
		}
		if (rightRl != null) {
			rightRl.setVisibility(View.VISIBLE);
		}
		return barRightTv;
	}

	/**
	 * addTextChangedListener adds to the watchers already set, so calling this twice leaves both
	 * watchers active.
	 */
	public void setSearchView(Context context, String[] KeyWords, String hint, TextWatcher textWatcher,
			OnClickListener imgSearchOnClickListener) {

		if (linearSearch != null) {
			linearSearch.setVisibility(View.VISIBLE);

			inputSearchWord.setHint(hint);
			inputSearchWord.addTextChangedListener(textWatcher);
			imgSearch.setOnClickListener(imgSearchOnClickListener);

			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.simple_list, KeyWords);
			inputSearchWord.setAdapter(arrayAdapter);
			// Tapping the field opens the suggestion list even before anything is typed.
			inputSearchWord.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AutoCompleteTextView textView = (AutoCompleteTextView) v;

					textView.showDropDown();
				}
			});

			if (tvCenterTitle != null) {
				tvCenterTitle.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * This overload does not change the suggestion adapter, so any adapter from an earlier call
	 * stays in place.
	 */
	public void setSearchView(String hint, TextWatcher textWatcher, OnClickListener imgSearchOnClickListener) {

		if (linearSearch != null) {
			linearSearch.setVisibility(View.VISIBLE);

			inputSearchWord.setHint(hint);
			inputSearchWord.addTextChangedListener(textWatcher);
			imgSearch.setOnClickListener(imgSearchOnClickListener);

			if (tvCenterTitle != null) {
				tvCenterTitle.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * The default is false, so messages set before setShowMsg(true) update the text but keep the
	 * strip hidden.
	 */
	private boolean showMsg = false;

	public void setShowMsg(boolean flag) {
		if (!flag) {
			hiddenTitbarMsg();
		} else {
			showTitbarMsg();
		}
		showMsg = flag;
	}

	/** 设置消息栏图标和内容 **/
	public void setTitbarMsg(int iconResourceId, String titbarMsg) {

		// Example: with showMsg false, setTitbarMsg(0, "x") sets the text but leaves the strip
		// hidden. A later setShowMsg(true) then reveals it through showTitbarMsg, because the text
		// is not empty.
		if (rlMsg != null && showMsg) {
			rlMsg.setVisibility(View.VISIBLE);
		}
		// An id of zero or less keeps the icon already shown.
		if (iconResourceId > 0)
			ivIcon.setImageBitmap(BitmapFactory.decodeResource(contrainView.getResources(), iconResourceId));
		tvMsg.setText(titbarMsg);

	}

	public void setTitbarShow(boolean isShow) {
		if (isShow)
			contrainView.setVisibility(View.VISIBLE);
		else
			contrainView.setVisibility(View.GONE);
	}

	public void setTitleBarBg(int bitmap) {
		contrainView.setBackgroundResource(bitmap);
	}

	public AutoCompleteTextView getSearchView() {
		// Returns null unless the search section is visible, which holds only after setSearchView
		// and before any later setCenterTitle.
		if (linearSearch != null && linearSearch.getVisibility() == View.VISIBLE) {
			if (inputSearchWord != null && inputSearchWord.getVisibility() == View.VISIBLE) {
				return inputSearchWord;
			}
		}
		return null;
	}

	public String getSearchKeyword() {
		// Returns "" in the same cases where getSearchView returns null.
		if (linearSearch != null && linearSearch.getVisibility() == View.VISIBLE) {
			if (inputSearchWord != null && inputSearchWord.getVisibility() == View.VISIBLE) {
				return inputSearchWord.getText().toString();
			}
		}
		return "";
	}

	/** 只显示消息栏而不改变消息内容 **/
	public void showTitbarMsg() {
		if (rlMsg != null) {
			// The strip is shown only when it holds text. After clearAndHiddenTitbarMsg has set
			// "", it stays hidden.
			if (StringUtil.safeString(tvMsg.getText().toString()).length() > 0)
				rlMsg.setVisibility(View.VISIBLE);
			else {
				rlMsg.setVisibility(View.GONE);
			}
		}
	}
}
