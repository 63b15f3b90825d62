/*
 * Stand-in for the app center's form, profile and notification-settings endpoints (the real back
 * end can't be had here), installed by AppCenter. Each keeps what it receives as records and
 * answers from them.
 *
 *   POST /api/received_messages/create_new_message   a form (message_type, names, comment, ...;
 *                                      a name sent twice keeps its last value): kept as record
 *                                      "received_message"; answers "true"
 *   POST /api/customer_profile         form customer_id, first_name, last_name, email_address,
 *                                      phone_number, rewards_number, zip_code,
 *                                      preferred_contact_method, location_id: kept as record
 *                                      "customer_profile" (one per customer_id); answers "true"
 *   GET  /api/notification_settings?device_token=T&customer_id=C
 *                                      the settings kept for that device:
 *        <notification_settings><sales>true</sales><service>..</service><general>..</general></notification_settings>
 *                                      (<notification_settings/> when none kept)
 *   POST /api/notification_settings    form device_token, customer_id, sales, service, general
 *                                      ("true"/"false"): kept as record "notification_settings"
 *                                      (one per device_token); answers "true"
 */
package appcenter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class Messages {
    private Messages() {
    }

    static void install(AppCenter center) {
        center.route("/api/received_messages/create_new_message", r -> {
            if (!r.method().equals("POST")) return null;
            keep(center, "received_message", Garage.params(r.body()), null);
            return center.text("text/plain", "true");
        });
        center.route("/api/customer_profile", r -> {
            if (!r.method().equals("POST")) return null;
            keep(center, "customer_profile", Garage.params(r.body()), "customer_id");
            return center.text("text/plain", "true");
        });
        center.route("/api/notification_settings", r -> {
            if (r.method().equals("POST")) {
                keep(center, "notification_settings", Garage.params(r.body()), "device_token");
                return center.text("text/plain", "true");
            }
            String device = Garage.params(r.query()).get("device_token");
            StringBuilder xml = new StringBuilder("<notification_settings>");
            center.records("notification_settings").stream().filter(s -> s.get("device_token").equals(device)).findFirst()
                    .ifPresent(s -> List.of("sales", "service", "general").forEach(k ->
                            xml.append('<').append(k).append('>').append(s.get(k)).append("</").append(k).append('>')));
            return center.text("text/xml", xml.append("</notification_settings>\n").toString());
        });
    }

    // Keeps the fields as a record of that kind; with a key, it replaces the record of the same key
    private static void keep(AppCenter center, String kind, Map<String, String> fields, String key) {
        List<Map<String, String>> kept = center.records.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
        if (key != null) kept.removeIf(m -> m.get(key).equals(fields.get(key)));
        kept.add(fields);
    }
}
