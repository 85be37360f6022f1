/*
 * Downloads the update file through OkHttpUtils into the agent's target path and translates the
 * callback events into the agent's calls: start, whole-percent progress, finish and error.
 */
package com.evtevia.update;

import com.evtevia.okhttputils.OkHttpUtils;
import com.evtevia.okhttputils.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

/** Downloads the update with the app's HTTP layer, reporting percent progress to the agent. */
public class UpdateDownloader implements IUpdateDownloader {

    @Override
    public void download(final IDownloadAgent agent, String url, File target) {
        // The target's folder and name become FileCallBack's destination, so the finished file
        // lands exactly at target.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(target.getParent(), target.getName()) {
            // Starts at -1, so the first report, even 0%, always gets through.
            private int last = -1;

            @Override
            public void onBefore(Request request, int id) {
                agent.onStart();
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // Truncates the fraction; for example, 0.4096 gives 40. Chunks that land on the
                // same percent are skipped.
                int percent = (int) (progress * 100);
                if (percent != last) {
                    last = percent;
                    agent.onProgress(percent);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The exception is dropped, and the agent always gets the same fixed code and
                // message.
                agent.setError(new UpdateError(UpdateAgent.ERROR_DOWNLOAD, "下载失败"));
            }

            @Override
            public void onResponse(File response, int id) {
                agent.onFinish();
            }
        });
    }
}
