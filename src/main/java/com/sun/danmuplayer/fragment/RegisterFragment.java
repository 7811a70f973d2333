/*
 * Builds the phone sign-up form and sends the sign-up request. Two text watchers keep userflag and
 * passflag in step with the phone and code fields, and refrshRegisterButton makes the register
 * button clickable only while both are set. onClick checks the fields in a fixed order before
 * calling DataSourceUtil. Failure callbacks reach the UI through handler messages 988 and 987. A
 * successful sign-up stores the user in VideoApplication, refreshes the main activity's left side
 * and leaves the screen through back().
 */
package com.sun.danmuplayer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.danmuplayer.MainActivity;
import com.sun.danmuplayer.R;
import com.sun.danmuplayer.VideoApplication;
import com.sun.danmuplayer.http.AsyncHttpRunner;
import com.sun.danmuplayer.util.DataSourceListener;
import com.sun.danmuplayer.util.DataSourceUtil;
import com.sun.danmuplayer.util.ImageTools;
import com.sun.danmuplayer.util.Util;

public class RegisterFragment extends BaseFragment implements OnClickListener{
	EditText phonenum,verify_code,edpass,ednick;
	Button register,getmsg;
	ImageView head;
	Activity activity;
	public static boolean isLoad=false;
	/**
	 * The focus listeners, handler toasts and countdown use the activity field. onCreateView sets
	 * it again, so that a fragment the system re-creates without this factory has it too.
	 */
	public static final RegisterFragment getInstance(Activity activity){
		RegisterFragment f=new RegisterFragment();
		f.activity=activity;
		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity=getActivity();
		ViewGroup view=(ViewGroup)inflater.inflate(getResources().getLayout(R.layout.register),null);
		head=(ImageView)view.findViewById(R.id.head);
		register=(Button)view.findViewById(R.id.register);
		phonenum=(EditText)view.findViewById(R.id.phonenum);
		verify_code=(EditText)view.findViewById(R.id.verify_code);
		edpass=(EditText)view.findViewById(R.id.edpass);
		ednick=(EditText)view.findViewById(R.id.ednick);
		getmsg=(Button)view.findViewById(R.id.getmsg);
		getmsg.setOnClickListener(this);
		((TextView)view.findViewById(R.id.title)).setText("注册");
		RelativeLayout back=(RelativeLayout)view.findViewById(R.id.back);
		back.setClickable(true);
		back.setOnClickListener(this);
		register.setOnClickListener(this);
		refrshRegisterButton();
		// Until the phone field's focus listener first fires, the two lines below style its row as
		// focused: child 2 of its RelativeLayout gets the text colour and child 0 is marked
		// selected.
		register.setBackgroundColor(Color.parseColor("#98d7fa"));
		((RelativeLayout)phonenum.getParent()).getChildAt(2).setBackgroundColor(getActivity().getResources().getColor(R.color.text));
		((RelativeLayout)phonenum.getParent()).getChildAt(0).setSelected(true);
		// Each field's parent is a RelativeLayout. Its child 2 takes R.color.text while the field
		// has focus and #cccccc otherwise, and its child 0 mirrors focus in its selected state.
		// This listener reads the activity field, so that field must already be set.
		phonenum.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					((RelativeLayout)phonenum.getParent()).getChildAt(2).setBackgroundColor(activity.getResources().getColor(R.color.text));
					((RelativeLayout)phonenum.getParent()).getChildAt(0).setSelected(true);
				}
				else{
					((RelativeLayout)phonenum.getParent()).getChildAt(2).setBackgroundColor(Color.parseColor("#cccccc"));
					((RelativeLayout)phonenum.getParent()).getChildAt(0).setSelected(false);
				}
			}
		});
		// Same row styling as the phone field, applied to the verification code row.
		verify_code.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					((RelativeLayout)verify_code.getParent()).getChildAt(2).setBackgroundColor(activity.getResources().getColor(R.color.text));
					((RelativeLayout)verify_code.getParent()).getChildAt(0).setSelected(true);
				}else{
					((RelativeLayout)verify_code.getParent()).getChildAt(0).setSelected(false);
					((RelativeLayout)verify_code.getParent()).getChildAt(2).setBackgroundColor(Color.parseColor("#cccccc"));
				}
			}
		});
		phonenum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The flag is set at 6 or more characters, and the button follows it both ways.
				if(s.length()>=6){
					userflag=true;
					refrshRegisterButton();
				}else{
					userflag=false;
					refrshRegisterButton();
				}
			}
		});
		verify_code.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The verification code field feeds passflag with the same six-character rule the
				// phone watcher uses for userflag.
				if(s.length()>=6){
					passflag=true;
					refrshRegisterButton();
				}else{
					passflag=false;
					refrshRegisterButton();
				}
			}
		});
		// The default head picture is decoded from resources and given rounded corners before
		// display; setHeadIma can later replace it.
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.head);
		Bitmap output=ImageTools.toRoundCorner(bitmap);
		head.setImageBitmap(output);
		head.setOnClickListener(this);
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return view;
	}
	/**
	 * userflag follows the phone field and passflag the verification code field, not the password.
	 * Both start false, so register is unclickable until each of those fields holds at least six
	 * characters.
	 */
	boolean userflag,passflag;
	protected void refrshRegisterButton() {
		// Only the unclickable branch resets the background, so enabling the button leaves its
		// colour as it was.
		if(userflag&&passflag){
			register.setClickable(true);
		}else{
			register.setClickable(false);
			register.setBackgroundColor(Color.parseColor("#98d7fa"));
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg){
			// Code 988 carries the server's failure text in the bundle under "msg". Both codes
			// restore the label and clickability before showing the toast, and 987 also calls
			// AsyncHttpRunner.resumeConnection.
			if(msg.what==988){
				register.setClickable(true);
				register.setText("注册");
				Toast.makeText(activity, (String) msg.getData().get("msg"), Toast.LENGTH_SHORT).show();
			}else if(msg.what==987){
				register.setText("注册");
				register.setClickable(true);
				Toast.makeText(activity, "糟糕，网络不给力啊！", Toast.LENGTH_SHORT).show();
				AsyncHttpRunner.resumeConnection();
			}
		};
	};
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.getmsg){
			String num=phonenum.getText().toString();
			// An invalid number stops here, before any countdown starts or any request is sent.
			if(!Util.isMobileNO(num)){
				Toast.makeText(getActivity(), "手机号码格式不对", Toast.LENGTH_LONG).show();
				return;
			}else{
				// getmsg is made unclickable and a countdown bound to it is started before the
				// code request goes out.
				Util.MyCount myCount=new Util.MyCount(getmsg, activity);
				getmsg.setClickable(false);
				myCount.start();
				DataSourceUtil.getMsg(activity, phonenum.getText().toString(), new DataSourceListener(){
					@Override
					public void onException(Exception e) {
						super.onException(e);
					}
				});
			}
		}else if(v.getId()==R.id.register){
			// Checks run in this order and stop at the first failure with a long toast: phone
			// format, a password of at least six characters, a non-empty verification code, then a
			// non-empty nickname.
			String num=phonenum.getText().toString();
			if(!Util.isMobileNO(num)){
				Toast.makeText(getActivity(), "手机号码格式不对", Toast.LENGTH_LONG).show();
				return;
			}else{
				String pass=edpass.getText().toString();
				if(pass==null||pass.length()<6){
					Toast.makeText(getActivity(), "密码不能小于6位", Toast.LENGTH_LONG).show();
					return;
				}else{
					String verifycode=verify_code.getText().toString();
					if(verifycode==null||verifycode.equals("")){
						Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_LONG).show();
						return;
					}else{
						String nick=ednick.getText().toString();
						if(nick==null||nick.equals("")){
							Toast.makeText(getActivity(), "昵称不能为空", Toast.LENGTH_LONG).show();
							return;
						}else{
							// The same password string fills both password arguments.
							DataSourceUtil.register(getActivity(), num, pass, pass, nick, new DataSourceListener(){
								@Override
								public void onRegister(com.sun.danmuplayer.bean.User user) {
									// A null user skips storing and navigation; the listener's
									// base handling still runs in either case.
									if(user!=null){
										VideoApplication.user=user;
										((MainActivity)getActivity()).refreshLeft();
										back();
									}
									super.onRegister(user);
								}
								@Override
								public void onRegisterFial(int code, String mess) {
									super.onRegisterFial(code, mess);
									// Failure details travel to the handler in the message bundle,
									// so the toast and button reset happen in handleMessage rather
									// than in this callback.
									android.os.Message msg=handler.obtainMessage(988);
									msg.getData().putString("msg", mess);
									handler.sendMessage(msg);
								}
								@Override
								public void onException(Exception e) {
									super.onException(e);
									// Any exception from the request is reported to the user as a
									// network failure through message 987.
									handler.sendEmptyMessage(987);
								}
							});
					}}
				}
			}
		}else if(v.getId()==R.id.back){
			back();
		}
	}
	/**
	 * Removes this fragment in one transaction and then pops the back stack.
	 */
	protected void back() {
		FragmentTransaction ft=getFragmentManager().beginTransaction();
		ft.isEmpty();
		ft.remove(this);
		ft.commit();
		getFragmentManager().popBackStack();
	}
	@Override
	public void fixlist(String url, int state, String speed) {}
	@Override
	public void onResume() {
		super.onResume();
	}
	//修改头像
	public void setHeadIma(Bitmap bit) {
		// Replaces the rounded default picture set in onCreateView; head must already exist, so
		// this is valid only after the view is created.
		head.setImageBitmap(bit);
	}
	@Override
	public boolean onBackPressed() {
		return false;
	}
}
