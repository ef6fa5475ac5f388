/*
 * Stand-in for the app's own server: the paths of the app's Retrofit interfaces (MontageApi,
 * MaterialApi, LoginApi, TemplateApi, MknApi, SubscriptionApi, ModelService, ActivityApi and the
 * sticker FavoriteService), answered in the envelope the app's BaseModel reads: responseCode "0000"
 * on success, "5111" when the call needs a signed-in user, another code with responseMsg on
 * failure, and the payload under "result". Sign-in services of other companies, payment, carrier
 * phone lookup and speech recognition are not rebuilt: they refuse, answer unpaid, or find no words.
 */
package com.eltator.vanilla.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.PrintStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Api {
    private static final String OK = "0000";
    private static final String LOGIN = "5111";
    private static final long CODE_LIFE = 5 * 60_000L;
    private static final long CODE_RESEND = 60_000L;
    private static final long OSS_TOKEN_LIFE = 60 * 60_000L;
    /** The format SubscriptionApi's expiry answer is parsed with (AliPayHelper). */
    private static final String EXPIRY_FORMAT = "yyyy-MM-dd hh:mm:ss";
    private static final String[] TYPE_NAMES = {"", "Pictures", "Videos", "Music", "Packages", "Templates", "Stickers", "Effects", "Sounds"};
    /** Favourites of these types come from these catalogue lists; their fields map to the shared material fields. */
    private static final String[] RESOURCE_FIELDS = {"resourceId", "resourceName", "resourceCoverUrl", "resourceUrl", "resourceDuration", "resourceAuthorName"};
    private static final String[][] KINDS = {
            {"3", "music", "musicId", "musicName", "musicCover", "musicUrl", "musicDuration", "artistName"},
            {"6", "stickers/stickerList", "stickerId", "stickerName", "imageUrl", "packageUrl", null, null},
            {"7", "effects", "effectId", "effectName", "thumbUrl", "packageUrl", null, null},
            {"8", "sounds", "soundId", "soundName", null, "soundUrl", "duration", null}};
    /** Catalogue lists whose items carry a resource code (rcode), with the MknUrl business type of each. */
    private static final Object[][] BIZ_TYPES = {{"stickers/stickerList", 1}, {"filters/filterList", 2}, {"materials", 3},
            {"animeCategories/animation", 4}, {"scenes/sceneList", 5}, {"fonts", 6}, {"bubbles", 7}, {"captionAnimations", 8},
            {"effects", 11}, {"music", 12}, {"sounds", 13}, {"backgrounds/changeBgList", 16}};
    private static final String[] URL_FIELDS = {"mknAppUrl", "packageUrl", "downloadUrl", "fontPackageUrl", "resourceUrl",
            "changeBgUrl", "soundUrl", "musicUrl", "animationUrl"};

    interface Route {
        Object answer(Req r);
    }

    static final class Failure extends RuntimeException {
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer sent as it is, without the result envelope. */
    static final class Raw {
        final JsonObject body;

        Raw(JsonObject body) {
            this.body = body;
        }
    }

    final class Req {
        final Map<String, String> params;
        final String token;

        Req(Map<String, String> params, String token) {
            this.params = params;
            this.token = token;
        }

        String str(String key) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String key) {
            String v = str(key);
            if (v == null) throw new Failure("1001", "missing " + key);
            return v;
        }

        int num(String key, int fallback) {
            String v = str(key);
            try {
                return v == null ? fallback : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Failure("1001", "not a number: " + key);
            }
        }

        JsonObject userOrNull() {
            if (token == null) return null;
            for (JsonObject u : values(obj(st, "users"))) if (token.equals(Api.str(u, "userToken"))) return u;
            return null;
        }

        JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw new Failure(LOGIN, "login required");
            return u;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Store store;
    private final JsonObject cat;
    private final JsonObject st;
    private final PrintStream log;
    private final SecureRandom random = new SecureRandom();
    /** phone -> {code, expiry millis, sent millis}; kept in memory only. */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, Long> ossTokens = new HashMap<>();
    /** speech recognition task id -> the uploaded audio's URL */
    private final Map<String, String> tasks = new HashMap<>();
    /** "resourceType:resourceId" -> the resource in the shared material shape */
    private final Map<String, JsonObject> resources = new LinkedHashMap<>();
    /** rcode -> MknUrl of a catalogue resource */
    private final Map<String, JsonObject> rcodes = new LinkedHashMap<>();

    Api(Store store, boolean test, PrintStream log) {
        this.store = store;
        this.cat = store.catalogue;
        this.st = store.state;
        this.log = log;
        index();
        routes(test);
    }

    /** The JSON answer for path, or null when the path is not served. */
    synchronized String call(String path, Map<String, String> params, String token) {
        Route route = routes.get(path);
        if (route == null) return null;
        String before = Store.GSON.toJson(st);
        JsonObject out;
        try {
            Object result = route.answer(new Req(params, token));
            if (result instanceof Raw) {
                out = ((Raw) result).body;
            } else {
                out = envelope(OK, "success");
                if (result != null) out.add("result", Store.GSON.toJsonTree(result));
            }
        } catch (Failure f) {
            out = envelope(f.code, f.getMessage());
        }
        if (!Store.GSON.toJson(st).equals(before)) store.save();
        return Store.GSON.toJson(out);
    }

    synchronized boolean ossTokenValid(String token) {
        Long expiry = token == null ? null : ossTokens.get(token);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    private void index() {
        for (JsonObject m : items("materials")) resources.put(m.get("resourceType").getAsInt() + ":" + str(m, "resourceId"), m);
        for (String[] kind : KINDS) {
            for (JsonObject item : items(kind[1])) {
                JsonObject r = item.deepCopy();
                for (int i = 0; i < RESOURCE_FIELDS.length; i++) {
                    if (kind[i + 2] != null && item.has(kind[i + 2])) r.add(RESOURCE_FIELDS[i], item.get(kind[i + 2]));
                }
                r.addProperty("resourceType", Integer.parseInt(kind[0]));
                r.addProperty("type", Integer.parseInt(kind[0]));
                resources.put(kind[0] + ":" + str(r, "resourceId"), r);
            }
        }
        for (Object[] biz : BIZ_TYPES) {
            for (JsonObject item : items((String) biz[0])) {
                String url = null;
                for (String field : URL_FIELDS) if (url == null) url = str(item, field);
                if (str(item, "rcode") == null || url == null) continue;
                JsonObject m = new JsonObject();
                m.addProperty("mknCode", str(item, "rcode"));
                m.addProperty("mknBizType", (Integer) biz[1]);
                m.addProperty("mknAppUrl", url);
                m.addProperty("mimeType", url.endsWith(".zip") ? "application/zip" : "application/octet-stream");
                m.addProperty("isPro", item.has("isPro") ? item.get("isPro").getAsInt() : 0);
                rcodes.put(str(item, "rcode"), m);
            }
        }
    }

    private void on(String path, Route route) {
        routes.put(path, route);
    }

    private void routes(boolean test) {
        // --- MontageApi: catalogue lists
        on("/app/config", r -> cat.get("appConfig"));
        on("/draft/viewAppDraft", r -> cat.get("drafts"));
        on("/word/sticker/font", r -> cat.get("fonts"));
        on("/word/sticker/allBubble", r -> forSdk(items("bubbles"), r.str("sdkVersion")));
        on("/word/sticker/allAnimation", r -> {
            JsonObject out = new JsonObject();
            for (String kind : new String[]{"in", "out", "cycle"}) out.add(kind, new JsonArray());
            for (JsonObject a : forSdk(items("captionAnimations"), r.str("sdkVersion"))) out.getAsJsonArray(str(a, "kind")).add(a);
            return out;
        });
        on("/word/sticker/flourish", r -> cat.get("flourishes"));
        on("/filter/all", r -> cat.get("filters"));
        on("/montage/v2/sticker/all", r -> cat.get("stickers"));
        on("/change/bg/all", r -> cat.get("backgrounds"));
        on("/scene/all", r -> where("scenes", "type", r.str("type")));
        on("/effect/appCategory", r -> cat.get("effectCategories"));
        on("/effect/appEffect", r -> where("effects", "categoryId", r.need("categoryId")));
        on("/sound/appCategory", r -> cat.get("soundCategories"));
        on("/sound/appSoundLibrary", r -> {
            JsonObject out = new JsonObject();
            out.add("resultList", Store.GSON.toJsonTree(where("sounds", "categoryId", r.need("categoryId"))));
            return out;
        });
        on("/animation/app/appCategory", r -> {
            // Animations marked with an imageFlag serve only images (1) or only videos (0).
            String flag = r.str("imageFlag");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : items("animeCategories")) {
                JsonObject copy = c.deepCopy();
                JsonArray kept = new JsonArray();
                for (JsonObject a : list(c.getAsJsonArray("animation"))) {
                    if (flag == null || !a.has("imageFlag") || flag.equals(str(a, "imageFlag"))) kept.add(a);
                }
                copy.add("animation", kept);
                out.add(copy);
            }
            return out;
        });
        on("/musicLibrary/category", r -> cat.get("musicCategories"));
        on("/musicLibrary/list", r -> {
            JsonObject user = r.userOrNull();
            Set<String> favourites = favourites(user);
            List<JsonObject> music = new ArrayList<>();
            for (JsonObject m : where("music", "categoryId", r.str("categoryId"))) {
                music.add(marked(m, "3:" + str(m, "musicId"), favourites, user != null));
            }
            return page(music, r, "resultList");
        });
        on("/musicLibrary", r -> {
            JsonObject m = find("music", "musicId", r.need("musicId"));
            JsonObject out = new JsonObject();
            out.add("musicUrl", m.get("musicUrl"));
            out.addProperty("expire", 3600);
            return out;
        });
        on("/musicLibrary/extract", r -> {
            // Only links to music of this server can be read; other sites are not fetched.
            String url = r.need("url");
            for (JsonObject m : items("music")) {
                if (url.endsWith(str(m, "musicUrl").replace("${base}", ""))) {
                    JsonObject out = new JsonObject();
                    out.add("audioUrl", m.get("musicUrl"));
                    out.add("name", m.get("musicName"));
                    out.add("coverUrl", m.get("musicCover"));
                    out.add("duration", m.get("musicDuration"));
                    out.add("authorName", m.get("artistName"));
                    return out;
                }
            }
            throw new Failure("1003", "no music found at this link");
        });
        on("/montage/app/config/homePagePic", r -> cat.get("homePagePics"));
        on("/montage/marketActivity/v2/app/viewMarketActivity", r -> cat.get("marketActivity"));
        on("/buguCourse/appView", r -> {
            JsonObject out = new JsonObject();
            out.add("buguAppView", page(items("courses"), r, "resultList"));
            return out;
        });
        on("/filmtail", r -> {
            if (!cat.has("filmTail")) throw new Failure("1004", "no ending video configured");
            return cat.get("filmTail");
        });
        on("/buguVersion/viewVersion", this::version);
        on("/buguVersion/versionAccess", r -> counted("versionAccess", r.need("versionId")));
        on("/buguVersion/betaDownload", r -> counted("betaDownload", r.need("versionId")));

        // --- MontageApi: what the app reports
        on("/app/userReport", r -> {
            counted("userReport", r.str("deviceId") == null ? "unknown" : r.str("deviceId"));
            return null;
        });
        on("/montage/app/reportSensorsId", r -> {
            obj(st, "sensorsIds").addProperty(r.need("sensorsId"), System.currentTimeMillis());
            return true;
        });
        // The app's own statistics tracker (VersaTracker, through the TRACK_PATH setting): batches of events, kept per app id.
        on("/track", r -> {
            JsonArray kept = arr(obj(st, "trackEvents"), r.need("aid"));
            List<String> ids = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.need("rd")).getAsJsonArray()) {
                kept.add(e);
                ids.add(str(e.getAsJsonObject(), "eid"));
            }
            log.println("kept " + ids.size() + " events: " + String.join(",", ids));
            return null;
        });
        on("/marketActivity/app/indexAccess", r -> {
            counted("indexAccess", "home");
            return null;
        });
        on("/app/magicCut/videoReport", r -> {
            arr(st, "exportReports").add(r.need("reportInfo"));
            return null;
        });

        // --- OSS upload policy: temporary credentials for PUT /oss/KEY on this server
        on("/upload/uploadPolicy", r -> {
            JsonObject policy = new JsonObject();
            String token = hex(16);
            long expiry = System.currentTimeMillis() + OSS_TOKEN_LIFE;
            ossTokens.put(token, expiry);
            policy.addProperty("bucket", "oss");
            policy.addProperty("endpoint", "${base}/oss/");
            policy.addProperty("host", "${base}/oss/");
            policy.addProperty("keyId", "STS." + hex(8));
            policy.addProperty("keySecret", hex(16));
            policy.addProperty("token", token);
            policy.addProperty("expiration", expiry);
            policy.addProperty("fileType", r.str("fileType"));
            JsonObject out = envelope(OK, "success");
            for (Map.Entry<String, JsonElement> e : policy.entrySet()) out.add(e.getKey(), e.getValue());
            out.add("result", policy);
            return new Raw(out);
        });

        // --- speech to text and word cut: no recogniser here, so every task ends with no words
        on("/audio2subtitle/url", r -> {
            String taskId = "t" + hex(8);
            tasks.put(taskId, r.need("url"));
            JsonObject out = new JsonObject();
            out.addProperty("taskId", taskId);
            return out;
        });
        on("/audio2subtitle", r -> {
            knownTask(r.need("taskId"));
            return noWords();
        });
        on("/audio2subtitle/multiSegmentAudio", r -> {
            audioInfoTasks(r.need("audioInfo"));
            return noWords();
        });
        on("/audio2subtitle/pollWordClip", r -> {
            audioInfoTasks(r.need("audioInfo"));
            return new JsonArray();
        });

        // --- AI models (ModelService)
        on("/androidModelDownload", r -> {
            JsonObject request;
            try {
                request = JsonParser.parseString(r.need("modelInfo")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Failure("1001", "modelInfo is not JSON");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject wanted : list(request.getAsJsonArray("clientModelInfo"))) {
                String feature = str(wanted, "featureId");
                JsonObject model = null;
                for (JsonObject m : items("models")) if (m.get("featureId").getAsString().equals(feature)) model = m.deepCopy();
                if (model == null) {
                    model = new JsonObject();
                    model.addProperty("featureId", feature);
                }
                model.addProperty("featureSupport", model.has("url"));
                out.add(model);
            }
            return out;
        });

        // --- material library
        on("/montage/material/library/zone", r -> {
            List<JsonObject> zones = new ArrayList<>();
            for (JsonObject z : items("zones")) {
                JsonObject copy = z.deepCopy();
                copy.remove("banners");
                zones.add(copy);
            }
            return zones;
        });
        on("/montage/material/library/banners", r -> {
            JsonObject out = new JsonObject();
            out.add("banners", find("zones", "zoneId", r.need("zoneId")).get("banners"));
            return out;
        });
        on("/montage/material/library/zone/category", r -> page(where("categories", "zoneId", r.need("zoneId")), r, "records"));
        on("/montage/material/library/resource", r -> materialPage(where("materials", "categoryId", r.need("categoryId")), r));
        on("/montage/material/library/materialResource/category", r ->
                page(where("categories", "materialTabId", r.need("materialTabId")), r, "records"));
        on("/montage/material/library/materialResource/category/info", r ->
                materialPage(where("materials", "categoryId", r.need("sceneId")), r));
        on("/montage/material/library/materialResource/info", r -> {
            String id = r.need("resourceId");
            JsonObject user = r.userOrNull();
            return info(find("collections", "resourceId", id), collectionMaterials(id), user != null && focused(user, id) ? 1 : 0, focusCount(id));
        });
        // Unlock codes, the template-mode token and the partner token unlock nothing here.
        on("/montage/material/library/materialResource/validToken", r -> {
            throw new Failure("3101", "unlock code not valid");
        });
        on("/guoman/material/app/validToken", r -> {
            throw new Failure("3101", "token not valid");
        });
        on("/montage/material/library/validVideoTemplateToken", r -> false);

        // --- favourites and favourite packages
        on("/montage/collect", r -> {
            JsonObject user = r.user();
            String key = r.num("resourceType", 0) + ":" + r.need("resourceId");
            if (!resources.containsKey(key)) throw new Failure("3002", "no such resource: " + key);
            JsonObject target = null;
            if (r.num("operationType", 1) == 1) {
                target = r.str("packageId") == null ? list(packages(user)).get(0) : ownPackage(user, r.str("packageId"));
                if (!contains(target.getAsJsonArray("items"), key)) target.getAsJsonArray("items").add(key);
            } else {
                for (JsonObject p : list(packages(user))) {
                    if (r.str("packageId") != null && !r.str("packageId").equals(str(p, "resourceId"))) continue;
                    if (p.getAsJsonArray("items").remove(new com.google.gson.JsonPrimitive(key)) && target == null) target = p;
                }
                if (target == null) throw new Failure("3003", "not a favourite: " + key);
            }
            JsonObject out = new JsonObject();
            out.add("packageId", target.get("resourceId"));
            out.add("name", target.get("resourceName"));
            return out;
        });
        on("/montage/collect/focus", r -> {
            JsonObject user = r.user();
            String id = r.need("packageId");
            find("collections", "resourceId", id);
            JsonArray packages = packages(user);
            boolean focused = focused(user, id);
            if (r.num("operationType", 1) == 1 && !focused) {
                JsonObject p = newPackage(str(find("collections", "resourceId", id), "resourceName"), 3, 0);
                p.addProperty("resourceId", id);
                packages.add(p);
            } else if (r.num("operationType", 1) == 2 && focused) {
                packages.remove(focusedPackage(user, id));
            }
            return true;
        });
        on("/montage/collect/resource/status", r ->
                favourites(r.user()).contains(r.num("resourceType", 0) + ":" + r.need("resourceId")));
        on("/montage/collect/resource", r -> {
            int type = r.num("resourceType", 0);
            List<JsonObject> out = new ArrayList<>();
            for (String key : favourites(r.user())) if (key.startsWith(type + ":") && resources.containsKey(key)) out.add(favourite(key));
            return favouritePage(out, r);
        });
        on("/montage/collect/category", r -> {
            JsonObject user = r.user();
            Set<String> keys = r.str("packageId") == null ? favourites(user) : keys(membersOf(user, r.str("packageId")));
            Set<Integer> types = new java.util.TreeSet<>();
            for (String key : keys) types.add(Integer.parseInt(key.substring(0, key.indexOf(':'))));
            List<JsonObject> groups = new ArrayList<>();
            for (int type : types) {
                JsonObject g = new JsonObject();
                g.addProperty("categoryId", String.valueOf(type));
                g.addProperty("categoryName", type < TYPE_NAMES.length ? TYPE_NAMES[type] : "Other");
                g.addProperty("resourceType", type);
                g.addProperty("sceneType", 0);
                groups.add(g);
            }
            Req paged = new Req(Map.of("pageNum", String.valueOf(r.num("page", 1))), null);
            return page(groups, paged, "records").getAsJsonArray("records");
        });
        on("/montage/collect/package/info", r -> {
            JsonObject user = r.user();
            String id = r.need("packageId");
            if (focused(user, id) || !isOwn(user, id)) {
                return info(find("collections", "resourceId", id), collectionMaterials(id), focused(user, id) ? 1 : 0, focusCount(id));
            }
            return packageView(user, ownPackage(user, id), 0);
        });
        on("/montage/collect/package/resource", r -> {
            JsonObject user = r.user();
            int type = r.num("resourceType", 0);
            Set<String> favourites = favourites(user);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : membersOf(user, r.need("packageId"))) {
                String key = m.get("resourceType").getAsInt() + ":" + str(m, "resourceId");
                if (type == 0 || m.get("resourceType").getAsInt() == type) out.add(marked(resources.get(key), key, favourites, true));
            }
            return favouritePage(out, r);
        });
        on("/montage/collect/personal/package", r -> {
            JsonObject user = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : list(packages(user))) out.add(packageView(user, p, 0));
            return out;
        });
        on("/montage/collect/edit/package", r -> {
            JsonObject user = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : list(packages(user))) if (p.get("collectType").getAsInt() != 3) out.add(packageView(user, p, r.num("resourceType", 0)));
            return out;
        });
        on("/montage/collect/package/add", r -> {
            JsonObject user = r.user();
            String name = r.need("name");
            for (JsonObject p : list(packages(user))) if (name.equals(str(p, "resourceName"))) throw new Failure("3004", "a package has this name");
            packages(user).add(newPackage(name, 2, r.num("privacy", 0)));
            return true;
        });
        on("/montage/collect/package/update", r -> {
            JsonObject user = r.user();
            ownPackage(user, r.need("packageId")).addProperty("resourceName", r.need("name"));
            return true;
        });
        on("/montage/collect/package/delete", r -> {
            JsonObject user = r.user();
            String id = r.need("packageId");
            JsonObject p = focused(user, id) ? focusedPackage(user, id) : ownPackage(user, id);
            if (p.get("collectType").getAsInt() == 1) throw new Failure("3005", "the default package stays");
            packages(user).remove(p);
            return true;
        });
        on("/montage/collect/transfer", r -> {
            JsonObject user = r.user();
            JsonArray from = ownPackage(user, r.need("originalPackageId")).getAsJsonArray("items");
            JsonArray to = ownPackage(user, r.need("packageId")).getAsJsonArray("items");
            for (String id : r.need("resourceIds").split(",")) {
                String key = r.num("originalResourceType", 0) + ":" + id.trim();
                if (!from.remove(new com.google.gson.JsonPrimitive(key))) throw new Failure("3003", "not in the package: " + key);
                if (!contains(to, key)) to.add(key);
            }
            return true;
        });

        // --- sign-in by phone code, user info
        on("/community/sms/sendVerifyCode", r -> {
            String phone = r.need("phone");
            if (!phone.matches("\\d{5,15}")) throw new Failure("2003", "not a phone number");
            long now = System.currentTimeMillis();
            String[] last = codes.get(phone);
            if (last != null && now - Long.parseLong(last[2]) < CODE_RESEND) throw new Failure("2002", "wait a minute before asking again");
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(phone, new String[]{code, String.valueOf(now + CODE_LIFE), String.valueOf(now)});
            log.println("sign-in code for " + phone + ": " + code);
            JsonObject out = new JsonObject();
            out.addProperty("phone", phone);
            return out;
        });
        on("/community/login/userRegister", r -> {
            String phone = r.need("phone");
            String[] sent = codes.get(phone);
            if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis() || !sent[0].equals(r.str("verifyCode"))) {
                throw new Failure("2001", "wrong or expired verification code");
            }
            codes.remove(phone);
            JsonObject user = null;
            for (JsonObject u : values(obj(st, "users"))) if (phone.equals(str(u, "phone"))) user = u;
            boolean fresh = user == null;
            if (fresh) {
                user = new JsonObject();
                String id = String.valueOf(10000 + next("user"));
                user.addProperty("userId", id);
                user.addProperty("phone", phone);
                user.addProperty("nickname", "user" + phone.substring(phone.length() - 4));
                user.addProperty("headPortrait", "");
                user.addProperty("accountBalance", "0.00");
                user.add("channels", new JsonArray());
                obj(st, "users").add(id, user);
            }
            user.addProperty("userToken", hex(16));
            JsonObject out = user.deepCopy();
            out.addProperty("loginOrRegister", fresh ? 1 : 0);
            return out;
        });
        on("/community/login/queryLogin", Req::user);
        on("/community/user/queryUserInfo", Req::user);
        on("/community/user/saveUserInfo", r -> {
            JsonObject user = r.user();
            for (String field : new String[]{"nickname", "headPortrait"}) if (r.str(field) != null) user.addProperty(field, r.str(field));
            return true;
        });
        // Carrier one-tap phone lookup, Google sign-in and Alipay account binding are other companies' services.
        on("/community/login/getPhone", r -> {
            throw new Failure("2004", "one-tap phone lookup is not available, sign in with a code");
        });
        // Every request gets the OAuth 2.0 error invalid_grant as a bare body with no result
        // envelope, whatever grant it carries, whereas an OAuth 2.0 token endpoint answers a valid
        // grant with an access token.
        on("/token", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("error", "invalid_grant");
            return new Raw(out);
        });
        on("/community/h5/mgcUserAccountTradeRecord/alipayUserInfoAuth", r -> {
            throw new Failure("6001", "account binding is not available");
        });
        on("/community/h5/mgcUserAccountTradeRecord/alipayUserInfoShare", r -> {
            throw new Failure("6001", "account binding is not available");
        });

        // --- publishing to a video platform: partitions and labels from the catalogue, posts kept
        on("/community/publish/work/partition", r -> cat.get("partitions"));
        on("/community/publish/work/getLabel", r -> cat.get("labels"));
        on("/community/publish/work/bilibili", r -> {
            JsonObject post = Store.GSON.toJsonTree(r.params).getAsJsonObject();
            post.addProperty("userId", str(r.user(), "userId"));
            arr(st, "publishedWorks").add(post);
            return null;
        });

        // --- invitations (ActivityApi): the invitation code is the inviter's user id
        on("/community/front/acquisition/assist", r -> {
            JsonObject user = r.user();
            String inviter = r.need("acquisitionCode");
            if (!obj(st, "users").has(inviter) || inviter.equals(str(user, "userId"))) throw new Failure("7001", "no such invitation code");
            boolean first = true;
            for (Map.Entry<String, JsonElement> e : obj(st, "assists").entrySet()) {
                if (contains(e.getValue().getAsJsonArray(), str(user, "userId"))) first = false;
            }
            if (first) arr(obj(st, "assists"), inviter).add(str(user, "userId"));
            JsonObject out = new JsonObject();
            out.addProperty("assistResult", first);
            out.add("assistUrl", cat.getAsJsonObject("invitation").get("assistUrl"));
            return out;
        });
        on("/community/front/acquisition/count", r -> {
            int count = arr(obj(st, "assists"), str(r.user(), "userId")).size();
            JsonObject invitation = cat.getAsJsonObject("invitation");
            JsonObject out = new JsonObject();
            out.addProperty("acquisitionCount", count);
            out.add("rewardCount", invitation.get("rewardCount"));
            out.add("rewardUrl", invitation.get("rewardUrl"));
            // A ready reward has no status until the user claims it (notice); one not yet earned is 0.
            if (count < invitation.get("rewardCount").getAsInt()) out.addProperty("rewardStatus", 0);
            else if (obj(st, "rewardNotices").has(str(r.user(), "userId"))) out.addProperty("rewardStatus", 1);
            return out;
        });
        on("/community/front/acquisition/notice", r -> {
            obj(st, "rewardNotices").addProperty(str(r.user(), "userId"), System.currentTimeMillis());
            return str(cat.getAsJsonObject("invitation"), "notice");
        });

        // --- templates (MknApi, TemplateApi): protocol codes, uploaded packages, resource codes
        on("/mknOS/mknProtocol/getProtocolId", r -> {
            String code;
            do {
                code = hex(4).toUpperCase();
            } while (obj(st, "templates").has(code));
            JsonObject reserved = new JsonObject();
            reserved.addProperty("status", "reserved");
            obj(st, "templates").add(code, reserved);
            return code;
        });
        on("/mknOS/mknProtocol/add", r -> {
            String code = r.need("protocolCode");
            JsonObject t = obj(st, "templates").getAsJsonObject(code);
            // A reserved code takes the request; a published one takes it again (a later request is the fuller).
            if (t == null) throw new Failure("5002", "protocol code not reserved: " + code);
            for (Map.Entry<String, String> e : r.params.entrySet()) t.addProperty(e.getKey(), e.getValue());
            // The app does not await the cover's upload: without its URL the cover is the one packed into the .clp.
            if (str(t, "coverUrl") == null && str(t, "clpUrl") != null) t.addProperty("coverUrl", clpCover(code, str(t, "clpUrl")));
            t.addProperty("status", "published");
            return code;
        });
        on("/montage/templateShare/queryAppTemplate", r -> {
            JsonObject t = template(r.need("protocolCode"));
            JsonObject out = new JsonObject();
            out.addProperty("mknUrl", uploaded(str(t, "mknUrl")));
            out.addProperty("mknAttachedUrl", uploaded(str(t, "mknAttachedUrl")));
            out.addProperty("mknVideoUrl", uploaded(str(t, "originVideoUrl")));
            return out;
        });
        on("/montage/templateShare/shareUrl", r -> {
            String code = r.need("protocolCode");
            JsonObject t = template(code);
            JsonObject out = new JsonObject();
            out.addProperty("title", str(t, "templateName") == null ? code : str(t, "templateName"));
            out.addProperty("url", "bugu://templates.example?protocolCode=" + code + "&isPro=0");
            out.addProperty("desc", "Template " + code);
            out.addProperty("image", uploaded(str(t, "coverUrl")));
            return out;
        });
        on("/mknOS/mknResource/info/getMknCode", r -> {
            String url = uploaded(r.need("mknUrl"));
            for (JsonObject m : values(obj(st, "mknCodes"))) if (url.equals(str(m, "mknAppUrl"))) return str(m, "mknCode");
            JsonObject m = new JsonObject();
            String code = "m" + hex(6);
            m.addProperty("mknCode", code);
            m.addProperty("mknBizType", r.num("mknBizType", -1));
            m.addProperty("mknAppUrl", url);
            m.addProperty("mimeType", r.str("mimeType"));
            m.addProperty("isPro", 0);
            obj(st, "mknCodes").add(code, m);
            return code;
        });
        on("/mknOS/mknResource/info/getMknUrl", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String code : r.need("mknCode").split(",")) {
                JsonElement m = obj(st, "mknCodes").has(code.trim()) ? obj(st, "mknCodes").get(code.trim()) : rcodes.get(code.trim());
                if (m != null) out.add(m.getAsJsonObject());
            }
            return out;
        });

        // --- subscriptions: orders are made, nothing here pays them; expiry answers expired until paid
        on("/community/subscribe/alipay/subscribe", r -> {
            JsonObject user = r.user();
            JsonObject product = find("products", "versaProductId", r.need("versaProductId"));
            String orderId = "o" + next("order");
            JsonObject order = new JsonObject();
            order.addProperty("orderId", orderId);
            order.addProperty("userId", str(user, "userId"));
            order.addProperty("versaProductId", str(product, "versaProductId"));
            order.addProperty("channel", r.str("channel"));
            order.addProperty("paid", false);
            obj(st, "orders").add(orderId, order);
            JsonObject out = new JsonObject();
            out.addProperty("orderId", orderId);
            out.addProperty("signType", 0);
            out.addProperty("signBody", "out_trade_no=" + orderId + "&subject=" + str(product, "productName") + "&total_amount=" + str(product, "price"));
            return out;
        });
        on("/community/subscribe/query/device/expire", r -> {
            JsonElement until = payer(r) == null ? null : obj(st, "paidUntil").get(payer(r));
            return new SimpleDateFormat(EXPIRY_FORMAT).format(new Date(until == null ? 0 : until.getAsLong()));
        });
        on("/montage/mgcBetaSubscriberLog/closeSubscriber", r -> payer(r) == null || obj(st, "paidUntil").remove(payer(r)) == null ? 0 : 1);
        if (test) {
            // Test-only: served only when the server runs with --test.
            on("/test/markPaid", r -> {
                long until = System.currentTimeMillis() + r.num("days", 30) * 86_400_000L;
                obj(st, "paidUntil").addProperty(r.str("userId") != null ? r.str("userId") : r.need("deviceId"), until);
                return new SimpleDateFormat(EXPIRY_FORMAT).format(new Date(until));
            });
            // Test-only: the next version answer offers a beta of these fields (appVersion, packageUrl, ...).
            on("/test/offerBeta", r -> {
                JsonObject beta = new JsonObject();
                r.params.forEach(beta::addProperty);
                st.add("offeredBeta", beta);
                return null;
            });
        }
    }

    /** The newest version of the catalogue, forced when a forced version lies between it and the one the app sent. */
    private Object version(Req r) {
        String sent = r.str("appVersion") != null ? r.str("appVersion") : r.str("version");
        JsonObject latest = null;
        boolean forced = false;
        for (JsonObject v : items("versions")) {
            if (latest == null || compareVersions(str(v, "appVersion"), str(latest, "appVersion")) > 0) latest = v;
            if (sent != null && compareVersions(str(v, "appVersion"), sent) > 0 && v.get("isForced").getAsBoolean()) forced = true;
        }
        JsonObject out = latest.deepCopy();
        out.addProperty("isForced", forced);
        JsonObject beta = cat.getAsJsonObject("beta");
        if (beta != null && (sent == null || compareVersions(str(beta, "appVersion"), sent) > 0)) out.add("beta", beta);
        if (st.has("offeredBeta")) out.add("beta", st.remove("offeredBeta"));
        return out;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** Items that name no sdkVersion, or one not newer than the app's. */
    private static List<JsonObject> forSdk(List<JsonObject> items, String sdkVersion) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : items) {
            if (sdkVersion == null || str(i, "sdkVersion") == null || compareVersions(str(i, "sdkVersion"), sdkVersion) <= 0) out.add(i);
        }
        return out;
    }

    private JsonObject counted(String what, String id) {
        JsonObject counts = obj(obj(st, "counts"), what);
        int n = counts.has(id) ? counts.get(id).getAsInt() + 1 : 1;
        counts.addProperty(id, n);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("count", n);
        return out;
    }

    private void knownTask(String taskId) {
        if (!tasks.containsKey(taskId)) throw new Failure("4001", "no such recognition task: " + taskId);
    }

    private void audioInfoTasks(String audioInfo) {
        try {
            for (JsonObject t : list(JsonParser.parseString(audioInfo).getAsJsonObject().getAsJsonArray("tasks"))) knownTask(str(t, "taskId"));
        } catch (IllegalStateException | com.google.gson.JsonParseException e) {
            throw new Failure("1001", "audioInfo is not a task list");
        }
    }

    private static JsonObject noWords() {
        JsonObject out = new JsonObject();
        out.addProperty("result", "[]");
        return out;
    }

    /** The signed-in user, else the device that asks; null when neither is known. */
    private String payer(Req r) {
        JsonObject user = r.userOrNull();
        return user != null ? str(user, "userId") : r.str("deviceId");
    }

    private JsonObject template(String code) {
        JsonObject t = obj(st, "templates").getAsJsonObject(code);
        if (t == null || !"published".equals(str(t, "status"))) throw new Failure("5001", "no template with code " + code);
        return t;
    }

    /** The image the app packed into its uploaded .clp, stored as an upload of its own; null when it holds none. */
    private String clpCover(String code, String clpKey) {
        try {
            byte[] clp = store.file("/oss/" + clpKey.replaceFirst("^https?://[^/]+/oss/", "").replaceFirst("^/", ""));
            if (clp == null) return null;
            try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(clp))) {
                for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (!e.getName().endsWith(".png")) continue;
                    store.putUpload(code + "-cover.png", zip.readAllBytes());
                    return code + "-cover.png";
                }
            }
        } catch (java.io.IOException e) {
            log.println("no cover in " + clpKey + ": " + e);
        }
        return null;
    }

    /** Object keys of the uploads become URLs of this server. */
    private static String uploaded(String keyOrUrl) {
        if (keyOrUrl == null) return "";
        if (keyOrUrl.startsWith("http")) return keyOrUrl;
        return "${base}/oss/" + (keyOrUrl.startsWith("/") ? keyOrUrl.substring(1) : keyOrUrl);
    }

    // --- favourites

    private JsonArray packages(JsonObject user) {
        JsonArray list = arr(obj(st, "packages"), str(user, "userId"));
        if (list.size() == 0) list.add(newPackage("My favourites", 1, 0));
        return list;
    }

    private JsonObject newPackage(String name, int collectType, int privacy) {
        JsonObject p = new JsonObject();
        p.addProperty("resourceId", "p" + next("package"));
        p.addProperty("resourceName", name);
        p.addProperty("collectType", collectType);
        p.addProperty("privacy", privacy);
        p.add("items", new JsonArray());
        return p;
    }

    private boolean isOwn(JsonObject user, String id) {
        for (JsonObject p : list(packages(user))) if (id.equals(str(p, "resourceId")) && p.get("collectType").getAsInt() != 3) return true;
        return false;
    }

    private JsonObject ownPackage(JsonObject user, String id) {
        for (JsonObject p : list(packages(user))) if (id.equals(str(p, "resourceId")) && p.get("collectType").getAsInt() != 3) return p;
        throw new Failure("3001", "no such package: " + id);
    }

    private JsonObject focusedPackage(JsonObject user, String collectionId) {
        for (JsonObject p : list(packages(user))) if (collectionId.equals(str(p, "resourceId")) && p.get("collectType").getAsInt() == 3) return p;
        return null;
    }

    private boolean focused(JsonObject user, String collectionId) {
        return focusedPackage(user, collectionId) != null;
    }

    private int focusCount(String collectionId) {
        int n = 0;
        for (JsonObject u : values(obj(st, "users"))) if (focused(u, collectionId)) n++;
        return n;
    }

    private Set<String> favourites(JsonObject user) {
        Set<String> keys = new java.util.LinkedHashSet<>();
        if (user != null) for (JsonObject p : list(packages(user))) for (JsonElement k : p.getAsJsonArray("items")) keys.add(k.getAsString());
        return keys;
    }

    private static Set<String> keys(List<JsonObject> members) {
        Set<String> keys = new java.util.LinkedHashSet<>();
        for (JsonObject m : members) keys.add(m.get("resourceType").getAsInt() + ":" + str(m, "resourceId"));
        return keys;
    }

    /** The resources of one of the user's packages, or of a catalogue collection. */
    private List<JsonObject> membersOf(JsonObject user, String packageId) {
        if (!isOwn(user, packageId)) {
            find("collections", "resourceId", packageId);
            return collectionMaterials(packageId);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement k : ownPackage(user, packageId).getAsJsonArray("items")) {
            if (resources.containsKey(k.getAsString())) out.add(resources.get(k.getAsString()));
        }
        return out;
    }

    private List<JsonObject> collectionMaterials(String collectionId) {
        Set<String> categories = new HashSet<>();
        for (JsonObject c : where("categories", "materialTabId", collectionId)) categories.add(str(c, "categoryId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : items("materials")) if (categories.contains(str(m, "categoryId"))) out.add(m);
        return out;
    }

    private JsonObject favourite(String key) {
        JsonObject r = resources.get(key).deepCopy();
        r.addProperty("collectStatus", 1);
        return r;
    }

    private static JsonObject info(JsonObject head, List<JsonObject> members, int collectStatus, int collectCount) {
        JsonObject o = head.deepCopy();
        o.remove("items");
        int[] byType = new int[9];
        for (JsonObject m : members) byType[Math.min(8, m.get("resourceType").getAsInt())]++;
        o.addProperty("totalResource", members.size());
        o.addProperty("materialCount", members.size());
        o.addProperty("picResourceCount", byType[1]);
        o.addProperty("videoResourceCount", byType[2]);
        o.addProperty("musicResourceCount", byType[3]);
        o.addProperty("collectStatus", collectStatus);
        o.addProperty("collectCount", collectCount);
        if (str(o, "resourceCoverUrl") == null && !members.isEmpty()) o.add("resourceCoverUrl", members.get(0).get("resourceCoverUrl"));
        return o;
    }

    /** A package as the favourites screens list it; materialCount counts resourceType only when it is given. */
    private JsonObject packageView(JsonObject user, JsonObject p, int resourceType) {
        String id = str(p, "resourceId");
        boolean focus = p.get("collectType").getAsInt() == 3;
        JsonObject head = focus ? find("collections", "resourceId", id) : p;
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject m : membersOf(user, id)) if (resourceType == 0 || m.get("resourceType").getAsInt() == resourceType) members.add(m);
        JsonObject o = info(head, members, 1, focus ? focusCount(id) : 0);
        o.add("collectType", p.get("collectType"));
        o.add("privacy", p.get("privacy"));
        if (!focus) {
            o.add("resourceAuthorName", user.get("nickname"));
            o.add("resourceAuthorHeadPortrait", user.get("headPortrait"));
        }
        return o;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private JsonObject favouritePage(List<JsonObject> records, Req r) {
        JsonObject page = page(records, r, "records");
        page.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return page;
    }

    private JsonObject materialPage(List<JsonObject> materials, Req r) {
        JsonObject user = r.userOrNull();
        Set<String> favourites = favourites(user);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : materials) out.add(marked(m, m.get("resourceType").getAsInt() + ":" + str(m, "resourceId"), favourites, user != null));
        return page(out, r, "records");
    }

    private static JsonObject marked(JsonObject item, String key, Set<String> favourites, boolean signedIn) {
        if (!signedIn) return item;
        JsonObject copy = item.deepCopy();
        copy.addProperty("collectStatus", favourites.contains(key) ? 1 : 0);
        return copy;
    }

    // --- JSON and catalogue helpers

    /** One page: pageNum counts from 1, pageSize defaults to 20. */
    private static JsonObject page(List<JsonObject> all, Req r, String listKey) {
        int num = Math.max(1, r.num("pageNum", 1));
        int size = Math.max(1, r.num("pageSize", 20));
        JsonArray records = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) records.add(all.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("total", all.size());
        out.addProperty("pageNum", num);
        out.addProperty("pageSize", size);
        out.add(listKey, records);
        return out;
    }

    /** A catalogue list; "a/b" is the b lists of a's entries, one after the other. */
    private List<JsonObject> items(String section) {
        String[] parts = section.split("/");
        List<JsonObject> out = list(cat.getAsJsonArray(parts[0]));
        if (parts.length == 1) return out;
        List<JsonObject> inner = new ArrayList<>();
        for (JsonObject o : out) inner.addAll(list(o.getAsJsonArray(parts[1])));
        return inner;
    }

    /** The items of a catalogue list whose key equals value (all of them when value is null). */
    private List<JsonObject> where(String section, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items(section)) if (value == null || value.equals(str(o, key))) out.add(o);
        return out;
    }

    private JsonObject find(String section, String key, String value) {
        List<JsonObject> found = where(section, key, value);
        if (found.isEmpty()) throw new Failure("1002", "no " + key + " " + value);
        return found.get(0);
    }

    private int next(String counter) {
        JsonObject counters = obj(st, "counters");
        int n = counters.has(counter) ? counters.get(counter).getAsInt() + 1 : 1;
        counters.addProperty(counter, n);
        return n;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static JsonObject envelope(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", code);
        o.addProperty("responseMsg", message);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static JsonObject obj(JsonObject parent, String key) {
        if (!parent.has(key)) parent.add(key, new JsonObject());
        return parent.getAsJsonObject(key);
    }

    private static JsonArray arr(JsonObject parent, String key) {
        if (!parent.has(key)) parent.add(key, new JsonArray());
        return parent.getAsJsonArray(key);
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> values(JsonObject map) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : map.entrySet()) out.add(e.getValue().getAsJsonObject());
        return out;
    }
}
