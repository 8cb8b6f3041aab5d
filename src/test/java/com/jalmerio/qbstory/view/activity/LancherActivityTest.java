package com.jalmerio.qbstory.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.view.widget.qbtab.QbTabIndicator;
import com.jalmerio.story.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: the Application the manifest names, the launcher, the guide on a first
 * launch (straight to MainActivity once it has been seen), and MainActivity with its five tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class LancherActivityTest {

    private static Intent skip(Activity launcher) {
        launcher.findViewById(R.id.lancherPromptTv).performClick();
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void launcherLeadsThroughGuideToMainActivityWithItsTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        Intent next = skip(Robolectric.buildActivity(LancherActivity.class).setup().get());
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.bt2login).performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        QbTabIndicator tabs = main.findViewById(R.id.mMainIndicator);
        assertEquals(5, tabs.getChildCount());
        assertTrue(main.getSupportFragmentManager().getFragments().size() > 0);

        // The guide is shown once: the next launch goes to MainActivity (no pop-up ad is stored).
        next = skip(Robolectric.buildActivity(LancherActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
