/*
 * Presents a login form that checks the account and password locally, then hands them to
 * DataSourceUtil.login and reacts to its callbacks. On success the user is stored in
 * VideoApplication, the activity's left panel is refreshed and the screen closes. Failure and
 * exception callbacks post codes to a Handler, which restores the button and shows a toast. The
 * register link stacks a RegisterFragment over content_frame, and both the back control and a
 * successful login leave through back().
 */
package com.sun.danmuplayer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginFragment extends BaseFragment implements View.OnClickListener{

	Activity activity;
	DBHelper dbHelper;
	EditText phonenum;
	EditText edpass;
	Button login;
    boolean userflag;
    boolean passflag;
    public static boolean isLoad = false;
    /**
     * Restores the button that a request disabled. Code 988 carries the server's failure text in
     * its data Bundle under "msg". Code 987 signals an exception: it shows a network toast and
     * calls AsyncHttpRunner.resumeConnection.
     */
    private Handler handler = new Handler(){
    	public void handleMessage(Message msg) {
    		if(msg.what == 988){
				login.setClickable(true);
				login.setText("登录");
				Toast.makeText(activity, (String) msg.getData().get("msg"), Toast.LENGTH_SHORT).show();
			}
			else if(msg.what == 987){
				login.setText("登录");
				login.setClickable(true);
				Toast.makeText(activity, "糟糕，网络不给力啊！", Toast.LENGTH_SHORT).show();
				AsyncHttpRunner.resumeConnection();
			}
		}
	};
	 
	/**
	 * The toasts use the activity field, not getActivity(). onCreateView sets it again, so that a
	 * fragment the system re-creates without this method has it too.
	 */
	public static final LoginFragment getInstance(Activity activity){
		LoginFragment f = new LoginFragment();
		f.activity = activity;
		
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		ViewGroup view = (ViewGroup) inflater.inflate(getResources().getLayout(R.layout.login),null);
		login = (Button) view.findViewById(R.id.login);
		phonenum = (EditText) view.findViewById(R.id.phonenum);
		edpass = (EditText) view.findViewById(R.id.edpass);
	    TextView title = (TextView) view.findViewById(R.id.title);
	    TextView register = (TextView) view.findViewById(R.id.register);
	    register.setOnClickListener(this);
	    title.setText("登录");
	    RelativeLayout back = (RelativeLayout) view.findViewById(R.id.back);
	    back.setClickable(true);
	    back.setOnClickListener(this);
	    login.setOnClickListener(this);
	    Button btn = (Button) view.findViewById(R.id.clear);
	    btn.setOnClickListener(this);
	    CheckBox cb = (CheckBox) view.findViewById(R.id.showpass);
	    // Checked swaps the masking for a transformation that shows plain text. Unchecked sets the
	    // password input type again and restores masking.
	    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
				{
					edpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else
				{
					edpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					edpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
	    // Returning true consumes every touch on the form's root, so taps on its empty areas do
	    // not fall through to views behind this screen.
	    view.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}});
		return view;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.login)
		{
			String name = phonenum.getText().toString();
	   	 	String pass = edpass.getText().toString();
	   	 	// An empty account or password stops here with a toast, and no request is sent.
	   	 	if(name.equals("") || pass.equals(""))
	   	 	{
	   	 		Toast.makeText(activity, "帐号密码不能为空",Toast.LENGTH_SHORT).show();
	   	 	}
	   	 	else{
	   	 		Pattern p = Pattern.compile("/^([a-z0-9])+$/");
		   	 	Matcher m = p.matcher(name);
		   	 	if(m.matches())
		   	 	{
		   	 		Toast.makeText(activity, "账号只能是数字或小写字母",Toast.LENGTH_SHORT).show();
		   	 	}
		   	 	else if(pass.length() < 6 || pass.length() >20)
		   	 	{
		   	 		Toast.makeText(activity, "密码长度不能小于6",Toast.LENGTH_SHORT).show();
		   	 	}else
		   	 	{
		   	 		// The button reads "登录..." and takes no clicks until a callback resolves the
		   	 		// request. The Handler re-enables it on failure or exception, and success
		   	 		// removes the whole screen.
		   	 		login.setText("登录...");
		   	 		login.setClickable(false);
		   	 		DataSourceUtil.login(getActivity(), name, pass, new DataSourceListener(){
	   	 			public void onLogin(User user) {
	   	 				// Only a non-null user counts as success: it goes into VideoApplication's
	   	 				// static fields, then the left panel refreshes and the screen closes.
	   	 				if(user != null)
	   	 				{
	   	 					VideoApplication.user = user;
	   	 					VideoApplication.isload = true;
	   	 					((MainActivity)getActivity()).refreshLeft();
	   	 					back();
	   	 				}
	   	 				super.onLogin(user);
	   	 			}
	   	 			public void onLoginFial(int code, String msg) {
	   	 				super.onLoginFial(code, msg);
	   	 				// The failure text travels in the message's data Bundle under "msg", where
	   	 				// the Handler reads it for the toast.
	   	 				Message message = handler.obtainMessage(988);
	   	 				message.getData().putString("msg", msg);
	   	 				handler.sendMessage(message);
	   	 			}
	   	 			public void onException(Exception e) {
	   	 				super.onException(e);
	   	 				// Exceptions carry no detail; code 987 alone tells the Handler to show the
	   	 				// network toast.
	   	 				handler.sendEmptyMessage(987);
	   	 			}});
		   	 	}
	   	 	}
		}else if(v.getId() == R.id.register)
		{
			// Adds the register screen over content_frame rather than replacing it. The back-stack
			// entry is named after RegisterFragment, so a back press pops it.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(R.id.content_frame, RegisterFragment.getInstance(getActivity()));
			ft.addToBackStack(RegisterFragment.class.getSimpleName());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
		}else if(v.getId() == R.id.clear)
		{
			// Only the account field is cleared; the password stays.
			phonenum.setText("");
		}else if(v.getId() == R.id.back)
		{
			back();
		}
	}

	/**
	 * Removes this fragment in its own commit, then pops the top back-stack entry.
	 */
	protected void back() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.isEmpty();
		ft.remove(this);
	    ft.commit();
	    getFragmentManager().popBackStack();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void fixlist(String url, int state, String speed) {
		
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
	
}
