/*
 * Stands in for the carrier's KAF library (not served by any registry): its socket, handing each
 * call on to a java.net.Socket.
 */
package com.ixterix;

import com.ixterix.net.IBcmSocket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

class KafSocket implements IBcmSocket {
    private final Socket socket;

    KafSocket(Socket socket) {
        this.socket = socket;
    }

    public boolean connect(SocketAddress remoteAddr, String appID, String billKind, char connectKind, boolean isTestMode, int timeout) throws IOException {
        socket.connect(remoteAddr, timeout);
        return true;
    }

    public int write(byte[] buffer) throws IOException {
        return write(buffer, 0, buffer.length);
    }

    public int write(byte[] buffer, int offset, int count) throws IOException {
        socket.getOutputStream().write(buffer, offset, count);
        return count;
    }

    public int write(byte[] buffer, int offset, int count, boolean sendFlag) throws IOException {
        return write(buffer, offset, count);
    }

    public int read(byte[] buffer) throws IOException {
        return socket.getInputStream().read(buffer);
    }

    public int read(byte[] buffer, int offset, int count) throws IOException {
        return socket.getInputStream().read(buffer, offset, count);
    }

    public void close() throws IOException {
        socket.close();
    }

    public InetAddress getInetAddress() {
        return socket.getInetAddress();
    }

    public boolean getKeepAlive() throws SocketException {
        return socket.getKeepAlive();
    }

    public InetAddress getLocalAddress() {
        return socket.getLocalAddress();
    }

    public int getLocalPort() {
        return socket.getLocalPort();
    }

    public SocketAddress getLocalSocketAddress() {
        return socket.getLocalSocketAddress();
    }

    public int getPort() {
        return socket.getPort();
    }

    public int getReceiveBufferSize() throws SocketException {
        return socket.getReceiveBufferSize();
    }

    public SocketAddress getRemoteSocketAddress() {
        return socket.getRemoteSocketAddress();
    }

    public boolean getReuseAddress() throws SocketException {
        return socket.getReuseAddress();
    }

    public int getSendBufferSize() throws SocketException {
        return socket.getSendBufferSize();
    }

    public int getSoLinger() throws SocketException {
        return socket.getSoLinger();
    }

    public int getSoTimeout() throws SocketException {
        return socket.getSoTimeout();
    }

    public boolean getTcpNoDelay() throws SocketException {
        return socket.getTcpNoDelay();
    }

    public boolean isClosed() {
        return socket.isClosed();
    }

    public boolean isConnected() {
        return socket.isConnected();
    }

    public boolean isInputShutdown() {
        return socket.isInputShutdown();
    }

    public boolean isOutputShutdown() {
        return socket.isOutputShutdown();
    }

    public void setKeepAlive(boolean keepAlive) throws SocketException {
        socket.setKeepAlive(keepAlive);
    }

    public void setReceiveBufferSize(int bufSize) throws SocketException {
        socket.setReceiveBufferSize(bufSize);
    }

    public void setReuseAddress(boolean reuse) throws SocketException {
        socket.setReuseAddress(reuse);
    }

    public void setSendBufferSize(int bufSize) throws SocketException {
        socket.setSendBufferSize(bufSize);
    }

    public void setSoLinger(boolean on, int timeout) throws SocketException {
        socket.setSoLinger(on, timeout);
    }

    public void setSoTimeout(int timeout) throws SocketException {
        socket.setSoTimeout(timeout);
    }

    public void setTcpNoDelay(boolean on) throws SocketException {
        socket.setTcpNoDelay(on);
    }

    public void shutdownInput() throws IOException {
        socket.shutdownInput();
    }

    public void shutdownOutput() throws IOException {
        socket.shutdownOutput();
    }

    @Override
    public String toString() {
        return socket.toString();
    }
}
