/*
 * Plays one post's parts in a full-screen Vitamio VideoView, with a DanmakuView of bullet comments
 * laid over it. onCreate wires the views and gets the part list, either from
 * VideoApplication.currVideoBean or by fetching the post first. play then resolves the part's page
 * URL to a stream through the parser service, and it starts a separate request for that part's
 * danmaku. When the stream is prepared, onPrepared starts both views and seeks to a carried-over
 * or saved position. The title and media controllers call back through IDanmakuController, and
 * pause stores the position in PlayDao, keyed by stream URL.
 */
package com.sun.danmuplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.sun.danmuplayer.bean.VideoBean;
import com.sun.danmuplayer.db.DBHelper;
import com.sun.danmuplayer.db.PlayDao;
import com.sun.danmuplayer.fragment.ColorFragment;
import com.sun.danmuplayer.fragment.FontFragment;
import com.sun.danmuplayer.http.AsyncHttpRunner;
import com.sun.danmuplayer.http.RequestListener;
import com.sun.danmuplayer.http.RequestParams;
import com.sun.danmuplayer.util.DataSourceListener;
import com.sun.danmuplayer.util.DataSourceUtil;
import com.sun.danmuplayer.util.VideoInfoUtil;
import com.sun.danmuplayer.view.GifView;

import io.vov.vitamio.utils.IDanmakuController;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.TitleController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.danmaku.parser.android.DanmuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 播放页：extra "index"（VideoApplication.currVideoBean 的第几P）或 "postId"（先取视频信息，放第0P，
 * 可带 "quality"）。分P页面地址经解析服务得到视频流，弹幕从弹幕地址取来交给 DanmuParser。
 */
public class PlayVideoActivity extends FragmentActivity implements IDanmakuController, View.OnClickListener {
	VideoView videoView;
	DanmakuView danmakuView;
	DanmuParser parser;
	TitleController titleController;
	MediaController mediaController;
	View root, load, danInput, playSet;
	EditText danText;
	ViewPager pager;
	DBHelper dbHelper;
	/**
	 * Parts of the post. On the postId path this is null until getVideoInfo answers, which is why
	 * selected and hd check it first.
	 */
	List<VideoBean.MyVideo> videos;
	/**
	 * index is the part now playing; postId is the post whose play is reported by sendVideoPlay.
	 */
	int index, postId;
	String currUrl; // 视频流地址，播放时间按它存取
	long resumeAt; // 切换清晰度后从这里继续
	/**
	 * Set by the first play, so that moving on to other parts does not report another play.
	 */
	boolean counted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.playvideo);
		dbHelper = new DBHelper(this);
		root = findViewById(R.id.play_root);
		root.setOnClickListener(this);
		load = findViewById(R.id.load);
		((GifView) findViewById(R.id.gif)).setMovieResource(R.raw.loading1);
		danInput = findViewById(R.id.danmu_input);
		danText = (EditText) findViewById(R.id.danmu_text);
		findViewById(R.id.danmu_send).setOnClickListener(this);
		playSet = findViewById(R.id.play_set);
		findViewById(R.id.origin).setOnClickListener(this);
		findViewById(R.id.full).setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.dan_pager);
		danmakuView = (DanmakuView) findViewById(R.id.danmaku);
		// danAlpha is kept on a 0–255 scale, but setAlpha takes 0–1: 255 gives 1.0 and 128 gives
		// about 0.5.
		danmakuView.setAlpha(VideoApplication.danAlpha / 255f);
		videoView = (VideoView) findViewById(R.id.videoview);
		// Runs for every new stream path, including the one set after a quality switch.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				closeGIF();
				videoView.start();
				danmakuView.start(0);
				// A quality switch carries its position in resumeAt; otherwise the time saved for
				// this stream URL, if any, is restored. resumeAt is cleared so that a later part
				// does not jump to that position.
				if (resumeAt > 0)
					seek(resumeAt);
				else
					lastTime();
				resumeAt = 0;
				titleController.show(0); // 一直显示，点画面再收起
				mediaController.show(0);
			}
		});
		// At the end of a part, playback moves on to the next one.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playList();
			}
		});
		// Both controllers take this activity as their IDanmakuController, so their buttons end in
		// the overrides below.
		titleController = new TitleController(this, this);
		titleController.setAnchorView(root);
		mediaController = new MediaController(this, this);
		mediaController.setAnchorView(root);
		mediaController.setMediaPlayer(videoView);

		// Sets the shared VideoInfoUtil.quality before any part of this post is resolved.
		if (getIntent().hasExtra("quality"))
			VideoInfoUtil.quality = getIntent().getIntExtra("quality", 0);
		// With "index", the post is already in VideoApplication.currVideoBean; otherwise only its
		// id is known, and the parts come from getVideoInfo.
		if (getIntent().hasExtra("index")) {
			VideoBean.Data data = VideoApplication.currVideoBean.getData();
			postId = data.getId();
			videos = data.getVideos();
			play(getIntent().getIntExtra("index", 0));
		} else {
			postId = getIntent().getIntExtra("postId", 0);
			DataSourceUtil.getVideoInfo(this, postId, new DataSourceListener() {
				@Override
				public void onVideoBean(final VideoBean videoBean) {
					super.onVideoBean(videoBean);
					// The list is set and play is started on the UI thread, because play touches
					// views.
					runOnUiThread(new Runnable() {
						public void run() {
							// A post the site lacks has no data, and so no parts either.
							videos = videoBean.getData() == null ? new ArrayList<VideoBean.MyVideo>()
									: videoBean.getData().getVideos();
							play(0);
						}
					});
				}
			});
		}
	}

	/**
	 * 播放第 i P：解析视频流、加载弹幕
	 */
	void play(int i) {
		// A post without parts has nothing to play: the player says so and closes.
		if (videos.isEmpty()) {
			Toast.makeText(this, "没有可播放的视频", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// index is set before any request is sent, so send, hd and playList all refer to the part
		// now being loaded.
		index = i;
		VideoBean.MyVideo video = videos.get(i);
		titleController.setName(video.getTitle());
		resolve(video.getUrl());
		loadDanmaku(video.getId());
		if (!counted) {
			counted = true;
			DataSourceUtil.sendVideoPlay(this, postId, new DataSourceListener());
		}
	}

	// 解析服务返回 {"code":0,"quality":q,"url":"视频流地址"}
	void resolve(String pageUrl) {
		// The loading animation stays until onPrepared calls closeGIF.
		load.setVisibility(View.VISIBLE);
		AsyncHttpRunner.doGet2(VideoInfoUtil.packRequestUrl(pageUrl), new RequestParams(), new RequestListener() {
			@Override
			public void onComplete(String response) {
				super.onComplete(response);
				try {
					// Parsing happens on the request's thread; malformed JSON goes to the
					// listener's onException and never reaches the UI.
					final JSONObject json = new JSONObject(response);
					runOnUiThread(new Runnable() {
						public void run() {
							// A missing code counts as failure (default 1). Only code 0 sets
							// currUrl, which is also the key for the saved play time.
							if (json.optInt("code", 1) == 0) {
								currUrl = json.optString("url");
								videoView.setVideoPath(currUrl);
							} else
								Toast.makeText(PlayVideoActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
						}
					});
				} catch (Exception e) {
					onException(e);
				}
			}
		});
	}

	/**
	 * Fetches the part's danmaku as a JSON array and prepares the view with a new DanmuParser, so
	 * each part replaces the parser of the one before.
	 */
	void loadDanmaku(int vid) {
		AsyncHttpRunner.doGet2(VideoInfoUtil.packRequestDanmakuUrl(vid), new RequestParams(), new RequestListener() {
			@Override
			public void onComplete(String response) {
				super.onComplete(response);
				try {
					final JSONArray array = new JSONArray(response);
					runOnUiThread(new Runnable() {
						public void run() {
							parser = new DanmuParser(array);
							danmakuView.prepare(parser);
						}
					});
				} catch (Exception e) {
					onException(e);
				}
			}
		});
	}

	// 发送输入框里的弹幕
	void send() {
		String text = danText.getText().toString().trim();
		if (text.length() == 0) {
			Toast.makeText(this, "弹幕内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The new danmaku takes the user's type, size and colour settings and the video's current
		// position, so it appears at the point where it was written.
		BaseDanmaku danmaku = DanmakuFactory.createDanmaku(VideoApplication.danType, danmakuView.getDisplayer());
		DanmakuFactory.fillText(danmaku, text);
		danmaku.time = videoView.getCurrentPosition();
		// 和 DanmuParser 一样按屏幕密度换算字号
		danmaku.textSize = VideoApplication.danSize * (danmakuView.getDisplayer().getDensity() - 0.6f);
		danmaku.textColor = VideoApplication.danColor;
		// Colour ints compare as signed values, and among opaque colours only black is ≤
		// Color.BLACK. So black text gets a white shadow, and every other opaque colour gets a
		// black one.
		danmaku.textShadowColor = danmaku.textColor <= Color.BLACK ? Color.WHITE : Color.BLACK;
		danmaku.vid = videos.get(index).getId();
		// A guest sends as user 0.
		danmaku.userId = VideoApplication.user == null ? 0 : VideoApplication.user.getUid();
		// The danmaku is shown locally at once, then sent to the server.
		danmakuView.addDanmaku(danmaku);
		DataSourceUtil.sendDanmu(this, danmaku, new DataSourceListener());
		danText.setText("");
		danInput.setVisibility(View.GONE);
	}

	/**
	 * Duration is not positive before the stream is prepared, so nothing is saved for a part that
	 * is still loading.
	 */
	void savePlayTime() {
		if (videoView.getDuration() > 0) // 已准备好
			PlayDao.addPlayTime(currUrl, videoView.getCurrentPosition(), dbHelper);
	}

	/**
	 * The send and layout buttons are handled first. A tap on the picture closes any open panel
	 * (pager, settings or input) before it toggles the controllers.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.danmu_send) {
			send();
		} else if (v.getId() == R.id.origin || v.getId() == R.id.full) {
			videoView.setVideoLayout(v.getId() == R.id.origin ? VideoView.VIDEO_LAYOUT_ORIGIN : VideoView.VIDEO_LAYOUT_SCALE, 0);
			playSet.setVisibility(View.GONE);
		} else if (pager.getVisibility() == View.VISIBLE || playSet.getVisibility() == View.VISIBLE || danInput.getVisibility() == View.VISIBLE) {
			pager.setVisibility(View.GONE);
			playSet.setVisibility(View.GONE);
			danInput.setVisibility(View.GONE);
		} else if (mediaController.isShowing()) {
			titleController.hide();
			mediaController.hide();
		} else {
			titleController.show();
			mediaController.show();
		}
	}

	@Override
	public void lastTime() {
		// The time is keyed by the stream URL, so a stream with a different URL resumes from its
		// own saved time, or does not seek at all.
		long time = PlayDao.getPlayTime(dbHelper, currUrl);
		if (time > 0) {
			seek(time);
			Toast.makeText(this, "上次播放到 " + StringUtils.generateTime(time) + "，继续播放", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void back() {
		finish();
	}

	/**
	 * Called both by the controller and by onPause, so leaving the activity also saves the
	 * position.
	 */
	@Override
	public void pause() {
		videoView.pause();
		danmakuView.pause();
		savePlayTime();
	}

	@Override
	public void seek(long time) {
		videoView.seekTo(time);
		danmakuView.seekTo(time);
	}

	@Override
	public void add() {
		danInput.setVisibility(View.VISIBLE);
		danText.requestFocus();
	}

	// 一P放完接着放下一P，最后一P放完就停
	@Override
	public void playList() {
		// Danmaku are paused so they don't keep scrolling over a stopped video. With index 2 of 3
		// parts, 3 < 3 is false, so playback ends there.
		danmakuView.pause();
		if (index + 1 < videos.size())
			play(index + 1);
	}

	@Override
	public void resume() {
		videoView.start();
		danmakuView.resume();
	}

	@Override
	public void selected() {
		if (videos == null)
			return;
		// Dialog rows follow the list order, so which is the part index passed to play.
		String[] titles = new String[videos.size()];
		for (int i = 0; i < titles.length; i++)
			titles[i] = videos.get(i).getTitle();
		new AlertDialog.Builder(this).setTitle("选集").setItems(titles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				play(which);
			}
		}).show();
	}

	@Override
	public void switchDanmu() {
		if (danmakuView.isShown())
			danmakuView.hide();
		else
			danmakuView.show();
	}

	@Override
	public void hd(String type) {
		// Any type other than "hd" selects quality 0.
		VideoInfoUtil.quality = "hd".equals(type) ? 1 : 0;
		if (videos == null)
			return;
		// The position is taken before pause, so the new stream's onPrepared can seek back to it.
		// pause also saves it under the old URL.
		resumeAt = videoView.getCurrentPosition();
		pause();
		resolve(videos.get(index).getUrl());
	}

	@Override
	public void setting(String type) {
		// The two panels exclude each other: opening one hides the other, and a second tap on the
		// same button toggles it closed.
		if ("danset".equals(type)) {
			playSet.setVisibility(View.GONE);
			pager.setVisibility(pager.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			if (pager.getAdapter() == null) // 字体、颜色两页只建一次
				pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
					@Override
					public Fragment getItem(int position) {
						// Page 0 is the font page and page 1 is the colour page.
						return position == 0 ? FontFragment.getInstance(pager) : ColorFragment.getInstance();
					}

					@Override
					public int getCount() {
						return 2;
					}
				});
		} else if ("playset".equals(type)) {
			pager.setVisibility(View.GONE);
			playSet.setVisibility(playSet.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void closeGIF() {
		load.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		pause();
	}

	@Override
	protected void onDestroy() {
		titleController.hide();
		mediaController.hide();
		videoView.stopPlayback();
		danmakuView.release();
		super.onDestroy();
	}
}
