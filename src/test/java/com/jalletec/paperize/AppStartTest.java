/*
 * Checks that the test runtime's application is App and that the launcher activity, MainActivity,
 * comes up to the resumed stage.
 */
package com.jalletec.paperize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsAndLauncherActivityResumes() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // setup() takes the activity through create, start, resume and being made visible, so a
        // crash anywhere on that path fails here.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The stage names are compared.
        assertEquals(Stage.RESUMED.name(), ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(controller.get()).name());
    }
}
