/*
 * A phone-number registration screen. The screen requires both the phone field and the
 * verification-code field to hold at least six characters before the register button becomes
 * clickable. The get-code button checks the number, starts a countdown on itself and asks
 * `DataSourceUtil.getMsg` to send a code. Register calls `DataSourceUtil.register`. On success it
 * stores the user in `VideoApplication.user`, refreshes `MainActivity` and removes this fragment.
 * On failure or exception it sends message 988 or 987 to the handler, which re-enables the button
 * and shows a toast. Focus changes recolour each field's underline and icon.
 */
package com.sun.danmuplayer.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.sun.danmuplayer.bean.User;
import com.sun.danmuplayer.db.DBHelper;
import com.sun.danmuplayer.http.AsyncHttpRunner;
import com.sun.danmuplayer.util.DataSourceListener;
import com.sun.danmuplayer.util.DataSourceUtil;
import com.sun.danmuplayer.util.ImageTools;
import com.sun.danmuplayer.util.Util;

public class FoundFragment extends BaseFragment implements View.OnClickListener {
	public static boolean isLoad = false;

	/**
	 * Keeps the given activity, though `onCreateView` overwrites it with `getActivity()`.
	 */
	public static final FoundFragment getInstance(Activity activity) {
		FoundFragment f = new FoundFragment();

		f.activity = activity;
		return f;
	}

	Activity activity;
	DBHelper dbHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Set here too, for a fragment the system re-creates without getInstance.
		activity = getActivity();
		ViewGroup view = (ViewGroup) inflater.inflate(getResources().getLayout(R.layout.foundnum), null);
		head = (ImageView) view.findViewById(R.id.head);
		register = (Button) view.findViewById(R.id.register);
		phonenum = (EditText) view.findViewById(R.id.phonenum);
		verify_code = (EditText) view.findViewById(R.id.verify_code);
		getmsg = (Button) view.findViewById(R.id.getmsg);
		getmsg.setOnClickListener(this);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText("注册");
		RelativeLayout back = (RelativeLayout) view.findViewById(R.id.back);
		back.setClickable(true);
		back.setOnClickListener(this);
		register.setOnClickListener(this);
		refrshRegisterButton();

		// Sets the initial pale-blue look; `refrshRegisterButton` only paints this colour when it
		// disables the button.
		register.setBackgroundColor(Color.parseColor("#98d7fa"));

		((RelativeLayout) phonenum.getParent()).getChildAt(2).setBackgroundColor(
				getActivity().getResources().getColor(R.color.text));
		((RelativeLayout) phonenum.getParent()).getChildAt(0).setSelected(true);
		phonenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focused fields get the text colour and a selected child 0; unfocused ones get
				// grey #cccccc and deselection.
				if (hasFocus) {
					((RelativeLayout) phonenum.getParent()).getChildAt(2).setBackgroundColor(
							activity.getResources().getColor(R.color.text));
					((RelativeLayout) phonenum.getParent()).getChildAt(0).setSelected(true);
				} else {
					((RelativeLayout) phonenum.getParent()).getChildAt(2).setBackgroundColor(Color.parseColor("#cccccc"));
					((RelativeLayout) phonenum.getParent()).getChildAt(0).setSelected(false);
				}
			}
		});
		verify_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((RelativeLayout) verify_code.getParent()).getChildAt(2).setBackgroundColor(
							activity.getResources().getColor(R.color.text));
					((RelativeLayout) verify_code.getParent()).getChildAt(0).setSelected(true);

				} else {
					((RelativeLayout) verify_code.getParent()).getChildAt(0).setSelected(false);
					((RelativeLayout) verify_code.getParent()).getChildAt(2).setBackgroundColor(Color.parseColor("#cccccc"));
				}

			}
		});
		phonenum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Length is the only check here. "12345" leaves the flag false and the button
				// unclickable, while "123456" sets it true. Number format is checked only on
				// click.
				if (s.length() >= 6) {
					userflag = true;
					refrshRegisterButton();
				} else {
					userflag = false;
					refrshRegisterButton();
				}
			}
		});
		verify_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() >= 6) {
					passflag = true;
					refrshRegisterButton();
				} else {
					passflag = false;
					refrshRegisterButton();
				}
			}
		});

		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.head);
		Bitmap output = ImageTools.toRoundCorner(b);
		head.setImageBitmap(output);
		head.setOnClickListener(this);
		// swallow touches so they don't reach views underneath
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return view;
	}

	boolean passflag, userflag;

	/**
	 * Enabling changes only clickability, not colour. Disabling also resets the background to pale
	 * blue.
	 */
	protected void refrshRegisterButton() {
		if (userflag && passflag) {
			register.setClickable(true);
		} else {
			register.setClickable(false);
			register.setBackgroundColor(Color.parseColor("#98d7fa"));
		}

	}

	Button register, getmsg;
	EditText phonenum, verify_code;
	ImageView head;

	/**
	 * Message 988 carries the server's text in the data key "msg". Message 987 shows a fixed
	 * network toast and calls `AsyncHttpRunner.resumeConnection`. Both reset the button's label
	 * and make it clickable again.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 988) {
				register.setClickable(true);
				register.setText("注册");
				Toast.makeText(activity, (String) msg.getData().get("msg"), Toast.LENGTH_SHORT).show();
			} else if (msg.what == 987) {
				register.setText("注册");
				register.setClickable(true);
				Toast.makeText(activity, "糟糕，网络不给力啊！", Toast.LENGTH_SHORT).show();
				AsyncHttpRunner.resumeConnection();
			}
		};
	};

	@Override
	public void fixlist(String url, int state, String speed) {

	}

	@Override
	public void onClick(View v) {
		// The code request goes out only for a number that passes `Util.isMobileNO`. The button is
		// made unclickable before the countdown starts, and the request's result is not examined.
		if (v.getId() == R.id.getmsg) {
			String num = phonenum.getText().toString();
			if (!Util.isMobileNO(num)) {
				Toast.makeText(getActivity(), "手机号码格式不对", Toast.LENGTH_LONG).show();
			} else {
				Util.MyCount myCount = new Util.MyCount(getmsg, activity);
				getmsg.setClickable(false);
				myCount.start();
				DataSourceUtil.getMsg(activity, phonenum.getText().toString(), new DataSourceListener() {

					@Override
					public void onException(Exception e) {
						super.onException(e);
					}

				});
			}
		} else if (v.getId() == R.id.register) {
			String num = phonenum.getText().toString();
			if (!Util.isMobileNO(num)) {
				Toast.makeText(getActivity(), "手机号码格式不对", Toast.LENGTH_LONG).show();
			} else {
				String verifycode = verify_code.getText().toString();
				// `toString()` gives a non-null string, so in practice the empty check is what
				// blocks an unfilled code.
				if (verifycode == null || verifycode.equals("")) {
					Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_LONG).show();
				} else {
					// The typed code goes in the verify slot; the number stands for the rest.
					DataSourceUtil.register(getActivity(), num, num, verifycode, num, new DataSourceListener() {

								@Override
								public void onRegister(User user) {
									if (user != null) {
										VideoApplication.user = user;
										((MainActivity) getActivity()).refreshLeft();
										back();
									}
									super.onRegister(user);
								}

								// The failure code is not used; only the message reaches the
								// handler, through the message's data bundle.
								@Override
								public void onRegisterFial(int code, String msg) {
									super.onRegisterFial(code, msg);
									Message message = handler.obtainMessage(988);
									message.getData().putString("msg", msg);
									handler.sendMessage(message);
								}

								@Override
								public void onException(Exception e) {
									super.onException(e);
									handler.sendEmptyMessage(987);
								}

							});
				}
			}
		} else if (v.getId() == R.id.back) {
			back();
		}
	}

	/**
	 * Removes this fragment and also pops the back stack, which undoes the most recent back-stack
	 * transaction.
	 */
	protected void back() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(this);
		ft.commit();
		getFragmentManager().popBackStack();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * Works only after `onCreateView`, which assigns `head`.
	 */
	public void setHeadIma(Bitmap b) {
		head.setImageBitmap(b);
	}

}
