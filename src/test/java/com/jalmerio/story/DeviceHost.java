package com.jalmerio.story;

import android.graphics.Bitmap;
import android.os.Environment;

import com.blur.core.BlurUtil;
import com.facebook.imagepipeline.core.ImagePipelineExperiments;
import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * What a device gives the app and the host, Robolectric, does not, set up before the Application
 * starts: no native library folder, so Fresco's SoLoader is told it runs in a test (it loads no
 * native code) and its image pipeline runs with native code disabled (NoNativeCode, registered in
 * robolectric.properties: memory chunks on the Java heap, the platform's decoder); the app's data
 * folder at the path a device has, where DatabaseHelper points SQLite's temporary files; and
 * external storage with the free space a device reports (32 GB, 16 GB free, in 4 KB blocks), where
 * the host reports none.
 */
public class DeviceHost implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
        new File("/data/data/com.jalmerio.story/databases").mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8388608, 4194304, 4194304);
    }

    /** Fresco's own setting for running without its native code, which the host does not load. */
    @Implements(ImagePipelineExperiments.class)
    public static class NoNativeCode {
        @Implementation
        protected boolean isNativeCodeDisabled() {
            return true;
        }
    }

    /** A device without the blur library's native code: the blur fails to link (for a test's @Config). */
    @Implements(BlurUtil.class)
    public static class NoBlurLibrary {
        @Implementation
        protected static Bitmap blur(Bitmap source, int radius) {
            throw new UnsatisfiedLinkError("no blur library");
        }
    }
}
