/*
 * Stands in for the site's servers (www.videohub.example, www.clipstream.example, www.videosite.example,
 * videosite.example, parser.example, comments.example): one HTTP server on a loopback port that
 * the app reaches through the JVM proxy properties, so no URL in the app changes. Every answer is computed
 * from the data file stubs/server/site.json (system property site.data overrides it) and the request.
 */
package com.sun.danmuplayer.site;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubSite {
	static class Sub { int id; String name; }
	static class Part { String name; List<Sub> subs; }
	static class User { int uid, follower_count; String username, password, nick; }
	static class Video { int id; String title, url; }
	static class Post { int id, sub, author_id, play, time; String title, small_text, tags, create_time; List<Video> videos; }
	static class Comment { int post, uid; String content, create_time; }
	static class Danmaku { int vid, mode, color, size; long stime; String text; }
	static class Data { List<Part> parts; List<User> users; List<Post> posts; List<Comment> comments; List<Danmaku> danmaku; }

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final int PAGE = 10;
	static Data data;
	static int port = -1;

	/** Starts the site once per JVM on a free loopback port and points the JVM's HTTP proxy at it. */
	public static synchronized int start() {
		if (port < 0) {
			port = serve();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	static int serve() {
		try {
			data = GSON.fromJson(Files.readString(Paths.get(System.getProperty("site.data", "stubs/server/site.json"))), Data.class);
			for (Post post : data.posts) {
				if (post.videos == null) { // a post without listed parts has one
					Video v = new Video();
					v.title = "正片";
					v.url = "http://v.youku.com/v_show/id_X" + post.id + ".html";
					post.videos = new ArrayList<>(List.of(v));
				}
				for (int i = 0; i < post.videos.size(); i++) {
					post.videos.get(i).id = post.id * 10 + i + 1;
				}
			}
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", StubSite::handle);
			server.setExecutor(Executors.newCachedThreadPool(run -> {
				Thread t = new Thread(run, "stub-site");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			return server.getAddress().getPort();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "").toLowerCase();
		String path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
		Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		Object answer;
		int code = 200;
		try {
			synchronized (StubSite.class) {
				answer = route(host, path.split("/"), query, form);
			}
		} catch (RuntimeException e) { // a malformed request
			answer = map("code", 500, "msg", e.toString());
			code = 500;
		}
		byte[] body;
		String type;
		if (answer instanceof byte[]) {
			body = (byte[]) answer;
			type = "image/png";
		} else if (answer instanceof String) {
			body = ((String) answer).getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		} else {
			body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(answer == null ? 404 : code, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	static Object route(String host, String[] s, String query, Map<String, String> form) throws IOException {
		String at = s.length > 2 ? s[1] + "/" + s[2] : "";
		switch (host) {
		case "www.videohub.example":
			return hub(at, s, form);
		case "www.clipstream.example":
			return clip(at, s);
		case "parser.example":
			return parse(query);
		case "comments.example":
			return at.equals("danmaku/jsontype") ? danmakuOf(num(s[3])) : null;
		case "www.videosite.example":
		case "videosite.example":
			return png(String.join("/", s));
		default:
			return null;
		}
	}

	static Object hub(String at, String[] s, Map<String, String> form) {
		switch (at) {
		case "app/index": {
			// row 0 (热门推荐) from every post, then one row per part: the most played three roll, four are recommended
			List<Object> rows = new ArrayList<>();
			for (int i = -1; i < data.parts.size(); i++) {
				Part part = i < 0 ? null : data.parts.get(i);
				List<Post> ps = data.posts.stream().filter(p -> part == null || partOf(p.sub) == part)
						.sorted(Comparator.comparingInt((Post p) -> -p.play)).collect(Collectors.toList());
				rows.add(map("roll", beans(ps.subList(0, Math.min(3, ps.size()))), "recommend", beans(ps.subList(0, Math.min(4, ps.size())))));
			}
			return rows;
		}
		case "app/part":
			return map("data", data.parts.get(num(s[3])).subs);
		case "app/partContent":
			return map("posts", beans(page(data.posts.stream().filter(p -> p.sub == num(s[4])).collect(Collectors.toList()), s[6])));
		case "app/post": {
			Post p = post(num(s[3]));
			if (p == null) {
				return map("code", 1, "msg", "稿件不存在");
			}
			Map<String, Object> bean = bean(p);
			bean.put("videos", p.videos);
			return map("data", bean);
		}
		case "app/similar": {
			Post p = post(num(s[3]));
			return map("code", 0, "data", beans(data.posts.stream().filter(o -> p != null && o != p && partOf(o.sub) == partOf(p.sub)).collect(Collectors.toList())));
		}
		case "app/searchPost": {
			String kw = dec(s[4]).toLowerCase();
			List<Post> found = data.posts.stream().filter(p -> p.title.toLowerCase().contains(kw) || p.tags.toLowerCase().contains(kw)).collect(Collectors.toList());
			return map("total", found.size(), "posts", beans(page(found, s[6])));
		}
		case "app/searchUp": {
			String kw = dec(s[4]).toLowerCase();
			List<User> found = data.users.stream().filter(u -> u.nick.toLowerCase().contains(kw)).collect(Collectors.toList());
			List<Object> users = page(found, s[6]).stream().map(u -> map("id", u.uid, "nick", u.nick, "avatar", avatar(u), "follower_count", u.follower_count, "post_count", postsOf(u.uid).size())).collect(Collectors.toList());
			return map("total", found.size(), "users", users.isEmpty() ? "" : users);
		}
		case "app/comment": {
			List<Comment> cs = data.comments.stream().filter(c -> c.post == num(s[4])).collect(Collectors.toList());
			List<Object> roots = new ArrayList<>();
			for (Comment c : page(cs, s[6])) {
				User u = user(c.uid);
				roots.add(map("root", map("id", c.uid, "nick", u.nick, "avatar", avatar(u), "create_time", c.create_time, "prize", cs.indexOf(c) + 1, "content", c.content)));
			}
			return map("data", roots);
		}
		case "app/upInfo": {
			User u = user(num(s[3]));
			return map("user", u == null ? "" : user(u));
		}
		case "app/upPosts": {
			List<Object> posts = beans(page(postsOf(num(s[4])), s[6]));
			return map("post", posts.isEmpty() ? "" : posts);
		}
		case "app/login": {
			User u = data.users.stream().filter(o -> o.username.equals(form.get("LoginForm[username]"))).findFirst().orElse(null);
			if (u == null || !u.password.equals(form.get("LoginForm[password]"))) {
				return map("code", 1, "msg", "用户名或密码错误");
			}
			return user(u);
		}
		case "app/register": {
			String name = form.get("AppRegisterForm[username]"), pass = form.get("AppRegisterForm[password]");
			if (data.users.stream().anyMatch(o -> o.username.equals(name))) {
				return map("code", 2, "msg", "该用户名已被注册");
			}
			User u = new User();
			u.uid = data.users.stream().mapToInt(o -> o.uid).max().orElse(1000) + 1;
			u.username = name;
			u.password = pass;
			u.nick = form.getOrDefault("AppRegisterForm[nick]", name);
			data.users.add(u);
			return user(u);
		}
		case "app/sendMessage":
			return form.getOrDefault("SendMessageForm[phone]", "").matches("1[3-9]\\d{9}") ? map("code", 0, "msg", "验证码已发送")
					: map("code", 1, "msg", "手机号码格式不对");
		case "app/statisticsPlay": {
			Post p = post(num(s[3]));
			if (p == null) {
				return map("code", 1, "msg", "稿件不存在");
			}
			p.play++;
			return map("code", 0, "play", p.play);
		}
		case "appDanmu/push": {
			Danmaku d = new Danmaku();
			d.vid = num(form.get("DanmakuForm[vid]"));
			d.mode = num(form.get("DanmakuForm[mode]"));
			d.stime = Long.parseLong(form.get("DanmakuForm[stime]"));
			d.color = num(form.get("DanmakuForm[color]")) & 0xFFFFFF;
			d.size = num(form.get("DanmakuForm[size]"));
			d.text = form.get("DanmakuForm[text]");
			data.danmaku.add(d);
			return map("code", 0);
		}
		default:
			return null;
		}
	}

	/** www.clipstream.example: an uploader's video list and the HTML pages whose links call the app's bridge, window.app. */
	static Object clip(String at, String[] s) {
		switch (at) {
		case "mobile/getUserVideoList":
			return map("data", postsOf(num(s[3])).stream().map(p -> map("id", p.id, "title", p.title, "pic", "http://www.videosite.example/" + pic(p), "small_text", p.small_text)).collect(Collectors.toList()));
		case "m/introduction": {
			Post p = post(num(s[3]));
			if (p == null) {
				return html("稿件不存在", "");
			}
			Post next = data.posts.get((data.posts.indexOf(p) + 1) % data.posts.size());
			return html(p.title, "<p>" + p.small_text + "</p><p>UP: " + link("showUpDetail(" + p.author_id + ")", user(p.author_id).nick) + " 分类: "
					+ link("showCategory(" + p.sub + ")", sub(p.sub).name) + "</p><p>" + link("playVideo(" + p.id + ",0)", "播放") + " "
					+ link("playVideo(" + p.id + ",1)", "高清播放") + " " + link("showRandom(" + next.id + ")", "随便看看") + " " + link("showDanmu()", "弹幕") + "</p>");
		}
		case "m/up": {
			User u = user(num(s[3]));
			return u == null ? html("用户不存在", "") : html(u.nick + "的空间", postLinks(postsOf(u.uid)));
		}
		case "m/category": {
			Sub sub = sub(num(s[3]));
			return sub == null ? html("分类不存在", "") : html(sub.name, postLinks(data.posts.stream().filter(p -> p.sub == sub.id).collect(Collectors.toList())));
		}
		case "m/danmu": // the danmaku sent so far, each with its post
			return html("弹幕", "<ul>" + data.danmaku.stream().filter(d -> postOfVideo(d.vid) != null)
					.map(d -> "<li>" + d.text + " — " + link("showPostDetail(" + postOfVideo(d.vid).id + ")", postOfVideo(d.vid).title) + "</li>").collect(Collectors.joining()) + "</ul>");
		case "m/help":
			return html("帮助", "<p>点击标题看稿件，点击播放看视频，弹幕在播放时发送。</p>");
		default:
			return null;
		}
	}

	/** parser.example: the stream URL of a part's page URL (parameter url) at a quality (parameter quality). */
	static Object parse(String query) {
		Map<String, String> p = params(query == null ? "" : query);
		Video v = p.containsKey("url") ? video(p.get("url")) : null;
		if (v == null) {
			return map("code", 1, "msg", "无法解析该地址");
		}
		int q = num(p.get("quality"));
		return map("code", 0, "quality", q, "url", "http://www.videosite.example/stream/" + v.id + "/" + q + ".mp4");
	}

	static List<Object> danmakuOf(int vid) {
		return data.danmaku.stream().filter(d -> d.vid == vid).sorted(Comparator.comparingLong(d -> d.stime))
				.map(d -> map("mode", d.mode, "stime", d.stime, "color", d.color, "size", d.size, "text", d.text)).collect(Collectors.toList());
	}

	static Map<String, Object> bean(Post p) {
		User u = user(p.author_id);
		int danmaku = (int) data.danmaku.stream().filter(d -> postOfVideo(d.vid) == p).count();
		int comments = (int) data.comments.stream().filter(c -> c.post == p.id).count();
		return map("id", p.id, "title", p.title, "pic", pic(p), "author_id", "" + p.author_id, "author_name", u.nick, "small_text", p.small_text,
				"category_id", "" + p.sub, "tags", p.tags, "create_time", p.create_time, "play", p.play, "danmaku", danmaku, "comment", comments, "time", p.time);
	}

	static List<Object> beans(List<Post> posts) {
		return posts.stream().map(StubSite::bean).collect(Collectors.toList());
	}

	static Map<String, Object> user(User u) {
		return map("uid", u.uid, "nick", u.nick, "avatar", avatar(u), "post_count", postsOf(u.uid).size());
	}

	static String pic(Post p) {
		return "pic/" + p.id + ".png";
	}

	static String avatar(User u) {
		return "avatar/" + u.uid + ".png";
	}

	static List<Post> postsOf(int uid) {
		return data.posts.stream().filter(p -> p.author_id == uid).collect(Collectors.toList());
	}

	static <T> List<T> page(List<T> list, String page) {
		int from = Math.min(list.size(), num(page) * PAGE);
		return list.subList(from, Math.min(list.size(), from + PAGE));
	}

	static Post post(int id) {
		return data.posts.stream().filter(p -> p.id == id).findFirst().orElse(null);
	}

	static User user(int uid) {
		return data.users.stream().filter(u -> u.uid == uid).findFirst().orElse(null);
	}

	static Sub sub(int id) {
		return data.parts.stream().flatMap(p -> p.subs.stream()).filter(s -> s.id == id).findFirst().orElse(null);
	}

	static Part partOf(int sub) {
		return data.parts.stream().filter(p -> p.subs.stream().anyMatch(s -> s.id == sub)).findFirst().orElse(null);
	}

	static Post postOfVideo(int vid) {
		return data.posts.stream().filter(p -> p.videos.stream().anyMatch(v -> v.id == vid)).findFirst().orElse(null);
	}

	/** The part whose page URL this is (the query of the page URL is not compared). */
	static Video video(String url) {
		String bare = url.replaceAll("\\?.*", "");
		return data.posts.stream().flatMap(p -> p.videos.stream()).filter(v -> v.url.replaceAll("\\?.*", "").equals(bare)).findFirst().orElse(null);
	}

	static String postLinks(List<Post> posts) {
		return "<ul>" + posts.stream().map(p -> "<li>" + link("showPostDetail(" + p.id + ")", p.title) + "</li>").collect(Collectors.joining()) + "</ul>";
	}

	static String link(String call, String text) {
		return "<a href=\"javascript:window.app." + call + "\">" + text + "</a>";
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body
				+ "<p>" + link("onSupport()", "帮助") + " " + link("onBack()", "返回") + "</p></body></html>";
	}

	/** A small solid PNG whose colour comes from the path. */
	static byte[] png(String path) throws IOException {
		int n = 16, rgb = path.hashCode();
		byte[] raw = new byte[n * (1 + 3 * n)];
		for (int i = 0; i < raw.length; i++) {
			int x = i % (1 + 3 * n);
			raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) n, 0, 0, 0, (byte) n, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] b) throws IOException {
		DataOutputStream o = new DataOutputStream(out);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(b);
		o.writeInt(b.length);
		o.writeBytes(type);
		o.write(b);
		o.writeInt((int) crc.getValue());
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** The parameters of a url-encoded form or query. */
	static Map<String, String> params(String encoded) {
		Map<String, String> m = new HashMap<>();
		for (String kv : encoded.split("&")) {
			String[] a = kv.split("=", 2);
			if (a.length == 2) {
				m.put(dec(a[0]), dec(a[1]));
			}
		}
		return m;
	}

	static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}
}
