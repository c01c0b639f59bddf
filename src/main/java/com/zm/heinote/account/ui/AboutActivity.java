/*
 * Shows the app version on the about screen and runs an update check from its button, logging a
 * Umeng event first. It forwards permission results to EasyPermissions so the denied callback can
 * warn the user and, for permanently denied permissions, offer the system settings screen.
 */
package com.zm.heinote.account.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.umeng.analytics.MobclickAgent;
import com.zm.heinote.R;
import com.zm.heinote.util.AppUtil;
import com.zm.heinote.util.VersionHelper;
import com.zm.library.base.ui.BaseActivity;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AboutActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    @Bind(R.id.version)
    TextView mVersionTv;
    @Bind(R.id.about_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.check_update)
    Button mCheckUpdate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void afterSetContentView() {
        setToolbar(mToolbar);
        mVersionTv.setText(getString(R.string.version, AppUtil.getVersionName(this)));
        mCheckUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_update:
                checkUpdate();
                break;
            default:
                break;
        }
    }

    private void checkUpdate() {
        MobclickAgent.onEvent(this, "about_check_update");
        VersionHelper.checkUpdate(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this as the callbacks target routes the results to onPermissionsGranted and
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a denial for request code 1 gets the cannot-download toast; the settings dialog
        // check below runs for every request code.
        if (requestCode == 1) {
            showShortText("权限被禁止，无法下载");
        }
        // Once the user has chosen never to be asked again, only the app settings screen can
        // restore the permission; the dialog reports back under request code 3.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(R.string.rationale_ask_again)
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setPositiveButton(R.string.setting)
                    .setNegativeButton("取消")
                    .setRequestCode(3)
                    .build()
                    .show();
        }
    }
}
