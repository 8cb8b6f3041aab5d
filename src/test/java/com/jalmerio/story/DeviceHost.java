package com.jalmerio.story;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.File;

/**
 * What a device gives the app and the host, Robolectric, does not, set up before the Application
 * starts: no native library folder, so Fresco's SoLoader is told it runs in a test (it loads no
 * native code); and the app's data folder at the path a device has, where DatabaseHelper points
 * SQLite's temporary files.
 */
public class DeviceHost implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
        new File("/data/data/com.jalmerio.story/databases").mkdirs();
    }
}
