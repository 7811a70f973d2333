/*
 * Checks two helpers: Util.isMobileNO on phone-number strings, and VideoInfoUtil.packRequestUrl on
 * a page URL that carries its own query.
 */
package com.sun.danmuplayer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.sun.danmuplayer.AppTestRunner;

@RunWith(AppTestRunner.class)
public class UtilTest {
	@Test
	public void isMobileNO() {
		// Accepts 11 digits starting 13 or 19, and rejects 10 digits, 12 digits, and the prefix
		// 12.
		assertTrue(Util.isMobileNO("13812345678"));
		assertTrue(Util.isMobileNO("19912345678"));
		assertFalse(Util.isMobileNO("1381234567"));
		assertFalse(Util.isMobileNO("12812345678"));
		assertFalse(Util.isMobileNO("138123456789"));
	}

	@Test
	public void packRequestUrlKeepsThePageUrlWhole() {
		String page = "http://v.example/show?id=7&part=2";
		// Reading the packed URL's "url" parameter gives the page back whole, so the page's own ?
		// and & must be encoded inside that parameter.
		assertEquals(page, Uri.parse(VideoInfoUtil.packRequestUrl(page)).getQueryParameter("url"));
	}
}
