/*
 * Stand-in for the app maker's ad-flag server (it can't be had). It runs on this machine and
 * answers every request with the VservAppAdsEnabled header set to the flag given at its start and
 * the status word given at its start as the body. The MIDlets reach it through the JVM's proxy
 * setting: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT on the MicroEmulator command.
 *
 * Start: java -cp target/classes adflag.AdFlagServer PORT FLAG STATUS
 */
package adflag;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class AdFlagServer implements HttpHandler {

    /** "METHOD path" of every request answered, oldest first. */
    public final List<String> requests = new Vector<String>();
    private final String flag;
    private final byte[] status;
    private final HttpServer server;

    public AdFlagServer(int port, String flag, String status) throws IOException {
        this.flag = flag;
        this.status = status.getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        requests.add(request);
        System.out.println("AdFlagServer: " + request);
        exchange.getResponseHeaders().set("VservAppAdsEnabled", flag);
        exchange.sendResponseHeaders(200, status.length);
        OutputStream body = exchange.getResponseBody();
        body.write(status);
        body.close();
    }

    public static void main(String[] args) throws IOException {
        AdFlagServer server = new AdFlagServer(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("AdFlagServer on 127.0.0.1:" + server.port() + ", flag " + args[1]
                + ", status " + args[2]);
    }
}
