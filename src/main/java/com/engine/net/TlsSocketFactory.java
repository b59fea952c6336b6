package com.engine.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 用于Https请求的Socket工厂，基于TLS的SSLContext
 *
 */
public class TlsSocketFactory implements LayeredSocketFactory , SocketFactory {
	/**
	 * Failures lose their cause here: only the message is carried into the IOException.
	 */
	private static SSLContext createSslContext() throws IOException {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            // null trust managers: the platform's default certificate validation is used
            ctx.init(null, null, new SecureRandom());
            return ctx;
        }
        catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }
    
	
	private SSLContext sslcontext = null;

	
	/**
	 * The context is built on first use and reused for every socket this instance creates.
	 */
	private SSLContext getSslContext() throws IOException {
        if (sslcontext == null) {
            sslcontext = createSslContext();
        }
        return sslcontext;
    }
	
	private static SocketFactory defaultFactory = new TlsSocketFactory();
	
	/**
	 * The handshake has to come first so the session holds the peer certificate. The socket is
	 * closed before throwing, so a failed check leaves no open connection.
	 */
	private static void verifyHostname(final SSLSocket sslsock, final String host) throws IOException {
		sslsock.startHandshake();
		SSLSession session = sslsock.getSession();
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)) {
			try {
				sslsock.close();
			} catch (IOException ignored) {
			}
			throw new SSLPeerUnverifiedException("Host name '" + host + "' does not match the certificate subject");
		}
	}
	
	/**
	 * Should be used to connect the socket and wrap it with
	 * an SSLSocket  
	 */
	@Override
	public Socket connectSocket(final Socket socket, final String host,
			final int port, final InetAddress localAddress,
			final int localPort, final HttpParams params) throws IOException,
			UnknownHostException, ConnectTimeoutException {
		int timeout = HttpConnectionParams.getConnectionTimeout(params);
		int so_timeout = HttpConnectionParams.getSoTimeout(params);
		
		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		// A socket passed in must have come from createSocket(); a plain Socket fails this cast
		// with ClassCastException.
		SSLSocket sslsock = (SSLSocket) ((socket != null) ? socket : createSocket());
		
		if ((localAddress != null) || (localPort > 0)) {
			
			// we need to bind explicitly, a negative port indicates "any"
			int bindPort = (localPort < 0) ? 0 : localPort;

			InetSocketAddress isa = new InetSocketAddress(localAddress,
					 bindPort);
			sslsock.bind(isa);
		}
		// A timeout of 0 means connect waits indefinitely. The read timeout is applied only once
		// the socket is connected.
		sslsock.connect(remoteAddress, timeout);
		sslsock.setSoTimeout(so_timeout);
		// The returned socket has already completed its handshake and passed the hostname check.
		verifyHostname(sslsock, host);
		return sslsock;
	}

	/**
	 * Creates a new, unconnected SSL socket.
	 * 
	 * @return the new socket
	 * @throws java.io.IOException if an I/O error occurs
	 */
	@Override
	public  Socket createSocket() throws IOException {
    	
        return getSslContext().getSocketFactory().createSocket();
    }

	/**
	 * SSL sockets use the TLS layering scheme, so our connections
	 * are always secure.
	 * 
	 * @param sock the socket to check
	 * 
	 * @return always <code>true</code>
	 * @throws IllegalArgumentException if the argument is invalid
	 */
	@Override
	public  boolean isSecure(final Socket sock) throws IllegalArgumentException {
		return true;
	}

	/**
	 * Wraps an existing socket with an SSLSocket.
	 * Required for {@link LayeredSocketFactory} once we use TLS
	 * or SSL.
	 * 
	 * @param socket the existing socket to wrap
	 * @param target the target host
	 * @param port the target port
	 * @param overwrite whether the wrapped socket is closed together with the returned one
	 * @throws java.io.IOException if an I/O error occurs
	 * @throws java.net.UnknownHostException if an IP address for the target host cannot be found
	 */
	@Override
	public  Socket createSocket(Socket socket,final String target, 
			final int port,final boolean overwrite)  
		throws IOException, UnknownHostException 
	{
		// Layers TLS over an already connected socket. The hostname is checked against target, not
		// against the address of the underlying socket.
		SSLSocket sslsock = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, target, port, overwrite);
		verifyHostname(sslsock, target);
		return sslsock;
	}
	
	@Override
	public boolean equals(Object obj) {
	    // Instances hold no distinguishing configuration, so all compare equal and share one hash
	    // code, which keeps equals and hashCode consistent.
	    return ((obj != null) && obj.getClass().equals(TlsSocketFactory.class));
	}
	@Override
	public int hashCode() {
	    return TlsSocketFactory.class.hashCode();
	}

}
