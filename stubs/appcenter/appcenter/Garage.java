/*
 * Stand-in for the app center's garage endpoints (the real back end can't be had here), installed
 * by AppCenter. The vehicle table is data/vehicles.xml: one row per style, with the VIN's
 * manufacturer code (wmi, characters 1-3), descriptor (vds, characters 4-6), make, model, the
 * model years from..to, trim, style, style_id and model_id.
 *
 *   GET  /api/vin_decoder?vin=V        decodes V: the model year from its 10th character (the
 *                                      30-year cycle A..Y,1..9 from 1980, 2010 on when the 7th
 *                                      character is a letter), the rows of its wmi and vds that
 *                                      cover that year:
 *        <vehicles><vehicle><vin/><year/><make/><model/><trim/><style/><style_id/><model_id/></vehicle>..</vehicles>
 *                                      (<vehicles/> when none; 400 when V isn't 17 characters)
 *   GET  /api/ymm_items.xml            the years, newest first; ?year=Y the makes; &make=M the
 *                                      models; &model=Mo the styles:
 *        <ymm_items><ymm_item><value>..</value>[<style_id>..</style_id>]</ymm_item>..</ymm_items>
 *   POST /api/customers                a new customer id (text); kept as record "customer"
 *   POST /api/customer_vehicles        form customer_id, vin, year, make, model, trim, style,
 *                                      style_id; kept as record "customer_vehicle"; answers "true"
 */
package appcenter;

import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import static java.nio.charset.StandardCharsets.UTF_8;

final class Garage {
    private static final String YEAR_CODES = "ABCDEFGHJKLMNPRSTVWXY123456789";

    private final AppCenter center;
    private final List<Map<String, String>> table = new ArrayList<>();
    private final AtomicInteger customerIds = new AtomicInteger(1000);

    private Garage(AppCenter center, Path dataDir) throws Exception {
        this.center = center;
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new java.io.StringReader(Files.readString(dataDir.resolve("vehicles.xml"))))).getDocumentElement();
        for (Node row = root.getFirstChild(); row != null; row = row.getNextSibling()) {
            if (!(row instanceof Element)) continue;
            Map<String, String> fields = new LinkedHashMap<>();
            for (Node f = row.getFirstChild(); f != null; f = f.getNextSibling())
                if (f instanceof Element field) fields.put(field.getTagName(), field.getTextContent().trim());
            table.add(fields);
        }
    }

    static void install(AppCenter center, Path dataDir) throws java.io.IOException {
        Garage garage;
        try {
            garage = new Garage(center, dataDir);
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
        center.route("/api/vin_decoder", garage::decode);
        center.route("/api/ymm_items.xml", garage::ymm);
        center.route("/api/customers", r -> center.text("text/plain",
                garage.keep("customer", Map.of("customer_id", String.valueOf(garage.customerIds.incrementAndGet()))).get("customer_id")));
        center.route("/api/customer_vehicles", r -> {
            garage.keep("customer_vehicle", params(r.body()));
            return center.text("text/plain", "true");
        });
    }

    private Map<String, String> keep(String kind, Map<String, String> fields) {
        center.records.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(fields);
        return fields;
    }

    /** The model year the VIN's 10th character stands for, or 0. */
    static int modelYear(String vin) {
        int code = YEAR_CODES.indexOf(vin.charAt(9));
        if (code < 0) return 0;
        return 1980 + code + (Character.isLetter(vin.charAt(6)) ? 30 : 0);
    }

    private AppCenter.Reply decode(AppCenter.Received request) {
        String vin = params(request.query()).getOrDefault("vin", "").toUpperCase();
        if (vin.length() != 17) return new AppCenter.Reply(400, "text/plain", "VIN must be 17 characters".getBytes(UTF_8));
        int year = modelYear(vin);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<vehicles>\n");
        for (Map<String, String> row : table) {
            if (!vin.startsWith(row.get("wmi") + row.get("vds")) || !covers(row, year)) continue;
            xml.append("<vehicle><vin>").append(vin).append("</vin><year>").append(year).append("</year>");
            for (String field : List.of("make", "model", "trim", "style", "style_id", "model_id"))
                xml.append('<').append(field).append('>').append(escape(row.get(field))).append("</").append(field).append('>');
            xml.append("</vehicle>\n");
        }
        return center.text("text/xml", xml.append("</vehicles>\n").toString());
    }

    private AppCenter.Reply ymm(AppCenter.Received request) {
        Map<String, String> q = params(request.query());
        List<String> values = new ArrayList<>();
        List<String> styleIds = new ArrayList<>();
        for (Map<String, String> row : table) {
            int from = Integer.parseInt(row.get("from")), to = Integer.parseInt(row.get("to"));
            if (!q.containsKey("year")) {
                for (int y = from; y <= to; y++) values.add(String.valueOf(y));
            } else if (!covers(row, Integer.parseInt(q.get("year")))) {
                continue;
            } else if (!q.containsKey("make")) {
                values.add(row.get("make"));
            } else if (!row.get("make").equalsIgnoreCase(q.get("make"))) {
                continue;
            } else if (!q.containsKey("model")) {
                values.add(row.get("model"));
            } else if (row.get("model").equalsIgnoreCase(q.get("model"))) {
                values.add(row.get("style"));
                styleIds.add(row.get("style_id"));
            }
        }
        List<String> list = styleIds.isEmpty() ? values.stream().distinct().sorted(q.containsKey("year")
                ? Comparator.naturalOrder() : Comparator.<String>reverseOrder()).toList() : values;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ymm_items>\n");
        for (int i = 0; i < list.size(); i++) {
            xml.append("<ymm_item><value>").append(escape(list.get(i))).append("</value>");
            if (!styleIds.isEmpty()) xml.append("<style_id>").append(styleIds.get(i)).append("</style_id>");
            xml.append("</ymm_item>\n");
        }
        return center.text("text/xml", xml.append("</ymm_items>\n").toString());
    }

    private static boolean covers(Map<String, String> row, int year) {
        return year >= Integer.parseInt(row.get("from")) && year <= Integer.parseInt(row.get("to"));
    }

    /** The name=value pairs of a query string or form body, decoded. */
    static Map<String, String> params(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return params;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return params;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
