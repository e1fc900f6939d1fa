/*
 * Runs a background loop that blocks on a UDP socket supplied by its creator, decodes each
 * incoming datagram as text and logs it; stopSocket ends the loop from another thread by clearing
 * the flag and closing the socket.
 */
package com.example.gamelibrary.service;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class CommandThread extends Thread{
    /**
     * Volatile so the false written by stopSocket on another thread is seen at the loop's next
     * check.
     */
    private volatile boolean loop = true;
    private DatagramSocket socket;
    private InetAddress address;



    public CommandThread(DatagramSocket socket, InetAddress address) {
        this.socket = socket;
        this.address = address;
    }

    @Override
    public void run() {
        super.run();
        try {
            while (loop) {
                Log.i("CommandThread","客户端UDP线程已启动");
                byte[] buffer = new byte[65536];
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);

                // Only getLength bytes belong to this datagram, and they are decoded with the
                // platform default charset.
                String message = new String(packet.getData(), 0, packet.getLength());
                Log.i("CommandThread","接受服务端消息:"+message);
            }
            socket.close();
            Log.i("CommandThread","客户端UDP线程已关闭");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DatagramSocket getSocket() {
        return  this.socket;
    }

    public void stopSocket(){
        loop = false;
        // Wakes a blocked receive, which then ends the loop.
        socket.close();
    }
}
