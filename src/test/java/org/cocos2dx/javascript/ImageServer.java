/*
 * Gives share tests a real image URL: the PNG is encoded once in the constructor and sent whole to
 * each request for /share.png until close stops the server.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** Serves one small PNG over HTTP on loopback, at a port the system picks. */
class ImageServer implements AutoCloseable {

    static final int SIZE = 4;

    private final HttpServer server;

    ImageServer() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only /share.png has a handler, so any other path gets 404, which the tests use as an
        // image that can't be had.
        server.createContext("/share.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/share.png";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
