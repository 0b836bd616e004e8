/*
 * Lists the account's small accounts for selection. onCreateView finds the list and the remember
 * checkbox, then posts SetupAdapterTask to the view's queue, so the adapter is built over
 * smallAccounts and loaded after onCreateView returns. isValid logs in with the latest small
 * account through that adapter.
 */
package com.games.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.games.fragment.BaseFragment;
import com.games.adapter.SmallAccountAdapter;
import com.games.bean.SmallBean;
import com.games.bean.UserBean;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小号的frament
 * 
 */
public class SelectSmallFragment extends BaseFragment {

	UserBean user;

	ListView listView;
	CheckBox rememberCheck;
	SmallAccountAdapter adapter;// listview 的适配器

	/**
	 * Handed to the adapter by SetupAdapterTask, so the adapter works on this same list.
	 */
	List<SmallBean> smallAccounts = new ArrayList<SmallBean>();
	/**
	 * 快捷登录
	 */
	@Override
	public boolean isValid() {
		Toast.makeText(
				activity,
				"已选择最后一次登录的小号进行登录！",
				Toast.LENGTH_LONG).show();
		// adapter is set only by SetupAdapterTask, so isValid must not be called before that
		// posted task has run.
		adapter.loginLatest();
		return true;
	}

	// 初始化fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// 加载的view
		View view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(),
				"fgmt_select_small"), container, false);
		// 加载用户数据，主要利用的就是此信息
		user = (UserBean) ObjectCache.loadObject(activity, UserBean.class);

		listView = (ListView) view.findViewById(ResourceUtils.getViewId(
				activity, "list_view"));
		rememberCheck = (CheckBox) view.findViewById(ResourceUtils.getViewId(
				activity, "remember_small"));
		rememberCheck
				.setOnCheckedChangeListener(new RememberCheckListener(this));
		view.postDelayed(new SetupAdapterTask(this), 0);

		hideKeyboardDelayed(view);
		view.setOnTouchListener(this);
		return view;
	}

}
