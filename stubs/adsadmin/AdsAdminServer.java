// Stand-in for the ad admin server (can't be had here): a tiny HTTP server on loopback that answers a
// POST's package_name with <package_name>.json from its data folder, read at each request, or {} for a
// package it doesn't know.
package adsadmin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdsAdminServer {

    /** Starts the server on a free loopback port; its URL is http://127.0.0.1:port/. */
    public static HttpServer start(File dataFolder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String packageName = "";
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                if (pair.startsWith("package_name=")) {
                    packageName = URLDecoder.decode(pair.substring("package_name=".length()), StandardCharsets.UTF_8);
                }
            }
            File file = new File(dataFolder, packageName + ".json");
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
