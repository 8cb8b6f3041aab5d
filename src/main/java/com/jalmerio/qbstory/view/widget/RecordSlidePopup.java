/*
 * Slides up a bottom sheet with three text actions around a recording: record again, cancel the
 * recording, and cancel. Views are looked up once in the constructor, setTexts relabels them, and
 * onClick dismisses the popup first and then calls the matching RecordSlideListener method if a
 * listener is set.
 */
package com.jalmerio.qbstory.view.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.obdeno.common.popup.animation.BasePopupWindow;
import com.jalmerio.story.R;

public class RecordSlidePopup extends BasePopupWindow implements View.OnClickListener {

    private View rootView;
    private TextView recordAgainText;
    private TextView cancelText;
    private TextView cancelRecordText;

    private RecordSlideListener listener;

    public RecordSlidePopup(Activity activity) {
        super(activity);
        initViews();
    }

    /**
     * Stores the three TextViews only when the content view exists; setTexts relies on these
     * fields and would fail on null ones.
     */
    private void initViews() {
        if (rootView != null) {
            this.recordAgainText = (TextView) this.rootView.findViewById(R.id.tvRecordAgain);
            this.cancelText = (TextView) rootView.findViewById(R.id.tvCancel);
            this.cancelRecordText = (TextView) rootView.findViewById(R.id.tvCancelRecord);
            this.recordAgainText.setOnClickListener(this);
            this.cancelText.setOnClickListener(this);
            this.cancelRecordText.setOnClickListener(this);
        }
    }

    @Override
    public View createContentView() {
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.popup_record_slide, null);
        return rootView;
    }

    public void setListener(RecordSlideListener listener) {
        this.listener = listener;
    }

    /**
     * Arguments are not in layout order: cancel goes to tvCancelRecord and quit goes to tvCancel.
     */
    public void setTexts(String record, String cancel, String quit) {
        this.recordAgainText.setText(record);
        this.cancelRecordText.setText(cancel);
        this.cancelText.setText(quit);
    }

    @Override
    public View getAnimView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation createSlideAnimation() {
        return createTranslateAnimation(500, 0, 300);
    }

    @Override
    protected View createDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch closes the popup whatever was tapped, even when no listener
        // is set, and before any callback runs.
        this.dismiss();
        switch (v.getId()) {
            case R.id.tvRecordAgain:
                if (listener != null)
                    listener.onRecordAgain();
                break;
            case R.id.tvCancelRecord:
                if (listener != null)
                    listener.onCancelRecord();
                break;
            case R.id.tvCancel:
                if (listener != null)
                    listener.onCancel();
                break;
        }
    }

    /**
     * Each method matches one TextView: onRecordAgain to tvRecordAgain, onCancelRecord to
     * tvCancelRecord, onCancel to tvCancel.
     */
    public interface RecordSlideListener {
        void onRecordAgain();

        void onCancelRecord();

        void onCancel();
    }

}
