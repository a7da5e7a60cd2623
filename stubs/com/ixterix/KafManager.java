/*
 * Stands in for the carrier's KAF library (not served by any registry): the library is up once
 * this manager exists, and the sockets it hands out are plain java.net sockets.
 */
package com.ixterix;

import com.ixterix.net.IBcmSocket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class KafManager {
    private static KafManager instance = null;

    private KafManager() {
    }

    public static synchronized KafManager getInstance() {
        if (instance == null) instance = new KafManager();
        return instance;
    }

    public boolean isKafLibraryInit() {
        return true;
    }

    /** An unconnected socket. */
    public IBcmSocket getBcmSocket() {
        return new KafSocket(new Socket());
    }

    /** Bound to the local address and port when given, and connected to address:port at once. */
    public IBcmSocket getBcmSocket(InetAddress address, int port, InetAddress localAddr, int localPort, String appid, String billKind, char connectKind, boolean isTestMode)
            throws IOException {
        return new KafSocket(new Socket(address, port, localAddr, localPort));
    }
}
