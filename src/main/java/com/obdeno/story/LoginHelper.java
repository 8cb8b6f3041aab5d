package com.obdeno.story;

/**
 * App-wide checks of the com.obdeno.story screens.
 */
public class LoginHelper {

    /**
     * A debuggable build talks to the test API and logs; only a release build counts as production.
     */
    public static boolean isProduction() {
        return !StoryApp.debuggable;
    }
}
