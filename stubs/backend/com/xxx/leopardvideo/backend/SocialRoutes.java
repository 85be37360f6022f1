// Stand-in of the app's backend, for tests and the start command: follows, profiles, nearby, notices, chats and comments.
package com.xxx.leopardvideo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/** Follows (lists, nearby users), profiles and their editing, positions, notices, chats and video comments. */
class SocialRoutes {
    /** How far away a user still counts as near, in km. */
    private static final double NEAR_KM = 20;

    static void register(final Backend b) {
        // FocusFragment's pair. UserListActivity pairs the same key with IV "..._16B_": its request
        // then arrives with its 16th character changed (the "page" key of attentionList, the
        // "attentionId" key of attentionUser when the user id has one digit).
        b.prefer("/api/community/attentionList", "YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY");
        b.prefer("/api/community/attentionUser", "YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY");
        final Store s = b.store();
        // {type, uId, meId, lon, lat, page, perPage} -> [user...]: type 1 whom uId follows, 3 who
        // follows uId, 2 the users near lon/lat (nearest first, meId left out).
        b.route("/api/community/attentionList", req -> {
            String type = req.str("type");
            JsonArray all = new JsonArray();
            if ("2".equals(type)) {
                double lon = Double.parseDouble(req.str("lon")), lat = Double.parseDouble(req.str("lat"));
                List<JsonObject> near = new ArrayList<>();
                for (JsonElement e : s.list("positions")) {
                    JsonObject p = e.getAsJsonObject();
                    if (km(lon, lat, p) <= NEAR_KM && !p.get("mu_id").getAsString().equals(req.str("meId"))) near.add(p);
                }
                near.sort(Comparator.comparingDouble(p -> km(lon, lat, p)));
                for (JsonObject p : near) all.add(focus(s, p.get("mu_id").getAsString(), req.str("meId")));
            } else if ("1".equals(type) || "3".equals(type)) {
                String uId = user(s, req.str("uId"), "用户不存在").get("mu_id").getAsString();
                for (JsonElement e : s.list("follows")) {
                    JsonObject f = e.getAsJsonObject();
                    String[] pair = "1".equals(type) ? new String[]{"mu_id", "attention_id"} : new String[]{"attention_id", "mu_id"};
                    if (f.get(pair[0]).getAsString().equals(uId)) all.add(focus(s, f.get(pair[1]).getAsString(), req.str("meId")));
                }
            } else {
                throw new Backend.Refusal(1, "类型错误");
            }
            return page(all, req.num("page", 1), req.num("perPage", 20));
        });
        // {uId, attentionId} -> {is_attention}: follows the user, or unfollows one already followed.
        b.route("/api/community/attentionUser", req -> {
            String me = user(s, req.str("uId"), "请先登录").get("mu_id").getAsString();
            String other = user(s, req.str("attentionId"), "用户不存在").get("mu_id").getAsString();
            if (me.equals(other)) throw new Backend.Refusal(1, "不能关注自己");
            JsonObject f = follow(s, me, other);
            if (f != null) {
                s.list("follows").remove(f);
            } else {
                f = new JsonObject();
                f.addProperty("mu_id", me);
                f.addProperty("attention_id", other);
                s.list("follows").add(f);
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_attention", follow(s, me, other) != null ? "1" : "0");
            return data;
        });
        // {uId, meId, page, perPage} -> the user with counts, whether meId follows them, and a page
        // of their videos; the token only to the user themself.
        b.route("/api/users/getUserInfo", req -> {
            JsonObject user = AccountRoutes.pub(user(s, req.str("uId"), "用户不存在"));
            String id = user.get("mu_id").getAsString();
            JsonArray videos = new JsonArray();
            for (JsonElement e : s.list("videos")) {
                JsonObject v = e.getAsJsonObject();
                if (v.has("mu_id") && v.get("mu_id").getAsString().equals(id)) videos.add(v);
            }
            user.addProperty("count", String.valueOf(videos.size()));
            user.addProperty("mu_fans", String.valueOf(count(s, "attention_id", id)));
            user.addProperty("mu_attention", String.valueOf(count(s, "mu_id", id)));
            user.addProperty("is_attention", follow(s, req.str("meId"), id) != null ? "1" : "0");
            if (!id.equals(req.str("meId"))) user.remove("mu_token");
            user.add("video_list", page(videos, req.num("page", 1), req.num("perPage", 18)));
            return user;
        });
        // {uId, name | sig} -> the user: a nickname of 2-5 characters, a signature of at most 30.
        b.route("/api/users/updateUserInfo", req -> {
            JsonObject user = user(s, req.str("uId"), "请先登录");
            if (req.has("name")) {
                String name = req.str("name").trim();
                if (name.length() < 2 || name.length() > 5) throw new Backend.Refusal(1, "昵称必须为2-5位数！");
                user.addProperty("mu_name", name);
            } else if (req.has("sig")) {
                if (req.str("sig").length() > 30) throw new Backend.Refusal(1, "签名最多30个字");
                user.addProperty("mu_sig", req.str("sig"));
            } else {
                throw new Backend.Refusal(1, "没有要修改的资料");
            }
            return AccountRoutes.pub(user);
        });
        // {userid, lon, lat} -> {}: the user's position, for the nearby lists.
        b.route("/api/position/getposition", req -> {
            String id = user(s, req.str("userid"), "请先登录").get("mu_id").getAsString();
            JsonObject p = s.find("positions", "mu_id", id);
            if (p == null) {
                p = new JsonObject();
                p.addProperty("mu_id", id);
                s.list("positions").add(p);
            }
            p.addProperty("lon", Double.parseDouble(req.str("lon")));
            p.addProperty("lat", Double.parseDouble(req.str("lat")));
            return null;
        });
        // {page, perPage} -> {"list": [{mm_title, mm_content}...]}: the notices.
        b.route("/api/notice/listCenter", req -> list(page(s.list("notices"), req.num("page", 1), req.num("perPage", 20))));
        // {uId, page, perPage} -> {"list": [{uid, name, avatar, is_vip}...]}: whom the user has chatted
        // with, the latest conversation first.
        b.route("/api/chats/getChatUsers", req -> {
            String me = user(s, req.str("uId"), "请先登录").get("mu_id").getAsString();
            List<String> ids = new ArrayList<>();
            for (JsonElement e : s.list("chats")) {
                JsonObject c = e.getAsJsonObject();
                String send = c.get("mc_send_uid").getAsString(), receive = c.get("mc_receive_uid").getAsString();
                String other = me.equals(send) ? receive : me.equals(receive) ? send : null;
                if (other != null) {
                    ids.remove(other);
                    ids.add(0, other);
                }
            }
            JsonArray all = new JsonArray();
            for (String id : ids) {
                JsonObject u = s.find("users", "mu_id", id), item = new JsonObject();
                item.addProperty("uid", id);
                item.add("name", u.get("mu_name"));
                item.add("avatar", u.get("mu_avatar"));
                item.add("is_vip", u.get("is_vip"));
                all.add(item);
            }
            return list(page(all, req.num("page", 1), req.num("perPage", 20)));
        });
        // {uId, toUid} -> {"list": [message...]}: the conversation of the two, oldest first.
        b.route("/api/chats/getChatList", req -> {
            String me = user(s, req.str("uId"), "请先登录").get("mu_id").getAsString();
            JsonArray all = new JsonArray();
            for (JsonElement e : s.list("chats")) {
                JsonObject c = e.getAsJsonObject();
                String send = c.get("mc_send_uid").getAsString(), receive = c.get("mc_receive_uid").getAsString();
                if (me.equals(send) && receive.equals(req.str("toUid")) || me.equals(receive) && send.equals(req.str("toUid"))) {
                    all.add(message(s, c));
                }
            }
            return list(all);
        });
        // {uId, toUid, message} -> the message, kept.
        b.route("/api/chats/sendChat", req -> {
            String me = user(s, req.str("uId"), "请先登录").get("mu_id").getAsString();
            String to = user(s, req.str("toUid"), "用户不存在").get("mu_id").getAsString();
            if (req.str("message").trim().isEmpty()) throw new Backend.Refusal(1, "消息不能为空");
            JsonObject c = new JsonObject();
            c.addProperty("mc_id", s.nextId("chats", "mc_id"));
            c.addProperty("mc_send_uid", me);
            c.addProperty("mc_receive_uid", to);
            c.addProperty("mc_message", req.str("message"));
            c.addProperty("mc_created", now());
            s.list("chats").add(c);
            return message(s, c);
        });
        // {mvId} -> {"list": [floor...]}: the comment floors of the video, each with its replies.
        b.route("/api/comments/list", req -> {
            JsonArray floors = new JsonArray();
            for (JsonElement e : s.list("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("mv_id").getAsString().equals(req.str("mvId")) || !"0".equals(c.get("pid").getAsString())) continue;
                JsonObject floor = comment(s, c);
                floor.add("mu_avatar", s.find("users", "mu_id", c.get("mu_id").getAsString()).get("mu_avatar"));
                floor.add("mu_vip_type", s.find("users", "mu_id", c.get("mu_id").getAsString()).get("is_vip"));
                JsonArray replies = new JsonArray();
                for (JsonElement r : s.list("comments")) {
                    if (r.getAsJsonObject().get("pid").getAsString().equals(c.get("mc_id").getAsString())) {
                        replies.add(comment(s, r.getAsJsonObject()));
                    }
                }
                floor.add("reply", replies);
                floors.add(floor);
            }
            return list(floors);
        });
        // {uId, mvId, pid, replyUid, text} -> the comment: a new floor (pid "0") or a reply within
        // floor pid, to the floor (replyUid "0") or to a user's reply.
        b.route("/api/comments/add", req -> {
            String me = user(s, req.str("uId"), "请先登录").get("mu_id").getAsString();
            if (s.find("videos", "mv_id", req.str("mvId")) == null) throw new Backend.Refusal(1, "视频不存在");
            if (req.str("text").trim().isEmpty()) throw new Backend.Refusal(1, "请输入评论内容");
            String pid = req.str("pid").isEmpty() ? "0" : req.str("pid");
            int floor = 0;
            for (JsonElement e : s.list("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("mv_id").getAsString().equals(req.str("mvId")) && "0".equals(c.get("pid").getAsString())) {
                    floor = Math.max(floor, Integer.parseInt(c.get("mc_floor").getAsString()));
                }
            }
            if (!"0".equals(pid) && s.find("comments", "mc_id", pid) == null) throw new Backend.Refusal(1, "评论已删除");
            JsonObject c = new JsonObject();
            c.addProperty("mc_id", s.nextId("comments", "mc_id"));
            c.addProperty("mv_id", req.str("mvId"));
            c.addProperty("mu_id", me);
            c.addProperty("pid", pid);
            c.addProperty("mc_floor", "0".equals(pid) ? String.valueOf(floor + 1) : "");
            String to = req.str("replyUid").isEmpty() ? "0" : req.str("replyUid");
            c.addProperty("mc_reply_uid", "0".equals(to) ? "0" : user(s, to, "用户不存在").get("mu_id").getAsString());
            c.addProperty("mc_text", req.str("text").trim());
            c.addProperty("mc_created", now());
            s.list("comments").add(c);
            return comment(s, c);
        });
        // {uId, mcId} -> {}: deletes one's own comment (a floor with its replies).
        b.route("/api/comments/delete", req -> {
            String me = user(s, req.str("uId"), "请先登录").get("mu_id").getAsString();
            JsonObject c = s.find("comments", "mc_id", req.str("mcId"));
            if (c == null) throw new Backend.Refusal(1, "评论已删除");
            if (!c.get("mu_id").getAsString().equals(me)) throw new Backend.Refusal(1, "只能删除自己的评论");
            for (Iterator<JsonElement> it = s.list("comments").iterator(); it.hasNext(); ) {
                JsonObject o = it.next().getAsJsonObject();
                if (o == c || o.get("pid").getAsString().equals(req.str("mcId"))) it.remove();
            }
            return null;
        });
    }

    private static JsonObject user(Store s, String id, String refusal) throws Backend.Refusal {
        JsonObject user = s.find("users", "mu_id", id);
        if (user == null) throw new Backend.Refusal(1, refusal);
        return user;
    }

    private static JsonObject follow(Store s, String me, String other) {
        for (JsonElement e : s.list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("mu_id").getAsString().equals(me) && f.get("attention_id").getAsString().equals(other)) return f;
        }
        return null;
    }

    private static int count(Store s, String key, String id) {
        int n = 0;
        for (JsonElement e : s.list("follows")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) n++;
        }
        return n;
    }

    /** The user as the follow lists show them, seen by meId. */
    private static JsonObject focus(Store s, String id, String meId) {
        JsonObject u = s.find("users", "mu_id", id), item = new JsonObject();
        int works = 0;
        for (JsonElement e : s.list("videos")) {
            if (e.getAsJsonObject().has("mu_id") && e.getAsJsonObject().get("mu_id").getAsString().equals(id)) works++;
        }
        for (String key : new String[]{"mu_id", "mu_name", "mu_avatar", "is_vip"}) item.add(key, u.get(key));
        item.addProperty("mu_works", String.valueOf(works));
        item.addProperty("is_attention", follow(s, meId, id) != null ? "1" : "0");
        return item;
    }

    private static JsonObject message(Store s, JsonObject c) {
        JsonObject m = c.deepCopy();
        m.add("send_is_vip", s.find("users", "mu_id", c.get("mc_send_uid").getAsString()).get("is_vip"));
        return m;
    }

    /** A comment with its author's name and, for a reply to a reply, the replied user's name. */
    private static JsonObject comment(Store s, JsonObject c) {
        JsonObject m = c.deepCopy();
        m.add("mu_name", s.find("users", "mu_id", c.get("mu_id").getAsString()).get("mu_name"));
        JsonObject to = s.find("users", "mu_id", c.get("mc_reply_uid").getAsString());
        if (to != null) m.add("replyUserName", to.get("mu_name"));
        return m;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("list", items);
        return data;
    }

    private static JsonArray page(JsonArray all, int page, int perPage) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < all.size() && i < page * perPage; i++) out.add(all.get(i).deepCopy());
        return out;
    }

    /** The distance from lon1/lat1 to the position, in km. */
    private static double km(double lon1, double lat1, JsonObject p) {
        double lon2 = p.get("lon").getAsDouble(), lat2 = p.get("lat").getAsDouble();
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
