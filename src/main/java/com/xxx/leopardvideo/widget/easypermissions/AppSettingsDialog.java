/*
 * Builder wraps a fragment, and build() hands it to the private constructor. show() then builds
 * the alert dialog on that fragment's activity. The positive button opens this app's page in
 * system settings through the fragment's startActivityForResult, so the return lands in that
 * fragment's onActivityResult under DEFAULT_SETTINGS_REQ_CODE. The negative button only closes the
 * dialog.
 */
package com.xxx.leopardvideo.widget.easypermissions;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

/**
 * Tells that a permission was denied for good and offers the app's system settings page, opened
 * from the fragment with request code {@link #DEFAULT_SETTINGS_REQ_CODE}.
 */
public class AppSettingsDialog {
    /**
     * The request code under which the return from the settings screen reaches the host fragment.
     */
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;
    private final Fragment host;

    private AppSettingsDialog(Fragment host) {
        this.host = host;
    }

    public void show() {
        new AlertDialog.Builder(host.getActivity())
                .setTitle("需要权限")
                .setMessage("没有该权限，此功能无法使用。请在设置中打开权限。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI names this app, so settings opens this app's own details
                        // page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", host.getActivity().getPackageName(), null));
                        host.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static class Builder {
        private final Fragment host;

        public Builder(Fragment host) {
            this.host = host;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(host);
        }
    }
}
