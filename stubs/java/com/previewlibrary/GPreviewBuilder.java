// Stand-in for the GPreview image-preview library (com.previewlibrary), which Maven Central does not
// serve: collects the pictures and options of a preview and opens GPreviewActivity on them.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {

    static final String KEY_DATA = "previewlibrary_data";
    static final String KEY_INDEX = "previewlibrary_index";
    static final String KEY_SINGLE_FLING = "previewlibrary_single_fling";
    static final String KEY_DRAG = "previewlibrary_drag";
    static final String KEY_TYPE = "previewlibrary_type";

    public enum IndicatorType {
        /** One dot a picture, the current one filled. */
        Dot,
        /** "current/total". */
        Number
    }

    private final Activity activity;
    private final Intent intent;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> data) {
        intent.putParcelableArrayListExtra(KEY_DATA, new ArrayList<IThumbViewInfo>(data));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(KEY_INDEX, index);
        return this;
    }

    /** true: a tap on a picture closes the preview. */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(KEY_SINGLE_FLING, singleFling);
        return this;
    }

    /** Drag-to-close; this stand-in has no drag gesture, so a true value closes on a tap as well. */
    public GPreviewBuilder setDrag(boolean drag) {
        intent.putExtra(KEY_DRAG, drag);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(KEY_TYPE, type.name());
        return this;
    }

    public void start() {
        activity.startActivity(intent);
    }
}
