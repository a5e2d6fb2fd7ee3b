/*
 * Checks that the package's launch intent resolves to Splash, and that Splash, once started, shows
 * the app name in the first child of its layout root.
 */
package com.bellatix.vaangam;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchIntentOpensSplashWithItsLayout() throws Exception {
        Host.prepare();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());

        // Robolectric's setup() drives the activity through create, start and resume, so the
        // layout is in place before the views are read.
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The content frame's first child is the inflated layout root. The test expects a TextView
        // as that root's first child, so reordering the layout breaks this check.
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        assertEquals(app.getString(R.string.app_name), ((TextView) root.getChildAt(0)).getText().toString());
    }
}
