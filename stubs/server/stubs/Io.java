// Part of the server stand-ins (CloudServer, HubServer): the thread and close helpers both use.
package stubs;

import java.io.Closeable;
import java.io.IOException;

final class Io {

    private Io() {
    }

    /** Starts r on a daemon thread, so a stand-in never keeps the JVM alive. */
    static Thread thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
