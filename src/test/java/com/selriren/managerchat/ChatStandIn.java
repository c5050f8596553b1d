package com.selriren.managerchat;

import android.content.Intent;

import com.selriren.managerchat.services.VZTChatService;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import fleet.FleetServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import java.util.concurrent.Callable;

/**
 * The chat server for the tests: prosody from stubs/chat (started through its setup script when
 * port 5222 is closed) and the fleet stand-in, in-process on 8089, which issues the access tokens
 * and answers prosody's token check. Users: 101 (manager) and 102 (dispatch) of its data.
 */
final class ChatStandIn {

    static final String DOMAIN = "chat.messaging.example";
    private static final Map<String, String> LOGINS = Map.of("101", "manager:manager1", "102", "dispatch:dispatch1");
    private static final Map<String, String> tokens = new HashMap<>();
    private static FleetServer fleet;

    static synchronized void start() throws Exception {
        if (!open(5222)) {
            Process setup = new ProcessBuilder("bash", new File("stubs/chat/setup.sh").getAbsolutePath())
                    .inheritIO().start();
            if (setup.waitFor() != 0) {
                throw new IllegalStateException("stubs/chat/setup.sh failed");
            }
        }
        if (fleet == null) {
            fleet = FleetServer.start(8089);
            tokens.clear();
        }
    }

    /** Frees the fleet stand-in's port for the other tests. */
    static synchronized void stop() {
        if (fleet != null) {
            fleet.stop();
            fleet = null;
        }
    }

    /** The access token the fleet stand-in issues at the user's login. */
    static synchronized String token(String userId) throws Exception {
        if (!tokens.containsKey(userId)) {
            String[] login = LOGINS.get(userId).split(":");
            HttpURLConnection http = (HttpURLConnection) new URL(fleet.baseUrl() + "/oauth/token").openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Authorization", "Basic "
                    + Base64.getEncoder().encodeToString(LOGINS.get(userId).getBytes(StandardCharsets.UTF_8)));
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            http.getOutputStream().write(("grant_type=portal&deviceId=test&username=" + login[0]
                    + "&password=" + login[1]).getBytes(StandardCharsets.UTF_8));
            String body = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            tokens.put(userId, body.replaceAll(".*\"access_token\"\\s*:\\s*\"([^\"]+)\".*", "$1"));
        }
        return tokens.get(userId);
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
