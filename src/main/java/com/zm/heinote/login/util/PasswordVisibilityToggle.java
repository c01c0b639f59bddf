/*
 * Switches an EditText between visible and masked text when its ImageView is clicked. The current
 * state lives in the ImageView's tag as a Boolean, and each click flips it.
 */
package com.zm.heinote.login.util;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zm.heinote.R;

/**
 * 密码明文显示类
 */

public class PasswordVisibilityToggle implements View.OnClickListener {

    private EditText editText;

    public PasswordVisibilityToggle(EditText editText,ImageView imageView) {
        this.editText = editText;

        // 设置密码为可见
        imageView.setTag(true);
        // The field starts out visible, which matches the tag set to true, though the icon is not
        // changed here.
        this.editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        if (editText!= null){
            ImageView imageView = (ImageView) view;
            // The clicked view must be the ImageView whose tag the constructor set; any other view
            // fails the cast or unboxes a null tag.
            boolean visibility = !((boolean) imageView.getTag());
            if (visibility){
                // 设置密码为可见
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                imageView.setImageResource(R.drawable.icon_pwd_open);
            }else{
                // 设置密码为不可见状态
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                imageView.setImageResource(R.drawable.icon_pwd_close);
            }
            imageView.setTag(visibility);
            // 更改光标，同时保证光标位于最后
            if (editText.isFocused()){
                // Changing the transformation resets the cursor position, so it is put back after
                // the last character; for example, a 6-character password gets selection 6.
                editText.setSelection(editText.getText().length());
            }
        }
    }

}
