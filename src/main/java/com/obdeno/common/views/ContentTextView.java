/*
 * Shows text with a button row underneath that switches between at most collapsedLines lines and
 * every line. A caller hands text and a starting state to setContentText; given INIT, onMeasure
 * measures the unlimited text, picks MORE if it needs more than collapsedLines lines or GONE if it
 * fits, reports that to the ExpandListener and applies it through updateView. Clicks on the button
 * then flip between MORE and ALL, changing maxLines, label and arrow icon, and call onExpand or
 * onCollapse before the state moves. state, collapsedLines and hideMoreButton are shared by all
 * these paths.
 */
package com.obdeno.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.common.util.DensityUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.story.R;

public class ContentTextView extends LinearLayout implements View.OnClickListener {
    private String TAG = "ContentTextView";
    private TextView moreTextView;
    private Button moreButton;
    private LinearLayout buttonContainer;
    /**
     * Line limit while collapsed, replaceable by the attribute at index 6; text with exactly this
     * many lines counts as fitting and gets GONE.
     */
    private int collapsedLines = 2;
    /**
     * Null until setContentText runs; null matches no branch of updateView and skips onMeasure's
     * INIT path, so the line-count decision needs an explicit INIT.
     */
    private Constant.ContentLineType state;
    private ExpandListener expandListener;
    /**
     * Set only by setContentText, which uses it at once, and also honoured by the later updateView
     * call from onMeasure.
     */
    private boolean hideMoreButton; //隐藏more按钮

    public ContentTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.content_textview, this);
        moreTextView = (TextView) findViewById(R.id.moreTv);
        moreButton = (Button) findViewById(R.id.moreBtn);
        buttonContainer = (LinearLayout) findViewById(R.id.llButtom);

        if (attrs != null) {
            // Attributes are read by index: 0 text, 1 text color, 2 text size, 3 button text, 4
            // button color, 5 button size, 6 collapsed lines, 7 button gravity.
            TypedArray a = context.obtainStyledAttributes(attrs, com.obdeno.story.R.styleable.ContentTextView, 0, 0);
            CharSequence txt = a.getText(0);
            moreTextView.setText(txt);
            // Colors default to what the inflated view already uses and sizes to 17sp in pixels,
            // which is why setTextSize is given the PX unit.
            int contentTv_Color = a.getColor(1, moreTextView.getCurrentTextColor());
            moreTextView.setTextColor(contentTv_Color);
            float contentTv_Size = a.getDimension(2, DensityUtil.spToPx(getResources(), 17));
            moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTv_Size);
            CharSequence moreTv = a.getText(3);
            moreButton.setText(moreTv);
            int more_Color = a.getColor(4, moreButton.getCurrentTextColor());
            moreButton.setTextColor(more_Color);
            float more_Size = a.getDimension(5, DensityUtil.spToPx(getResources(), 17));
            moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, more_Size);
            // Gravity code 0 is left, 1 (the default) center, 2 right; any other value keeps the
            // inflated gravity.
            int gravityType = a.getInt(7, 1);
            if (gravityType == 0) {
                buttonContainer.setGravity(Gravity.LEFT);
            }
            if (gravityType == 1) {
                buttonContainer.setGravity(Gravity.CENTER);
            }
            if (gravityType == 2) {
                buttonContainer.setGravity(Gravity.RIGHT);
            }
            collapsedLines = a.getInt(6, collapsedLines);
            a.recycle();
        }

        moreButton.setOnClickListener(this);
        updateView();
    }

    /**
     * MORE and GONE both clamp the text to collapsedLines; MORE shows the row with a down-arrow
     * 'all' button, GONE keeps the row but removes the button. ALL and null leave everything
     * untouched.
     */
    private void updateView() {
        if (state == Constant.ContentLineType.MORE) {
            moreTextView.setMaxLines(collapsedLines);
            if (hideMoreButton) {
                buttonContainer.setVisibility(View.GONE);
            } else {
                buttonContainer.setVisibility(View.VISIBLE);
                moreButton.setVisibility(VISIBLE);
                final Drawable drawableRight = getResources().getDrawable(R.mipmap.ic_more_down);
                // setCompoundDrawables uses the drawable's own bounds, which start empty, so they
                // are set here: a 28 by 28 pixel icon inset by 2.
                drawableRight.setBounds(2, 2, 30, 30);
                moreButton.setCompoundDrawables(null, null, drawableRight, null);
                moreButton.setText(getContext().getString(R.string.all_tv));
            }
        } else if (state == Constant.ContentLineType.GONE) {
            moreTextView.setMaxLines(collapsedLines);
            if (hideMoreButton) {
                buttonContainer.setVisibility(View.GONE);
            } else {
                buttonContainer.setVisibility(View.VISIBLE);
                moreButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Flips MORE to ALL and anything else, null included, to MORE, calling the listener first;
     * unlike a click it changes only maxLines, not the button's text or icon.
     */
    public void toggle() {
        if (state == Constant.ContentLineType.MORE) {
            if (expandListener != null) {
                expandListener.onExpand();
            }
            state = Constant.ContentLineType.ALL;
            moreTextView.setMaxLines(Integer.MAX_VALUE);
        } else {
            if (expandListener != null) {
                expandListener.onCollapse();
            }
            state = Constant.ContentLineType.MORE;
            moreTextView.setMaxLines(collapsedLines);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.moreBtn:
                // MORE expands to every line with the 'ellipsize' label and an up arrow; any other
                // state collapses to collapsedLines with the 'all' label and a down arrow. The
                // listener hears of it before state changes.
                if (state == Constant.ContentLineType.MORE) {
                    if (expandListener != null) {
                        expandListener.onExpand();
                    }
                    state = Constant.ContentLineType.ALL;
                    moreTextView.setMaxLines(Integer.MAX_VALUE);
                    moreButton.setVisibility(VISIBLE);
                    moreButton.setText(getContext().getString(R.string.ellpsize));
                    final Drawable drawableRight = getResources().getDrawable(R.mipmap.ic_more_up);
                    drawableRight.setBounds(2, 2, 30, 30);
                    moreButton.setCompoundDrawables(null, null, drawableRight, null);
                } else {
                    if (expandListener != null) {
                        expandListener.onCollapse();
                    }
                    state = Constant.ContentLineType.MORE;
                    moreTextView.setMaxLines(collapsedLines);
                    moreButton.setVisibility(VISIBLE);
                    moreButton.setText(getContext().getString(R.string.all_tv));
                    final Drawable drawableRight = getResources().getDrawable(R.mipmap.ic_more_down);
                    drawableRight.setBounds(2, 2, 30, 30);
                    moreButton.setCompoundDrawables(null, null, drawableRight, null);
                }
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A GONE view or any state but INIT measures normally; INIT is replaced below, so the
        // decision runs once per setContentText with INIT.
        if (getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (state != Constant.ContentLineType.INIT) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The limit is lifted so getLineCount after this measure counts the whole text: with
            // collapsedLines 2, a 5-line text gives MORE and a 2-line text GONE.
            moreTextView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (moreTextView.getLineCount() <= collapsedLines) {
                state = Constant.ContentLineType.GONE;
            } else {
                state = Constant.ContentLineType.MORE;
            }

            if (expandListener != null) {
                expandListener.onStateMeasured(state);
            }
            updateView();
            // Measured again because updateView just lowered maxLines and may have changed the
            // button row, so the first pass's height no longer fits.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public void setContentText(String content, Constant.ContentLineType state) {
        setContentText(content, state, false, false);
    }

    public void setContentText(String content, Constant.ContentLineType state, boolean hasHtml) {
        setContentText(content, state, hasHtml, false);
    }

    /**
     * Sets text and applies the given state at once: MORE collapses with a down-arrow 'all'
     * button, ALL shows every line with an up-arrow button, GONE collapses without a button, and
     * INIT only sets the text and leaves the row as it was until onMeasure decides.
     */
    public void setContentText(String content, Constant.ContentLineType state, boolean hasHtml, boolean hideMoreButton) {
        this.hideMoreButton = hideMoreButton;
        // Lifting the limit first means INIT, which no branch below handles, keeps the full text
        // for onMeasure to count.
        moreTextView.setMaxLines(Integer.MAX_VALUE);
        if (hasHtml) {
            moreTextView.setText(Html.fromHtml(content));
        } else {
            moreTextView.setText(content);
        }
        this.state = state;
        if (this.state == Constant.ContentLineType.MORE) {
            moreTextView.setMaxLines(collapsedLines);
            if (hideMoreButton) {
                buttonContainer.setVisibility(View.GONE);
            } else {
                buttonContainer.setVisibility(View.VISIBLE);
                moreButton.setVisibility(VISIBLE);
                moreButton.setText(getContext().getString(R.string.all_tv));
                final Drawable drawableRight = getResources().getDrawable(R.mipmap.ic_more_down);
                drawableRight.setBounds(2, 2, 30, 30);
                moreButton.setCompoundDrawables(null, null, drawableRight, null);
            }
        } else if (this.state == Constant.ContentLineType.ALL) {
            moreTextView.setMaxLines(Integer.MAX_VALUE);
            if (hideMoreButton) {
                buttonContainer.setVisibility(View.GONE);
            } else {
                buttonContainer.setVisibility(View.VISIBLE);
                moreButton.setVisibility(VISIBLE);
                moreButton.setText(getContext().getString(R.string.ellpsize));
                final Drawable drawableRight = getResources().getDrawable(R.mipmap.ic_more_up);
                drawableRight.setBounds(2, 2, 30, 30);
                moreButton.setCompoundDrawables(null, null, drawableRight, null);
            }
        } else if (this.state == Constant.ContentLineType.GONE) {
            moreTextView.setMaxLines(collapsedLines);
            if (hideMoreButton) {
                buttonContainer.setVisibility(View.GONE);
            } else {
                buttonContainer.setVisibility(View.VISIBLE);
                moreButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows spannable text and hides the button but leaves state, maxLines and the row's
     * visibility unchanged, so a later toggle or click still acts on the old state.
     */
    public void setMoreTv(CharSequence str) {
        moreTextView.setText(str, TextView.BufferType.SPANNABLE);
        moreTextView.setVisibility(VISIBLE);
        moreButton.setVisibility(GONE);
    }

    /**
     * 设置全文展开的监听器
     *
     * @param expandListener 回调
     */
    public void setOnClickMoreListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }
}
