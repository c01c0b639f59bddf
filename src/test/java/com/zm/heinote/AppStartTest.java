package com.zm.heinote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zm.heinote.main.ui.MainActivity;
import com.zm.heinote.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app from its launcher: the splash screen leads to the main screen, whose screenshot is written. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
    @Test
    public void launcherReachesMainScreen() throws Exception {
        AppRunner.ensureServer();
        Activity reached = AppRunner.launch();
        System.out.println("Reached " + reached.getClass().getName());
        assertTrue(reached instanceof MainActivity);
        AppRunner.screenshot(reached, "start");
    }

    @Test
    public void savedTokenRestoresTheUserBeforeTheMainScreen() throws Exception {
        AppRunner.saveLogin("13900000001", "secret1");
        Activity reached = AppRunner.launch();
        assertTrue(reached instanceof MainActivity);
        assertEquals("13900000001", AppUtil.currentUser.getAccount());
    }
}
