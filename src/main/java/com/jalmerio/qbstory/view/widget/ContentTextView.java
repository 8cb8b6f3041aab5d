/*
 * Shows text that can be cut to maxLines, with an optional button row under it that expands or
 * collapses the text. lineType drives the behaviour. INIT makes onMeasure count the full lines and
 * pick GONE, when the text fits and the button is hidden, or MORE. MORE means collapsed, with the
 * all_tv label and a down arrow. ALL means expanded, with the ellpsize label and an up arrow.
 * setContent puts a text and state in place directly, and onClick switches between MORE and ALL
 * and tells the OnToggleListener. When setContent or updateState sees fullText set to true, the
 * whole button row is hidden.
 */
package com.jalmerio.qbstory.view.widget;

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
import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.story.R;

public class ContentTextView extends LinearLayout implements View.OnClickListener {
    /**
     * The collapsed line limit. It is 2 unless styleable index 3 overrides it, and it is also the
     * threshold onMeasure compares the real line count with.
     */
    private int maxLines;
    /**
     * Starts as null. A null state matches no branch in updateState and is not INIT in onMeasure,
     * so nothing happens until setContent assigns a state.
     */
    private Constant.ContentLineType lineType;
    private String TAG = "ContentTextView";
    private TextView moreTextView;
    private Button moreButton;
    private LinearLayout buttonLayout;
    private boolean fullText;
    private OnToggleListener toggleListener;

    public ContentTextView(Context context) {
        super(context);
        this.maxLines = 2;
        this.init(context, null);
    }

    public ContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.maxLines = 2;
        this.init(context, attrs);
    }

    /**
     * Styleable indices read here: 0 text, 1 text colour, 2 text size, 3 maxLines, 4 button text,
     * 5 button colour, 6 button gravity, 7 button size. Each colour falls back to the view's
     * current colour.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(R.layout.content_textview, this);
        this.moreTextView = this.findViewById(R.id.moreTv);
        this.moreButton = this.findViewById(R.id.moreBtn);
        this.buttonLayout = this.findViewById(R.id.llButtom);
        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContentTextView, 0, 0);
            this.moreTextView.setText(typedArray.getText(0));
            this.moreTextView.setTextColor(typedArray.getColor(1, this.moreTextView.getCurrentTextColor()));
            // The unit is pixels, so both the attribute dimension and the fallback have to be pixel
            // values.
            this.moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(2, DensityUtil.toPixels(this.getResources(), 17.0F)));
            this.moreButton.setText(typedArray.getText(4));
            this.moreButton.setTextColor(typedArray.getColor(5, this.moreButton.getCurrentTextColor()));
            this.moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(7, DensityUtil.toPixels(this.getResources(), 17.0F)));
            // 0, 1 and 2 map to left, center and right. Any other value leaves the
            // row's gravity unchanged; the default is 1.
            int gravity_idx = typedArray.getInt(6, 1);
            if(gravity_idx == 0) {
                this.buttonLayout.setGravity(Gravity.LEFT);
            }

            if(gravity_idx == 1) {
                this.buttonLayout.setGravity(Gravity.CENTER);
            }

            if(gravity_idx == 2) {
                this.buttonLayout.setGravity(Gravity.RIGHT);
            }

            this.maxLines = typedArray.getInt(3, 2);
            // The TypedArray is recycled only after every index has been read.
            typedArray.recycle();
        }

        this.moreButton.setOnClickListener(this);
        // At this point lineType is still null, so this call changes nothing visible.
        this.updateState();
    }

    /**
     * Only MORE and GONE are handled. ALL, INIT and null leave the text and button as they are.
     */
    private void updateState() {
        if(this.lineType == Constant.ContentLineType.MORE) {
            this.moreTextView.setMaxLines(this.maxLines);
            if(!this.fullText) {
                this.buttonLayout.setVisibility(VISIBLE);
                this.moreButton.setVisibility(VISIBLE);
                Drawable drawable= this.getResources().getDrawable(R.mipmap.ic_more_down);
                // setCompoundDrawables draws using the drawable's own bounds, so they must be set
                // first; these give a 28 by 28 pixel icon.
                drawable.setBounds(2, 2, 30, 30);
                this.moreButton.setCompoundDrawables(null, null, drawable, null);

                this.moreButton.setText(this.getContext().getString(R.string.all_tv));
            } else {
                this.buttonLayout.setVisibility(GONE);
            }
        } else if(this.lineType == Constant.ContentLineType.GONE) {
            this.moreTextView.setMaxLines(this.maxLines);
            if(!this.fullText) {
                this.buttonLayout.setVisibility(VISIBLE);
                this.moreButton.setVisibility(GONE);
            } else {
                this.buttonLayout.setVisibility(GONE);
            }
        }

    }

    /**
     * Any state other than MORE, including GONE, INIT and null, collapses to MORE. Unlike onClick,
     * this does not change the button's label or icon, and the listener is called before lineType
     * changes.
     */
    public void toggle() {
        if(this.lineType == Constant.ContentLineType.MORE) {
            if(this.toggleListener != null) {
                this.toggleListener.onExpand();
            }

            this.lineType = Constant.ContentLineType.ALL;
            this.moreTextView.setMaxLines(Integer.MAX_VALUE);
        } else {
            if(this.toggleListener != null) {
                this.toggleListener.onCollapse();
            }

            this.lineType = Constant.ContentLineType.MORE;
            this.moreTextView.setMaxLines(this.maxLines);
        }

    }

    public void setContent(String more, Constant.ContentLineType lineType, boolean isHtml, boolean fullText) {
        String Content = more;
        this.fullText = fullText;
        // Lifting the limit first means an INIT state, which no branch below handles, keeps the
        // text unclipped for the measuring pass in onMeasure.
        this.moreTextView.setMaxLines(Integer.MAX_VALUE);
        if(isHtml) {
            // Html.fromHtml turns the markup into styled text; otherwise the plain string is shown
            // as it is.
            this.moreTextView.setText(Html.fromHtml(more));
        } else {
            this.moreTextView.setText(Content);
        }

        this.lineType = lineType;
        if(this.lineType == Constant.ContentLineType.MORE) {
            this.moreTextView.setMaxLines(this.maxLines);
            if(!fullText) {
                this.buttonLayout.setVisibility(VISIBLE);
                this.moreButton.setVisibility(VISIBLE);
                this.moreButton.setText(this.getContext().getString(R.string.all_tv));
                Drawable drawable= this.getResources().getDrawable(R.mipmap.ic_more_down);
                drawable.setBounds(2, 2, 30, 30);
                this.moreButton.setCompoundDrawables(null, null, drawable, null);
            } else {
                this.buttonLayout.setVisibility(GONE);
            }
        } else if(this.lineType == Constant.ContentLineType.ALL) {
            this.moreTextView.setMaxLines(Integer.MAX_VALUE);
            if(!fullText) {
                this.buttonLayout.setVisibility(VISIBLE);
                this.moreButton.setVisibility(VISIBLE);
                this.moreButton.setText(this.getContext().getString(R.string.ellpsize));
                Drawable drawable= this.getResources().getDrawable(R.mipmap.ic_more_up);
                drawable.setBounds(2, 2, 30, 30);
                this.moreButton.setCompoundDrawables(null, null, drawable, null);
            } else {
                this.buttonLayout.setVisibility(GONE);
            }
        } else if(this.lineType == Constant.ContentLineType.GONE) {
            this.moreTextView.setMaxLines(this.maxLines);
            if(!fullText) {
                this.buttonLayout.setVisibility(VISIBLE);
                this.moreButton.setVisibility(GONE);
            } else {
                this.buttonLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Each click swaps MORE and ALL and updates the label and arrow to match. GONE or ALL becomes
     * MORE. Visibility of the button row itself is left alone.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.moreBtn) {
            Drawable drawable;
            if(this.lineType == Constant.ContentLineType.MORE) {
                if(this.toggleListener != null) {
                    this.toggleListener.onExpand();
                }

                this.lineType = Constant.ContentLineType.ALL;
                this.moreTextView.setMaxLines(Integer.MAX_VALUE);
                this.moreButton.setVisibility(VISIBLE);
                this.moreButton.setText(this.getContext().getString(R.string.ellpsize));
                drawable= this.getResources().getDrawable(R.mipmap.ic_more_up);
                drawable.setBounds(2, 2, 30, 30);
                this.moreButton.setCompoundDrawables(null, null, drawable, null);
            } else {
                if(this.toggleListener != null) {
                    this.toggleListener.onCollapse();
                }

                this.lineType = Constant.ContentLineType.MORE;
                this.moreTextView.setMaxLines(this.maxLines);
                this.moreButton.setVisibility(VISIBLE);
                this.moreButton.setText(this.getContext().getString(R.string.all_tv));
                drawable= this.getResources().getDrawable(R.mipmap.ic_more_down);
                drawable.setBounds(2, 2, 30, 30);
                this.moreButton.setCompoundDrawables(null, null, drawable, null);
            }
        }

    }

    /**
     * Only the INIT state gets the extra work; in any other state, or while hidden, this is a
     * single normal measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(this.getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if(this.lineType != Constant.ContentLineType.INIT) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // measure once with unlimited lines to decide whether the "more" button is needed
            this.moreTextView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Example with maxLines 2: text that wraps to 5 lines becomes MORE, and text that
            // takes 2 lines becomes GONE. The count is only accurate because the limit was lifted
            // just before.
            if(this.moreTextView.getLineCount() <= this.maxLines) {
                this.lineType = Constant.ContentLineType.GONE;
            } else {
                this.lineType = Constant.ContentLineType.MORE;
            }

            if(this.toggleListener != null) {
                this.toggleListener.onMeasured(this.lineType);
            }

            // updateState reapplies maxLines and may show the button, so the view is measured
            // again. lineType is no longer INIT, so later passes measure only once.
            this.updateState();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Sets spannable text and hides the button, but leaves lineType, maxLines and the button row's
     * visibility unchanged.
     */
    public void setMoreTv(CharSequence Content) {
        this.moreTextView.setText(Content, TextView.BufferType.SPANNABLE);
        this.moreTextView.setVisibility(VISIBLE);
        this.moreButton.setVisibility(GONE);
    }

    public void setOnClickMoreListener(OnToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    /**
     * onMeasured reports the GONE or MORE decision made in the INIT pass. onExpand and onCollapse
     * fire on each toggle, before the new line limit is applied.
     */
    public interface OnToggleListener {
        void onCollapse();

        void onMeasured(Constant.ContentLineType lineType);

        void onExpand();
    }
}
