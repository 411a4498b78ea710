/*
 * Robolectric tests for the News tab of MainActivity and what it opens: comments and praises in
 * both directions, new fans, alerts, notice count badges, push binding with message routing, and
 * the boot receiver. Data is seeded through synchronous API calls as a chosen user, with as()
 * switching sessions. Each screen is opened from a fresh MainActivity, and rows() waits for a
 * fragment's list to hold a given count. The two directions of each list live in fragments tagged
 * "0" and "1" and are switched through the title bar's centre menu.
 */
package com.callenia.qudiaoyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.callenia.framework.broadcast.BootReceiver;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.AppTestCase;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.utils.PushUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Store;

public class NewsJobsTest extends AppTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	private int post(String message, String... aids) throws Exception {
		// Every attachment id adds an attachnew[aid][yubo] field with an empty value, which links
		// an uploaded picture to the post.
		HashMap<String, Object> p = map("message", message, "formhash", ApiGlobal.FORM_HASH);
		for (String aid : aids) p.put("attachnew[" + aid + "][yubo]", "");
		ApiFactory.getInstance().getPostYuboApi().syncRequest(null, p, null);
		// Returns the largest tid in the store, relying on the new post having the highest one.
		return Collections.max(server.store.yubos.keySet());
	}

	private void reply(int tid, String message) throws Exception {
		// The tid goes in the query and the message in the body.
		ApiFactory.getInstance().getSendReplyApi().syncRequest(map("tid", tid), map("message", message, "formhash", ApiGlobal.FORM_HASH), null);
	}

	private void praise(int tid) throws Exception {
		// The form hash goes in the query as "hash", and the body is empty.
		ApiFactory.getInstance().getYuboPraiseApi().syncRequest(map("tid", tid, "hash", ApiGlobal.FORM_HASH), map(), null);
	}

	private void as(String name) throws Exception {
		// Signs out first, so signIn starts a fresh session for the named user.
		signOut();
		signIn(name);
	}

	private View newsTab(MainActivity main) {
		// TAB_NEWS is both the tab bar's child index and, as a string, the fragment tag used by
		// news().
		View tab = ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(MainActivity.TAB_NEWS);
		tab.performClick();
		ShadowLooper.idleMainLooper();
		return tab;
	}

	private View news(MainActivity main, int id) {
		return main.getSupportFragmentManager().findFragmentByTag("" + MainActivity.TAB_NEWS).getView().findViewById(id);
	}

	private <T extends Activity> T open(int button, Class<T> cls) throws Exception {
		// A fresh MainActivity on every call, so the tab's notice counts load anew after the
		// seeding.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		newsTab(main);
		news(main, button).performClick();
		return next(main, cls);
	}

	/** The list of the tab tagged tag, once it holds n rows, laid out. */
	private ListView rows(FragmentActivity a, String tag, final int n) throws Exception {
		// Idling first commits any pending tab switch, so the fragment for tag is found.
		ShadowLooper.idleMainLooper();
		Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
		final ListView list = list(f.getView());
		// Waits for exactly n rows; with n 0 it returns as soon as the list is empty.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == n;
			}
		});
		// The 100 ms idle lets the list lay out its rows, so getChildAt in cell() finds them.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return list;
	}

	private View cell(ListView list, int pos, int id) {
		// Converts an adapter position to a child index by subtracting the first visible position.
		return list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(id);
	}

	private void menu(View opener, int item) {
		opener.performClick();
		// The popup only exists once the opener's click has run on the looper.
		ShadowLooper.idleMainLooper();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		ShadowLooper.idleMainLooper();
	}

	private Intent started(final Activity a, Class<?> cls) throws Exception {
		final Intent[] i = new Intent[1];
		// Polls because some screens are started from asynchronous callbacks. The array lets the
		// anonymous class hand back the intent it takes from the queue.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (i[0] = shadowOf(a).getNextStartedActivity()) != null;
			}
		});
		assertEquals(cls.getName(), i[0].getComponent().getClassName());
		return i[0];
	}

	@Test
	public void commentsListBothWaysAndMenusActOnThePickedRow() throws Exception {
		signIn("fan");
		// Seeding: fan posts one and angler posts two. Angler replies to fan's post, and fan
		// replies to both of angler's posts.
		int his = post("鲫鱼一条");
		as("angler");
		int first = post("第一篇"), second = post("第二篇");
		reply(his, "恭喜");
		as("fan");
		reply(first, "好鱼");
		reply(second, "厉害");
		as("angler");
		MyCommentActivity comments = open(R.id.btn_comment, MyCommentActivity.class);
		ListView me = rows(comments, "0", 2);
		// Comments on my posts are newest first, so row 0 is the reply to the second post.
		assertEquals("厉害", ((TextView) cell(me, 0, R.id.tv_comment)).getText().toString());
		cell(me, 0, R.id.btn_reply).performClick();
		Intent reply = started(comments, CommentActivity.class);
		assertEquals("" + second, reply.getStringExtra("tid"));
		// In this tab, item 2 of a row's popup opens the commented post and item 4 reports the
		// comment.
		menu(cell(me, 0, R.id.tv_comment), R.id.menu_ppw_item_2);
		assertEquals("" + second, started(comments, YuboActivity.class).getStringExtra("tid"));
		menu(cell(me, 0, R.id.tv_comment), R.id.menu_ppw_item_4);
		started(comments, WebViewActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.reports.size() == 1;
			}
		});
		// The report carries the commented post's tid as rid.
		assertEquals(second, server.store.reports.get(0).rid);
		// A sent report answers with the server's message; one that cannot be sent fails.
		assertNotNull(ApiFactory.getInstance().getReportApi().syncRequest(map("rid", first), null, null));

		menu(comments.findViewById(R.id.titlebar_center_area), R.id.menu_ppw_item_2);
		// Tab "1" lists my own comments: the single reply on fan's post.
		ListView mine = rows(comments, "1", 1);
		assertEquals("恭喜", ((TextView) cell(mine, 0, R.id.tv_comment)).getText().toString());
		// In this tab, item 1 opens the post and item 2 opens its author's home page.
		menu(cell(mine, 0, R.id.tv_comment), R.id.menu_ppw_item_1);
		assertEquals("" + his, started(comments, YuboActivity.class).getStringExtra("tid"));
		menu(cell(mine, 0, R.id.tv_comment), R.id.menu_ppw_item_2);
		assertEquals("" + user("fan").uid, started(comments, UserHomePageActivity.class).getStringExtra("uid"));
		// With the server stopped, the report request must throw IOException; fail() runs only if
		// it returns.
		server.stop();
		try {
			ApiFactory.getInstance().getReportApi().syncRequest(map("rid", first), null, null);
			fail();
		} catch (java.io.IOException expected) {
		}
	}

	@Test
	public void reusedCommentRowsShowTheirPostsPicture() throws Exception {
		signIn("angler");
		// One post is plain and one carries an uploaded picture. Each gets a reply from both
		// users, so both tabs hold two rows.
		int plain = post("草鱼"), pictured = post("鳊鱼", YuboJobsTest.upload());
		reply(plain, "自顶");
		reply(pictured, "再顶");
		as("fan");
		reply(plain, "好鱼");
		reply(pictured, "厉害");
		as("angler");
		MyCommentActivity comments = open(R.id.btn_comment, MyCommentActivity.class);
		for (String tab : new String[] { "0", "1" }) {
			if (tab.equals("1")) menu(comments.findViewById(R.id.titlebar_center_area), R.id.menu_ppw_item_2);
			ListView list = rows(comments, tab, 2);
			// Row 1 is the plain post and has no picture; row 0 is the post with the picture.
			View row = list.getChildAt(1 - list.getFirstVisiblePosition());
			assertEquals(View.GONE, row.findViewById(R.id.img_yubo).getVisibility());
			// The adapter reuses the plain row's view for position 0 and must show the picture
			// again in it.
			assertSame(row, list.getAdapter().getView(0, row, list));
			assertEquals(View.VISIBLE, row.findViewById(R.id.img_yubo).getVisibility());
		}
	}

	@Test
	public void praisesListBothWaysOpenPostOrUserAndRefreshWithoutDoubling() throws Exception {
		signIn("fan");
		int his = post("鲤鱼");
		as("angler");
		int mine = post("草鱼");
		praise(his);
		as("fan");
		praise(mine);
		as("angler");
		MyPraiseActivity praises = open(R.id.btn_praise, MyPraiseActivity.class);
		ListView me = rows(praises, "0", 1);
		// In the praises tab, item 1 opens my praised post and item 2 opens the praiser's home
		// page with uid and username.
		menu(cell(me, 0, R.id.tv_comment), R.id.menu_ppw_item_1);
		assertEquals("" + mine, started(praises, YuboActivity.class).getStringExtra("tid"));
		menu(cell(me, 0, R.id.tv_comment), R.id.menu_ppw_item_2);
		Intent user = started(praises, UserHomePageActivity.class);
		assertEquals("" + user("fan").uid, user.getStringExtra("uid"));
		assertEquals("fan", user.getStringExtra("username"));

		// A refresh must replace the list rather than append, so it still holds 1 row.
		pull(me, true);
		loaded(praises.getSupportFragmentManager().findFragmentByTag("0"));
		assertEquals(1, me.getAdapter().getCount());

		menu(praises.findViewById(R.id.titlebar_center_area), R.id.menu_ppw_item_2);
		ListView given = rows(praises, "1", 1);
		cell(given, 0, R.id.textview).performClick();
		assertEquals("" + his, started(praises, YuboActivity.class).getStringExtra("tid"));
	}

	@Test
	public void commentAndPraiseListsLoadByPullUpAfterAFailedFirstLoad() throws Exception {
		signIn("fan");
		int his = post("鲫鱼");
		as("angler");
		int mine = post("草鱼");
		reply(his, "恭喜");
		praise(his);
		as("fan");
		reply(mine, "好鱼");
		praise(mine);
		as("angler");
		offline(true);
		// Both screens open offline, so the first load of each tab fails and leaves it empty.
		FragmentActivity[] screens = { open(R.id.btn_comment, MyCommentActivity.class), open(R.id.btn_praise, MyPraiseActivity.class) };
		for (FragmentActivity a : screens) {
			loaded(a.getSupportFragmentManager().findFragmentByTag("0"));
			menu(a.findViewById(R.id.titlebar_center_area), R.id.menu_ppw_item_2);
			loaded(a.getSupportFragmentManager().findFragmentByTag("1"));
		}
		offline(false);
		for (FragmentActivity a : screens) {
			// Back online, pulling up on the empty tab loads its one row; both tabs are checked on
			// each screen.
			pull(rows(a, "1", 0), false);
			rows(a, "1", 1);
			menu(a.findViewById(R.id.titlebar_center_area), R.id.menu_ppw_item_1);
			pull(rows(a, "0", 0), false);
			rows(a, "0", 1);
		}
	}

	@Test
	public void newFansListsOnlyFollowersSinceLastLook() throws Exception {
		signIn("angler");
		for (String name : new String[] { "fan", "fan2" }) {
			// Each pass adds one new follower and then looks. The second pass must list only fan2,
			// though two followers exist by then.
			as(name);
			follow("angler");
			as("angler");
			NewFansActivity fans = open(R.id.btn_fans, NewFansActivity.class);
			final ListView list = list(fans);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return list.getAdapter().getCount() > 0;
				}
			});
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			assertEquals(1, list.getAdapter().getCount());
			assertEquals(name, ((TextView) cell(list, 0, R.id.tv_name)).getText().toString());
		}
	}

	@Test
	public void alertsOpenFromNewsTabWithTheirList() throws Exception {
		signIn("angler");
		MyAlertActivity alerts = open(R.id.btn_alert, MyAlertActivity.class);
		ListView list = list(alerts);
		// The list already holds 10 rows when read, with no waiting and no seeding.
		assertEquals(10, list.getAdapter().getCount());
	}

	@Test
	public void noticeCountsShowOnNewsTabAndRowsAndDropWhenRead() throws Exception {
		signIn("angler");
		int mine = post("我的鱼");
		as("fan");
		// One reply, one praise and one follow, so the tab badge totals 3 and each row shows 1.
		reply(mine, "好鱼");
		praise(mine);
		follow("angler");
		as("angler");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView tab = (TextView) newsTab(main).findViewById(R.id.number);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tab.getVisibility() == View.VISIBLE && "3".equals(tab.getText().toString());
			}
		});
		for (int id : new int[] { R.id.btn_comment, R.id.btn_praise, R.id.btn_fans }) {
			assertEquals("1", ((TextView) news(main, id).findViewById(R.id.number)).getText().toString());
		}
		news(main, R.id.btn_comment).performClick();
		// Opening the comments screen marks them read: that row's badge hides and the total drops
		// to 2.
		next(main, MyCommentActivity.class);
		final View comment = news(main, R.id.btn_comment).findViewById(R.id.number);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return comment.getVisibility() == View.GONE && "2".equals(tab.getText().toString());
			}
		});
	}

	@Test
	public void pushBindsAfterLoginAndMessagesOpenTheirScreens() throws Exception {
		signIn("angler");
		signOut();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash screen moves on after a delay; idling 200 ms lets it start the login screen.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		LoginActivity login = next(splash, LoginActivity.class);
		((EditText) login.findViewById(R.id.input_account)).setText("angler");
		((EditText) login.findViewById(R.id.input_pw)).setText("secret1");
		click(login, R.id.btn_login);
		next(login, MainActivity.class);
		// Binding happens asynchronously after login, so it is polled.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PushUtils.hasBind(app);
			}
		});
		Store.User me = user("angler");
		// The bind stored on the server is keyed by the push user id saved in the account, and
		// device type "3" is sent.
		assertTrue(server.store.pushBinds.containsKey(me.push.get("user_id")));
		assertEquals("3", me.push.get("device_type"));

		String[][] cases = { { PushConstants.ACTION_MESSAGE, "qudiaoyu://blog/view?tid=7" },
				{ PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK, "qudiaoyu://user/new_fans" },
				{ PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK, "http://www.angling.example/news" } };
		Class<?>[] screens = { YuboActivity.class, NewFansActivity.class, WebViewActivity.class };
		for (int i = 0; i < cases.length; i++) {
			// Each broadcast is addressed to this app. Its custom content holds an "open" link
			// that decides which screen starts: a post, new fans, or a web page.
			app.sendBroadcast(new Intent(cases[i][0]).setPackage(app.getPackageName())
					.putExtra(PushConstants.EXTRA_CUSTOM_CONTENT, "{\"open\":\"" + cases[i][1] + "\"}"));
			Intent open = started(login, screens[i]);
			// The screen is started from outside an activity, so it must carry
			// FLAG_ACTIVITY_NEW_TASK.
			assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			assertEquals("true", open.getStringExtra("builder"));
			// Each message also shows a notification with an icon, the app's name and the link.
			boolean shown = false;
			for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
				shown |= n.getSmallIcon() != null && "QuDiaoYu".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
						&& cases[i][1].equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
			}
			assertTrue(shown);
		}
	}

	@Test
	public void bootCompletedReachesBootReceiver() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		boolean found = false;
		// The receiver must be registered for BOOT_COMPLETED. Sending the broadcast and idling
		// then runs it, and the test fails if it throws.
		for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(boot)) found |= r instanceof BootReceiver;
		assertTrue(found);
		app.sendBroadcast(boot);
		ShadowLooper.idleMainLooper();
	}
}
