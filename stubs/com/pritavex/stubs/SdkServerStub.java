/*
 * Serves /keycheck and /upload on loopback with bodiless responses; uploads land in the
 * thread-safe uploads list, which tests read back.
 */
package com.pritavex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's server, on loopback. Its key check stands for a licence server: it
 * refuses every key, always, and prints each check (key and referrer). It takes certificate
 * uploads for real: it keeps each one and prints its size and first line.
 * It is left out of the packaged jar.
 */
public class SdkServerStub {

	public final List<byte[]> uploads = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	/** Starts the server on the given port; 0 takes a free one. */
	public SdkServerStub(final int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/keycheck", exchange -> {
			System.out.println("Key check: key=" + exchange.getRequestHeaders().getFirst("Api-Key")
					+ " referrer=" + exchange.getRequestHeaders().getFirst("Referrer") + " -> refused");
			respond(exchange, 403);
		});
		server.createContext("/upload", exchange -> {
			final byte[] body;
			try (InputStream in = exchange.getRequestBody()) {
				body = in.readAllBytes();
			}
			uploads.add(body);
			System.out.println("Upload: " + body.length + " bytes, " + new String(body).split("\n", 2)[0]);
			respond(exchange, 200);
		});
		server.start();
	}

	/** The value for the "sdk.server" setting. */
	public String address() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static void respond(final HttpExchange exchange, final int code) throws IOException {
		exchange.sendResponseHeaders(code, -1);
		exchange.close();
	}
}
