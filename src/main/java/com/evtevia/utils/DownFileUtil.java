/*
 * Downloads a URL into a local file on a new thread and reports to a Handler through Messages
 * whose what field is one of the four constants. The messages come in this order: FILE_SIZE_MSG
 * with a "size" long when Content-Length is present, any number of DOWN_PLAN messages with the
 * byte count "plan", then one DOWN_SUCCESS_COMPLETION or DOWN_ERROR. The caller's Handler decides
 * which thread handles them; the download itself never runs on the calling thread.
 */
package com.evtevia.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/********************************************************************************
 *  作用：功能类(通过网络生成一个本地文件)
 ********************************************************************************/
public class DownFileUtil {
    public static final int DOWN_ERROR = 0;
    public static final int DOWN_PLAN = 1;
    public static final int FILE_SIZE_MSG = 2;
    public static final int DOWN_SUCCESS_COMPLETION = 3;

    /**
     * Returns at once; the stream, connection and message are thread fields so the finally block
     * can close whatever was opened.
     */
    public static void AsyncDownFile(final String fileUrl, final String filePath, final Handler handler) {
        new Thread() {
            InputStream is = null;
            FileOutputStream fos = null;
            HttpURLConnection conn = null;
            Message msg = null;
            Bundle bundle;

            @Override
            public void run() {
                super.run();
                try {
                    URL url = new URL(fileUrl);
                    conn = (HttpURLConnection) url
                            .openConnection();

                    // Only a read timeout is set; the connect timeout stays at the connection's
                    // default.
                    conn.setReadTimeout(3 * 1000);
                    conn.setRequestMethod("GET");

                    // Reading a header sends the request; a missing header skips the size message,
                    // and a non-numeric one throws and ends as DOWN_ERROR.
                    String sizeS = conn.getHeaderField("Content-Length");
                    if (sizeS != null) {
                        Long size = Long.parseLong(sizeS);

                        bundle = new Bundle();
                        bundle.putLong("size", size);
                        msg = handler.obtainMessage();
                        msg.what = FILE_SIZE_MSG;
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                    Long plan = 0L;

                    is = conn.getInputStream();
                    File file = new File(filePath);

                    // An existing file is replaced; when the file is absent the FileOutputStream
                    // below creates it.
                    if (file.exists()) {
                        file.delete();
                        file.createNewFile();
                    }

                    fos = new FileOutputStream(file);

                    // Progress is sent when i reaches 25, which first happens on read 26 and then
                    // on every 25th read after that, because i resets to 0 and is incremented to 1
                    // at once; with full 10 KB reads the first report comes at 266,240 bytes.
                    byte[] buffer = new byte[1024 * 10];
                    int i = 0;
                    while (true) {
                        int len = is.read(buffer);
                        if (-1 != len) {
                            fos.write(buffer, 0, len);
                            // plan counts bytes written so far, not a percentage; divide it by the
                            // earlier size to get one.
                            plan = plan + len;
                            if (i == 25) {
                                i = 0;
                                msg = handler.obtainMessage();
                                bundle = new Bundle();
                                bundle.putLong("plan", plan);
                                msg.what = DOWN_PLAN;
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            }
                            i++;
                        } else {

                            break;
                        }

                    }

                    // This reuses bundle, so it carries the last plan bundle, or the size bundle
                    // if no progress was sent, or no data when neither was made.
                    msg = handler.obtainMessage();
                    msg.what = DOWN_SUCCESS_COMPLETION;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } catch (Exception ex) {
                    ex.printStackTrace();

                    // The error message carries no data, and a partly written file stays on disk.
                    msg = handler.obtainMessage();
                    msg.what = DOWN_ERROR;
                    handler.sendMessage(msg);

                } finally {
                    // Runs on both paths; conn.disconnect sits outside this inner try, so it still
                    // runs if closing a stream throws.
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();

    }

}
