// Stand-in of the app's backend, for tests and the start command: rankings, past awards and promotion visitors.
package com.xxx.leopardvideo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The day, week, month and total boards, the prize lists, past winners and the users one promoted. */
class RankRoutes {
    static void register(final Backend b) {
        final Store s = b.store();
        // {type: 1 day / 2 week / 3 month, uId} -> [user...]: the board, most praised first.
        b.route("/api/rank/index", req -> {
            List<Map.Entry<String, JsonElement>> board = new ArrayList<>(board(s, req).entrySet());
            board.sort((x, y) -> y.getValue().getAsInt() - x.getValue().getAsInt());
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonElement> e : board) out.add(ranked(s, e.getKey(), e.getValue(), req.str("uId")));
            return out;
        });
        // {type, uId} -> [user...]: the period's prize winners, in the order drawn, with their praise.
        b.route("/api/rank/draw", req -> {
            JsonObject board = board(s, req);
            JsonArray out = new JsonArray();
            for (JsonElement id : s.obj("draws").getAsJsonArray(req.str("type"))) {
                out.add(ranked(s, id.getAsString(), board.has(id.getAsString()) ? board.get(id.getAsString()) : null, req.str("uId")));
            }
            return out;
        });
        // {type: 4, uId} -> [user...]: every user, by the praise of all their videos.
        b.route("/api/rank/totalRank", req -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement e : s.list("users")) users.add(e.getAsJsonObject());
            users.sort((x, y) -> y.get("mu_zan").getAsInt() - x.get("mu_zan").getAsInt());
            JsonArray out = new JsonArray();
            for (JsonObject u : users) out.add(ranked(s, u.get("mu_id").getAsString(), u.get("mu_zan"), req.str("uId")));
            return out;
        });
        // {page, perPage} -> [{name, phone, mu_bonus, time}...]: past periods' winners, newest first.
        b.route("/api/rank/pastPeriods", req -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : s.list("past_awards")) {
                JsonObject award = e.getAsJsonObject(), out = new JsonObject();
                JsonObject u = s.find("users", "mu_id", award.get("mu_id").getAsString());
                out.add("name", u.get("mu_name"));
                out.add("phone", u.get("mu_mobile"));
                out.add("mu_bonus", award.get("mu_bonus"));
                out.add("time", award.get("time"));
                all.add(out);
            }
            return FeedRoutes.page(all, req.num("page", 1), req.num("perPage", 20));
        });
        // {page, perPage, uId} -> [{name, phone, time}...]: the users who registered with uId's promotion code.
        b.route("/api/visited/index", req -> {
            JsonObject me = s.find("users", "mu_id", req.str("uId"));
            if (me == null) throw new Backend.Refusal(1, "请先登录");
            JsonArray all = new JsonArray();
            for (JsonElement e : s.list("users")) {
                JsonObject u = e.getAsJsonObject(), out = new JsonObject();
                if (!u.has("mu_visited_code") || !u.get("mu_visited_code").equals(me.get("mu_promotion_code"))) continue;
                out.add("name", u.get("mu_name"));
                out.add("phone", u.get("mu_mobile"));
                out.add("time", u.get("mu_created"));
                all.add(out);
            }
            return FeedRoutes.page(all, req.num("page", 1), req.num("perPage", 20));
        });
    }

    /** The praise of each user on the board of the request's type. */
    private static JsonObject board(Store s, Backend.Req req) throws Backend.Refusal {
        JsonElement board = s.obj("ranks").get(req.str("type"));
        if (board == null) throw new Backend.Refusal(1, "没有这个榜单");
        return board.getAsJsonObject();
    }

    /** The user as the boards show them, with the praise, seen by the viewer (followed or not). */
    private static JsonObject ranked(Store s, String id, JsonElement praise, String viewer) {
        JsonObject u = s.find("users", "mu_id", id), item = new JsonObject();
        for (String key : new String[]{"mu_id", "mu_name", "mu_avatar", "is_vip"}) item.add(key, u.get(key));
        item.addProperty("mu_praise", praise == null ? "0" : praise.getAsString());
        String followed = "0";
        for (JsonElement e : s.list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("mu_id").getAsString().equals(viewer) && f.get("attention_id").getAsString().equals(id)) followed = "1";
        }
        item.addProperty("is_attention", followed);
        return item;
    }
}
