/*
 * Stand-in for the app center's vehicle drop-off ("virtual service manager") endpoints and the
 * billing service behind its payments (the real back end can't be had here), installed by
 * AppCenter as center.dropOffs. It keeps each drop-off with its state, service items and chat.
 *
 *   POST /api/vehicle_drop_offs          form api_key, bundle_id, customer_id, customer_vehicle_id,
 *                                        vin: a new drop-off, pending the dealer's confirmation;
 *                                        answers "true,<id>"
 *   GET  /api/vehicle_drop_offs.xml?drop_off_id=N   the drop-off (<vehicle_drop_off/> when unknown):
 *        <vehicle_drop_off><id/><status/> (pending, confirming, dropped_off, in_progress, ready_for_pickup, closed)
 *          <drop_off_pending/> <active/> <reviewed/> (true|false) <request_type/> (next_best|specific)
 *          <date/> <time/> <date_time/> (yyyy-MM-dd HH:mm:ssz) <loaner/> <notes/> <remaining_item_count/>
 *          <service_items><service_item><name/><status/> (pending, in_progress, item_complete)</service_item></service_items>
 *          <chat_items><chat_item><id/><type/><message/><time/>[<status/><amount/><url/>]</chat_item></chat_items>
 *        </vehicle_drop_off>   chat types as the app numbers them: 6 a status line, 10 a payment
 *        request (status pending, user_declined, payment_declined, payment_approved), 11 the
 *        customer's message, 12 the dealer's
 *   POST /api/vehicle_drop_offs/cancel_vehicle_drop_off   form drop_off_id: closes it; "true"
 *   POST /api/vehicle_drop_offs/send_message     form drop_off_id, message: the customer's message; "true"
 *   POST /api/vehicle_drop_offs/decline_payment  form request_id: the customer declines; "true"
 *   POST /api/vehicle_drop_offs/payments         form request_id, gateway, card_*, expire, cvv: the
 *                                        card charge; answers "declined" unless approvePayments is set
 * A run moves a drop-off (confirm, move), adds the dealer's messages and payment requests; each
 * of these is pushed as {type=vdo, msg_type, message} through the Firebase stand-in to `device`.
 */
package appcenter;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class DropOffs {
    public static final class DropOff {
        public final String id;
        public final Map<String, String> fields = new ConcurrentHashMap<>();
        public final List<Map<String, String>> items = new CopyOnWriteArrayList<>();
        public final List<Map<String, String>> chat = new CopyOnWriteArrayList<>();

        DropOff(String id) {
            this.id = id;
        }
    }

    public final Map<String, DropOff> dropOffs = new ConcurrentHashMap<>();
    public final List<Map<String, String>> payments = new CopyOnWriteArrayList<>();
    public volatile boolean approvePayments;
    public volatile Context device;
    private final AppCenter center;
    private final AtomicInteger ids = new AtomicInteger(500);

    DropOffs(AppCenter center) {
        this.center = center;
        center.route("/api/vehicle_drop_offs", this::create);
        center.route("/api/vehicle_drop_offs.xml", r -> center.text("text/xml", xml(dropOffs.get(String.valueOf(form(r.query()).get("drop_off_id"))))));
        center.route("/api/vehicle_drop_offs/cancel_vehicle_drop_off", r -> post(r, f -> dropOffs.get(f.get("drop_off_id")).fields.put("status", "closed")));
        center.route("/api/vehicle_drop_offs/send_message", r -> post(r, f -> chat(dropOffs.get(f.get("drop_off_id")), "11", f.get("message"))));
        center.route("/api/vehicle_drop_offs/decline_payment", r -> post(r, f -> paymentRequest(f.get("request_id")).put("status", "user_declined")));
        center.route("/api/vehicle_drop_offs/payments", this::pay);
    }

    /** The dealer confirms the drop-off for this date and time (e.g. "2025-01-14 09:00:00UTC"). */
    public void confirm(String id, String dateTime) throws Exception {
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssz", Locale.US).parse(dateTime);
        DropOff dropOff = dropOffs.get(id);
        dropOff.fields.putAll(Map.of("drop_off_pending", "false", "request_type", "specific", "date_time", dateTime,
                "date", new SimpleDateFormat("EEEE, MMMM d", Locale.US).format(date), "time", new SimpleDateFormat("h:mm a", Locale.US).format(date)));
        push(dropOff, "confirmed", "Your drop-off is confirmed.");
    }

    /** The drop-off moves on: confirming, dropped_off, in_progress or ready_for_pickup. */
    public void move(String id, String status) throws Exception {
        DropOff dropOff = dropOffs.get(id);
        dropOff.fields.put("status", status);
        String itemStatus = status.equals("in_progress") ? "in_progress" : status.equals("ready_for_pickup") ? "item_complete" : "pending";
        dropOff.items.forEach(item -> item.put("status", itemStatus));
        dropOff.fields.put("remaining_item_count", itemStatus.equals("item_complete") ? "0" : String.valueOf(dropOff.items.size()));
        chat(dropOff, "6", status.replace('_', ' '));
        push(dropOff, status, "Your vehicle is " + status.replace('_', ' ') + ".");
    }

    /** The dealer writes in the chat. */
    public void message(String id, String text) throws Exception {
        DropOff dropOff = dropOffs.get(id);
        chat(dropOff, "12", text);
        push(dropOff, "chat", text);
    }

    /** The dealer asks for a payment of this amount; answers the request's id. */
    public String requestPayment(String id, String amount) throws Exception {
        DropOff dropOff = dropOffs.get(id);
        Map<String, String> request = chat(dropOff, "10", "Your invoice is ready.");
        request.putAll(Map.of("status", "pending", "amount", amount, "url", "{base}/pages/invoice.pdf"));
        push(dropOff, "chat", "Your invoice is ready.");
        return request.get("id");
    }

    private AppCenter.Reply create(AppCenter.Received request) {
        if (!request.method().equals("POST")) return null;
        DropOff dropOff = new DropOff(String.valueOf(ids.incrementAndGet()));
        dropOff.fields.putAll(form(request.body()));
        dropOff.fields.putAll(Map.of("status", "pending", "drop_off_pending", "true", "active", "true", "reviewed", "true",
                "request_type", "next_best", "date", "Next Best Date/Time", "loaner", "No", "notes", "Drop-off only"));
        dropOff.items.add(new ConcurrentHashMap<>(Map.of("name", "Multi-point inspection", "status", "pending")));
        dropOffs.put(dropOff.id, dropOff);
        return center.text("text/plain", "true," + dropOff.id);
    }

    private AppCenter.Reply pay(AppCenter.Received request) {
        if (!request.method().equals("POST")) return null;
        Map<String, String> form = form(request.body());
        payments.add(form);
        String answer = approvePayments ? "approved" : "declined";
        paymentRequest(form.get("request_id")).put("status", "payment_" + answer);
        return center.text("text/plain", answer);
    }

    private AppCenter.Reply post(AppCenter.Received request, java.util.function.Consumer<Map<String, String>> action) {
        if (!request.method().equals("POST")) return null;
        action.accept(form(request.body()));
        return center.text("text/plain", "true");
    }

    private Map<String, String> paymentRequest(String requestId) {
        return dropOffs.values().stream().flatMap(d -> d.chat.stream()).filter(c -> c.get("id").equals(requestId)).findFirst().orElseThrow();
    }

    private Map<String, String> chat(DropOff dropOff, String type, String message) {
        Map<String, String> item = new ConcurrentHashMap<>(Map.of("id", String.valueOf(ids.incrementAndGet()), "type", type, "message", message,
                "time", new SimpleDateFormat("h:mm a", Locale.US).format(new Date())));
        dropOff.chat.add(item);
        return item;
    }

    private void push(DropOff dropOff, String msgType, String message) throws Exception {
        if (device != null) {
            FirebaseMessaging.getInstance().deliver(device, Map.of("type", "vdo", "msg_type", msgType, "message", message, "drop_off_id", dropOff.id));
        }
    }

    private String xml(DropOff dropOff) {
        if (dropOff == null) return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<vehicle_drop_off/>\n";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<vehicle_drop_off>\n   <id>" + dropOff.id + "</id>\n");
        for (String key : List.of("status", "drop_off_pending", "active", "reviewed", "request_type", "date", "time", "date_time", "loaner", "notes", "remaining_item_count")) {
            if (dropOff.fields.containsKey(key)) xml.append("   <").append(key).append('>').append(escape(dropOff.fields.get(key))).append("</").append(key).append(">\n");
        }
        xml.append("   <service_items>\n");
        dropOff.items.forEach(item -> xml.append(element("service_item", item)));
        xml.append("   </service_items>\n   <chat_items>\n");
        dropOff.chat.forEach(item -> xml.append(element("chat_item", item)));
        return xml.append("   </chat_items>\n</vehicle_drop_off>\n").toString();
    }

    private static String element(String tag, Map<String, String> fields) {
        StringBuilder xml = new StringBuilder("      <" + tag + ">");
        new java.util.TreeMap<>(fields).forEach((k, v) -> xml.append('<').append(k).append('>').append(escape(v)).append("</").append(k).append('>'));
        return xml.append("</").append(tag).append(">\n").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) return form;
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return form;
    }
}
