/*
 * Robolectric tests that drive the Mine tab of MainActivity and the screens it opens: profile
 * editing, the follow, fan, favourite and black lists, alert settings, search, logout, update
 * check and cache clearing. Each test first seeds the in-process stub server through synchronous
 * API calls made as the current session, then clicks through the UI. It finally checks either the
 * screen or the server's Store, reading shared Store lists under a lock on server.store because
 * requests from the app can change them concurrently. Accounts must exist before anyone follows or
 * logs in as them, so the order of the seeding calls in each test matters.
 */
package com.callenia.qudiaoyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.AppTestCase;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Store;

public class MineJobsTest extends AppTestCase {

	/**
	 * Switches the session to an account that already exists. The password is the same one the
	 * push test types on the login screen for an account created by signIn, so tests can act as
	 * one user after signIn left another signed in.
	 */
	private void login(String name) throws Exception {
		ApiFactory.getInstance().getLoginApi().syncRequest(null,
				map("username", name, "password", "secret1", "formhash", ApiGlobal.FORM_HASH), null);
	}

	/**
	 * Posts with an empty subject, so the message alone identifies the yubo. The request is
	 * synchronous, so the server already holds the post when this returns.
	 */
	private void post(String message) throws Exception {
		ApiFactory.getInstance().getPostYuboApi().syncRequest(null, map("subject", "", "message", message,
				"formhash", ApiGlobal.FORM_HASH, "topicsubmit", "true", "mobiletype", "2"), null);
	}

	private static void waitForText(final View root, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Comparing from the expected text means a missing or null view text just reads as
				// not yet, and polling goes on instead of throwing.
				return text.equals(text(root, id));
			}
		});
	}

	private static void confirm() {
		// Requires that a dialog is showing; otherwise the latest dialog is null and the click
		// throws.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's work is posted to the main looper, so it has to run before the
		// caller asserts on its effects.
		ShadowLooper.idleMainLooper();
	}

	/** Opens the Mine tab of the main screen and waits until it shows the server's yubo count. */
	private MainActivity mine(String yubos) throws Exception {
		// Child 3 of the tab bar is the Mine tab, and its fragment is later found under tag "3".
		MainActivity main = main();
		((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(3).performClick();
		// Lets the fragment transaction commit and start its profile request before the wait
		// begins.
		ShadowLooper.idleMainLooper();
		// The yubo count is filled from the profile response, so once it matches, the name and the
		// other counts have been loaded too.
		waitForText(main.getWindow().getDecorView(), R.id.tv_yubo_number, yubos);
		return main;
	}

	private static Intent clicked(Activity a, int id, Class<?> cls) {
		click(a, id);
		// Each call takes one intent off the shadow's queue of started activities, so consecutive
		// calls must follow the order of the clicks.
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return started;
	}

	/** Edits one profile row through InputActivity, as the user types and confirms. */
	private static void input(EditUserActivity edit, int rowId, String value) {
		// The row must start InputActivity for a result; the assertion below fails if it starts
		// anything else or nothing.
		click(edit, rowId);
		org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(InputActivity.class.getName(), req.intent.getComponent().getClassName());
		// Building InputActivity from the request intent gives it the same extras the real screen
		// would get.
		InputActivity in = Robolectric.buildActivity(InputActivity.class, req.intent).setup().get();
		((EditText) in.findViewById(R.id.input)).setText(value);
		click(in, R.id.titlebar_right_area);
		// Hands InputActivity's result code and data back to the edit screen, as the framework
		// does when the input screen closes.
		shadowOf(edit).receiveResult(req.intent, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
	}

	/** The system's media scanner, which the platform asks when a camera intent carries a file URI. */
	public static class MediaScanner extends android.content.ContentProvider {
		/**
		 * The only method with a real answer: it always returns a bundle holding a fixed media
		 * content Uri under EXTRA_STREAM. The camera test registers this provider under the
		 * MediaStore authority, and every other operation is empty.
		 */
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.parse("content://media/external/images/media/1"));
			return out;
		}
		public boolean onCreate() { return true; }
		public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(android.net.Uri u) { return null; }
		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
		public int delete(android.net.Uri u, String s, String[] a) { return 0; }
		public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	/** Taps the avatar and one entry of its menu; returns the picker or camera intent started. */
	private static Intent avatarMenu(EditUserActivity edit, int item) {
		click(edit, R.id.img_avatar);
		// The avatar menu is a popup window, so its items are reached through the application's
		// latest popup rather than the activity. Item 2 leads to the gallery picker and item 1 to
		// the camera.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		return shadowOf(edit).getNextStartedActivityForResult().intent;
	}

	private EditUserActivity editFromMine(MainActivity main) throws Exception {
		click(main, R.id.btn_edit);
		// Assumes the edit button's intent is the next one started. The screen is built from that
		// intent so it gets the spaceitem extra, or its absence.
		return Robolectric.buildActivity(EditUserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static void clickMenuItem(int index) {
		// Items are picked by position inside container_menu. On the user home page 0 follows and
		// 1 black-lists; in the follow list's title menu, 1 switches to the tab tagged "1".
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ViewGroup) menu.findViewById(R.id.container_menu)).getChildAt(index).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps an AvatarView as a user does (its inner view takes the tap). */
	private static void tapAvatar(View avatar) {
		((ViewGroup) avatar).getChildAt(0).performClick();
	}

	private SearchActivity searchFromYuboTab(MainActivity main) throws Exception {
		// Fragment tag "0" is the first tab of the main screen, and its left title-bar area opens
		// search.
		main.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.titlebar_left_area).performClick();
		return next(main, SearchActivity.class);
	}

	/** Types the word and presses Enter, as the search screen expects. */
	private SearchResultActivity search(SearchActivity from, String word) throws Exception {
		EditText input = (EditText) from.findViewById(R.id.input_search);
		input.setText(word);
		// Only a key-down Enter is dispatched. The search test shows that the IME search action
		// submits as well.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		return next(from, SearchResultActivity.class);
	}

	/** Opens the screen behind the button while the network fails, waits for its load to fail, and restores the network. */
	private <T extends Activity> T openOffline(MainActivity main, int id, Class<T> cls) throws Exception {
		// Goes offline before the click, so the screen's first load fails and its list starts
		// empty.
		offline(true);
		click(main, id);
		T a = next(main, cls);
		loaded(a);
		// The network is restored only after the failure is seen, so the caller's later pulls
		// reach the server.
		offline(false);
		return a;
	}

	private void fav(int tid, boolean on) throws Exception {
		// Turning a favourite on goes through the app's API as the signed-in user. Turning it off
		// ignores tid and clears every favourite in the store, for all users.
		if (on) ApiFactory.getInstance().getFavYuboApi().syncRequest(map("id", tid, "favoritesubmit", "true"), map("formhash", ApiGlobal.FORM_HASH), null);
		else synchronized (server.store) { server.store.favs.clear(); }
	}

	/** Waits until the server holds (or no longer holds) a follow or black-list link from one user to another. */
	private void waitForLink(final java.util.List<Store.Link> list, final String from, final String to, final boolean there) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The lock keeps the list from changing while Store.find walks it.
				synchronized (server.store) {
					// Looks up both uids on every poll and compares presence with `there`. The
					// same helper therefore waits either for a link to appear or for it to be
					// removed.
					return (Store.find(list, user(from).uid, user(to).uid) != null) == there;
				}
			}
		});
	}

	@Test
	public void mineShowsOwnCountsAndOpensEachEntry() throws Exception {
		// Seeding gives the first account 2 yubos, 1 followed account and 1 fan: the second
		// account follows it, and after login it posts twice and follows back.
		signIn("angler");
		signIn("bob");
		follow("angler");
		login("angler");
		post("第一条鱼博");
		post("第二条鱼博");
		follow("bob");
		// Waiting for "2" proves the profile loaded before any count is read.
		MainActivity main = mine("2");
		View v = main.getWindow().getDecorView();
		assertEquals("angler", text(v, R.id.tv_name));
		assertEquals("1", text(v, R.id.tv_focus_number));
		assertEquals("1", text(v, R.id.tv_fans_number));

		// The spaceitem extra is present only because the profile had loaded; the offline test
		// below shows it is null otherwise.
		assertNotNull(clicked(main, R.id.btn_edit, EditUserActivity.class).getSerializableExtra("spaceitem"));
		assertEquals(UserGlobal.UID, clicked(main, R.id.container_yubo_number, UserYuboListActivity.class).getStringExtra("uid"));
		clicked(main, R.id.container_focus_number, FollowListActivity.class);
		clicked(main, R.id.container_fans_number, FansListActivity.class);
		assertEquals(UserGlobal.UID, clicked(main, R.id.btn_my_homepage, UserHomePageActivity.class).getStringExtra("uid"));
		// getIntExtra falls back to 0, so a missing topic_type fails the check against 1.
		assertEquals(1, clicked(main, R.id.btn_my_topic, MyTopicActivity.class).getIntExtra("topic_type", 0));
		clicked(main, R.id.btn_my_favor, FavorListActivity.class);
		clicked(main, R.id.btn_alert_setting, AlertSettingActivity.class);
		clicked(main, R.id.btn_blacklist, BlackListActivity.class);
	}

	@Test
	public void editProfileStoresEveryFieldAndAvatarAndShowsThemAgain() throws Exception {
		signIn("angler");
		MainActivity main = mine("0");
		EditUserActivity edit = editFromMine(main);
		input(edit, R.id.tv_nickname, "张三");
		input(edit, R.id.tv_mobile, "13912345678");
		input(edit, R.id.tv_fishing_age, "12");
		input(edit, R.id.tv_fishing_skill, "台钓");
		input(edit, R.id.tv_sign, "一竿在手");
		input(edit, R.id.tv_introduction, "喜欢野钓");
		click(edit, R.id.tv_sex);
		// Item 1 of the sex dialog is stored as gender "1" and shown as 男 in the final assertions.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(edit, R.id.tv_location);
		// Item 17 of the location dialog is expected to be 浙江, which is stored in field3.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(17);
		click(edit, R.id.tv_age);
		android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based: (1990, 2, 7) is stored as birth month 3 and shown as
		// 1990年3月7日.
		date.updateDate(1990, 2, 7);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Stands for a crop result: a 256×256 bitmap under the "data" extra.
		Intent cropped = new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(256, 256, android.graphics.Bitmap.Config.ARGB_8888));
		Intent pick = avatarMenu(edit, R.id.menu_ppw_item_2);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The gallery result is answered with a bitmap rather than a content Uri.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, cropped);
		// The camera path needs mounted external storage to hold its file and a media provider to
		// answer the platform's scan. Both are set up before the camera item is tapped.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, android.provider.MediaStore.AUTHORITY);
		Intent camera = avatarMenu(edit, R.id.menu_ppw_item_1);
		// The camera returns no data. The screen must use the file Uri it put in the camera
		// intent, and it starts a crop on that Uri.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The capture file sits under QuDiaoYu/camera, and its name is yubo followed by digits.
		assertTrue(crop.getData().getPath().matches(".*/QuDiaoYu/camera/yubo\\d+\\.jpg"));
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, cropped);

		// The right title-bar area saves every edited field and the avatar in one go.
		click(edit, R.id.titlebar_right_area);
		waitForToast("编辑资料成功");
		Store.User u = user("angler");
		// Traces the fields to the server columns: nickname→realname, fishing age→field1,
		// skill→field2, sign→sightml, introduction→bio, sex→gender, location→field3, date→birth
		// fields.
		assertEquals("张三|13912345678|12|台钓|一竿在手|喜欢野钓|1|浙江|1990-3-7", u.realname + "|" + u.mobile + "|" + u.field1 + "|"
				+ u.field2 + "|" + u.sightml + "|" + u.bio + "|" + u.gender + "|" + u.field3 + "|" + u.birthyear + "-" + u.birthmonth + "-" + u.birthday);
		assertEquals("image/jpeg", server.store.files.get(u.avatarPath).type);
		assertTrue(edit.isFinishing());

		// Delivers an OK result to the main screen, which makes the Mine tab reload the profile;
		// the 200 ms idle lets the delayed work run.
		shadowOf(main).receiveResult(new Intent(main, EditUserActivity.class), Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		final Object mineTab = main.getSupportFragmentManager().findFragmentByTag("3");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Reads the fragment's private profile field by reflection, because nothing
				// visible on the tab shows the avatar path.
				com.callenia.qudiaoyu.model.variables.UserProfileVariables vars = org.robolectric.util.ReflectionHelpers.getField(mineTab, "mProfileVariables");
				return "张三".equals(vars.getSpace().getRealname()) && vars.getMember_avatar().endsWith(u.avatarPath);
			}
		});
		edit = editFromMine(main);
		// The reopened screen shows the saved values formatted: the mobile number prefixed with
		// 手机：, gender 1 as 男, and the date in Chinese form.
		assertEquals("张三|手机：13912345678|男|1990年3月7日|浙江|一竿在手", text(edit, R.id.tv_nickname) + "|" + text(edit, R.id.tv_mobile)
				+ "|" + text(edit, R.id.tv_sex) + "|" + text(edit, R.id.tv_age) + "|" + text(edit, R.id.tv_location) + "|" + text(edit, R.id.tv_sign));
	}

	@Test
	public void editProfileRefusesMalformedPhoneNumber() throws Exception {
		signIn("angler");
		EditUserActivity edit = editFromMine(mine("0"));
		// A 7-digit number is rejected at once with a toast and never kept.
		input(edit, R.id.tv_mobile, "1391234");
		assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());
		input(edit, R.id.tv_nickname, "李四");
		click(edit, R.id.titlebar_right_area);
		waitForToast("编辑资料成功");
		// The mobile number is still the value the account had before the edit; only the nickname
		// changed.
		assertEquals("李四 13800000000", user("angler").realname + " " + user("angler").mobile);
	}

	@Test
	public void editProfileOpenedBeforeProfileLoadsTakesDialogPicksAndPickedPictureUri() throws Exception {
		signIn("angler");
		MainActivity main = main();
		// Offline before the tab opens, so the profile never loads and the edit intent carries no
		// spaceitem.
		offline(true);
		((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(3).performClick();
		ShadowLooper.idleMainLooper();
		click(main, R.id.btn_edit);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertNull(started.getSerializableExtra("spaceitem"));
		EditUserActivity edit = Robolectric.buildActivity(EditUserActivity.class, started).setup().get();
		click(edit, R.id.tv_location);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(17);
		assertEquals("浙江", text(edit, R.id.tv_location));
		// A second screen from the same intent starts without the location pick, so the sex dialog
		// is tested on its own.
		edit = Robolectric.buildActivity(EditUserActivity.class, started).setup().get();
		click(edit, R.id.tv_sex);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("男", text(edit, R.id.tv_sex));
		Intent pick = avatarMenu(edit, R.id.menu_ppw_item_2);
		android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/7");
		// A picked content Uri, unlike a returned bitmap, leads to a crop request on that same
		// Uri.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP " + picked, crop.getAction() + " " + crop.getData());
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(256, 256, android.graphics.Bitmap.Config.ARGB_8888)));
		// Back online only for the save; all the picks were made while offline.
		offline(false);
		click(edit, R.id.titlebar_right_area);
		waitForToast("编辑资料成功");
		Store.User u = user("angler");
		assertEquals("1", u.gender);
		assertEquals("image/jpeg", server.store.files.get(u.avatarPath).type);
	}

	@Test
	public void userHomePageFromAvatarShowsDetailsAndReportsAndItsMenuFollowsAndBlackLists() throws Exception {
		signIn("bob");
		post("bob的第一条鱼博");
		// Made as the second account while it is signed in, so its realname, location and sign are
		// what its home page and info screen show later.
		ApiFactory.getInstance().getEditProfileApi().syncRequest(null, map("formhash", ApiGlobal.FORM_HASH,
				"profilesubmit", "true", "realname", "王五", "field3", "江苏", "sightml", "钓鱼人"), null);
		signIn("angler");
		SearchResultActivity result = search(searchFromYuboTab(main()), "bob");
		// Wait for the user section's count before touching its rows, which are filled
		// asynchronously.
		waitForText(result.getWindow().getDecorView(), R.id.tv_user_search, "相关用户(1)");
		ViewGroup users = (ViewGroup) result.findViewById(R.id.listview_user);
		tapAvatar(users.getChildAt(0).findViewById(R.id.avatar));
		UserHomePageActivity home = next(result, UserHomePageActivity.class);
		View v = home.getWindow().getDecorView();
		waitForText(v, R.id.tv_account, "bob");
		// The second account has no follows or fans. Its sign, city and single post come from the
		// seeding above.
		assertEquals("关注 : 0|粉丝 : 0|钓鱼人|江苏|bob的第一条鱼博", text(v, R.id.tv_focus) + "|" + text(v, R.id.tv_fans) + "|"
				+ text(v, R.id.tv_sign) + "|" + text(v, R.id.tv_city) + "|" + text(v, R.id.tv_yubo_content));

		click(home, R.id.label_user_info);
		UserInfoActivity info = next(home, UserInfoActivity.class);
		waitForText(info.getWindow().getDecorView(), R.id.tv_nickname, "王五");
		click(home, R.id.label_yubo);
		UserYuboListActivity yubos = next(home, UserYuboListActivity.class);
		// The yubo list screen loads the one post made above.
		waitForCount(list(yubos), 1);

		click(home, R.id.titlebar_right_area);
		clickMenuItem(0);
		// Menu item 0 on the home page follows the shown user; the server link is awaited because
		// the request is asynchronous.
		waitForLink(server.store.follows, "angler", "bob", true);
		click(home, R.id.titlebar_right_area);
		clickMenuItem(1);
		waitForLink(server.store.blacks, "angler", "bob", true);
	}

	@Test
	public void followsMutualFollowsAndFansWithFollowBack() throws Exception {
		// Seeding: two accounts follow the first one, and the first follows carol and then dave.
		// Carol's follow is therefore mutual and dave's is one-way.
		signIn("angler");
		signIn("dave");
		signIn("carol");
		follow("angler");
		signIn("bob");
		follow("angler");
		login("angler");
		follow("carol");
		follow("dave");
		MainActivity main = mine("0");

		click(main, R.id.container_focus_number);
		org.robolectric.android.controller.ActivityController<FollowListActivity> fc = open(main, FollowListActivity.class);
		FollowListActivity follows = fc.get();
		ListView l = list(follows);
		waitForCount(l, 2);
		// The newest follow comes first, so dave, who was followed last, is row 0 and shown only
		// as followed.
		assertEquals("dave 已关注", text(rowAt(l, 0), R.id.tv_name) + " " + text(rowAt(l, 0), R.id.text_focus));
		assertEquals("carol 已互相关注", text(rowAt(l, 1), R.id.tv_name) + " " + text(rowAt(l, 1), R.id.text_focus));
		follows.findViewById(R.id.titlebar_center_area).performClick();
		clickMenuItem(1);
		// Title menu item 1 shows the tab tagged "1", which lists only mutual follows: carol
		// alone.
		l = ((PullToRefreshListView) follows.getSupportFragmentManager().findFragmentByTag("1").getView()
				.findViewById(R.id.ptr_list_view)).getRefreshableView();
		waitForCount(l, 1);
		assertEquals("carol", text(rowAt(l, 0), R.id.tv_name));
		// Turned, the screen shows one list, not the restored ones under a new one.
		fc.recreate();
		ShadowLooper.idleMainLooper();
		// After recreation the container must show a single visible child, not the restored
		// fragments plus new ones.
		ViewGroup container = (ViewGroup) fc.get().findViewById(R.id.container);
		int shown = 0;
		for (int i = 0; i < container.getChildCount(); i++) if (container.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
		assertEquals(1, shown);

		click(main, R.id.container_fans_number);
		FansListActivity fans = next(main, FansListActivity.class);
		l = list(fans);
		waitForCount(l, 2);
		View bob = rowAt(l, 0);
		// The fans list is newest first: bob, who followed last, is row 0, and he is not yet
		// followed back.
		assertEquals("bob 加关注", text(bob, R.id.tv_name) + " " + text(bob, R.id.text_focus));
		bob.findViewById(R.id.btn_focus).performClick();
		// The label changes at once on the tap, before the server answers.
		assertEquals("已互相关注", text(bob, R.id.text_focus));
		waitForLink(server.store.follows, "angler", "bob", true);
		// Rebinding the row through the adapter checks that the new state is held in the adapter's
		// data and not only in the view.
		l.getAdapter().getView(0, bob, l);
		assertEquals("已互相关注", text(bob, R.id.text_focus));
		bob.findViewById(R.id.btn_focus).performClick();
		assertEquals("加关注", text(bob, R.id.text_focus));
		waitForLink(server.store.follows, "angler", "bob", false);
	}

	@Test
	public void followListPagesOnAfterAFailedRefresh() throws Exception {
		signIn("angler");
		// Eleven followed accounts against a first page of 10 rows, so one more page is needed.
		for (int i = 1; i <= 11; i++) signIn("fish" + i);
		login("angler");
		for (int i = 1; i <= 11; i++) follow("fish" + i);
		MainActivity main = mine("0");
		click(main, R.id.container_focus_number);
		FollowListActivity follows = next(main, FollowListActivity.class);
		ListView l = list(follows);
		waitForCount(l, 10);
		// pull(l, false) loads the next page, which brings the count from 10 to 11; pull(l, true)
		// refreshes.
		pull(l, false);
		waitForCount(l, 11);
		offline(true);
		pull(l, true);
		loaded(follows.getSupportFragmentManager().findFragmentByTag("0"));
		offline(false);
		pull(l, false);
		loaded(follows.getSupportFragmentManager().findFragmentByTag("0"));
		// After a failed refresh, paging on must neither lose rows nor repeat them: still 11.
		assertEquals(11, l.getAdapter().getCount());
	}

	@Test
	public void favouritesListNewestFirstInPages() throws Exception {
		signIn("bob");
		for (int i = 1; i <= 12; i++) post("鱼博" + i);
		// Moves each post back by (20 − tid) minutes: tid 1 by 19, tid 12 by 8. Higher tids are
		// therefore newer, whatever order the map is favourited in.
		for (Store.Yubo y : server.store.yubos.values()) y.dateline -= (20 - y.tid) * 60;
		signIn("angler");
		for (Store.Yubo y : server.store.yubos.values())
			ApiFactory.getInstance().getFavYuboApi().syncRequest(map("id", y.tid, "favoritesubmit", "true"), map("formhash", ApiGlobal.FORM_HASH), null);
		MainActivity main = mine("0");
		click(main, R.id.btn_my_favor);
		ListView l = list(next(main, FavorListActivity.class));
		waitForCount(l, 10);
		// The newest favourited post comes first and the oldest, 鱼博1, comes last at row 11.
		assertEquals("鱼博12", text(rowAt(l, 0), R.id.text_content));
		pull(l, false);
		waitForCount(l, 12);
		assertEquals("鱼博1", text(rowAt(l, 11), R.id.text_content));
	}

	@Test
	public void favouritesRecoverFromFailedAndEmptyLoads() throws Exception {
		signIn("bob");
		post("鱼博1");
		signIn("angler");
		MainActivity main = mine("0");
		// The first load fails while offline, so the list is empty when the favourite is added.
		FavorListActivity favs = openOffline(main, R.id.btn_my_favor, FavorListActivity.class);
		fav(1, true);
		ListView l = list(favs);
		// Pulling up after the failed first load still fetches the first page, which holds 1 row.
		pull(l, false);
		waitForCount(l, 1);

		// Clears all favourites, so the freshly opened screen and the pull after it both show an
		// empty list.
		fav(1, false);
		click(main, R.id.btn_my_favor);
		favs = next(main, FavorListActivity.class);
		l = list(favs);
		loaded(favs);
		assertEquals(0, l.getAdapter().getCount());
		pull(l, false);
		loaded(favs);
		assertEquals(0, l.getAdapter().getCount());
	}

	@Test
	public void fansListRecoversFromFailedLoadsWithoutRepeatingPages() throws Exception {
		signIn("angler");
		for (int i = 1; i <= 12; i++) {
			signIn("fan" + i);
			follow("angler");
		}
		login("angler");
		// Twelve fans give pages of 10 and 2 after an offline first load.
		FansListActivity fans = openOffline(mine("0"), R.id.container_fans_number, FansListActivity.class);
		ListView l = list(fans);
		pull(l, false);
		waitForCount(l, 10);
		pull(l, false);
		waitForCount(l, 12);
		offline(true);
		pull(l, true);
		loaded(fans);
		offline(false);
		pull(l, false);
		loaded(fans);
		// A failed refresh followed by a page load leaves 12 rows, not a repeated page.
		assertEquals(12, l.getAdapter().getCount());
	}

	@Test
	public void blackListShowsUsersAndReleaseRemovesOnServer() throws Exception {
		signIn("bob");
		signIn("angler");
		// Black-lists the second account by username through the API, as the signed-in first
		// account.
		ApiFactory.getInstance().getAddBlackApi().syncRequest(null, map("username", "bob", "formhash", ApiGlobal.FORM_HASH,
				"blacklistsubmit", "true"), null);
		MainActivity main = mine("0");
		click(main, R.id.btn_blacklist);
		ListView l = list(next(main, BlackListActivity.class));
		waitForCount(l, 1);
		View bob = rowAt(l, 0);
		// A black-listed row offers 解除 (release). After the tap it offers 加黑名单 again, and the
		// server link is gone.
		assertEquals("bob 解除", text(bob, R.id.tv_name) + " " + text(bob, R.id.text_focus));
		bob.findViewById(R.id.btn_focus).performClick();
		assertEquals("加黑名单", text(bob, R.id.text_focus));
		waitForLink(server.store.blacks, "angler", "bob", false);
	}

	@Test
	public void alertSettingsAreSentAndShownAgain() throws Exception {
		signIn("angler");
		MainActivity main = mine("0");
		click(main, R.id.btn_alert_setting);
		AlertSettingActivity alert = next(main, AlertSettingActivity.class);
		((ToggleButton) alert.findViewById(R.id.switch_comment)).setChecked(false);
		((ToggleButton) alert.findViewById(R.id.switch_praise)).setChecked(true);
		((ToggleButton) alert.findViewById(R.id.switch_fans)).setChecked(true);
		((ToggleButton) alert.findViewById(R.id.switch_night)).setChecked(false);
		click(alert, R.id.titlebar_right_area);
		waitForToast("保存设置成功");
		java.util.Map<String, String> push = user("angler").push;
		// Each server flag is the inverse of its switch: comment off→replyclose 1, praise
		// on→recommendclose 0, fans on→followerclose 0, night off→nightclose 1.
		assertEquals("1 0 0 1", push.get("replyclose") + " " + push.get("recommendclose") + " " + push.get("followerclose") + " " + push.get("nightclose"));

		click(main, R.id.btn_alert_setting);
		alert = next(main, AlertSettingActivity.class);
		// The reopened screen reads the saved settings back, so the switches match what was sent.
		assertFalse(((ToggleButton) alert.findViewById(R.id.switch_comment)).isChecked());
		assertTrue(((ToggleButton) alert.findViewById(R.id.switch_praise)).isChecked());
		assertFalse(((ToggleButton) alert.findViewById(R.id.switch_night)).isChecked());
	}

	@Test
	public void searchFindsUsersAndReportsAndKeepsHistory() throws Exception {
		signIn("鲤鱼王");
		post("水库钓到大鲤鱼");
		signIn("angler");
		post("鲫鱼窝子");
		post("鲤鱼也来了");
		MainActivity main = main();
		SearchActivity search = searchFromYuboTab(main);
		EditText input = (EditText) search.findViewById(R.id.input_search);
		// Whitespace alone counts as empty and shows a toast instead of starting a search.
		input.setText("  ");
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("关键词不能为空", ShadowToast.getTextOfLatestToast());
		input.setText("鲤鱼");
		// The IME search action submits just like Enter.
		input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		SearchResultActivity result = next(search, SearchResultActivity.class);
		View v = result.getWindow().getDecorView();
		// Two posts contain 鲤鱼, one from each account; 鲫鱼窝子 does not. One user name contains 鲤鱼 as
		// well.
		waitForText(v, R.id.tv_yubo_search, "相关鱼博(2)");
		assertEquals("相关用户(1)", text(v, R.id.tv_user_search));
		assertEquals("鲤鱼王", text(((ViewGroup) result.findViewById(R.id.listview_user)).getChildAt(0), R.id.tv_username));

		search = searchFromYuboTab(main);
		ListView history = (ListView) search.findViewById(R.id.listview_history_search);
		// History keeps each search; the first search left one entry.
		assertEquals(1, history.getAdapter().getCount());
		View entry = rowAt(history, 0);
		assertEquals("鲤鱼", text(entry, R.id.item_text));
		history.performItemClick(entry, 0, 0);
		result = next(search, SearchResultActivity.class);
		waitForText(result.getWindow().getDecorView(), R.id.tv_yubo_search, "相关鱼博(2)");

		search = searchFromYuboTab(main);
		history = (ListView) search.findViewById(R.id.listview_history_search);
		// Running the same word again from history adds a second entry, so there are 2.
		assertEquals(2, history.getAdapter().getCount());
		rowAt(history, 0).findViewById(R.id.icon_right).performClick();
		// The right icon on a history row leaves the history empty.
		assertEquals(0, history.getAdapter().getCount());
	}

	@Test
	public void logoutEndsSessionAndOpensLogin() throws Exception {
		signIn("angler");
		MainActivity main = mine("0");
		click(main, R.id.btn_logout);
		// Logout asks for confirmation, and nothing happens until the positive button is clicked.
		confirm();
		next(main, LoginActivity.class);
		assertTrue(main.isFinishing());
		// Logout must end the server session and remove the app's cookie, not only change screens.
		assertTrue(server.store.sessions.isEmpty());
		assertNull(android.webkit.CookieManager.getInstance().getCookie(ApiGlobal.COOKIE_URL));
	}

	@Test
	public void checkUpdateSaysNewestVersion() throws Exception {
		signIn("angler");
		click(mine("0"), R.id.btn_check_update);
		waitForToast("已经是最新版本");
	}

	@Test
	public void feedbackAboutUsAndClearCache() throws Exception {
		signIn("angler");
		MainActivity main = mine("0");
		Intent feedback = clicked(main, R.id.btn_feed_back, WebViewActivity.class);
		// The feedback entry opens a WebViewActivity with the feedback form's address in the "url"
		// extra.
		assertEquals("http://feedback.example/f/form", feedback.getStringExtra("url"));
		Robolectric.buildActivity(WebViewActivity.class, feedback).setup();
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, clicked(main, R.id.btn_aboutus, AboutUsActivity.class)).setup().get();
		// The about screen shows the app name followed by " V1.0".
		assertEquals(about.getString(R.string.app_name) + " V1.0", text(about, R.id.tv_info));

		final com.nostra13.universalimageloader.cache.disc.DiskCache cache = ImageLoader.getInstance().getDiskCache();
		// Seeds one 3-byte entry in the image loader's disk cache, so its removal can be observed.
		cache.save("http://img.example/a.png", new java.io.ByteArrayInputStream(new byte[] { 1, 2, 3 }), null);
		assertTrue(cache.get("http://img.example/a.png").exists());
		click(main, R.id.btn_clearcache);
		confirm();
		// The toast appears right after the confirmation, but the file is deleted later, so its
		// removal is polled.
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !cache.get("http://img.example/a.png").exists();
			}
		});
	}

	@Test
	public void hotSearchWordsAreTheMostSearched() throws Exception {
		signIn("angler");
		MainActivity main = main();
		// 路亚 is searched twice and 鲤鱼 once, and no post matches either, so every result count is
		// 0.
		for (String w : new String[] { "路亚", "鲤鱼", "路亚" }) {
			SearchResultActivity r = search(searchFromYuboTab(main), w);
			waitForText(r.getWindow().getDecorView(), R.id.tv_yubo_search, "相关鱼博(0)");
		}
		// Hot words are ordered by how often they were searched, so the twice-searched word comes
		// first.
		assertEquals("[路亚, 鲤鱼]", ApiFactory.getInstance().getHotSearchApi(false).syncRequest(null, null, null).getWords().toString());
	}
}
