/*
 * Wraps each server call of the app as a static method. Each method builds a URL, and for posts a
 * form of RequestParams, then sends it through AsyncHttpRunner. The text reply is turned into
 * beans with the shared Gson instance or with org.json. Results go back through the
 * DataSourceListener the caller passes, by the callback that fits the call, such as onComplete
 * with a list, onVideoBean, onLogin or onUpInfo, while transport failures always go to
 * onException. Each method returns at once and the listener hears from the request later; the
 * Context argument is not read by any method.
 */
package com.sun.danmuplayer.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sun.danmuplayer.VideoApplication;
import com.sun.danmuplayer.bean.Bean;
import com.sun.danmuplayer.bean.DiscussBean;
import com.sun.danmuplayer.bean.IndexBean;
import com.sun.danmuplayer.bean.TitleBean;
import com.sun.danmuplayer.bean.UpBean;
import com.sun.danmuplayer.bean.User;
import com.sun.danmuplayer.bean.VideoBean;
import com.sun.danmuplayer.http.AsyncHttpRunner;
import com.sun.danmuplayer.http.RequestListener;
import com.sun.danmuplayer.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取网络数据类
 */
public class DataSourceUtil {
	/**
	 * One Gson instance serves every reply parser below; Gson keeps no per-call state, so all the
	 * callbacks can share it.
	 */
	static Gson gson = new Gson();
	//get首页数据
	public static void getIndexData(Context context,DataSourceListener linstener){
		// The params stay empty for the GET calls here; every input travels in the URL path
		// instead.
		RequestParams params = new RequestParams();
		// The reply body is expected to be a top-level JSON array of index entries.
		AsyncHttpRunner.doGet2("http://www.videohub.example/app/index",params, new RequestListener(){
			@Override
			public void onComplete(String response) {
				super.onComplete(response);
				LogUtil.e("--------response data is:" + response);
				try {
					List<IndexBean> list = gson.fromJson(response, new TypeToken<List<IndexBean>>(){}.getType());
					// A body without JSON gives no list.
					LogUtil.e("------list is:" + (list == null ? 0 : list.size()));
					linstener.onComplete(list);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					linstener.onComplete(null);
				}
			}
			@Override
			public void onException(Exception e) {
				super.onException(e);
				linstener.onException(e);
				LogUtil.e("---------response exception is:" + e);
			}
		});
	}
	//get视频列表
	public static void getVideolist(Context context,String id ,DataSourceListener linstener){
		RequestParams params = new RequestParams();
		AsyncHttpRunner.doGet2("http://www.videohub.example/m/postinfo/" + id,params, new RequestListener(){
			@Override
			public void onComplete(String response) {
				super.onComplete(response);
				LogUtil.e("--------response data is:" + response);
				// The whole reply maps to one VideoBean; an empty body gives null, which is passed
				// to onVideoBean as is.
				VideoBean videoBean = gson.fromJson(response, VideoBean.class);
				linstener.onVideoBean(videoBean);
			}
			@Override
			public void onException(Exception e) {
				super.onException(e);
				linstener.onException(e);
				LogUtil.e("---------response exception is:" + e);
			}
		});
	}
	//get分区下的标题
	public static void getPartTitle(Context context,int id,DataSourceListener linstener){
		RequestParams params = new RequestParams();
		AsyncHttpRunner.doGet2("http://www.videohub.example/app/part/" + id,params, new RequestListener(){
			@Override
			public void onComplete(String response) {
				super.onComplete(response);
				try {
					JSONObject json = new JSONObject(response);
					LogUtil.e("--------response data is:" + response);
					// The list lives under the data key of a wrapping object; a reply that lacks
					// that key or is not an object raises JSONException, and the listener gets
					// null.
					List<TitleBean> list = gson.fromJson(json.getString("data"), new TypeToken<List<TitleBean>>(){}.getType());
					linstener.onComplete(list);
				} catch (JSONException e) {
					e.printStackTrace();
					linstener.onComplete(null);
				}
				
			}
			@Override
			public void onException(Exception e) {
				super.onException(e);
				linstener.onException(e);
				LogUtil.e("---------response exception is:" + e);
			}
		});
	}
	//get分区下信息
	public static void getPartInfo(Context context,int id,int page,DataSourceListener linstener){
		RequestParams params = new RequestParams();
		// Path segments carry the filters, e.g. id 3 and page 2 give
		// .../partContent/id/3/page/2/order/0/; the order segment is fixed at 0.
		String url="http://www.videohub.example/app/partContent/id/" + id+"/page/"+page+"/order/0/";
		AsyncHttpRunner.doGet2(url,params, new RequestListener(){
			@Override
			public void onComplete(String response) {
				super.onComplete(response);
				try {
					JSONObject json = new JSONObject(response);
					LogUtil.e("--------response data is:" + response);
					// The posts for the requested page sit under the posts key of the reply
					// object.
					List<Bean> list = gson.fromJson(json.getString("posts"), new TypeToken<List<Bean>>(){}.getType());
					linstener.onComplete(list);
				} catch (JSONException e) {
					e.printStackTrace();
					linstener.onComplete(null);
				}
				
			}
			@Override
			public void onException(Exception e) {
				super.onException(e);
				linstener.onException(e);
				LogUtil.e("---------response exception is:" + e);
			}
		});
	}
	//get视频信息
	public static void getVideoInfo(Context context,int id,DataSourceListener linstener){
		RequestParams params = new RequestParams();
		// k falls in 0 to 99998 and is appended as a random query value, so two requests for the
		// same id, e.g. post/7?random=412 and post/7?random=9051, use different URLs.
		int k=new Random().nextInt(99999);
		Log.e("SAX", "k="+k);
		AsyncHttpRunner.doGet2("http://www.videohub.example/app/post/" + id+"?random="+k,params, new RequestListener(){
			@Override
			public void onComplete(String response) {
				super.onComplete(response);
				LogUtil.e("--------response data is:" + response);
				VideoBean videoBean = gson.fromJson(response, VideoBean.class);
				linstener.onVideoBean(videoBean);
			}
			@Override
			public void onException(Exception e) {
				super.onException(e);
				linstener.onException(e);
				LogUtil.e("---------response exception is:" + e);
			}
		});
	}

	/**
	 * tag picks the endpoint: 0 searches videos and any other value searches uploaders, and the
	 * same tag later picks how the reply is parsed. It is final because the anonymous listener
	 * reads it.
	 */
	public static void getSearchData(Context context,String key,final int tag,int page,final DataSourceListener linstener){
		String url="http://www.videohub.example/";
		RequestParams params = new RequestParams();
		if (tag==0) {//搜索视频
			url+="app/searchPost/kw/";
		}else{//搜索UP
			url+="app/searchUp/kw/";
		}
		// The keyword is URL-encoded as UTF-8 before it becomes a path segment, e.g. "a b" becomes
		// a+b; if encoding failed, the raw keyword would be sent.
		try {
			key=URLEncoder.encode(key,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		Log.e("SAX", "URL="+url+key);
		AsyncHttpRunner.doGet2(url+key+"/page/"+page,params, new RequestListener(){
			@Override
			public void onComplete(String response) {
				super.onComplete(response);
				LogUtil.e("----response data is:" + response);
				if (tag==0) {
					try {
						JSONObject json = new JSONObject(response);
						// A total of zero means no hits and is reported as a null list, not an
						// empty one; a reply without total counts as malformed and also yields
						// null.
						if (json.getInt("total")!=0) {
							List<Bean> list = gson.fromJson(json.getString("posts"), new TypeToken<List<Bean>>() {}.getType());
							LogUtil.e("------json is:" + list.size());
							linstener.onComplete(list);
						}else{
							linstener.onComplete(null);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						linstener.onComplete(null);
					}catch (JsonSyntaxException e) {
						e.printStackTrace();
						linstener.onComplete(null);
					}
				}else{
					LogUtil.e("----UP搜索----response data is:" + response);
					try {
						JSONObject json = new JSONObject(response);
						// getString returns the users value as JSON text, so an empty string marks
						// no uploaders; otherwise that text is parsed again as a list of
						// UpBean.Uplist.
						if (!json.getString("users").equals("")) {
							List<UpBean.Uplist> list = gson.fromJson(json.getString("users"), new TypeToken<List<UpBean.Uplist>>() {}.getType());
							LogUtil.e("------json is:" + list.size());
							linstener.onComplete(list);
						}else{
							linstener.onComplete(null);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						linstener.onComplete(null);
					}catch (JsonSyntaxException e) {
						e.printStackTrace();
						linstener.onComplete(null);
					}
				}
			}
			@Override
			public void onException(Exception e) {
				super.onException(e);
				linstener.onException(e);
				LogUtil.e("---------response exception is:" + e);
			}
		});
	}
	//get评论列表
	public static void getDiscuss(Context context,int id, int page,DataSourceListener linstener){
		RequestParams params = new RequestParams();
		Log.e("SAX", "id"+id);
		String url="http://www.videohub.example/app/comment/id/" + id+"/page/"+page;
		// For example, id 12 and page 1 request .../comment/id/12/page/1.
		AsyncHttpRunner.doGet2(url,params, new RequestListener(){
			@Override
			public void onComplete(String response) {
				super.onComplete(response);
				LogUtil.e("--------response data is:" + response);
				// Only a bean with at least one comment reaches onDiscussBean; a null bean or an
				// empty data list produces no callback at all, so a caller waiting on this page
				// hears nothing.
				DiscussBean discussBean = gson.fromJson(response, DiscussBean.class);
				if (discussBean!=null && discussBean.getData().size()>0) {
					linstener.onDiscussBean(discussBean);
				}
			}
			@Override
			public void onException(Exception e) {
				super.onException(e);
				linstener.onException(e);
				LogUtil.e("---------response exception is:" + e);
			}
		});
	}
	//get推荐视频
	public static void getSimilar(Context context,int id,DataSourceListener linstener){
		RequestParams params = new RequestParams();
		String url="http://www.videohub.example/app/similar/" + id;
		AsyncHttpRunner.doGet2(url,params, new RequestListener(){
			@Override
			public void onComplete(String response) {
				super.onComplete(response);
				try {
					JSONObject json = new JSONObject(response);
					// A code of 0 marks success; any other code gives a null list.
					if (json.getInt("code")==0) {
						List<Bean> list = gson.fromJson(json.getString("data"), new TypeToken<List<Bean>>() {}.getType());
						LogUtil.e("------json is:" + list.size());
						linstener.onComplete(list);
					}else{
						linstener.onComplete(null);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					linstener.onComplete(null);
				}catch (JsonSyntaxException e) {
					e.printStackTrace();
					linstener.onComplete(null);
				}
			}
			@Override
			public void onException(Exception e) {
				super.onException(e);
				linstener.onException(e);
				LogUtil.e("---------response exception is:" + e);
			}
		});
	}
	//发送弹幕
	public static void sendDanmu(Context context,BaseDanmaku danmaku,DataSourceListener linstener){
		RequestParams params = new RequestParams();
		// Each field is sent as text under its DanmakuForm name, with numbers turned into strings
		// by appending "".
		params.put("DanmakuForm[vid]", danmaku.vid+"");//视频id
		params.put("DanmakuForm[uid]", danmaku.userId+"");//发弹幕的用户id
		params.put("DanmakuForm[text]", danmaku.text);//发布内容
		params.put("DanmakuForm[stime]", danmaku.time+"");//时间
		params.put("DanmakuForm[mode]", danmaku.type+"");//类型
		// The size comes from the app-wide VideoApplication.danSize, not from the danmaku itself.
		params.put("DanmakuForm[size]", VideoApplication.danSize+"");//大小
		params.put("DanmakuForm[color]", danmaku.textColor+"");//颜色
		// Only failures reach the listener; a successful reply is just logged.
		AsyncHttpRunner.doPost2("http://www.videohub.example/appDanmu/push",params, new RequestListener(){
			@Override
			public void onComplete(String response) {
				super.onComplete(response);
				LogUtil.e("--------response data is:" + response);
			}
			@Override
			public void onException(Exception e) {
				super.onException(e);
				linstener.onException(e);
				LogUtil.e("---------response exception is:" + e);
			}
		});
	}
	//视频播放统计
	public static void sendVideoPlay(Context context,int post_id,DataSourceListener linstener){
		RequestParams params = new RequestParams();
		// The post id for the play count goes in the path; the body is empty and the reply is only
		// logged.
		AsyncHttpRunner.doPost2("http://www.videohub.example/app/statisticsPlay/"+post_id,params, new RequestListener(){
			@Override
			public void onComplete(String response) {
				super.onComplete(response);
				LogUtil.e("--------response data is:" + response);
			}
			@Override
			public void onException(Exception e) {
				super.onException(e);
				linstener.onException(e);
				LogUtil.e("---------response exception is:" + e);
			}
		});
	}
	//登录
	public static void login(Context context,String name,String pass,DataSourceListener linstener){
		RequestParams params = new RequestParams();
		params.put("LoginForm[username]", name);
		params.put("LoginForm[password]", pass);
		AsyncHttpRunner.doPost2("http://www.videohub.example/app/login/",params, new RequestListener(){
			@Override
			public void onComplete(String response) {
				super.onComplete(response);
				LogUtil.e("--------response data is:" + response);
				User user = gson.fromJson(response, User.class);
				// A parsed user with a nonzero uid counts as logged in. Otherwise the same body is
				// read as an error object whose code and msg go to onLoginFial, and a body lacking
				// them yields code -1.
				if (user!=null && user.getUid()!=0) {
					linstener.onLogin(user);
				}else{
					try {
						JSONObject json = new JSONObject(response);
						linstener.onLoginFial(json.getInt("code"),json.getString("msg"));
					} catch (JSONException e) {
						linstener.onLoginFial(-1,"JSONException");
						e.printStackTrace();
					}

				}
			}
			@Override
			public void onException(Exception e) {
				super.onException(e);
				linstener.onException(e);
				LogUtil.e("---------response exception is:" + e);
			}
		});
	}
	//注册
	public static void register(Context context,String name,String pass,String verify,String nick,final DataSourceListener linstener){
		RequestParams params=new RequestParams();
		params.put("AppRegisterForm[username]", name);
		params.put("AppRegisterForm[password]", pass);
		params.put("AppRegisterForm[repassword]", verify);
		params.put("AppRegisterForm[nick]", nick);
		AsyncHttpRunner.doPost2("http://www.videohub.example/app/register/",params, new RequestListener(){
			@Override
			public void onComplete(String response) {
				super.onComplete(response);
				LogUtil.e("--------response data is:" + response);
				User user = gson.fromJson(response, User.class);
				// Same success test as login: a nonzero uid means the account was created. On
				// failure, code and msg go to onRegisterFial, or -1 when they are absent.
				if (user!=null && user.getUid()!=0) {
					linstener.onRegister(user);
				}else{
					try {
						JSONObject json = new JSONObject(response);
						linstener.onRegisterFial(json.getInt("code"),json.getString("msg"));
					} catch (JSONException e) {
						linstener.onRegisterFial(-1,"JSONException"); 
						e.printStackTrace();
					}
					
				}
			}
			@Override
			public void onException(Exception e) {
				super.onException(e);
				linstener.onException(e);
				LogUtil.e("---------response exception is:" + e);
			}
		});
	}
	//接收验证码
	public static void getMsg(Context context,String phoneNum,final DataSourceListener linstener){
		RequestParams params=new RequestParams();
		params.put("SendMessageForm[phone]", phoneNum);
		AsyncHttpRunner.doPost2("http://www.videohub.example/app/sendMessage/",params, new RequestListener(){
			@Override
			public void onComplete(String response) {
				super.onComplete(response);
				LogUtil.e("--------response data is:" + response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					jsonObject.get("code");
					// Every reply, success or not, is passed on as its code and msg; a body
					// without them yields -1 and "JSONException".
					linstener.onBackMsg(jsonObject.getInt("code"),jsonObject.getString("msg"));
				} catch (JSONException e) {
					linstener.onBackMsg(-1,"JSONException");
					e.printStackTrace();
				}
			}
			@Override
			public void onException(Exception e) {
				super.onException(e);
				linstener.onException(e);
				LogUtil.e("---------response exception is:" + e);
			}
		});
	}
	//获取UP主信息
	public static void getUpInfo(Context context,int uid,final DataSourceListener linstener){
		RequestParams params=new RequestParams();
		String url="http://www.videohub.example/app/upInfo/"+uid;
		// Uploader info is fetched with a POST carrying an empty form and the uid in the path.
		AsyncHttpRunner.doPost2(url,params, new RequestListener(){
			@Override
			public void onComplete(String response) {
				super.onComplete(response);
				LogUtil.e("--------response data is:" + response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					// An empty user value means no such uploader and is reported as
					// onUpInfo(null).
					if (!jsonObject.getString("user").equals("")) {
						User user=gson.fromJson(jsonObject.getString("user"), User.class);
						linstener.onUpInfo(user);
					}else{
						linstener.onUpInfo(null);
					}
					
				} catch (JSONException e) {
					// Unlike the list calls, a malformed reply here goes to onException instead of
					// a null result.
					linstener.onException(e);
					e.printStackTrace();
				}
			}
			@Override
			public void onException(Exception e) {
				super.onException(e);
				linstener.onException(e);
				LogUtil.e("---------response exception is:" + e);
			}
		});
	}
	//获取UP主视频
	public static void getUpVideo(Context context,int uid,int page,final DataSourceListener linstener){
		RequestParams params=new RequestParams();
		// For example, uid 5 and page 2 request .../upPosts/id/5/page/2.
		String url="http://www.videohub.example/app/upPosts/id/"+uid+"/page/"+page;
		AsyncHttpRunner.doPost2(url,params, new RequestListener(){
			@Override
			public void onComplete(String response) {
				super.onComplete(response);
				LogUtil.e("--------response data is:" + response);
				try {
					JSONObject json = new JSONObject(response);
					// The uploader's videos sit under the post key; an empty value gives a null
					// list.
					if (!json.getString("post").equals("")) {
						List<Bean> list = gson.fromJson(json.getString("post"), new TypeToken<List<Bean>>() {}.getType());
						LogUtil.e("------json is:" + list.size());
						linstener.onComplete(list);
					}else{
						linstener.onComplete(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					linstener.onComplete(null);
				}catch (JsonSyntaxException e) {
					e.printStackTrace();
					linstener.onComplete(null);
				}
			}
			@Override
			public void onException(Exception e) {
				super.onException(e);
				linstener.onException(e);
				LogUtil.e("---------response exception is:" + e);
			}
		});
	}
}
