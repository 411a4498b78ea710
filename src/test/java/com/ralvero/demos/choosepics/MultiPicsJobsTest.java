/*
 * Exercises the multi-picture chooser and the upload picture grid under Robolectric, using real
 * PNG files in the cache dir. folder writes pictures with known widths and modification times, so
 * a test can tell which file a cell shows by its decoded bitmap width and check the newest-first
 * order. The chooser test feeds a MultiPicsUtil folder listing into MultiPicsActivity with a
 * limit, then selects and confirms. The upload test binds UploadPicsAdapter to a plain GridView
 * and compares bitmaps by identity.
 */
package com.ralvero.demos.choosepics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.qudiaoyu.R;
import com.ralvero.framework.ui.uploadpics.UploadImageView;
import com.ralvero.framework.ui.uploadpics.UploadPicItem;
import com.ralvero.framework.ui.uploadpics.UploadPicsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MultiPicsJobsTest {

	/** A folder with n pictures, the i-th (10 + i) px wide and modified i-th, and one text file. */
	private static File folder(int n) throws Exception {
		// Every call writes into the same Camera folder, so a picture with the same index from an
		// earlier call is overwritten.
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera");
		dir.mkdirs();
		for (int i = 0; i < n; i++) {
			File f = new File(dir, "pic" + i + ".png");
			Bitmap bmp = Bitmap.createBitmap(10 + i, 10 + i, Bitmap.Config.ARGB_8888);
			FileOutputStream out = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// pic0 is modified at 1,000,000 ms and each next picture a million ms later, making
			// the highest index the newest.
			f.setLastModified(1000000L * (i + 1));
		}
		// A non-picture file that the listing must leave out.
		new FileOutputStream(new File(dir, "notes.txt")).close();
		return dir;
	}

	private static String pic(File dir, int i) {
		return new File(dir, "pic" + i + ".png").getAbsolutePath();
	}

	private static void idle() {
		// Runs main-looper work that decoding or binding posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void choosesSeveralPictures() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File dir = folder(3);
		FileTraversal data = new MultiPicsUtil(app).getFolderPics(dir);
		Intent intent = new Intent(app, MultiPicsActivity.class).putExtra("data", data)
				.putExtra(MultiPicsActivity.DATA_PIC_LIMIT, 2);
		MultiPicsActivity a = Robolectric.buildActivity(MultiPicsActivity.class, intent).setup().get();
		idle();
		GridView grid = (GridView) a.findViewById(R.id.gridview_pics);
		// Three cells for three pictures, so the text file is not listed.
		assertEquals(3, grid.getChildCount());
		final ImageView first = (ImageView) grid.getChildAt(0).findViewById(R.id.imageview);
		// Decoding is asynchronous, so the first cell is polled for up to 200 rounds of 20 ms
		// until it shows the 12 px wide picture.
		for (int i = 0; i < 200 && ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() != 12; i++) {
			Thread.sleep(20);
			idle();
		}
		// The newest picture comes first in the grid.
		assertEquals(12, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
		TextView title = (TextView) a.findViewById(R.id.titlebar_title);
		a.findViewById(R.id.titlebar_right_area).performClick();
		// Confirming with nothing chosen is refused.
		assertEquals("请至少选择1张", ShadowToast.getTextOfLatestToast());

		for (int i = 0; i < 3; i++) {
			grid.getChildAt(i).performClick();
		}
		// Clicks are not capped at the limit of 2; only confirming checks it, refusing 3 and
		// keeping the screen open.
		assertEquals("已选择(3)张", title.getText().toString());
		a.findViewById(R.id.titlebar_right_area).performClick();
		assertEquals("您本次最多只能选择2张", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		grid.getChildAt(1).performClick();
		assertEquals("已选择(2)张", title.getText().toString());
		// Clicking cell 1 again deselects pic1.
		assertFalse(((CheckBox) grid.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
		a.findViewById(R.id.titlebar_right_area).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Result paths follow grid order, newest first: pic2, then pic0.
		assertEquals(Arrays.asList(pic(dir, 2), pic(dir, 0)),
				shadowOf(a).getResultIntent().getStringArrayListExtra("files"));
	}

	@Test
	public void uploadGridShowsItsItems() throws Exception {
		File dir = folder(2);
		ArrayList<UploadPicItem> items = new ArrayList<UploadPicItem>();
		for (int i = 0; i < 2; i++) {
			UploadPicItem item = new UploadPicItem();
			item.setFilepath(pic(dir, i));
			items.add(item);
		}
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GridView grid = new GridView(host);
		grid.setNumColumns(3);
		UploadPicsAdapter adapter = new UploadPicsAdapter(host, items, false);
		grid.setAdapter(adapter);
		host.setContentView(grid);
		idle();
		assertEquals(2, grid.getChildCount());
		for (int i = 0; i < 2; i++) {
			// The adapter decodes each file into its item, and the cell shows that same Bitmap
			// object.
			assertEquals(10 + i, items.get(i).getBitmap().getWidth());
			assertSame(items.get(i).getBitmap(), shown(grid, i));
		}

		items.remove(0);
		// After the first item is removed, the grid shows one cell bound to the remaining item.
		adapter.notifyDataSetChanged();
		idle();
		assertEquals(1, grid.getChildCount());
		assertSame(items.get(0).getBitmap(), shown(grid, 0));
	}

	private static Bitmap shown(GridView grid, int i) {
		UploadImageView cell = (UploadImageView) grid.getChildAt(i);
		return ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.image_upload)).getDrawable()).getBitmap();
	}
}
