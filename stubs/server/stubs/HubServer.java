// Stands in for the hub: the device whose own Wi-Fi the phone joins while it is set up. Answers
// ConnectHub's frames (Wi-Fi list 04 0F, full configuration 04 1F) and, once configured for a
// network it sees, connects to the cloud's device port as the real hub would.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import static stubs.Io.closeQuietly;
import static stubs.Io.thread;

public class HubServer {

    private static final int MAX_REPLY = 1024;

    private final String mac;
    private final List<String[]> networks;
    private final List<Socket> clients = new ArrayList<>();
    private ServerSocket server;
    private Thread accepting;
    private CloudLink link;

    private HubServer(String mac, List<String[]> networks) {
        this.mac = mac;
        this.networks = new ArrayList<>(networks);
    }

    /** networks: {ssid, passwordType} of each Wi-Fi network the hub sees. */
    public static HubServer start(int port, String mac12, List<String[]> networks) throws IOException {
        if (mac12.length() != 12) {
            throw new IllegalArgumentException("MAC must be 12 characters: " + mac12);
        }
        final HubServer hub = new HubServer(mac12, networks);
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        hub.server = s;
        hub.accepting = thread("hub-accept", new Runnable() {
            @Override
            public void run() {
                hub.acceptLoop();
            }
        });
        return hub;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Closes the hub's own port, the phones' connections and its link to the cloud. */
    public void stop() {
        closeQuietly(server);
        try {
            // The port is free once the accept loop has returned, so a new hub can take it.
            accepting.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        List<Socket> all;
        synchronized (this) {
            all = new ArrayList<>(clients);
            if (link != null) {
                link.close();
                link = null;
            }
        }
        for (Socket c : all) {
            closeQuietly(c);
        }
    }

    /** args: port mac12 [ssid:passwordType ...] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9999;
        String mac = args.length > 1 ? args[1] : randomMac();
        List<String[]> nets = new ArrayList<>();
        for (int i = 2; i < args.length; i++) {
            int colon = args[i].lastIndexOf(':');
            nets.add(colon < 0 ? new String[]{args[i], ""}
                    : new String[]{args[i].substring(0, colon), args[i].substring(colon + 1)});
        }
        HubServer hub = start(port, mac, nets);
        System.out.println("HubServer " + mac + " on port " + hub.getPort() + ", sees " + nets.size() + " network(s)");
        Thread.currentThread().join();
    }

    private static String randomMac() {
        SecureRandom r = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            sb.append(Character.toUpperCase(Character.forDigit(r.nextInt(16), 16)));
        }
        return sb.toString();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            final Socket s;
            try {
                s = server.accept();
            } catch (IOException e) {
                return;
            }
            synchronized (this) {
                clients.add(s);
            }
            thread("hub-client", new Runnable() {
                @Override
                public void run() {
                    serve(s);
                }
            });
        }
    }

    /** Frame: AA AA AA AA, length (2 bytes, counts command to data), command, data, AB AB AB AB. */
    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] head = new byte[6];
                in.readFully(head);
                for (int i = 0; i < 4; i++) {
                    if (head[i] != (byte) 0xAA) {
                        return;
                    }
                }
                int len = ((head[4] & 0xFF) << 8) | (head[5] & 0xFF);
                byte[] frame = new byte[10 + len];
                System.arraycopy(head, 0, frame, 0, 6);
                in.readFully(frame, 6, frame.length - 6);
                byte[] reply = null;
                if (frame[6] == 0x04 && frame[7] == 0x0F) {
                    reply = wifiList();
                } else if (frame[6] == 0x04 && frame[7] == 0x1F) {
                    reply = configure(frame);
                }
                if (reply != null) {
                    // The app reads each reply with a single read, so it goes out in one write.
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // phone gone
        } finally {
            synchronized (this) {
                clients.remove(s);
            }
            closeQuietly(s);
        }
    }

    /**
     * The app takes the MAC from bytes 8..19 and splits the whole frame's upper-case hex on "2C":
     * fields in groups of four, the 2nd the SSID and the 4th the password type. Each network is
     * sent as "number,ssid,,passwordType,".
     */
    private byte[] wifiList() {
        List<String[]> nets = new ArrayList<>(networks);
        while (true) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(0x04);
            body.write(0x0F);
            write(body, mac.getBytes(StandardCharsets.US_ASCII));
            for (int i = 0; i < nets.size(); i++) {
                String rec = (i + 1) + "," + nets.get(i)[0] + ",," + nets.get(i)[1] + ",";
                write(body, rec.getBytes(StandardCharsets.UTF_8));
            }
            byte[] frame = frame(body.toByteArray());
            // The length bytes must not read as a "2C" in the hex text, or every group shifts.
            while (hex(frame, 0, 21).contains("2C")) {
                body.write(0x00);
                frame = frame(body.toByteArray());
            }
            if (frame.length <= MAX_REPLY || nets.isEmpty()) {
                return frame;
            }
            nets.remove(nets.size() - 1);
        }
    }

    /**
     * Parses setAllWifi: after the 12-byte head, ssid (1 length byte, up to 64 bytes, padded to
     * 64 with FF), password (same), server host (same), server port (1 + up to 8). Answers
     * 04 1F, 99 99 99 99, the MAC at 12..23 and status 0 at 24.
     */
    private byte[] configure(byte[] frame) {
        String[] f = new String[4];
        int[] widths = {64, 64, 64, 8};
        int pos = 12;
        int status = 0;
        for (int i = 0; i < 4; i++) {
            if (pos >= frame.length - 4) {
                status = 1;
                break;
            }
            int n = frame[pos++] & 0xFF;
            if (pos + n > frame.length - 4) {
                status = 1;
                break;
            }
            f[i] = new String(frame, pos, n, StandardCharsets.UTF_8);
            pos += Math.max(n, widths[i]);
        }
        int port = -1;
        if (status == 0) {
            try {
                port = Integer.parseInt(f[3].trim());
            } catch (NumberFormatException e) {
                status = 1;
            }
            if (f[0].isEmpty() || f[2].isEmpty()) {
                status = 1;
            }
        }

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(0x04);
        body.write(0x1F);
        for (int i = 0; i < 4; i++) {
            body.write(0x99);
        }
        write(body, mac.getBytes(StandardCharsets.US_ASCII));
        body.write(status);
        byte[] reply = frame(body.toByteArray());

        if (status == 0) {
            join(f[0], f[2], port);
        }
        return reply;
    }

    /** Joins the network if the hub sees it, then keeps a link to the cloud's device port. */
    private synchronized void join(String ssid, String host, int port) {
        if (link != null) {
            link.close();
            link = null;
        }
        for (String[] n : networks) {
            if (n[0].equals(ssid)) {
                link = new CloudLink(host, port);
                thread("hub-cloud", link);
                return;
            }
        }
    }

    /** Connects to the cloud, sends the MAC line and stays connected; reconnects every second. */
    private class CloudLink implements Runnable {
        private final String host;
        private final int port;
        private volatile boolean open = true;
        private Socket socket;

        CloudLink(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public void run() {
            while (open) {
                Socket s = new Socket();
                synchronized (this) {
                    socket = s;
                }
                try {
                    if (!open) {
                        break;
                    }
                    s.connect(new InetSocketAddress(host, port), 3000);
                    OutputStream out = s.getOutputStream();
                    out.write((mac + "\n").getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    InputStream in = s.getInputStream();
                    while (in.read() != -1) {
                        // the cloud sends nothing; wait until it goes away
                    }
                } catch (IOException e) {
                    // cloud not there (yet)
                } finally {
                    closeQuietly(s);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        void close() {
            open = false;
            synchronized (this) {
                closeQuietly(socket);
            }
        }
    }

    private static byte[] frame(byte[] body) {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        for (int i = 0; i < 4; i++) {
            f.write(0xAA);
        }
        f.write((body.length >> 8) & 0xFF);
        f.write(body.length & 0xFF);
        write(f, body);
        for (int i = 0; i < 4; i++) {
            f.write(0xAB);
        }
        return f.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, byte[] b) {
        out.write(b, 0, b.length);
    }

    private static String hex(byte[] b, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < Math.min(to, b.length); i++) {
            sb.append(String.format("%02X", b[i] & 0xFF));
        }
        return sb.toString();
    }
}
