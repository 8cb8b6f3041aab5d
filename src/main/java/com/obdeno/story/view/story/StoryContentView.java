/*
 * Shows one story either as HTML text in a scroll view or as an image loaded from an http URL,
 * with separate panels for a missing story and for a failed load that offers a reload. Each tap on
 * the text, the image, the scroll area, the switch or the special entry is first reported through
 * StoryContentListener.onTouch, before any more specific callback. The official/self switch keeps
 * its choice in selectedMySelf and mirrors it into UserSession, and only setStorySwitch makes the
 * switch visible. The three state panels show whatever the last call to setStoryContent or
 * setStoryError left.
 */
package com.obdeno.story.view.story;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdeno.common.util.NetworkUtils;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.frescolib.FrescoPlusView;
import com.obdeno.story.LoginHelper;
import com.jalmerio.qbstory.base.model.AppConfig.DeviceConfig;
import com.obdeno.story.mvp.m.UserSession;
import com.jalmerio.story.R;

public class StoryContentView extends RelativeLayout {

    private View view;
    TextView tvContent;
    private TextView tvOfficial;
    private TextView tvSelf;
    private LinearLayout llSwith;
    private LinearLayout llToSpec;
    private LinearLayout llReloading;
    private LinearLayout llNoStory;
    private ImageView ivClickLike;
    private RelativeLayout rl_txt_content;
    private ScrollView svContent;
    private FrescoPlusView fpvStory;
    private FrescoPlusView fpvStroyBroad;

    private String contentHtml;

    /**
     * True while the self-recorded version is chosen; only updateStorySwitch writes it, and the
     * switch click reads it to decide which way to toggle.
     */
    boolean selectedMySelf = false;

    /**
     * May stay null; every callback site checks it before calling.
     */
    StoryContentListener listener;

    public void setListener(StoryContentListener listener) {
        this.listener = listener;
    }

    public interface StoryContentListener {
        void officialStorySelected();

        void selfStorySelected();

        void reload();

        void onTouch();

        void toSpecial();
    }

    public StoryContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public StoryContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StoryContentView(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        // Inflates into this layout itself, so the layout's children become children of this
        // RelativeLayout and view refers to this view.
        view = View.inflate(context, R.layout.story_content_view, this);
        rl_txt_content = (RelativeLayout) view.findViewById(R.id.rl_txt_content);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvOfficial = (TextView) view.findViewById(R.id.tvOfficial);
        tvSelf = (TextView) view.findViewById(R.id.tvSelf);
        llSwith = (LinearLayout) view.findViewById(R.id.llSwith);
        llToSpec = (LinearLayout) view.findViewById(R.id.llLike);
        llReloading = (LinearLayout) view.findViewById(R.id.llReloading);
        llNoStory = (LinearLayout) view.findViewById(R.id.llNoStory);
        ivClickLike = (ImageView) view.findViewById(R.id.ivClickLike);
        svContent = (ScrollView) view.findViewById(R.id.svContent);
        fpvStory = (FrescoPlusView) view.findViewById(R.id.fpvStory);
        fpvStroyBroad = (FrescoPlusView) view.findViewById(R.id.fpvStroyBroad);
        // Sizes the story image as a square 80 percent of the device width, e.g. a WIDTH of 1080
        // gives 864 by 864; the background image is given the same params object.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fpvStory.getLayoutParams();
        layoutParams.width = (int) (DeviceConfig.WIDTH*0.8f);
        layoutParams.height = layoutParams.width;
        fpvStory.setLayoutParams(layoutParams);
        fpvStroyBroad.setLayoutParams(layoutParams);
        fpvStroyBroad.setVisibility(GONE);
        tvContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onTouch();

            }
        });
        fpvStory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onTouch();

            }
        });
        // Returning false leaves the event unconsumed, so the scroll view still scrolls while the
        // listener hears of the touch.
        svContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener != null)
                    listener.onTouch();
                return false;
            }
        });

        // Hidden until setStorySwitch sees a type below 2, a logged-in user and a network
        // connection; INVISIBLE keeps its space in the layout.
        llSwith.setVisibility(INVISIBLE);
        llSwith.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTouch();
                }
                // Toggles away from the current choice: the view state, the saved session flag and
                // the listener callback all move to the other side together.
                if (selectedMySelf) {
                    updateStorySwitch(false);
                    UserSession.setSelfStorySelected(false);
                    if (listener != null)
                        listener.officialStorySelected();
                } else {
                    updateStorySwitch(true);
                    UserSession.setSelfStorySelected(true);
                    if (listener != null)
                        listener.selfStorySelected();

                }

            }
        });

        // likeClickListener is already assigned here because field initializers run after the
        // super constructor returns and before initView is called.
        llToSpec.setOnClickListener(likeClickListener);
    }

    /**
     * Only sets the flag and swaps the two halves' backgrounds; it neither saves to UserSession
     * nor notifies the listener, so callers do both themselves.
     */
    final void updateStorySwitch(boolean switched) {
        selectedMySelf = switched;
        if (switched) {
            tvSelf.setBackgroundResource(R.drawable.story_switch_right_1);
            tvOfficial.setBackgroundResource(R.drawable.story_switch_left_0);
        } else {

            tvSelf.setBackgroundResource(R.drawable.story_switch_right_0);
            tvOfficial.setBackgroundResource(R.drawable.story_switch_left_1);
        }

    }

    private OnClickListener likeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onTouch();
                listener.toSpecial();
            }
        }
    };

    public boolean hasStoryContent() {
        // False before any content has been set, since contentHtml starts out null.
        return !StringUtil.isEmpty(contentHtml);
    }

    /**
     * True hides both the switch and the special entry; false shows only the special entry and
     * leaves the switch as setStorySwitch left it.
     */
    public void setOnlyContent(boolean on) {
        if (on) {
            llSwith.setVisibility(INVISIBLE);
            llToSpec.setVisibility(INVISIBLE);
        } else {
            llToSpec.setVisibility(VISIBLE);
        }
    }

    public void setStoryContent(String content,int type) {
        contentHtml = content;
        // content must not be null, since startsWith runs before any null check; a value starting
        // with http is treated as an image URL, and anything else as HTML.
        if (content.startsWith("http")) {
            svContent.setVisibility(GONE);
            tvContent.setText("");

            fpvStory.setVisibility(VISIBLE);
            // Type 1 shows the image inside the 80 percent square over a faint background picture;
            // any other type stretches the image to fill the parent.
            if (type == 1) {
                fpvStroyBroad.setVisibility(VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fpvStroyBroad.getLayoutParams();
                layoutParams.width = (int) (DeviceConfig.WIDTH*0.8f);
                layoutParams.height = layoutParams.width;
                fpvStroyBroad.setLayoutParams(layoutParams);
                fpvStroyBroad.showImage(R.mipmap.story_img_bg, true);
                // Drawable alpha runs from 0 to 255, so 50 leaves the background about a fifth
                // opaque.
                fpvStroyBroad.getDrawable().setAlpha(50);
                fpvStory.showImage(content, true);
            }else {
                fpvStroyBroad.setVisibility(GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fpvStory.getLayoutParams();
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height = LayoutParams.MATCH_PARENT;
                fpvStory.setLayoutParams(layoutParams);
                fpvStory.showImage(content,false);
            }

        } else {
            svContent.setVisibility(VISIBLE);
            fpvStory.setVisibility(GONE);
            fpvStroyBroad.setVisibility(GONE);
            tvContent.setText(Html.fromHtml(StringUtil.nullToEmpty(content)));
        }

        // Whichever kind of content arrives, the error panels are cleared and the content area is
        // shown again.
        llReloading.setVisibility(GONE);
        llNoStory.setVisibility(GONE);
        rl_txt_content.setVisibility(VISIBLE);
    }

    public void setStoryError(String code, String msg) {
        // Codes starting with 20, such as 2001, mean there is no story and offer no retry; any
        // other code shows the reload panel. code must not be null.
        if (code.startsWith("20")) {
            llNoStory.setVisibility(VISIBLE);
            rl_txt_content.setVisibility(GONE);
            llReloading.setVisibility(GONE);

        } else {
            llReloading.setVisibility(VISIBLE);
            // The click listener is replaced on each error; a tap clears the old text before
            // asking the listener to reload.
            llReloading.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvContent.setText("");
                    if (listener != null) {
                        listener.reload();
                    }

                }
            });
            llNoStory.setVisibility(GONE);
            rl_txt_content.setVisibility(GONE);
        }
    }


    public void setStorySwitch(int type) {
        // All three checks must pass for the switch to appear; type 2 or a logged-out user hides
        // it, while a type below 0 shows it without changing the selection.
        if (type < 2&&LoginHelper.isLogin()&&NetworkUtils.isConnected(getContext())) {
            llSwith.setVisibility(VISIBLE);
            if (type == 0)
                {updateStorySwitch(false);UserSession.setSelfStorySelected(false);}
            if (1 == type)
                {updateStorySwitch(true);UserSession.setSelfStorySelected(true);}
        } else
            llSwith.setVisibility(INVISIBLE);
    }


    public void setToSpecVisibility(boolean visibility) {
        if (visibility)
            llToSpec.setVisibility(VISIBLE);
        else
            llToSpec.setVisibility(INVISIBLE);
    }

}
