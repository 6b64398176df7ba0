// Stand-in server for the app: the push socket (greeting line, handshake and heartbeats in, one JSON line per change out).
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class SocketHub {

    /** Sent once to each new client: not JSON, so the app answers with its handshake. */
    static final String GREETING = "HELLO stand-in push server";

    static class Client {
        final Socket socket;
        volatile JsonObject handshake;
        volatile JsonObject heartbeat;

        Client(Socket socket) {
            this.socket = socket;
        }
    }

    private final ServerSocket server;
    private final Thread accept;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final List<String> sent = new ArrayList<>();
    private final ExecutorService writer = Executors.newSingleThreadExecutor(StandInServer.daemon("standin-push"));

    SocketHub(String host, int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName(host));
        accept = StandInServer.daemon("standin-socket").newThread(this::acceptLoop);
        accept.start();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                Client c = new Client(s);
                write(c, GREETING + "\n");
                clients.add(c);
                StandInServer.daemon("standin-socket-client").newThread(() -> readLoop(c)).start();
            } catch (IOException e) {
                if (server.isClosed()) {
                    return;
                }
            }
        }
    }

    /** Reads the client's lines, one JSON object each (SocketClient ends each packet with a newline). */
    private void readLoop(Client c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                received(c, line);
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            drop(c);
        }
    }

    private void received(Client c, String line) {
        JsonObject msg;
        try {
            msg = JsonParser.parseString(line).getAsJsonObject();
        } catch (RuntimeException e) {
            return;   // not a JSON object
        }
        if ("keepLive".equals(Services.str(msg, "cmd"))) {
            c.heartbeat = msg;
        } else {
            c.handshake = msg;   // the handshake, or a later message of the app's; pushes are public anyway
        }
    }

    /** One JSON line to every connected client, in the order of the calls. */
    void broadcast(JsonObject msg) {
        String line = msg.toString() + "\n";
        synchronized (sent) {
            sent.add(msg.toString());
            if (sent.size() > 200) {
                sent.remove(0);
            }
        }
        writer.execute(() -> {
            for (Client c : clients) {
                write(c, line);
            }
        });
    }

    private void write(Client c, String line) {
        try {
            OutputStream out = c.socket.getOutputStream();
            synchronized (c) {
                out.write(line.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException e) {
            drop(c);
        }
    }

    private void drop(Client c) {
        clients.remove(c);
        try {
            c.socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** Returns once the port is free: a thread blocked in accept holds the listening socket until it leaves. */
    void close() {
        try {
            server.close();
            accept.join(5000);
        } catch (IOException ignored) {
            // already closed
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Client c : clients) {
            drop(c);
        }
        writer.shutdownNow();
    }

    void clearLog() {
        synchronized (sent) {
            sent.clear();
        }
    }

    int clientCount() {
        return clients.size();
    }

    /** The last heartbeat of each connected client that has sent one. */
    List<JsonObject> heartbeats() {
        List<JsonObject> out = new ArrayList<>();
        for (Client c : clients) {
            if (c.heartbeat != null) {
                out.add(c.heartbeat);
            }
        }
        return out;
    }

    /** The last message other than a heartbeat of each connected client: its handshake, or what it sent later. */
    List<JsonObject> handshakes() {
        List<JsonObject> out = new ArrayList<>();
        for (Client c : clients) {
            if (c.handshake != null) {
                out.add(c.handshake);
            }
        }
        return out;
    }

    List<String> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }
}
