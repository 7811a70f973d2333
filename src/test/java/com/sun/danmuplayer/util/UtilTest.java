package com.sun.danmuplayer.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.sun.danmuplayer.AppTestRunner;

@RunWith(AppTestRunner.class)
public class UtilTest {
	@Test
	public void isMobileNO() {
		assertTrue(Util.isMobileNO("13812345678"));
		assertTrue(Util.isMobileNO("19912345678"));
		assertFalse(Util.isMobileNO("1381234567"));
		assertFalse(Util.isMobileNO("12812345678"));
		assertFalse(Util.isMobileNO("138123456789"));
	}
}
