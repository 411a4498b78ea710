/*
 * Checks that SplashPicDbHelper keeps one record per adid and, given a time, loads only pictures
 * whose start and end enclose it.
 */
package com.callenia.qudiaoyu.greendao;

import static org.junit.Assert.assertEquals;

import com.callenia.qudiaoyu.AppTestCase;
import com.callenia.qudiaoyu.SplashPic;

import org.junit.Test;

import java.util.List;

public class SplashPicDbHelperTest extends AppTestCase {

	private SplashPic pic(String adid, long start, long end) {
		SplashPic pic = new SplashPic();
		pic.setAdid(adid);
		pic.setImage("http://api.angling.example/" + adid + ".png");
		pic.setStarttime(start);
		pic.setEndtime(end);
		return pic;
	}

	@Test
	public void loadsOnlyPicturesRunningAtTheTimeOnceEach() {
		SplashPicDbHelper helper = SplashPicDbHelper.getInstance();
		helper.saveSplashPic(pic("1", 100, 200));
		helper.saveSplashPic(pic("2", 150, 300));
		helper.saveSplashPic(pic("3", 250, 400));
		// Saving adid 1 a second time must not add a row.
		helper.saveSplashPic(pic("1", 100, 200));

		// At 160, pictures 1 (100 to 200) and 2 (150 to 300) are running, while 3 starts at 250.
		List<SplashPic> now = helper.loadAllSplashPic(160);
		assertEquals(2, now.size());
		assertEquals("1", now.get(0).getAdid());
		assertEquals("2", now.get(1).getAdid());
		assertEquals(3, helper.loadAllSplashPic().size());
	}
}
