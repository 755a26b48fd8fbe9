/*
 * A stand-in for the provider app's web API, for running the app and its tests on this machine.
 *
 * It answers the endpoints that the app's Handlers call, under both /ar/ and /en/, with the JSON
 * keys that the app's Beans read. Its state lives in memory only: a Gson tree loaded from one data
 * file at start (stubs/api-server/data.json) and changed in place by the requests. SMS and e-mail
 * are not rebuilt: each verification code is printed to System.out and kept in codes.
 *
 * Task status: 0 requested, 1 current, 2 cancelled, 3 finished (4 is shown as finished too),
 * 5 refused. A request notification's task_status: 0 unanswered, 1 accepted, 3 refused.
 * A provider's changed mobile waits in "new_mobile" until its code is checked.
 *
 * Run: java -cp <classes>:gson.jar [-Dport=8080] [-Ddata=stubs/api-server/data.json] apiserver.ApiServer
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    /** The provider fields sent flat in the login and update replies. */
    private static final String[] USER_KEYS =
            {"id", "fullname", "email", "mobile", "image", "status", "provider_status", "bio", "gender"};
    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    /** The live state, loaded from the data file and changed in place. */
    public final JsonObject data;
    /** The last verification code made for each mobile. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();

    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();

    /** One request: its language, its form or query values and an uploaded picture, if any. */
    private static class Req {
        String lang;
        String base;
        Map<String, String> p = new HashMap<>();
        String fileName;
        byte[] file;
    }

    private ApiServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        server.createContext("/", this::handle);
    }

    public static ApiServer start(int port, String dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer api = new ApiServer(http, data);
        http.start();
        return api;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("port", "8080"));
        ApiServer api = start(port, System.getProperty("data", "stubs/api-server/data.json"));
        String base = "http://" + api.server.getAddress().getAddress().getHostAddress() + ":" + api.getPort() + "/";
        System.out.println("API server: " + base + "ar/ and " + base + "en/");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                out = images.get(path.substring("/images/".length()));
                type = URLConnection.guessContentTypeFromName(path);
                if (type == null)
                    type = "application/octet-stream";
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else {
                String[] parts = path.split("/", 3);
                JsonElement reply = null;
                if (parts.length == 3 && (parts[1].equals("ar") || parts[1].equals("en")))
                    reply = route(ex.getRequestMethod() + " " + parts[2], read(ex, parts[1]));
                if (reply == null) {
                    status = 404;
                    reply = result(false);
                }
                out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = gson.toJson(result(false)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Req read(HttpExchange ex, String lang) throws IOException {
        Req req = new Req();
        req.lang = lang;
        String host = ex.getRequestHeaders().getFirst("Host");
        req.base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
        parseForm(ex.getRequestURI().getRawQuery(), req.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        if (ctype != null && ctype.startsWith("multipart/form-data"))
            parseMultipart(body, ctype, req);
        else
            parseForm(new String(body, StandardCharsets.UTF_8), req.p);
        return req;
    }

    private static void parseForm(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty())
                p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    /** Splits the body on its boundary; ISO-8859-1 keeps every byte of a picture as one char. */
    private static void parseMultipart(byte[] body, String ctype, Req req) {
        String boundary = ctype.substring(ctype.indexOf("boundary=") + "boundary=".length()).split(";")[0];
        boundary = boundary.replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0)
                continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n"))
                value = value.substring(0, value.length() - 2);
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = PART_NAME.matcher(head);
            if (!name.find())
                continue;
            Matcher file = PART_FILE.matcher(head);
            if (file.find()) {
                if (name.group(1).equals("image")) {
                    req.fileName = file.group(1);
                    req.file = bytes;
                }
            } else {
                req.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------- endpoints

    private JsonElement route(String call, Req req) {
        Map<String, String> p = req.p;
        JsonObject pr;
        JsonObject o;
        switch (call) {
            case "GET checker/appversion":
                if (!has(p, "os", "app_version", "type"))
                    return result(false);
                try {
                    return result(compareVersions(p.get("app_version"), data.get("min_version").getAsString()) < 0);
                } catch (NumberFormatException e) {
                    return result(false);
                }
            case "GET countries": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("countries")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.add("name", c.get("name_" + req.lang));
                    list.add(c);
                }
                return list;
            }
            case "POST user/provider-login":
                if (!has(p, "mobile", "password", "udid", "os") || (pr = find("providers", "mobile", p.get("mobile"))) == null)
                    return result(false);
                if (!pr.get("password").getAsString().equals(p.get("password")))
                    return with(result(false), "is_block", false);
                if (pr.get("is_block").getAsBoolean())
                    return with(result(false), "is_block", true);
                pr.addProperty("udid", p.get("udid"));
                return with(flat(pr), "is_block", false);
            case "GET checker/terms":
                if ((pr = find("providers", "id", p.get("user"))) == null || pr.get("terms_accepted").getAsBoolean())
                    return result(false);
                return with(result(true), "desc", text("terms", req));
            case "POST checker/accept-terms":
                if ((pr = find("providers", "id", p.get("user"))) == null)
                    return result(false);
                pr.addProperty("terms_accepted", true);
                return result(true);
            case "GET checker/get-terms":
                return with(result(true), "desc", text("terms", req));
            case "GET checker/about":
                return with(result(true), "desc", text("about", req));
            case "POST providers/be-provider":
                if (!has(p, "fullname", "mobile", "email", "message"))
                    return result(false);
                keep("provider_requests", p, "fullname", "mobile", "email", "message");
                return result(true);
            case "POST user/send-feedback":
                if (!has(p, "subject", "message") || find("providers", "id", p.get("user")) == null)
                    return result(false);
                keep("feedback", p, "user", "subject", "message");
                return result(true);
            case "POST user/resend-verify":
                if (!has(p, "mobile", "is_provider"))
                    return result(false);
                pr = find("providers", "mobile", p.get("mobile"));
                if (pr == null)
                    pr = find("providers", "new_mobile", p.get("mobile"));
                if (pr == null)
                    return result(false);
                newCode(p.get("mobile"));
                o = with(result(true), "sms_verfi", true);
                return with(o, "email_verfi", !pr.get("email").getAsString().isEmpty());
            case "POST user/check-verify":
                pr = find("providers", "mobile", p.get("mobile"));
                if (pr == null || p.get("code") == null || !p.get("code").equals(codes.get(p.get("mobile"))))
                    return result(false);
                o = result(true);
                o.add("id", pr.get("id"));
                return o;
            case "POST user/update-provider":
                return updateProvider(req);
            case "POST user/check-verify-newmobile":
                pr = find("providers", "mobile", p.get("mobile"));
                if (pr == null || !has(p, "new_mobile", "code") || !pr.has("new_mobile")
                        || !pr.get("new_mobile").getAsString().equals(p.get("new_mobile"))
                        || !p.get("code").equals(codes.get(p.get("new_mobile"))))
                    return result(false);
                pr.addProperty("mobile", p.get("new_mobile"));
                pr.remove("new_mobile");
                return result(true);
            case "POST providers/change-status":
                if ((pr = find("providers", "id", p.get("provider"))) == null || !has(p, "status"))
                    return result(false);
                try {
                    pr.addProperty("provider_status", Integer.parseInt(p.get("status").trim()));
                } catch (NumberFormatException e) {
                    return result(false);
                }
                return result(true);
            case "POST notifications/get-provider":
                return list(p, "notifications", "notifications");
            case "POST tasks/provider-accept-refuse-task":
                return answerTask(p);
            case "POST tasks/get-provider-current-tasks":
                return tasks(p, "tasks", 1);
            case "POST tasks/get-provider-tasks-history":
                return tasks(p, "tasks_history", 2, 3, 4);
            case "POST tasks/provider-cancel-task":
                return closeTask(p, 2, "reason");
            case "POST tasks/provider-finish-task":
                return closeTask(p, 3, "review", "rate");
            case "POST providers/get-balance":
                if ((pr = find("providers", "id", p.get("provider"))) == null)
                    return result(false);
                return with(result(true), "balance", pr.get("balance").getAsString());
            case "GET providers/get-bank-accounts":
                return data.getAsJsonArray("bank_accounts").deepCopy();
            case "POST providers/get-current-payments": {
                o = list(p, "current_payments", "current_payments");
                if (!o.get("result").getAsBoolean())
                    return o;
                BigDecimal total = BigDecimal.ZERO;
                for (JsonElement e : o.getAsJsonArray("current_payments"))
                    total = total.add(new BigDecimal(e.getAsJsonObject().get("amount").getAsString()));
                return with(o, "total", total.stripTrailingZeros().toPlainString());
            }
            case "POST providers/get-payment-history":
                return list(p, "payments_history", "payments_history");
            case "POST providers/get-transactions":
                return list(p, "transactions", "transactions");
            case "POST providers/send-transaction":
                return sendTransaction(p);
            default:
                return null;
        }
    }

    /**
     * Sets the PIN (form "user" + "password"), or updates the profile from the multipart form; an
     * empty gender keeps the stored one.
     */
    private JsonObject updateProvider(Req req) {
        Map<String, String> p = req.p;
        JsonObject pr = find("providers", "id", p.get("user"));
        if (pr == null)
            pr = find("providers", "mobile", p.get("user"));
        if (pr == null)
            return result(false);
        if (p.containsKey("password")) {
            pr.addProperty("password", p.get("password"));
            return flat(pr);
        }
        if (!has(p, "fullname", "mobile", "email", "gender"))
            return result(false);
        pr.addProperty("fullname", p.get("fullname"));
        pr.addProperty("email", p.get("email"));
        if (!p.get("gender").isEmpty())
            pr.addProperty("gender", p.get("gender"));
        if (req.file != null) {
            String ext = ".jpg";
            if (req.fileName != null && req.fileName.matches(".*\\.[A-Za-z0-9]{1,5}"))
                ext = req.fileName.substring(req.fileName.lastIndexOf('.'));
            String name = "provider-" + pr.get("id").getAsString() + "-" + (images.size() + 1) + ext;
            images.put(name, req.file);
            pr.addProperty("image", req.base + "images/" + name);
        }
        String mobile = p.get("mobile");
        if (!mobile.isEmpty() && !mobile.equals(pr.get("mobile").getAsString())) {
            pr.addProperty("new_mobile", mobile);
            newCode(mobile);
        }
        return flat(pr);
    }

    private JsonObject answerTask(Map<String, String> p) {
        JsonObject task = find("tasks", "id", p.get("task"));
        String answer = p.get("answer");
        if (task == null || task.get("status").getAsInt() != 0 || !("1".equals(answer) || "0".equals(answer)))
            return result(false);
        boolean accept = answer.equals("1");
        task.addProperty("status", accept ? 1 : 5);
        for (JsonElement e : data.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("type").getAsInt() == 1 && n.has("task") && n.get("task").getAsString().equals(p.get("task")))
                n.addProperty("task_status", accept ? 1 : 3);
        }
        return result(true);
    }

    /** Moves one of the provider's current tasks to the history with the given status and values. */
    private JsonObject closeTask(Map<String, String> p, int status, String... keys) {
        JsonObject pr = find("providers", "id", p.get("provider"));
        JsonObject task = find("tasks", "id", p.get("task"));
        if (pr == null || task == null || !has(p, keys) || task.get("status").getAsInt() != 1
                || !task.get("provider").getAsString().equals(pr.get("id").getAsString()))
            return result(false);
        task.addProperty("status", status);
        for (String key : keys)
            task.addProperty(key, p.get(key));
        return result(true);
    }

    private JsonObject sendTransaction(Map<String, String> p) {
        JsonObject pr = find("providers", "id", p.get("provider"));
        JsonObject bank = find("bank_accounts", "id", p.get("rhl_bank"));
        if (pr == null || bank == null || !has(p, "bank_name", "account_name", "transaction_id", "amount", "date"))
            return result(false);
        JsonObject t = keep("transactions", p, "rhl_bank", "bank_name", "account_name", "transaction_id", "amount", "date");
        t.add("provider", pr.get("id"));
        t.addProperty("message", "Transfer " + p.get("amount") + " to " + bank.get("bank_name").getAsString()
                + " from " + p.get("bank_name") + " (" + p.get("account_name") + "), no. " + p.get("transaction_id"));
        t.addProperty("status", 0);
        return result(true);
    }

    /** The provider's tasks with one of the given statuses, each with its client as an object. */
    private JsonObject tasks(Map<String, String> p, String key, int... statuses) {
        JsonObject o = list(p, "tasks", key);
        if (!o.get("result").getAsBoolean())
            return o;
        JsonArray kept = new JsonArray();
        for (JsonElement e : o.getAsJsonArray(key)) {
            JsonObject t = e.getAsJsonObject();
            for (int s : statuses) {
                if (t.get("status").getAsInt() == s) {
                    JsonObject client = find("clients", "id", t.get("client").getAsString());
                    t.add("client", client != null ? client.deepCopy() : new JsonObject());
                    kept.add(t);
                }
            }
        }
        o.add(key, kept);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    /** {"result": true, key: [copies of the provider's items]}, or {"result": false}. */
    private JsonObject list(Map<String, String> p, String array, String key) {
        JsonObject pr = find("providers", "id", p.get("provider"));
        if (pr == null)
            return result(false);
        JsonArray mine = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get("provider").getAsString().equals(pr.get("id").getAsString())) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.remove("provider");
                mine.add(item);
            }
        }
        JsonObject o = result(true);
        o.add(key, mine);
        return o;
    }

    /** Adds a new item with the next id, the given request values and the time, to a list in data. */
    private JsonObject keep(String array, Map<String, String> p, String... keys) {
        JsonArray list = data.getAsJsonArray(array);
        int id = 0;
        for (JsonElement e : list)
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject item = new JsonObject();
        item.addProperty("id", id + 1);
        for (String key : keys)
            item.addProperty(key, p.get(key));
        if (!item.has("date"))
            item.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        list.add(item);
        return item;
    }

    private JsonObject find(String array, String key, String value) {
        if (value == null)
            return null;
        for (JsonElement e : data.getAsJsonArray(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value.trim()))
                return o;
        }
        return null;
    }

    private void newCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, code);
        System.out.println("[api-server] verification code for " + mobile + ": " + code);
    }

    private String text(String name, Req req) {
        return data.getAsJsonObject(name).get(req.lang).getAsString();
    }

    private static JsonObject flat(JsonObject provider) {
        JsonObject o = result(true);
        for (String key : USER_KEYS)
            if (provider.has(key))
                o.add(key, provider.get(key));
        return o;
    }

    private static boolean has(Map<String, String> p, String... keys) {
        for (String key : keys)
            if (p.get(key) == null)
                return false;
        return true;
    }

    private static JsonObject result(boolean result) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        return o;
    }

    private static JsonObject with(JsonObject o, String key, Object value) {
        if (value instanceof Boolean)
            o.addProperty(key, (Boolean) value);
        else
            o.addProperty(key, (String) value);
        return o;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0)
                return d;
        }
        return 0;
    }
}
