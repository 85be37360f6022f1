/*
 * Adds UpdateInfo access and error reporting to the start, progress and finish events.
 */
package com.evtevia.update;

/**
 * 接口监听
 */
public interface IDownloadAgent extends OnDownloadListener {

    UpdateInfo getInfo();

    void setError(UpdateError error);

}
