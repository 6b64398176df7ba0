// Stand-in server for the app: the HTTP side (JSON services on any path, image upload, captcha, pictures, pages, apk, beacon).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class HttpFront implements HttpHandler {

    /** A 1x1 transparent GIF, the answer to the message collector's beacon. */
    private static final byte[] PIXEL = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1, 33, -7, 4, 1, 0, 0, 0, 0,
            44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};

    private final Model m;
    private final Services services;
    private byte[] apk;

    HttpFront(Model m, Services services) {
        this.m = m;
        this.services = services;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            String name = path.substring(path.lastIndexOf('/') + 1);
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (name.endsWith(".gif")) {
                beacon(ex);
            } else if ("POST".equals(ex.getRequestMethod())) {
                if (contentType.toLowerCase().startsWith("multipart/form-data")) {
                    upload(ex, contentType);
                } else {
                    json(ex);
                }
            } else if (path.equals("/captcha-image.json")) {
                captcha(ex);
            } else if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", Images.placeholder(name));
            } else if (path.startsWith("/uploads/")) {
                byte[] img;
                synchronized (m) {
                    img = m.uploads.get(parseId(name));
                }
                if (img == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "no such upload".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, sniff(img), img);
                }
            } else if (path.startsWith("/download/")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if (name.endsWith(".html") || name.endsWith(".htm")) {
                page(ex, path, name);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("not served here: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** {"header":{"service":N,...},"body":{...}} -> 200 {"result": ...} */
    private void json(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject req;
        try {
            req = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            sendJson(ex, 400, Services.o("errMsg", "请求不是JSON对象"));
            return;
        }
        JsonObject header = req.has("header") && req.get("header").isJsonObject() ? req.getAsJsonObject("header") : null;
        Long service = Services.num(header, "service");
        if (service == null) {
            sendJson(ex, 400, Services.o("errMsg", "缺少header.service"));
            return;
        }
        String once;
        synchronized (m) {
            once = m.replies.remove((int) (long) service);
        }
        if (once != null) {
            send(ex, 200, "application/json; charset=utf-8", once.getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject body = req.has("body") && req.get("body").isJsonObject() ? req.getAsJsonObject("body") : new JsonObject();
        JsonElement result = services.call((int) (long) service, header, body);
        JsonObject reply = new JsonObject();
        if (result != null) {
            reply.add("result", result);
        }
        String token = Services.str(header, "validtoken");
        synchronized (m) {
            if (token != null && m.replacedTokens.containsKey(token)) {
                reply.addProperty("uniquenessLoginStatus", "1");
            }
        }
        sendJson(ex, 200, reply);
    }

    /** Multipart upload with a part named imgfile; answered with raw JSON (no envelope), as the app's ImageEntity reads it. */
    private void upload(HttpExchange ex, String contentType) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        byte[] image = boundary == null ? null : part(body, boundary, "imgfile");
        if (image == null || image.length == 0) {
            sendJson(ex, 400, Services.o("Return", "fail", "errMsg", "缺少imgfile"));
            return;
        }
        long id;
        synchronized (m) {
            id = m.newId();
            m.uploads.put(id, image);
        }
        sendJson(ex, 200, Services.o("attachementId", id, "attachmentAddress", m.url("/uploads/" + id + ".jpg"), "Return", "success"));
    }

    private static byte[] part(byte[] body, String boundary, String name) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headStart = at + delimiter.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) {
                return null;
            }
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) {
                return null;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (head.contains("name=\"" + name + "\"")) {
                byte[] out = new byte[next - headEnd - 4];
                System.arraycopy(body, headEnd + 4, out, 0, out.length);
                return out;
            }
            at = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A new code for the asking phone (query mobilephone, the number the SMS request carries), drawn as a PNG. */
    private void captcha(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String phone = q.getOrDefault("mobilephone", "");
        String code;
        synchronized (m) {
            code = m.newCode(4);
            m.captchas.put(phone, code);
        }
        ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
        send(ex, 200, "image/png", Images.captcha(code));
    }

    private void beacon(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        synchronized (m) {
            m.beacons.add(body.length > 0 ? new String(body, StandardCharsets.UTF_8) : String.valueOf(ex.getRequestURI()));
        }
        send(ex, 200, "image/gif", PIXEL);
    }

    private void page(HttpExchange ex, String path, String name) throws IOException {
        Model.Page p;
        synchronized (m) {
            if (path.startsWith("/car/")) {
                p = carPage(m.auction((int) parseId(name)));
            } else if (path.startsWith("/lot/")) {
                p = lotPage(parseId(name));
            } else if (path.startsWith("/payhall/rules-")) {
                p = rulesPage(m.session((int) parseId(name)));
            } else {
                p = m.d.pages.get(name);
            }
        }
        if (p == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("no page " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<title>" + p.title + "</title></head><body><h3>" + p.title + "</h3>" + p.body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Model.Page newPage(String title, String body) {
        Model.Page p = new Model.Page();
        p.title = title;
        p.body = body;
        return p;
    }

    private Model.Page carPage(Model.Auction a) {
        if (a == null) {
            return null;
        }
        return newPage(a.brand, "<img src=\"/images/car-" + a.auctionId + ".png\" style=\"width:100%\"/>"
                + "<table>" + row("车况等级", a.level) + row("车辆描述", a.desc) + row("车牌", a.licence) + row("表显里程", a.mileage + a.mileType)
                + row("上牌时间", a.regDate) + row("起拍价", a.startPrice + "元") + row("当前价", a.price(System.currentTimeMillis()) + "元")
                + row("拍卖方式", a.mode == 2 ? "暗拍" : "明拍") + row("开始时间", Model.time(a.startAt)) + row("结束时间", Model.time(a.endAt))
                + "</table>");
    }

    private Model.Page lotPage(long goodsId) {
        Model.Lot lot = null;
        for (Model.Lot l : m.d.lots) {
            for (Model.Car c : l.cars) {
                if (c.goodsId == goodsId) {
                    lot = l;
                }
            }
        }
        if (lot == null) {
            return null;
        }
        return newPage(lot.brandSeries + " " + lot.model, "<img src=\"/images/lot-" + lot.applyId + ".png\" style=\"width:100%\"/><table>"
                + row("拍品编号", String.valueOf(goodsId)) + row("评分", lot.score) + row("里程", lot.mile + lot.mileType)
                + row("上牌日期", lot.licensingDate) + row("起拍价", lot.startPrice + "元") + row("加价幅度", lot.addPrice + "元") + "</table>");
    }

    /** A session's rules: its times, then the rules text of data.json's page rules.html. */
    private Model.Page rulesPage(Model.Session s) {
        if (s == null) {
            return null;
        }
        Model.Page rules = m.d.pages.get("rules.html");
        return newPage(s.name + " " + rules.title,
                "<p>拍卖时间：" + Model.time(s.startAt) + " 至 " + Model.time(s.endAt) + "</p>" + rules.body);
    }

    private static String row(String k, String v) {
        return "<tr><td>" + k + "</td><td>" + v + "</td></tr>";
    }

    /** A zip in the shape of an apk, large enough for a visible download progress. */
    private synchronized byte[] apk() throws IOException {
        if (apk == null) {
            Model.Update up;
            synchronized (m) {
                up = m.d.update;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(buf)) {
                zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                zip.write(("Manifest-Version: 1.0\nCreated-By: stand-in server\nVersion: " + up.version + "\n").getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("assets/payload.bin"));
                zip.setLevel(0);
                byte[] block = new byte[1024];
                for (int i = 0; i < up.apkSizeKb; i++) {
                    for (int j = 0; j < block.length; j++) {
                        block[j] = (byte) (i * 31 + j * 7);
                    }
                    zip.write(block);
                }
            }
            apk = buf.toByteArray();
        }
        return apk;
    }

    private static String sniff(byte[] img) {
        if (img.length > 3 && (img[0] & 0xFF) == 0x89 && img[1] == 'P') {
            return "image/png";
        }
        if (img.length > 3 && img[0] == 'G' && img[1] == 'I') {
            return "image/gif";
        }
        return "image/jpeg";
    }

    private static long parseId(String name) {
        String digits = name.replaceAll("\\..*$", "").replaceAll("[^0-9]", "");
        return digits.isEmpty() ? -1 : Long.parseLong(digits);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
        ex.close();
    }
}
