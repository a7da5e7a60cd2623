/*
 * Wraps an IBcmSocket obtained from the KafManager singleton and offers a socket-like set of
 * connect, read, write, option and status calls. Every method first checks that the library
 * reports itself initialised and that a socket was obtained. If either check fails, the method
 * returns a fixed value instead of calling through: false for boolean methods, -1 for int methods,
 * null for object results, and nothing for void methods. The check runs again on each call, so
 * results depend on the library state at call time, not at construction. Otherwise each call is
 * passed unchanged to the wrapped socket, and its exceptions reach the caller.
 */
package com.ixterix.net;

import com.ixterix.KafManager;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class BcmSocket
{
	/**
	 * Stays null if the factory call in the no-argument constructor fails, and then every method
	 * returns its fixed fallback value.
	 */
	private IBcmSocket socket = null;

	/**
	 * Any exception from the factory is printed and then swallowed here. This constructor
	 * therefore never fails, but it can leave the wrapper without a socket.
	 */
	public BcmSocket()
	{
		try
		{
			this.socket = KafManager.getInstance().getBcmSocket();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}	
	}
	
	public BcmSocket(InetAddress address, int port,  String appid, String billKind, char connectKind, boolean isTestMode)
			throws IOException, SecurityException, IllegalArgumentException
	{
		// Delegates with a null local address and local port 0.
		this(address, port, null, 0, appid, billKind, connectKind, isTestMode);
	}

	/**
	 * Any exception from the factory is printed and thrown on, so a failed setup reaches the
	 * caller.
	 */
	public BcmSocket(InetAddress address, int port, InetAddress localAddr, int localPort, String appid, String billKind, char connectKind, boolean isTestMode)
			throws IOException, SecurityException, IllegalArgumentException
	{
		try
		{
			this.socket = KafManager.getInstance().getBcmSocket(address, port, localAddr, localPort, appid, billKind, connectKind, isTestMode);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}	
	}

	public boolean connect(SocketAddress remoteAddr, String appID, String billKind, char connectKind, boolean isTestMode) throws IOException, ConnectException, SocketException, UnknownHostException,
			IllegalArgumentException
	{
		// This guard is repeated in every method: without it a missing library or a null socket
		// would throw on the call below. Here the caller gets false instead.
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return false;
		// Forwards a timeout of 0. The overload below lets the caller choose the timeout.
		return socket.connect(remoteAddr, appID, billKind, connectKind, isTestMode, 0);
	}

	public boolean connect(SocketAddress remoteAddr, String appID, String billKind, char connectKind, boolean isTestMode, int timeout) throws IOException, ConnectException, SocketException,
			UnknownHostException, IllegalArgumentException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return false;
		return socket.connect(remoteAddr, appID, billKind, connectKind, isTestMode, timeout);
	}

	public int write(byte[] buffer) throws IOException
	{
		// When the guard fails, nothing is sent and -1 is returned, so callers must check for a
		// negative count before treating the write as done.
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return -1;
		return socket.write(buffer);
	}

	public int write(byte[] buffer, int offset, int count) throws IOException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return -1;
		return socket.write(buffer, offset, count);
	}

	public int write(byte[] buffer, int offset, int count, boolean sendFlag) throws IOException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return -1;
		return socket.write(buffer, offset, count, sendFlag);
	}

	public int read(byte[] buffer) throws IOException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return -1;
		// When the guard fails, the buffer is left as it was and -1 is returned.
		return socket.read(buffer);
	}

	public int read(byte[] buffer, int offset, int count) throws IOException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return -1;
		return socket.read(buffer, offset, count);
	}

	public void close() throws IOException
	{
		// When the guard fails, closing does nothing and raises no error.
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return;
		socket.close();
	}

	public InetAddress getInetAddress()
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return null;
		else
			return socket.getInetAddress();
	}

	public boolean getKeepAlive() throws SocketException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return false;
		else
			return socket.getKeepAlive();
	}

	public InetAddress getLocalAddress()
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return null;
		else
			return socket.getLocalAddress();
	}

	public int getLocalPort()
	{
		// -1 is returned for the local port when there is no usable socket, a value no real port
		// can take.
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return -1;
		else
			return socket.getLocalPort();
	}

	public SocketAddress getLocalSocketAddress()
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return null;
		else
			return socket.getLocalSocketAddress();
	}

	public int getPort()
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return -1;
		else
			return socket.getPort();
	}

	public int getReceiveBufferSize() throws SocketException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return -1;
		else
			return socket.getReceiveBufferSize();
	}

	public SocketAddress getRemoteSocketAddress()
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return null;
		else
			return socket.getRemoteSocketAddress();
	}

	public boolean getReuseAddress() throws SocketException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return false;
		else
			return socket.getReuseAddress();
	}

	public int getSendBufferSize() throws SocketException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return -1;
		else
			return socket.getSendBufferSize();
	}

	public int getSoLinger() throws SocketException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return -1;
		else
			return socket.getSoLinger();
	}

	public int getSoTimeout() throws SocketException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return -1;
		else
			return socket.getSoTimeout();
	}

	public boolean getTcpNoDelay() throws SocketException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return false;
		else
			return socket.getTcpNoDelay();
	}

	public boolean isClosed()
	{
		// Returns false without a usable socket, the same value an open socket would give.
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return false;
		else
			return socket.isClosed();
	}

	public boolean isConnected()
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return false;
		else
			return socket.isConnected();
	}

	public boolean isInputShutdown()
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return false;
		else
			return socket.isInputShutdown();
	}

	public boolean isOutputShutdown()
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return false;
		else
			return socket.isOutputShutdown();
	}

	public void setKeepAlive(boolean keepAlive) throws SocketException
	{
		// When the guard fails, each setter returns without applying the option and without
		// signalling it. An option set before the library is initialised is not remembered for
		// later.
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return;
		socket.setKeepAlive(keepAlive);
	}

	public void setReceiveBufferSize(int bufSize) throws SocketException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return;
		socket.setReceiveBufferSize(bufSize);
	}

	public void setReuseAddress(boolean reuse) throws SocketException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return;
		socket.setReuseAddress(reuse);
	}

	public void setSendBufferSize(int bufSize) throws SocketException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return;
		socket.setSendBufferSize(bufSize);
	}

	public void setSoLinger(boolean on, int timeout) throws SocketException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return;
		socket.setSoLinger(on, timeout);
	}

	public void setSoTimeout(int timeout) throws SocketException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return;
		socket.setSoTimeout(timeout);
	}

	public void setTcpNoDelay(boolean on) throws SocketException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return;
		socket.setTcpNoDelay(on);
	}

	public void shutdownInput() throws IOException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return;
		socket.shutdownInput();
	}

	public void shutdownOutput() throws IOException
	{
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return;
		socket.shutdownOutput();
	}

	@Override
	public String toString()
	{
		// Returns null rather than text when there is no usable socket, so string concatenation or
		// logging of this object must allow for null.
		if ((!KafManager.getInstance().isKafLibraryInit())||(socket == null))
			return null;
		else
			return socket.toString();
	}
}
