/*
 * Front door of the stand-in fleet and MapQuest server (stubs/fleet). The app sends some
 * characters raw in its URLs, as the real services accepted (MapQuest's
 * "hostedData=mqap.ntpois|name ILIKE ?|%term%"), but the JDK's HTTP server refuses any request
 * line that java.net.URI cannot parse. This front accepts on the public port, percent-encodes
 * those characters in each request line and passes the connection on, byte for byte otherwise,
 * to the JDK server listening on a loopback port of its own.
 */
package fleet;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

final class LenientFront {

    private static final String URI_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.!~*'();/?:@&=+$,[]";

    private final ServerSocket listener;
    private final int backPort;
    private final ExecutorService threads;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();

    LenientFront(int port, int backPort, ExecutorService threads) throws IOException {
        this.backPort = backPort;
        this.threads = threads;
        listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        threads.execute(this::accept);
    }

    int port() {
        return listener.getLocalPort();
    }

    void close() {
        try {
            listener.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        open.forEach(LenientFront::quietClose);
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                Socket client = listener.accept();
                threads.execute(() -> relay(client));
            } catch (IOException e) {
                // the listener was closed
            }
        }
    }

    private void relay(Socket client) {
        try (client; Socket back = new Socket(InetAddress.getLoopbackAddress(), backPort)) {
            open.add(client);
            threads.execute(() -> copy(back, client));
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = back.getOutputStream();
            String requestLine;
            while ((requestLine = readLine(in)) != null) {
                write(out, fixRequestLine(requestLine));
                long length = 0;
                boolean chunked = false;
                String header;
                while ((header = readLine(in)) != null && !header.isEmpty()) {
                    write(out, header);
                    String h = header.toLowerCase(Locale.ROOT);
                    if (h.startsWith("content-length:")) length = Long.parseLong(h.substring(15).trim());
                    if (h.startsWith("transfer-encoding:") && h.contains("chunked")) chunked = true;
                }
                write(out, "");
                if (chunked) { // no client of this server sends one; pass the rest through as it is
                    in.transferTo(out);
                    break;
                }
                for (long i = 0; i < length; i++) {
                    int b = in.read();
                    if (b < 0) break;
                    out.write(b);
                }
                out.flush();
            }
            back.shutdownOutput();
        } catch (IOException | RuntimeException e) {
            // the client or the server went away
        } finally {
            open.remove(client);
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // either side closed
        } finally {
            quietClose(to);
        }
    }

    /** Percent-encodes what java.net.URI refuses in the target of "METHOD target HTTP/1.1". */
    static String fixRequestLine(String line) {
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(' ');
        if (first < 0 || last <= first) return line;
        String target = line.substring(first + 1, last);
        StringBuilder fixed = new StringBuilder();
        for (int i = 0; i < target.length(); i++) {
            char c = target.charAt(i);
            boolean escape = c == '%' && isHex(target, i + 1) && isHex(target, i + 2);
            if (URI_CHARS.indexOf(c) >= 0 || escape) {
                fixed.append(c);
            } else {
                fixed.append(String.format("%%%02X", (int) c & 0xFF));
            }
        }
        return line.substring(0, first + 1) + fixed + line.substring(last);
    }

    private static boolean isHex(String s, int i) {
        return i < s.length() && Character.digit(s.charAt(i), 16) >= 0;
    }

    /** One CRLF- or LF-ended line as ISO-8859-1 (each byte one char), or null at the end. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') line.write(b);
        if (b < 0 && line.size() == 0) return null;
        String s = line.toString(StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static void write(OutputStream out, String line) throws IOException {
        out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void quietClose(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
