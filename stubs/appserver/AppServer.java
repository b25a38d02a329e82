// Stand-in for the app's server, which cannot be had: a small HTTP server on 127.0.0.1 that keeps
// accounts, task counts, balances and payment requests in memory and reads its settings from
// server.json beside it. It answers each path the app posts to, as the app parses it; signatures
// and headers are not checked.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import confere.ncemeeti.nginyo.urcity.subclasses.Constants;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServer {

    public static final String DATA_FILE = "stubs/appserver/server.json";

    /** One user. Counts are indexed by the report's setting id: 0 view, 1 install, 2 click. */
    public static class Account {
        public String id, name, mobile, password, referCode, referFrom;
        public BigDecimal balance = BigDecimal.ZERO;
        public final int[] success = new int[3];
        public final List<JSONObject> history = new ArrayList<>();
    }

    private static final String[] TASKS = {"view", "install", "click"};

    public final JSONObject settings;
    public final List<Account> accounts = new ArrayList<>();
    private final HttpServer server;

    public AppServer(int port) throws Exception {
        settings = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes an account, or returns null when the mobile number is known. */
    public synchronized Account register(String name, String mobile, String password, String referFrom) {
        if (byMobile(mobile) != null) {
            return null;
        }
        Account account = new Account();
        account.id = String.valueOf(accounts.size() + 1);
        account.name = name;
        account.mobile = mobile;
        account.password = password;
        account.referCode = "UC" + (1000 + accounts.size() + 1);
        account.referFrom = referFrom;
        accounts.add(account);
        return account;
    }

    public synchronized Account byMobile(String mobile) {
        for (Account account : accounts) {
            if (account.mobile.equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    private Account byId(Map<String, String> form) throws JSONException {
        JSONArray names = settings.getJSONArray("userFields");
        for (int i = 0; i < names.length(); i++) {
            String id = form.get(names.getString(i));
            for (Account account : accounts) {
                if (account.id.equals(id)) {
                    return account;
                }
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject answer;
        try {
            synchronized (this) {
                answer = answer(exchange.getRequestURI().getPath().substring(1), form);
            }
        } catch (Exception e) {
            answer = null;
        }
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JSONObject answer(String path, Map<String, String> form) throws JSONException {
        JSONObject answer = new JSONObject().put("Success", "true");
        if (path.equals(Constants.adsAccountScript)) {
            JSONObject config = settings.getJSONObject("config");
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                String key = keys.next();
                answer.put(key, config.get(key));
            }
            return answer.put("Data", settings.getJSONArray("ads"));
        }
        if (path.equals(Constants.registrationScript)) {
            Account account = register(form.get(Constants.nameFormField), form.get(Constants.numberFormField),
                    form.get(Constants.passwordFormField), form.get(Constants.refNumberFromKey));
            if (account == null) {
                return failed("Message", "This mobile number is already registered");
            }
            return answer.put("Message", "Registration successful, please log in");
        }
        if (path.equals(Constants.loginScript)) {
            Account account = byMobile(form.get(Constants.numberFormField));
            if (account == null || !account.password.equals(form.get(Constants.passwordFormField))) {
                return failed("Message", "Wrong mobile number or password");
            }
            return answer.put("Data", new JSONObject().put("user_id", account.id).put("name", account.name)
                    .put("mobile", account.mobile).put("refer_code", account.referCode));
        }
        if (path.equals(Constants.notificationScript)) {
            return answer.put("notification", settings.getJSONArray("notifications"));
        }
        if (path.equals(Constants.applicationListScript)) {
            return answer.put("data", settings.getJSONArray("apps"));
        }
        Account account = byId(form);
        if (account == null) {
            return failed("Msg", "Unknown user");
        }
        if (path.equals(Constants.myTeamScript)) {
            JSONArray team = new JSONArray();
            for (Account member : accounts) {
                if (account.referCode.equals(member.referFrom)) {
                    team.put(new JSONObject().put("name", member.name).put("contact", member.mobile));
                }
            }
            return answer.put("Data", team);
        }
        if (path.equals(Constants.adsLimitScript)) {
            JSONObject limits = settings.getJSONObject("limits");
            for (int i = 0; i < TASKS.length; i++) {
                JSONObject limit = limits.getJSONObject(TASKS[i]);
                answer.put(TASKS[i] + "_limit", String.valueOf(limit.getInt("limit")))
                        .put(TASKS[i] + "_second", String.valueOf(limit.getInt("second")))
                        .put("success_" + TASKS[i], String.valueOf(account.success[i]))
                        .put("rejected_" + TASKS[i], "0");
            }
            return answer;
        }
        if (path.equals(settings.getString("reportPath"))) {
            int task = Integer.parseInt(form.get(Constants.settingIdKey));
            String name = TASKS[task];
            if (account.success[task] >= settings.getJSONObject("limits").getJSONObject(name).getInt("limit")) {
                return failed("Msg", "Your " + name + " limit is reached")
                        .put("dialog_msg", "No more " + name + " tasks today.");
            }
            account.success[task]++;
            account.balance = account.balance.add(new BigDecimal(settings.getString("reward")));
            return answer.put("total_cnt", String.valueOf(account.success[task]))
                    .put("Msg", "Your " + name + " is counted")
                    .put("dialog_msg", "Well done! You earned " + settings.getString("reward") + ".");
        }
        if (path.equals(Constants.balanceScript)) {
            return answer.put("Data", new JSONObject().put("current_balance", account.balance.toPlainString()));
        }
        if (path.equals(Constants.rechargeRequestScript)) {
            BigDecimal amount;
            try {
                amount = new BigDecimal(form.get(Constants.amountKey));
            } catch (NumberFormatException e) {
                amount = BigDecimal.ZERO;
            }
            if (amount.signum() <= 0 || amount.compareTo(account.balance) > 0) {
                return failed("Msg", "Enter an amount from 1 up to your balance of " + account.balance.toPlainString());
            }
            account.balance = account.balance.subtract(amount);
            account.history.add(new JSONObject().put("mobile_no", form.get(Constants.contactKey))
                    .put("date", LocalDate.now().toString()).put("name", account.name)
                    .put("amount", amount.toPlainString()).put("status", "Pending"));
            return answer.put("Msg", "Your payment request of " + amount.toPlainString() + " is pending");
        }
        if (path.equals(Constants.historyScript)) {
            return answer.put("Data", new JSONArray(account.history));
        }
        return null;
    }

    private static JSONObject failed(String key, String message) throws JSONException {
        return new JSONObject().put("Success", "false").put(key, message);
    }
}
