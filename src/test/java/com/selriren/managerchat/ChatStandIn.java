package com.selriren.managerchat;

import android.content.Intent;

import com.selriren.managerchat.services.VZTChatService;
import com.sun.net.httpserver.HttpServer;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /** Frees the token check's port for the fleet stand-in that other tests start. */
    static synchronized void stop() {
        if (tokenCheck != null) {
            tokenCheck.stop(0);
            tokenCheck = null;
        }
    }

    static String token(String userId) {
        return "token-" + userId;
    }

    /**
     * Starts the chat service with the extras LoginActivity sends and waits for its login thread
     * (login, roster, groups, unseen counts) to finish.
     */
    static void login(String userId, String firstName, String lastName) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VZTChatService.class)
                .putExtra("token", token(userId)).putExtra("USERID", userId)
                .putExtra("FIRSTNAME", firstName).putExtra("LASTNAME", lastName).putExtra("userName", "");
        Robolectric.buildService(VZTChatService.class, intent).create().startCommand(0, 1);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof VZTChatService.LoginThread) {
                thread.join(30000);
            }
        }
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
