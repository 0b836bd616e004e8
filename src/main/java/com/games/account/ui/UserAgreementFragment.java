/*
 * Shows the user agreement page. onCreateView inflates the layout, sets the title bar, and loads
 * userAgreementUrl into the HunkWebView found by its id, which is resolved by name at runtime. The
 * page starts loading as soon as the view is created, and isValid always returns false.
 */
package com.games.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.games.fragment.BaseFragment;
import com.games.core.ApiUrls;
import com.games.core.ResourceUtils;
import com.games.view.HunkWebView;

/**
 * 用户协议
 * 
 */
public class UserAgreementFragment extends BaseFragment {

	 HunkWebView webView;
	@Override
	public boolean isValid() {
		return false;
	}

	// 初始化fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(),
				"fgmt_user_agreement"), container, false);
		initTitleBar(view, "用户协议");// 初始化标题部分
		webView=(HunkWebView) view.findViewById(ResourceUtils.getViewId(activity, "webview"));
		
		webView.loadUrl(ApiUrls.userAgreementUrl);
		view.setOnTouchListener(this);
		return view;
	}

}
