/*
 * Posts params as a url-encoded form, or as multipart when files were added. For multipart posts
 * with a callback, the body is wrapped so that each write to the network posts upload progress to
 * the callback's inProgress on the main thread.
 */
package com.evtevia.okhttputils.request;

import com.evtevia.okhttputils.OkHttpUtils;
import com.evtevia.okhttputils.builder.PostFormBuilder;
import com.evtevia.okhttputils.callback.Callback;

import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A url-encoded form, or a multipart one when files are added; a multipart upload reports its
 * progress through the callback's inProgress.
 */
public class PostFormRequest extends OkHttpRequest {
    /**
     * Empty or null means a url-encoded form.
     */
    private final List<PostFormBuilder.FileInput> files;

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                           List<PostFormBuilder.FileInput> files, int id) {
        super(url, tag, params, headers, id);
        this.files = files;
    }

    @Override
    protected RequestBody buildRequestBody() {
        if (files == null || files.isEmpty()) {
            // With null params, the form is sent empty.
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            return form.build();
        }
        // The params go in as plain parts, followed by one part per file in the order the files
        // were added.
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        for (PostFormBuilder.FileInput input : files) {
            // The type is guessed from the filename's extension; for example, "a.png" gives
            // image/png. When there is no match, the part is sent as application/octet-stream.
            String type = URLConnection.getFileNameMap().getContentTypeFor(input.filename);
            RequestBody fileBody = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), input.file);
            multipart.addFormDataPart(input.key, input.filename, fileBody);
        }
        return multipart.build();
    }

    @Override
    protected RequestBody wrapRequestBody(final RequestBody body, final Callback callback) {
        // Only multipart bodies with a callback are wrapped, so url-encoded forms report no
        // progress.
        if (callback == null || files == null || files.isEmpty()) {
            return body;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // When the total is unknown (-1), the reported progress stays 0.
                final long total = contentLength();
                // Every byte the body writes passes through this counting sink on its way to
                // okhttp's sink. Each write of the body gets a new counter, so a repeated write
                // starts again from 0.
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        // Counts a chunk only after it has been passed on. For example, with a
                        // total of 100000 bytes, 8192 bytes passed on give 0.08192.
                        super.write(source, byteCount);
                        written += byteCount;
                        final float progress = total > 0 ? written * 1.0f / total : 0;
                        OkHttpUtils.getInstance().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.inProgress(progress, total, id);
                            }
                        });
                    }
                });
                body.writeTo(counting);
                // Pushes the bytes still held in the counting buffer through to okhttp's sink.
                // Without this step, the tail of the body and its last progress report would be
                // left behind.
                counting.flush();
            }
        };
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody body) {
        return builder.post(body).build();
    }
}
