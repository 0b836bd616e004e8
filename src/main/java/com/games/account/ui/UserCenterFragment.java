/*
 * Shows the signed-in user's profile page and routes its taps to other screens. The cached
 * UserBean is loaded once in onCreate and the layout is inflated in onCreateView. initView then
 * redraws every field from that bean, and reloads the cached SettingBean, on each onResume. Taps
 * on the nickname, password row, small-account list or order row open another fragment with a
 * right-to-center animation. The clean-small row zeroes the stored usid.
 */
package com.games.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.games.core.Logger;
import com.games.core.LoginUtils;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;
import com.games.fragment.BaseFragment;
import com.games.fragment.dialog.ChangePasswordFragment;
import com.games.fragment.menu.SmallListFragment;
import com.games.order.OrderListFragment;
import com.games.bean.SettingBean;
import com.games.bean.UserBean;

public class UserCenterFragment extends BaseFragment {
    View cleanSmallView;
    ImageView avatarView;
    UserBean user;
    SettingBean setting;
    ImageView sexView;
    View rootView;
    View orderListView;

    @Override
    public boolean isValid() {
        return false;
    }

    void initView() {
        Logger.log("initView");
        //头像
        avatarView = (ImageView) rootView.findViewById(ResourceUtils.getViewId(activity, "photo"));
        sexView = (ImageView) rootView.findViewById(ResourceUtils.getViewId(activity, "sex"));
        // Gender 0 counts as unset, showing the male avatar with the sex icon hidden. Values other
        // than 0, 1 or 2 leave both images as the layout gives them.
        if (user.getGender() == 0) {
            avatarView.setImageResource(ResourceUtils.getDrawableId(activity,
                    "avatar_x"));
            sexView.setVisibility(View.INVISIBLE);
        } else if (user.getGender() == 1) {
            avatarView.setImageResource(ResourceUtils.getDrawableId(activity,
                    "avatar_x"));
            sexView.setImageResource(ResourceUtils.getDrawableId(activity,
                    "ic_male"));
        } else if (user.getGender() == 2) {
            avatarView.setImageResource(ResourceUtils.getDrawableId(activity,
                    "avatar_y"));
            sexView.setImageResource(ResourceUtils.getDrawableId(activity,
                    "ic_female"));
        }
        //昵称
        boolean isAccountBind = false;
        TextView nickNameView = (TextView) rootView.findViewById(ResourceUtils.
                getViewId(activity, "nickname"));
        if (user.getNickname() != null && !user.getNickname().isEmpty()) {
            nickNameView.setText(user.getNickname());
        } else {
            nickNameView.setText("未设置，点击设置");
            // Only an empty nickname is made clickable here. onClick then opens
            // UserInfoEditFragment with notFirst true.
            setClickListeners(new View[]{nickNameView});
        }

        //手机
        TextView phoneView = (TextView) rootView.findViewById(ResourceUtils.
                getViewId(activity, "phone"));
        // Tracked apart from isAccountBind because only a bound mobile shows the password-change
        // row.
        boolean isPhoneBind = false;
        if (user.getMobile() != null && !user.getMobile().isEmpty()) {
            phoneView.setText(user.getMobile());
            phoneView.setTextColor(getActivity().getResources().getColor(ResourceUtils.
                    getColorId(activity, "link_font")));
            isPhoneBind = true;
            isAccountBind = true;
        } else {
            phoneView.setText("未绑定");
        }

        //QQ
        TextView qqView = (TextView) rootView.findViewById(ResourceUtils.getViewId
                (activity, "qq"));
        if (user.getQq() != null && !user.getQq().isEmpty()) {
            qqView.setText("已绑定");
            qqView.setTextColor(getActivity().getResources().getColor(ResourceUtils.
                    getColorId(activity, "link_font")));
            isAccountBind = true;
        } else {
            qqView.setText("未绑定");
        }
        //微信
        TextView wechatView = (TextView) rootView.findViewById(ResourceUtils.
                getViewId(activity, "wechat"));
        if (user.getWechat() != null && !user.getWechat().isEmpty()) {
            wechatView.setText("已绑定");
            wechatView.setTextColor(getActivity().getResources().getColor(ResourceUtils.
                    getColorId(activity, "link_font")));
            isAccountBind = true;
        } else {
            wechatView.setText("未绑定");
        }
        //免注册用户升级
        TextView upDataView = (TextView) rootView.findViewById(ResourceUtils.
                getViewId(activity, "updata_account"));
        // The upgrade entry is shown only for a user with a fastid and none of mobile, QQ or
        // WeChat bound. For example, a fastid plus a bound QQ hides it.
        if (user.getFastid() != null && !user.getFastid().isEmpty()) {
            if (isAccountBind)
                upDataView.setVisibility(View.GONE);
            else upDataView.setText("升级账户");
        } else {
            upDataView.setVisibility(View.GONE);
        }

        //通过手机修改密码
        View layout_password = rootView.findViewById(ResourceUtils.getViewId(activity, "layout_password"));
        if (isPhoneBind) layout_password.setVisibility(View.VISIBLE);
        else layout_password.setVisibility(View.GONE);

        //清除小号监听
        cleanSmallView = rootView.findViewById(ResourceUtils.getViewId(activity, "clean_small"));
        setting = (SettingBean) ObjectCache.loadObject(activity, SettingBean.class);
        // A non-zero usid shows the clean entry. Tapping it saves usid 0 and hides the entry
        // again.
        if (setting.getUsid() != 0) {
            cleanSmallView.setVisibility(View.VISIBLE);
        } else cleanSmallView.setVisibility(View.GONE);

        //订单查询页面监听
        orderListView = rootView.findViewById(ResourceUtils.getViewId(activity, "order_list"));
        // initView runs on every resume, so these listeners are set again each time the page
        // returns.
        setClickListeners(new View[]{upDataView, layout_password, cleanSmallView, orderListView});
    }

    void openPasswordPage() {
        addFragmentWithAnimations(ChangePasswordFragment.class.getName(),
                LoginUtils.getRightToCenterAnims(activity));
    }

    @Override
    public void onClick(View view) {
       if (view.getId() == ResourceUtils.getViewId(getActivity(), "next")) {
            ;
        } else if (view.getId() == ResourceUtils.getViewId(activity, "layout_password")) {
            openPasswordPage();
        } else if (view.getId() == ResourceUtils.getViewId(activity, "small_list")) {
            addFragmentWithAnimations(SmallListFragment.class.getName(),
                    LoginUtils.getRightToCenterAnims(activity));
        } else if (view.getId() == ResourceUtils.getViewId(activity, "nickname")) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("notFirst", true);
            // With notFirst true, UserInfoEditFragment hides its skip button and goes back after
            // saving instead of calling submitLogin.
            addFragmentWithAnimations(UserInfoEditFragment.class.getName(), bundle,
                    LoginUtils.getRightToCenterAnims(activity));
        } else if (view == cleanSmallView) {
            setting.setUsid(0);
            ObjectCache.save(activity, setting);
            cleanSmallView.setVisibility(View.GONE);
        } else if(view == orderListView){
            addFragmentWithAnimations(OrderListFragment.class.getName(),
                    LoginUtils.getRightToCenterAnims(activity));
        }
        // Every tap still reaches BaseFragment.onClick after the branch above.
        super.onClick(view);
    }


     @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loaded before super.onCreate and only here, so every later initView draws from this same
        // bean.
        user = (UserBean) ObjectCache.loadObject(activity, UserBean.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(),
                "fgmt_user_center"), container, false);
        initTitleBar(view, "个人中心");
        rootView = view;
        // small_list is wired once by id here, while the other rows are wired in initView.
        setClickListeners(rootView, new int[]{ResourceUtils.getViewId(activity, "small_list")});
        rootView.setOnTouchListener(this);
        return view;
    }


    @Override
    public void onResume() {
        // Runs before super.onResume on every resume, rebuilding the views' state and listeners
        // each time.
        initView();
        super.onResume();

    }
}
