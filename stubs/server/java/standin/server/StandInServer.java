// Stand-in server for the app: starts the HTTP and socket sides on this machine, in-process for tests or from main.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Tests: {@code StandInServer s = StandInServer.startOnce();} (once per JVM, idempotent), {@code s.reset()} for fresh seed
 * state. Command line: {@code mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.server.StandInServer}.
 */
public final class StandInServer {

    /**
     * The thread that holds the ports. Robolectric loads test code once per sandbox, so a second class loader may call
     * startOnce: it finds this thread by name and interrupts it, which stops the older server first.
     */
    private static final String GUARD = "standin-server-guard";

    private static StandInServer instance;

    private final String host;
    private final int httpPort;
    private final int socketPort;
    private final Model model;
    private final Services services;
    private final SocketHub hub;
    private final HttpServer http;
    private final ScheduledExecutorService timer;
    private final ExecutorService httpThreads = Executors.newCachedThreadPool(daemon("standin-http"));
    private Thread guard;
    private boolean stopped;

    private StandInServer(Path dir) throws IOException {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(dir.resolve("server.properties"))) {
            p.load(in);
        }
        host = p.getProperty("host", "127.0.0.1");
        httpPort = Integer.parseInt(p.getProperty("http.port", "18080").trim());
        socketPort = Integer.parseInt(p.getProperty("socket.port", "18081").trim());
        String base = p.getProperty("public.baseUrl", "").trim();
        model = new Model(dir.resolve(p.getProperty("data.file", "data.json").trim()), base.isEmpty() ? "http://" + host + ":" + httpPort : base);
        try {
            hub = new SocketHub(host, socketPort);
            http = HttpServer.create(new InetSocketAddress(host, httpPort), 50);
        } catch (BindException e) {
            throw new IOException("ports " + httpPort + "/" + socketPort + " are taken: is another stand-in server running?", e);
        }
        services = new Services(model, host + ":" + socketPort, hub::broadcast);
        http.createContext("/", new HttpFront(model, services));
        http.setExecutor(httpThreads);
        http.start();
        long tick = Long.parseLong(p.getProperty("tick.seconds", "1").trim());
        timer = Executors.newSingleThreadScheduledExecutor(daemon("standin-timer"));
        timer.scheduleAtFixedRate(() -> services.tick(System.currentTimeMillis()), tick, tick, TimeUnit.SECONDS);
    }

    /** Starts the server once per JVM (fresh seed state) and returns it; later calls return the same one. */
    public static synchronized StandInServer startOnce() {
        if (instance == null) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (GUARD.equals(t.getName())) {
                    t.interrupt();
                    try {
                        t.join(5000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            try {
                StandInServer s = new StandInServer(folder());
                s.guard = daemon(GUARD).newThread(() -> {
                    try {
                        new CountDownLatch(1).await();
                    } catch (InterruptedException e) {
                        s.shutdown();
                    }
                });
                s.guard.start();
                instance = s;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    /** Closes both ports and the timer. */
    public void stop() {
        shutdown();
        guard.interrupt();
    }

    private void shutdown() {
        synchronized (StandInServer.class) {
            if (stopped) {
                return;
            }
            stopped = true;
            timer.shutdownNow();
            http.stop(0);
            httpThreads.shutdownNow();
            hub.close();
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** Back to the seed: users, auctions, bids, follows, tokens, codes, uploads; relative times count from now. */
    public void reset() {
        synchronized (model) {
            try {
                model.load();
                hub.clearLog();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public String baseUrl() {
        return model.baseUrl;
    }

    /** The code drawn in the last captcha image fetched with ?mobilephone=... (what a person would read off the picture). */
    public String captchaCode(String phone) {
        synchronized (model) {
            return model.captchas.get(phone == null ? "" : phone);
        }
    }

    /** The last SMS code sent to a phone (what a person would read in the text message). */
    public String smsCode(String phone) {
        synchronized (model) {
            return model.smsCodes.get(phone);
        }
    }

    /** Moves an auction's start and end to now + the given seconds; the timer then pushes the status changes. */
    public void reschedule(int auctionId, int startInSeconds, int endInSeconds) {
        synchronized (model) {
            Model.Auction a = model.auction(auctionId);
            long now = System.currentTimeMillis();
            a.startAt = now + startInSeconds * 1000L;
            a.endAt = now + endInSeconds * 1000L;
        }
    }

    /** Publishes a release for the update check (1001): suggestion level "1" forced, "2"/"3" optional, "4" none. */
    public void publishRelease(String version, String suggestionLevel, String description) {
        synchronized (model) {
            model.d.update.version = version;
            model.d.update.suggestionLevel = suggestionLevel;
            model.d.update.description = description;
        }
    }

    /** Answers the next request for the service with this body as it is, e.g. an error reply without "result". */
    public void replyOnce(int service, String reply) {
        synchronized (model) {
            model.replies.put(service, reply);
        }
    }

    /** Acts as another client: posts one request over HTTP like the app does and returns the whole reply. */
    public JsonObject request(int service, String token, JsonObject body) {
        JsonObject header = Services.o("service", service, "validtoken", token);
        JsonObject req = Services.o("header", header, "body", body == null ? new JsonObject() : body);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + "/solrador/mobile/baseController.json").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(req.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Logs in over HTTP (10009) and returns the reply's result (userId, token, ...). */
    public JsonObject login(String loginName, String pwd) {
        JsonElement r = request(10009, null, Services.o("loginName", loginName, "pwd", pwd)).get("result");
        return r.getAsJsonObject();
    }

    /** Number of connected push-socket clients. */
    public int socketClients() {
        return hub.clientCount();
    }

    /** The last message other than a heartbeat of each connected push-socket client (its handshake first). */
    public List<JsonObject> socketHandshakes() {
        return hub.handshakes();
    }

    /** The last pushed socket messages (oldest first). */
    public List<String> pushes() {
        return hub.sent();
    }

    /** Push-channel bindings received (10029): the request body plus boundTo, the sender's user id (0 = none). */
    public List<JsonObject> pushBindings() {
        synchronized (model) {
            return new ArrayList<>(model.pushBindings);
        }
    }

    /** The last heartbeat ({"cmd":"keepLive","id":...}) of each connected push-socket client that has sent one. */
    public List<JsonObject> socketHeartbeats() {
        return hub.heartbeats();
    }

    /** Bodies received by the message collector's beacon. */
    public List<String> beacons() {
        synchronized (model) {
            return new ArrayList<>(model.beacons);
        }
    }

    /** Feedback texts received (10017). */
    public List<JsonObject> feedback() {
        synchronized (model) {
            return new ArrayList<>(model.feedback);
        }
    }

    static ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    /** stubs/server, found from the system property standin.dir or from the working directory upwards. */
    private static Path folder() throws IOException {
        String dir = System.getProperty("standin.dir");
        if (dir != null) {
            return Paths.get(dir);
        }
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            if (Files.exists(p.resolve("server.properties")) && Files.exists(p.resolve("data.json"))) {
                return p;
            }
            if (Files.exists(p.resolve("stubs/server/server.properties"))) {
                return p.resolve("stubs/server");
            }
        }
        throw new IOException("stubs/server/server.properties not found from " + Paths.get("").toAbsolutePath());
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = startOnce();
        System.out.println("Stand-in server: HTTP " + s.baseUrl() + " (port " + s.httpPort + "), push socket " + s.host + ":" + s.socketPort);
        System.out.println("Seed users: dealer01, member02, newbie03, apply04, bidder05, audit06 (password abc123). Ctrl-C stops it.");
        new CountDownLatch(1).await();
    }
}
