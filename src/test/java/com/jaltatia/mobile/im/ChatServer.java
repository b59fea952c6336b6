/*
 * Runs an in-process XMPP server for the tests' IM clients and offers helpers that register
 * accounts and open client connections. start() builds the key store, the server, a TLS 1.2
 * wrapper, a module for answer receipts and a wrapper around message delivery. addUser calls
 * start() first, so the server is up before any client dials in. The delivery wrapper and
 * AnswerHandler share SENDERS: the wrapper records each message's sender by id, and the handler
 * removes that entry when the receiver's answer arrives and forwards the answer to that sender.
 */
package com.jaltatia.mobile.im;

import java.io.File;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.vysper.mina.TCPEndpoint;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.SimpleUserAuthorization;
import org.apache.vysper.xmpp.delivery.StanzaRelay;
import org.apache.vysper.xmpp.delivery.StanzaRelayBroker;
import org.apache.vysper.xmpp.delivery.failure.DeliveryException;
import org.apache.vysper.xmpp.delivery.failure.DeliveryFailureStrategy;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.core.base.handler.DefaultIQHandler;
import org.apache.vysper.xmpp.modules.extension.xep0077_inbandreg.InBandRegistrationModule;
import org.apache.vysper.xmpp.modules.extension.xep0160_offline_storage.MemoryOfflineStorageProvider;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.cryptography.TLSContextFactory;
import org.apache.vysper.xmpp.server.DefaultServerRuntimeContext;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.MessageStanza;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import stubserver.TestServer;

/**
 * The chat server for the tests: Apache Vysper on port 10222 for the service im.example (the port and
 * service IMChatManager names), started once per JVM, with in-band registration for accounts.
 * Vysper offers SASL only after STARTTLS, so it needs a key pair that the JVM trusts. The build makes
 * it (the pom's chat-keys step, target/chat-keys.jks) and surefire's argLine names it as
 * javax.net.ssl.trustStore, so the JVM trusts it from its start: TLS set up by an earlier test keeps
 * its first trust store (Conscrypt caches it), so setting the property later would come too late.
 * Run without that property, it makes a key pair with the JDK's keytool and sets the property itself.
 * The app server's users have accounts here too (see Accounts). Messages to an offline user wait
 * for the user's next login. Besides relaying, it does the two jobs the IM library expects of its
 * server: it stamps each relayed message with <time xmlns="jabber:com.dt:time" timestamp=".."/>
 * (IMChatManager files a received message under that time), and it hands a receiver's
 * <answer xmlns="jabber:com.dt:answer" id=".."/> on to the sender of that message (IMConversation2
 * waits for it).
 */
public final class ChatServer {
	public static final String HOST = "chatserver.example";
	public static final String DOMAIN = "im.example";
	public static final int PORT = 10222;
	/**
	 * Serves as both the key store password and the key password, and becomes the published trust
	 * store password when start() makes its own store.
	 */
	private static final String PASS = "chatserver";

	/** Sender of each relayed message id, for handing the receipt back. */
	private static final Map<String, Entity> SENDERS = new ConcurrentHashMap<String, Entity>();

	/** Starts the server unless this JVM runs it already (Robolectric may load this class once per sandbox). */
	public static synchronized void start() throws Exception {
		// A system property marks the start instead of a static field. A class loaded again in
		// another sandbox gets fresh statics but shares the JVM's properties, so the port is never
		// bound twice.
		if (System.getProperty("chatserver.started") != null) {
			return;
		}
		String trusted = System.getProperty("javax.net.ssl.trustStore");
		File store = trusted == null ? null : new File(trusted);
		// A configured path whose file does not exist is treated like no path at all, and a fresh
		// store is made.
		if (store == null || !store.exists()) {
			store = File.createTempFile("chatserver", ".jks");
			// The temp file is wanted only for its unique name. keytool treats an existing empty
			// file as a broken key store, so the file is removed before keytool writes it.
			store.delete();
			store.deleteOnExit();
			// Uses the running JDK's keytool. The key pair's alias and CN are the service name, it
			// is valid for 3650 days, and inheritIO sends keytool's output to the test log.
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", DOMAIN, "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=" + DOMAIN, "-storetype", "JKS",
					"-keystore", store.getPath(), "-storepass", PASS, "-keypass", PASS).inheritIO().start();
			// waitFor blocks until keytool exits, so the server below never reads a store that is
			// only half written.
			if (keytool.waitFor() != 0) {
				throw new IllegalStateException("keytool failed");
			}
			// These properties are set only on this path, and a store named through the property
			// keeps whatever settings came with it.
			System.setProperty("javax.net.ssl.trustStore", store.getPath());
			System.setProperty("javax.net.ssl.trustStorePassword", PASS);
		}

		XMPPServer server = new XMPPServer(DOMAIN);
		TCPEndpoint endpoint = new TCPEndpoint();
		endpoint.setPort(PORT);
		server.addEndpoint(endpoint);
		server.setStorageProviderRegistry(new MemoryStorageProviderRegistry() {
			{
				// ACCEPT lets an added provider take the place of a default of the same kind, so
				// Accounts decides logins and account existence.
				overridePolicy = OverridePolicy.ACCEPT;
				add(new Accounts());
				// keeps a message to a user who is offline and delivers it at the user's next login
				add(new MemoryOfflineStorageProvider());
			}
		});
		// The same store holds the server's certificate and is the store that clients trust
		// through the property, so the handshake succeeds.
		server.setTLSCertificateInfo(store, PASS);
		server.start();
		// Vysper's transport (MINA 2.0.2) loses the client's first bytes after a TLS 1.3 handshake with
		// Conscrypt, the provider Robolectric puts first, so the server's TLS engines speak TLS 1.2.
		final SSLContext tls = server.getServerRuntimeContext().getSslContext();
		// Built through SSLContext's protected constructor so that a custom SSLContextSpi can be
		// plugged in. engineInit is empty because the wrapped context is already initialised, and
		// every other call is delegated to it.
		final SSLContext tls12 = new SSLContext(new SSLContextSpi() {
			protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom random) {
			}

			protected SSLSocketFactory engineGetSocketFactory() {
				return tls.getSocketFactory();
			}

			protected SSLServerSocketFactory engineGetServerSocketFactory() {
				return tls.getServerSocketFactory();
			}

			protected SSLEngine engineCreateSSLEngine() {
				SSLEngine engine = tls.createSSLEngine();
				// Server engines offer only TLS 1.2, so every handshake ends on that version
				// whatever the client prefers.
				engine.setEnabledProtocols(new String[] { "TLSv1.2" });
				return engine;
			}

			// The host and port hints are ignored, and every engine comes from the same TLS 1.2
			// path.
			protected SSLEngine engineCreateSSLEngine(String host, int port) {
				return engineCreateSSLEngine();
			}

			protected SSLSessionContext engineGetServerSessionContext() {
				return tls.getServerSessionContext();
			}

			protected SSLSessionContext engineGetClientSessionContext() {
				return tls.getClientSessionContext();
			}
		}, tls.getProvider(), "TLSv1.2") {
		};
		((DefaultServerRuntimeContext) server.getServerRuntimeContext()).setTlsContextFactory(new TLSContextFactory() {
			// Every TLS negotiation set up after this point gets the same wrapped context.
			public SSLContext getSSLContext() {
				return tls12;
			}
		});
		// Lets a client create its own account over the connection, which addUser relies on.
		server.addModule(new InBandRegistrationModule());
		server.addModule(new DefaultModule() {
			// The name and version only identify the module. Its effect is the handler it
			// registers for the answer namespace.
			public String getName() {
				return "answer";
			}

			public String getVersion() {
				return "1";
			}

			@Override
			protected void addHandlerDictionaries(java.util.List<HandlerDictionary> dictionaries) {
				// IQ stanzas whose child element is in ReceiptIQ's namespace are routed to
				// AnswerHandler.
				dictionaries.add(new NamespaceHandlerDictionary(ReceiptIQ.NAMESPACE, new AnswerHandler()));
			}
		});

		// The broker's internal relay is read by reflection from its private field, so the wrapper
		// below can hand every stanza on to it. If the field is not found, start() fails here with
		// NoSuchFieldException.
		StanzaRelayBroker broker = (StanzaRelayBroker) server.getServerRuntimeContext().getStanzaRelay();
		Field field = StanzaRelayBroker.class.getDeclaredField("internalRelay");
		field.setAccessible(true);
		final StanzaRelay delivering = (StanzaRelay) field.get(broker);
		// Every stanza the server delivers internally passes through this wrapper before the
		// captured relay delivers it.
		broker.setInternalRelay(new StanzaRelay() {
			public void relay(Entity receiver, Stanza stanza, DeliveryFailureStrategy failure) throws DeliveryException {
				// Only messages that name a sender are recorded and stamped, and every other
				// stanza passes through unchanged.
				if ("message".equals(stanza.getName()) && stanza.getFrom() != null) {
					// Keyed by message id, so a later message with the same id replaces the
					// earlier sender. The entry stays until an answer with that id removes it.
					SENDERS.put(stanza.getAttributeValue("id"), stanza.getFrom());
					// a message again, as the offline store keeps only messages
					stanza = new MessageStanza(StanzaBuilder.createClone(stanza, true, null).startInnerElement(TimeStamp.ELEMENT_NAME,
							TimeStamp.NAMESPACE).addAttribute("timestamp", String.valueOf(System.currentTimeMillis())).endInnerElement().build());
				}
				// Every stanza, stamped or not, goes on through the captured relay with the
				// caller's failure strategy.
				delivering.relay(receiver, stanza, failure);
			}
		});
		// Set last, so a start that throws part way leaves the flag unset and a later call runs
		// the setup again.
		System.setProperty("chatserver.started", "true");
	}

	/** Registers an account in band, as any XMPP client can; an existing account is kept. */
	public static void addUser(String name, String password) throws Exception {
		start();
		// An anonymous connection is enough because the account is created over it before any
		// login.
		XMPPTCPConnection connection = connect(null, null);
		try {
			AccountManager.getInstance(connection).createAccount(name, password);
		} catch (XMPPErrorException e) {
			// A conflict means the name is already registered. Any other error, such as a refused
			// registration, reaches the caller.
			if (!"conflict".equals(e.getXMPPError().getCondition())) {
				throw e;
			}
		} finally {
			// Runs after both success and failure, so no registration connection is left open.
			connection.disconnect();
		}
	}

	/**
	 * A plain client's connection to the server, logged in when a name is given. Now and then (about
	 * one connection in 40) Vysper answers STARTTLS with an XML declaration before its proceed, and
	 * the client's parser gives up; a client then connects again, as the app's own login does.
	 */
	public static XMPPTCPConnection connect(String name, String password) throws Exception {
		// The loop head has no bound. The third failed attempt rethrows, so at most three
		// connections are tried.
		for (int attempt = 1;; attempt++) {
			XMPPTCPConnection connection = new XMPPTCPConnection(new ConnectionConfiguration(HOST, PORT, DOMAIN));
			try {
				connection.connect();
				if (name != null) {
					// Login is inside the try, so a SmackException from login also leads to a
					// fresh attempt.
					connection.login(name, password);
				}
				return connection;
			} catch (SmackException e) {
				// Only a connection that is still up is closed, so one that never came up is not
				// disconnected.
				if (connection.isConnected()) {
					connection.disconnect();
				}
				if (attempt == 3) {
					throw e;
				}
			}
		}
	}

	/**
	 * The accounts: those registered in band, and each user of the app server (stubs/stubserver) under
	 * its user name with the IM password that the app server hands every device at the start
	 * (INTER00001's impassword, its imSettings table), as the app server sets up its users' chat accounts.
	 */
	static final class Accounts extends SimpleUserAuthorization {
		@Override
		public boolean verifyCredentials(String username, String password, Object credentials) {
			// Accepts an account registered in band, or an app server user whose password equals
			// imPassword in the first imSettings row. The name is parsed as an address, and only
			// its node part is looked up.
			return super.verifyCredentials(username, password, credentials)
					|| appUser(EntityImpl.parseUnchecked(username).getNode())
							&& password.equals(TestServer.table("imSettings").get(0).get("imPassword"));
		}

		/** An app user's account exists, so that a message to the user offline is kept. */
		@Override
		public boolean verifyAccountExists(Entity entity) {
			// An app user's address counts as an existing account even if the user never
			// registered here.
			return super.verifyAccountExists(entity) || appUser(entity.getNode());
		}

		private static boolean appUser(String name) {
			// Any row in the users table whose userName matches makes the name an app user.
			return TestServer.row("users", "userName", name) != null;
		}
	}

	/** Takes the answer a receiver sends to the server and relays it to the message's sender. */
	static final class AnswerHandler extends DefaultIQHandler {
		@Override
		protected boolean verifyNamespace(Stanza stanza) {
			// This handler claims only IQs whose inner element is in the answer namespace.
			return verifyInnerNamespace(stanza, ReceiptIQ.NAMESPACE);
		}

		@Override
		protected Stanza executeIQLogic(IQStanza stanza, ServerRuntimeContext context, boolean outbound, SessionContext session) {
			// When outbound is false, the stanza is handed back untouched and nothing is
			// forwarded.
			if (!outbound) {
				return stanza;
			}
			XMLElement answer = stanza.getFirstInnerElement();
			// remove rather than get, so each answer is forwarded once. A repeated answer, or one
			// whose id was never recorded, finds no sender and is dropped.
			Entity sender = SENDERS.remove(answer.getAttributeValue("id"));
			if (sender != null) {
				// The receiver's answer element is copied as it came into a result IQ from the
				// server to the sender, and it keeps the receiver's IQ id.
				Stanza forward = StanzaBuilder.createIQStanza(context.getServerEnitity(), sender, IQStanzaType.RESULT,
						stanza.getID()).addPreparedElement(answer).build();
				try {
					// The ignore strategy absorbs delivery failures. A DeliveryException that is
					// still thrown is wrapped as unchecked because executeIQLogic cannot declare
					// it.
					context.getStanzaRelay().relay(sender, forward, IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
				} catch (DeliveryException e) {
					throw new IllegalStateException(e);
				}
			}
			// Returns null, so the receiver's IQ itself gets no stanza back from this handler.
			return null;
		}
	}
}
