/*
 * Every request goes through handle, which splits the path and routes on its segment count and
 * names. Each answer is rebuilt from the data folder on every call, so edited files show at once.
 * The download map is the only shared state and is guarded by its own lock: only a GET of an
 * existing archive raises provider/abbr by one, and trending orders laws by those counts, highest
 * first, with ties left in name order because List.sort is stable. HEAD builds the full body only
 * to send its length. Unknown paths and providers that are missing or start with a dot give 404,
 * other methods 405, runtime errors 500.
 */
package lawserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the law-data server (not served here): a small HTTP server on localhost that builds
 * every answer at request time from a data folder (default stubs/lawserver/data):
 * <pre>
 * data/&lt;provider&gt;/&lt;abbr&gt;/&lt;abbr&gt;.min.json   a law's text; other files beside it are its assets
 * data/&lt;provider&gt;/categories.json                 [{"uniqueId", "title", "laws": [abbr...], "subCategories": [...]}]
 * </pre>
 * It serves (GET and HEAD): /&lt;provider&gt;/laws.json (the law list), /&lt;provider&gt;/&lt;schema&gt;/&lt;abbr&gt;/&lt;abbr&gt;.zip
 * (the law folder, zipped flat), /api/categories/&lt;provider&gt; and /api/trending/&lt;provider&gt; (laws by
 * downloads since start). It checks no request header.
 */
public final class LawServer {
    public static final String SCHEMA_VERSION = "1";

    private final HttpServer server;
    private final File dataDirectory;
    private final Map<String, Integer> downloads = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private LawServer(HttpServer server, File dataDirectory) {
        this.server = server;
        this.dataDirectory = dataDirectory;
    }

    /**
     * Starts a server on localhost at the port (0: any free port) for the data folder.
     */
    public static LawServer start(int port, File dataDirectory) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        LawServer lawServer = new LawServer(httpServer, dataDirectory);
        httpServer.createContext("/", lawServer::handle);
        httpServer.start();
        return lawServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            if (!method.equals("GET") && !method.equals("HEAD")) {
                reply(exchange, 405, null, null);
                return;
            }
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            byte[] body = null;
            String type = "application/json";
            if (path.length == 3 && path[0].equals("api") && path[1].equals("categories"))
                body = categories(path[2]);
            else if (path.length == 3 && path[0].equals("api") && path[1].equals("trending"))
                body = trending(path[2]);
            else if (path.length == 2 && path[1].equals("laws.json"))
                body = lawList(path[0], exchange.getRequestHeaders().getFirst("Host"));
            else if (path.length == 4 && path[1].equals(SCHEMA_VERSION) && path[3].equals(path[2] + ".zip")) {
                body = lawArchive(path[0], path[2]);
                type = "application/zip";
                if (body != null && method.equals("GET"))
                    synchronized (downloads) {
                        downloads.merge(path[0] + "/" + path[2], 1, Integer::sum);
                    }
            }
            if (body != null && method.equals("HEAD"))
                replyHead(exchange, type, body);
            else
                reply(exchange, body == null ? 404 : 200, type, body);
        } catch (RuntimeException e) {
            reply(exchange, 500, null, null);
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null)
            exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /**
     * A HEAD request gets the headers of the GET answer, Content-Length included.
     */
    private static void replyHead(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    private File providerDirectory(String providerId) {
        File directory = new File(dataDirectory, providerId);
        return directory.isDirectory() && !providerId.startsWith(".") ? directory : null;
    }

    private List<File> lawDirectories(File providerDirectory) {
        List<File> laws = new ArrayList<>();
        File[] files = providerDirectory.listFiles();
        if (files != null)
            for (File file : files)
                if (new File(file, file.getName() + ".min.json").isFile())
                    laws.add(file);
        laws.sort((a, b) -> a.getName().compareTo(b.getName()));
        return laws;
    }

    private JsonObject readJson(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private byte[] lawList(String providerId, String host) throws IOException {
        File providerDirectory = providerDirectory(providerId);
        if (providerDirectory == null)
            return null;
        JsonObject list = new JsonObject();
        list.addProperty("SchemaVersion", SCHEMA_VERSION);
        JsonArray mirrors = new JsonArray();
        mirrors.add("http://" + (host != null ? host : "localhost:" + getPort()) + "/" + providerId);
        list.add("Mirrors", mirrors);
        JsonArray laws = new JsonArray();
        String date = "";
        for (File lawDirectory : lawDirectories(providerDirectory)) {
            String abbreviation = lawDirectory.getName();
            JsonObject law = readJson(new File(lawDirectory, abbreviation + ".min.json")).getAsJsonObject("Law");
            JsonObject entry = new JsonObject();
            entry.addProperty("Abbreviation", law.get("JurAbbreviation").getAsString());
            entry.addProperty("AbbreviationMachine", abbreviation);
            entry.addProperty("Name", law.get("LawTitle").getAsString());
            entry.addProperty("DownloadUrl", String.format("%s/%s/%s.zip", SCHEMA_VERSION, abbreviation, abbreviation));
            laws.add(entry);
            String lawDate = law.has("Date") ? law.get("Date").getAsString() : "";
            if (lawDate.compareTo(date) > 0)
                date = lawDate;
        }
        list.addProperty("Date", date);
        list.add("Laws", laws);
        return gson.toJson(list).getBytes(StandardCharsets.UTF_8);
    }

    private byte[] lawArchive(String providerId, String abbreviation) throws IOException {
        File providerDirectory = providerDirectory(providerId);
        if (providerDirectory == null || !lawDirectories(providerDirectory).contains(new File(providerDirectory, abbreviation)))
            return null;
        File[] files = new File(providerDirectory, abbreviation).listFiles(File::isFile);
        Arrays.sort(files);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : files) {
                ZipEntry entry = new ZipEntry(file.getName());
                // A fixed time, so the archive and its size are the same for GET and HEAD.
                entry.setTime(file.lastModified());
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private byte[] categories(String providerId) throws IOException {
        File providerDirectory = providerDirectory(providerId);
        if (providerDirectory == null)
            return null;
        File file = new File(providerDirectory, "categories.json");
        JsonArray categories = new JsonArray();
        if (file.isFile())
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                for (JsonElement category : JsonParser.parseReader(reader).getAsJsonArray())
                    categories.add(category(providerDirectory, category.getAsJsonObject()));
            }
        return gson.toJson(categories).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A category as the app reads it: its laws that the provider has, as objects.
     */
    private JsonObject category(File providerDirectory, JsonObject source) {
        JsonObject category = new JsonObject();
        category.add("uniqueId", source.get("uniqueId"));
        category.add("title", source.get("title"));
        JsonArray laws = new JsonArray();
        if (source.has("laws"))
            for (JsonElement abbreviation : source.getAsJsonArray("laws"))
                if (lawDirectories(providerDirectory).contains(new File(providerDirectory, abbreviation.getAsString()))) {
                    JsonObject law = new JsonObject();
                    law.add("machineReadableAbbreviation", abbreviation);
                    laws.add(law);
                }
        category.add("laws", laws);
        JsonArray subCategories = new JsonArray();
        if (source.has("subCategories"))
            for (JsonElement subCategory : source.getAsJsonArray("subCategories"))
                subCategories.add(category(providerDirectory, subCategory.getAsJsonObject()));
        category.add("subCategories", subCategories);
        return category;
    }

    private byte[] trending(String providerId) {
        File providerDirectory = providerDirectory(providerId);
        if (providerDirectory == null)
            return null;
        List<File> laws = lawDirectories(providerDirectory);
        Map<String, Integer> counts = new HashMap<>();
        synchronized (downloads) {
            for (File law : laws)
                counts.put(law.getName(), downloads.getOrDefault(providerId + "/" + law.getName(), 0));
        }
        laws.sort((a, b) -> counts.get(b.getName()) - counts.get(a.getName()));
        JsonArray trending = new JsonArray();
        for (File law : laws) {
            JsonObject entry = new JsonObject();
            entry.addProperty("machineReadableAbbreviation", law.getName());
            entry.addProperty("providerId", providerId);
            trending.add(entry);
        }
        return gson.toJson(trending).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Runs the server until the process ends: [port [data folder]], by default 8089 and
     * stubs/lawserver/data.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : "stubs/lawserver/data");
        LawServer server = start(port, data);
        System.out.println("Law-data stand-in server on http://localhost:" + server.getPort() + "/ serving " + data.getAbsolutePath());
    }
}
