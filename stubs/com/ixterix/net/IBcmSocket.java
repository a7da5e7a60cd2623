/*
 * Stands in for the carrier's KAF library (not served by any registry): the socket interface that
 * BcmSocket calls.
 */
package com.ixterix.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;

public interface IBcmSocket {
    boolean connect(SocketAddress remoteAddr, String appID, String billKind, char connectKind, boolean isTestMode, int timeout) throws IOException;

    int write(byte[] buffer) throws IOException;

    int write(byte[] buffer, int offset, int count) throws IOException;

    int write(byte[] buffer, int offset, int count, boolean sendFlag) throws IOException;

    int read(byte[] buffer) throws IOException;

    int read(byte[] buffer, int offset, int count) throws IOException;

    void close() throws IOException;

    InetAddress getInetAddress();

    boolean getKeepAlive() throws SocketException;

    InetAddress getLocalAddress();

    int getLocalPort();

    SocketAddress getLocalSocketAddress();

    int getPort();

    int getReceiveBufferSize() throws SocketException;

    SocketAddress getRemoteSocketAddress();

    boolean getReuseAddress() throws SocketException;

    int getSendBufferSize() throws SocketException;

    int getSoLinger() throws SocketException;

    int getSoTimeout() throws SocketException;

    boolean getTcpNoDelay() throws SocketException;

    boolean isClosed();

    boolean isConnected();

    boolean isInputShutdown();

    boolean isOutputShutdown();

    void setKeepAlive(boolean keepAlive) throws SocketException;

    void setReceiveBufferSize(int bufSize) throws SocketException;

    void setReuseAddress(boolean reuse) throws SocketException;

    void setSendBufferSize(int bufSize) throws SocketException;

    void setSoLinger(boolean on, int timeout) throws SocketException;

    void setSoTimeout(int timeout) throws SocketException;

    void setTcpNoDelay(boolean on) throws SocketException;

    void shutdownInput() throws IOException;

    void shutdownOutput() throws IOException;

    String toString();
}
