/*
 * Runs BcmSocket against a real ServerSocket on the loopback address. The tests cover connecting,
 * writes with and without an offset, partial reads, socket options, half-closing the output and
 * the end of the stream. They also check that the address constructor connects at once and that a
 * constructor connecting to a port with no listener throws ConnectException.
 */
package com.ixterix.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class BcmSocketTest {
    private final InetAddress loopback = InetAddress.getLoopbackAddress();

    @Test
    public void connectsWritesReadsAndShutsDown() throws Exception {
        // Port 0 makes the server take a free port, and the backlog of 1 is enough for the one
        // client.
        try (ServerSocket server = new ServerSocket(0, 1, loopback)) {
            BcmSocket socket = new BcmSocket();
            assertTrue(socket.connect(new InetSocketAddress(loopback, server.getLocalPort()), "app", "bill", 'C', true, 2000));
            try (Socket peer = server.accept()) {
                assertEquals(5, socket.write("hello".getBytes()));
                // Offset 1 and length 3 of "xabcx" send "abc", so the peer receives "helloabc".
                assertEquals(3, socket.write("xabcx".getBytes(), 1, 3, true));
                byte[] got = new byte[8];
                assertEquals(8, peer.getInputStream().readNBytes(got, 0, 8));
                assertArrayEquals("helloabc".getBytes(), got);

                peer.getOutputStream().write("hi".getBytes());
                byte[] buffer = new byte[4];
                // The call asks for up to 3 bytes stored from index 1, and the peer sent only 2,
                // so "hi" lands in indexes 1 and 2.
                assertEquals(2, socket.read(buffer, 1, 3));
                assertEquals('h', buffer[1]);

                socket.setTcpNoDelay(true);
                socket.setSoTimeout(1500);
                assertTrue(socket.getTcpNoDelay());
                assertEquals(1500, socket.getSoTimeout());
                assertEquals(server.getLocalPort(), socket.getPort());

                socket.shutdownOutput();
                assertTrue(socket.isOutputShutdown());
                // After shutdownOutput the peer reads the end of the stream, -1, while the socket
                // itself is still open.
                assertEquals(-1, peer.getInputStream().read());
                socket.close();
                assertTrue(socket.isClosed());
            }
        }
    }

    @Test
    public void addressConstructorConnectsAtOnce() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, loopback)) {
            BcmSocket socket = new BcmSocket(loopback, server.getLocalPort(), "app", "bill", 'C', true);
            assertTrue(socket.isConnected());
            try (Socket peer = server.accept()) {
                // The peer's remote port equals the socket's local port, which shows that the
                // accepted connection is this socket.
                assertEquals(socket.getLocalPort(), peer.getPort());
                peer.close();
                // Once the peer closes, a read returns -1 instead of blocking.
                assertEquals(-1, socket.read(new byte[4]));
            }
            socket.close();
        }
    }

    @Test
    public void failedSetupThrows() throws Exception {
        int port;
        // The server is opened only to get a free port and is closed at once, so nothing listens
        // on that port afterwards.
        try (ServerSocket closed = new ServerSocket(0, 1, loopback)) {
            port = closed.getLocalPort();
        }
        assertThrows(ConnectException.class, () -> new BcmSocket(loopback, port, null, 0, "app", "bill", 'C', true));
    }
}
