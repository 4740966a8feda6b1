/*
 * Stand-in for the game's score server, which can't be had here. It is not part of the MIDlet.
 * Run: java stubs/ScoreServer.java [port]   (127.0.0.1, port 8990 unless given)
 * Point the emulator's JVM at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>; the
 * game's URL stays as it is. Each request for /m02/rezm02.php gets 200; the names and scores it
 * carries (enjj87: the hex of "name^score^" for the five places) are printed, and whether i1 is
 * the 8-character check computed from the same data.
 */
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

public class ScoreServer {

    static String unhex(String hex) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            text.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return text.toString();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8990;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/m02/rezm02.php", exchange -> {
            String data = "";
            String check = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("enjj87=")) {
                    data = unhex(pair.substring(7));
                } else if (pair.startsWith("i1=")) {
                    check = unhex(pair.substring(3));
                }
            }
            char[] expected = "00000000".toCharArray();
            for (int i = 0; i < data.length(); i++) {
                expected[i % 8] = (char) (expected[i % 8] ^ data.charAt(i) ^ 0x22);
            }
            String[] fields = data.split("\\^");
            System.out.println("Results received:");
            for (int i = 0; i + 1 < fields.length; i += 2) {
                System.out.println("  " + (i / 2 + 1) + ". " + fields[i] + " " + fields[i + 1]);
            }
            System.out.println("  check " + (new String(expected).equals(check) ? "matches" : "does not match"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("Score server stand-in on http://127.0.0.1:" + port + "/m02/rezm02.php");
    }
}
