/*
 * Checks that starting the application under test, set through Robolectric's @Config, leaves the
 * Unicom loader singleton set up with that application and some listener.
 */
package com.zaltetix.unityplugin.integratemmegame;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.unicom.dcLoader.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The other version's application, which the manifest can't also name, started as the host would. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CmgameApplication.class)
public class UnicomApplicationTest {
	@Test
	public void startingTheApplicationInitializesTheUnicomSdk() {
		// Reads the singleton's private field by reflection. assertSame passes only for the exact
		// Application object that Robolectric created, not for a wrapper or another Context.
		assertSame(RuntimeEnvironment.getApplication(), ReflectionHelpers.getField(Utils.getInstances(), "context"));
		// Checks only that a listener was registered, not what it does.
		assertNotNull(ReflectionHelpers.getField(Utils.getInstances(), "listener"));
	}
}
