package com.jaltatia.mobile.im;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMChatTest {

	/**
	 * The mother logs in with the library as the app does (init, then setServerIp, then login) and
	 * chats with a doctor, here a plain XMPP client, through the server: her text reaches him and
	 * his answer comes back as her send callback's success; his text reaches her app as the
	 * message broadcast, is acknowledged to him, and stays in the conversation's history.
	 */
	@Test
	public void textGoesBothWaysWithReceiptsAndHistory() throws Exception {
		ChatServer.addUser("mother", "m-pass");
		ChatServer.addUser("doctor", "d-pass");
		Application app = RuntimeEnvironment.getApplication();
		IMChatManager.getInstance().init(app);
		IMChatManager.setServerIp(ChatServer.HOST);
		BlockingQueue<String> results = new LinkedBlockingQueue<String>();
		IMChatManager.getInstance().login("mother", "m-pass", callback(results));
		assertEquals("success", results.poll(30, SECONDS));

		XMPPTCPConnection doctor = ChatServer.connect("doctor", "d-pass");
		final BlockingQueue<Packet> atDoctor = new LinkedBlockingQueue<Packet>();
		doctor.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				atDoctor.add(packet);
			}
		}, new OrFilter(new PacketTypeFilter(Message.class), new PacketTypeFilter(ReceiptIQ.class)));

		IMMessage text = IMMessage.createSendMessage(MessageType.Text);
		text.addBody(new TextMessageBody("hello doctor"));
		text.addExtensionValue("orderid", "42");
		IMChatManager.getInstance().getConversation2("doctor").sendMessage(text, callback(results));
		Message got = (Message) atDoctor.poll(30, SECONDS);
		assertEquals("hello doctor", got.getBody());
		ReceiptIQ answer = new ReceiptIQ();
		answer.setId(got.getPacketID());
		answer.setType(IQ.Type.RESULT);
		answer.setCode(ReceiptIQ.Code.Received);
		doctor.sendPacket(answer);
		assertEquals("success", results.poll(30, SECONDS));

		final BlockingQueue<String> broadcasts = new LinkedBlockingQueue<String>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent.getStringExtra(IMChatManager.MESSAGE_ID));
			}
		}, new IntentFilter(IMChatManager.getMessageAction()));
		Message reply = new Message("mother@" + ChatServer.DOMAIN, Message.Type.chat);
		reply.setBody("hello mother");
		doctor.sendPacket(reply);
		ReceiptIQ receipt = (ReceiptIQ) atDoctor.poll(30, SECONDS);
		assertEquals(reply.getPacketID(), receipt.getId());
		String id = null;
		for (int i = 0; i < 300 && id == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			id = broadcasts.poll(100, MILLISECONDS);
		}
		assertNotNull(id);
		assertEquals("hello mother", IMChatManager.getInstance().getMessage(id).getBody());
		assertEquals("hello mother",
				IMChatManager.getInstance().getConversation2("doctor").getAllMessages().get(0).getBody());
		doctor.disconnect();
	}

	private static IMChatCallback callback(final BlockingQueue<String> results) {
		return new IMChatCallback() {
			public void onSuccess() {
				results.add("success");
			}

			public void onProgress(int progress, String status) {
			}

			public void onError(int code, String error) {
				results.add(code + " " + error);
			}
		};
	}
}
