// Stand-in replacement for the app's backend server (all its hosts), for local runs and tests: plain JDK 17, data in memory, http://127.0.0.1:80.
//
// Start alone, from /work/main:  java stubs/backend/backend/Backend.java
// From tests: stubs/backend is a test source root; call backend.Backend.start() (idempotent, returns at once, its threads are daemons;
// it does nothing when port 80 is already served), or run the command above as a child process.
// The app's JVM resolves the backend's host names with -Djdk.net.hosts.file=stubs/hosts. Requests are routed by path; the host is ignored.
// FAQ and terms: stubs/backend/faq-terms.txt (relative to the working directory, or -Dbackend.data=<file>), read at start;
// the server's industries and their tag suggestions likewise from industries.txt beside it.
// Mails are not sent: they are printed to stdout. Paths of this stand-in (the app's string resources point at them):
//   forgotPasswordLink       http://userservice.example/forgotpassword
//   resendActivationMailLink http://userservice.example/resendactivation
//   update_userdata_link     http://userservice.example/update_userdata
//   activation link (mail)   http://userservice.example/activate?email=..&key=..   (GET)
//   stored files             http://uploads.example/files/<id>/<name>              (GET)
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {

    static final String FILES = "http://uploads.example/files/";
    static final String ACTIVATE = "http://userservice.example/activate";
    static final String DEFAULT_PIC = "default/profile.png";

    // Reply keys in the order and types the app's parsers read them; ":i" marks a JSON int, the rest are strings.
    static final String USER_K = "active active_date contact_no created_date created_by device dob email f_name gender id:i last_login"
            + " last_modified l_name old_password password password_mod:i profile_image security_pin subscription_type user_space_used:i"
            + " user_type:i verification_key";
    static final String PLAN_K = "active:i created_date id:i last_modified plan_id user_id";
    static final String VM_K = "id:i created_date user_id sync_timestamp update_status:i sync_status:i vendor_title v_card_back v_card_front"
            + " v_front_local v_back_local current_location industry_id delete_date is_deleted:i last_modified_date geo_latitude geo_longitude"
            + " last_modified_security_pin old_security_pin security_pin path vendor_name tags description";
    static final String VC_K = "id:i vendor_id website email_id address contact_no sync_status:i street1 street2 city state country"
            + " is_deleted:i update_status:i";
    static final String CT_K = "id content_name vendor_id industry_id:i tags title content_size:i description website created_date update_date"
            + " is_deleted:i delete_date path type storage_path sync_status:i cloud_path display_content_name content_color update_status:i"
            + " sync_timestamp";
    static final String IND_K = "created_date id:i industry is_deleted:i last_modified user_id";
    static final String ATTR_K = "attribute created_by display_attribute id:i industry_id:i is_deleted:i last_modified master_attribute_id"
            + " sync_status:i user_id:i";
    static final String FS_K = "id:i item_id:i item_type:i receiver_email sender_email sync_status:i share_permission:i is_deleted:i"
            + " update_status:i status:i";

    static HttpServer server;
    static final Map<String, Map<String, String>> users = new LinkedHashMap<>(); // by email
    static final Map<String, Map<String, String>> plans = new HashMap<>(); // by user id
    static final TreeMap<Integer, Map<String, String>> vendors = new TreeMap<>(), contacts = new TreeMap<>(),
            contents = new TreeMap<>(), shares = new TreeMap<>(), industries = new TreeMap<>(), attributes = new TreeMap<>();
    static final Map<String, byte[]> files = new HashMap<>(); // "<content id>/<name>", "profile/<user id>/Image.jpg"
    // Vendor and contact ids start above the app's local row ids; content ids are far from vendor ids (delcontent also gets vendor ids).
    static int nextUser = 1, nextPlan = 1, nextVendor = 1000, nextContact = 1000, nextContent = 500000, nextShare = 1;
    static final List<String[]> faq = new ArrayList<>();
    static final List<String> terms = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        if (!start()) {
            System.out.println("port 80 is already served");
            return;
        }
        Thread.currentThread().join();
    }

    /** Serves the backend on 127.0.0.1:80 once; true when this call started it. */
    public static synchronized boolean start() {
        if (server != null) return false;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            s.createContext("/", Backend::serve);
            Path data = Paths.get(System.getProperty("backend.data", "stubs/backend/faq-terms.txt"));
            load(data);
            load(data.resolveSibling("industries.txt"));
            files.put(DEFAULT_PIC, Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAANklEQVR42u3OQREAAAwCIPsnM5Y"
                    + "tdntAAtJnIiQkJCQkJCQkJCQkJCQkJCQkJCQkJCQkJCR0ZylRGTzSLXCKAAAAAElFTkSuQmCC"));
            Thread t = new Thread(s::start); // the server's dispatcher thread inherits the daemon flag
            t.setDaemon(true);
            t.start();
            t.join();
            server = s;
            System.out.println("backend stand-in serving http://127.0.0.1:80");
            return true;
        } catch (BindException e) {
            return false;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Stops serving, as a server that cannot be reached; start() serves the same users and data again. */
    public static synchronized void stop() {
        server.stop(0);
        server = null;
        faq.clear(); // start() reads these four from their files again
        terms.clear();
        industries.clear();
        attributes.clear();
    }

    static void load(Path p) throws IOException {
        if (!Files.exists(p)) {
            System.out.println("no FAQ/terms file at " + p.toAbsolutePath());
            return;
        }
        for (String line : Files.readAllLines(p, UTF_8)) {
            if (line.startsWith("Q:")) faq.add(new String[] {line.substring(2).trim(), ""});
            else if (line.startsWith("A:") && !faq.isEmpty()) faq.get(faq.size() - 1)[1] = line.substring(2).trim();
            else if (line.startsWith("T:")) terms.add(line.substring(2).trim());
            else if (line.startsWith("I:")) industries.put(industries.size() + 1, row("id", "" + (industries.size() + 1),
                    "industry", line.substring(2).trim(), "created_date", now(), "last_modified", now(), "is_deleted", "0", "user_id", ""));
            else if (line.startsWith("S:") && !industries.isEmpty()) attributes.put(attributes.size() + 1, row("id", "" + (attributes.size() + 1),
                    "attribute", line.substring(2).trim(), "display_attribute", line.substring(2).trim(), "industry_id", "" + industries.lastKey(),
                    "created_by", "", "last_modified", now(), "master_attribute_id", "", "is_deleted", "0", "sync_status", "1", "user_id", "0"));
        }
    }

    static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=UTF-8";
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path);
        int code = 200;
        byte[] out;
        try {
            Req r = new Req(ex);
            if (path.startsWith("/files/")) {
                out = files.get(path.substring(7));
                type = URLConnection.guessContentTypeFromName(path);
                if (type == null) type = "application/octet-stream";
            } else if (path.equals("/activate")) {
                out = activate(r).getBytes(UTF_8);
                type = "text/plain; charset=UTF-8";
            } else {
                String s = route(path.replaceFirst("^/buyerspick/", "/"), r);
                out = s == null ? null : s.getBytes(UTF_8);
            }
            if (out == null) {
                code = 404;
                out = "not found".getBytes(UTF_8);
                type = "text/plain";
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = "{\"error\":[{\"response\":\"fail\"}]}".getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static String route(String path, Req r) {
        switch (path) {
            case "/usercheck": return userCheck(r);
            case "/saveuser": return saveUser(r);
            case "/forgotpassword": return forgotPassword(r);
            case "/resendactivation": return resendActivation(r);
            case "/changepassword": return changePassword(r);
            case "/faqtermsabout-android": return faqTerms();
            case "/friendsharesenderrequest": return shareRequest(r);
            case "/friendsharestatus": return shareStatus(r);
            case "/save_vendor.php": return saveVendor(r, false);
            case "/updatevendormaster": return saveVendor(r, true);
            case "/savevendorcontact": return saveContact(r);
            case "/save_content.php": return saveContent(r, false);
            case "/update_content.php": return saveContent(r, true);
            case "/delcontent": return delContent(r);
            case "/delvendormaster": return delVendors(r);
            case "/userdatasync": return userDataSync(r);
            case "/getprofileinfo": return profileInfo(r);
            case "/update_account.php": return updateAccount(r, false);
            case "/update_userdata": return updateAccount(r, true);
            case "/upgrade_user.php": return upgradeUser(r);
            default: return null;
        }
    }

    // ---- accounts ----

    static String userCheck(Req r) {
        Map<String, String> u = users.get(r.get("email"));
        String msg = u == null ? "This email is not registered."
                : !u.get("password").equals(r.get("password")) ? "Wrong password."
                : !"1".equals(u.get("active")) ? "Your account is not activated yet. Open the link in the activation mail." : null;
        if (msg == null) u.put("last_login", now());
        return "{\"status\":[{\"response\":" + q(msg == null ? "pass" : "fail") + "}],\"message\":{\"message\":" + q(msg == null ? "" : msg) + "}}";
    }

    static String saveUser(Req r) {
        Map<String, String> u = users.get(r.get("email"));
        if (u != null) return resp("1".equals(u.get("active")) ? "fail2" : "fail1");
        u = new HashMap<>(r.p);
        String id = "" + nextUser++;
        u.put("id", id);
        u.put("active", "0");
        u.put("password_mod", "0");
        u.put("last_modified", now());
        u.put("profile_image", FILES + DEFAULT_PIC);
        for (String k : "security_pin subscription_type user_type".split(" ")) u.putIfAbsent(k, ""); // contact_no, dob, gender stay unset
        users.put(u.get("email"), u);
        Map<String, String> plan = new HashMap<>();
        plan.put("id", "" + nextPlan++);
        plan.put("user_id", id);
        plan.put("plan_id", u.get("subscription_type").isEmpty() ? "1" : u.get("subscription_type"));
        plan.put("active", "1");
        plan.put("created_date", now());
        plan.put("last_modified", now());
        plans.put(id, plan);
        mail(u.get("email"), "Activate your Buyers Picks account",
                "Hello " + u.get("f_name") + ",\nopen this link to activate your account:\n" + activationLink(u));
        return resp("success");
    }

    static String activate(Req r) {
        Map<String, String> u = users.get(r.get("email"));
        if (u == null || !u.get("verification_key").equals(r.get("key"))) return "This activation link is not valid.";
        if (!"1".equals(u.get("active"))) {
            u.put("active", "1");
            u.put("active_date", now());
        }
        return "Your account " + u.get("email") + " is active. You can sign in now.";
    }

    static String forgotPassword(Req r) {
        Map<String, String> u = users.get(r.get("email"));
        if (u == null) return resp("This email is not registered.");
        u.put("old_password", u.get("password"));
        u.put("password", r.get("verification_key"));
        u.put("password_mod", "1");
        u.put("last_modified", now()); // the next sync brings the new password into the app's user row
        mail(u.get("email"), "Your new Buyers Picks password",
                "Your password has been reset. Your new password is: " + r.get("verification_key") + "\nYou can change it under Profile.");
        return resp("A new password has been sent to your email.");
    }

    static String resendActivation(Req r) {
        Map<String, String> u = users.get(r.get("email"));
        if (u == null) return resp("This email is not registered.");
        if ("1".equals(u.get("active"))) return resp("Your account is already activated.");
        mail(u.get("email"), "Activate your Buyers Picks account", "Open this link to activate your account:\n" + activationLink(u));
        return resp("The activation mail has been sent again.");
    }

    static String changePassword(Req r) {
        Map<String, String> u = users.get(r.get("email"));
        String res = u == null ? "no_user" : u.get("password").equals(r.get("password")) ? "pass" : "fail";
        if (res.equals("pass")) {
            u.put("old_password", u.get("password"));
            u.put("password", r.get("new_password"));
        }
        return "{\"error\":[{\"response\":" + q(res) + "}]}";
    }

    static String updateAccount(Req r, boolean arrayReply) {
        Map<String, String> u = userById(r.get("user_id"));
        if (u == null) return arrayReply ? resp("fail") : "{\"error\":[{\"response\":\"fail\"}],\"user\":[]}";
        String id = u.get("id");
        for (String k : "f_name l_name gender contact_no dob".split(" ")) if (r.p.containsKey(k)) u.put(k, r.get(k));
        byte[] pic = r.f.get("uploaded_files");
        if (pic != null && pic.length > 0) {
            files.put("profile/" + id + "/Image.jpg", pic);
            u.put("profile_image", FILES + "profile/" + id + "/Image.jpg");
        }
        return arrayReply ? "[{\"response\":\"updated\",\"user_id\":" + q(id) + ",\"profile_pic_url\":" + q(u.get("profile_image")) + "}]"
                : "{\"error\":[{\"response\":\"updated\"}],\"user\":[{\"user_id\":" + toInt(id) + "}]}";
    }

    static String upgradeUser(Req r) {
        Map<String, String> u = userById(r.get("user_id"));
        if (u == null) return "{\"error\":[{\"response\":\"fail\"}]}";
        u.put("subscription_type", r.get("plan_id"));
        u.put("last_modified", now()); // the next sync brings the new subscription type into the app's user row
        plans.get(u.get("id")).put("plan_id", r.get("plan_id"));
        plans.get(u.get("id")).put("last_modified", now());
        return "{\"error\":[{\"response\":\"pass\"}]}";
    }

    static String profileInfo(Req r) {
        Map<String, String> u = userById(r.get("id"));
        return "{\"user\":[" + (u == null ? "" : "{\"id\":" + toInt(u.get("id")) + ",\"user_space_used\":" + q("" + space(u.get("id"))) + "}") + "]}";
    }

    static String faqTerms() {
        StringJoiner f = new StringJoiner(",");
        for (String[] e : faq) f.add("{\"title\":" + q(e[0]) + ",\"content\":" + q(e[1]) + "}");
        return "{\"faq\":[" + f + "],\"terms\":[{\"content\":" + q(String.join("\n\n", terms)) + "}]}";
    }

    // ---- shares ----

    static String shareRequest(Req r) {
        StringJoiner out = new StringJoiner(",");
        for (Object o : (List<?>) new J(r.get("friend_share")).val()) {
            Map<?, ?> m = (Map<?, ?>) o;
            for (Object e : (List<?>) m.get("receiver_email_ids")) {
                String to = s(((Map<?, ?>) e).get("email")).trim();
                if (to.isEmpty()) continue;
                for (Object it : (List<?>) m.get("item_id")) {
                    String item = s(((Map<?, ?>) it).get("id")), type = s(m.get("item_type"));
                    Map<String, String> row = null;
                    for (Map<String, String> sh : shares.values())
                        if (sh.get("receiver_email").equals(to) && sh.get("item_id").equals(item) && sh.get("item_type").equals(type)) row = sh;
                    if (row == null) {
                        row = new HashMap<>();
                        row.put("id", "" + nextShare);
                        row.put("item_id", item);
                        row.put("item_type", type);
                        row.put("receiver_email", to);
                        row.put("status", "0");
                        row.put("sync_status", "1");
                        row.put("update_status", "0");
                        row.put("is_deleted", "0");
                        shares.put(nextShare++, row);
                    } else if (row.get("status").equals("2")) {
                        row.put("status", "0"); // shared again after a decline
                    }
                    row.put("sender_email", s(m.get("sender_email")));
                    row.put("share_permission", s(m.get("share_permission")));
                    out.add(obj(row, FS_K));
                }
            }
        }
        return "{\"error\":[{\"response\":\"pass\"}],\"friend_share\":[" + out + "]}";
    }

    static String shareStatus(Req r) {
        Map<String, String> row = shares.get(toInt(r.get("id")));
        if (row != null) row.put("status", r.get("status"));
        return "{\"friend_request_status\":[{\"error\":" + q(row != null ? "pass" : "fail") + ",\"id\":" + toInt(r.get("id"))
                + ",\"status\":" + toInt(r.get("status")) + "}]}";
    }

    // ---- vendors, contacts, content ----

    static String saveVendor(Req r, boolean update) {
        int id = update ? toInt(r.get("id")) : nextVendor++;
        nextVendor = Math.max(nextVendor, id + 1);
        boolean known = vendors.containsKey(id);
        Map<String, String> row = fill(r, VM_K);
        row.put("id", "" + id);
        row.put("sync_status", "1");
        row.put("update_status", "0");
        row.put("sync_timestamp", now());
        if (known) row.put("_upd", "1"); // goes to the owner in vendor_master_update once
        vendors.put(id, row);
        return "{\"error\":[{\"response\":\"pass\"}],\"data\":[" + obj(withOldId(row, r), "old_id " + VM_K) + "]}";
    }

    static String saveContact(Req r) {
        int id = nextContact++;
        Map<String, String> row = fill(r, VC_K);
        row.put("id", "" + id);
        row.put("sync_status", "1");
        row.put("update_status", "0");
        row.put("is_deleted", "0");
        contacts.put(id, row);
        return "{\"error\":[{\"response\":\"pass\"}],\"data\":[" + obj(withOldId(row, r), "old_id " + VC_K) + "]}";
    }

    static String saveContent(Req r, boolean update) {
        Map<String, String> old = update ? contents.get(toInt(r.get("id"))) : null;
        int id = old != null ? toInt(old.get("id")) : nextContent++;
        Map<String, String> row = fill(r, CT_K);
        byte[] data = r.f.containsKey("uploaded_files") ? r.f.get("uploaded_files") : old != null ? files.remove(fileKey(old)) : null;
        row.put("id", "" + id);
        row.put("user_id", old != null ? old.get("user_id") : r.get("user_id"));
        row.put("content_size", data != null ? "" + data.length : r.get("content_size"));
        row.put("storage_path", FILES + id + "/" + URLEncoder.encode(row.get("content_name"), UTF_8).replace("+", "%20"));
        row.put("sync_status", "1");
        row.put("update_status", "0");
        row.put("sync_timestamp", now());
        if (old != null) row.put("_upd", "1"); // goes to the owner in content_update once
        if (old != null) files.remove(fileKey(old));
        if (data != null) files.put(fileKey(row), data);
        contents.put(id, row);
        return "{\"error\":[{\"response\":\"pass\"}],\"data\":[" + obj(withOldId(row, r), "old_id " + CT_K) + "]}";
    }

    static String delContent(Req r) {
        StringJoiner out = new StringJoiner(",");
        for (Object o : (List<?>) new J(r.get("content_id")).val()) {
            String id = s(((Map<?, ?>) o).get("id"));
            Map<String, String> c = contents.get(toInt(id));
            if (c != null) deleted(c);
            out.add("{\"id\":" + q(id) + "}");
        }
        return "{\"content\":[" + out + "]}";
    }

    static String delVendors(Req r) {
        StringJoiner out = new StringJoiner(",");
        for (Object o : (List<?>) new J(r.get("vendor_master_id")).val()) {
            Map<?, ?> m = (Map<?, ?>) o;
            if (!m.containsKey("id")) continue; // the {"friend_share_del_flag":0} entries
            String id = s(m.get("id"));
            Map<String, String> v = vendors.get(toInt(id));
            if (v != null) {
                deleted(v);
                for (Map<String, String> c : contacts.values()) if (c.get("vendor_id").equals(id)) deleted(c);
                for (Map<String, String> c : contents.values()) if (c.get("vendor_id").equals(id)) deleted(c);
            }
            out.add("{\"id\":" + q(id) + "}");
        }
        return "{\"vendor\":[" + out + "]}";
    }

    static void deleted(Map<String, String> row) {
        row.put("is_deleted", "1");
        row.put("delete_date", now());
        if (row.containsKey("storage_path")) files.remove(fileKey(row));
    }

    // ---- sync ----

    static String userDataSync(Req r) {
        Map<String, String> u = users.get(r.get("email"));
        if (u == null || !u.get("password").equals(r.get("password"))) return "{\"error\":[{\"response\":\"fail\"}]}";
        String uid = u.get("id"), email = u.get("email");
        List<Map<String, String>> fs = new ArrayList<>();
        Set<String> sv = new HashSet<>(), sc = new HashSet<>(); // vendor and content ids shared with this user (new or accepted)
        for (Map<String, String> sh : shares.values()) {
            if (!sh.get("receiver_email").equals(email) || sh.get("status").equals("2")) continue;
            fs.add(sh);
            (sh.get("item_type").equals("1") ? sv : sc).add(sh.get("item_id"));
        }
        int vmReq = toInt(r.get("vendor_master_request_id")), vReq = toInt(r.get("vendor_request_id")), cReq = toInt(r.get("content_request_id"));
        Predicate<Map<String, String>> ownV = v -> uid.equals(v.get("user_id")), friendV = v -> !ownV.test(v) && sv.contains(v.get("id"));
        Predicate<Map<String, String>> ownVc = c -> uid.equals(vendorOwner(c.get("vendor_id"))), friendVc = c -> !ownVc.test(c) && sv.contains(c.get("vendor_id"));
        Predicate<Map<String, String>> ownC = c -> uid.equals(c.get("user_id")), friendC = c -> !ownC.test(c) && sv.contains(c.get("vendor_id")),
                friendSingle = c -> !ownC.test(c) && sc.contains(c.get("id"));
        Predicate<Map<String, String>> live = row -> !"1".equals(row.get("is_deleted")), upd = row -> row.containsKey("_upd");

        Map<String, String> user = new HashMap<>(u);
        user.put("user_space_used", "" + space(uid));
        StringBuilder b = new StringBuilder("{\"error\":[{\"response\":\"pass\"}]");
        b.append(",\"user\":[").append(obj(user, USER_K)).append("],\"user_plan\":[").append(obj(plans.get(uid), PLAN_K)).append("]");
        for (String k : "attr_content_link friend_attr_content_link vendor_update".split(" ")) b.append(",\"").append(k).append("\":[]");
        list(b, "industry_custom", pick(industries, i -> toInt(i.get("id")) > toInt(r.get("industry_request_id"))), IND_K);
        list(b, "attributes", pick(attributes, a -> toInt(a.get("id")) > toInt(r.get("attribute_request_id"))), ATTR_K);
        list(b, "vendor_master", pick(vendors, ownV.and(live).and(v -> toInt(v.get("id")) > vmReq)), VM_K);
        list(b, "vendor_master_update", pick(vendors, ownV.and(live).and(upd)), VM_K);
        list(b, "vendor", pick(contacts, ownVc.and(live).and(c -> toInt(c.get("id")) > vReq)), VC_K);
        list(b, "content", pick(contents, ownC.and(live).and(c -> toInt(c.get("id")) > cReq)), CT_K);
        list(b, "content_update", pick(contents, ownC.and(live).and(upd)), CT_K);
        list(b, "friend_vendor_master", pick(vendors, friendV.and(live)), VM_K);
        list(b, "friend_vendor", pick(contacts, friendVc.and(live)), VC_K);
        list(b, "friend_content", pick(contents, friendC.and(live)), CT_K);
        list(b, "friend_single_content", pick(contents, friendSingle.and(live)), CT_K);
        list(b, "vendor_master_deleted", pick(vendors, ownV.or(friendV).and(live.negate())), "id:i");
        list(b, "vendor_deleted", pick(contacts, ownVc.or(friendVc).and(live.negate())), "id:i");
        list(b, "content_deleted", pick(contents, ownC.or(friendC).or(friendSingle).and(live.negate())), "id:i");
        list(b, "friend_share", fs, FS_K);
        for (Map<String, String> row : pick(vendors, ownV.and(upd))) row.remove("_upd");
        for (Map<String, String> row : pick(contents, ownC.and(upd))) row.remove("_upd");
        return b.append("}").toString();
    }

    static List<Map<String, String>> pick(TreeMap<Integer, Map<String, String>> t, Predicate<Map<String, String>> f) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> row : t.values()) if (f.test(row)) l.add(row);
        return l;
    }

    static void list(StringBuilder b, String key, Collection<Map<String, String>> rows, String keys) {
        StringJoiner j = new StringJoiner(",", "[", "]");
        for (Map<String, String> row : rows) j.add(obj(row, keys));
        b.append(",").append(q(key)).append(":").append(j);
    }

    static String vendorOwner(String vendorId) {
        Map<String, String> v = vendors.get(toInt(vendorId));
        return v == null ? "" : v.get("user_id");
    }

    static long space(String uid) {
        long n = 0;
        for (Map<String, String> c : contents.values()) if (uid.equals(c.get("user_id")) && !"1".equals(c.get("is_deleted"))) n += toInt(c.get("content_size"));
        return n;
    }

    static Map<String, String> userById(String id) {
        for (Map<String, String> u : users.values()) if (u.get("id").equals(id)) return u;
        return null;
    }

    // ---- helpers ----

    static Map<String, String> fill(Req r, String keys) {
        Map<String, String> row = new HashMap<>();
        for (String k : keys.split(" ")) row.put(k.replace(":i", ""), r.get(k.replace(":i", "")));
        return row;
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, String> withOldId(Map<String, String> row, Req r) {
        Map<String, String> m = new HashMap<>(row);
        m.put("old_id", r.get("old_id"));
        return m;
    }

    static String fileKey(Map<String, String> content) {
        return content.get("id") + "/" + content.get("content_name");
    }

    static String activationLink(Map<String, String> u) {
        return ACTIVATE + "?email=" + URLEncoder.encode(u.get("email"), UTF_8) + "&key=" + URLEncoder.encode(u.get("verification_key"), UTF_8);
    }

    static void mail(String to, String subject, String text) {
        System.out.println("---- mail (not sent) to " + to + " ----\nSubject: " + subject + "\n\n" + text + "\n----");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String resp(String text) {
        return "[{\"response\":" + q(text) + "}]";
    }

    static String obj(Map<String, String> row, String keys) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        for (String k : keys.split(" ")) {
            boolean num = k.endsWith(":i");
            String name = num ? k.substring(0, k.length() - 2) : k, v = row.get(name);
            j.add(q(name) + ":" + (num ? "" + toInt(v) : v == null ? "null" : q(v))); // an unset field is JSON null
        }
        return j.toString();
    }

    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    static int toInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String s(Object o) {
        return o == null ? "" : o.toString();
    }

    /** One request's parameters: query string, form body (ISO-8859-1 unless a charset is given) or multipart text fields and files. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> f = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            form(ex.getRequestURI().getRawQuery(), UTF_8);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct), cs = Pattern.compile("charset=\"?([^\";]+)").matcher(ct);
            if (ct.startsWith("multipart/") && b.find()) multipart(body, b.group(1));
            else form(new String(body, ISO_8859_1), cs.find() ? Charset.forName(cs.group(1)) : ISO_8859_1);
        }

        String get(String k) {
            return p.getOrDefault(k, "");
        }

        void form(String s, Charset cs) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), cs), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), cs));
            }
        }

        void multipart(byte[] body, String boundary) {
            byte[] all = new byte[body.length + 2], d = ("\r\n--" + boundary).getBytes(ISO_8859_1), end = "\r\n\r\n".getBytes(ISO_8859_1);
            all[0] = '\r';
            all[1] = '\n';
            System.arraycopy(body, 0, all, 2, body.length);
            for (int at = find(all, d, 0); at >= 0; ) {
                int start = at + d.length, headEnd = find(all, end, start);
                if (headEnd < 0 || (all[start] == '-' && all[start + 1] == '-')) break;
                int next = find(all, d, headEnd + 4);
                if (next < 0) break;
                String head = new String(all, start, headEnd - start, ISO_8859_1), name = attr(head, "name"), file = attr(head, "filename");
                byte[] data = Arrays.copyOfRange(all, headEnd + 4, next);
                if (file != null) f.put(name, data);
                else p.put(name, new String(data, UTF_8));
                at = next;
            }
        }

        static String attr(String head, String key) {
            Matcher m = Pattern.compile("(?<![A-Za-z])" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        static int find(byte[] a, byte[] n, int from) {
            outer:
            for (int i = from; i <= a.length - n.length; i++) {
                for (int j = 0; j < n.length; j++) if (a[i + j] != n[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    /** Minimal JSON reader for the request parameters that carry JSON; numbers, booleans and strings all come back as String. */
    static class J {
        final String s;
        int i;

        J(String s) {
            this.s = s;
        }

        Object val() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                do {
                    ws();
                    String k = str();
                    ws();
                    i++; // ':'
                    m.put(k, val());
                    ws();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(val());
                    ws();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') return str();
            int st = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String t = s.substring(st, i);
            return t.equals("null") ? null : t;
        }

        String str() {
            StringBuilder b = new StringBuilder();
            i++;
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else if ("bfnrt".indexOf(c) >= 0) {
                        c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                    }
                }
                b.append(c);
            }
            return b.toString();
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
