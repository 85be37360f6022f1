// Stand-in of the app's backend, for tests and the start command: boot and system endpoints.
package com.xxx.leopardvideo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Guide pages and system info. */
class CoreRoutes {
    static void register(final Backend b) {
        // {"type": "1"} -> {"list": [{mb_id, mb_img, mb_title}...]}: the guides of that type.
        b.route("/api/boot/listAll", new Backend.Route() {
            public Object handle(Backend.Req req) throws Backend.Refusal {
                String type = req.str("type").isEmpty() ? "1" : req.str("type");
                JsonArray list = new JsonArray();
                for (JsonElement e : b.store().list("guides")) {
                    JsonObject g = e.getAsJsonObject();
                    if (!g.has("type") || g.get("type").getAsString().equals(type)) {
                        JsonObject out = new JsonObject();
                        out.add("mb_id", g.get("mb_id"));
                        out.add("mb_img", g.get("mb_img"));
                        out.add("mb_title", g.get("mb_title"));
                        list.add(out);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return data;
            }
        });
        // {} -> {"system": [{ms_id, ms_title, ms_share_url, ms_forum_url, ms_help, ms_content}...]}.
        b.route("/api/system/info", new Backend.Route() {
            public Object handle(Backend.Req req) {
                JsonObject data = new JsonObject();
                data.add("system", b.store().list("system").deepCopy());
                return data;
            }
        });
    }
}
