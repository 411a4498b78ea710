/*
 * Exercises the topic screens against the stub server from AppTestCase. Tests read its in-memory
 * store to check what requests reached it. Setup goes through the API layer with call, which sends
 * a synchronous request with the form hash added, while the checks go through the UI. The main
 * tabs lead to the topic channel, my topics, star users and people nearby; the topic page leads to
 * details, members, posting and cover change. signIn changes the global user, so each call acts
 * for whoever signed in last. Gallery is a content provider that one test registers to answer the
 * cover picker.
 */
package com.callenia.qudiaoyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.AppTestCase;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.BaseApi;
import com.callenia.qudiaoyu.model.BaseModel;
import com.callenia.qudiaoyu.model.CreateTopicModel;
import com.callenia.qudiaoyu.model.submodel.FollowMembers;
import com.callenia.qudiaoyu.model.submodel.TopicListItem;
import com.callenia.qudiaoyu.model.submodel.TopicStarsItem;
import com.callenia.qudiaoyu.model.submodel.YuboListItem;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubserver.Store;

public class TopicJobsTest extends AppTestCase {

	private static ApiFactory af() {
		return ApiFactory.getInstance();
	}

	/**
	 * kv is read as alternating key and value, turned into a map by map. The form hash is put in
	 * afterwards, so it replaces any formhash given in kv. For example, call(api, "ctid", "3")
	 * sends ctid=3 plus formhash, and the parsed model is returned.
	 */
	private static <M extends BaseModel> M call(BaseApi<M> api, Object... kv) throws Exception {
		HashMap<String, Object> p = map(kv);
		p.put("formhash", ApiGlobal.FORM_HASH);
		return api.syncRequest(null, p, null);
	}

	private static String createTopic(String name, String desc) throws Exception {
		CreateTopicModel m = call(af().getCreateTopicApi(), "name", name, "desc", desc);
		// The new topic's ctid comes from the response variables as a string, and other helpers
		// and assertions use it as such.
		return m.getVariables().getCtid();
	}

	private String signUp(String name) throws Exception {
		signIn(name);
		// Returns the id the server gave, so tests can name the user in follow and ban requests.
		return UserGlobal.UID;
	}

	private Store.Topic topic(String ctid) {
		// Store topics are keyed by int, so the ctid is parsed. A non-numeric ctid throws, and an
		// unknown one gives null.
		return server.store.topics.get(Integer.parseInt(ctid));
	}

	private static MainActivity mainTab(int index) {
		// Each call builds a fresh MainActivity. Indices match StartJobsTest: 0 is the Yubo tab, 1
		// discover, 3 mine.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(index).performClick();
		ShadowLooper.idleMainLooper();
		return main;
	}

	private static ListView rowsOf(View v) {
		// The same id may hold a plain ListView or a pull-to-refresh wrapper; either way the inner
		// list is returned.
		return v instanceof ListView ? (ListView) v : ((PullToRefreshListView) v).getRefreshableView();
	}

	private static void clickRow(ListView list, int pos) {
		// The row view is made by the adapter, because the list may not be laid out yet. The
		// position doubles as the item id.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		ShadowLooper.idleMainLooper();
	}

	private static List<String> topicNames(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every item must be a TopicListItem, or the cast throws.
			names.add(((TopicListItem) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private static ActivityController<TopicListActivity> channel() throws Exception {
		MainActivity main = mainTab(1);
		click(main, R.id.btn_goto_topic_channel);
		// Unlike next, open returns a controller, so tests can pause and resume the channel later.
		return open(main, TopicListActivity.class);
	}

	private static MyTopicActivity myTopics() throws Exception {
		MainActivity main = mainTab(3);
		click(main, R.id.btn_my_topic);
		return next(main, MyTopicActivity.class);
	}

	private static List<String> tab(MyTopicActivity my, int index, int count) throws Exception {
		((ViewGroup) my.findViewById(R.id.tab_bar)).getChildAt(index).performClick();
		ShadowLooper.idleMainLooper();
		Fragment f = my.getSupportFragmentManager().findFragmentByTag("" + index);
		ListView list = rowsOf(f.getView().findViewById(R.id.ptr_list_view));
		waitForCount(list, count);
		return topicNames(list);
	}

	/** Opens the topic in the channel's first row and waits for its page header. */
	private static ActivityController<TopicHomeActivity> topicPage(String name) throws Exception {
		TopicListActivity channel = channel().get();
		ListView list = (ListView) channel.findViewById(R.id.listview_topic);
		waitForCount(list, 1);
		clickRow(list, 0);
		final ActivityController<TopicHomeActivity> home = open(channel, TopicHomeActivity.class);
		// The header view is looked up until it exists, and only then is the name compared.
		waitFor(() -> home.get().findViewById(R.id.topic_name) != null);
		assertEquals(name, text(home.get(), R.id.topic_name));
		return home;
	}

	/** Opens the screen that open starts with no server to answer, and brings the server back once its first loads failed. */
	private <T extends Activity> T openOffline(Activity from, Runnable open, Class<T> cls) throws Exception {
		// Order matters. Going offline before opening makes the first loads fail. loaded waits for
		// the screen to settle, and going back online lets the pulls that follow reach the server.
		offline(true);
		open.run();
		final T screen = next(from, cls);
		loaded(screen);
		offline(false);
		return screen;
	}

	@Test
	public void topicChannelOpensHotTopicOrPicksOneIntoPost() throws Exception {
		signIn("angler");
		String luya = createTopic("路亚", "路亚钓法");
		// 台钓 is created and followed, while 路亚 is only created; the expected order puts 台钓 first.
		call(af().getFollowTopicApi(), "ctid", createTopic("台钓", "台钓技巧"));
		TopicListActivity channel = channel().get();
		ListView list = (ListView) channel.findViewById(R.id.listview_topic);
		waitForCount(list, 2);
		assertEquals(Arrays.asList("台钓", "路亚"), topicNames(list));
		// Row 1 is 路亚, so its ctid must arrive in the topic page's extras.
		clickRow(list, 1);
		TopicHomeActivity home = next(channel, TopicHomeActivity.class);
		assertEquals(luya, home.getIntent().getExtras().getString("ctid"));

		MainActivity main = mainTab(0);
		click(main, R.id.titlebar_right_area);
		PostActivity post = next(main, PostActivity.class);
		click(post, R.id.btn_jing);
		TopicListActivity pick = next(post, TopicListActivity.class);
		ListView picks = (ListView) pick.findViewById(R.id.listview_topic);
		waitForCount(picks, 2);
		clickRow(picks, 0);
		// Picking a row finishes the picker. Robolectric does not pass the result between these
		// separately built screens, so it is delivered to the post screen by hand.
		assertTrue(pick.isFinishing());
		shadowOf(post).receiveResult(pick.getIntent(), Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		// The picked topic's name is inserted between # marks.
		assertEquals("#台钓#", text(post, R.id.input_text));
	}

	@Test
	public void myTopicsListHotCreatedAndFollowed() throws Exception {
		signIn("creator");
		// creator makes 路亚 and angler makes 台钓 and follows 路亚. So the created tab (1) shows 台钓,
		// the followed tab (2) shows 路亚, and the hot tab (0) shows both.
		String luya = createTopic("路亚", "");
		signIn("angler");
		createTopic("台钓", "");
		call(af().getFollowTopicApi(), "ctid", luya);
		MyTopicActivity my = myTopics();
		assertEquals("我创建的", text(my, R.id.titlebar_title));
		View bar = my.findViewById(R.id.tab_bar);
		ShadowLooper.idleMainLooper();
		assertTrue(bar.getLayoutParams().width <= ((View) bar.getParent()).getWidth());
		assertEquals(Arrays.asList("台钓"), tab(my, 1, 1));
		assertEquals(Arrays.asList("路亚"), tab(my, 2, 1));
		assertEquals(Arrays.asList("路亚", "台钓"), tab(my, 0, 2));
	}

	@Test
	public void myTopicsOpenWithoutExtrasAndShowOneListAfterRotation() throws Exception {
		signIn("angler");
		createTopic("台钓", "");
		ActivityController<MyTopicActivity> my = Robolectric.buildActivity(MyTopicActivity.class).setup();
		assertEquals("热门话题", text(my.get(), R.id.titlebar_title));
		// After recreate exactly one child of the container may be visible; a list restored twice
		// would fail the count.
		my.recreate();
		ShadowLooper.idleMainLooper();
		ViewGroup container = (ViewGroup) my.get().findViewById(R.id.main_container);
		List<View> shown = new ArrayList<View>();
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i).getVisibility() == View.VISIBLE) shown.add(container.getChildAt(i));
		}
		assertEquals(1, shown.size());
		waitForCount(list(shown.get(0)), 1);
	}

	@Test
	public void startedTopicShowsInChannelAndUnderCreatedByMe() throws Exception {
		signIn("angler");
		ActivityController<TopicListActivity> channel = channel();
		click(channel.get(), R.id.btn_make_topic);
		final PostActivity post = next(channel.get(), PostActivity.class);
		// The post screen starts with an empty pair of marks. Inserting at index 1 puts the name
		// between them, giving #夜钓#.
		assertEquals("##", text(post, R.id.input_text));
		((EditText) post.findViewById(R.id.input_text)).getText().insert(1, "夜钓");
		click(post, R.id.titlebar_right_area);
		waitFor(() -> post.isFinishing());
		// Pausing and resuming makes the channel load again, so the new topic shows.
		channel.pause().resume();
		ListView list = (ListView) channel.get().findViewById(R.id.listview_topic);
		waitForCount(list, 1);
		assertEquals(Arrays.asList("夜钓"), topicNames(list));
		assertEquals(Arrays.asList("夜钓"), tab(myTopics(), 1, 1));
	}

	@Test
	public void topicPageShowsReportsInPagesFollowsAndTakesPosts() throws Exception {
		signIn("creator");
		final String ctid = createTopic("路亚", "路亚钓法交流");
		for (int i = 1; i <= 12; i++) {
			call(af().getPostYuboApi(), "message", "#路亚# 第" + i + "条");
		}
		// All were posted within one second; spread their times so the dateline cursor of the pages tells them apart.
		for (Store.Yubo y : server.store.yubos.values()) {
			// With tids 1 to 12, post 1 moves back 99 seconds and post 12 back 88. Each later post
			// stays one second newer.
			y.dateline -= 100 - y.tid;
		}
		final int me = Integer.parseInt(signUp("angler"));
		final ActivityController<TopicHomeActivity> home = topicPage("路亚");
		TopicHomeActivity page = home.get();
		assertEquals("创建者：creator", text(page, R.id.topic_creator));
		assertEquals("12", text(page, R.id.topic_yubo_number));
		assertEquals("路亚钓法交流", text(page, R.id.topic_subscript));
		final PullToRefreshListView ptr = (PullToRefreshListView) page.findViewById(R.id.ptr_list_view);
		final ListView list = ptr.getRefreshableView();
		// Counts include one leading row. 11 means ten reports on the first page. After the
		// pull-up, 13 holds all twelve, oldest last.
		waitForCount(list, 11);
		assertEquals("#路亚# 第12条", ((YuboListItem) list.getAdapter().getItem(1)).getContent());
		pull(ptr.getRefreshableView(), false);
		waitForCount(list, 13);
		assertEquals("#路亚# 第1条", ((YuboListItem) list.getAdapter().getItem(12)).getContent());

		click(page, R.id.topic_focus_btn);
		// The button label changes at once, while the follow request reaches the store later,
		// hence the wait.
		assertEquals("已关注", text(page, R.id.topic_focus_btn));
		waitFor(() -> topic(ctid).followers.containsKey(me));

		click(page, R.id.topic_post_btn);
		final PostActivity post = next(page, PostActivity.class);
		assertEquals("#路亚#", text(post, R.id.input_text));
		((EditText) post.findViewById(R.id.input_text)).append(" 今天爆护");
		click(post, R.id.titlebar_right_area);
		waitFor(() -> post.isFinishing());
		// Resuming and then pulling down reloads from the top. The new post becomes row 1 and the
		// count in the header becomes 13.
		home.pause().resume();
		pull(ptr.getRefreshableView(), true);
		waitFor(() -> "#路亚# 今天爆护".equals(((YuboListItem) list.getAdapter().getItem(1)).getContent()));
		waitFor(() -> "13".equals(text(page, R.id.topic_yubo_number)));

		final TopicHomeActivity again = topicPage("路亚").get();
		// A freshly opened page must learn the follow state from the server. Clicking again
		// unfollows it.
		assertEquals("已关注", text(again, R.id.topic_focus_btn));
		click(again, R.id.topic_focus_btn);
		assertEquals("关注", text(again, R.id.topic_focus_btn));
		waitFor(() -> !topic(ctid).followers.containsKey(me));
	}

	@Test
	public void topicPageWithoutReportsOrAfterFailedLoadTakesPullUp() throws Exception {
		signIn("creator");
		createTopic("路亚", "");
		ListView list = list(topicPage("路亚").get());
		call(af().getPostYuboApi(), "message", "#路亚# 第1条");
		// The report is posted after the empty page loaded. A pull-up on that empty list must
		// still fetch it: two rows means the leading row plus one report.
		pull(list, false);
		waitForCount(list, 2);

		TopicListActivity channel = channel().get();
		final ListView rows = (ListView) channel.findViewById(R.id.listview_topic);
		waitForCount(rows, 1);
		// This page's first loads fail offline. A pull-up afterwards must still load the report
		// and the header.
		final TopicHomeActivity page = openOffline(channel, () -> clickRow(rows, 0), TopicHomeActivity.class);
		pull(list(page), false);
		waitForCount(list(page), 2);
		assertEquals("路亚", text(page, R.id.topic_name));
	}

	@Test
	public void topicMembersTakePullsWhenNoneOrNoneLoaded() throws Exception {
		signIn("creator");
		String ctid = createTopic("路亚", "");
		final TopicDetailActivity detail = detailOf("路亚");
		click(detail, R.id.topic_member_container);
		ListView none = list(next(detail, TopicMemberActivity.class));
		// A pull-up on a member list with no members must not fail; nothing is asserted beyond
		// that.
		pull(none, false);
		signIn("fan");
		call(af().getFollowTopicApi(), "ctid", ctid);
		signIn("creator");
		// After a failed first load, both a pull-down and a pull-up must fetch the one member.
		for (boolean down : new boolean[] { true, false }) {
			ListView list = list(openOffline(detail, () -> click(detail, R.id.topic_member_container), TopicMemberActivity.class));
			pull(list, down);
			waitForCount(list, 1);
			assertEquals("fan", ((FollowMembers) list.getAdapter().getItem(0)).getUsername());
		}
	}

	/** The gallery the cover picker asks: it gives the one picture file it holds. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so the test can set it for the provider instance that Robolectric creates. Null
		 * yields an empty cursor, meaning the picked file cannot be found.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only the DATA column is offered, holding the file path.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			if (path != null) c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void creatorChangesTopicCover() throws Exception {
		signIn("creator");
		final String ctid = createTopic("路亚", "");
		TopicHomeActivity page = topicPage("路亚").get();
		assertEquals(View.VISIBLE, page.findViewById(R.id.topic_change).getVisibility());
		click(page, R.id.topic_change);
		Intent pickIntent = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.getAction());
		File picture = new File(page.getCacheDir(), "cover.png");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(StartJobsTest.png());
		out.close();
		Gallery.path = picture.getPath();
		// The authority matches the content URIs in the results passed below.
		Robolectric.setupContentProvider(Gallery.class, "gallery.test");
		shadowOf(page).receiveResult(pickIntent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery.test/images/1")));
		waitForToast("修改主题成功");
		// A successful change stores a banner path for the topic on the server.
		assertNotNull(topic(ctid).bannerPath);
		// A second pick whose file cannot be found leaves the cover showing the first picture.
		Gallery.path = null;
		click(page, R.id.topic_change);
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery.test/images/2")));
		ImageView cover = (ImageView) page.findViewById(R.id.topic_cover_image);
		// After the failed second pick, the cover must still show a live bitmap.
		assertFalse(((BitmapDrawable) cover.getDrawable()).getBitmap().isRecycled());
	}

	private static TopicDetailActivity detailOf(String name) throws Exception {
		TopicHomeActivity page = topicPage(name).get();
		click(page, R.id.topic_detail_btn);
		return next(page, TopicDetailActivity.class);
	}

	@Test
	public void detailsShowMembersInPagesAndCreatorEditsDescription() throws Exception {
		signIn("creator");
		final String ctid = createTopic("路亚", "旧介绍");
		// Twelve users follow the topic, then creator signs in again to view it.
		for (int i = 1; i <= 12; i++) {
			signIn("fan" + i);
			call(af().getFollowTopicApi(), "ctid", ctid);
		}
		signIn("creator");
		TopicDetailActivity detail = detailOf("路亚");
		assertEquals("旧介绍", text(detail, R.id.tv_introduce));
		assertEquals("(12)", text(detail, R.id.tv_member_number));
		// The details screen shows all twelve member images at once.
		assertEquals(12, ((android.widget.AdapterView<?>) detail.findViewById(R.id.topic_images_container)).getAdapter().getCount());

		click(detail, R.id.topic_member_container);
		TopicMemberActivity members = next(detail, TopicMemberActivity.class);
		assertEquals("话题成员", text(members, R.id.titlebar_title));
		PullToRefreshListView ptr = (PullToRefreshListView) members.findViewById(R.id.ptr_list_view);
		ListView list = ptr.getRefreshableView();
		// The members list shows ten per page, newest follower first: fan12 is row 0, and after
		// the pull-up fan1 is row 11.
		waitForCount(list, 10);
		assertEquals("fan12", ((FollowMembers) list.getAdapter().getItem(0)).getUsername());
		pull(ptr.getRefreshableView(), false);
		waitForCount(list, 12);
		assertEquals("fan1", ((FollowMembers) list.getAdapter().getItem(11)).getUsername());

		click(detail, R.id.tv_introduce);
		PostEditActivity edit = next(detail, PostEditActivity.class);
		assertEquals("旧介绍", text(edit, R.id.input_text));
		((EditText) edit.findViewById(R.id.input_text)).setText("新介绍");
		click(edit, R.id.titlebar_right_area);
		waitForToast("编辑话题介绍成功");
		// Saving the edited description updates the stored topic.
		assertEquals("新介绍", topic(ctid).desc);
	}

	@Test
	public void starUsersAreMostFollowedAndCanBeFollowedFromRow() throws Exception {
		String star = signUp("star");
		final String pro = signUp("pro");
		signIn("fan1");
		call(af().getFollowUserApi(), "fuid", star);
		// star ends with two followers and pro with one, so star leads the list and pro is row 1.
		call(af().getFollowUserApi(), "fuid", pro);
		signIn("fan2");
		call(af().getFollowUserApi(), "fuid", star);
		final String me = signUp("angler");
		MainActivity main = mainTab(1);
		click(main, R.id.btn_star_home);
		TopicStarPersonActivity stars = next(main, TopicStarPersonActivity.class);
		assertEquals("明星钓友", text(stars, R.id.titlebar_title));
		ListView list = rowsOf(stars.findViewById(R.id.ptr_list_view));
		waitForCount(list, 2);
		assertEquals("star", ((TopicStarsItem) list.getAdapter().getItem(0)).getUsername());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("关注", text(row, R.id.tv_attention));
		row.findViewById(R.id.tv_attention).performClick();
		// The row label flips at once; the follow reaches the store later.
		assertEquals("取消关注", text(row, R.id.tv_attention));
		// The store's follow list must hold an entry from angler to pro.
		waitFor(() -> server.store.follows.stream().anyMatch(l -> l.uid == Integer.parseInt(me) && l.target == Integer.parseInt(pro)));
	}

	@Test
	public void peopleNearbyOpensFromDiscover() throws Exception {
		signIn("angler");
		MainActivity main = mainTab(1);
		click(main, R.id.btn_people_nearby);
		TopicNearbyActivity nearby = next(main, TopicNearbyActivity.class);
		assertEquals("附近的人", text(nearby, R.id.titlebar_title));
		assertFalse(nearby.isFinishing());
	}

	@Test
	public void apiCreatesEditsTopicAndBansMember() throws Exception {
		String troll = signUp("troll");
		signIn("owner");
		String ctid = createTopic("路亚", "旧介绍");
		assertEquals("路亚", topic(ctid).name);
		// Editing sends a new name and description for the topic.
		call(af().getEditTopicApi(), "ctid", ctid, "name", "路亚钓", "desc", "新介绍");
		assertEquals("路亚钓", topic(ctid).name);
		assertEquals("新介绍", topic(ctid).desc);
		call(af().getBanUserApi(), "ctid", ctid, "uid", troll);
		// Banning adds the member's uid to the topic's ban set.
		assertTrue(topic(ctid).bans.contains(Integer.parseInt(troll)));
	}
}
