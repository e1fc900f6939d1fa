// Stands in for the servers the app and its game library talk to, which can't be had here: the app's catalogue
// API (v2-api.service.example/v2/), the game library's API (v2-api.gamelibrary.example/v1/ and /v2/, the lobby
// lobby.gamelibrary.example/list), the CDN (cdn.example/assets/frontend/), the download-tips page
// (forum-api.example/api/toNavigate) and the files they hand out. Data: stubs/server/data.json.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves every canned endpoint from one JDK HttpServer on loopback, plus a second raw socket that
 * only hands out ROM bytes. Catalogue data comes from the parsed data.json held in d; uploads and
 * save archives live only in memory and are gone after stop. handle routes by path, API paths
 * answer inside a {code, msg, data} envelope, and an IllegalArgumentException thrown anywhere
 * under api becomes code 0 with its message rather than an HTTP error.
 */
public final class StubServer {
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final java.net.ServerSocket romFiles;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JsonObject d;
    /**
     * Games keyed by uid in data.json order; being a LinkedHashMap, unsorted game lists,
     * allGameName and recommendations all keep that order.
     */
    private final Map<String, JsonObject> games = new LinkedHashMap<>();
    /**
     * ROM bytes are built once per game at startup, so every download and every file_size report
     * the same content.
     */
    private final Map<String, byte[]> roms = new HashMap<>();
    /**
     * Uploaded files keyed by their archives/<id>/<name> path; a ConcurrentHashMap because the
     * cached pool runs handlers on many threads at once.
     */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /**
     * Save-archive records; every read or write of this ArrayList goes through synchronized
     * (archives).
     */
    private final List<JsonObject> archives = new ArrayList<>();
    /**
     * Shared counter for upload folders and archive ids, handed out only through the synchronized
     * id().
     */
    private int nextId = 1;

    /**
     * The maps are filled before the server starts, so no request sees a half-built catalogue; the
     * ROM socket binds to port 0 and gets a free port of its own, which game() reads back for each
     * download url.
     */
    private StubServer(int port, JsonObject data) throws IOException {
        d = data;
        for (JsonElement e : d.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            games.put(str(g, "uid"), g);
            roms.put(str(g, "uid"), romBytes(g));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        romFiles = new java.net.ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::serveRoms);
    }

    /** Starts on 127.0.0.1:port (0 = any free port); data from stubs/server/data.json above the working directory. */
    public static StubServer start(int port) throws IOException {
        // Walks up from the working directory until stubs/server/data.json exists, so a run
        // started from a module folder or from the repository root both find it; reaching the
        // file-system root without one fails start.
        Path file = null;
        for (Path dir = Paths.get("").toAbsolutePath(); file == null && dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/server/data.json");
            if (Files.exists(p)) file = p;
        }
        if (file == null) throw new IOException("stubs/server/data.json not found");
        return new StubServer(port, JsonParser.parseString(Files.readString(file)).getAsJsonObject());
    }

    public String baseUrl() {
        // Reports the port actually bound, which differs from the one asked for when 0 was given.
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            // Closing the socket makes the blocked accept in serveRoms throw, which ends that
            // loop.
            romFiles.close();
        } catch (IOException ignored) {
        }
        // shutdownNow interrupts pooled tasks, so ROM transfers sleeping under a rate limit stop
        // as well.
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        // With no argument the server takes port 8080; the printed base url tells a manual user
        // where it listens.
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    // ---- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Runs of slashes collapse to one, so a url joined with an extra slash, such as
            // "//v2/game/gameList", still routes.
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            // Links inside responses are built from the Host header the client used, so they point
            // back at whatever address reached this server; without the header baseUrl is used.
            String base = ex.getRequestHeaders().containsKey("Host") ? "http://" + ex.getRequestHeaders().getFirst("Host") : baseUrl();
            Map<String, String> p = new HashMap<>();
            List<byte[]> files = new ArrayList<>();
            List<String> names = new ArrayList<>();
            // Query parameters go in first and body fields after, so a body field replaces a query
            // field of the same name.
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                // The boundary is the text after "boundary=" with quotes removed;
                // 'multipart/form-data; boundary="xyz"' gives xyz.
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, names, files);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            // Both API hosts are served here; substring(4) drops the version prefix, so
            // "/v1/game/gameList" and "/v2/game/gameList" reach the same case.
            if (path.startsWith("/v1/") || path.startsWith("/v2/")) {
                JsonObject env = new JsonObject();
                try {
                    JsonElement data = api(path.substring(4), p, base, names, files);
                    if (data == null) {
                        send(ex, 404, "application/json", envelope(0, "unknown api " + path, null));
                        return;
                    }
                    send(ex, 200, "application/json", envelope(1, "success", data));
                } catch (IllegalArgumentException e) {
                    send(ex, 200, "application/json", envelope(0, e.getMessage(), null));
                }
            } else if (path.equals("/list")) {
                // Each room is copied so adding "id" leaves d unchanged; ids count from 1 in data
                // order and appear both as pk and inside fields.
                JsonArray rooms = new JsonArray();
                int id = 1;
                for (JsonElement r : d.getAsJsonArray("rooms")) {
                    JsonObject f = r.getAsJsonObject().deepCopy();
                    f.addProperty("id", id);
                    rooms.add(obj("pk", id++, "fields", f));
                }
                send(ex, 200, "application/json", GSON.toJson(rooms).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/assets/frontend/")) {
                String name = path.substring(17);
                // "pack.zip" and "pack.zip.txt" both look up the cdn entry "pack"; the .txt form
                // returns only its version text, and the zip is built fresh from the pack's files
                // map on each request.
                JsonObject pack = d.getAsJsonObject("cdn").getAsJsonObject(name.replaceAll("\\.zip(\\.txt)?$", ""));
                if (pack == null || !name.endsWith(".zip") && !name.endsWith(".zip.txt")) {
                    send(ex, 404, "text/plain", "not found".getBytes());
                } else if (name.endsWith(".txt")) {
                    send(ex, 200, "text/plain", str(pack, "version").getBytes(StandardCharsets.UTF_8));
                } else {
                    Map<String, byte[]> entries = new LinkedHashMap<>();
                    pack.getAsJsonObject("files").entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8)));
                    sendFile(ex, "application/zip", zip(entries));
                }
            } else if (path.equals("/api/toNavigate")) {
                // A missing or unknown game_id still gives a page, titled "Download tips"; the
                // name and type are escaped because they are placed into HTML.
                JsonObject g = games.get(p.getOrDefault("game_id", ""));
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Download tips</title></head><body>"
                        + "<h1>" + esc(g != null ? str(g, "name") : "Download tips") + "</h1><p>Emulator: " + esc(p.getOrDefault("type", ""))
                        + "</p><p>Press \"Download game\" to fetch the ROM; the emulator core is offered when the game starts.</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                // Banner, screenshot and topic images are 16x9 and all others 8x8; the colour
                // comes from the path's hash, so the same url always gives the same picture.
                boolean wide = path.startsWith("/img/banner/") || path.startsWith("/img/shot/") || path.startsWith("/img/topic");
                sendFile(ex, "image/png", png(wide ? 16 : 8, wide ? 9 : 8, path.hashCode()));
            } else if (path.startsWith("/files/rom/")) {
                // "/files/rom/<uid>/<rom>" splits into "", "files", "rom", uid and rom, hence the
                // count of 5 and indexes 3 and 4; the last part must equal the game's rom name.
                String[] s = path.split("/");
                JsonObject g = s.length == 5 ? games.get(s[3]) : null;
                if (g == null || !str(g, "rom").equals(s[4])) send(ex, 404, "text/plain", "not found".getBytes());
                else sendFile(ex, "application/octet-stream", roms.get(s[3]));
            } else if (path.startsWith("/cores/")) {
                // "/cores/<abi>/<core>_libretro_android.so.zip" splits into 4 parts; the abi must
                // be listed in abis and the core in cores, and the answer is a zip holding one
                // short text file named as the library.
                String[] s = path.split("/");
                String core = s.length == 4 ? s[3].replace("_libretro_android.so.zip", "") : "";
                boolean known = s.length == 4 && has(d.getAsJsonArray("abis"), s[2]) && s[3].endsWith("_libretro_android.so.zip")
                        && list(d, "cores").stream().anyMatch(c -> str(c, "core").equals(core));
                if (!known) send(ex, 404, "text/plain", "not found".getBytes());
                else sendFile(ex, "application/zip", zip(Map.of(core + "_libretro_android.so",
                        ("\u007fELF stub libretro core " + core + " for " + s[2] + "\n").getBytes(StandardCharsets.UTF_8))));
            } else if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
                sendFile(ex, "application/octet-stream", uploads.get(path.substring(9)));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes());
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The data of one API call (both API hosts share the /v2/ paths: their names don't clash); null = unknown path. */
    private JsonElement api(String api, Map<String, String> p, String base, List<String> names, List<byte[]> files) {
        switch (api) {
            case "banner/lists": {
                JsonArray list = new JsonArray();
                int i = 0;
                // Each banner is the full game object of its game plus image, title and an empty
                // link; images are numbered by position, /img/banner/0.png first.
                for (JsonObject b : list(d, "banners")) {
                    JsonObject g = game(games.get(str(b, "game")), base);
                    g.addProperty("image", base + "/img/banner/" + i++ + ".png");
                    g.addProperty("title", str(b, "title"));
                    g.addProperty("link", "");
                    list.add(g);
                }
                return obj("count", list.size(), "list", list);
            }
            case "game/homeSection": {
                JsonArray content = new JsonArray();
                for (JsonObject s : list(d, "sections")) {
                    List<JsonObject> in = members(s);
                    // Each section lists at most its first 10 games and sets has_more to 1 only
                    // when it holds more; 12 members give 10 listed and has_more 1.
                    content.add(obj("section_uid", s.get("uid"), "section_name", str(s, "name"), "has_more", in.size() > 10 ? 1 : 0,
                            "list", games(in.subList(0, Math.min(10, in.size())), base)));
                }
                return obj("content", content);
            }
            case "game/homeSectionList": {
                // An unknown section_uid makes find throw, answered as code 0 with "unknown
                // section" and the uid.
                JsonObject s = find(list(d, "sections"), "uid", need(p, "section_uid"), "section");
                return page(members(s), p, base);
            }
            case "game/gameList":
                return page(filter(p), p, base);
            case "game/gameDetail": {
                JsonObject g = games.get(need(p, "game_uid"));
                if (g == null) throw new IllegalArgumentException("game not found");
                JsonObject info = game(g, base);
                JsonArray shots = new JsonArray();
                // Screenshot urls number from 1 up to the game's shots count; the same list goes
                // out twice, as an array and as one comma-joined string.
                for (int i = 1; i <= g.get("shots").getAsInt(); i++) shots.add(base + "/img/shot/" + str(g, "uid") + "_" + i + ".png");
                info.add("slides_images_arr", shots);
                info.addProperty("slides_images", String.join(",", GSON.fromJson(shots, String[].class)));
                info.addProperty("upload_time", g.get("time").getAsLong());
                info.addProperty("update_time", g.get("time").getAsLong());
                info.addProperty("hot", String.valueOf(g.get("hot").getAsInt()));
                info.addProperty("source", "Homebrew");
                info.addProperty("version", "1.0");
                JsonArray rec = new JsonArray();
                // Recommendations are up to 6 other games sharing the emulator or the category, in
                // catalogue order; o != g compares identity, which holds because each game object
                // is stored once in the map.
                games.values().stream().filter(o -> o != g && (str(o, "emu").equals(str(g, "emu")) || str(o, "cat").equals(str(g, "cat"))))
                        .limit(6).forEach(o -> rec.add(obj("game_uid", str(o, "uid"), "game_name", str(o, "name"), "icon_image", icon(o, base))));
                return obj("game_info", info, "recommend_list", rec);
            }
            case "game/allGameName": {
                JsonArray list = new JsonArray();
                games.values().forEach(g -> list.add(obj("game_uid", str(g, "uid"), "game_name", str(g, "name"))));
                return list;
            }
            case "topic/topicList": {
                // The keyword matches as a case-blind substring of the topic name; an empty
                // keyword matches every topic.
                String word = p.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
                List<JsonObject> hit = list(d, "topics").stream().filter(t -> str(t, "name").toLowerCase(Locale.ROOT).contains(word)).collect(Collectors.toList());
                int[] pg = paging(p, hit.size());
                JsonArray list = new JsonArray();
                for (JsonObject t : hit.subList(pg[0], pg[1])) {
                    String uid = str(t, "uid");
                    list.add(obj("topic_uid", uid, "topic_name", str(t, "name"), "desc", str(t, "desc"), "banner", base + "/img/topic/" + uid + ".png",
                            "bg_banner", base + "/img/topicbg/" + uid + ".png", "icon_url", base + "/img/icon/topic" + uid + ".png"));
                }
                // has_next is true when this page ends before the last hit.
                return obj("count", hit.size(), "has_next", pg[1] < hit.size(), "list", list);
            }
            case "topic/topicGame":
                return page(members(find(list(d, "topics"), "uid", need(p, "topic_uid"), "topic")), p, base);
            case "home/conditionOpt": {
                JsonArray emus = new JsonArray(), cats = new JsonArray();
                list(d, "emulators").forEach(e -> emus.add(obj("emulator_uid", e.get("uid"), "emulator_name", str(e, "name"))));
                list(d, "categories").forEach(c -> cats.add(obj("category_uid", str(c, "uid"), "category_name", str(c, "name"))));
                return obj("emulator_type", emus, "game_category", cats, "sort", d.get("sorts"), "language", d.get("languages"), "player", d.get("players"));
            }
            case "home/conditionOpt2": {
                JsonArray emus = new JsonArray();
                for (JsonObject e : list(d, "emulators")) {
                    // icon_url stays relative while icon_url_text is absolute; both name the same
                    // png, served through the /img/ route.
                    String icon = "img/emu/" + str(e, "name") + ".png";
                    emus.add(obj("emulator_uid", e.get("uid"), "emulator_name", str(e, "name"), "icon_url", icon, "icon_url_text", base + "/" + icon));
                }
                JsonArray out = new JsonArray();
                out.add(obj("name", "emulator_type", "data", emus));
                return out;
            }
            case "emulator/cores": {
                // system_type must be one of the abis, yet each core then lists a url for every
                // abi, not only the one asked for.
                if (!has(d.getAsJsonArray("abis"), need(p, "system_type"))) throw new IllegalArgumentException("unsupported system_type");
                JsonArray list = new JsonArray();
                for (JsonObject c : list(d, "cores")) {
                    JsonObject urls = new JsonObject();
                    d.getAsJsonArray("abis").forEach(a -> urls.addProperty(a.getAsString(), base + "/cores/" + a.getAsString() + "/" + str(c, "core") + "_libretro_android.so.zip"));
                    list.add(obj("emulator_name", str(c, "emu"), "corename", str(c, "core"), "display_name", str(c, "name"), "systemid", str(c, "emu").toLowerCase(Locale.ROOT),
                            "android_lib_download_url", urls));
                }
                return list;
            }
            case "main/netplayMitmServers":
                // The relay list goes out exactly as stored in data.json.
                return obj("list", d.get("relays"));
            case "upload/archiveFiles2":
            case "upload/archiveImg2": {
                // Both upload routes act the same; a request with no file part fails with code 0.
                if (files.isEmpty()) throw new IllegalArgumentException("no file");
                JsonArray out = new JsonArray();
                for (int i = 0; i < files.size(); i++) {
                    // Each upload gets a fresh numeric folder so equal names never overwrite;
                    // characters other than letters, digits, dot, underscore and dash become
                    // underscores, so "my save.png" is stored as archives/5/my_save.png when id()
                    // gives 5.
                    String key = "archives/" + id() + "/" + names.get(i).replaceAll("[^A-Za-z0-9._-]", "_");
                    uploads.put(key, files.get(i));
                    out.add(obj("filePath", key, "url", base + "/uploads/" + key));
                }
                return out;
            }
            case "archive/buildArchive": {
                String uid = p.getOrDefault("game_uid", ""), md5 = p.getOrDefault("rom_md5", "");
                // An archive is keyed by game_uid, rom_md5 and slot together; either of the first
                // two may be empty, but not both.
                if (uid.isEmpty() && md5.isEmpty()) throw new IllegalArgumentException("missing game_uid or rom_md5");
                int slot = num(need(p, "slot"), "slot");
                String img = need(p, "archive_img"), file = need(p, "archive_path");
                // Times are in seconds; local_create_time defaults to 0, and a value that is not a
                // number is rejected as "bad local_create_time".
                long now = System.currentTimeMillis() / 1000, local = lnum(p.getOrDefault("local_create_time", "0"), "local_create_time");
                synchronized (archives) {
                    JsonObject a = archives.stream().filter(o -> str(o, "game_uid").equals(uid) && str(o, "rom_md5").equals(md5) && o.get("slot").getAsInt() == slot)
                            .findFirst().orElse(null);
                    // The first save to a slot creates a record with a new id and add_time; a
                    // later save to the same slot keeps both and stores its local time as
                    // local_update_time.
                    if (a == null) {
                        a = obj("id", id(), "game_uid", uid, "rom_md5", md5, "slot", slot, "add_time", now, "local_create_time", local, "local_update_time", 0);
                        archives.add(a);
                    } else {
                        a.addProperty("local_update_time", local);
                    }
                    JsonObject g = games.get(uid);
                    // These fields are overwritten on every save, so the record always names the
                    // latest uploaded image and file.
                    for (Map.Entry<String, JsonElement> e : obj("game_name", p.getOrDefault("game_name", ""), "device", p.getOrDefault("device", ""),
                            "core_name", p.getOrDefault("core_name", ""), "archive_img", img, "archive_path", file, "archive_img_text", base + "/uploads/" + img,
                            "archive_path_text", base + "/uploads/" + file, "icon_image", g != null ? icon(g, base) : "", "last_update_time", now).entrySet()) {
                        a.add(e.getKey(), e.getValue());
                    }
                    // A copy is returned because the response is serialised after the lock is
                    // released, while another thread may change the stored record.
                    return a.deepCopy();
                }
            }
            case "archive/archiveList2": {
                String uid = p.getOrDefault("game_uid", ""), md5 = p.getOrDefault("rom_md5", "");
                if (uid.isEmpty() && md5.isEmpty()) throw new IllegalArgumentException("missing game_uid or rom_md5");
                JsonArray out = new JsonArray();
                synchronized (archives) {
                    // Matches need both uid and md5 to be equal, an empty one counting as a value,
                    // and results are ordered by slot.
                    archives.stream().filter(o -> str(o, "game_uid").equals(uid) && str(o, "rom_md5").equals(md5))
                            .sorted(Comparator.comparingInt(o -> o.get("slot").getAsInt())).forEach(o -> out.add(o.deepCopy()));
                }
                return out;
            }
            case "archive/deleteArchive": {
                // archive_ids is a comma list such as "3,7"; ids with no record are skipped as
                // long as one record goes, and the reply gives ret_up as the number removed and
                // echoes every id sent.
                List<String> ids = Arrays.asList(need(p, "archive_ids").split(","));
                synchronized (archives) {
                    int before = archives.size();
                    archives.removeIf(o -> ids.contains(o.get("id").getAsString()));
                    if (before == archives.size()) throw new IllegalArgumentException("archive not found");
                    return obj("ret_up", before - archives.size(), "archive_ids", String.join(",", ids));
                }
            }
            case "visitor/create":
                return obj("uuid", need(p, "uuid"));
            default:
                // Any userLog/ call is answered {ok: 1} and nothing is stored; other unknown paths
                // give null, which handle turns into a 404.
                return api.startsWith("userLog/") ? obj("ok", 1) : null;
        }
    }

    // ---- games

    private List<JsonObject> filter(Map<String, String> p) {
        // Each given parameter adds one test and a game must pass all of them; with no parameters
        // every game passes, in catalogue order.
        List<Predicate<JsonObject>> tests = new ArrayList<>();
        String word = p.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
        if (!word.isEmpty()) tests.add(g -> str(g, "name").toLowerCase(Locale.ROOT).contains(word));
        // is_share and week_hot filter only when exactly "1", and then keep games that have the
        // field at all, whatever its value.
        if ("1".equals(p.get("is_share"))) tests.add(g -> g.has("share"));
        if ("1".equals(p.get("week_hot"))) tests.add(g -> g.has("week_hot"));
        if (!p.getOrDefault("emulator_uid", "").isEmpty()) {
            // The uid is turned into the emulator's name because games store their emulator by
            // name; an unknown uid fails as "unknown emulator".
            String emu = str(find(list(d, "emulators"), "uid", p.get("emulator_uid"), "emulator"), "name");
            tests.add(g -> str(g, "emu").equals(emu));
        }
        // Each pair maps a request parameter to the game field whose text it must equal.
        for (String[] f : new String[][]{{"category_uid", "cat"}, {"language_id", "lang"}, {"player_id", "player"}}) {
            String v = p.getOrDefault(f[0], "");
            if (!v.isEmpty()) tests.add(g -> str(g, f[1]).equals(v));
        }
        List<JsonObject> out = games.values().stream().filter(g -> tests.stream().allMatch(t -> t.test(g))).collect(Collectors.toList());
        // sort_id 1 puts the newest time first, 2 the highest hot first, 3 names A to Z ignoring
        // case; empty keeps catalogue order and any other value is rejected.
        switch (p.getOrDefault("sort_id", "")) {
            case "": break;
            case "1": out.sort(Comparator.comparingLong((JsonObject g) -> g.get("time").getAsLong()).reversed()); break;
            case "2": out.sort(Comparator.comparingInt((JsonObject g) -> g.get("hot").getAsInt()).reversed()); break;
            case "3": out.sort(Comparator.comparing((JsonObject g) -> str(g, "name").toLowerCase(Locale.ROOT))); break;
            default: throw new IllegalArgumentException("unknown sort_id");
        }
        return out;
    }

    private JsonObject page(List<JsonObject> all, Map<String, String> p, String base) {
        int[] pg = paging(p, all.size());
        return obj("count", all.size(), "has_next", pg[1] < all.size(), "list", games(all.subList(pg[0], pg[1]), base));
    }

    /**
     * Returns the from and to indexes (to exclusive) for page and page_size, defaulting to 1 and
     * 10, clamped to total: page 3 of size 10 over 25 items gives 20 and 25, and page 4 gives 25
     * and 25, an empty list. The long arithmetic stops a huge page number from overflowing into a
     * negative index.
     */
    private static int[] paging(Map<String, String> p, int total) {
        int page = num(p.getOrDefault("page", "1"), "page"), size = num(p.getOrDefault("page_size", "10"), "page_size");
        if (page < 1 || size < 1) throw new IllegalArgumentException("bad page or page_size");
        int from = (int) Math.min(total, (long) (page - 1) * size);
        return new int[]{from, (int) Math.min(total, (long) from + size)};
    }

    private List<JsonObject> members(JsonObject holder) {
        List<JsonObject> out = new ArrayList<>();
        // Uids of a section or topic become game objects in the holder's own order, not catalogue
        // order.
        holder.getAsJsonArray("games").forEach(u -> out.add(games.get(u.getAsString())));
        return out;
    }

    private JsonArray games(List<JsonObject> list, String base) {
        JsonArray out = new JsonArray();
        list.forEach(g -> out.add(game(g, base)));
        return out;
    }

    private JsonObject game(JsonObject g, String base) {
        JsonObject emu = find(list(d, "emulators"), "name", str(g, "emu"), "emulator");
        return obj("game_uid", str(g, "uid"), "game_name", str(g, "name"), "icon_image", icon(g, base), "emulator_name", str(g, "emu"), "emulator_uid", emu.get("uid"),
                "category_uid", str(g, "cat"), "category_name", str(find(list(d, "categories"), "uid", str(g, "cat"), "category"), "name"),
                "language", str(find(list(d, "languages"), "id", str(g, "lang"), "language"), "name"),
                "file_size", size(roms.get(str(g, "uid")).length), "url", "http://127.0.0.1:" + romFiles.getLocalPort() + "/files/rom/" + str(g, "uid") + "/" + str(g, "rom"));
    }

    private static String icon(JsonObject g, String base) {
        return base + "/img/icon/" + str(g, "uid") + ".png";
    }

    /** Seeded random bytes of the given size; a ".zip" ROM holds them under its "inner" name. */
    private static byte[] romBytes(JsonObject g) {
        // The generator is seeded with the uid's hash, so the bytes are the same on every start; a
        // ".zip" rom wraps them in one entry named by "inner", and file_size then reports the
        // zip's size.
        byte[] b = new byte[g.get("size").getAsInt()];
        new Random(str(g, "uid").hashCode()).nextBytes(b);
        return str(g, "rom").endsWith(".zip") ? zip(Map.of(str(g, "inner"), b)) : b;
    }

    private static String size(long bytes) {
        // 1536 bytes give "1.5KB" and 3145728 give "3.0MB"; Locale.US keeps a dot as the decimal
        // mark.
        return bytes < 1024 * 1024 ? String.format(Locale.US, "%.1fKB", bytes / 1024f) : String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
    }

    private synchronized int id() {
        return nextId++;
    }

    // ---- helpers

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        o.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value, String what) {
        // Compares the field's text to value, so a numeric uid in data.json matches the same
        // number sent as text in a request.
        return list.stream().filter(o -> o.get(key).getAsString().equals(value)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("unknown " + what + " " + value));
    }

    private static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        // A missing key and an empty value both fail as "missing" plus the key.
        if (v == null || v.isEmpty()) throw new IllegalArgumentException("missing " + key);
        return v;
    }

    private static int num(String v, String key) {
        // Parsing as long first makes values beyond int range fail as bad rather than wrap;
        // "3000000000" is rejected.
        long n = lnum(v, key);
        if (n != (int) n) throw new IllegalArgumentException("bad " + key);
        return (int) n;
    }

    private static long lnum(String v, String key) {
        try {
            // trim lets values with surrounding spaces through.
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad " + key);
        }
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Arguments alternate key and value; JsonElements go in as they are and anything else
        // through Gson, so numbers, booleans and strings become JSON primitives.
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static byte[] envelope(int code, String msg, JsonElement data) {
        JsonObject o = obj("code", code, "msg", msg);
        // data is left out when null, so failures carry only code and msg.
        if (data != null) o.add("data", data);
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        // The ampersand is replaced first so the entities added after it are not escaped a second
        // time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void form(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        // A pair without '=' gets an empty value and a later duplicate replaces an earlier one:
        // "a=1&b&c=%20x" gives a "1", b "" and c " x".
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Form fields go to p; file parts (those with a filename) to names/files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, List<String> names, List<byte[]> files) {
        // The delimiter is encoded in ISO-8859-1 so each character maps to exactly one byte for
        // the byte search.
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            // A delimiter followed by "--" is the closing one; parsing also stops when fewer than
            // two bytes follow a delimiter.
            if (start + 2 > body.length || body[start] == '-' && body[start + 1] == '-') return;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            // A part's headers end at the first blank line and its content runs to the next
            // delimiter.
            int next = indexOf(body, delim, headEnd + 4);
            if (headEnd < 0 || next < 0) return;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            // next - 2 drops the CRLF that comes before every delimiter, so a file's bytes come
            // through unchanged.
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = param(head, "name"), file = param(head, "filename");
            if (file != null) {
                // A part sent with filename="" is kept under the name "file".
                names.add(file.isEmpty() ? "file" : file);
                files.add(content);
            } else if (name != null) {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String param(String head, String key) {
        // The leading space or semicolon stops "name" from matching inside "filename": 'form-data;
        // name="slot"; filename="a.png"' gives name slot and filename a.png.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        // A plain byte search starting at from, a negative from counting as 0; -1 when the needle
        // does not occur.
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] zip(Map<String, byte[]> entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            // Entries are written in the map's iteration order, so callers passing a LinkedHashMap
            // keep their order.
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                z.putNextEntry(new ZipEntry(e.getKey()));
                z.write(e.getValue());
                z.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A w x h PNG of one colour taken from seed. */
    private static byte[] png(int w, int h, int seed) {
        // Each row is one filter byte, left at 0 for no filter, then 3 bytes of RGB per pixel; an
        // 8x8 image needs 8 * (1 + 24) = 200 bytes.
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (1 + 3 * w) + 1 + 3 * x;
                // The seed's three low bytes give red, green and blue.
                raw[i] = (byte) (seed >> 16);
                raw[i + 1] = (byte) (seed >> 8);
                raw[i + 2] = (byte) seed;
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw);
        def.finish();
        byte[] buf = new byte[raw.length + 64];
        // deflate returns how many bytes it wrote into buf, and copyOf keeps just those as the
        // IDAT data.
        byte[] idat = Arrays.copyOf(buf, def.deflate(buf));
        def.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // Width and height are 4-byte big-endian values with only the low byte filled, enough for
        // 16; then bit depth 8, colour type 2 for RGB, and default compression, filter and no
        // interlace.
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * A chunk is its length, its type, its data, then a CRC32 over type and data, each number
     * big-endian.
     */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.writeBytes(t);
        out.writeBytes(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /**
     * ROM downloads on a port of their own with hand-written headers: the JDK server sends "Content-length",
     * and the download library looks up "Content-Length" in a header map that is case-blind only on
     * Android. A game's "rate" (bytes/s) slows its ROM so a download can be watched and stopped.
     */
    private void serveRoms() {
        while (!romFiles.isClosed()) {
            try {
                java.net.Socket socket = romFiles.accept();
                // Each connection runs on a pool thread so one slow download never holds up the
                // next accept.
                pool.execute(() -> serveRom(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serveRom(java.net.Socket socket) {
        try (socket) {
            java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            // A request line such as "GET /files/rom/<uid>/<rom> HTTP/1.1" gives the method and
            // the path; of the headers only Range is kept.
            String[] request = in.readLine().split(" "), s = request[1].split("/");
            String range = null;
            for (String h; (h = in.readLine()) != null && !h.isEmpty(); ) {
                if (h.toLowerCase(Locale.ROOT).startsWith("range:")) range = h.substring(6).trim();
            }
            JsonObject g = s.length == 5 ? games.get(s[3]) : null;
            // A known game with the wrong rom name gets empty bytes, so to becomes -1 and the
            // answer is 416.
            byte[] bytes = g != null && str(g, "rom").equals(s[4]) ? roms.get(s[3]) : new byte[0];
            java.util.regex.Matcher m = range == null ? null : java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
            // "bytes=100-" runs from 100 to the last byte and "bytes=0-99" from 0 to 99; an end
            // past the file is cut to its last byte.
            int from = m != null && m.matches() ? Integer.parseInt(m.group(1)) : 0;
            int to = m != null && m.matches() && !m.group(2).isEmpty() ? Math.min(bytes.length - 1, Integer.parseInt(m.group(2))) : bytes.length - 1;
            // An unknown game gives 404, an empty range 416, any Range header otherwise 206 even
            // when it covers the whole file, and no Range 200.
            String status = g == null ? "404 Not Found" : from > to ? "416 Range Not Satisfiable" : range != null ? "206 Partial Content" : "200 OK";
            // Only 200 and 206 carry a body; "bytes=100-199" gives a length of 100.
            int length = status.startsWith("20") ? to + 1 - from : 0;
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/octet-stream\r\nAccept-Ranges: bytes\r\nContent-Length: " + length
                    + (status.startsWith("206") ? "\r\nContent-Range: bytes " + from + "-" + to + "/" + bytes.length : "")
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            int rate = g != null && g.has("rate") ? g.get("rate").getAsInt() : 0;
            // Bytes go out in 4096-byte pieces, and a HEAD request gets the headers only.
            for (int i = from; length > 0 && !request[0].equals("HEAD") && i <= to; i += 4096) {
                out.write(bytes, i, Math.min(4096, to + 1 - i));
                out.flush();
                // Each piece is followed by a pause of 4096 * 1000 / rate ms; a rate of 40960
                // gives 100 ms per piece, about 40 KB a second.
                if (rate > 0) Thread.sleep(4096L * 1000 / rate);
            }
        } catch (IOException | InterruptedException | RuntimeException ignored) {
            // the client went away (a stopped download) or sent no request line
        }
    }

    /** A file, honouring HEAD and one "Range: bytes=a-b" (downloaders probe and resume). */
    private static void sendFile(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        java.util.regex.Matcher m = range == null ? null : java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m != null && m.matches()) {
            long from = Long.parseLong(m.group(1));
            long to = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Long.parseLong(m.group(2)));
            if (from >= bytes.length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, type, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            // The int casts hold because from and to are both below bytes.length here.
            send(ex, 206, type, Arrays.copyOfRange(bytes, (int) from, (int) to + 1));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            // HEAD advertises the length in a header, and -1 tells the JDK server no body follows.
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            // An empty reply passes -1 for no body, since 0 would make the JDK server send a
            // chunked body.
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
