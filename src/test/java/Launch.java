import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.StringJoiner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: `mvn -q test -Dtest=Launch [-Dactivity=CLASS] [-Dcalls='CALL;CALL;...']`. Robolectric
 * plays Android: it creates the manifest's application, opens the launcher (or the named activity),
 * runs the main looper and opens each activity that is started in turn. Then it plays Unity: it
 * makes the game's C# calls, `package.Class.method(arg, ...)` as CallStatic or
 * `activity.method(arg, ...)` as a Call on the Unity activity, and prints every message Unity
 * receives.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		String name = System.getProperty("activity", "zj.sdk.charge.CGChargeActivity");
		System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName());
		Activity current = settle(open(name), 4000);
		for (String call : System.getProperty("calls", "").split(";")) {
			if (call.isBlank())
				continue;
			call = call.trim();
			Object value = call(call);
			if (value != null && value.getClass().isArray()) {
				StringJoiner elements = new StringJoiner(", ", "[", "]");
				for (int i = 0; i < Array.getLength(value); i++)
					elements.add(String.valueOf(Array.get(value, i)));
				value = elements;
			}
			if (value != null)
				System.out.println(call + " returned " + value);
			current = settle(current, 0);
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			System.out.println("Unity received " + item.msg);
	}

	/** Makes one C# call, its bare arguments converted to the parameter types of the method of that name and count. */
	private static Object call(String call) throws Exception {
		int open = call.indexOf('('), dot = call.lastIndexOf('.', open);
		String target = call.substring(0, dot), name = call.substring(dot + 1, open);
		String inner = call.substring(open + 1, call.lastIndexOf(')')).trim();
		String[] args = inner.isEmpty() ? new String[0] : inner.split(",", -1);
		Object instance = target.equals("activity") ? UnityPlayer.currentActivity : null;
		Class<?> type = instance != null ? instance.getClass() : Class.forName(target);
		Method method = null;
		for (Method candidate : type.getMethods())
			if (candidate.getName().equals(name) && candidate.getParameterCount() == args.length)
				method = candidate;
		if (method == null)
			method = type.getMethod(name);
		Class<?>[] parameters = method.getParameterTypes();
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			String arg = args[i].trim();
			Class<?> parameter = parameters[i];
			values[i] = parameter == int.class ? Integer.valueOf(arg) : parameter == boolean.class ? Boolean.valueOf(arg)
					: parameter == float.class ? Float.valueOf(arg) : parameter == Activity.class ? UnityPlayer.currentActivity : arg;
		}
		return method.invoke(instance, values);
	}

	/**
	 * Runs the main looper, waiting up to the given time for a started activity, and opens each one
	 * started in turn; one that was started for a result and finishes with one hands it back to the
	 * activity that asked. Returns the activity on top.
	 */
	private static Activity settle(Activity current, long wait) throws Exception {
		for (int opened = 1; opened < 5; opened++) {
			IntentForResult next = null;
			for (long end = System.currentTimeMillis() + wait; next == null; Thread.sleep(50)) {
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(current).getNextStartedActivityForResult();
				if (next == null && System.currentTimeMillis() >= end)
					return current;
			}
			String started = next.intent.getComponent().getClassName();
			System.out.println(current.getClass().getSimpleName() + " started " + started
					+ (current.isFinishing() ? " and finished" : ""));
			Activity activity = open(started);
			ShadowActivity shadow = shadowOf(activity);
			if (next.requestCode >= 0 && activity.isFinishing()) {
				System.out.println(activity.getClass().getSimpleName() + " finished with result " + shadow.getResultCode());
				shadowOf(current).receiveResult(next.intent, shadow.getResultCode(), shadow.getResultIntent());
			} else
				current = activity;
		}
		return current;
	}

	private static Activity open(String name) throws Exception {
		System.out.println("opening " + name);
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
		// Robolectric reports an activity's current focus only when told: the window's focused view.
		shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
		return activity;
	}
}
