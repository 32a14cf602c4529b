import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: `mvn -q test -Dtest=Launch [-Dactivity=CLASS]`. Robolectric plays Android: it creates
 * the manifest's application, opens the launcher (or the named activity), runs the main looper,
 * opens each activity that is started in turn, and prints them and every message Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		String name = System.getProperty("activity", "zj.sdk.charge.CGChargeActivity");
		System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName());
		Activity current = open(name);
		for (int opened = 1; opened < 5; opened++) {
			Intent next = null;
			for (long end = System.currentTimeMillis() + 4000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next == null)
				break;
			String started = next.getComponent().getClassName();
			System.out.println(current.getClass().getSimpleName() + " started " + started
					+ (current.isFinishing() ? " and finished" : ""));
			current = open(started);
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			System.out.println("Unity received " + item.msg);
	}

	private static Activity open(String name) throws Exception {
		System.out.println("opening " + name);
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
	}
}
