/*
 * Robolectric tests that boot the app on a fixed 360×640 dp screen and check which activity it
 * settles on. AppRunner.launch goes from the launcher to the main screen, and AppRunner.saveLogin
 * makes that launch restore a user first. A recreated MainActivity must not hold duplicate
 * fragments. AppUtil.currentUser is static state that the tests read or clear directly.
 */
package com.zm.heinote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zm.heinote.main.ui.MainActivity;
import com.zm.heinote.main.ui.MainDrawerFragment;
import com.zm.heinote.main.ui.note.NoteListFragment;
import com.zm.heinote.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
    public void recreatedMainScreenHoldsOneNoteListAndOneDrawer() throws Exception {
        // Cleared so that a user left by an earlier test cannot change what the main screen
        // builds.
        AppUtil.currentUser = null;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.recreate(); // as on a rotation
        // Runs the fragment transactions posted by the recreation before the fragments are
        // counted.
        AppRunner.idle();
        int lists = 0, drawers = 0;
        // A recreation that re-added restored fragments on top of new ones would count 2 here.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NoteListFragment && f.isAdded()) lists++;
            if (f instanceof MainDrawerFragment && f.isAdded()) drawers++;
        }
        assertEquals(1, lists);
        assertEquals(1, drawers);
        main.pause().stop().destroy();
    }

    @Test
    public void savedTokenRestoresTheUserBeforeTheMainScreen() throws Exception {
        // saveLogin leaves a token saved, and the launch must turn it back into the user before
        // the main screen shows.
        AppRunner.saveLogin("13900000001", "secret1");
        Activity reached = AppRunner.launch();
        assertTrue(reached instanceof MainActivity);
        assertEquals("13900000001", AppUtil.currentUser.getAccount());
    }
}
