/*
 * Static access to Fresco's image pipeline and its factory; both expect Fresco to have been
 * initialised before they are called.
 */
package com.obdeno.common.frescolib.core;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

/**
 * Fresco's image pipeline, which the app initialises at start.
 */
public class ImageFetcher {

    public static ImagePipeline getImagePipeline() {
        return Fresco.getImagePipeline();
    }

    public static ImagePipelineFactory getImagePipelineFactory() {
        return Fresco.getImagePipelineFactory();
    }
}
