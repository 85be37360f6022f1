package com.evtevia.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Takes a newer version (UpdateInfo) through prompt, download and install, by way of this
 * package's interfaces. The flags:
 * <ul>
 * <li>isManual: the user asked, so even a version once ignored is offered;</li>
 * <li>isWifiOnly: download only over Wi-Fi;</li>
 * <li>notifyId: id of the download's progress notification (none when not above 0);</li>
 * <li>isSilent: download without a prompt (so does the info's mv_isSilent "1");</li>
 * <li>isAutoInstall: open the installer when the download ends (so does the info's
 * mv_isAutoInstall "1"); otherwise the finished notification opens it.</li>
 * </ul>
 * The prompt offers "ignore" when the info's mv_isIgnorable is "1".
 */
public class UpdateAgent implements IUpdateAgent, IDownloadAgent {
    /**
     * Codes for UpdateError. The failure listener shows only the message.
     */
    public static final int ERROR_NO_WIFI = 1;
    public static final int ERROR_DOWNLOAD = 2;

    private final Context context;
    private final UpdateInfo info;
    private final boolean isManual;
    private final boolean isWifiOnly;
    private final boolean isSilent;
    private final boolean isAutoInstall;
    private final File apk;
    private final IUpdatePrompter prompter;
    private final IUpdateDownloader downloader = new UpdateDownloader();
    private final OnDownloadListener downloadListener;
    private final OnFailureListener failureListener;

    public UpdateAgent(Context context, UpdateInfo info, boolean isManual, boolean isWifiOnly, int notifyId,
                       boolean isSilent, boolean isAutoInstall) {
        this.context = context;
        this.info = info;
        this.isManual = isManual;
        this.isWifiOnly = isWifiOnly;
        // Either the caller or the server's info can turn these on; neither can turn them off.
        this.isSilent = isSilent || "1".equals(info.mv_isSilent);
        this.isAutoInstall = isAutoInstall || "1".equals(info.mv_isAutoInstall);
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Uses the cache folder when getExternalFilesDir gives null. The name comes from
        // mv_version, so the same version rewrites the same file.
        this.apk = new File(dir != null ? dir : context.getCacheDir(), "update_" + info.mv_version + ".apk");
        this.prompter = new UpdatePrompter(context);
        this.downloadListener = new UpdateNotifier(context, info, apk, notifyId);
        this.failureListener = new UpdateFailureToast(context);
    }

    public void check() {
        // "ignore" holds one version only, so a newer one is offered again. A null version never
        // matches.
        if (!isManual && info.mv_version != null && info.mv_version.equals(prefs().getString("ignore", null))) {
            return;
        }
        // Silent skips the prompt but not the Wi-Fi check in update.
        if (isSilent) {
            update();
        } else {
            prompter.prompt(this);
        }
    }

    @Override
    public UpdateInfo getInfo() {
        return info;
    }

    @Override
    public void update() {
        // A Wi-Fi-only update ends here with ERROR_NO_WIFI, shown as a toast. Nothing retries it
        // later.
        if (isWifiOnly && !onWifi()) {
            setError(new UpdateError(ERROR_NO_WIFI, "请在Wi-Fi下更新"));
            return;
        }
        downloader.download(this, info.mv_down_url, apk);
    }

    @Override
    public void ignore() {
        // apply writes in the background, but the value can be read from these prefs at once.
        prefs().edit().putString("ignore", info.mv_version).apply();
    }

    @Override
    public void setError(UpdateError error) {
        failureListener.onFailure(error);
    }

    @Override
    public void onStart() {
        downloadListener.onStart();
    }

    @Override
    public void onProgress(int progress) {
        downloadListener.onProgress(progress);
    }

    @Override
    public void onFinish() {
        downloadListener.onFinish();
        if (isAutoInstall) {
            // installIntent adds FLAG_ACTIVITY_NEW_TASK, so this start works from a non-activity
            // context too.
            context.startActivity(installIntent(context, apk));
        }
    }

    /** Opens the package installer on the file, shared through the app's FileProvider. */
    public static Intent installIntent(Context context, File apk) {
        // The authority must match the FileProvider declared for this package, and its paths must
        // cover the apk's folder, or getUriForFile throws.
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("update", Context.MODE_PRIVATE);
    }

    private boolean onWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
        // Only an active, connected Wi-Fi network counts. No ConnectivityManager means not on
        // Wi-Fi.
        return net != null && net.isConnected() && net.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
