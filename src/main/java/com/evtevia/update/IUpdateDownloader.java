/*
 * Downloads a URL into the target File, with the IDownloadAgent receiving its events.
 */
package com.evtevia.update;

import java.io.File;

/**
 * 接口
 */
public interface IUpdateDownloader {

    void download(IDownloadAgent agent, String url, File target);
}
