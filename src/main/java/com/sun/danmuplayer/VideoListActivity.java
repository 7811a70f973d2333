/*
 * Shows one uploader's videos as a list. onCreate reads the uploader id, queues a Volley JSON
 * request for that uploader's list and shows a loading dialog. The response callback fills
 * _infoList, closes the dialog and attaches an EfficientAdapter over the same list. Tapping a row
 * opens PlayVideoActivity with that row's postId.
 */
package com.sun.danmuplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sun.danmuplayer.adapter.EfficientAdapter;
import com.sun.danmuplayer.info.VideoInfoModel;
import com.sun.danmuplayer.util.AppFacade;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoListActivity extends Activity implements
        AdapterView.OnItemClickListener {
    /**
     * Marks this screen's requests so Volley's RequestQueue.cancelAll(tag) can drop them as a
     * group.
     */
    private final String TAG_REQUEST = "VIDEO_LIST_TAG";
    private int _upUID;

    private ListView _listView;
    private EfficientAdapter mAdapter;
    /**
     * Backs the adapter directly, so a list position equals an index here. It is cleared and
     * refilled on each successful response.
     */
    private List<VideoInfoModel> _infoList;

    private ImageLoader _imageLoader;
    private RequestQueue _volleyQueue;

    private AlertDialog _alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _listView = new ListView(this);
        setContentView(_listView);

        // Falls back to uploader id 1015 when the launching Intent has no "UpUID" extra.
        _upUID = getIntent().getIntExtra("UpUID", 1015);

        _infoList = new LinkedList<VideoInfoModel>();
        _volleyQueue = AppFacade.getVolleyQueue();
        _imageLoader = AppFacade.getImageLoader();

        // The request is queued before _alert is created. This works because Volley delivers
        // responses on the main thread, which cannot run them until onCreate returns and _alert is
        // set.
        makeSampleHttpRequest();

        // 加载提示对话框
        _alert = new AlertDialog.Builder(this).setTitle("正在载入中...")
                .setMessage("UP主的稿件正在载入中...请稍后").show();

    }

    private void makeSampleHttpRequest() {
        // The uploader id is appended as the last path segment, so id 1015 ends the URL with
        // "/1015".
        String url = "http://www.clipstream.example/mobile/getUserVideoList/" + _upUID;
        Uri baseUri = Uri.parse(url);
        Uri.Builder uriBuilder = baseUri.buildUpon();
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
                JsonObjectRequest.Method.GET, uriBuilder.toString(),
                (JSONObject) null, // 这个是提交给服务器的数据，格式是JSONObject
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The reply must hold a "data" array whose items each have id, title,
                            // pic and small_text. A missing field throws, and the catch then skips
                            // the dialog dismissal and adapter setup.
                            JSONArray data = response.getJSONArray("data");
                            _infoList.clear();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject nodeInfo = data.getJSONObject(i);
                                VideoInfoModel item = new VideoInfoModel();
                                item.postId = nodeInfo.getInt("id");
                                item.title = nodeInfo.getString("title");
                                item.pic = nodeInfo.getString("pic");
                                item.smallText = nodeInfo
                                        .getString("small_text");
                                Log.e("标题", nodeInfo.getString("title"));
                                _infoList.add(item);
                            }
                            // Dismissed once the list is read, also when "data" is empty.
                            _alert.dismiss();
                            // A new adapter is built on each response rather than refreshing an
                            // existing one.
                            mAdapter = new EfficientAdapter(VideoListActivity.this,
                                    _infoList, _imageLoader);
                            _listView.setAdapter(mAdapter);
                            _listView.setOnItemClickListener(VideoListActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Closes the loading dialog and tells the user.
                        Log.e("VideoListError",
                                "加载视频列表失败" + error.getMessage());
                        _alert.dismiss();
                        Toast.makeText(VideoListActivity.this, "加载视频列表失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
        jsonObjRequest.setTag(TAG_REQUEST);
        // Adding to the queue only schedules the request; the network call and parsing happen
        // later, off this call.
        _volleyQueue.add(jsonObjRequest);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // LinkedList.get walks from the nearer end, so the cost of this lookup grows with the
        // position.
        int postId = _infoList.get(position).postId;
        Intent intent = new Intent();
        intent.putExtra("postId", postId);
        intent.setClass(this, PlayVideoActivity.class);
        startActivity(intent);
    }
}
