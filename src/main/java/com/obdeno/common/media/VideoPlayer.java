/*
 * Plays one video at a time. A VideoView fills the frame, a semi-transparent control bar sits at
 * the bottom, and the state layouts a screen sets are inflated hidden between them. The fields
 * videoUri, failed, locked and fullScreen decide what the play button does and which layouts show.
 * setVideoURI must come before start, which does nothing without a source. Player callbacks hide
 * the preload and buffer layouts once the video is prepared, show the buffer layout while
 * buffering, and ask for the next video on completion. Errors show the error layout and mark the
 * player failed. Full screen resizes the view and turns the hosting activity.
 */
package com.obdeno.common.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Video player view of the video detail screen. Playback is handed to android.widget.VideoView
 * (android.media.MediaPlayer); over it lie the state layouts the screen sets (preload, buffer,
 * error, cover, mobile-network warning) and a control bar with previous, play/pause, next, list
 * and full screen buttons. While locked, touches only reach the OnUiTouchListener.
 */
public class VideoPlayer extends FrameLayout {

    private final VideoView videoView;
    private final LinearLayout controlBar;
    private final TextView playButton;
    private final TextView listButton;
    private final TextView fullButton;

    private View preloadView;
    private View bufferView;
    private View errorView;
    private View coverView;
    private View netWarningView;

    private OnUiTouchListener uiTouchListener;
    private OnPlayPositionChangedListener positionChangedListener;
    private OnControlClickListener controlClickListener;
    private OnFullScreenChangedListener fullScreenChangedListener;
    private OnPlaySelectListener playSelectListener;
    private MediaPlayer.OnErrorListener errorListener;

    /**
     * null means no source, so start does nothing and the play button asks the
     * OnPlaySelectListener.
     */
    private Uri videoUri;
    private boolean fullScreen;
    /**
     * Set by showErrorView and cleared only when setVideoURI opens a uri; while set, the play
     * button does not restart the broken source.
     */
    private boolean failed;
    private boolean locked;
    /**
     * The size the view had before full screen, saved on entering and put back on leaving.
     */
    private int inlineWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int inlineHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        // Added first, so the picture lies under the state layouts and the control bar.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        controlBar = new LinearLayout(context);
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        // The alpha byte 0x99 makes the bar's black semi-transparent over the picture.
        controlBar.setBackgroundColor(0x99000000);
        TextView previousButton = addControl("上一个");
        playButton = addControl("播放");
        TextView nextButton = addControl("下一个");
        listButton = addControl("列表");
        fullButton = addControl("全屏");
        // The list button shows only in full screen.
        listButton.setVisibility(GONE);
        addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positionChangedListener != null) {
                    positionChangedListener.onPrevious();
                }
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positionChangedListener != null) {
                    positionChangedListener.onNext();
                }
            }
        });
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button's action depends on state: it pauses a playing video and starts
                // a video that has a working source. Otherwise, with no source or after an error,
                // it lets the screen choose what to play.
                if (isPlaying()) {
                    pause();
                } else if (videoUri != null && !failed) {
                    start();
                } else if (playSelectListener != null) {
                    playSelectListener.onPlaySelect();
                }
            }
        });
        listButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlClickListener != null) {
                    controlClickListener.onListClick();
                }
            }
        });
        fullButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreen(!fullScreen);
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The source is ready, so any loading layout goes away.
                setVisible(preloadView, GONE);
                setVisible(bufferView, GONE);
                // The info listener is set on each prepared MediaPlayer and shows the buffer
                // layout between the buffering start and end events.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            setVisible(bufferView, VISIBLE);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            setVisible(bufferView, GONE);
                        }
                        return false;
                    }
                });
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The play button's text goes back to the play label before the screen is asked
                // for the next video.
                playButton.setText("播放");
                if (positionChangedListener != null) {
                    positionChangedListener.onNext();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showErrorView();
                // With no errorListener the error counts as handled, so VideoView does not show
                // its own error dialog or report completion; otherwise the errorListener's answer
                // decides.
                return errorListener == null || errorListener.onError(mp, what, extra);
            }
        });
    }

    private TextView addControl(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        // 10 dp in pixels; at a density of 2.0 this gives 20 px of padding on each side.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        // Width 0 with weight 1 gives the visible buttons equal shares of the bar; with the list
        // button gone, four buttons each take a quarter.
        controlBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /**
     * Replaces a state layout: the old view is removed and the new one is inflated with this as
     * its parent for layout params. It starts hidden, even when the old view was showing.
     */
    private View addStateLayout(View old, int layoutId) {
        if (old != null) {
            removeView(old);
        }
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        view.setVisibility(GONE);
        // State layouts lie between the picture and the control bar.
        addView(view, indexOfChild(controlBar));
        return view;
    }

    /**
     * Every state layout is optional, so showing or hiding an unset one does nothing.
     */
    private static void setVisible(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setPreloadLayout(int layoutId) {
        preloadView = addStateLayout(preloadView, layoutId);
    }

    public void setBufferLayout(int layoutId) {
        bufferView = addStateLayout(bufferView, layoutId);
    }

    public void setErrorLayout(int layoutId) {
        errorView = addStateLayout(errorView, layoutId);
    }

    public void setCoverLayout(int layoutId) {
        coverView = addStateLayout(coverView, layoutId);
    }

    public void setNetWarningLayout(int layoutId) {
        netWarningView = addStateLayout(netWarningView, layoutId);
    }

    public void setOnUiTouchListener(OnUiTouchListener listener) {
        this.uiTouchListener = listener;
    }

    public void setOnPlayPositionChangedListener(OnPlayPositionChangedListener listener) {
        this.positionChangedListener = listener;
    }

    public void setOnControlClickListener(OnControlClickListener listener) {
        this.controlClickListener = listener;
    }

    public void setOnFullScreenChangedListener(OnFullScreenChangedListener listener) {
        this.fullScreenChangedListener = listener;
    }

    public void setPlaySelectListener(OnPlaySelectListener listener) {
        this.playSelectListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * A new source shows the preload layout until the first frame is ready; null stops playback
     * and clears the source.
     */
    public void setVideoURI(Uri uri) {
        // A null source also resets the play label, while the state layouts keep their visibility.
        if (uri == null) {
            videoUri = null;
            videoView.stopPlayback();
            playButton.setText("播放");
            return;
        }
        // The same source keeps its position, unless it failed: then it is opened again.
        if (uri.equals(videoUri) && !failed) {
            return;
        }
        // A new or failed source clears the failure, hides the error and warning layouts, and
        // shows the preload layout until onPrepared hides it.
        videoUri = uri;
        failed = false;
        setVisible(errorView, GONE);
        setVisible(netWarningView, GONE);
        setVisible(preloadView, VISIBLE);
        videoView.setVideoURI(uri);
    }

    public void start() {
        // Without a source the cover and other layouts stay as they are.
        if (videoUri == null) {
            return;
        }
        setVisible(coverView, GONE);
        setVisible(errorView, GONE);
        setVisible(netWarningView, GONE);
        videoView.start();
        // The text now shows the pause label, the action the button takes next.
        playButton.setText("暂停");
    }

    public void pause() {
        videoView.pause();
        playButton.setText("播放");
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Forgetting the source makes a later setVideoURI with the same uri open it again. The failure
     * flag and the play label are left unchanged.
     */
    public void release() {
        videoView.stopPlayback();
        videoUri = null;
    }

    public void setCoverVisibility(int visibility) {
        setVisible(coverView, visibility);
    }

    /**
     * Marking the player failed sends the next play press to the OnPlaySelectListener and lets
     * setVideoURI reopen the same uri.
     */
    public void showErrorView() {
        failed = true;
        setVisible(preloadView, GONE);
        setVisible(bufferView, GONE);
        setVisible(errorView, VISIBLE);
        playButton.setText("播放");
    }

    public void showControlBar() {
        // A locked player keeps its bar hidden.
        if (!locked) {
            controlBar.setVisibility(VISIBLE);
        }
    }

    public boolean getLockStatus() {
        return locked;
    }

    /**
     * A locked player hides its control bar and ignores touches other than telling the
     * OnUiTouchListener.
     */
    public void setLocked(boolean locked) {
        // Unlocking shows the bar again at once, even if it was hidden before the lock.
        this.locked = locked;
        controlBar.setVisibility(locked ? GONE : VISIBLE);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Full screen turns the hosting activity to landscape, hides the status bar and lets the player
     * fill its parent; leaving restores the inline size and portrait.
     */
    public void setFullScreen(boolean fullScreen) {
        // Repeating the current state is a no-op, so the listener fires only on a real change and
        // the saved inline size is not overwritten with MATCH_PARENT.
        if (this.fullScreen == fullScreen) {
            return;
        }
        this.fullScreen = fullScreen;
        Activity activity = findActivity(getContext());
        // A view without layout params keeps its size and only the activity changes.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (fullScreen) {
            if (params != null) {
                inlineWidth = params.width;
                inlineHeight = params.height;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(params);
            }
            if (activity != null) {
                // Sensor landscape allows either landscape direction as the device turns.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            if (params != null) {
                params.width = inlineWidth;
                params.height = inlineHeight;
                setLayoutParams(params);
            }
            if (activity != null) {
                // Leaving always asks for portrait, whatever orientation the activity had before.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        listButton.setVisibility(fullScreen ? VISIBLE : GONE);
        fullButton.setText(fullScreen ? "退出全屏" : "全屏");
        if (fullScreenChangedListener != null) {
            fullScreenChangedListener.onFullScreenChanged(fullScreen);
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps the chain of ContextWrappers until an Activity turns up; with none, null comes
        // back and the window and orientation are left alone.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Intercepting sends the touch to onTouchEvent, which still tells the OnUiTouchListener.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A locked player keeps every touch from its buttons and state layouts.
        return locked || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the end of a touch acts: it toggles the bar when unlocked and always tells the
        // listener.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!locked) {
                controlBar.setVisibility(controlBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
            if (uiTouchListener != null) {
                uiTouchListener.onUiTouch();
            }
        }
        // Taking every event, including the down, is what makes the up event arrive here.
        return true;
    }
}
