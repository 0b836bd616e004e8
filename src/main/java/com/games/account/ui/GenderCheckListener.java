/*
 * Keeps the edit fragment's gender choice and avatar in step with the radio group. Checking the
 * male button stores 1 and shows the "avatar_x" drawable. Checking the female button stores 2 and
 * shows "avatar_y".
 */
package com.games.account.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.games.core.ResourceUtils;

class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {

    private final UserInfoEditFragment owner;
    private final RadioButton radioMaleButton;
    private final RadioButton radioFemaleButton;

    GenderCheckListener(UserInfoEditFragment owner, RadioButton radioMaleButton, RadioButton radioFemaleButton) {
        this.owner = owner;
        this.radioMaleButton = radioMaleButton;
        this.radioFemaleButton = radioFemaleButton;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves selectedGender unchanged, so submitNickname sends the last value
        // set, which is 1 by default.
        if(checkedId == radioMaleButton.getId()){
                    owner.selectedGender = 1;
                    owner.avatarView.setImageResource(ResourceUtils.getDrawableId(owner.activity,
                            "avatar_x"));
                }else if (checkedId == radioFemaleButton.getId()){
                    owner.selectedGender = 2;
                    owner.avatarView.setImageResource(ResourceUtils.getDrawableId(owner.activity,
                            "avatar_y"));
                }
    }
}
