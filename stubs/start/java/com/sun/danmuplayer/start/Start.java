// The start: stands in for a device and its launcher. It runs the app under Robolectric, its
// host here, against the stand-in site (StubSite, reached through the JVM's proxy setting).
// Arguments: an activity of the app (MainActivity by default) and its intent extras as key=value
// (numbers go as int). It runs the main looper for a while, prints the texts that its windows
// (popups too) show and writes target/screen.png.
package com.sun.danmuplayer.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.danmuplayer.site.StubSite;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sun.danmuplayer.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Start {
	public static void main(String[] a) {
		// The runner loads this class again in Robolectric's sandbox: the arguments go by property.
		System.setProperty("start.args", String.join(" ", a));
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		String[] args = System.getProperty("start.args", "").trim().split("\\s+");
		StubSite.start();
		// The device is faked: every stream that the player opens is a minute long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 500));
		String name = args[0].isEmpty() ? "MainActivity" : args[0];
		if (name.equals("PlayVideoActivity")) {
			RuntimeEnvironment.setQualifiers("+land");
		}
		Intent intent = new Intent();
		for (int i = 1; i < args.length; i++) {
			String[] kv = args[i].split("=", 2);
			if (kv[1].matches("-?\\d+")) {
				intent.putExtra(kv[0], Integer.parseInt(kv[1]));
			} else {
				intent.putExtra(kv[0], kv[1]);
			}
		}
		Class<? extends Activity> type = Class.forName("com.sun.danmuplayer." + name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		ShadowLooper looper = org.robolectric.Shadows.shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + Long.getLong("start.millis", 8000);
		while (System.currentTimeMillis() < end) {
			looper.idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(50);
		}
		View decor = activity.getWindow().getDecorView();
		System.out.println("Window of " + name + ":");
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Rect screen = new Rect(0, 0, decor.getWidth(), decor.getHeight());
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
			Rect place = new Rect();
			Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(), screen, lp.x, lp.y, place);
			print(window);
			canvas.save();
			canvas.translate(window == decor ? 0 : place.left, window == decor ? 0 : place.top);
			window.draw(canvas);
			canvas.restore();
		}
		File file = new File("target/screen.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Log of the app (info and above):");
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.type >= android.util.Log.INFO && !item.tag.equals("SAX")) {
				System.out.println("  " + item.tag + ": " + item.msg);
			}
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof WebView) {
			System.out.println("  [page] " + ((WebView) view).getUrl());
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
