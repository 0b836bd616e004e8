/*
 * Shows a dialog where the user types a new password twice, checks that it is at least 6
 * characters and that both entries match, then posts it with the cached user's login fields to the
 * user-info endpoint. The ok button and the Enter key on the second field, via
 * PasswordEnterListener, both lead to submitPasswordChange. The reply goes to
 * PasswordResultListener, which updates and saves the same user object or writes the server's
 * message into the message line.
 */
package com.games.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.games.bean.UserBean;
import com.games.core.ApiUrls;
import com.games.core.HttpUtils;
import com.games.core.LoginUtils;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;
import com.games.fragment.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePasswordFragment  extends BaseFragment{

	EditText firstPassword;
	EditText secondPassword;
	/**
	 * Hidden until a check fails; PasswordResultListener also writes the server's msg here on
	 * failure.
	 */
	TextView message;
	UserBean user;
	
	@Override
	public boolean isValid() {
		return true;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == ResourceUtils.getViewId(activity, "ok")){
			submitPasswordChange();
		}
		else if(v.getId() == ResourceUtils.getViewId(activity, "cancel")){
			backFragment();
		}
		
		super.onClick(v);
	}
	
	
	/**
	 * Returns true only when a request was sent. It proceeds only when more than 500 ms have
	 * passed since startTime, which the base class holds; otherwise it just restarts that clock
	 * and returns false.
	 */
	boolean submitPasswordChange(){
		boolean submitted = false;
		if(System.currentTimeMillis() - startTime > 500){
			
			String password1 = firstPassword.getText().toString();
			String password2 = secondPassword.getText().toString();
			
			// For example, "abc12" (5 characters) stops here; from 6 characters on, the two
			// entries must also be equal.
			if(password1.length() < 6){
				message.setVisibility(View.VISIBLE);
				message.setText("长度需要6位及以上");
			}else if(!password1.equals(password2)){
				message.setVisibility(View.VISIBLE);
				message.setText("两次密码输入不一致，请重新输入");
			}else{ // 密码可用
				JSONObject obj = new JSONObject();
				try {
					// The cached user's login fields go into the same body as new_password.
					LoginUtils.putLoginParams(user, obj);
					obj.put("new_password", password1);
					
					HttpUtils.postWithAppInfo(ApiUrls.setUserInfoUrl, obj, new PasswordResultListener(this, password1));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				submitted = true;
			}
			
		}else{
			startTime = System.currentTimeMillis();
		}
		return submitted;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// user is loaded before super.onCreate, and the result listener later changes and saves
		// this same object.
		user = (UserBean) ObjectCache.loadObject(activity, UserBean.class);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "fgmt_dialog_change_password"), container, false);
		firstPassword = (EditText) view.findViewById(ResourceUtils.getViewId(activity, "password1"));
		secondPassword = (EditText) view.findViewById(ResourceUtils.getViewId(activity, "password2"));
		message = (TextView) view.findViewById(ResourceUtils.getViewId(activity, "msg"));
		message.setVisibility(View.GONE);
		
		// Enter on the second field submits exactly as the ok button does.
		secondPassword.setOnKeyListener(new PasswordEnterListener(this));
		
		int[] ids = new int[]{ResourceUtils.getViewId(activity, "ok"), ResourceUtils.getViewId(activity, "cancel")};
		setClickListeners(view, ids);
		view.setOnTouchListener(this);
		
		return view;
	}
}
