// Stand-in for the GPreview image-preview library (com.previewlibrary), which Maven Central does not
// serve: holds the one image loader that the preview screen loads its pictures through.
package com.previewlibrary;

import com.previewlibrary.callback.IZoomMediaLoader;

public class ZoomMediaLoader {

    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();
    private IZoomMediaLoader loader;

    private ZoomMediaLoader() {
    }

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }

    public IZoomMediaLoader getLoader() {
        return loader;
    }
}
