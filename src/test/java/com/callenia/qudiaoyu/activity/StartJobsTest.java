/*
 * Drives the app's start-up screens under Robolectric against the stub server held by AppTestCase.
 * A guest start goes from the splash to login. A signed-in start goes to main, and so does an
 * offline one with a stored user. A ready splash ad leads to the ad screen. Register, login and
 * forgot-password each check their input before handing off to the next screen. The user database
 * and UserGlobal.UID carry state from one step to the next, so the steps inside each test must
 * keep their order.
 */
package com.callenia.qudiaoyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;

import com.callenia.qudiaoyu.AppTestCase;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.fragment.FindFragment;
import com.callenia.qudiaoyu.fragment.MineFragment;
import com.callenia.qudiaoyu.fragment.NewsFragment;
import com.callenia.qudiaoyu.fragment.YuboFragment;
import com.callenia.qudiaoyu.greendao.UserInfoDbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class StartJobsTest extends AppTestCase {

	private SplashActivity startSplash() {
		// setup() runs create, start and resume. The 200 ms idle then advances the main looper
		// clock so that anything the splash posts with a delay up to that long has run before
		// callers look for the next started activity.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		return splash;
	}

	private LoginActivity startAsGuest() throws Exception {
		// With no signed-in user the splash is expected to start LoginActivity, and the login
		// screen is returned for further clicks.
		return next(startSplash(), LoginActivity.class);
	}

	/**
	 * Sets the text directly instead of simulating key presses. The view with that id must be an
	 * EditText, or the cast throws.
	 */
	private void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void startRoutesGuestToLoginUserToMainAndOfflineUserToMain() throws Exception {
		startAsGuest();
		// A guest start still writes a user row under key 0, with uid "0".
		assertEquals("0", UserInfoDbHelper.getInstance().loadUserInfo(0L).getUid());

		signIn("angler");
		next(startSplash(), MainActivity.class);
		assertEquals("angler", UserInfoDbHelper.getInstance().loadUserInfo(0L).getUsername());
		// With the server stopped and the in-memory UID cleared, the splash must still reach main.
		// It must also restore UID from the stored row, which is what the final assertion
		// compares.
		server.stop();
		UserGlobal.UID = null;
		next(startSplash(), MainActivity.class);
		assertEquals(UserInfoDbHelper.getInstance().loadUserInfo(0L).getUid(), UserGlobal.UID);
	}

	@Test
	public void startShowsLoadedSplashAd() throws Exception {
		// putFile returns the URL the image is served from. The ad's end time is an hour from now
		// in epoch seconds, so it counts as current.
		String image = server.putFile("/ads/splash.png", png(), "image/png");
		server.addSplashAd(image, "http://api.angling.example/", 0, System.currentTimeMillis() / 1000 + 3600);
		startAsGuest();
		// The ad is looked for on a second splash built after the guest start. Focus is given
		// before polling the private isSplashAdvReady flag, which is read by reflection.
		final ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		controller.windowFocusChanged(true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ReflectionHelpers.getField(controller.get(), "isSplashAdvReady");
			}
		});
		// Once the flag is set, the clock is advanced again so the switch to the ad screen is
		// posted and run.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		next(controller.get(), SplashAdvActivity.class);
	}

	@Test
	public void registerChecksNameNeedsAgreementAndOpensProfileEditor() throws Exception {
		signIn("taken");
		signOut();
		LoginActivity login = startAsGuest();
		click(login, R.id.btn_register);
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.input_account, "taken");
		click(register, R.id.btn_check_account);
		// The name check answers through the server, so the toast is waited for instead of read at
		// once.
		waitForToast("该用户名已被注册");
		type(register, R.id.input_account, "newangler");
		click(register, R.id.btn_check_account);
		waitForToast("该用户名可以使用");

		type(register, R.id.input_phonenumber, "13900000000");
		type(register, R.id.input_email, "new@mail.example");
		type(register, R.id.input_pw, "pw123456");
		type(register, R.id.input_pw_again, "pw123456");
		click(register, R.id.btn_register);
		// Registering without ticking the agreement is refused at once, so the latest toast can be
		// read without waiting.
		assertEquals("未同意注册协议，无法完成注册", ShadowToast.getTextOfLatestToast());
		register.findViewById(R.id.checkbox_agree).performClick();
		click(register, R.id.btn_register);
		Intent edit = null;
		// Polls up to 400 times with 25 ms sleeps, about ten seconds, for the editor start that
		// follows a successful registration. If it never comes, edit stays null and the next
		// assertion throws.
		for (int i = 0; i < 400 && edit == null; i++) {
			ShadowLooper.idleMainLooper();
			edit = shadowOf(register).getNextStartedActivity();
			Thread.sleep(25);
		}
		assertEquals(EditUserActivity.class.getName(), edit.getComponent().getClassName());
		// The editor is built from the captured intent, so its extras carry the new account name
		// and phone number.
		EditUserActivity editor = Robolectric.buildActivity(EditUserActivity.class, edit).setup().get();
		assertEquals("账号：newangler 手机：13900000000", text(editor, R.id.tv_account) + " " + text(editor, R.id.tv_mobile));
	}

	@Test
	public void loginChecksInputAndOpensMainWithFourTabs() throws Exception {
		signIn("angler");
		signOut();
		LoginActivity login = startAsGuest();
		click(login, R.id.btn_login);
		// Empty fields are rejected without a server call, so the toast is already there.
		assertEquals("账号密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.input_account, "angler");
		type(login, R.id.input_pw, "wrong");
		click(login, R.id.btn_login);
		waitForToast("密码错误，请重新输入");
		type(login, R.id.input_pw, "secret1");
		click(login, R.id.btn_login);
		MainActivity main = next(login, MainActivity.class);
		assertEquals("angler", UserInfoDbHelper.getInstance().loadUserInfo(0L).getUsername());
		// Main tags each tab's fragment with its index as a string; "0" is the first tab.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("0") instanceof YuboFragment);
		android.view.View bar = main.findViewById(R.id.tab_bar);
		assertEquals(4, ((android.view.ViewGroup) bar).getChildCount());
		// Idling lets layout run, so the parent's width is known before it is compared.
		ShadowLooper.idleMainLooper();
		// The tab bar asks for no more than the width it is given.
		assertTrue(bar.getLayoutParams().width <= ((android.view.View) bar.getParent()).getWidth());
	}

	@Test
	public void forgotPasswordDials() throws Exception {
		LoginActivity login = startAsGuest();
		click(login, R.id.btn_forgotpw);
		ForgotPWActivity forgot = next(login, ForgotPWActivity.class);
		click(forgot, R.id.btn_call);
		Intent call = shadowOf(forgot).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void mainTabsShowTheirFragmentsAndDiscoverListsServerTopics() throws Exception {
		signIn("angler");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("name", "路亚");
		params.put("desc", "路亚钓法");
		params.put("formhash", com.callenia.qudiaoyu.ApiGlobal.FORM_HASH);
		// The topic is created through the API synchronously before main opens, so the discover
		// grid has exactly one entry to load.
		ApiFactory.getInstance().getCreateTopicApi().syncRequest(null, params, null);
		server.addDiscoverAd(server.putFile("/ads/d.png", png(), "image/png"), "http://www.angling.example/d");
		final MainActivity main = next(startSplash(), MainActivity.class);
		Class<?>[] tabs = { YuboFragment.class, FindFragment.class, NewsFragment.class, MineFragment.class };
		// Tabs are clicked from last to first, so every click moves away from the fragment shown
		// before. Each one must then be shown and of the expected class.
		for (int i = tabs.length - 1; i >= 0; i--) {
			((android.view.ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(i).performClick();
			ShadowLooper.idleMainLooper();
			Fragment shown = main.getSupportFragmentManager().findFragmentByTag("" + i);
			assertTrue(tabs[i].isInstance(shown) && shown.isVisible());
		}
		((android.view.ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(1).performClick();
		final GridView topics = (GridView) main.findViewById(R.id.gridview_topic);
		// The grid fills once the server answers; one item is the single topic created above.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return topics.getAdapter().getCount() == 1;
			}
		});
		assertEquals("路亚", ((android.widget.TextView) topics.getChildAt(0)).getText().toString());
		assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.adv_pager)).getAdapter().getCount());
		topics.performItemClick(topics.getChildAt(0), 0, 0);
		// The only topic created in this test is expected to carry ctid "1" into the topic screen.
		assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("ctid"));
	}

	static byte[] png() {
		// Makes a 4 by 4 one-colour bitmap and encodes it as PNG, where the quality argument has
		// no effect. The bytes serve as ad images here and as the cover file in TopicJobsTest.
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xff3366cc);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
