/*
 * Drives the report feed and report screens end to end under Robolectric against the server's
 * store, seeding users, reports, pictures, comments and praises through the app's own API classes
 * rather than through the UI. Each test signs in, opens MainActivity, finds a feed list by its
 * fragment tags, then clicks, pulls and waits on the real views, checking both what the rows show
 * and what landed in server.store. Screens that start other screens are followed with next, and
 * their results are fed back with back. Steps therefore go in the order a user takes them: open,
 * act, let the screen finish, then hand its result back.
 */
package com.callenia.qudiaoyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.callenia.framework.tools.Tools;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.AppTestCase;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.greendao.CityDbHelper;
import com.callenia.qudiaoyu.model.BasePostModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import stubserver.Store;

/**
 * Each test starts from what AppTestCase gives it plus the media provider registered below, and
 * seeding acts as whichever user signIn made current last.
 */
public class YuboJobsTest extends AppTestCase {

	/** The device's media store as a target-22 app sees it: scans a camera file in place, takes saved pictures. */
	public static class MediaStand extends android.content.ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Returns a bundle whose EXTRA_STREAM is a file URI built from arg taken as a path, so a
		 * caller passing a path gets that file back as a URI; method and extras are ignored.
		 */
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle b = new android.os.Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}
		/**
		 * Every insert answers with the given URI plus row 1, whatever the values, so repeated
		 * saves all report the same row.
		 */
		public Uri insert(Uri uri, android.content.ContentValues v) { return Uri.withAppendedPath(uri, "1"); }
		/**
		 * Queries find nothing and updates or deletes touch no rows; only call and insert carry
		 * behaviour.
		 */
		public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri uri) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	@org.junit.Before
	public void mediaStore() {
		// Registered before each test so content resolver calls to the media store authority reach
		// MediaStand instead of finding no provider.
		Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
	}

	// ---- seeding through the app's own API classes ----

	private String post(String message, String location, String... aids) throws Exception {
		// Every post carries the form hash; location is the pipe-separated coordinate text the
		// city test relies on, and each aid becomes an empty attachnew[aid][yubo] entry that ties
		// an uploaded picture to the report.
		HashMap<String, Object> p = map("message", message, "formhash", ApiGlobal.FORM_HASH);
		if (location != null) p.put("location", location);
		for (String aid : aids) p.put("attachnew[" + aid + "][yubo]", "");
		ApiFactory.getInstance().getPostYuboApi().syncRequest(null, p, null);
		// The post request returns nothing used here, so the new report's id is read back as the
		// largest key in store.yubos, which holds as long as the store numbers reports upward.
		return String.valueOf(Collections.max(server.store.yubos.keySet()));
	}

	static String upload() throws Exception {
		// The upload hash is fetched anew from the check-post API for every upload, and the
		// nanoTime file name keeps two uploads in one test from sharing a cache file.
		String hash = ApiFactory.getInstance().getCheckPostApi(false).syncRequest(null, null, null)
				.getVariables().getAllowperm().getUploadhash();
		return ApiFactory.getInstance().getUploadPicApi().syncRequest(null, map("uid", UserGlobal.UID, "hash", hash),
				map("Filedata", jpeg("up" + System.nanoTime()))).getAid();
	}

	private void comment(String tid, String message) throws Exception {
		// Adds a reply to report tid as the signed-in user; tid travels in the first map, the
		// message and form hash in the second.
		ApiFactory.getInstance().getSendReplyApi().syncRequest(map("tid", tid), map("message", message, "formhash", ApiGlobal.FORM_HASH), null);
	}

	static File jpeg(String name) throws Exception {
		// A blank 64 by 48 RGB image: its content does not matter, only that it is written as a
		// JPEG.
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
		// Written in the app's cache dir under name, so reusing a name overwrites the earlier
		// file.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
		javax.imageio.ImageIO.write(img, "jpg", f);
		return f;
	}

	// ---- driving the screens ----

	private static Fragment feed(MainActivity main, int type) {
		// The main page is the fragment tagged 0, and each feed inside it is a child fragment
		// tagged with its type number: 3 is the one shown on opening, 2 the one titled 我的鱼博, 1 the
		// nearby feed and 0 the followed-users feed.
		return main.getSupportFragmentManager().findFragmentByTag("0").getChildFragmentManager().findFragmentByTag("" + type);
	}

	private static ListView feedList(MainActivity main, int type) {
		return list(feed(main, type).getView());
	}

	private static View popup() {
		// Menus here open as popup windows, so the latest one the shadow application recorded is
		// the one the preceding click opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void clickView(View v) {
		v.performClick();
		// Running the main looper lets work the click posted finish before the test reads the
		// views.
		ShadowLooper.idleMainLooper();
	}

	/** Hands the result of done back to from, as the system does when done finishes. */
	private static void back(Activity from, Activity done) {
		// done must already be finishing, or its result code and intent might not be final.
		assertTrue(done.isFinishing());
		// done's own starting intent is passed so the shadow can find the request code that from
		// used to start it.
		shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Waits until the default feed has rows rows and opens the last; with an ad in row 0, rows of
	 * 2 opens row 1.
	 */
	private YuboActivity openFirstReport(MainActivity main, int rows) throws Exception {
		ListView feed = feedList(main, 3);
		waitForCount(feed, rows);
		clickView(rowAt(feed, rows - 1));
		return next(main, YuboActivity.class);
	}

	// ---- jobs ----

	@Test
	public void feedSwitchesTypesPagesAndShowsClosableAd() throws Exception {
		signIn("bob");
		// Eleven reports from bob plus amy's later ones give the feed more than one page.
		for (int i = 1; i <= 11; i++) post("bob " + i, null);
		signIn("amy");
		follow("bob");
		// amy's report gets one picture, one comment and one praise, which the first row's counts
		// read back below.
		String a1 = post("amy 1", null, upload());
		comment(a1, "好");
		ApiFactory.getInstance().getYuboPraiseApi().syncRequest(map("tid", a1, "hash", ApiGlobal.FORM_HASH), null, null);
		// A fixed dateline makes the row's date text predictable.
		server.store.yubos.get(Integer.parseInt(a1)).dateline = 1600000000L;
		server.addStreamAd(server.putFile("/ads/s.jpg", java.nio.file.Files.readAllBytes(jpeg("ad").toPath()), "image/jpeg"),
				"http://www.angling.example/ad");
		MainActivity main = main();
		ListView all = feedList(main, 3);
		waitForCount(all, 11);
		// The stream ad sits in row 0, so report rows start at 1.
		assertTrue(rowAt(all, 0) instanceof com.callenia.qudiaoyu.view.YuboListAdItemView);
		View first = rowAt(all, 1);
		// Joins user name, date, content, picture count, comment count and praise count of the
		// first report row.
		assertEquals("amy 2020-09-13 amy 1 1 1 1", text(first, R.id.text_username) + " " + text(first, R.id.text_date) + " "
				+ text(first, R.id.text_content) + " " + ((GridView) first.findViewById(R.id.gridview_pics)).getAdapter().getCount()
				+ " " + text(first, R.id.btn_comment) + " " + text(first, R.id.btn_praise));

		// Loading the next page grows the list from 11 to 14 rows, with the oldest report, bob 1,
		// last.
		pull(all, false);
		waitForCount(all, 14);
		assertEquals("bob 1", text(rowAt(all, 13), R.id.text_content));
		// Closing the ad removes exactly its row: 14 down to 13.
		clickView(rowAt(all, 0).findViewById(R.id.btn_close));
		assertEquals(13, all.getAdapter().getCount());

		post("amy 2", null);
		// A refresh returns to the first page only: 11 rows again, with the new amy 2 in row 1.
		pull(all, true);
		waitForCount(all, 11);
		assertEquals("amy 2", text(rowAt(all, 1), R.id.text_content));

		click(main, R.id.titlebar_center_area);
		ViewGroup types = (ViewGroup) popup().findViewById(R.id.container_menu);
		// The type menu marks the current feed, entry 3, with a check icon and leaves the others
		// blank.
		assertEquals(main.getString(R.string.round_check_fill_icon), text(types.getChildAt(3), R.id.icon_right));
		assertEquals("", text(types.getChildAt(0), R.id.icon_right));
		// Picking entry 2 changes the title, loads feed 2 and hides feed 3.
		clickView(types.getChildAt(2));
		assertEquals("我的鱼博", text(main.findViewById(R.id.title_bar), R.id.titlebar_title));
		waitForCount(feedList(main, 2), 3);
		assertFalse(feed(main, 3).isVisible());

		click(main, R.id.titlebar_center_area);
		// Entry 0 is the followed-users feed, filled with bob's reports because amy follows bob.
		clickView(((ViewGroup) popup().findViewById(R.id.container_menu)).getChildAt(0));
		ListView follow = feedList(main, 0);
		waitForCount(follow, 11);
		assertEquals("bob", text(rowAt(follow, 1), R.id.text_username));
	}

	@Test
	public void cityPickStoresCityAndReloadsSameCityFeed() throws Exception {
		signIn("bob");
		// Two reports with different coordinate texts; only the first should appear for the city
		// picked below.
		post("西湖钓鱼", "120.16|30.27|");
		post("北京钓鱼", "116.40|39.90|");
		signIn("amy");
		MainActivity main = main();
		click(main, R.id.titlebar_center_area);
		clickView(((ViewGroup) popup().findViewById(R.id.container_menu)).getChildAt(1));
		View near = feed(main, 1).getView();
		// With no device location, the near feed asks the user to pick a city.
		assertEquals("未获取到当前位置，请尝试选择城市", text(near, R.id.text_location));
		// The user picks a city once the list has loaded; a pick during that load is in the note.
		loaded(feed(main, 1));
		clickView(near.findViewById(R.id.container_location));
		CityListActivity cities = next(main, CityListActivity.class);
		ListView l = list(cities.getWindow().getDecorView());
		// The seeded city list has 26 entries; the index of 杭州 is found by binding each row.
		waitForCount(l, 26);
		int hz = -1;
		for (int i = 0; i < 26; i++) if ("杭州".equals(text(l.getAdapter().getView(i, null, l), R.id.text_city))) hz = i;
		View nav = cities.findViewById(R.id.navigator_alphabet);
		// A press 8.5/27 of the way down the letter bar lands in the middle of the ninth of 27
		// equal bands, and the test expects it to bring the first H city to the top.
		nav.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, nav.getHeight() * 8.5f / 27, 0));
		// The jump is posted, so the looper runs 50 ms of clock before the position is read.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		// The first H city sits just before 杭州, and its row shows the H header because it starts
		// that letter.
		assertEquals(hz - 1, l.getFirstVisiblePosition());
		View h = l.getChildAt(0);
		assertEquals("H 哈尔滨", text(h, R.id.text_alphabet) + " " + text(h, R.id.text_city));
		assertEquals(View.VISIBLE, h.findViewById(R.id.text_alphabet).getVisibility());
		// Clicking 杭州 finishes the city list with its result, which back then hands to
		// MainActivity.
		l.performItemClick(rowAt(l, hz), hz, hz);
		back(main, cities);

		ListView nl = list(near);
		// After the pick, the near feed reloads with only the first report, and the chosen city is
		// shown and saved in the city database under id 0 with its code.
		waitForCount(nl, 1);
		assertEquals("西湖钓鱼", text(rowAt(nl, 0), R.id.text_content));
		assertEquals("杭州", text(near, R.id.text_location));
		assertEquals("330100", CityDbHelper.getInstance().loadCity(0L).getCode());
	}

	@Test
	public void cityListLettersFollowTheListAfterPullRefresh() throws Exception {
		signIn("amy");
		MainActivity main = main();
		click(main, R.id.titlebar_center_area);
		clickView(((ViewGroup) popup().findViewById(R.id.container_menu)).getChildAt(1));
		clickView(feed(main, 1).getView().findViewById(R.id.container_location));
		CityListActivity cities = next(main, CityListActivity.class);
		ListView l = list(cities.getWindow().getDecorView());
		waitForCount(l, 26);
		// A city added on the server after the first load, under A, ahead of every other letter.
		server.addCity("340800", "安庆", "A", 117.05, 30.52);
		pull(l, true);
		waitForCount(l, 27);
		String heads = "";
		// Collects letter and city for every row whose header is visible, which must be exactly
		// the first city of each letter.
		for (int i = 0; i < 27; i++) {
			View row = l.getAdapter().getView(i, null, l);
			if (row.findViewById(R.id.text_alphabet).getVisibility() == View.VISIBLE) heads += text(row, R.id.text_alphabet) + text(row, R.id.text_city);
		}
		assertEquals("A安庆B北京C长春F福州G广州H哈尔滨J济南K昆明N南京Q青岛S石家庄T天津W武汉X西安Z郑州", heads);
		View nav = cities.findViewById(R.id.navigator_alphabet);
		// The same touch as in the city-pick test must still reach 哈尔滨 although every row moved
		// down one, so the letter positions follow the refreshed list.
		nav.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, nav.getHeight() * 8.5f / 27, 0));
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertEquals("哈尔滨", text(l.getChildAt(0), R.id.text_city));
	}

	@Test
	public void deletedReportOpensEmptyPageThatStillPulls() throws Exception {
		signIn("amy");
		String a = post("A", null);
		MainActivity main = main();
		ListView feed = feedList(main, 3);
		waitForCount(feed, 1);
		// The report is deleted on the server after the feed shows it, so the row opens a page for
		// an id that no longer exists.
		ApiFactory.getInstance().getDeleteYuboApi().syncRequest(map("tid", a), map("formhash", ApiGlobal.FORM_HASH), null);
		clickView(rowAt(feed, 0));
		YuboActivity page = next(main, YuboActivity.class);
		// Loading, loading more and refreshing must each finish on the empty page, leaving no
		// rows.
		loaded(page);
		ListView l = list(page.getWindow().getDecorView());
		pull(l, false);
		loaded(page);
		pull(l, true);
		loaded(page);
		assertEquals(0, l.getAdapter().getCount());
	}

	@Test
	public void reportPageShowsPicturesCommentPagesAndPraises() throws Exception {
		signIn("bob");
		String tid = post("大鲤鱼", null, upload(), upload());
		// Twelve comments make two pages of comments on the report page.
		for (int i = 1; i <= 12; i++) comment(tid, "评论" + i);
		signIn("amy");
		ApiFactory.getInstance().getYuboPraiseApi().syncRequest(map("tid", tid, "hash", ApiGlobal.FORM_HASH), null, null);
		YuboActivity page = openFirstReport(main(), 1);
		ListView l = list(page.getWindow().getDecorView());
		// The first page holds the content row plus 10 comments.
		waitForCount(l, 11);
		View content = rowAt(l, 0);
		assertEquals("大鲤鱼", text(content, R.id.tv_content));
		assertEquals(2, ((GridView) content.findViewById(R.id.gridview_pics)).getAdapter().getCount());
		assertEquals("评论1", text(rowAt(l, 1), R.id.text_comment_content));
		pull(l, false);
		// The second page adds the last 2 comments: 1 + 12 = 13 rows.
		waitForCount(l, 13);
		assertEquals("评论12", text(rowAt(l, 12), R.id.text_comment_content));
		// A refresh that fails offline must keep the rows, and the following load-more must add no
		// duplicates, so the count stays 13.
		offline(true);
		pull(l, true);
		loaded(page);
		offline(false);
		pull(l, false);
		loaded(page);
		assertEquals(13, l.getAdapter().getCount());
		// The praise tab replaces the comments with one row per praiser after the content row.
		clickView(rowAt(l, 0).findViewById(R.id.tab_btn_praise));
		waitForCount(l, 2);
		assertEquals("amy", text(rowAt(l, 1), R.id.text_praise_username));
	}

	@Test
	public void commentWithContactAndReplyToComment() throws Exception {
		signIn("bob");
		post("鲫鱼", null);
		signIn("amy");
		// The contact list shows followed users, so following bob gives it one contact.
		follow("bob");
		YuboActivity page = openFirstReport(main(), 1);
		ListView l = list(page.getWindow().getDecorView());
		waitForCount(l, 1);
		click(page, R.id.container_comment_btn);
		CommentActivity c = next(page, CommentActivity.class);
		click(c, R.id.btn_at);
		ContactListActivity contacts = next(c, ContactListActivity.class);
		ListView cl = list(contacts.getWindow().getDecorView());
		waitForCount(cl, 1);
		// Picking the contact returns to the comment screen, which places @bob before the text
		// appended next.
		cl.performItemClick(rowAt(cl, 0), 0, 0);
		back(c, contacts);
		((EditText) c.findViewById(R.id.input_text)).append("好鱼");
		click(c, R.id.titlebar_right_area);
		// The result is handed back only after the comment screen finishes, and the report page
		// then reloads to two rows.
		waitFor(c::isFinishing);
		back(page, c);
		waitForCount(l, 2);
		View comment = rowAt(l, 1);
		assertEquals("@bob 好鱼", text(comment, R.id.text_comment_content));

		// The avatar starts the commenter's profile with amy's uid as a string extra.
		clickView(comment.findViewById(R.id.view_comment_avatar));
		assertEquals(String.valueOf(user("amy").uid), shadowOf(page).getNextStartedActivity().getStringExtra("uid"));

		// Tapping a comment's text opens the comment screen as a reply to that comment.
		clickView(comment.findViewById(R.id.text_comment_content));
		CommentActivity reply = next(page, CommentActivity.class);
		assertEquals("回复评论", text(reply.findViewById(R.id.title_bar), R.id.titlebar_title));
		((EditText) reply.findViewById(R.id.input_text)).setText("谢谢");
		click(reply, R.id.titlebar_right_area);
		waitFor(reply::isFinishing);
		back(page, reply);
		waitForCount(l, 3);
		// The reply row quotes the replied-to comment as author and text, and exactly one stored
		// post has a reply-to id.
		assertEquals("amy：@bob 好鱼", text(rowAt(l, 2), R.id.tv_quote));
		assertEquals(1, server.store.posts.values().stream().filter(p -> p.reppid > 0).count());
	}

	@Test
	public void emptyOrLongCommentIsRefused() throws Exception {
		signIn("amy");
		post("鲫鱼", null);
		YuboActivity page = openFirstReport(main(), 1);
		click(page, R.id.container_comment_btn);
		CommentActivity c = next(page, CommentActivity.class);
		((EditText) c.findViewById(R.id.input_text)).setText("   ");
		// Text made only of spaces counts as empty.
		click(c, R.id.titlebar_right_area);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.input_text)).setText(new String(new char[501]).replace('\0', '鱼'));
		// 501 characters are one over the 500 limit.
		click(c, R.id.titlebar_right_area);
		assertEquals("内容过长，不能超过500字", ShadowToast.getTextOfLatestToast());
		// Both refusals keep the screen open, and the store still holds a single post, so nothing
		// was sent.
		assertFalse(c.isFinishing());
		assertEquals(1, server.store.posts.size());
	}

	@Test
	public void postWithGalleryAndCameraPicturesKeepsDraft() throws Exception {
		signIn("amy");
		MainActivity main = main();
		ListView feed = feedList(main, 3);
		click(main, R.id.titlebar_right_area);
		PostActivity p = next(main, PostActivity.class);
		// Submitting with neither text nor pictures is refused.
		click(p, R.id.titlebar_right_area);
		assertEquals("提交内容不能为空", ShadowToast.getTextOfLatestToast());

		final GridView grid = (GridView) p.findViewById(R.id.grid_view);
		// Marked mounted so the camera button has storage for its output file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(p, R.id.btn_pic_camera);
		Intent camera = shadowOf(p).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File shot = jpeg("shot");
		// The app names the output file in EXTRA_OUTPUT; the test plays the camera by copying a
		// JPEG there before returning success.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		java.nio.file.Files.copy(shot.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(p).receiveResult(camera, Activity.RESULT_OK, new Intent());
		waitFor(() -> grid.getAdapter().getCount() == 1);
		// Eight gallery picks after the camera shot bring the grid to 9, each returned as a file
		// URI.
		for (int i = 2; i <= 9; i++) {
			click(p, R.id.btn_pic_local);
			Intent gallery = shadowOf(p).getNextStartedActivity();
			assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
			shadowOf(p).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("g" + i))));
			final int n = i;
			waitFor(() -> grid.getAdapter().getCount() == n);
		}
		// A tenth picture is refused.
		click(p, R.id.btn_pic_local);
		assertEquals("上传照片数量过多", ShadowToast.getTextOfLatestToast());

		((EditText) p.findViewById(R.id.input_text)).setText("今天的渔获");
		click(p, R.id.titlebar_right_area);
		waitFor(p::isFinishing);
		Store.Yubo y = server.store.yubos.values().iterator().next();
		assertEquals("今天的渔获", y.message);
		// All 9 pictures were uploaded and attached to the one report.
		assertEquals(9, y.aids.size());
		pull(feed, true);
		waitForCount(feed, 1);
		View first = rowAt(feed, 0);
		assertEquals("今天的渔获", text(first, R.id.text_content));
		assertEquals(9, ((GridView) first.findViewById(R.id.gridview_pics)).getAdapter().getCount());

		click(main, R.id.titlebar_right_area);
		// Built by hand from the started intent so the test can take it through pause, stop and
		// destroy.
		ActivityController<PostActivity> draft = Robolectric.buildActivity(PostActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		((EditText) draft.get().findViewById(R.id.input_text)).setText("草稿");
		// Leaving with text typed keeps it as a draft, which the next post screen must restore.
		click(draft.get(), R.id.titlebar_left_area);
		draft.pause().stop().destroy();
		click(main, R.id.titlebar_right_area);
		final PostActivity again = next(main, PostActivity.class);
		waitFor(() -> "草稿".equals(((EditText) again.findViewById(R.id.input_text)).getText().toString()));
	}

	@Test
	public void pictureUploadFetchesUploadHashAgainWhenTheFirstCheckFailed() throws Exception {
		signIn("amy");
		MainActivity main = main();
		// Offline while the post screen opens, so its first check fails.
		offline(true);
		click(main, R.id.titlebar_right_area);
		PostActivity p = next(main, PostActivity.class);
		// Until the app's request threads are done with its check.
		waitFor(() -> {
			// Each pool is read by field name through reflection, and counts as idle when its
			// completed count equals its task count.
			for (String pool : new String[] { "mHighPool", "mNormalPool", "mLowPool" }) {
				java.util.concurrent.ThreadPoolExecutor e = org.robolectric.util.ReflectionHelpers.getField(
						com.callenia.framework.asynctask.AsyncQueue.getInstance(), pool);
				if (e.getCompletedTaskCount() != e.getTaskCount()) return false;
			}
			return true;
		});
		// Delivers the failed check's result on the main thread before the network comes back.
		ShadowLooper.idleMainLooper();
		offline(false);
		click(p, R.id.btn_pic_local);
		Intent gallery = shadowOf(p).getNextStartedActivity();
		shadowOf(p).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("g"))));
		GridView grid = (GridView) p.findViewById(R.id.grid_view);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		((EditText) p.findViewById(R.id.input_text)).setText("一张图");
		click(p, R.id.titlebar_right_area);
		waitFor(p::isFinishing);
		// One attachment on the stored report shows the picture upload went through despite the
		// failed first check.
		assertEquals(1, server.store.yubos.values().iterator().next().aids.size());
	}

	@Test
	public void praiseFromRowAndFromReportPage() throws Exception {
		signIn("bob");
		final String a = post("A", null), b = post("B", null);
		signIn("amy");
		MainActivity main = main();
		ListView feed = feedList(main, 3);
		waitForCount(feed, 2);
		// Row 1 is a, the older report, since the newest is listed first.
		View r = rowAt(feed, 1);
		clickView(r.findViewById(R.id.icon_praise));
		// The count text reads 1 at once, before the server's praise record is waited for.
		assertEquals("1", text(r, R.id.btn_praise));
		waitFor(() -> server.store.praises.stream().anyMatch(x -> x.target == Integer.parseInt(a)));

		clickView(rowAt(feed, 0));
		YuboActivity page = next(main, YuboActivity.class);
		final ListView l = list(page.getWindow().getDecorView());
		waitForCount(l, 1);
		click(page, R.id.container_praise_btn);
		// The report page's praise button praises b, and the content row's tab then reads 赞（1）.
		waitFor(() -> server.store.praises.stream().anyMatch(x -> x.target == Integer.parseInt(b)));
		waitFor(() -> text(rowAt(l, 0), R.id.tab_btn_praise).equals("赞（1）"));
	}

	@Test
	public void favouriteAndUnfavouriteFromRowAndReportPage() throws Exception {
		signIn("bob");
		post("A", null);
		signIn("amy");
		MainActivity main = main();
		ListView feed = feedList(main, 3);
		waitForCount(feed, 1);
		View r = rowAt(feed, 0);
		clickView(r.findViewById(R.id.btn_more_opr));
		TextView fav = (TextView) popup().findViewById(R.id.menu_yubo_item_fav);
		// The row menu offers 收藏 while the report is not a favourite.
		assertEquals("收藏", fav.getText().toString());
		clickView(fav);
		waitForToast("收藏成功");
		assertEquals(1, server.store.favs.size());
		// Rebinding row 0 into the same view r refreshes its state, so the menu now offers 取消收藏.
		feed.getAdapter().getView(0, r, feed);
		clickView(r.findViewById(R.id.btn_more_opr));
		fav = (TextView) popup().findViewById(R.id.menu_yubo_item_fav);
		assertEquals("取消收藏", fav.getText().toString());
		clickView(fav);
		waitFor(() -> server.store.favs.isEmpty());

		clickView(r);
		YuboActivity page = next(main, YuboActivity.class);
		waitForCount(list(page.getWindow().getDecorView()), 1);
		// The report page's button toggles the same favourite: first add, then remove.
		click(page, R.id.container_fav_btn);
		waitForToast("收藏成功");
		assertEquals(1, server.store.favs.size());
		click(page, R.id.container_fav_btn);
		waitFor(() -> server.store.favs.isEmpty());
	}

	@Test
	public void followAndUnfollowFromRowMenuAndReportPage() throws Exception {
		signIn("bob");
		post("A", null);
		signIn("amy");
		MainActivity main = main();
		ListView feed = feedList(main, 3);
		waitForCount(feed, 1);
		View r = rowAt(feed, 0);
		clickView(r.findViewById(R.id.btn_more_opr));
		TextView focus = (TextView) popup().findViewById(R.id.menu_yubo_item_focus);
		assertEquals("关注", focus.getText().toString());
		clickView(focus);
		waitFor(() -> server.store.follows.size() == 1);
		clickView(r.findViewById(R.id.btn_more_opr));
		// A second click on the same menu entry unfollows.
		clickView(popup().findViewById(R.id.menu_yubo_item_focus));
		waitFor(() -> server.store.follows.isEmpty());

		clickView(r);
		YuboActivity page = next(main, YuboActivity.class);
		ListView l = list(page.getWindow().getDecorView());
		waitForCount(l, 1);
		// Following from the content row's button and unfollowing from the title bar menu must
		// reset the row's icon to add.
		clickView(rowAt(l, 0).findViewById(R.id.btn_focus));
		waitFor(() -> server.store.follows.size() == 1);
		click(page, R.id.titlebar_right_area);
		focus = (TextView) popup().findViewById(R.id.menu_yubo_item_focus);
		assertEquals("取消关注", focus.getText().toString());
		clickView(focus);
		waitFor(() -> server.store.follows.isEmpty());
		assertEquals(page.getString(R.string.add_icon), text(rowAt(l, 0), R.id.icon_focus));
	}

	@Test
	public void blackListAuthorFromRowMenuHidesTheirReports() throws Exception {
		signIn("bob");
		post("bob A", null);
		signIn("carl");
		post("carl C", null);
		signIn("amy");
		MainActivity main = main();
		ListView feed = feedList(main, 3);
		waitForCount(feed, 2);
		// Row 1 is bob's older report; blacklisting its author hides bob's reports after a
		// refresh.
		clickView(rowAt(feed, 1).findViewById(R.id.btn_more_opr));
		clickView(popup().findViewById(R.id.menu_yubo_item_blacklist));
		waitFor(() -> server.store.blacks.size() == 1);
		pull(feed, true);
		waitForCount(feed, 1);
		assertEquals("carl", text(rowAt(feed, 0), R.id.text_username));
	}

	@Test
	public void reportOpensReportPageWithTheReportsId() throws Exception {
		signIn("bob");
		String tid = post("A", null);
		signIn("amy");
		MainActivity main = main();
		ListView feed = feedList(main, 3);
		waitForCount(feed, 1);
		View r = rowAt(feed, 0);
		clickView(r.findViewById(R.id.btn_more_opr));
		clickView(popup().findViewById(R.id.menu_yubo_item_report));
		WebViewActivity web = next(main, WebViewActivity.class);
		// The report page in the web view carries the report's id as rid.
		assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl()
				.endsWith("module=miscreport&rtype=thread&rid=" + tid));

		clickView(r);
		YuboActivity page = next(main, YuboActivity.class);
		waitForCount(list(page.getWindow().getDecorView()), 1);
		click(page, R.id.titlebar_right_area);
		clickView(popup().findViewById(R.id.menu_yubo_item_report));
		// The report page's menu passes the same kind of URL to WebViewActivity as an extra.
		assertTrue(next(page, WebViewActivity.class).getIntent().getStringExtra("url").endsWith("&rid=" + tid));
	}

	@Test
	public void picturesOpenFullScreenPageAndSave() throws Exception {
		signIn("bob");
		post("两条鱼", null, upload(), upload());
		signIn("amy");
		MainActivity main = main();
		ListView feed = feedList(main, 3);
		waitForCount(feed, 1);
		GridView grid = (GridView) rowAt(feed, 0).findViewById(R.id.gridview_pics);
		// Tapping the second picture opens a dialog pager at 2 / 2, and paging to the first
		// updates the title.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Dialog d = ShadowDialog.getLatestDialog();
		View bar = d.findViewById(R.id.image_dialog_title_bar);
		assertEquals("2 / 2", text(bar, R.id.titlebar_title));
		((ViewPager) d.findViewById(R.id.image_pager)).setCurrentItem(0);
		assertEquals("1 / 2", text(bar, R.id.titlebar_title));
		clickView(bar.findViewById(R.id.titlebar_right_area));
		ViewGroup menu = (ViewGroup) popup().findViewById(R.id.container_menu);
		assertEquals("保存", ((TextView) menu.getChildAt(0)).getText().toString());
		clickView(menu.getChildAt(0));
		waitForToast("图像保存成功");
		// Saving writes exactly one file into the app's save path.
		assertEquals(1, new File(Tools.getSavePath(main)).list().length);
	}

	@Test
	public void linksInTextAndAdOpenThroughWebView() throws Exception {
		signIn("bob");
		post("看这里 http://www.angling.example/spot?a=1&b=%E9%B1%BC 钓点 tips: 早去", null);
		server.addStreamAd(server.putFile("/ads/s.jpg", java.nio.file.Files.readAllBytes(jpeg("ad").toPath()), "image/jpeg"),
				"qudiaoyu://blog/view?tid=1");
		signIn("amy");
		MainActivity main = main();
		ListView feed = feedList(main, 3);
		waitForCount(feed, 2);
		clickView(rowAt(feed, 0).findViewById(R.id.img_adv));
		assertEquals("1", next(main, YuboActivity.class).getIntent().getStringExtra("tid"));

		// Row 0 is the ad, so the report is row 1 of 2.
		YuboActivity page = openFirstReport(main, 2);
		ListView l = list(page.getWindow().getDecorView());
		waitForCount(l, 1);
		TextView content = (TextView) rowAt(l, 0).findViewById(R.id.tv_content);
		ClickableSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
		// Only the web address becomes a link: the span covers the URL with its query and escapes,
		// ends at the following space, and leaves text like tips: plain.
		assertEquals(1, spans.length);
		spans[0].onClick(content);
		assertEquals("http://www.angling.example/spot?a=1&b=%E9%B1%BC", next(page, WebViewActivity.class).getIntent().getStringExtra("url"));
	}

	@Test
	public void deleteOwnReportLeavesTheFeed() throws Exception {
		signIn("amy");
		String a = post("A", null);
		post("B", null);
		MainActivity main = main();
		ListView feed = feedList(main, 3);
		waitForCount(feed, 2);
		// Deleting through the API must answer delete_succeed before the feed is refreshed.
		BasePostModel done = ApiFactory.getInstance().getDeleteYuboApi().syncRequest(map("tid", a), map("formhash", ApiGlobal.FORM_HASH), null);
		assertEquals("delete_succeed", done.getMessage().getMessageval());
		pull(feed, true);
		waitForCount(feed, 1);
		assertEquals("B", text(rowAt(feed, 0), R.id.text_content));
	}
}
