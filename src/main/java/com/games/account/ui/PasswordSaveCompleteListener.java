/*
 * Handles the server reply after an account's password is saved. On code 1 it merges the reply
 * into the cached UserBean, marks it logged in and persists it. It then renders the mobile number
 * and original password into a bitmap and writes it to the media gallery and to a file under the
 * external storage root. Finally it moves on to UserInfoEditFragment. Any other code only shows
 * the server message.
 */
package com.games.account.ui;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Toast;

import com.games.act.BaseActivity;
import com.games.bean.UserBean;
import com.games.core.AppUtil;
import com.games.core.ObjectCache;
import com.games.floatwindow.InfoImageBuilder;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class PasswordSaveCompleteListener implements CompleteLister {

    private final LoginFragment owner;
    private final UserBean user;

    PasswordSaveCompleteListener(LoginFragment owner, UserBean user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void Complete(String result) {
        Gson gson = new Gson();
        UserBean msg = gson.fromJson(result, UserBean.class);
        // Hidden before the branch so loading clears on both success and failure.
        owner.hideLoading();
        if (msg.getCode() == 1) {
            user.NotNullSet(msg);// 用返回结果来刷新对象
            user.setLogin(true);
            ObjectCache.save(owner.getActivity(), user);
            Bitmap bitmap = InfoImageBuilder
                    .createInfoBitmap(owner
                                    .getActivity(), user.getMobile(),
                            user.getOrgPassword());
            // A failed gallery insert is only logged, and the file copy, toast and fragment switch
            // still run.
            try {
                MediaStore.Images.Media.insertImage(owner.activity
                                .getContentResolver(), bitmap, "title",
                        "description");
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppUtil.saveBitmap(bitmap, ObjectCache
                    .getExternalStorageRoot()
                    .getAbsolutePath() + "/", "wjzQRLogin.jpg");
            Toast.makeText(owner.activity, "密码已保存到相册",
                    Toast.LENGTH_LONG).show();
            ((BaseActivity) owner.getActivity())
                    .putFragment(UserInfoEditFragment.class.getName());
        } else {
            try {
                Toast.makeText(owner.getActivity(), msg.getMsg(),
                        Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
