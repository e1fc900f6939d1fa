// Stands in for a game hosting net play on the LAN (the emulator front end's net-play server), which can't be had
// here: on 127.0.0.1:55435 it answers each discovery query (4 bytes 0x52414E51) with one host's announcement in the
// layout GameClientService reads. The app sends its query here when -Dnetplay.discovery.host=127.0.0.1.
package stubs.server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class LanGameHost {
    public static final int PORT = 55435;
    public static final String NICK = "Dave", CORE = "fceumm", CONTENT = "pixel_quest";

    private final DatagramSocket socket;

    private LanGameHost() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread t = new Thread(this::serve, "lan-game-host");
        t.setDaemon(true);
        t.start();
    }

    public static LanGameHost start() throws IOException {
        return new LanGameHost();
    }

    public void stop() {
        socket.close();
    }


    private void serve() {
        byte[] in = new byte[16];
        byte[] reply = announcement();
        while (!socket.isClosed()) {
            try {
                DatagramPacket query = new DatagramPacket(in, in.length);
                socket.receive(query);
                if (query.getLength() == 4 && ByteBuffer.wrap(in, 0, 4).getInt() == 0x52414E51) {
                    socket.send(new DatagramPacket(reply, reply.length, query.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Magic, content CRC, port, has password; then nick, front end, core, core version, front-end version (32 bytes each), content, subsystem (256 each). */
    private static byte[] announcement() {
        ByteBuffer b = ByteBuffer.allocate(688);
        b.putInt(0x52414E53).putInt(0).putInt(PORT).putInt(0);
        String[] fields = {NICK, "Android", CORE, "1.0", "1.0", CONTENT, ""};
        int at = 16;
        for (int i = 0; i < fields.length; i++) {
            b.position(at);
            b.put(fields[i].getBytes(StandardCharsets.UTF_8));
            at += i < 5 ? 32 : 256;
        }
        return b.array();
    }
}
