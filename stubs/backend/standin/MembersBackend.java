// STAND-IN for the members' backend that RestInterface calls, which cannot be had here. A small
// working server on this machine (JDK HttpServer and Gson): it answers the 12 POST calls with the
// JSON names of the app's pojos, acting on in-memory state seeded from stubs/backend/members-data.json,
// and serves the document files that its folder listing points at (/files/<FileID>).
// Run on its own: mvn -q compile exec:java [-Dexec.args="PORT DATAFILE"]; listens on localhost only.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class MembersBackend {

    /** Matches the app's base_url setting (res/values/settings.xml). */
    public static final int DEFAULT_PORT = 8085;
    public static final String DEFAULT_DATA = "stubs/backend/members-data.json";

    private final HttpServer server;
    private final String fileBase;
    private final JsonObject data;
    /** "AppUserID/PushNotificationID" of every notification a user has read. */
    private final Set<String> read = new HashSet<>();
    private final Map<String, Integer> readHits = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new MembersBackend(port, load(Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA)));
        System.out.println("Stand-in members backend on http://localhost:" + port + "/api/");
    }

    public static JsonObject load(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public MembersBackend(int port, JsonObject data) throws IOException {
        this.data = data;
        this.fileBase = "http://localhost:" + port + "/files/";
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/files/", this::file);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** How often PostFileReadHits counted this file. */
    public synchronized int readHits(String fileId) {
        return readHits.getOrDefault(fileId, 0);
    }

    private void api(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        JsonObject reply = "POST".equals(exchange.getRequestMethod())
                ? handle(name, query, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject()) : null;
        if (reply == null) {
            send(exchange, 404, "application/json", new byte[0]);
        } else {
            send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized void file(HttpExchange exchange) throws IOException {
        JsonObject file = find("Files", "FileID", exchange.getRequestURI().getPath().substring("/files/".length()));
        if (file == null || !file.has("Content")) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/octet-stream", text(file, "Content").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject handle(String name, Map<String, String> q, JsonObject body) {
        JsonObject user = q.containsKey("AppUserID") ? find("Users", "AppUserID", q.get("AppUserID")) : null;
        switch (name) {
            case "GetAppUserDetailsByDeviceID":
                return userDetails(q.getOrDefault("DevId", ""));
            case "PostAppUserDetails":
                return postUser(body);
            case "UpdateAppUserPushToken":
                if (user == null)
                    return status("404", "Unknown user.");
                user.add("PushTokenID", body.get("PushTokenID"));
                return status("200", "Push token updated.");
            case "ListAllRegistrationDropdowns":
                return masters(new JsonObject());
            case "GetMembershipCardDetails":
                return user == null ? reply("404", "No membership card for this user.") : card(user);
            case "ListAllAppUserUnReadNotifications":
                if (user == null)
                    return reply("404", "Unknown user.");
                JsonObject list = reply("200", "Unread notifications.");
                list.add("lstNotifications", unread(user));
                return list;
            case "GetAppUserNotificationCount":
                if (user == null)
                    return reply("404", "Unknown user.");
                JsonObject count = new JsonObject();
                count.addProperty("AppUserID", text(user, "AppUserID"));
                count.addProperty("NotificationCount", String.valueOf(unread(user).size()));
                JsonObject counted = reply("200", "Notification count.");
                counted.add("NotifyCount", count);
                return counted;
            case "PostNotificationDelivery":
                if (user == null || find("Notifications", "PushNotificationID", q.get("NotificationID")) == null)
                    return status("404", "Unknown user or notification.");
                read.add(text(user, "AppUserID") + "/" + q.get("NotificationID"));
                return status("200", "Notification read.");
            case "UpdateReadAllNotificationsByAppUser":
                if (user == null)
                    return status("404", "Unknown user.");
                for (JsonElement n : data.getAsJsonArray("Notifications"))
                    read.add(text(user, "AppUserID") + "/" + text(n.getAsJsonObject(), "PushNotificationID"));
                return status("200", "All notifications read.");
            case "PostFileReadHits":
                if (find("Files", "FileID", q.get("FileID")) == null)
                    return status("404", "Unknown file.");
                readHits.merge(q.get("FileID"), 1, Integer::sum);
                return status("200", "Read hit counted.");
            case "ListAllDiaryHBookWithSearch":
                JsonObject diary = reply("200", "Diary and handbook.");
                diary.add("lstDiaryHBook", matching("DiaryHandbook", "DiaryHandBookTitle", text(body, "SearchText")));
                return diary;
            case "ListAllFileDirectoriesWithSearch":
                return directory(text(body, "FolderID"), text(body, "SearchText"));
            default:
                return null;
        }
    }

    private JsonObject userDetails(String deviceId) {
        if (deviceId.isEmpty())
            return reply("400", "The device id is missing.");
        JsonObject user = find("Users", "DeviceID", deviceId);
        JsonObject reply = masters(user == null ? reply("202", "New device.") : reply("200", "Registered device."));
        reply.add("AppUserDetails", user);
        return reply;
    }

    /** Creates the user of the posted device (not yet approved) or updates it. */
    private JsonObject postUser(JsonObject posted) {
        JsonObject reply = new JsonObject();
        if (text(posted, "DeviceID").isEmpty() || text(posted, "EmailID").isEmpty()) {
            reply.addProperty("StatusCode", "400");
            reply.addProperty("StatusDescription", "The device id and the email are required.");
            return reply;
        }
        JsonObject user = find("Users", "DeviceID", text(posted, "DeviceID"));
        if (user == null) {
            user = new JsonObject();
            user.addProperty("AppUserID", UUID.randomUUID().toString());
            user.addProperty("IsApproved", "0");
            user.addProperty("MembershipValidUpTo", LocalDate.now().plusYears(1) + "T00:00:00");
            data.getAsJsonArray("Users").add(user);
        }
        for (Map.Entry<String, JsonElement> field : posted.entrySet()) {
            if (!field.getKey().equals("AppUserID") && !field.getKey().equals("IsApproved"))
                user.add(field.getKey(), field.getValue());
        }
        reply.addProperty("StatusCode", "200");
        reply.addProperty("StatusDescription", "Details saved.");
        reply.addProperty("AppUserID", text(user, "AppUserID"));
        reply.addProperty("IsApproved", text(user, "IsApproved"));
        return reply;
    }

    private JsonObject card(JsonObject user) {
        JsonObject card = new JsonObject();
        card.addProperty("AppUserID", text(user, "AppUserID"));
        card.addProperty("EmailID", text(user, "EmailID"));
        card.addProperty("MemberName", (text(user, "FirstName") + " " + text(user, "LastName")).trim());
        card.addProperty("MembershipNumber", text(user, "MembershipNumber"));
        card.addProperty("ContactNo", text(user, "ContactNo"));
        card.addProperty("BranchName", masterName("Branches", "Branch", text(user, "BranchID")));
        card.addProperty("DesignationName", masterName("Designations", "Designation", text(user, "DesignationID")));
        card.addProperty("MembershipValidUpTo", text(user, "MembershipValidUpTo"));
        JsonObject reply = reply("200", "Membership card.");
        reply.add("MembershipCard", card);
        return reply;
    }

    /** The name of the master with that id, or the placeholder's name (the first entry). */
    private String masterName(String list, String kind, String id) {
        JsonObject master = find(list, kind + "ID", id);
        return text(master != null ? master : data.getAsJsonArray(list).get(0).getAsJsonObject(), kind + "Name");
    }

    private JsonArray unread(JsonObject user) {
        JsonArray unread = new JsonArray();
        for (JsonElement n : data.getAsJsonArray("Notifications")) {
            if (!read.contains(text(user, "AppUserID") + "/" + text(n.getAsJsonObject(), "PushNotificationID")))
                unread.add(n);
        }
        return unread;
    }

    /**
     * Folder "0" lists the root folders, each with its sub-folders as children, and the root files;
     * another folder lists its sub-folders and files and describes itself and its parent.
     */
    private JsonObject directory(String folderId, String search) {
        JsonObject folder = find("Folders", "FolderID", folderId);
        if (!folderId.equals("0") && folder == null)
            return reply("404", "Folder not found.");
        JsonObject reply = reply("200", "Directory listing.");
        // A listing without folders sends no folder list, which the app checks for.
        JsonArray folders = folders(folderId, search, folder == null);
        if (folders.size() > 0)
            reply.add("ListFolders", folders);
        JsonArray files = new JsonArray();
        for (JsonElement f : matching("Files", "FileName", search)) {
            JsonObject file = f.getAsJsonObject();
            if (text(file, "FolderID").equals(folderId)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("IsFile", 1);
                entry.addProperty("FileID", text(file, "FileID"));
                entry.addProperty("FileName", text(file, "FileName"));
                entry.addProperty("Extension", text(file, "Extension"));
                entry.addProperty("FolderID", folderId);
                entry.addProperty("FilePath", fileBase + text(file, "FileID"));
                files.add(entry);
            }
        }
        reply.add("ListFiles", files);
        if (folder != null) {
            JsonObject info = new JsonObject();
            info.addProperty("FolderID", folderId);
            info.addProperty("FolderName", text(folder, "FolderName"));
            info.addProperty("ParentFolderID", text(folder, "ParentFolderID"));
            info.addProperty("ParentFolderName", folderName(text(folder, "ParentFolderID")));
            reply.add("ViewDirectoryInformation", info);
        }
        return reply;
    }

    private JsonArray folders(String parentId, String search, boolean withChildren) {
        JsonArray folders = new JsonArray();
        for (JsonElement f : matching("Folders", "FolderName", search)) {
            JsonObject folder = f.getAsJsonObject();
            if (!text(folder, "ParentFolderID").equals(parentId))
                continue;
            String id = text(folder, "FolderID");
            int filesCount = 0;
            for (JsonElement file : data.getAsJsonArray("Files"))
                if (text(file.getAsJsonObject(), "FolderID").equals(id))
                    filesCount++;
            JsonObject entry = new JsonObject();
            entry.addProperty("IsFile", 0);
            entry.addProperty("FolderID", id);
            entry.addProperty("FolderName", text(folder, "FolderName"));
            entry.addProperty("ParentFolderID", parentId);
            entry.addProperty("ParentFolderName", folderName(parentId));
            entry.addProperty("FilesCount", String.valueOf(filesCount));
            if (withChildren)
                entry.add("ListFolders", folders(id, "", false));
            folders.add(entry);
        }
        return folders;
    }

    private String folderName(String folderId) {
        JsonObject folder = find("Folders", "FolderID", folderId);
        return folder == null ? data.get("RootFolderName").getAsString() : text(folder, "FolderName");
    }

    /** The entries of a list whose field contains the search text, case-insensitive. */
    private JsonArray matching(String list, String field, String search) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (text(e.getAsJsonObject(), field).toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT)))
                found.add(e);
        }
        return found;
    }

    private JsonObject masters(JsonObject reply) {
        reply.add("BranchMasters", data.get("Branches"));
        reply.add("DesignationMasters", data.get("Designations"));
        reply.add("ContractFullHoursDropdown", data.get("ContractTypes"));
        return reply;
    }

    private JsonObject find(String list, String field, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (text(e.getAsJsonObject(), field).equals(value))
                return e.getAsJsonObject();
        }
        return null;
    }

    private static String text(JsonObject o, String field) {
        JsonElement value = o.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject status(String code, String description) {
        JsonObject status = new JsonObject();
        status.addProperty("StatusCode", code);
        status.addProperty("StatusDescription", description);
        return status;
    }

    private static JsonObject reply(String code, String description) {
        JsonObject reply = new JsonObject();
        reply.add("ResponseStatus", status(code, description));
        return reply;
    }
}
