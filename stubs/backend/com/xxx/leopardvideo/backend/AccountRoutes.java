// Stand-in of the app's backend, for tests and the start command: accounts, version and feedback.
package com.xxx.leopardvideo.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/** Login, SMS codes, registration, password recovery and change, the version check and feedback. */
class AccountRoutes {
    private static final Random RANDOM = new Random();

    static void register(final Backend b) {
        // ForgetPswActivity's pair.
        b.prefer("/api/users/sendCode2", "YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY");
        b.prefer("/api/users/findPassword2", "YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY");
        // {email (the phone number), password} -> the user.
        b.route("/api/users/login", req -> {
            JsonObject user = b.store().find("users", "mu_mobile", req.str("email").trim());
            if (user == null || !user.get("password").getAsString().equals(req.str("password"))) {
                throw new Backend.Refusal(1, "账号或密码错误");
            }
            return pub(user);
        });
        // {area_code, mobile, type: 1 register / 2 recover} -> {}; the code goes to the log (the SMS).
        b.route("/api/users/sendCode2", req -> {
            String mobile = req.str("mobile").trim();
            int type = req.num("type", 0);
            boolean known = b.store().find("users", "mu_mobile", mobile) != null;
            if (mobile.isEmpty()) throw new Backend.Refusal(1, "手机号码不能为空");
            if (type == 1 && known) throw new Backend.Refusal(1, "该手机号已注册");
            if (type == 2 && !known) throw new Backend.Refusal(1, "该手机号未注册");
            if (type != 1 && type != 2) throw new Backend.Refusal(1, "类型错误");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            b.store().obj("sms_codes").addProperty(codeKey(req, type), code);
            System.out.println("[backend stand-in] SMS code " + code + " to " + req.str("area_code") + " " + mobile);
            return null;
        });
        // {mobile, area_code, password, name, code, visited_code} -> the new user, logged in.
        b.route("/api/users/registerMobile2", req -> {
            String mobile = req.str("mobile").trim();
            checkCode(b, req, 1);
            if (b.store().find("users", "mu_mobile", mobile) != null) throw new Backend.Refusal(1, "该手机号已注册");
            checkPassword(req.str("password"));
            if (req.str("name").trim().isEmpty()) throw new Backend.Refusal(1, "昵称不能为空");
            String id = b.store().nextId("users", "mu_id");
            JsonObject user = new JsonObject();
            user.addProperty("mu_id", id);
            user.addProperty("mu_name", req.str("name").trim());
            user.addProperty("mu_avatar", b.store().host() + "/img/avatar" + id + ".png");
            user.addProperty("mu_mobile", mobile);
            user.addProperty("password", req.str("password"));
            user.addProperty("mu_token", "token-user-" + id + "-" + RANDOM.nextInt(100000));
            user.addProperty("is_vip", "0");
            user.addProperty("mu_promotion_code", "PROMO" + id);
            user.addProperty("mu_visited_code", req.str("visited_code").trim());
            for (String count : new String[]{"mu_fans", "mu_attention", "mu_zan", "count", "play_count", "play_count_total", "mu_coin"}) {
                user.addProperty(count, "0");
            }
            b.store().list("users").add(user);
            return pub(user);
        });
        // {area_code, mobile, password, code} -> {}: the new password, after the recovery code.
        b.route("/api/users/findPassword2", req -> {
            JsonObject user = b.store().find("users", "mu_mobile", req.str("mobile").trim());
            if (user == null) throw new Backend.Refusal(1, "该手机号未注册");
            checkCode(b, req, 2);
            checkPassword(req.str("password"));
            user.addProperty("password", req.str("password"));
            return null;
        });
        // {uId, password (old), nPassword, rePassword} -> the user with a new token.
        b.route("/api/users/editPsd", req -> {
            JsonObject user = b.store().find("users", "mu_id", req.str("uId"));
            if (user == null) throw new Backend.Refusal(1, "用户不存在");
            if (!user.get("password").getAsString().equals(req.str("password"))) throw new Backend.Refusal(1, "原密码错误");
            if (!req.str("nPassword").equals(req.str("rePassword"))) throw new Backend.Refusal(1, "两次密码不一致");
            checkPassword(req.str("nPassword"));
            user.addProperty("password", req.str("nPassword"));
            user.addProperty("mu_token", "token-user-" + user.get("mu_id").getAsString() + "-" + RANDOM.nextInt(100000));
            return pub(user);
        });
        // {mv_code_num, mv_version, type} -> the newest version of that type if newer (its file is
        // served under /files/), else code 2.
        b.route("/api/version/getVersion", req -> {
            JsonObject newest = null;
            for (JsonElement e : b.store().list("versions")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("type").getAsString().equals(req.str("type"))
                        && (newest == null || v.get("mv_code_num").getAsInt() > newest.get("mv_code_num").getAsInt())) {
                    newest = v;
                }
            }
            if (newest == null || newest.get("mv_code_num").getAsInt() <= req.num("mv_code_num", 0)) {
                throw new Backend.Refusal(2, "已是最新版本");
            }
            String url = newest.get("mv_down_url").getAsString();
            byte[] apk = new byte[newest.get("mv_size").getAsInt()];
            for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
            b.store().files.put(url.substring(url.indexOf("/files/") + 7), apk);
            return newest.deepCopy();
        });
        // {uId, content} -> {}: the feedback is kept.
        b.route("/api/feedback/add", req -> {
            if (req.str("content").trim().isEmpty()) throw new Backend.Refusal(1, "反馈内容不能为空");
            JsonObject fb = new JsonObject();
            fb.addProperty("fb_id", b.store().nextId("feedbacks", "fb_id"));
            fb.addProperty("uId", req.str("uId"));
            fb.addProperty("content", req.str("content").trim());
            b.store().list("feedbacks").add(fb);
            return null;
        });
    }

    private static String codeKey(Backend.Req req, int type) {
        return type + ":" + req.str("area_code").trim() + req.str("mobile").trim();
    }

    /** The code sent for this number and purpose must be given; it is then used up. */
    private static void checkCode(Backend b, Backend.Req req, int type) throws Backend.Refusal {
        JsonElement sent = b.store().obj("sms_codes").get(codeKey(req, type));
        if (sent == null || !sent.getAsString().equals(req.str("code").trim())) {
            throw new Backend.Refusal(1, "验证码错误");
        }
        b.store().obj("sms_codes").remove(codeKey(req, type));
    }

    private static void checkPassword(String password) throws Backend.Refusal {
        if (password.length() < 6 || password.length() > 16) throw new Backend.Refusal(1, "密码长度为6-16位");
    }

    /** The user as the app sees it: without the password. */
    static JsonObject pub(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }
}
