/*
 * Shows a list fetched from the server. The cached user is loaded in onCreate, and each
 * onCreateView posts that user's login fields to the small-list endpoint. SmallListCallback fills
 * listView when the reply arrives, so the list stays empty until then.
 */
package com.games.fragment.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.games.bean.SmallBean;
import com.games.bean.UserBean;
import com.games.core.ApiUrls;
import com.games.core.HttpUtils;
import com.games.core.LoginUtils;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;
import com.games.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmallListFragment extends BaseFragment {

	ListView listView;
	UserBean user;
	/**
	 * Starts empty, and the callback replaces the whole list rather than appending to it.
	 */
	List<SmallBean> smallBeans = new ArrayList<SmallBean>();

	@Override
	public boolean isValid() {
		return false;
	}

	void loadSmallList(){
		JSONObject obj = new JSONObject();
		try {
			// Relies on user loaded in onCreate; a JSONException while building the body skips the
			// request.
			LoginUtils.putLoginParams(user, obj);
			HttpUtils.postWithAppInfo(ApiUrls.smallUrl, obj, new SmallListCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		user = (UserBean) ObjectCache.loadObject(activity, UserBean.class);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "fgmt_show_small"), container, false);
		initTitleBar(v, "");
		listView = (ListView) v.findViewById(ResourceUtils.getViewId(activity, "list_view"));

		loadSmallList(); // 获取列表数据

		v.setOnTouchListener(this);
		return v;
	}
}
