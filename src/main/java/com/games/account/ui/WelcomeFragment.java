/*
 * Main menu page with five tabs, each a WebViewFragment in a ViewPager selected by a row of bottom
 * menu items. Pages are built once with "approve" set, so each url carries the user's game id, uid
 * and token. The app configuration hides disabled menu items and supplies the default tab.
 * selectMenu keeps the highlighted item, the pager position and selectedMenu in step. The
 * selection survives recreation through the saved state.
 */
package com.games.account.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.games.GameSDKManager;
import com.games.adapter.WelcomePagerAdapter;
import com.games.bean.UserBean;
import com.games.core.ApiUrls;
import com.games.core.Logger;
import com.games.core.LoginUtils;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;
import com.games.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class WelcomeFragment extends BaseFragment {
    /**
     * Index i in menuItems, pages and the pager all mean the same tab, in the order 账户, 活动, 开服,
     * 礼包, 赚钱.
     */
    LinearLayout[] menuItems = new LinearLayout[5];
    ViewPager viewPager;
    List<BaseFragment> pages = new ArrayList<BaseFragment>();
    WelcomePagerAdapter pagerAdapter;
    int selectedMenu = 0;
    UserBean user;

    /**
     * Builds one tab page. "approve" true makes WebViewFragment append the user's credentials to
     * the url.
     */
    WebViewFragment createPage(String url, String name) {
        WebViewFragment page = new WebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString("title", name);
        arguments.putBoolean("approve", true);
        arguments.putString("url", url);
        page.setBundle(arguments);
        return page;
    }

    @Override
    public boolean isValid() {
        // Ends the activity instead of leaving the event to others, then returns false.
        finishActivity();
        return false;
    }

    /**
     * index must be 0 to 4. All five items are cleared before the chosen one is highlighted, so a
     * single item stays focused.
     */
    void selectMenu(int index) {
        int colorFocus = activity.getResources().getColor(ResourceUtils.getColorId(activity, "focus_color"));
        int colorTransparent = activity.getResources().getColor(ResourceUtils.getColorId(activity, "transparent"));

        menuItems[0].setBackgroundColor(colorTransparent);
        menuItems[1].setBackgroundColor(colorTransparent);
        menuItems[2].setBackgroundColor(colorTransparent);
        menuItems[3].setBackgroundColor(colorTransparent);
        menuItems[4].setBackgroundColor(colorTransparent);

        menuItems[index].setBackgroundColor(colorFocus);

        viewPager.setCurrentItem(index);
        selectedMenu = index;
    }

    @Override
    public void onClick(View view) {
        if (view == menuItems[0]) {
            selectMenu(0);
        } else if (view == menuItems[1]) {
            selectMenu(1);
        } else if (view == menuItems[2]) {
            selectMenu(2);
        } else if (view == menuItems[3]) {
            selectMenu(3);
        } else if (view == menuItems[4]) {
            selectMenu(4);
        } else if (view.getId() == ResourceUtils.getViewId(activity, "close")) {
            finishActivity();
        } else if (view.getId() == ResourceUtils.getViewId(activity, "user")) {
            // Opens the profile page sliding up from the bottom.
            addFragmentWithAnimations(UserCenterFragment.class.getName(), LoginUtils.getBottomToCenterAnims(activity));
        } else if (view.getId() == ResourceUtils.getViewId(activity, "inbox")) {

        } else if (view.getId() == ResourceUtils.getViewId(activity, "outbox")) {
            activity.finish();
        }
        super.onClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved index is kept by onCreateView, which reads the default menu only when there is
        // no saved state.
        if (savedInstanceState != null) {
            selectedMenu = savedInstanceState.getInt("selectMenu", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log(this.getClass().getSimpleName() + "::onCreateView");
        View view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(),
                "fgmt_welcome"), container, false);
        user = (UserBean) ObjectCache.loadObject(activity, UserBean.class);
        viewPager = (ViewPager) view.findViewById(ResourceUtils.getViewId(activity, "viewpager"));
        // 初始化底部菜单
        menuItems[0] = (LinearLayout) view.findViewById(ResourceUtils.getViewId(activity, "menu1"));
        menuItems[1] = (LinearLayout) view.findViewById(ResourceUtils.getViewId(activity, "menu2"));
        menuItems[2] = (LinearLayout) view.findViewById(ResourceUtils.getViewId(activity, "menu3"));
        menuItems[3] = (LinearLayout) view.findViewById(ResourceUtils.getViewId(activity, "menu4"));
        menuItems[4] = (LinearLayout) view.findViewById(ResourceUtils.getViewId(activity, "menu5"));
        // pages lives across view rebuilds, so the five pages are created once per fragment
        // instance.
        if (pages.isEmpty()) {
            pages.add(createPage(ApiUrls.userCenterUrl, "账户"));
            pages.add(createPage(ApiUrls.newsUrl, "活动"));
            pages.add(createPage(ApiUrls.openUrl, "开服"));
            pages.add(createPage(ApiUrls.giftUrl, "礼包"));
            pages.add(createPage(ApiUrls.moneyUrl, "赚钱"));
        }
        // 观察页面是否要关闭菜单
        if (!GameSDKManager.appBean.isMenuAccount()) menuItems[0].setVisibility(View.GONE);
        if (!GameSDKManager.appBean.isMenuNews()) menuItems[1].setVisibility(View.GONE);
        if (!GameSDKManager.appBean.isMenuServer()) menuItems[2].setVisibility(View.GONE);
        if (!GameSDKManager.appBean.isMenuGift()) menuItems[3].setVisibility(View.GONE);
        if (!GameSDKManager.appBean.isMenuApp()) menuItems[4].setVisibility(View.GONE);
        // 默认选项
        if (savedInstanceState == null) selectedMenu = GameSDKManager.appBean.getDefaultMenu();
        // 初始化页面列表
        if (pagerAdapter == null) {
            pagerAdapter = new WelcomePagerAdapter(activity.getSupportFragmentManager(), pages);
            viewPager.setAdapter(pagerAdapter);
        }
        // 底部菜单触发索引
        setClickListeners(new View[]{menuItems[0], menuItems[1], menuItems[2], menuItems[3], menuItems[4]});
        // 上部区域触发索引
        setClickListeners(view, new int[]{ResourceUtils.getViewId(activity, "close"),
                ResourceUtils.getViewId(activity, "user"),
                ResourceUtils.getViewId(activity, "inbox"),
                ResourceUtils.getViewId(activity, "outbox")});
        // 恢复默认选项
        selectMenu(selectedMenu);
        hideKeyboardDelayed(view);
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        pagerAdapter = null;// 重建视图时用新的Activity重新创建适配器
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Key "selectMenu" must match the one read back in onCreate.
        savedInstanceState.putInt("selectMenu", selectedMenu);
        super.onSaveInstanceState(savedInstanceState);
    }

}
