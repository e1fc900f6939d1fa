// Stand-in for the native emulator front end's activity, which is not part of this build.
package com.example.gamelibrary.retroactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.example.gamelibrary.service.GameCMD;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;

/**
 * Shows which ROM, core, config, arguments and netplay_ config keys it was started with, and
 * takes the commands sent to 127.0.0.1:55355 until destroyed (when the port is free): it logs
 * each, keeps the state slot, writes EXTERNAL/HappyChick/states/ROM_NAME.state[slot] on
 * SAVE_STATE and ends on QUIT.
 */
public class RetroActivityCommon extends Activity {
    public boolean sustainedPerformanceMode = true;
    /** One front end runs at a time: the last one started takes the port over. */
    private static DatagramSocket commands;
    /** The thread that listens on the port; the next one binds only after it has ended. */
    private static Thread listener;
    private DatagramSocket socket;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        text.setText("Started with ROM: " + intent.getStringExtra("ROM")
                + "\ncore: " + intent.getStringExtra("LIBRETRO")
                + "\nconfig: " + intent.getStringExtra("CONFIGFILE")
                + "\nargs: " + intent.getStringExtra("APPEND_ARGS") + netplayKeys(intent.getStringExtra("CONFIGFILE")));
        setContentView(text);
        if (commands != null) commands.close();
        Thread previous = listener;
        listener = new Thread(() -> listen(previous), "commands");
        listener.start();
    }

    private static String netplayKeys(String config) {
        StringBuilder keys = new StringBuilder();
        try {
            for (String line : Files.readAllLines(new File(config).toPath())) {
                if (line.startsWith("netplay_")) keys.append("\n").append(line);
            }
        } catch (IOException | RuntimeException ignored) {
        }
        return keys.toString();
    }

    private void listen(Thread previous) {
        try {
            if (previous != null) previous.join();
        } catch (InterruptedException e) {
            return;
        }
        Intent intent = getIntent();
        int slot = intent.getIntExtra("STATE_INDEX", 0);
        File states = new File(intent.getStringExtra("EXTERNAL"), "HappyChick/states");
        try (DatagramSocket socket = new DatagramSocket(GameCMD.UDP_PORT, InetAddress.getLoopbackAddress())) {
            this.socket = commands = socket;
            byte[] buffer = new byte[1024];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String command = new String(buffer, 0, packet.getLength());
                Log.i("RetroActivityCommon", "command " + command);
                if (command.equals("STATE_SLOT_PLUS")) slot++;
                if (command.equals("STATE_SLOT_MINUS")) slot--;
                if (command.equals("SAVE_STATE")) Files.write(new File(states, intent.getStringExtra("ROM_NAME")
                        + ".state" + (slot == 0 ? "" : slot)).toPath(), ("state " + System.currentTimeMillis()).getBytes());
                if (command.equals("QUIT")) runOnUiThread(this::finish);
            }
        } catch (IOException e) {
            Log.i("RetroActivityCommon", "commands end: " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        if (socket != null) socket.close();
        super.onDestroy();
    }

    public void setSustainedPerformanceMode(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getWindow().setSustainedPerformanceMode(on);
        }
    }
}
