// Stands in for the app's .NET SOAP web service (namespace http://tempuri.org/), which cannot be
// reached from here. A plain JDK HTTP server answers every method the screens call at /Service.asmx,
// from state held in memory and seeded from stubs/webservice/data.json, and serves the files that the
// data's "~/..." paths name from stubs/webservice/site/. Mail the service would send goes to its log.
package webservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

public class WebService {
    static final Path DATA = Paths.get("stubs/webservice/data.json");
    static final Path SITE = Paths.get("stubs/webservice/site").toAbsolutePath().normalize();
    static final Path MAIL_LOG = Paths.get("target/webservice-mail.log");
    static final List<String> TOKEN_METHODS = Arrays.asList("GET_CHANGEPASSWORD", "GET_USERBYUSERID",
            "UPDATE_USERPROFILE", "INSERT_GENERALFEEDBACK", "INSERT_REQUESTQUOTE", "GET_ALLSERVICEREQUESTS",
            "GET_SERVICEREQUESTDETAILBYID", "UPDATE_SERVICEREQUEST", "UPDATE_FEEDBACK");
    static final int ENGINEER = 1, RESOLVED = 8, CLOSED = 9;
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    private final HttpServer server;
    private final Map<String, List<Map<String, Object>>> db;
    private final Map<String, Map<String, Object>> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** One reply: IsSucceed, the Data rows, ErrorMessage, then the flags in order. */
    static class Reply {
        boolean ok = true;
        String error = "";
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> flags = new LinkedHashMap<>();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Web service stand-in at http://localhost:" + port + "/Service.asmx");
    }

    public static WebService start(int port) throws IOException {
        return new WebService(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** The rows of one table of the stand-in's state, for tests to see what a screen stored. */
    public List<Map<String, Object>> rows(String table) {
        return db.get(table);
    }

    private WebService(int port) throws IOException {
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        db = gson.fromJson(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (ex.getRequestMethod().equals("POST") && ex.getRequestURI().getPath().toLowerCase(Locale.ROOT).endsWith("/service.asmx"))
                soap(ex);
            else
                file(ex);
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception here is reported as a fault with faultcode soap:Client. An ASP.NET
            // web service reports an exception thrown inside a web method with faultcode
            // soap:Server.
            send(ex, 500, "text/xml; charset=utf-8", fault(String.valueOf(e.getMessage())));
        } finally {
            ex.close();
        }
    }

    private void soap(HttpExchange ex) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(ex.getRequestBody());
        // The method is taken from the first element inside the SOAP Body, and the SOAPAction
        // header is never read. An ASP.NET (.asmx) web service routes a call by its SOAPAction
        // header by default, so a request whose header and body element disagree is handled
        // differently there.
        Element call = firstChild((Element) doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0));
        Map<String, String> params = new HashMap<>();
        for (Element p = firstChild(call); p != null; p = next(p))
            params.put(p.getLocalName(), p.getTextContent());
        String method = call.getLocalName();
        Reply reply = call(method, params);
        if (reply == null)
            send(ex, 500, "text/xml; charset=utf-8", fault("Server did not recognize the method " + method));
        else
            send(ex, 200, "text/xml; charset=utf-8", envelope(method, reply));
    }

    /**
     * GET /<path> or /site/<path> from the site folder. Most screens turn "~/Uploads/a.png" into
     * URLFORIMAGE + "/Uploads/a.png"; the JDK server refuses a request that starts with "//", so with
     * URLFORIMAGE = http://localhost:8089/site/ such a URL arrives as /site//Uploads/a.png.
     */
    private void file(HttpExchange ex) throws IOException {
        Path path = SITE.resolve(ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/(site/)?", "")).normalize();
        if (!path.startsWith(SITE) || !Files.isRegularFile(path)) {
            send(ex, 404, "text/plain", "Not found");
            return;
        }
        String name = path.getFileName().toString().toLowerCase(Locale.ROOT);
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        byte[] body = Files.readAllBytes(path);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- the methods ----

    private synchronized Reply call(String method, Map<String, String> p) {
        Reply r = new Reply();
        Map<String, Object> me = null;
        if (TOKEN_METHODS.contains(method)) {
            me = tokens.get(p.getOrDefault("Token", ""));
            if (me == null)
                return fail(r, "UnAuthorized User");
        }
        switch (method) {
            case "LOGIN": {
                Map<String, Object> u = user(p.get("UserName"));
                if (u == null || !str(u, "Password").equals(p.get("Password")))
                    return fail(r, "Invalid user name or password");
                if (!Boolean.TRUE.equals(u.get("IsVerified")))
                    return fail(r, "Your account is not verified. Please verify it with the code sent to your email.");
                String token = UUID.randomUUID().toString();
                tokens.put(token, u);
                r.rows.add(row("Token", token, "UserID", u.get("ID"), "UserName", u.get("UserName"), "FirstName", u.get("FirstName"),
                        "LastName", u.get("LastName"), "EmailID", u.get("EmailID"), "UserType", u.get("UserType")));
                return r;
            }
            case "GET_CITY":
                for (Map<String, Object> c : db.get("cities"))
                    r.rows.add(row("ID", c.get("ID"), "CityName", c.get("CityName")));
                return r;
            case "GET_STATECOUNTRY_BYCITYID": {
                Map<String, Object> c = byId("cities", num(p.get("CityID")));
                if (c == null)
                    return fail(r, "City not found");
                r.rows.add(row("StateID", c.get("StateID"), "StateName", c.get("StateName"), "CountryID", c.get("CountryID"), "CountryName", c.get("CountryName")));
                return r;
            }
            case "GET_CUSTOMERCOMPANY": {
                TreeSet<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                for (Map<String, Object> c : db.get("companies"))
                    names.add(str(c, "CustomerCompany"));
                for (Map<String, Object> u : db.get("users"))
                    if (!str(u, "CustomerCompany").isEmpty())
                        names.add(str(u, "CustomerCompany"));
                for (String n : names)
                    r.rows.add(row("CustomerCompany", n));
                return r;
            }
            case "GET_DESIGNATION":
                for (Map<String, Object> d : db.get("designations"))
                    r.rows.add(row("ID", d.get("ID"), "RoleName", d.get("RoleName")));
                return r;
            case "INSERT_CUSTOMER": {
                if (user(p.get("UserName")) != null || user(p.get("EmailID")) != null)
                    return fail(r, "An account with this email already exists");
                Map<String, Object> u = row("ID", nextId("users"), "UserName", p.get("UserName"), "Password", p.get("Password"),
                        "FirstName", p.get("FirstName"), "LastName", p.get("LastName"), "EmailID", p.get("EmailID"), "MobileNo", p.get("PhoneNo"),
                        "Address1", p.get("Address1"), "Address2", p.get("Address2"), "Pincode", p.get("Pincode"),
                        "CityID", num(p.get("CityID")), "StateID", num(p.get("StateID")), "CountryID", num(p.get("Country")),
                        "DesignationID", num(p.get("DesignationID")), "CustomerCompany", p.get("CustomerCompanyName"),
                        "UserType", 2L, "IsVerified", false);
                db.get("users").add(u);
                r.flags.put("VerificationCode", newCode(u));
                return r;
            }
            case "RESEND_VERIFICATIONCODE": {
                Map<String, Object> u = user(p.get("UserName"));
                if (u == null)
                    return fail(r, "No account found for " + p.get("UserName"));
                if (Boolean.TRUE.equals(u.get("IsVerified")))
                    return fail(r, "This account is already verified");
                newCode(u);
                return r;
            }
            case "CHECK_VERIFICATIONCODE": {
                Map<String, Object> u = user(p.get("UserName"));
                boolean match = u != null && !str(u, "VerificationCode").isEmpty()
                        && str(u, "VerificationCode").equals(p.getOrDefault("CustomerVerificationCode", "").trim());
                if (match) {
                    u.put("IsVerified", true);
                    u.remove("VerificationCode");
                } else {
                    fail(r, "Invalid verification code");
                }
                r.flags.put("IsVerified", match);
                return r;
            }
            case "FORGOTPASSWORD": {
                Map<String, Object> u = user(p.get("username"));
                if (u == null)
                    return fail(r, "No account found for this user name or email");
                mail(str(u, "EmailID"), "Your password is " + str(u, "Password"));
                return r;
            }
            case "GET_CHANGEPASSWORD": {
                String newPassword = p.getOrDefault("newPassword", "");
                if (!str(me, "Password").equals(p.get("oldPassword")))
                    return fail(r, "Old password is incorrect");
                if (newPassword.isEmpty() || !newPassword.equals(p.get("confirmPassword")))
                    return fail(r, "New password and confirm password do not match");
                me.put("Password", newPassword);
                return r;
            }
            case "GET_USERBYUSERID": {
                Map<String, Object> u = byId("users", num(p.get("UserID")));
                if (u == null)
                    return fail(r, "User not found");
                r.rows.add(row("ID", u.get("ID"), "UserName", u.get("UserName"), "FirstName", u.get("FirstName"), "LastName", u.get("LastName"),
                        "CustomerCompany", u.get("CustomerCompany"), "EmailID", u.get("EmailID"), "MobileNo", u.get("MobileNo"),
                        "Address1", u.get("Address1"), "Address2", u.get("Address2"), "Pincode", u.get("Pincode"),
                        "City", u.get("CityID"), "State", u.get("StateID"), "Country", u.get("CountryID"),
                        "RoleID", u.get("DesignationID"), "UserType", u.get("UserType")));
                return r;
            }
            case "UPDATE_USERPROFILE":
                me.putAll(row("FirstName", p.get("FirstName"), "LastName", p.get("LastName"), "MobileNo", p.get("MobileNo"),
                        "Address1", p.get("Address1"), "Address2", p.get("Address2"), "Pincode", p.get("zipCode"),
                        "CityID", num(p.get("CityID")), "StateID", num(p.get("StateID")), "CountryID", num(p.get("CountryID")),
                        "EmailID", p.get("EmailID"), "CustomerCompany", p.get("CustomerCompanyName"), "DesignationID", num(p.get("DesignationID"))));
                return r;
            case "GET_CONTACTDETAILS":
                r.rows.addAll(db.get("contacts"));
                return r;
            case "GET_ALLCOMPANYDETAILS":
                r.rows.addAll(db.get("companyDetails"));
                return r;
            case "GET_FAQ":
                r.rows.addAll(db.get("faq"));
                return r;
            case "GET_NEWSEVENTS":
                for (Map<String, Object> n : db.get("newsEvents"))
                    if (num(n.get("TypeID")) == num(p.get("typeID")))
                        r.rows.add(n);
                return r;
            case "GET_ALLPRODUCTGROUPS":
                r.rows.addAll(db.get("productGroups"));
                return r;
            case "GET_PRODUCTGROUPBYID": {
                Map<String, Object> g = byId("productGroups", num(p.get("ID")));
                if (g == null)
                    return fail(r, "Product group not found");
                r.rows.add(g);
                return r;
            }
            case "INSERT_REQUESTQUOTE":
                if (byId("productGroups", num(p.get("ProductGroupID"))) == null)
                    return fail(r, "Product group not found");
                db.get("quotes").add(row("ID", nextId("quotes"), "UserID", me.get("ID"), "ProductGroupID", num(p.get("ProductGroupID")),
                        "QuoteTypeID", num(p.get("QuoteTypeID")), "Requirement", p.get("Requirement"), "QuoteDate", now()));
                return r;
            case "INSERT_GENERALFEEDBACK": {
                String date = p.getOrDefault("FeedbackDate", "");
                db.get("generalFeedback").add(row("ID", nextId("generalFeedback"), "UserID", me.get("ID"),
                        "FeedbackDate", date.isEmpty() ? now() : date, "Rating", num(p.get("rating")), "Feedback", p.get("feedback")));
                return r;
            }
            case "GET_ALLSTATUS":
                r.rows.addAll(db.get("statuses"));
                return r;
            case "GET_ALLSERVICEREQUESTS":
                return serviceRequests(r, me, p);
            case "GET_SERVICEREQUESTDETAILBYID": {
                Map<String, Object> sr = visibleRequest(me, num(p.get("ID")));
                if (sr == null)
                    return fail(r, "Service request not found");
                r.rows.add(details(sr));
                return r;
            }
            case "UPDATE_SERVICEREQUEST":
                return updateRequest(r, me, p);
            case "UPDATE_FEEDBACK": {
                Map<String, Object> sr = visibleRequest(me, num(p.get("serviceRequestID")));
                if (sr == null)
                    return fail(r, "Service request not found");
                sr.put("FeedbackText", p.getOrDefault("feedback", "").trim());
                sr.put("FeedbackRating", num(p.get("feedbackRating")));
                return r;
            }
            default:
                return null;
        }
    }

    /** A customer's own requests, or an engineer's assigned ones; 1 open (not closed), 2 closed; prefix; one page. */
    private Reply serviceRequests(Reply r, Map<String, Object> me, Map<String, String> p) {
        boolean closed = num(p.get("ticketStatusID")) == 2;
        String prefix = p.getOrDefault("prefix", "").trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> sr : db.get("serviceRequests")) {
            if (!visible(me, sr) || (num(sr.get("TicketStatusID")) == CLOSED) != closed)
                continue;
            for (String text : new String[]{str(sr, "ServiceRequestCode"), name(sr.get("CustomerID")), name(sr.get("EmployeeID"))})
                if (text != null && text.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                    found.add(sr);
                    break;
                }
        }
        // Newest first.
        found.sort(Comparator.comparing((Map<String, Object> sr) -> str(sr, "ServiceRequestDate")).thenComparing(sr -> num(sr.get("ID"))).reversed());
        long size = Math.max(1, num(p.get("pageSize"))), from = Math.max(0, num(p.get("pageIndex"))) * size;
        for (int i = (int) from; i < found.size() && i < from + size; i++) {
            Map<String, Object> sr = found.get(i);
            r.rows.add(row("ID", sr.get("ID"), "ServiceRequestCode", sr.get("ServiceRequestCode"),
                    "SRDate", shown(sr.get("ServiceRequestDate")), "CustomerName", name(sr.get("CustomerID")),
                    "EmployeeName", name(sr.get("EmployeeID")), "TicketStatusID", sr.get("TicketStatusID"),
                    "TicketStatus", statusName(sr.get("TicketStatusID"))));
        }
        // An empty page is a failure: the list screens then disable "next" and show the message.
        return r.rows.isEmpty() ? fail(r, "No Record Found") : r;
    }

    private Map<String, Object> details(Map<String, Object> sr) {
        Map<String, Object> customer = byId("users", num(sr.get("CustomerID")));
        LocalDateTime bought = LocalDateTime.parse(str(sr, "PurchaseDate"));
        boolean inWarranty = bought.plusMonths(num(sr.get("WarrantyPeriod"))).isAfter(LocalDateTime.now());
        Map<String, Object> type = byId("serviceTypes", num(sr.get("ServiceTypeID")));
        return row("ID", sr.get("ID"), "ServiceRequestCode", sr.get("ServiceRequestCode"), "ServiceRequestDate", shown(sr.get("ServiceRequestDate")),
                "ServiceTypeID", sr.get("ServiceTypeID"), "ServiceTypeName", type == null ? null : type.get("Name"),
                "ProductName", sr.get("ProductName"), "ModelNo", sr.get("ModelNo"), "SerialNo", sr.get("SerialNo"),
                "PurchaseDate", shown(sr.get("PurchaseDate")), "WarrantyPeriod", sr.get("WarrantyPeriod"),
                "WarrantyStatus", inWarranty ? "In Warranty" : "Out of Warranty", "Comments", sr.get("Comments"),
                "Weeklyoffday", sr.get("Weeklyoffday"), "ConfirmAvailability", sr.get("ConfirmAvailability"),
                "Commissioningrequestdate", shown(sr.get("Commissioningrequestdate")),
                "ProductFilePath", sr.get("ProductFilePath"), "ProductFileContentType", extension(sr.get("ProductFilePath")),
                "WarrantyFilePath", sr.get("WarrantyFilePath"), "WarrantyFileContentType", extension(sr.get("WarrantyFilePath")),
                "InvoiceFilePath", sr.get("InvoiceFilePath"), "InvoiceFileContentType", extension(sr.get("InvoiceFilePath")),
                "EmployeeID", sr.get("EmployeeID"), "ServiceEngineerName", name(sr.get("EmployeeID")), "EmployeeRemarks", sr.get("EmployeeRemarks"),
                "TicketStatusID", sr.get("TicketStatusID"), "TicketStatus", statusName(sr.get("TicketStatusID")),
                "FeedbackText", sr.get("FeedbackText"), "FeedbackRating", sr.get("FeedbackRating"),
                "CustomerID", sr.get("CustomerID"), "CustomerName", name(sr.get("CustomerID")),
                "CustomerCompany", customer == null ? null : customer.get("CustomerCompany"));
    }

    /** Applies each row of the serviceRequestDetails JSON array; a customer closing a request is asked for feedback. */
    private Reply updateRequest(Reply r, Map<String, Object> me, Map<String, String> p) {
        boolean feedback = false;
        for (JsonElement e : JsonParser.parseString(p.getOrDefault("serviceRequestDetails", "[]")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            long id = o.has("ID") ? o.get("ID").getAsLong() : num(p.get("ServiceRequestID"));
            Map<String, Object> sr = visibleRequest(me, id);
            if (sr == null)
                return fail(r, "Service request not found");
            long status = o.has("TicketStatusID") ? o.get("TicketStatusID").getAsLong() : num(sr.get("TicketStatusID"));
            if (byId("statuses", status) == null)
                return fail(r, "Please select a valid status");
            sr.put("TicketStatusID", status);
            String remarks = o.has("Remarks") ? o.get("Remarks").getAsString().trim() : "";
            if (!remarks.isEmpty())
                sr.put("EmployeeRemarks", remarks);
            Map<String, Object> employee = o.has("EmployeeID") ? byId("users", o.get("EmployeeID").getAsLong()) : null;
            if (employee != null && num(employee.get("UserType")) == ENGINEER)
                sr.put("EmployeeID", employee.get("ID"));
            if (o.has("UpdatedDate"))
                sr.put("UpdatedDate", o.get("UpdatedDate").getAsString());
            feedback |= status == CLOSED && num(me.get("UserType")) != ENGINEER;
        }
        r.flags.put("IsFeedbackRequired", feedback);
        return r;
    }

    // ---- state helpers ----

    /** A user by user name or email, ignoring case. */
    private Map<String, Object> user(String name) {
        for (Map<String, Object> u : db.get("users"))
            if (name != null && !name.trim().isEmpty() && (name.trim().equalsIgnoreCase(str(u, "UserName")) || name.trim().equalsIgnoreCase(str(u, "EmailID"))))
                return u;
        return null;
    }

    private Map<String, Object> byId(String table, long id) {
        for (Map<String, Object> m : db.get(table))
            if (num(m.get("ID")) == id)
                return m;
        return null;
    }

    private long nextId(String table) {
        long max = 0;
        for (Map<String, Object> m : db.get(table))
            max = Math.max(max, num(m.get("ID")));
        return max + 1;
    }

    private boolean visible(Map<String, Object> me, Map<String, Object> sr) {
        String owner = num(me.get("UserType")) == ENGINEER ? "EmployeeID" : "CustomerID";
        return num(sr.get(owner)) == num(me.get("ID"));
    }

    private Map<String, Object> visibleRequest(Map<String, Object> me, long id) {
        Map<String, Object> sr = byId("serviceRequests", id);
        return sr != null && visible(me, sr) ? sr : null;
    }

    private String name(Object userId) {
        Map<String, Object> u = userId == null ? null : byId("users", num(userId));
        return u == null ? null : (str(u, "FirstName") + " " + str(u, "LastName")).trim();
    }

    private String statusName(Object id) {
        Map<String, Object> s = byId("statuses", num(id));
        return s == null ? null : str(s, "Name");
    }

    /** Gives the user a new 6-digit verification code and mails it. */
    private String newCode(Map<String, Object> u) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        u.put("VerificationCode", code);
        mail(str(u, "EmailID"), "Your verification code is " + code);
        return code;
    }

    private static void mail(String to, String text) {
        String line = "MAIL to " + to + ": " + text;
        System.out.println(line);
        try {
            Files.createDirectories(MAIL_LOG.toAbsolutePath().getParent());
            Files.write(MAIL_LOG, (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Reply fail(Reply r, String message) {
        r.ok = false;
        r.error = message;
        r.rows.clear();
        return r;
    }

    private static Map<String, Object> row(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2)
            m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** A number from a parameter or a stored value; missing or not a number is 0. */
    private static long num(Object v) {
        if (v instanceof Number)
            return ((Number) v).longValue();
        try {
            return Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A stored yyyy-MM-ddTHH:mm:ss date as the screens show it, e.g. "05 Mar 2025". */
    private static String shown(Object date) {
        return date == null ? null : LocalDateTime.parse(date.toString()).format(SHOWN);
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString();
    }

    /** ".png" or ".pdf": the detail screens test the content type with contains(".pdf"). */
    private static String extension(Object path) {
        String s = path == null ? "" : path.toString();
        return s.lastIndexOf('.') < 0 ? null : s.substring(s.lastIndexOf('.')).toLowerCase(Locale.ROOT);
    }

    // ---- XML ----

    private static Element firstChild(Node n) {
        Node c = n.getFirstChild();
        while (c != null && c.getNodeType() != Node.ELEMENT_NODE)
            c = c.getNextSibling();
        return (Element) c;
    }

    private static Element next(Node n) {
        Node c = n.getNextSibling();
        while (c != null && c.getNodeType() != Node.ELEMENT_NODE)
            c = c.getNextSibling();
        return (Element) c;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A value as the DataSet writes it: digits, true/false or text; null and "" give no element. */
    private static String text(Object v) {
        if (v instanceof Double && (Double) v == Math.rint((Double) v))
            v = ((Double) v).longValue();
        return v == null || v.toString().isEmpty() ? null : esc(v.toString());
    }

    private static String envelope(String method, Reply r) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
        b.append('<').append(method).append("Response xmlns=\"http://tempuri.org/\"><").append(method).append("Result>");
        b.append("<IsSucceed>").append(r.ok).append("</IsSucceed>");
        // The schema element is written empty, with no column definitions. A DataSet returned by
        // an ASP.NET web service carries its full inline schema (the NewDataSet element and its
        // Table columns with their types) ahead of the diffgram.
        b.append("<Data><xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" id=\"NewDataSet\"/>");
        b.append("<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\" xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\"");
        if (r.rows.isEmpty()) {
            b.append("/>");
        } else {
            b.append("><NewDataSet xmlns=\"\">");
            for (int i = 0; i < r.rows.size(); i++) {
                b.append("<Table diffgr:id=\"Table").append(i + 1).append("\" msdata:rowOrder=\"").append(i).append("\">");
                for (Map.Entry<String, Object> col : r.rows.get(i).entrySet())
                    if (text(col.getValue()) != null)
                        b.append('<').append(col.getKey()).append('>').append(text(col.getValue())).append("</").append(col.getKey()).append('>');
                b.append("</Table>");
            }
            b.append("</NewDataSet></diffgr:diffgram>");
        }
        b.append("</Data><ErrorMessage>").append(esc(r.error)).append("</ErrorMessage>");
        for (Map.Entry<String, Object> f : r.flags.entrySet())
            b.append('<').append(f.getKey()).append('>').append(text(f.getValue())).append("</").append(f.getKey()).append('>');
        return b.append("</").append(method).append("Result></").append(method).append("Response></soap:Body></soap:Envelope>").toString();
    }

    private static String fault(String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>soap:Client</faultcode><faultstring>" + esc(message) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
    }
}
