/*
 * Starts ParseVideoInfoActivity against StubSite and waits until the parser's log tag holds a
 * response with "code":0 and the stream path of video 11 at quality 0.
 */
package com.sun.danmuplayer;

import static org.junit.Assert.assertTrue;

import com.sun.danmuplayer.site.StubSite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

@RunWith(AppTestRunner.class)
public class ParseVideoInfoActivityTest {
	@Before
	public void setUp() {
		StubSite.start();
	}

	@Test
	public void youkuParserAsksTheParserServiceForThePageAtQuality0() {
		Robolectric.buildActivity(ParseVideoInfoActivity.class).setup();
		// the page is part 1 of post 1 (video id 11) in the stand-in's data
		assertTrue(Wait.until(() -> ShadowLog.getLogsForTag("YoukuParser").stream().anyMatch(
				l -> l.msg.contains("\"code\":0") && l.msg.contains("/stream/11/0.mp4"))));
	}
}
