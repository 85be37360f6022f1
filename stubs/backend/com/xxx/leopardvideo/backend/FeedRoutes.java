// Stand-in of the app's backend, for tests and the start command: the square, ads, collections, plays and VIP packages.
package com.xxx.leopardvideo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Videos (with ad items), image ads, collections, the daily play count and the VIP packages. */
class FeedRoutes {
    static void register(final Backend b) {
        // {page, perPage} -> {"list": [video...]}: that page of the square, ad items included.
        b.route("/api/videos/listAll", req -> {
            JsonObject data = new JsonObject();
            data.add("list", page(b.store().list("videos"), req.num("page", 1), req.num("perPage", 14)));
            return data;
        });
        // {mcId} -> {"list": {"imgAds": [{ca_title, ca_img_url, ca_web_url}...]}}: the ads of that place.
        b.route("/api/ads/index", req -> {
            JsonArray ads = new JsonArray();
            for (JsonElement e : b.store().list("ads")) {
                if (e.getAsJsonObject().get("mc_id").getAsString().equals(req.str("mcId"))) ads.add(e);
            }
            JsonObject list = new JsonObject();
            list.add("imgAds", ads);
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        // {uId, page, perPage} -> [{"video": video}...]: that page of the user's collection.
        b.route("/api/community/videoCollectList", req -> {
            user(b, req.str("uId"));
            JsonArray all = new JsonArray();
            for (JsonElement e : b.store().list("collections")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject video = b.store().find("videos", "mv_id", c.get("mv_id").getAsString());
                if (c.get("mu_id").getAsString().equals(req.str("uId")) && video != null) {
                    JsonObject item = new JsonObject();
                    item.add("video", video);
                    all.add(item);
                }
            }
            return page(all, req.num("page", 1), req.num("perPage", 18));
        });
        // {uId, mvId} -> {play_count, play_count_total, mv_play_num}: counts a play; a user who is
        // not VIP spends one of the day's plays and is refused when none are left.
        b.route("/api/videos/play", req -> {
            JsonObject user = user(b, req.str("uId"));
            JsonObject video = b.store().find("videos", "mv_id", req.str("mvId"));
            if (video == null) throw new Backend.Refusal(1, "视频不存在");
            int left = num(user, "play_count");
            if (!"1".equals(user.get("is_vip").getAsString())) {
                if (left <= 0) throw new Backend.Refusal(1, "今日观看次数已用完，开通VIP可无限观看");
                user.addProperty("play_count", String.valueOf(left - 1));
            }
            video.addProperty("mv_play_num", String.valueOf(num(video, "mv_play_num") + 1));
            JsonObject data = new JsonObject();
            data.add("play_count", user.get("play_count"));
            data.add("play_count_total", user.get("play_count_total"));
            data.add("mv_play_num", video.get("mv_play_num"));
            return data;
        });
        // {} -> {"list": [{id, name, value, price}...]}: the VIP packages (value in coins, price in yuan).
        b.route("/api/vip/packages", req -> {
            JsonObject data = new JsonObject();
            data.add("list", b.store().list("vip_packages"));
            return data;
        });
        // {uId, id} -> {mu_coin, is_vip, vip_end}: the package's coins for its days of VIP.
        b.route("/api/vip/exchange", req -> {
            JsonObject user = user(b, req.str("uId"));
            JsonObject pack = b.store().find("vip_packages", "id", req.str("id"));
            if (pack == null) throw new Backend.Refusal(1, "套餐不存在");
            int coins = num(user, "mu_coin");
            int price = num(pack, "value");
            if (coins < price) throw new Backend.Refusal(1, "金币不足");
            long day = 24L * 3600 * 1000;
            long from = Math.max(System.currentTimeMillis(), user.has("vip_end") ? user.get("vip_end").getAsLong() : 0);
            user.addProperty("mu_coin", String.valueOf(coins - price));
            user.addProperty("is_vip", "1");
            user.addProperty("vip_end", from + num(pack, "days") * day);
            JsonObject data = new JsonObject();
            data.add("mu_coin", user.get("mu_coin"));
            data.add("is_vip", user.get("is_vip"));
            data.addProperty("vip_end", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(user.get("vip_end").getAsLong())));
            return data;
        });
    }

    private static JsonObject user(Backend b, String id) throws Backend.Refusal {
        JsonObject user = b.store().find("users", "mu_id", id);
        if (user == null) throw new Backend.Refusal(1, "请先登录");
        return user;
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? Integer.parseInt(o.get(key).getAsString()) : 0;
    }

    static JsonArray page(JsonArray all, int page, int perPage) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < all.size() && i < page * perPage; i++) {
            out.add(all.get(i).deepCopy());
        }
        return out;
    }
}
