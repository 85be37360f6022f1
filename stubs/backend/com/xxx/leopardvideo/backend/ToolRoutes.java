// Stand-in of the app's backend, for tests and the start command: publishing, the app center and the FAQ.
package com.xxx.leopardvideo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Video uploads (the cover, then the video), the app center with its APK files, and the FAQ. */
class ToolRoutes {
    static void register(final Backend b) {
        // multipart "file" (the cover) + {title, uid} -> {img_url, width, height}: the cover is kept
        // and served under /files/covers/.
        b.route("/api/videos/create", req -> {
            FeedRoutes.user(b, req.str("uid"));
            Backend.Part cover = req.files.get("file");
            BufferedImage image = null;
            try {
                image = cover == null ? null : ImageIO.read(new ByteArrayInputStream(cover.bytes));
            } catch (IOException ignored) {
                // not an image
            }
            if (image == null) throw new Backend.Refusal(1, "封面不是图片");
            b.store().files.put("covers/" + cover.filename, cover.bytes);
            JsonObject data = new JsonObject();
            data.addProperty("img_url", b.store().host() + "/files/covers/" + cover.filename);
            data.addProperty("width", String.valueOf(image.getWidth()));
            data.addProperty("height", String.valueOf(image.getHeight()));
            return data;
        });
        // multipart "videofile" + {uid, title, img_url, width, height} -> {}: the video, with a cover
        // uploaded before, goes first on the square.
        b.route("/api/videos/video_post", req -> {
            JsonObject user = FeedRoutes.user(b, req.str("uid"));
            Backend.Part file = req.files.get("videofile");
            String files = b.store().host() + "/files/";
            String img = req.str("img_url");
            if (file == null) throw new Backend.Refusal(1, "请上传视频");
            if (!img.startsWith(files + "covers/") || !b.store().files.containsKey(img.substring(files.length()))) {
                throw new Backend.Refusal(1, "请先上传封面");
            }
            if (req.str("title").trim().isEmpty()) throw new Backend.Refusal(1, "请填写视频简介");
            b.store().files.put("videos/" + file.filename, file.bytes);
            JsonObject video = new JsonObject();
            video.addProperty("mv_id", b.store().nextId("videos", "mv_id"));
            video.add("mu_id", user.get("mu_id"));
            video.addProperty("mv_title", req.str("title"));
            video.addProperty("mv_img_url", img);
            video.addProperty("mv_play_url", files + "videos/" + file.filename);
            video.addProperty("mv_play_num", "0");
            video.addProperty("mv_status", "1");
            video.addProperty("is_cat_ads", "0");
            video.addProperty("mv_width", req.str("width"));
            video.addProperty("mv_height", req.str("height"));
            JsonArray videos = new JsonArray();
            videos.add(video);
            videos.addAll(b.store().list("videos"));
            b.store().root().add("videos", videos);
            return null;
        });
        // {page, perPage, mcId} -> {hotList: that page of the apps, ads: {imgAds: the image ads of place mcId}}.
        b.route("/api/apps/index", req -> {
            JsonArray ads = new JsonArray();
            for (JsonElement e : b.store().list("ads")) {
                if (e.getAsJsonObject().get("mc_id").getAsString().equals(req.str("mcId"))) ads.add(e);
            }
            JsonObject adsData = new JsonObject();
            adsData.add("imgAds", ads);
            JsonObject data = new JsonObject();
            data.add("hotList", FeedRoutes.page(b.store().list("apps"), req.num("page", 1), req.num("perPage", 20)));
            data.add("ads", adsData);
            return data;
        });
        // {maId} -> the app: ma_title, ma_icon, ma_content, ma_imgs (screenshots), ma_down_url.
        b.route("/api/apps/detail", req -> {
            JsonObject app = b.store().find("apps", "ma_id", req.str("maId"));
            if (app == null) throw new Backend.Refusal(1, "应用不存在");
            return app.deepCopy();
        });
        // {} -> [{mq_title, mq_content, mq_type}...]: the FAQ; mq_type "1" means mq_content is a page's URL.
        b.route("/api/question/index", req -> b.store().list("questions").deepCopy());
    }

    /** Serves each app's APK (ma_size bytes) under its ma_down_url; run on every reset, which empties the files. */
    static void seedFiles(Store store) {
        for (JsonElement e : store.list("apps")) {
            String url = e.getAsJsonObject().get("ma_down_url").getAsString();
            byte[] apk = new byte[e.getAsJsonObject().get("ma_size").getAsInt()];
            for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
            store.files.put(url.substring(url.indexOf("/files/") + 7), apk);
        }
    }
}
