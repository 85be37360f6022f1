// Stand-in for PictureSelector 2.x (com.luck.picture.lib) picker screen: it asks the system picker
// for the media, copies each pick to a file, compresses large images into compressSavePath,
// refuses videos outside the allowed length, and returns the LocalMedia list.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PictureSelectorActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType(PictureMimeType.type(getIntent().getIntExtra("mimeType", PictureMimeType.ofImage())))
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("maxSelectNum", 9) > 1);
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<LocalMedia> result = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            int max = getIntent().getIntExtra("maxSelectNum", 9);
            try {
                // A video of the wrong length ends this loop, so picks before it are kept and
                // later ones are dropped; the library instead leaves such videos out of its
                // gallery.
                for (Uri uri : uris.subList(0, Math.min(max, uris.size()))) {
                    LocalMedia media = toMedia(uri);
                    if (media == null) {
                        break;
                    }
                    result.add(media);
                }
            } catch (IOException e) {
                Toast.makeText(this, "无法读取所选文件", Toast.LENGTH_SHORT).show();
                result.clear();
            }
        }
        if (result.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
        }
        finish();
    }

    /** The pick as a file; null (after telling the user) for a video of the wrong length. */
    private LocalMedia toMedia(Uri uri) throws IOException {
        File file = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : copy(uri);
        Intent in = getIntent();
        if (in.getIntExtra("mimeType", 0) == PictureMimeType.ofVideo()) {
            long ms = duration(file);
            int min = in.getIntExtra("videoMinSecond", 0);
            int max = in.getIntExtra("videoMaxSecond", 0);
            if (ms > 0 && (ms < min * 1000L || (max > 0 && ms > max * 1000L))) {
                Toast.makeText(this, "请选择" + min + "到" + max + "秒的视频", Toast.LENGTH_SHORT).show();
                return null;
            }
            return new LocalMedia(file.getPath(), ms);
        }
        LocalMedia media = new LocalMedia(file.getPath(), 0);
        if (in.getBooleanExtra("compress", false)) {
            media.setCompressPath(compress(file, in.getStringExtra("compressSavePath"), in.getIntExtra("minimumCompressSize", 100)));
        }
        return media;
    }

    private File copy(Uri uri) throws IOException {
        File dir = new File(getCacheDir(), "picture");
        dir.mkdirs();
        // The copy keeps an extension, which the uploads take for the file name.
        String ext = android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File file = new File(dir, System.currentTimeMillis() + "_" + uri.getLastPathSegment() + (ext == null ? "" : "." + ext));
        try (InputStream is = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(file)) {
            if (is == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
        }
        return file;
    }

    private static long duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    /** Small images keep their path; larger ones are scaled to at most 1280 px and saved as JPEG. */
    private String compress(File file, String saveDir, int minKb) throws IOException {
        // Compression differs from the library's Luban step: the sample size doubles until the
        // longer side is at most 1280 px (a 4000 px side gives 2000, then 1000 at sample 4), and
        // the JPEG quality is fixed at 80.
        if (file.length() <= minKb * 1024L || saveDir == null) {
            return file.getPath();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        opts.inSampleSize = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > 1280) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
        if (bitmap == null) {
            return file.getPath();
        }
        new File(saveDir).mkdirs();
        File out = new File(saveDir, System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        }
        return out.getPath();
    }
}
