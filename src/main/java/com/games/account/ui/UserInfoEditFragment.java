/*
 * Lets the user enter a nickname and pick a gender, then posts both with the login parameters to
 * the user-info endpoint. onCreateView reads the cached UserBean, the notFirst flag from the
 * arguments and the starting gender. GenderCheckListener, NicknameKeyListener,
 * UserInfoExitListener and UserInfoCompleteListener call back into its package fields and methods.
 * A first-time user may skip straight to submitLogin. A user opened from the profile page
 * (notFirst true) has no skip button and returns to the previous page after saving.
 */
package com.games.account.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.games.core.ApiUrls;
import com.games.core.HttpUtils;
import com.games.core.LoginUtils;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;
import com.games.fragment.BaseFragment;
import com.games.bean.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoEditFragment extends BaseFragment {
    View skipView;
    ImageView avatarView;
    boolean notFirst = false;
    EditText nicknameEdit;
    int selectedGender = 1;
    UserBean user;
    RadioGroup genderGroup;

    @Override
    public boolean isValid() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        builder.setTitle("提示");
        builder.setMessage("即将离开，是否保存信息？");
        builder.setCancelable(false);
        builder.setNegativeButton("继续编辑", null);
        builder.setPositiveButton("保存", new UserInfoExitListener(this));
        builder.show();
        return true;
    }

    void submitNickname() {
        // 防止重复点击
        if (System.currentTimeMillis() - startTime > 500) {
            // The allowed nickname length is 2 to 25 UTF-16 chars inclusive.
            if (nicknameEdit.getText().toString().length() < 2) {
                Toast.makeText(activity, "昵称过短", Toast.LENGTH_LONG).show();
                return;
            } else if (nicknameEdit.getText().toString().length() > 25) {
                Toast.makeText(activity, "昵称过长", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("nickname", nicknameEdit.getText().toString());
                jsonObject.put("gender", selectedGender);
                // Login fields are added so the request carries the account's identity, and the
                // reply is handled by UserInfoCompleteListener.
                LoginUtils.putLoginParams(user, jsonObject);
                HttpUtils
                        .postWithAppInfo(ApiUrls.setUserInfoUrl, jsonObject,
                                new UserInfoCompleteListener(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        startTime = System.currentTimeMillis();
    }

    void skipEditing() {
        // Shares startTime with submitNickname, so a skip within 500 ms of a submit is also
        // ignored.
        if (System.currentTimeMillis() - startTime > 500) {
            submitLogin();
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getViewId(getActivity(), "next")) {
            submitNickname();
        } else if (view.getId() == ResourceUtils.getViewId(getActivity(), "skip")) {
            skipEditing();
        }
        super.onClick(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(),
                "fgmt_user_infor_edit"), container, false);
        initMenuBar(view, "填写用户信息");
        // Without arguments notFirst stays false, which is the first-time flow.
        if (getBundle() != null) notFirst = getBundle().getBoolean("notFirst");
        user = (UserBean) ObjectCache.loadObject(getActivity(), UserBean.class);
        genderGroup = (RadioGroup) view.findViewById(
                ResourceUtils.getViewId(activity, "gender"));
        avatarView = (ImageView) view.findViewById(ResourceUtils.getViewId(activity, "photo"));
        nicknameEdit = (EditText) view.findViewById(ResourceUtils.getViewId(activity, "nickname"));
        nicknameEdit.setOnKeyListener(new NicknameKeyListener(this));
        skipView = view.findViewById(ResourceUtils.getViewId(getActivity(), "skip"));
        if (notFirst) skipView.setVisibility(View.GONE);
        RadioButton radioMaleButton = (RadioButton) view.findViewById(ResourceUtils
                .getViewId(activity, "male"));
        RadioButton radioFemaleButton = (RadioButton) view.findViewById(ResourceUtils
                .getViewId(activity, "female"));
        // Attached before the buttons are checked below, so that initial check can also update the
        // avatar.
        genderGroup.setOnCheckedChangeListener(new GenderCheckListener(this, radioMaleButton, radioFemaleButton));
        if (user.getNickname() != null && !user.getNickname().isEmpty()) {
            nicknameEdit.setText(user.getNickname());
        }
        // A stored gender other than 1 or 2 keeps the default 1, so the male button starts
        // checked.
        if (user.getGender() == 1) selectedGender = 1;
        else if (user.getGender() == 2) selectedGender = 2;
        if (selectedGender == 1) radioMaleButton.setChecked(true);
        else if (selectedGender == 2) radioFemaleButton.setChecked(true);
        focusEditText(nicknameEdit);
        showKeyboard(nicknameEdit);
        setClickListeners(new View[]{skipView});
        setClickListeners(view, new int[]{ResourceUtils.getViewId(getActivity(), "next")});
        view.setOnTouchListener(this);
        return view;
    }
}
