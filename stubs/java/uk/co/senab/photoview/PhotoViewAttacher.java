// Stand-in for PhotoView (uk.co.senab.photoview), which Maven Central does not serve. Only its tap
// callback is called by this project: a zoomable photo view reports a tap with the tap's position.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {
    private PhotoViewAttacher() {
    }

    public interface OnPhotoTapListener {
        /** x and y are the tap's position as fractions (0 to 1) of the shown photo. */
        void onPhotoTap(View view, float x, float y);
    }
}
