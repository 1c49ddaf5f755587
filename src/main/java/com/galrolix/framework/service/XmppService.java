/*
 * Wraps a Smack XMPP TCP connection for one user: login connects if needed, authenticates and then
 * delivers the messages the server stored while the user was offline. Messages go out through one
 * Chat per contact id, cached in chats. Incoming messages, sent messages, login results and errors
 * are passed to the registered IXmppListener objects by the fire methods, each of which loops over
 * a snapshot of the list. login must have succeeded before sendMessage or createEntry, since it
 * creates the connection, the chats map and the ChatManager.
 */
package com.galrolix.framework.service;

import android.util.Log;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.listener.IXmppListener;
import com.galrolix.framework.model.vo.TalkProfile;
import com.galrolix.framework.utils.Resources;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.dns.HostAddress;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.offline.OfflineMessageManager;

public class XmppService implements ChatManagerListener, MessageListener {
	private final String server;
	private final int port;
	
	private XMPPConnection connection;
	private OfflineMessageManager offlineMessageManager;
	private ChatManager chatManager;
	
	private Map<String, Chat> chats;
	
	private final List<IXmppListener> listeners;
	
	public XmppService(String server, int port) {
		this.server = server;
		this.port = port;
		this.listeners = new ArrayList<IXmppListener>();
	}
	
	/**
	 * Each call builds a new, unconnected connection and an empty chats map, replacing the
	 * previous ones; TLS is required, and PLAIN is registered as a SASL mechanism at index 0.
	 */
	public void init() throws XMPPException {
		SmackConfiguration.setDefaultPacketReplyTimeout(Resources.NumberResources.XMPP_REPLY_TIMEOUT);
		
		ConnectionConfiguration config = new ConnectionConfiguration(this.server, this.port);
		
		SASLAuthentication.supportSASLMechanism("PLAIN", 0);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		config.setReconnectionAllowed(true);
		
		
		connection = new XMPPTCPConnection(config);
		
		chats = new HashMap<String, Chat>();
	}
	
	/**
	 * Never throws: any failure, from init or from the network, is printed and passed to
	 * listeners, and for a ConnectionException the cause for each address tried is printed as
	 * well.
	 */
	public void connect() {
		try {
			init();
			
			connection.connect();
		} catch(Exception e) {
			e.printStackTrace();
			
			if (e instanceof SmackException.ConnectionException) {
				SmackException.ConnectionException smce = (SmackException.ConnectionException) e;
				List<HostAddress> failedAddresses = smce.getFailedAddresses();
				
				for (HostAddress hostAddress : failedAddresses) {
					hostAddress.getException().printStackTrace();
				}
			}
			
			fireError(e);
		}
	}
	
	private void getUnreadMessages() {
		try {
			List<Message> messages = offlineMessageManager.getMessages();
			
			for(Message message : messages) {
				// Stored messages carry their original send time in the jabber:x:delay extension;
				// when it is absent, the current time is used.
				DelayInformation delay = (DelayInformation) message.getExtension("x", "jabber:x:delay");
				
				fireMessageReceived(message, delay != null ? delay.getStamp() : new Date());
			}
		} catch(Exception e) {
			fireError(e);
		}
	}
	
	public boolean isConnected() {
		return connection == null ? false : connection.isConnected();
	}
	
	public boolean isAuthenticated() {
		return connection == null ? false : connection.isAuthenticated();
	}
	
	/**
	 * A null or blank username returns without an error event. If connect fails, listeners receive
	 * its error and then an UnknownHostException from the last branch. If the user is already
	 * authenticated, nothing happens and onLogin is not fired.
	 */
	public void login(String username, String password) {				
		if(username == null || username.trim().equals("")) {
			return;
		}
		
		// connect
		if(!isConnected()) {			
			connect();
		}
		
		// authenticate
		if(isConnected() && !isAuthenticated()){
			try {				
				// Listens before logging in: the server delivers the messages kept for the user
				// as soon as the login has sent the user's presence.
				chatManager = ChatManager.getInstanceFor(connection);
				chatManager.addChatListener(this);

				connection.login(username, password);
	            
	            // getUnreadMessages uses this manager, so both must come after the login.
	            offlineMessageManager = new OfflineMessageManager(connection);
				
				fireLogin(connection.isConnected());
				
				getUnreadMessages();
			} catch(Exception e) {
				e.printStackTrace();
				
				fireError(e);
			}
		} else if(!isConnected()) {
			fireError(new UnknownHostException());
		}
	}
	
	public void setStatus(boolean available, String status) {
		Presence.Type type = available ? Presence.Type.available : Presence.Type.unavailable;
		
		Presence presence = new Presence(type);
		presence.setStatus(status);
		
		try {
			// A NotConnectedException is only printed: the caller gets no error and listeners are
			// not notified.
			connection.sendPacket(presence);	
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
	}
	
	public void logout() {
		try {
			if(connection != null && connection.isConnected()) {
				connection.disconnect();	
			}
			
			// Set to null even when it was not connected, so isConnected and isAuthenticated
			// report false and the next login builds a new connection.
			connection = null;
		} catch(Exception e) {
			fireError(e);
		}
	}
	
	public void sendMessage(String message, TalkProfile contact) throws XMPPException {
		try {
			Log.d("AppChat", "XmppService.sendMessage : " + message);
			// Chats are keyed by the bare talk id, and the full address appends the environment's
			// XMPP domain, e.g. id u42 becomes "u42@" followed by that domain.
			String buddyJID = contact.getTalkId();
	            
            if(!chats.containsKey(buddyJID)) {
            	Log.d("AppChat", "Create chat : " + buddyJID);
                Chat chat = chatManager.createChat(buddyJID + "@" + GalrolixApp.getInstance().getEnvironment().getXmppDomain(), this);
                chats.put(buddyJID, chat);
            }
            
            // The chat is cached even when the user is not authenticated; in that case the send is
            // refused with an exception that the catch below handles.
            if(isAuthenticated()) {
	            Chat chat = chats.get(buddyJID);
	            Log.d("AppChat", "Send message...");
	            chat.sendMessage(message);
	            Log.d("AppChat", "Send message end.");    
	            
	            fireMessageSent(message, contact);
        	} else {
        		throw new Exception("Not authenticated");
        	}
        } catch (Exception e) {
            // Listeners see the original exception, while the caller gets it rewrapped as an
            // XMPPErrorException with an undefined condition and the same message.
            fireError(e);
            
            throw new XMPPException.XMPPErrorException(e.getMessage(), new XMPPError(XMPPError.Condition.undefined_condition));
        }
    }
	
	public void createEntry(String user, String name) throws XMPPException {
        try {
            Roster roster = connection.getRoster();
            // Only the three SmackExceptions below are rewrapped; an XMPPException raised here
            // reaches the caller unchanged.
            roster.createEntry(user, name, null);
        } catch (SmackException.NotLoggedInException e) {
			e.printStackTrace();
			throw new XMPPException.XMPPErrorException(e.getMessage(), new XMPPError(XMPPError.Condition.undefined_condition));
		} catch (SmackException.NoResponseException e) {
			e.printStackTrace();
			throw new XMPPException.XMPPErrorException(e.getMessage(), new XMPPError(XMPPError.Condition.undefined_condition));
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			throw new XMPPException.XMPPErrorException(e.getMessage(), new XMPPError(XMPPError.Condition.undefined_condition));
		}
    }
	
	@Override
	public void chatCreated(Chat chat, boolean createdLocally) {
		// Chats created locally already got this listener through createChat in sendMessage, so
		// only chats opened by the other side need it added here.
		if( !createdLocally ){
            chat.addMessageListener(this);
        }
	}
	
	@Override
	public void processMessage(Chat chat, Message message) {
		fireMessageReceived(message);
	}
	
    public void addListener(IXmppListener listener) {
    	synchronized(listeners) {
    		if(!listeners.contains(listener))
    			listeners.add(listener);
    	}
    }
    
    public void removeListener(IXmppListener listener) {
    	synchronized(listeners) {
    		if(listeners.contains(listener))
    			listeners.remove(listener);
    	}
    }
	
    // A copy, so that a listener added or removed while the listeners are called does not break the loop.
    private List<IXmppListener> snapshotListeners() {
    	synchronized(listeners) {
    		return new ArrayList<IXmppListener>(listeners);
    	}
    }

    public void fireError(Exception e) {
    	Log.d("AppChat", "XmppService.fireError : " + e.toString());
    	
    	for(IXmppListener listener : snapshotListeners())
    		listener.onError(e);
    }

    public void fireLogin(boolean connected) {
    	for(IXmppListener listener : snapshotListeners())
    		listener.onLogin(connected);
    }
    
	public void fireMessageSent(String message, TalkProfile contact) {
		for(IXmppListener listener : snapshotListeners())
			listener.onSendMessage(message, contact);
	}
	
	public void fireMessageReceived(Message message) {		
		// Error messages are only logged and reach no listener; other messages are stamped with
		// their time of arrival.
		if(message.getError() != null) {
			Log.e("AppChat", "Error XMPP while receiving message : " + message.getError().toString());
		} else {
			fireMessageReceived(message, new Date());
		}
	}
	
	/**
	 * The sender passed on is the part of the from address before the first '@', e.g.
	 * "u42@host/res" gives "u42"; an address without an '@' is passed whole.
	 */
	public void fireMessageReceived(Message message, Date date) {		
		for(IXmppListener listener : snapshotListeners())
			listener.onReceiveMessage(message.getBody(), message.getFrom().split("@")[0], date);
	}
}
