/*
 * Crawls video stream information from web pages. onCreate hands a fixed page URL to YoukuParser
 * for quality index CUR_QUALITY. A chain of Volley requests starting at extractVideoId does the
 * same for a second site: the page HTML yields a numeric video id, a JSON lookup swaps it for the
 * id of the chosen quality, and a later JSON reply is split into per-clip URLs. The _videoId and
 * _isChooseQuality fields carry state between these asynchronous callbacks.
 */
package com.sun.danmuplayer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.sun.danmuplayer.parser.youku.YoukuParser;
import com.sun.danmuplayer.util.AppFacade;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频信息爬取的例子，爬取搜狐视频的信息
 *
 */
public class ParseVideoInfoActivity extends Activity {
    /**
     * Keys into the JSON "data" object; the index into this array picks normal, high or super
     * quality.
     */
    public static final String[] QUALITY = { "norVid", "highVid", "superVid"};

    public static final int CUR_QUALITY = 0;

    /**
     * Holds the id scraped from the page first, then the quality-specific id set by chooseQuality.
     */
    private int _videoId;
    private boolean _isChooseQuality = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        YoukuParser parser = new YoukuParser("http://v.youku.com/v_show/id_XOTEzMDEyNDM2.html?f=23562892&ev=1&from=y1.3-idx-grid-1519-9909.86808-86807.1-1");
        parser.getVideoInfoByQuality(CUR_QUALITY);
    }

    private void extractVideoId() {
        String videoUrl = "http://tv.sohu.com/20150311/n409604207.shtml";
        Uri baseUri = Uri.parse(videoUrl);
        Uri.Builder uriBuilder = baseUri.buildUpon();
        StringRequest request = new StringRequest(StringRequest.Method.GET,
                uriBuilder.toString(), new Response.Listener<String>() {

                    @Override
                    public void onResponse(String reponse) {
                        parseVideoId(reponse);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        AppFacade.getVolleyQueue().add(request);
    }

    private void parseVideoId(String html) {
        // Only the first match is used. Group 1 is the digit run between the slashes, and it must
        // fit in an int for parseInt.
        Pattern pattern = Pattern.compile("share.vrs.sohu.com/([0-9]+)/");
        Matcher matcher = pattern.matcher(html);
        if (matcher.find()) {
            Log.e("视频ID", matcher.group(1));
            _videoId = Integer.parseInt(matcher.group(1));
            extractVideoInfo();
        } else {
            Log.e("视频ID获取失败", "视频ID获取失败");
        }
    }

    private void extractVideoInfo() {
        String vidUrl = "http://hot.vrs.sohu.com/vrs_flash.action?vid="
                + _videoId;

        Uri baseUri = Uri.parse(vidUrl);
        Uri.Builder uriBuilder = baseUri.buildUpon();

        JsonObjectRequest request = new JsonObjectRequest(StringRequest.Method.GET,
                uriBuilder.toString(), (JSONObject) null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The first reply goes to chooseQuality, which clears the flag; every
                        // reply after that is parsed for clip URLs.
                        if (_isChooseQuality) {
                            chooseQuality(response);
                        } else {
                            parseVideoInfo(response);
                        }
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        AppFacade.getVolleyQueue().add(request);
    }

    private void chooseQuality(JSONObject response) {
        try {
            JSONObject dataElement = response.getJSONObject("data");
            // With CUR_QUALITY 0 this reads data.norVid. A missing key throws before the flag is
            // cleared, so the next reply is again treated as a quality lookup.
            _videoId = dataElement.getInt(QUALITY[CUR_QUALITY]);
            _isChooseQuality = false;
        } catch (Exception e) {
        }
    }

    private void parseVideoInfo(JSONObject response) {
        try {
            String host = response.getString("allot");
            String format = response.getString("prot");

            JSONObject dataElement = response.getJSONObject("data");
            JSONArray clips = dataElement.getJSONArray("clipsURL");
            JSONArray sus = dataElement.getJSONArray("su");
            // clipsURL and su are parallel arrays read by the same index. If su is shorter,
            // getString throws and the catch ends the loop early.
            for (int i = 0; i < clips.length(); i++) {
                String clip = clips.getString(i);
                String su = sus.getString(i);
                packVideoURL(host, format, clip, su);
            }
        } catch (Exception e) {
        }
    }

    private String packVideoURL(String host, String format, String clip,
            String su) {
        String magic_url = "http://" + host + "/?prot=" + format + "&file="
                + clip + "&new=" + su;

        Uri baseUri = Uri.parse(magic_url);
        Uri.Builder uriBuilder = baseUri.buildUpon();
        // The GET is queued for its side effect only. Both listeners ignore the result, and the
        // method returns the same URL it built.
        StringRequest request = new StringRequest(StringRequest.Method.GET, uriBuilder
                .toString(), new Response.Listener<String>() {

            @Override
            public void onResponse(String reponse) {
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppFacade.getVolleyQueue().add(request);

        return "http://" + host + "/?prot=" + format + "&file=" + clip
                + "&new=" + su;
    }
}
