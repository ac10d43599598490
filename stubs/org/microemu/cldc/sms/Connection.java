// Stand-in for the phone's SMS device: MicroEmulator loads this class for "sms://..." URLs.
// Instead of sending anything it records each message on System.out and in an outbox file.
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    private static final String PREFIX = "sms://";

    /** The address this connection was opened with, e.g. "sms://1065000000". */
    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    /**
     * The type argument is ignored and a text message is always made, unlike the Wireless
     * Messaging API, which gives a binary message for the binary type.
     */
    public Message newMessage(String type, String address) {
        SimpleTextMessage message = new SimpleTextMessage();
        message.setAddress(address);
        return message;
    }

    /**
     * Always 1 here whatever the text length, while the API counts the segments needed.
     */
    public int numberOfSegments(Message message) {
        return 1;
    }

    /**
     * Throws at once, where the API blocks until a message arrives.
     */
    public Message receive() throws IOException {
        throw new IOException("no incoming messages");
    }

    public void send(Message message) throws IOException {
        String to = message.getAddress() != null ? message.getAddress() : address;
        String number = numberOf(to);
        String text = "";
        if (message instanceof TextMessage && ((TextMessage) message).getPayloadText() != null) {
            text = ((TextMessage) message).getPayloadText();
        }
        System.out.println("SMS to " + number + ": " + text);
        String outbox = System.getProperty("sms.outbox", "sms-outbox.txt");
        synchronized (Connection.class) {
            Writer out = new OutputStreamWriter(new FileOutputStream(outbox, true), StandardCharsets.UTF_8);
            try {
                out.write(number + "\t" + text + "\n");
            } finally {
                out.close();
            }
        }
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
    }

    /** "sms://1065000000" -> "1065000000". */
    private static String numberOf(String address) {
        if (address == null) {
            return "";
        }
        return address.startsWith(PREFIX) ? address.substring(PREFIX.length()) : address;
    }

    /** A plain text message: address, text and the time it was made. */
    static class SimpleTextMessage implements TextMessage {
        private String address;
        private String text;
        private final Date timestamp = new Date();

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return timestamp;
        }
    }
}
