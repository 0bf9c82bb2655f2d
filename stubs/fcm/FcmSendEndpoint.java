/*
 * Stand-in for FCM's HTTP send endpoint, which cannot be reached here: a small HTTP server on this
 * machine (127.0.0.1, a free port) that accepts the POSTs that model/Notify sends, answers 200 and
 * keeps the JSON bodies it received. Point Notify at it with the system property that Notify
 * reads: System.setProperty("fcm.send.url", endpoint.url()).
 */
package fcm;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FcmSendEndpoint {
    private final HttpServer server;
    private final List<String> received = new ArrayList<>();

    public FcmSendEndpoint() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/fcm/send", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (post) {
                synchronized (received) {
                    received.add(body.toString(StandardCharsets.UTF_8));
                    received.notifyAll();
                }
            }
            byte[] answer = (post ? "{\"success\":1}" : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(post ? 200 : 405, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/fcm/send";
    }

    /** The bodies received so far, waiting up to timeoutMillis for at least count of them. */
    public List<String> received(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            while (received.size() < count && System.currentTimeMillis() < end) {
                received.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
