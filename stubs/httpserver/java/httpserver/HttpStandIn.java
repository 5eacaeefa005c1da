/*
 * Stand-in for the company's web hosts, which can't be had here: a small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver). It serves the update package that the version check
 * names (urlapk in the SQL stand-in's TBLVERSI) at /apk/<name>, for any method.
 *
 * Start: java httpserver.HttpStandIn [port]   (the port defaults to the app's setting, 18080)
 */
package httpserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class HttpStandIn {
    private static HttpServer running;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("HTTP stand-in listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM; a port already taken is taken to be another copy of it. */
    public static synchronized void start(int port) throws IOException {
        if (running != null) {
            return;
        }
        try {
            running = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException taken) {
            return;
        }
        running.createContext("/apk/", HttpStandIn::updatePackage);
        running.start();
    }

    /** The update package: a made-up file whose content names the package it stands for. */
    static void updatePackage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/apk/".length());
        byte[] body = ("stand-in update package " + name + "\n").getBytes(StandardCharsets.UTF_8);
        ex.getRequestBody().readAllBytes();
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
