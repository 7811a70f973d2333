/*
 * Runs AsyncHttpRunner's doPost2 and doGet2 against an in-process HttpServer on a loopback port.
 * The handler records the method, Content-Type and body of each request in seen. It answers a
 * fixed JSON body with status 200, or 404 on /missing. call() waits until either listener callback
 * fills its one-slot array, then returns that result to the test.
 */
package com.sun.danmuplayer.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.danmuplayer.Wait;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.sun.danmuplayer.AppTestRunner;

/** The app's HTTP layer against a loopback server that records what it receives. */
@RunWith(AppTestRunner.class)
public class AsyncHttpRunnerTest {
	HttpServer server;
	String base;
	/**
	 * A CopyOnWriteArrayList is used because the handler adds entries from the server's thread
	 * while the test reads them.
	 */
	final List<String> seen = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			seen.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + " "
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] out = "{\"msg\":\"好\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * The result is held in a one-element array because the anonymous listener cannot assign a
	 * local variable. Errors come back as "error " followed by the exception message.
	 */
	String call(boolean post, String path, RequestParams params) {
		final String[] got = new String[1];
		RequestListener listener = new RequestListener() {
			public void onComplete(String response) {
				got[0] = response;
			}

			public void onException(Exception e) {
				got[0] = "error " + e.getMessage();
			}
		};
		if (post) {
			AsyncHttpRunner.doPost2(base + path, params, listener);
		} else {
			AsyncHttpRunner.doGet2(base + path, params, listener);
		}
		assertTrue(Wait.until(() -> got[0] != null));
		return got[0];
	}

	@Test
	public void filledParamsPostTheFormAndEmptyParamsGet() {
		RequestParams form = new RequestParams();
		form.put("LoginForm[username]", "张三 a&b");
		form.put("LoginForm[password]", "p=1");
		// toString form-encodes the params in insertion order. Brackets become %5B and %5D, the
		// UTF-8 bytes of 张三 are percent-encoded, the space becomes +, and & and = are escaped.
		// Empty params give "".
		assertEquals("LoginForm%5Busername%5D=%E5%BC%A0%E4%B8%89+a%26b&LoginForm%5Bpassword%5D=p%3D1", form.toString());
		assertEquals("", new RequestParams().toString());

		assertEquals("{\"msg\":\"好\"}", call(true, "/app/login/", form));
		assertEquals("{\"msg\":\"好\"}", call(false, "/app/index", new RequestParams()));
		// A 404 reaches onException, with the message "response httpcode is404".
		assertEquals("error response httpcode is404", call(false, "/missing", new RequestParams()));
		// The POST carries a urlencoded UTF-8 Content-Type and a body equal to form.toString().
		// Both empty-params calls, the 404 included, arrive as GETs with no Content-Type and an
		// empty body.
		assertEquals(Arrays.asList("POST application/x-www-form-urlencoded; charset=UTF-8 " + form,
				"GET null ", "GET null "), seen);
	}
}
