/*
 * Small working replacement for the object storage server, on this machine: PUT stores the request's
 * body as the object, GET answers it, each object a file under root by bucket and key. Requests are
 * taken by path (bucket/key, as the storage client sends them to an IP address) and not checked for
 * signatures.
 */
package oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class OssServer {
    private final File root;
    private final HttpServer server;

    /** Starts the server on a free port of 127.0.0.1. */
    public OssServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The endpoint that the storage client is set to. */
    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        File object = new File(root, exchange.getRequestURI().getPath());
        if (exchange.getRequestMethod().equals("PUT")) {
            object.getParentFile().mkdirs();
            Files.copy(exchange.getRequestBody(), object.toPath(), StandardCopyOption.REPLACE_EXISTING);
            exchange.sendResponseHeaders(200, -1);
        } else if (exchange.getRequestMethod().equals("GET") && object.isFile()) {
            exchange.sendResponseHeaders(200, object.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(object.toPath(), out);
            }
        } else {
            byte[] error = ("<Error><Code>NoSuchKey</Code><Message>" + exchange.getRequestURI().getPath()
                    + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/xml");
            exchange.sendResponseHeaders(404, error.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(error);
            }
        }
        exchange.close();
    }
}
