/*
 * Callbacks for the start of a download, its integer progress and its finish.
 */
package com.evtevia.update;

/**
 * 点击下载
 */
public interface OnDownloadListener {

    void onStart();

    void onProgress(int progress);

    void onFinish();
}
