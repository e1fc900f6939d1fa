package com.example.gamelibrary.service;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.gamelibrary.entity.NetPlayHost;
import com.example.gamelibrary.utils.ThreadUtils;
import com.example.gamelibrary.utils.UserInfoUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameClientService {

    private final static String TAG = "GameClientService";
    private DatagramSocket socket;
    InetAddress address;

    private final static int RARCH_DISCOVERY_PORT = 55435; // 网口端口号
    private final static int DISCOVERY_QUERY_MAGIC = 1380011601;
    private final static int DISCOVERY_RESPONSE_MAGIC = 1380011603;
    /**
     * Set by startDiscoveryQuery and cleared by stopDiscoveryListener; the receive loop tests it
     * only between packets.
     */
    private boolean mIsDiscoveryListening;

    private OnListener mListener;
    /**
     * Static, so every instance shares one worker thread and all commands are sent one at a time
     * in submission order.
     */
    private static final ExecutorService COMMANDS = Executors.newSingleThreadExecutor();

    public void connectUDP() {
        try {
            // The no-argument constructor binds an ephemeral local port, and the CommandThread
            // receives whatever arrives on that port.
            socket = new DatagramSocket();
            address = InetAddress.getByName(GameCMD.UDP_IP_ADDRESS);
            CommandThread commandThread = new CommandThread(socket, address);
            commandThread.start();
            // Registered under the fixed id "0", so a later call replaces the map entry;
            // ManagerThread.getThread("0").stopSocket() stops the listener.
            ManagerThread.addThread("0", commandThread);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void checkConnection(Activity activity) {
        ThreadUtils.getInstance().execute(() -> {
            try (DatagramSocket datagramSocket = new DatagramSocket()) {
                InetAddress address = InetAddress.getByName(GameCMD.UDP_IP_ADDRESS);
                String message = "Hello, World!";
                byte[] buf = message.getBytes();
                DatagramPacket packet = new DatagramPacket(buf, buf.length, address, GameCMD.UDP_PORT);
                // send completes without any listener because UDP has no handshake; the checks
                // below look only at this local socket, which is bound on creation and still open
                // inside the try.
                datagramSocket.send(packet);
                // 检查连接状态
                if (!datagramSocket.isClosed()) {
                    if (datagramSocket.isBound()) {
                        Log.i("checkConnection", "连接成功");
                    } else {
                        Log.i("checkConnection", "连接失败");
                    }
                } else {
                    Log.i("checkConnection", "连接失败");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Each command uses its own short-lived socket on one thread, so commands arrive in the order
     * sent; the payload is the string's bytes with no terminator, and failures are only logged.
     */
    public void sendCMD(String command) {
        COMMANDS.execute(() -> {
            Log.i("发送指令","指令："+command);
            // 创建一个 DatagramSocket 对象
            try (DatagramSocket socket = new DatagramSocket()) {

                // 创建一个 InetAddress 对象，使用之前定义的 IP 地址
                InetAddress address = InetAddress.getByName(GameCMD.UDP_IP_ADDRESS);

                // 准备要发送的数据
                byte[] buffer = command.getBytes();

                // 创建一个 DatagramPacket 对象
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length, address, GameCMD.UDP_PORT);
                // 发送数据包
                socket.send(packet);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

    }

    public void startDiscoveryQuery(Activity activity) {
        mIsDiscoveryListening = true;
        ThreadUtils.getInstance().execute(() -> {
            DatagramSocket socket = null;
            try {
                // 创建一个UDP套接字
                Log.i(TAG, "开始扫描主机");
                socket = new DatagramSocket();
                socket.setBroadcast(true);
                // Each receive waits at most 10 s; a silent period throws SocketTimeoutException,
                // an IOException, which ends discovery through the IO catch and the finally close.
                socket.setSoTimeout(10000);

                // 准备要发送的数据包
                byte[] data = intToByteArray(DISCOVERY_QUERY_MAGIC);

                // 创建数据包并发送
                DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(System.getProperty("netplay.discovery.host", "255.255.255.255")), RARCH_DISCOVERY_PORT);
                // The target is the limited broadcast address unless the system property
                // netplay.discovery.host names another host; setBroadcast(true) permits sending to
                // a broadcast address.
                socket.send(packet);

                // 接收数据包
                byte[] receiveData = new byte[1024];
                // The 1024-byte buffer covers the fixed 688-byte layout read below, so every slice
                // stays in bounds.
                packet = new DatagramPacket(receiveData, receiveData.length);
                Log.i(TAG, "开始接收");
                while (mIsDiscoveryListening) {
                    Log.i(TAG, "接收数据");
                    socket.receive(packet);
                    // 处理接收到的数据包
                    byte[] response = packet.getData();

                    // Replies whose first four bytes, read big-endian, do not equal
                    // DISCOVERY_RESPONSE_MAGIC are skipped without stopping the loop.
                    int magic = byteArrayToInt(response, 0);
                    if (magic != DISCOVERY_RESPONSE_MAGIC)
                        continue;

                    String hostAddress = packet.getAddress().getHostAddress();

                    int version;
                    int port;
                    int timeout;
                    boolean hasPassword;
                    String platform;
                    String corePlatform;
                    String core;
                    String content;
                    String coreVersion;
                    ByteBuffer buffer;

                    // ByteBuffer.wrap with an offset puts the position there and getInt reads
                    // big-endian by default, so each field is the 4-byte int at offset 0, 4, 8 or
                    // 12; any nonzero value at 12 means a password.
                    buffer = ByteBuffer.wrap(response, 0, 4);
                    version = buffer.getInt();

                    buffer = ByteBuffer.wrap(response, 4, 4);
                    port = buffer.getInt();

                    buffer = ByteBuffer.wrap(response, 8, 4);
                    timeout = buffer.getInt();

                    buffer = ByteBuffer.wrap(response, 12, 4);
                    hasPassword = buffer.getInt() != 0;

                    // Text fields are fixed-width slots: four of 32 bytes from 16 to 144, a
                    // 32-byte title to 176, then two 256-byte slots ending at 432 and 688; trim
                    // strips trailing NUL padding because it removes every char up to U+0020.
                    platform = new String(Arrays.copyOfRange(response, 16, 48), StandardCharsets.UTF_8).trim();
                    corePlatform = new String(Arrays.copyOfRange(response, 48, 80), StandardCharsets.UTF_8).trim();
                    core = new String(Arrays.copyOfRange(response, 80, 112), StandardCharsets.UTF_8).trim();
                    coreVersion = new String(Arrays.copyOfRange(response, 112, 144), StandardCharsets.UTF_8).trim();
                    String gameTitle = new String(Arrays.copyOfRange(response, 144, 176), StandardCharsets.UTF_8).trim();
                    content = new String(Arrays.copyOfRange(response, 176, 432), StandardCharsets.UTF_8).trim();
                    String extraInfo = new String(Arrays.copyOfRange(response, 432, 688), StandardCharsets.UTF_8).trim();
                    Log.i("扫描","扫描内容content："+content);
                    Log.i("扫描","扫描内容nick："+platform);
                    String gameUid = "";
                    // 昵称形如 "nick|game_uid" 时，用游戏列表中的名称替换内容
                    if (platform.contains("|")) {
                        // The limit -1 keeps empty fields, so "p1|" still yields games[1] as "";
                        // for "p1|g7|x" only "p1" and "g7" are used.
                        String[] games = platform.split("\\|", -1);
                        platform= games[0];
                        gameUid=games[1];
                        // The game list is parsed again for each reply; the first entry whose
                        // game_uid equals gameUid supplies content, and without a match content
                        // keeps the received text.
                        List<JSONObject> gameList = JSON.parseArray(UserInfoUtils.getAllGameName(), JSONObject.class);
                        for(int i=0;i<gameList.size();i++) {
                            if (gameList.get(i).getString("game_uid").equals(gameUid)) {
                                content =  gameList.get(i).getString("game_name");
                                break;
                            }
                        }
                    }
                    // gameUid stays empty when the nickname has no pipe.
                    NetPlayHost host = new NetPlayHost(gameUid,hostAddress, version, port, timeout, hasPassword, platform, corePlatform, core, coreVersion, gameTitle, content, extraInfo);
                    Log.i("扫描主机","内容："+JSON.toJSONString(host));

                    // The listener is read at each reply, so one set after discovery starts still
                    // receives later hosts; a host that replies twice is delivered twice.
                    if (mListener != null)
                        activity.runOnUiThread(() -> mListener.onDiscoverHost(host));
                }
                Log.i(TAG, "UDP关闭");
                // Reached only after the flag is cleared and a following receive returns; the
                // finally block closes the socket on every path, including exceptions.
                socket.close();
            } catch (SocketException e) {
                Log.e(TAG, "Socket exception: " + e.getMessage());
            } catch (UnknownHostException e) {
                Log.e(TAG, "Unknown host exception: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IO exception: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            } finally {
                if (socket != null) {
                    Log.i(TAG, "finally   UDP关闭");
                    socket.close();
                }
            }
        });
    }

    // 停止扫描监听
    public void stopDiscoveryListener() {
        // Takes effect at the loop's next check, after the next reply or the 10 s timeout.
        mIsDiscoveryListening = false;
    }

    /**
     * Big-endian decode of four bytes; & 0xFF stops sign extension, so bytes 00 00 01 FF give 256
     * + 255 = 511.
     */
    private int byteArrayToInt(byte[] byteArray, int offset) {
        int value = 0;
        value |= (byteArray[offset] & 0xFF) << 24;
        value |= (byteArray[offset + 1] & 0xFF) << 16;
        value |= (byteArray[offset + 2] & 0xFF) << 8;
        value |= (byteArray[offset + 3] & 0xFF);
        return value;
    }

    // 设置服务器扫描监听器 监听服务器发送绑定扫描消息
    public void setListener(OnListener listener) {
        mListener = listener;
    }

    // 回调接口
    public interface OnListener {
        /**
         * Runs on the UI thread, once per accepted reply.
         */
        void onDiscoverHost(NetPlayHost netPlayHost);
    }

    /**
     * Big-endian inverse of byteArrayToInt: each cast keeps the low 8 bits, so 511 becomes 00 00
     * 01 FF.
     */
    private byte[] intToByteArray(int value) {
        return new byte[]{
                (byte) (value >> 24),
                (byte) (value >> 16),
                (byte) (value >> 8),
                (byte) value
        };
    }
}
