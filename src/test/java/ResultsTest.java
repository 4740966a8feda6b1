/*
 * Checks the results screen on key 6 and the upload that * starts from it. With a top score over
 * 14000, the table goes out as one HTTP request carrying the data in hex and a check of it; with a
 * top score of 14000, nothing goes out. A one-connection loopback listener, set as the HTTP proxy,
 * catches the request line.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ResultsTest {

    /** A loopback listener set as the HTTP proxy: it answers 200 and keeps each request line. */
    private static List<String> listen(ServerSocket server) {
        // Synchronized because the listener thread adds while the test reads; the list's own lock
        // is the one the send test holds.
        List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getLocalPort());
        Thread listener = new Thread(() -> {
            // Only one connection is taken; through a proxy, the request line carries the full
            // URL.
            try (Socket socket = server.accept()) {
                requests.add(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.0 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
                out.flush();
            } catch (Exception e) {
                // nothing came
            }
        });
        listener.start();
        return requests;
    }

    /**
     * Fills the table downward in steps of 1000: a best of 14500 gives 14500, 13500, 12500, 11500
     * and 10500.
     */
    private static void setTable(int best) {
        for (int i = 0; i < 5; i++) {
            MilScore.anRez[i] = best - i * 1000;
            MilScore.acRez[i] = "Igrac" + i;
        }
    }

    @Test
    public void key6ShowsTheResultsAndAnotherKeyGoesBack() {
        Phone.newGame();
        Phone.key(Canvas.KEY_NUM6);
        // Status 8 is the results screen, and any other key returns to the question (status 3).
        assertEquals(8, Phone.canvas.nStatus);
        Phone.key(Canvas.KEY_NUM0);
        assertEquals(3, Phone.canvas.nStatus);
    }

    @Test(timeout = 30000)
    public void starSendsTheTableWithItsCheck() throws Exception {
        Phone.newGame();
        setTable(14500);
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            List<String> requests = listen(server);
            synchronized (requests) {    // the listener can't answer until the key press has returned
                Phone.key(Canvas.KEY_NUM6);
                Phone.key(Canvas.KEY_STAR);
            }
            Phone.waitFor(() -> requests.size() == 1);
            String data = "Igrac0^14500^Igrac1^13500^Igrac2^12500^Igrac3^11500^Igrac4^10500^";
            // The check starts as eight '0' chars, and each data char XORed with 0x22 folds into
            // slot i % 8; the first step, for 'I' (0x49), gives 0x30 ^ 0x49 ^ 0x22 = 0x5B.
            char[] check = "00000000".toCharArray();
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < data.length(); i++) {
                check[i % 8] ^= data.charAt(i) ^ 0x22;
                // Each char becomes two upper-case hex digits.
                hex.append(String.format("%02X", (int) data.charAt(i)));
            }
            StringBuilder checkHex = new StringBuilder();
            for (char c : check) {
                checkHex.append(String.format("%02X", (int) c));
            }
            assertEquals("POST http://rezultati.example/m02/rezm02.php?enjj87=" + hex + "&i1=" + checkHex
                    + "&i2=2D HTTP/1.1", requests.get(0));
        }
        // Leaves the results screen so that the next test finds a question up.
        Phone.key(Canvas.KEY_NUM0);
    }

    @Test
    public void starSendsNothingWithoutAScoreOver14000() throws Exception {
        Phone.newGame();
        // 14000 is not over 14000, so the table must not be sent.
        setTable(14000);
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // accept gives up after 500 ms and the 700 ms sleep outlasts it, so an empty list
            // means no request came.
            server.setSoTimeout(500);
            List<String> requests = listen(server);
            Phone.key(Canvas.KEY_NUM6);
            Phone.key(Canvas.KEY_STAR);
            Phone.sleep(700);
            assertTrue(requests.isEmpty());
        }
        Phone.key(Canvas.KEY_NUM0);
    }
}
