/*
 * Collects a form post's fields and files. With no file added, the body is url-encoded; with
 * files, it is multipart.
 */
package com.evtevia.okhttputils.builder;

import com.evtevia.okhttputils.request.PostFormRequest;
import com.evtevia.okhttputils.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A form post; with files it becomes multipart.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {
    /**
     * Kept in the order added and handed to PostFormRequest as this same list.
     */
    private final List<FileInput> files = new ArrayList<>();

    /**
     * The name is the form field. The filename is what the part declares, and it also picks the
     * part's content type.
     */
    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, params, headers, files, id).build();
    }

    /**
     * One file part of the multipart body.
     */
    public static class FileInput {
        public final String key;
        public final String filename;
        public final File file;

        public FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}
