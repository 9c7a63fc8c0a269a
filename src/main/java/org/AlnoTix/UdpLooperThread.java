/*
 * Opens a UDP socket bound to local port 9000 and resolves the loopback address. When run on a
 * thread, it turns that thread into a Looper thread and publishes its UdpSendHandler, built with
 * this object, in handler.
 */
package org.AlnoTix;

import android.os.Handler;
import android.os.Looper;

import java.net.DatagramSocket;
import java.net.InetAddress;

public final class UdpLooperThread implements Runnable {

        public Handler handler;

        InetAddress address;
        DatagramSocket socket;

        UdpLooperThread() {

                address = null;
                socket = null;

                // If resolving or binding fails, the error is printed and the fields not yet
                // assigned stay null.
                try {
                        address = InetAddress.getByName("127.0.0.1");
                        socket = new DatagramSocket(9000);
                        socket.setReceiveBufferSize(8196);
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }


        @Override
        public final void run() {

                // handler stays null until run has prepared this thread's looper, which the
                // UdpSendHandler is bound to.
                Looper.prepare();

                handler = new UdpSendHandler(this);

                Looper.loop();
        }
}
