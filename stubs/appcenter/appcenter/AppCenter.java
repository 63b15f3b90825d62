/*
 * Stand-in for the dealer's back end (the "app center"), which can't be had here. A small HTTP
 * server on 127.0.0.1 that serves the app's start from the dealer data in stubs/appcenter/data/
 * (apps.xml, served as is, and content.xml, loaded into the store below). Paths are resolved
 * against the working directory, which is the repo root under Maven. {base} in the data stands for
 * this server's base URL and is replaced when served. Every request is kept in `received`.
 *
 * R.string values that reach it: appcenter = base URL (no trailing slash), api_path =
 * "/api/apps.xml?", api_push = "/api/push_messages.xml?", api_last_updated = "/api/last_updated?".
 *
 * Endpoints (query parameters are accepted and kept in `received`, not checked):
 *   GET /is_server_online       "yes"
 *   GET /api/last_updated       the stamp values.get("last_updated"), one string; a run may change it
 *   GET /api/apps.xml           data/apps.xml
 *   GET /api/splash_screen      <splash_screen><updated_at/><backdrop/><small/><mid/><high/></splash_screen>
 *                               (the image elements hold absolute URLs)
 *   GET /api/push_messages.xml  push messages, newest first:
 *       <push_messages>
 *         <push_message>
 *           <id>1</id>                  unique per message
 *           <location_id>101</location_id>   the location (Dealer id) it belongs to
 *           <subject>..</subject>
 *           <body>..</body>            HTML, escaped as XML text
 *           <date>2024-05-03T09:30:00+00:00</date>   ISO-8601 with offset (sent date)
 *           optional, each present only when set:
 *           <department>service|sales</department>  action: Schedule Service / View Inventory
 *           <phone_number/> <call_button_text/>     action: call
 *           <url/> <button_text/>                   action: web page
 *           <image_url/> <image_width/> <image_height/>   absolute URL of the list image, its size in px
 *           <attachment_url/>                       a path under the base ("/attachments/original/
 *                                                   missing.png" when the message has none)
 *           <video_urls/>                           comma-separated video page URLs
 *           <new_used/> <year/> <make/> <model/> <vin/> <stock/> <inventory_id/> <coupon_code/>
 *           <latitude/> <longitude/> <radius/>  a geofence message, shown on entering the circle
 *                                      (radius in m); <trigger_date/> (with <duration_days/>, whole
 *                                      days) when it was triggered: it isn't registered again
 *         </push_message>
 *       </push_messages>
 *   GET /api/main_menu.plist    the drawer menu, an Apple plist (no DOCTYPE) of an array of dicts:
 *       <plist version="1.0"><array>
 *         <dict><key>title</key><string>MAIN</string><key>type</key><string>header</string>
 *           <key>children</key><array>
 *             <dict><key>title</key><string>Showroom</string><key>type</key><string>inventory</string></dict>
 *           </array></dict>
 *       </array></plist>
 *       type is a HomeTileType label, or "header" for a section title; children is optional.
 *   POST /api/apn_devices/create_new_device   form bundle_identifier, device_token, location_id,
 *                               platform, gcm, customer_id: kept as an apn_device record (one per
 *                               device_token); answers <apn_device><id>n</id></apn_device>
 *   POST /api/reward_points     card accounts (Rewards.java)
 *   GET /feeds/<name>.rss       RSS 2.0 of the feed_entry records whose feed is <name>
 *   GET /feeds/<name>.atom      Atom of the same (<published> as 2024-05-02T18:00:00+0000)
 *   GET /images/<name>.png      a solid-colour PNG, for each image URL the data names
 *   GET /pages/<name>           a small HTML page (a blank PDF for .pdf), for each page the data names
 * Inventory, its search and photos, and the payment-quote host: see InventoryFeed.
 * Vehicle drop-offs, their chat and payments: see DropOffs (center.dropOffs).
 * Forms, the profile and notification settings: see Messages.
 * Anything else answers 404. Later endpoints are added with route(path, handler); a path ending
 * in "/" serves everything under it.
 */
package appcenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class AppCenter {
    public record Received(String method, String path, String query, String body) {}

    public record Reply(int status, String type, byte[] body) {}

    public interface Route {
        /** Returns the reply, or null for 404. */
        Reply handle(Received request) throws Exception;
    }

    private static final int[] COLOURS = {0xC62828, 0x1565C0, 0x2E7D32, 0xEF6C00, 0x6A1B9A, 0x546E7A};
    // Atom <published> as the app's Atom reader parses it (offset without a colon).
    private static final DateTimeFormatter PUBLISHED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");
    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

    public final List<Received> received = new CopyOnWriteArrayList<>();
    public final Map<String, String> values = new ConcurrentHashMap<>();
    public final Map<String, List<Map<String, String>>> records = new ConcurrentHashMap<>();
    public volatile String appsXml;
    public final DropOffs dropOffs;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;

    public AppCenter() throws IOException {
        this(Paths.get("stubs", "appcenter", "data"));
    }

    public AppCenter(Path dataDir) throws IOException {
        load(dataDir);
        route("/is_server_online", r -> text("text/plain", "yes"));
        route("/api/last_updated", r -> text("text/plain", values.get("last_updated")));
        route("/api/apps.xml", r -> text("text/xml", appsXml));
        route("/api/splash_screen", r -> text("text/xml", XML_HEAD + element("splash_screen", records("splash").get(0), "")));
        route("/api/push_messages.xml", r -> pushMessages());
        route("/api/main_menu.plist", r -> text("text/xml", menuPlist()));
        route("/api/apn_devices/create_new_device", this::registerDevice);
        route("/feeds/", this::feed);
        route("/images/", this::image);
        route("/pages/", this::page);
        Garage.install(this, dataDir);
        Rewards.install(this);
        Messages.install(this);
        InventoryFeed.install(this, dataDir);
        dropOffs = new DropOffs(this);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new AppCenter().start(args.length > 0 ? Integer.parseInt(args[0]) : 8085));
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::serve);
        server.start();
        return base;
    }

    public String base() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public List<Map<String, String>> records(String kind) {
        return records.getOrDefault(kind, List.of());
    }

    /** A 200 reply of the text with {base} replaced. */
    public Reply text(String type, String text) {
        return new Reply(200, type + "; charset=utf-8", text.replace("{base}", base).getBytes(UTF_8));
    }

    private void load(Path dataDir) throws IOException {
        appsXml = Files.readString(dataDir.resolve("apps.xml"));
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(Files.readString(dataDir.resolve("content.xml")))))
                    .getDocumentElement();
        } catch (Exception e) {
            throw new IOException(e);
        }
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element item)) continue;
            Map<String, String> fields = new LinkedHashMap<>();
            for (Node child = item.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element field) fields.put(field.getTagName(), field.getTextContent().trim());
            }
            if (fields.isEmpty()) values.put(item.getTagName(), item.getTextContent().trim());
            else records.computeIfAbsent(item.getTagName(), k -> new CopyOnWriteArrayList<>()).add(fields);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Received request = new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        received.add(request);
        String path = request.path();
        Route route = routes.getOrDefault(path, routes.get(path.substring(0, path.lastIndexOf('/') + 1)));
        Reply reply;
        try {
            reply = route == null ? null : route.handle(request);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
        if (reply == null) reply = new Reply(404, "text/plain", "not found".getBytes(UTF_8));
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply pushMessages() {
        StringBuilder xml = new StringBuilder(XML_HEAD + "<push_messages>\n");
        records("push_message").stream().sorted(Comparator.comparing((Map<String, String> m) -> OffsetDateTime.parse(m.get("date"))).reversed())
                .forEach(message -> xml.append(element("push_message", message, "   ")));
        return text("text/xml", xml.append("</push_messages>\n").toString());
    }

    private Reply registerDevice(Received request) {
        if (!request.method().equals("POST")) return null;
        Map<String, String> device = new LinkedHashMap<>();
        for (String pair : request.body().split("&")) {
            String[] kv = pair.split("=", 2);
            device.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        List<Map<String, String>> devices = records.computeIfAbsent("apn_device", k -> new CopyOnWriteArrayList<>());
        devices.removeIf(d -> d.get("device_token").equals(device.get("device_token")));
        devices.add(device);
        return text("text/xml", XML_HEAD + "<apn_device><id>" + devices.size() + "</id></apn_device>\n");
    }

    private String menuPlist() {
        StringBuilder plist = new StringBuilder(XML_HEAD + "<plist version=\"1.0\">\n<array>\n");
        for (Map<String, String> item : records("menu_item")) {
            if (item.containsKey("parent")) continue;
            plist.append("   <dict>\n").append(menuEntry(item, "      "));
            List<Map<String, String>> children = records("menu_item").stream().filter(c -> item.get("title").equals(c.get("parent"))).toList();
            if (!children.isEmpty()) {
                plist.append("      <key>children</key>\n      <array>\n");
                children.forEach(child -> plist.append("         <dict>\n").append(menuEntry(child, "            ")).append("         </dict>\n"));
                plist.append("      </array>\n");
            }
            plist.append("   </dict>\n");
        }
        return plist.append("</array>\n</plist>\n").toString();
    }

    private static String menuEntry(Map<String, String> item, String indent) {
        return indent + "<key>title</key>\n" + indent + "<string>" + escape(item.get("title")) + "</string>\n"
                + indent + "<key>type</key>\n" + indent + "<string>" + escape(item.get("type")) + "</string>\n";
    }

    private Reply feed(Received request) {
        String file = request.path().substring("/feeds/".length());
        String name = file.substring(0, Math.max(file.lastIndexOf('.'), 0));
        List<Map<String, String>> entries = records("feed_entry").stream().filter(e -> name.equals(e.get("feed")))
                .sorted(Comparator.comparing((Map<String, String> e) -> OffsetDateTime.parse(e.get("date"))).reversed()).toList();
        if (entries.isEmpty()) return null;
        StringBuilder xml = new StringBuilder(XML_HEAD);
        if (file.endsWith(".rss")) {
            xml.append("<rss version=\"2.0\">\n<channel>\n<title>").append(name).append("</title>\n<link>{base}/feeds/")
                    .append(file).append("</link>\n<description>").append(name).append(" news</description>\n");
            for (Map<String, String> e : entries) {
                xml.append("<item>\n<title>").append(escape(e.get("title"))).append("</title>\n<link>").append(escape(e.get("link")))
                        .append("</link>\n<description>").append(escape(e.get("summary"))).append("</description>\n<pubDate>")
                        .append(DateTimeFormatter.RFC_1123_DATE_TIME.format(OffsetDateTime.parse(e.get("date"))))
                        .append("</pubDate>\n<guid>{base}/feeds/").append(name).append('/').append(e.get("id")).append("</guid>\n</item>\n");
            }
            return text("application/rss+xml", xml.append("</channel>\n</rss>\n").toString());
        }
        if (!file.endsWith(".atom")) return null;
        xml.append("<feed xmlns=\"http://www.w3.org/2005/Atom\">\n<title>").append(name).append("</title>\n<id>{base}/feeds/")
                .append(file).append("</id>\n<updated>").append(entries.get(0).get("date")).append("</updated>\n");
        for (Map<String, String> e : entries) {
            xml.append("<entry>\n<title>").append(escape(e.get("title"))).append("</title>\n<link href=\"").append(escape(e.get("link")))
                    .append("\"/>\n<id>{base}/feeds/").append(name).append('/').append(e.get("id")).append("</id>\n<updated>")
                    .append(e.get("date")).append("</updated>\n<published>")
                    .append(PUBLISHED.format(OffsetDateTime.parse(e.get("date")))).append("</published>\n<content type=\"html\">").append(escape(e.get("summary")))
                    .append("</content>\n</entry>\n");
        }
        return text("application/atom+xml", xml.append("</feed>\n").toString());
    }

    private Reply image(Received request) throws IOException {
        String file = request.path().substring("/images/".length());
        if (!file.endsWith(".png") || !named("{base}/images/" + file)) return null;
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int colour = COLOURS[Math.floorMod(file.hashCode(), COLOURS.length)];
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    private Reply page(Received request) {
        String file = request.path().substring("/pages/".length());
        if (!named("{base}/pages/" + file)) return null;
        if (!file.endsWith(".pdf")) {
            return text("text/html", "<html><head><title>" + file + "</title></head><body><h1>" + file + "</h1></body></html>\n");
        }
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 4 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return new Reply(200, "application/pdf", pdf.toString().getBytes(UTF_8));
    }

    /** Whether the data names this URL (as written, with {base}). */
    private boolean named(String url) {
        return appsXml.contains(url) || records.values().stream().flatMap(List::stream)
                .anyMatch(fields -> fields.values().stream().anyMatch(v -> v.contains(url) || ("{base}" + v).equals(url)));
    }

    private static String element(String tag, Map<String, String> fields, String indent) {
        StringBuilder xml = new StringBuilder(indent + "<" + tag + ">\n");
        fields.forEach((k, v) -> xml.append(indent).append("   <").append(k).append('>').append(escape(v)).append("</").append(k).append(">\n"));
        return xml.append(indent).append("</").append(tag).append(">\n").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
