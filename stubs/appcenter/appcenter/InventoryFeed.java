/*
 * Stand-in for the dealer's inventory back end and for the payment-quote host the app names
 * (www.leaseasp.com, reached through the JVM's http.proxyHost/http.proxyPort pointing at this
 * server: the server then sees absolute-URI requests, whose path is routed as usual). Vehicles come
 * from data/inventory.xml. Filters in the query, values comma-separated and URL-decoded:
 * inventory_id, new_used, year, make, model, body (any of the values), max_price (sale_price at
 * most), vin, stock, q (words, all found in year/make/model/trim/body/vin/stock/description).
 *
 *   GET /api/inventory_items.xml   the matches in the feed's format, sorted by sort=field_ASC|DESC
 *                                  (year, make, model, mileage, sale-price), page=n of 20
 *   GET /api/inventory_search.xml  <inventory_search><count>n</count>, then for the matches the
 *                                  values left to choose, <new_used|year|make|model|body>
 *                                  <value>..</value>..</..>, and <min_price>/<max_price> of their
 *                                  sale prices (max_price itself ignored there)
 *   GET /images/inventory/<name>.png   a solid-colour PNG for each photo the data names
 *   GET /quote/SVCQuoteInfo.php?Source=&VIN=&Type=xml   the vehicle's deals as an XML document
 *   GET /quote/vindecoderaj.php?Source=&VIN=&DownPayment=&Purchase=&Odometer=..   the deals again
 *       for that down payment and purchase price, as a fragment (no XML declaration); a down payment
 *       that isn't a number from 0 to below the price answers <div id="tic-ald-error">-1</div>.
 * Deals: a 36-month closed-end lease (residual 55% new / 45% used, money factor 0.00125) and loans
 * over 60 and 72 months at 4.9% and 5.9%, on the price less the down payment (2000 by default);
 * <payment> is the lowest monthly payment.
 */
package appcenter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Loads every child element of the inventory file's root once, when install runs, as a map from
 * each field's tag name to its trimmed text, kept in file order, and answers every routed request
 * from that list. Each route parses its query string through query, which keeps a literal plus
 * sign instead of turning it into a space. items and search both filter the list through matches,
 * while quote looks up one vehicle by VIN and fills fixed deal terms with the payments it
 * computes.
 */
final class InventoryFeed {
    private static final String[] FACETS = {"new_used", "year", "make", "model", "body"};
    final List<Map<String, String>> vehicles = new ArrayList<>();

    private InventoryFeed(Path dataDir) throws IOException {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataDir.resolve("inventory.xml").toFile())
                    .getDocumentElement();
        } catch (Exception e) {
            throw new IOException(e);
        }
        for (Node item = root.getFirstChild(); item != null; item = item.getNextSibling()) {
            if (!(item instanceof Element)) continue;
            Map<String, String> fields = new LinkedHashMap<>();
            for (Node f = item.getFirstChild(); f != null; f = f.getNextSibling()) {
                if (f instanceof Element e) fields.put(e.getTagName(), e.getTextContent().trim());
            }
            vehicles.add(fields);
        }
    }

    static void install(AppCenter center, Path dataDir) throws IOException {
        InventoryFeed feed = new InventoryFeed(dataDir);
        center.route("/api/inventory_items.xml", r -> center.text("text/xml", feed.items(query(r.query()))));
        center.route("/api/inventory_search.xml", r -> center.text("text/xml", feed.search(query(r.query()))));
        center.route("/images/inventory/", feed::photo);
        center.route("/quote/SVCQuoteInfo.php", r -> center.text("text/xml", feed.quote(query(r.query()), false)));
        center.route("/quote/vindecoderaj.php", r -> center.text("text/html", feed.quote(query(r.query()), true)));
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), UTF_8));
        }
        return params;
    }

    List<Map<String, String>> matches(Map<String, String> q, boolean withMaxPrice) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> v : vehicles) {
            boolean ok = true;
            for (String f : new String[] {"inventory_id", "new_used", "year", "make", "model", "body", "vin", "stock"}) {
                String want = q.get(f);
                if (want != null && want.length() > 0 && Arrays.stream(want.split(",")).noneMatch(w -> w.equalsIgnoreCase(v.get(f)))) ok = false;
            }
            if (withMaxPrice && q.containsKey("max_price") && number(v.get("sale_price")) > number(q.get("max_price"))) ok = false;
            String text = String.join(" ", v.get("year"), v.get("make"), v.get("model"), v.get("trim"), v.get("body"), v.get("vin"),
                    v.get("stock"), v.get("description")).toLowerCase(Locale.ROOT);
            for (String word : q.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("\\s+")) {
                if (!text.contains(word)) ok = false;
            }
            if (ok) out.add(v);
        }
        return out;
    }

    String items(Map<String, String> q) {
        List<Map<String, String>> found = matches(q, true);
        String[] sort = q.getOrDefault("sort", "year_DESC").split("_");
        String field = sort[0].replace('-', '_');
        Comparator<Map<String, String>> order = field.equals("make") || field.equals("model")
                ? Comparator.comparing(v -> v.get(field).toLowerCase(Locale.ROOT))
                : Comparator.comparingDouble(v -> number(v.get(field)));
        found.sort(sort.length > 1 && sort[1].equals("DESC") ? order.reversed() : order);
        int page = Math.max(1, (int) number(q.getOrDefault("page", "1")));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<inventory_items>\n");
        for (Map<String, String> v : found.subList(Math.min(found.size(), (page - 1) * 20), Math.min(found.size(), page * 20))) {
            xml.append("   <inventory_item>\n");
            v.forEach((k, value) -> xml.append("      <").append(k).append('>').append(escape(value)).append("</").append(k).append(">\n"));
            xml.append("   </inventory_item>\n");
        }
        return xml.append("</inventory_items>\n").toString();
    }

    String search(Map<String, String> q) {
        List<Map<String, String>> found = matches(q, true);
        List<Map<String, String>> anyPrice = matches(q, false);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<inventory_search>\n   <count>")
                .append(found.size()).append("</count>\n");
        for (String facet : FACETS) {
            TreeSet<String> values = new TreeSet<>(facet.equals("year") ? Comparator.<String>reverseOrder() : Comparator.<String>naturalOrder());
            found.forEach(v -> values.add(v.get(facet)));
            xml.append("   <").append(facet).append('>');
            values.forEach(value -> xml.append("<value>").append(escape(value)).append("</value>"));
            xml.append("</").append(facet).append(">\n");
        }
        double min = anyPrice.stream().mapToDouble(v -> number(v.get("sale_price"))).min().orElse(0);
        double max = anyPrice.stream().mapToDouble(v -> number(v.get("sale_price"))).max().orElse(0);
        return xml.append("   <min_price>").append(min).append("</min_price>\n   <max_price>").append(max)
                .append("</max_price>\n</inventory_search>\n").toString();
    }

    private AppCenter.Reply photo(AppCenter.Received request) throws Exception {
        String url = "{base}" + request.path();
        if (vehicles.stream().noneMatch(v -> v.get("photos_large").contains(url) || v.get("photos_normal").contains(url)
                || v.get("photos_thumb").contains(url))) return null;
        BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 + (url.hashCode() & 0x7F7F7F);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 96; x++) image.setRGB(x, y, colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new AppCenter.Reply(200, "image/png", png.toByteArray());
    }

    String quote(Map<String, String> q, boolean fragment) {
        Map<String, String> vehicle = vehicles.stream().filter(v -> v.get("vin").equalsIgnoreCase(q.getOrDefault("VIN", ""))).findFirst().orElse(null);
        String error = "<div id=\"tic-ald-error\">-1</div>\n";
        if (vehicle == null) return fragment ? error : "<quote>" + error + "</quote>";
        double price = fragment ? number(q.get("Purchase")) : number(vehicle.get("sale_price"));
        double down = fragment ? number(q.get("DownPayment")) : 2000;
        if (Double.isNaN(price) || Double.isNaN(down) || down < 0 || down >= price) return error;
        double financed = price - down;
        double residual = price * (vehicle.get("new_used").equals("new") ? 0.55 : 0.45);
        double[] payments = {(financed - residual) / 36 + (financed + residual) * 0.00125, loan(financed, 4.9, 60), loan(financed, 5.9, 72)};
        String[][] deals = {{"lease", "Closed End", "36", "3.0", "Lease Special"}, {"loan", "Loan", "60", "4.9", "Standard Finance"},
                {"loan", "Loan", "72", "5.9", "Extended Finance"}};
        StringBuilder xml = new StringBuilder();
        xml.append("<payment>").append(money(Math.min(payments[0], Math.min(payments[1], payments[2])))).append("</payment>\n");
        for (int i = 0; i < deals.length; i++) {
            xml.append("<div id=\"tic-ald-").append(deals[i][0]).append("_type_").append(i).append("\">").append(deals[i][1]).append("</div>\n")
                    .append("<div id=\"tic-ald-term_").append(i).append("\">").append(deals[i][2]).append("</div>\n")
                    .append("<div id=\"tic-ald-payments_").append(i).append("\">").append(money(payments[i])).append("</div>\n")
                    .append("<div id=\"tic-ald-purchase_").append(i).append("\">").append(money(price)).append("</div>\n")
                    .append("<div id=\"tic-ald-upfront_").append(i).append("\">").append(money(down)).append("</div>\n")
                    .append("<div id=\"tic-ald-interest_rate_").append(i).append("\">").append(deals[i][3]).append("</div>\n")
                    .append("<em id=\"tic-ald-prog_name_").append(deals[i][0].equals("loan") ? "loan_" : "").append(i).append("\">")
                    .append(deals[i][4]).append("</em>\n");
        }
        xml.append("<div id=\"tic-ald-disclosure_text\">Estimates for illustration; taxes and fees extra.</div>\n");
        return fragment ? xml.toString() : "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<quote>\n" + xml + "</quote>\n";
    }

    private static double loan(double amount, double apr, int months) {
        double r = apr / 1200;
        return amount * r / (1 - Math.pow(1 + r, -months));
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.replace(",", ""));
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
