/*
 * Stand-in for the app's REST server, used by the tests and the run command: serves the paths in Utils
 * on 127.0.0.1 with the JSON shapes the app reads. In-memory state, loaded from stubs/api-data.json
 * at each start.
 */
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.time.*;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String[] PROFILE = {"RightName", "ProfileName", "Gender", "DOB", "AccurateDOB", "CityRegion", "Country"};
    private HttpServer server;
    private JsonObject db;
    private byte[] png;

    public static ApiServer start() throws IOException {
        ApiServer api = new ApiServer();
        api.db = GSON.fromJson(Files.readString(Path.of("stubs/api-data.json")), JsonObject.class);
        for (JsonElement c : api.list("customers"))
            if (c.getAsJsonObject().has("DOB")) c.getAsJsonObject().addProperty("Age", age(text(c, "DOB")));
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, 0xE8A33D);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        api.png = png.toByteArray();
        api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.server.createContext("/api/", api::handle);
        api.server.createContext("/api/images/", ex -> send(ex, "image/png", api.png));
        api.server.start();
        return api;
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/"; }

    public void stop() { server.stop(0); }

    private synchronized void handle(HttpExchange ex) throws IOException {
        JsonObject reply = null;
        int code = 404;
        try {
            String method = ex.getRequestMethod();
            JsonObject in = method.equals("POST")
                    ? GSON.fromJson(new InputStreamReader(ex.getRequestBody(), UTF_8), JsonObject.class) : null;
            reply = route(method + " " + ex.getRequestURI().getPath().substring(5), in == null ? new JsonObject() : in);
        } catch (RuntimeException badRequest) {
            code = 400;
        }
        if (reply == null) try (ex) {
            ex.sendResponseHeaders(code, -1);
        } else { // the data keeps image paths relative ("images/..."); replies point them at this server
            String json = GSON.toJson(reply).replace("\"ImageUrl\":\"images/", "\"ImageUrl\":\"" + url() + "images/");
            send(ex, "application/json; charset=utf-8", json.getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        try (ex) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
    }

    /** key is "METHOD path"; the paths ending in "/" take a customer id after it. */
    private JsonObject route(String key, JsonObject in) {
        String[] seg = key.split("/");
        int id = seg.length == 3 && seg[2].matches("\\d{1,9}") ? Integer.parseInt(seg[2]) : -1;
        if (seg.length == 3) key = seg[0] + "/" + seg[1] + "/";
        JsonObject customer = byId(list("customers"), id);
        switch (key) {
            case "POST customers/CreateCustomer": return createCustomer(in);
            case "GET customers/GetCustomer/": return reply(customer != null, customer);
            case "POST customers/UpdateCustomer": return updateCustomer(in);
            case "GET question/GetConvo/": return customer == null ? reply("Failed", null) : reply("Ok", conversation(id));
            case "POST question/CreateQuestion": return createQuestion(in);
            case "GET horoscope/GetHoroscopes": return reply(true, list("horoscopes"));
            case "GET horoscope/GetYoga": return reply(true, list("yoga"));
            case "GET userlist/GetAstrologer": return reply(true, list("astrologers"));
            case "GET questiontemplate/GetTemplate": return reply(true, list("templates"));
            case "GET horoscope/GetThoughtOfTheDay":
                JsonArray thoughts = list("thoughts");
                JsonElement today = thoughts.get(LocalDate.now().getDayOfYear() % thoughts.size());
                return reply(true, GSON.toJsonTree(Map.of("ThoughtOfTheDay", today)));
            default: return null;
        }
    }

    private JsonObject createCustomer(JsonObject in) {
        String mac = text(in, "MacAddress");
        JsonArray customers = list("customers");
        JsonObject customer = null;
        for (JsonElement e : customers) if (text(e, "MacAddress").equalsIgnoreCase(mac)) customer = e.getAsJsonObject();
        if (customer == null) {
            customer = new JsonObject();
            customer.addProperty("Id", nextId(customers));
            customer.addProperty("MacAddress", mac);
            customer.addProperty("DeviceToken", text(in, "DeviceToken"));
            customer.addProperty("TotalFreeQuestions", 3);
            customer.addProperty("ImageUrl", "images/customer.png");
            customers.add(customer);
        }
        return reply(true, GSON.toJsonTree(
                Map.of("CustomerDetail", customer, "Conversation", conversation(number(customer, "Id")))));
    }

    private JsonObject updateCustomer(JsonObject in) {
        JsonObject customer = byId(list("customers"), number(in, "Id"));
        int age = age(text(in, "DOB"));
        if (customer == null || age < 0) return reply(false, null);
        for (String field : PROFILE) if (in.has(field)) customer.add(field, in.get(field));
        customer.addProperty("Age", age);
        return reply(true, customer);
    }

    private JsonObject createQuestion(JsonObject in) {
        JsonObject customer = byId(list("customers"), number(in, "CustomerId"));
        if (customer == null) return reply("Failed", null);
        int free = number(customer, "TotalFreeQuestions");
        if (free > 0) customer.addProperty("TotalFreeQuestions", free - 1);
        else if (text(in, "PurchaseToken").isEmpty()) return reply("Failed", null);
        JsonObject item = new JsonObject();
        item.addProperty("Id", nextId(list("conversations")));
        item.add("CustomerId", customer.get("Id"));
        item.add("Questions", in.get("Questions"));
        for (String none : new String[]{"AnswerId", "Answer", "ModeratorId", "Moderator"}) item.add(none, null);
        list("conversations").add(item);
        return reply("OK", item);
    }

    /** Copies of the customer's conversation items, each with its Moderator (an astrologer) or null. */
    private JsonArray conversation(int customerId) {
        JsonArray items = new JsonArray();
        for (JsonElement e : list("conversations")) {
            if (number(e, "CustomerId") != customerId) continue;
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.add("Moderator", byId(list("astrologers"), number(e, "ModeratorId")));
            items.add(item);
        }
        return items;
    }

    private JsonObject reply(Object status, JsonElement data) {
        JsonObject reply = GSON.toJsonTree(Map.of("Meta", Map.of("Status", status))).getAsJsonObject();
        if (data != null) reply.add("Data", data);
        return reply;
    }

    private JsonArray list(String name) { return db.getAsJsonArray(name); }

    private static JsonObject byId(JsonArray items, int id) {
        for (JsonElement e : items) if (number(e, "Id") == id) return e.getAsJsonObject();
        return null;
    }

    private static int nextId(JsonArray items) {
        int max = 0;
        for (JsonElement e : items) max = Math.max(max, number(e, "Id"));
        return max + 1;
    }

    private static int number(JsonElement o, String key) {
        try { return o.getAsJsonObject().get(key).getAsInt(); } catch (RuntimeException missing) { return -1; }
    }

    private static String text(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** Whole years from a "yyyy-MM-ddTHH:mm:ss" birth date to today; -1 for a bad or future date. */
    private static int age(String dob) {
        try {
            Period p = Period.between(LocalDateTime.parse(dob).toLocalDate(), LocalDate.now());
            return p.isNegative() ? -1 : p.getYears();
        } catch (DateTimeException bad) { return -1; }
    }
}
