/*
 * Main slide menu: six menu rows, each paired with a badge view and a ViewPager page. Pages 0 to 4
 * are web pages for the user center, news, open, gift and money URLs, and page 5 is
 * SettingFragment. Clicking a row highlights it, moves the pager to the same index and calls
 * LoginUtils.loadNotice. A NoticeReceiver, registered on the application in onCreate and
 * unregistered in onDestroy, updates the badges. The selected index survives recreation through
 * saved state, and the page list is kept across view rebuilds while the adapter is created anew.
 */
package com.games.fragment.menu;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.games.GameSDKManager;
import com.games.adapter.WelcomePagerAdapter;
import com.games.bean.UserBean;
import com.games.core.ApiUrls;
import com.games.core.LoginUtils;
import com.games.core.Logger;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;
import com.games.fragment.BaseFragment;
import com.games.account.ui.UserCenterFragment;
import com.games.account.ui.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动菜单主界面
 */
public class SlideMenuFragment extends BaseFragment{

	ViewPager pager;
	WelcomePagerAdapter adapter;
	/**
	 * menuItems, badges and fragments share indices 0 to 5, so index i names a row, its badge and
	 * its pager page.
	 */
	RelativeLayout[] menuItems = new RelativeLayout[6];
	List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	View[] badges = new View[6];
	UserBean user;

	BroadcastReceiver receiver;
	boolean registered = false;

	/**
	 * Index of the highlighted row; 4 holds until saved state or the config default replaces it.
	 */
	int selectedMenu = 4;

	@Override
	public boolean isValid() {
		// Defers to the page now showing, so validity follows the current tab.
		BaseFragment fg = fragments.get(pager.getCurrentItem());
		return fg.isValid();
	}

    /**
     * 创建h5窗口
     */
	WebViewFragment createFragment(String url, String title){
		// Every web page is built the same way. Each call in this class passes an empty title, and
		// approve is always true.
		WebViewFragment f = new WebViewFragment();
		Bundle bd = new Bundle();
		bd.putString("title", title);
		bd.putBoolean("approve", true);
		bd.putString("url", url);
		f.setBundle(bd);
		return f;
	}

    /**
     * 选择了哪个菜单
     */
	void selectMenu(int selected){
		// All six rows are reset to transparent before the chosen one gets the focus color, so
		// exactly one row is highlighted. selected must be 0 to 5, or the array access throws.
		int focusColor = activity.getResources().getColor(ResourceUtils.getColorId(activity, "focus_color"));
		int normalColor = activity.getResources().getColor(ResourceUtils.getColorId(activity, "transparent"));
		menuItems[0].setBackgroundColor(normalColor);
		menuItems[1].setBackgroundColor(normalColor);
		menuItems[2].setBackgroundColor(normalColor);
		menuItems[3].setBackgroundColor(normalColor);
		menuItems[4].setBackgroundColor(normalColor);
		menuItems[5].setBackgroundColor(normalColor);
		menuItems[selected].setBackgroundColor(focusColor);
		// Row and pager page share the index, so the shown page always matches the highlight.
		pager.setCurrentItem(selected);
		this.selectedMenu = selected;

		LoginUtils.loadNotice(this.getActivity());
	}

	@Override
	public void onClick(View v) {
		Logger.log("onClick " + v.getId() + "  "+ResourceUtils.getViewId(activity, "outbox"));
		if(v == menuItems[0]){
			selectMenu(0);
		}
		else if(v == menuItems[1]){
			selectMenu(1);
		}
		else if(v == menuItems[2]){
			selectMenu(2);
		}
		else if(v == menuItems[3]){
			selectMenu(3);
		}
		else if(v == menuItems[4]){
			selectMenu(4);
		}
		else if(v == menuItems[5]){
			selectMenu(5);
		}
		else if(v.getId() == ResourceUtils.getViewId(activity, "user")){
			addFragmentWithAnimations(UserCenterFragment.class.getName(), LoginUtils.getBottomToCenterAnims(activity));
		}
		else if(v.getId() != ResourceUtils.getViewId(activity, "inbox") && v.getId() == ResourceUtils.getViewId(activity, "outbox")){
			activity.finish();
		}


		super.onClick(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Restores the tab chosen before recreation, falling back to 4 if the key is absent.
		if(savedInstanceState != null){
			selectedMenu = savedInstanceState.getInt("selectMenu", 4);
		}


		// registered prevents a second registration while this instance lives. onDestroy clears it
		// after unregistering.
		if(!registered){
			receiver = new NoticeReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.wjz.app.NOTICE");
			this.getActivity().getApplication().registerReceiver(receiver, filter);

			registered = true;
		}

		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.log(getClass().getSimpleName() + "::onCreateView");
		View v = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "fgmt_slide_menu"),container,false);
		user = (UserBean) ObjectCache.loadObject(activity, UserBean.class); // 获取保存的用户对象

		pager = (ViewPager) v.findViewById(ResourceUtils.getViewId(activity, "viewpager"));
		// Since fragments is filled only when empty, the six adds below run once, in row order,
		// keeping page i aligned with menuItems[i].
		boolean firstView = fragments.isEmpty();// 重建视图时沿用已有的页面

		menuItems[0] = (RelativeLayout) v.findViewById(ResourceUtils.getViewId(activity, "menu0"));
		badges[0] = v.findViewById(ResourceUtils.getViewId(activity, "badge_1"));
		if(firstView) fragments.add(createFragment(ApiUrls.userCenterUrl, ""));

		menuItems[1] = (RelativeLayout) v.findViewById(ResourceUtils.getViewId(activity, "menu1"));
		badges[1] = v.findViewById(ResourceUtils.getViewId(activity, "badge_2"));
		if(firstView) fragments.add(createFragment(ApiUrls.newsUrl, ""));

		menuItems[2] = (RelativeLayout) v.findViewById(ResourceUtils.getViewId(activity, "menu2"));
		badges[2] = v.findViewById(ResourceUtils.getViewId(activity, "badge_3"));
		if(firstView) fragments.add(createFragment(ApiUrls.openUrl, ""));

		menuItems[3] = (RelativeLayout) v.findViewById(ResourceUtils.getViewId(activity, "menu3"));
		badges[3] = v.findViewById(ResourceUtils.getViewId(activity, "badge_4"));
		if(firstView) fragments.add(createFragment(ApiUrls.giftUrl, ""));

		menuItems[4] = (RelativeLayout) v.findViewById(ResourceUtils.getViewId(activity, "menu4"));
		badges[4] = v.findViewById(ResourceUtils.getViewId(activity, "badge_5"));
		if(firstView) fragments.add(createFragment(ApiUrls.moneyUrl, ""));

		menuItems[5] = (RelativeLayout) v.findViewById(ResourceUtils.getViewId(activity, "menu5"));
		badges[5] = v.findViewById(ResourceUtils.getViewId(activity, "badge_6"));
		if(firstView) fragments.add(new SettingFragment());

		// A null adapter means this view is new or rebuilt, so the pager gets a fresh
		// WelcomePagerAdapter over the kept page list.
		if(adapter == null){
			adapter = new WelcomePagerAdapter(activity.getSupportFragmentManager(), fragments);
			pager.setAdapter(adapter);
		}

		// Rows disabled in the app config are hidden, but their pages stay in the pager, so
		// indices do not shift.
		if(!GameSDKManager.appBean.isMenuAccount()){
			menuItems[0].setVisibility(View.GONE);
		}
		if(!GameSDKManager.appBean.isMenuNews()){
			menuItems[1].setVisibility(View.GONE);
		}
		if(!GameSDKManager.appBean.isMenuServer()){
			menuItems[2].setVisibility(View.GONE);
		}
		if(!GameSDKManager.appBean.isMenuGift()){
			menuItems[3].setVisibility(View.GONE);
		}
		if(!GameSDKManager.appBean.isMenuApp()){
			menuItems[4].setVisibility(View.GONE);
		}
		if(!GameSDKManager.appBean.isMenuSetting()){
			menuItems[5].setVisibility(View.GONE);
		}
		// Without saved state the config default replaces any earlier value; it must also be 0 to
		// 5 for selectMenu. With saved state, the index restored in onCreate is kept.
		if(savedInstanceState == null) selectedMenu = GameSDKManager.appBean.getDefaultMenu();

		// Rows are matched in onClick by reference, while inbox and outbox are bound and matched
		// by id.
		setClickListeners(new View[]{menuItems[0], menuItems[1], menuItems[2], menuItems[3], menuItems[4], menuItems[5]});

		int[] leftRight = new int[]{ResourceUtils.getViewId(activity, "inbox"), ResourceUtils.getViewId(activity, "outbox")};
		setClickListeners(v, leftRight);

		// Runs after the adapter is set, so setCurrentItem has pages to move to.
		selectMenu(selectedMenu);

		hideKeyboardDelayed(v);

		v.setOnTouchListener(this);

		LoginUtils.loadNotice(this.getActivity());
		return v;
	}

	@Override
	public void onDestroyView() {
		adapter = null;// 重建视图时用新的Activity重新创建适配器
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Unregisters from the same application context used in onCreate, where receiver is
		// created.
		this.getActivity().getApplication().unregisterReceiver(receiver);
		registered = false;
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.log("selectMenu " + selectedMenu);
		// Saved under the key that onCreate reads back.
		outState.putInt("selectMenu", selectedMenu);
		super.onSaveInstanceState(outState);
	}
}
