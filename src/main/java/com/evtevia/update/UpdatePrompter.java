/*
 * Shows a dialog for an available update. The update button calls the agent's update(), and the
 * ignore button is added only when the info allows it.
 */
package com.evtevia.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/** Asks whether to update: the version, its notes, and the buttons update and (if allowed) ignore. */
public class UpdatePrompter implements IUpdatePrompter {
    private final Context context;

    public UpdatePrompter(Context context) {
        this.context = context;
    }

    @Override
    public void prompt(final IUpdateAgent agent) {
        UpdateInfo info = agent.getInfo();
        // An empty title falls back to the version; for example, version "2.1" gives "发现新版本 V2.1".
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(info.mv_title) ? "发现新版本 V" + info.mv_version : info.mv_title)
                .setMessage(info.mv_content)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on the main thread, where the click is delivered.
                        agent.update();
                    }
                });
        // Without "1", the dialog has only the update button, and closing it records nothing.
        if ("1".equals(info.mv_isIgnorable)) {
            builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    agent.ignore();
                }
            });
        }
        builder.show();
    }
}
