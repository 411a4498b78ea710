/*
 * Base for app tests that run the real activities under Robolectric. Each test starts a server on
 * a free port and routes the app's HTTP traffic to it through the http.proxy system properties.
 * After the test, the server stops and the app's static singletons and UserGlobal are cleared.
 * waitFor advances the main looper while worker threads deliver API answers, and open, loaded,
 * waitForCount and waitForToast are all built on it. signIn, follow and signOut call the app's API
 * classes directly to set account state without going through screens.
 */
package com.callenia.qudiaoyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callenia.qudiaoyu.activity.MainActivity;
import com.callenia.qudiaoyu.activity.SplashActivity;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.app.QuDiaoYu;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Server;
import stubserver.Store;

/**
 * Runs the app under Robolectric against the API server stand-in, reached through the JVM proxy
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected Server server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server pick a free port, which is then read back through port().
		server = Server.start(0);
		// These properties apply to the whole JVM, so every request the app sends through the
		// default proxy selection reaches this server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// The app's singletons live as long as the process; each test is a new process.
		for (String name : new String[] { "app.QuDiaoYu", "greendao.UserInfoDbHelper", "greendao.SearchListDbHelper",
				"greendao.SplashPicDbHelper", "greendao.CityDbHelper", "greendao.PostYuboDraftDbHelper",
				"greendao.AlertSettingDbHelper", "greendao.YuboListDbHelper", "greendao.CommentDraftDbHelper",
				"greendao.ReplyDraftDbHelper" }) {
			// Every static, non-final, non-primitive field of these classes is set to null. Final
			// fields can't be reset this way, and primitive fields keep their values.
			for (Field f : Class.forName("com.callenia.qudiaoyu." + name).getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
						&& !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		// The signed-in state lives in these statics, so clearing them leaves the next test signed
		// out.
		UserGlobal.AUTH = null;
		UserGlobal.UID = null;
	}

	/** Runs the main looper, 20 ms of its clock at a time, until cond holds: API answers come from worker threads. */
	protected static void waitFor(Callable<Boolean> cond) throws Exception {
		// At most 400 rounds of 20 ms of looper time plus a 25 ms real sleep, at least 10 s of
		// wall time, before failing.
		for (int i = 0; i < 400; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			if (cond.call()) {
				return;
			}
			// The real sleep gives worker threads time to finish; idling the looper only advances
			// the simulated clock.
			Thread.sleep(25);
		}
		throw new AssertionError("condition not reached");
	}

	/** Waits for the next activity that from starts, checks its class and starts it. */
	protected static <T extends Activity> T next(final Activity from, Class<T> cls) throws Exception {
		return open(from, cls).get();
	}

	/** As next, keeping the activity's controller for pause and resume. */
	protected static <T extends Activity> ActivityController<T> open(final Activity from, Class<T> cls) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so each poll sees the next
				// one queued.
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		// setup() takes the new activity through create, start, post-create, resume and visible,
		// with the started intent.
		return Robolectric.buildActivity(cls, started[0]).setup();
	}

	/** Starts the app from its launcher as the signed-in user. */
	protected static MainActivity main() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Gives the splash screen 200 ms of looper time before waiting for it to start
		// MainActivity.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		return next(splash, MainActivity.class);
	}

	/** The text of a TextView or of a row view (ArrowItemViewWithLabel). */
	protected static String text(View root, int id) {
		View v = root.findViewById(id);
		// If id names a row view rather than a TextView, its inner item_text view is read. An id
		// that isn't found throws a NullPointerException.
		return ((TextView) (v instanceof TextView ? v : v.findViewById(R.id.item_text))).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The list of the pull-to-refresh view under root. */
	protected static ListView list(View root) {
		return ((PullToRefreshListView) root.findViewById(R.id.ptr_list_view)).getRefreshableView();
	}

	protected static ListView list(Activity a) {
		return list(a.getWindow().getDecorView());
	}

	protected static void waitForCount(final ListView l, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Checked only after each looper step, so the count must equal n at one of those
				// checks.
				return l.getAdapter() != null && l.getAdapter().getCount() == n;
			}
		});
	}

	/** Waits until the screen (an activity or a list fragment) has ended its load, whatever its outcome. */
	protected static void loaded(final Object a) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Reads the screen's private mLoadActionType by reflection. An unset field gives
				// "null" through String.valueOf, so waiting goes on until the field reads
				// NoAction.
				return "NoAction".equals(String.valueOf((Object) org.robolectric.util.ReflectionHelpers.getField(a, "mLoadActionType")));
			}
		});
	}

	/** Sends the app's requests to a dead port (a failing network), or back to the server stand-in. */
	protected void offline(boolean off) {
		System.setProperty("http.proxyPort", String.valueOf(off ? 1 : server.port()));
	}

	/** Scrolls the row into view and returns it. */
	protected static View rowAt(ListView l, int pos) {
		l.setSelection(pos);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		// getChildAt takes an index among the visible children, so the first visible position is
		// subtracted: row 12 with row 10 at the top is child 2.
		return l.getChildAt(pos - l.getFirstVisiblePosition());
	}

	/** Drags the list's pull-to-refresh view down at the list's start, or up at its end. */
	protected static void pull(ListView l, boolean down) {
		rowAt(l, down ? 0 : l.getCount() - 1);
		// The ListView's parent is the pull-to-refresh view, which receives the drag.
		View ptr = (View) l.getParent();
		// The touch starts at y 200 and moves to 300 for a downward drag or to 100 for an upward
		// one, 100 pixels either way.
		float y = down ? 300 : 100;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/** Follows the named user as the signed-in user. */
	protected void follow(String name) throws Exception {
		// ApiGlobal.FORM_HASH is read when follow runs, so follow belongs after signIn.
		ApiFactory.getInstance().getFollowUserApi().syncRequest(map("fuid", user(name).uid, "hash", ApiGlobal.FORM_HASH), null, null);
	}

	protected Store.User user(String name) {
		return server.store.userByName(name);
	}

	protected static HashMap<String, Object> map(Object... kv) {
		HashMap<String, Object> m = new HashMap<String, Object>();
		// Arguments alternate key and value: map("a", 1, "b", 2) gives {a=1, b=2}. An odd count
		// throws ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared, so a toast replaced by a newer one between
				// checks is never seen.
				return text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Registers a user and logs in through the app's own API classes, as the login screen does. */
	protected void signIn(String username) throws Exception {
		HashMap<String, Object> get = new HashMap<String, Object>();
		HashMap<String, Object> post = new HashMap<String, Object>();
		post.put("username", username);
		post.put("password", "secret1");
		post.put("password2", "secret1");
		post.put("email", username + "@mail.example");
		post.put("mobile", "13800000000");
		// The login that follows sends ApiGlobal.FORM_HASH as it stands after this request.
		ApiFactory.getInstance().getRegisterApi().syncRequest(get, post, null);
		// The same map is reused, so the login also sends password2, email and mobile alongside
		// formhash.
		post.put("formhash", ApiGlobal.FORM_HASH);
		ApiFactory.getInstance().getLoginApi().syncRequest(null, post, null);
		// As the splash screen does with the answer of "first".
		UserGlobal.AUTH = ApiFactory.getInstance().getFirstApi(false).syncRequest(null, null, null).getVariables().getAuth();
		assertNotNull(QuDiaoYu.getInstance());
	}

	/** Logs out as the Mine tab does. */
	protected void signOut() throws Exception {
		ApiFactory.getInstance().getLogoutApi().syncRequest(null, new HashMap<String, Object>(), null);
		// Removes every stored cookie, and clearing AUTH then leaves UserGlobal signed out.
		android.webkit.CookieManager.getInstance().removeAllCookie();
		UserGlobal.AUTH = null;
	}
}
