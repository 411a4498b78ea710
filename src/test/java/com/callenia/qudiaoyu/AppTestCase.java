package com.callenia.qudiaoyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.app.QuDiaoYu;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;

import stubserver.Server;

/**
 * Runs the app under Robolectric against the API server stand-in, reached through the JVM proxy
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected Server server;

	@Before
	public void startServer() throws Exception {
		server = Server.start(0);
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
			for (Field f : Class.forName("com.callenia.qudiaoyu." + name).getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
						&& !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		UserGlobal.AUTH = null;
		UserGlobal.UID = null;
	}

	/** Runs the main looper until cond holds: API answers come from worker threads. */
	protected static void waitFor(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("condition not reached");
	}

	/** Waits for the next activity that from starts, checks its class and starts it. */
	protected static <T extends Activity> T next(final Activity from, Class<T> cls) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(cls, started[0]).setup().get();
	}

	protected static HashMap<String, Object> map(Object... kv) {
		HashMap<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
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
		ApiFactory.getInstance().getRegisterApi().syncRequest(get, post, null);
		post.put("formhash", ApiGlobal.FORM_HASH);
		ApiFactory.getInstance().getLoginApi().syncRequest(null, post, null);
		// As the splash screen does with the answer of "first".
		UserGlobal.AUTH = ApiFactory.getInstance().getFirstApi(false).syncRequest(null, null, null).getVariables().getAuth();
		assertNotNull(QuDiaoYu.getInstance());
	}

	/** Logs out as the Mine tab does. */
	protected void signOut() throws Exception {
		ApiFactory.getInstance().getLogoutApi().syncRequest(null, new HashMap<String, Object>(), null);
		android.webkit.CookieManager.getInstance().removeAllCookie();
		UserGlobal.AUTH = null;
	}
}
