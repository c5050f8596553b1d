package com.selriren.managerchat;

import com.sun.net.httpserver.HttpServer;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

/**
 * The chat server for the tests: prosody from stubs/chat (started through its setup script when
 * port 5222 is closed) and the fleet's token check that its auth module asks, here a stand-in
 * that takes "token-<user id>" as the user's token.
 */
final class ChatStandIn {

    static final String DOMAIN = "chat.messaging.example";
    private static HttpServer tokenCheck;

    static synchronized void start() throws Exception {
        if (!open(5222)) {
            Process setup = new ProcessBuilder("bash", new File("stubs/chat/setup.sh").getAbsolutePath())
                    .inheritIO().start();
            if (setup.waitFor() != 0) {
                throw new IllegalStateException("stubs/chat/setup.sh failed");
            }
        }
        if (tokenCheck == null) {
            tokenCheck = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
            tokenCheck.createContext("/chat/check", exchange -> {
                String query = exchange.getRequestURI().getQuery();
                String user = query.replaceAll(".*user=([^&]*).*", "$1");
                String token = query.replaceAll(".*token=([^&]*).*", "$1");
                exchange.sendResponseHeaders(token.equals(token(user)) ? 200 : 401, -1);
                exchange.close();
            });
            tokenCheck.start();
        }
    }

    static String token(String userId) {
        return "token-" + userId;
    }

    /** Another user's device: a plain Smack connection, logged in. */
    static XMPPTCPConnection peer(String userId) throws Exception {
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(DOMAIN).setUsernameAndPassword(userId, token(userId))
                .setResource("peer").build());
        connection.connect().login();
        return connection;
    }

    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    private static boolean open(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
