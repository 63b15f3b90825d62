/*
 * Stand-in for the app center's rewards-points endpoint (the real back end can't be had here),
 * installed by AppCenter. The card accounts are the reward_account records of data/content.xml:
 * location_id, card_number, zip_code, first_name, last_name, balance.
 *
 *   POST /api/reward_points?location_id=L&card_number=C&zip_code=Z
 *        the account of that location, card and zip:
 *          {"status":"success",
 *           "actionItems":[{"saveToProfile":{"firstName":"..","lastName":".."}}],
 *           "displayItems":[{"balance":{"value":".."}},{"fullName":{"value":"First Last"}}]}
 *        none:
 *          {"status":"error","displayItems":[{"errorMessage":{"value":".."}}]}
 */
package appcenter;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

final class Rewards {
    static final String NOT_FOUND = "No rewards account matches that card number and zip code.";

    static void install(AppCenter center) {
        center.route("/api/reward_points", request -> {
            if (!request.method().equals("POST")) return null;
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(request.query()).split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
            for (Map<String, String> account : center.records("reward_account")) {
                if (account.get("location_id").equals(query.get("location_id"))
                        && account.get("card_number").equals(query.get("card_number"))
                        && account.get("zip_code").equals(query.get("zip_code"))) {
                    return center.text("application/json", "{\"status\":\"success\",\"actionItems\":[{\"saveToProfile\":{\"firstName\":"
                            + json(account.get("first_name")) + ",\"lastName\":" + json(account.get("last_name")) + "}}],"
                            + "\"displayItems\":[{\"balance\":{\"value\":" + json(account.get("balance")) + "}},{\"fullName\":{\"value\":"
                            + json(account.get("first_name") + " " + account.get("last_name")) + "}}]}");
                }
            }
            return center.text("application/json", "{\"status\":\"error\",\"displayItems\":[{\"errorMessage\":{\"value\":" + json(NOT_FOUND) + "}}]}");
        });
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
