/*
 * Wraps a Socket.IO connection for one live or voice room. init, or the two-argument constructor,
 * creates the socket and registers listeners; connect then stores the room id and stream and opens
 * the socket, and on "connect" the client logs in by emitting "conn" with uid, token, room and
 * stream. Server events arrive on the Socket.IO thread and are posted as Messages (what 0 is the
 * login result, 1 is one broadcast string, 2 is a disconnect) to SocketHandler, which runs them on
 * its Looper thread and dispatches them to a SocketMessageListener. disConnect closes the socket,
 * removes its listeners and releases the handler.
 */
package com.pelbelia.live.socket;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.R;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播或语音间 聊天功能 socket客户端
 */
public class SocketClient {

    private static final String TAG = "ltz_socket";
    /**
     * Shared instance returned by getInstance; the public constructors can still create separate
     * clients, each with its own socket.
     */
    private static SocketClient mSocketClient;
    private SocketHandler mSocketHandler;
    /**
     * Stays null until setup succeeds with a non-empty URL; while it is null, connect and send do
     * nothing.
     */
    private Socket mSocket;
    private String mLiveUid;
    private String mStream;//推流码

    public SocketClient() {
    }

    /**
     * Creates the shared instance on first call, taking the class lock only while the field is
     * still null.
     */
    public static SocketClient getInstance() {
        if (mSocketClient == null) {
            synchronized (SocketClient.class) {
                if (mSocketClient == null) {
                    mSocketClient = new SocketClient();
                }
            }
        }
        return mSocketClient;
    }

    /**
     * An empty URL returns without changes. If IO.socket throws, the error is logged and no
     * handler is created. The handler is built with Handler(), which binds it to the calling
     * thread's Looper, so this must run on a Looper thread, and listener callbacks run on that
     * thread.
     */
    public void init(String serverUrl, SocketMessageListener socketMessageListener) {
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }
        try {
            IO.Options options = new IO.Options();
            // forceNew gives this socket its own connection manager instead of reusing one cached
            // for the same URL; lost connections are retried after 2000 ms.
            options.forceNew = true;    //忽略缓存连接
            options.reconnection = true; //支持重连
            options.reconnectionDelay = 2000;
            mSocket = IO.socket(serverUrl, options);
            mSocket.on("connect", mConnectListener);
            mSocket.on("disconnect", mDisConnectListener);
            mSocket.on("connect_error", mErrorListener);
            mSocket.on("connect_timeout", mTimeOutListener);
            mSocket.on("reconnect", mReConnectListener);
            // "conn" carries the login reply; "broadcastingListen" carries room messages.
            mSocket.on("conn", onConn);
            mSocket.on("broadcastingListen", onBroadcast);
            mSocketHandler = new SocketHandler(socketMessageListener);
        } catch (Exception e) {
            L.e(TAG, "socket url 异常--->" + e.getMessage());
        }
    }

    /**
     * The new handler has no liveUid until connect is called again.
     */
    public void setSocketListener(SocketMessageListener socketMessageListener) {
        mSocketHandler = new SocketHandler(socketMessageListener);
    }

    /**
     * Performs the same setup as init, including the empty-URL early return.
     */
    public SocketClient(String serverUrl, SocketMessageListener socketMessageListener) {
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }
        try {
            IO.Options options = new IO.Options();
            options.forceNew = true;    //忽略缓存连接
            options.reconnection = true; //支持重连
            options.reconnectionDelay = 2000;
            mSocket = IO.socket(serverUrl, options);
            mSocket.on("connect", mConnectListener);
            mSocket.on("disconnect", mDisConnectListener);
            mSocket.on("connect_error", mErrorListener);
            mSocket.on("connect_timeout", mTimeOutListener);
            mSocket.on("reconnect", mReConnectListener);
            mSocket.on("conn", onConn);
            mSocket.on("broadcastingListen", onBroadcast);
            mSocketHandler = new SocketHandler(socketMessageListener);
        } catch (Exception e) {
            L.e(TAG, "socket url 异常--->" + e.getMessage());
        }
    }

    /**
     * Room and stream must be stored before connecting, because the "connect" listener reads them
     * in conn() to log in.
     */
    public void connect(String liveUid, String stream) {
        mLiveUid = liveUid;
        mStream = stream;
        if (mSocket != null) {
            mSocket.connect();
        }
        if (mSocketHandler != null) {
            mSocketHandler.setLiveUid(liveUid);
        }
    }

    /**
     * off() removes every registered listener, so after this call the socket needs init again
     * before it can deliver events. Releasing the handler makes it ignore any messages already
     * queued.
     */
    public void disConnect() {
        if (mSocket != null) {
            mSocket.close();
            mSocket.off();
        }
        if (mSocketHandler != null) {
            mSocketHandler.release();
        }
        mSocketHandler = null;
        mLiveUid = null;
        mStream = null;
    }

    /**
     * The login payload uses the room and stream from the last connect call; if building the JSON
     * fails, nothing is emitted.
     */
    private void conn() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", CommonAppConfig.getInstance().getUid());
            jsonObject.put("token", CommonAppConfig.getInstance().getToken());
            jsonObject.put("roomnum", mLiveUid);
            jsonObject.put("stream", mStream);
            mSocket.emit("conn", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Socket.IO thread and logs in as soon as the transport connects, so the server
     * can tie this socket to the user and room.
     */
    private Emitter.Listener mConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.e(TAG, "--onConnect-->" + args);
            conn();
        }
    };


    private Emitter.Listener mReConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.e(TAG, "--reConnect-->" + args);
        }
    };

    private Emitter.Listener mDisConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.e(TAG, "--onDisconnect-->" + args);
            if (mSocketHandler != null) {
                // what 2 is mapped to onDisConnect in handleMessage.
                mSocketHandler.sendEmptyMessage(2);
            }
        }
    };

    private Emitter.Listener mErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.e(TAG, "--onConnectError-->" + args.length);
        }
    };


    private Emitter.Listener mTimeOutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.e(TAG, "--onConnectTimeOut-->" + args);

        }
    };


    private Emitter.Listener onConn = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // disConnect() may clear the field on the main thread meanwhile.
            SocketHandler handler = mSocketHandler;
            if (handler != null) {
                try {
                    // The reply is expected as a JSON array whose first element is the status; for
                    // example, ["ok"] posts true and any other string posts false.
                    JSONArray jsonArray = (JSONArray) args[0];
                    String res = jsonArray.getString(0);
                    L.e(TAG, "--onConn-->" + res);
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = res.equals("ok");
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Each element of the array becomes its own message, so a batch of three broadcasts reaches
     * the handler as three messages in array order.
     */
    private Emitter.Listener onBroadcast = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mSocketHandler != null) {
                try {
                    JSONArray jsonArray = (JSONArray) args[0];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = jsonArray.getString(i);
                        // The field is read again on each pass, so posting stops once disConnect
                        // clears it partway through a batch.
                        if (mSocketHandler != null) {
                            mSocketHandler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Emits the map built by create() under "broadcast"; with no socket the call does nothing.
     */
    public void send(SocketSendBean socketSendBean) {
        if (mSocket != null) {
            mSocket.emit("broadcast", socketSendBean.create());
        }
    }


    /**
     * Static so that it holds no reference to the enclosing SocketClient; it exists only to move
     * socket events onto its Looper thread.
     */
    private static class SocketHandler extends Handler {

        private SocketMessageListener mListener;
        private String mLiveUid;

        public SocketHandler(SocketMessageListener listener) {
            WeakReference<SocketMessageListener> wr = new WeakReference<>(listener);
            // mListener holds the listener itself, and the reference lasts until release().
            mListener = wr.get();
        }

        public void setLiveUid(String liveUid) {
            mLiveUid = liveUid;
        }

        @Override
        public void handleMessage(Message msg) {
            // After release() every message is dropped.
            if (mListener == null) {
                return;
            }
            // Parsing and listener errors are caught and logged here, so a bad message does not
            // end message processing on the Looper thread.
            try {
                switch (msg.what) {
                    case 0://连接
                        mListener.onConnect((Boolean) msg.obj);
                        break;
                    case 2://断开连接
                        mListener.onDisConnect();
                        break;

                    case 1://服务器广播消息
                        processBroadcast((String) msg.obj);
                        break;

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void processBroadcast(String data) {
            L.e("收到socket--->" + data);

            // The payload holds a "msg" array, and only its first object is dispatched.
            SocketReceiveBean receiveBean = JSON.parseObject(data, SocketReceiveBean.class);
            com.alibaba.fastjson.JSONArray jsonArray = receiveBean.getMsg();
            com.alibaba.fastjson.JSONObject o = jsonArray.getJSONObject(0);
            String method = o.getString("_method_");
            // An unknown method matches no case and is ignored. A missing "_method_" throws when
            // switched on, and handleMessage catches it.
            switch (method){
                case "SystemNot"://系统消息
                    mListener.onChat(onSystemNot(o));
                    break;
                case "Enter"://有人进入和退场
                    processUserEnterOrExit(o);
                    break;
                case "SendMsg"://收到文本聊天消息
                    mListener.onChat(onChatMessage(o));
                    break;
                case "SendGift"://礼物
                    // A gift produces two callbacks: a type 9 row through onChat, then onSendGift
                    // with a type 2 text row.
                    sendGiftTxtInfo(o);//在聊天面板显示礼物信息
                    String fromUserName = o.getString("uname");
                    // "ct" is read twice, once as a ChatReceiveGiftBean and once as a JSONObject,
                    // so it must be a JSON object.
                    final ChatReceiveGiftBean chatReceiveGiftBean = JSON.parseObject(o.getString("ct"), ChatReceiveGiftBean.class);
                    chatReceiveGiftBean.setAvatar(o.getString("uhead"));
                    chatReceiveGiftBean.setUserNiceName(o.getString("uname"));
                    chatReceiveGiftBean.setUid(o.getString("uid"));
                    // This touid comes from the top-level message, while sendGiftTxtInfo reads
                    // touid from inside "ct".
                    String touid = o.getString("touid");

                    //ct字段含有礼物名字等信息
                    com.alibaba.fastjson.JSONObject ctMap = o.getJSONObject("ct");
                    String toUserName = ctMap.getString("toname");
                    String giftName = ctMap.getString("giftname");
                    String giftNum = ctMap.getString("nums");

                    // The format arguments are, in order, sender, receiver, gift name and count.
                    String chatText = WordUtil.getString(R.string.gift_tip, fromUserName, toUserName, giftName, giftNum);
                    LiveChatBean liveChatBean = new LiveChatBean();
                    liveChatBean.setContent(chatText);
                    liveChatBean.setUserNiceName(fromUserName);
                    liveChatBean.setToUserNiceName(toUserName);
                    liveChatBean.setToUserID(touid);
                    liveChatBean.setType(2);
                    mListener.onSendGift(chatReceiveGiftBean, liveChatBean);
                    break;
                case "SendBulletin"://发言消息--喇叭
                    mListener.onChat(onSystemNot(o));
                    break;
                case "StartEndLive"://后台 结束直播 或者 禁用主播后 的通知
                    // Only actions 18 and 19 trigger callbacks; any other value is ignored.
                    int action = o.getIntValue("action");
                    if (action == 18) {//结束直播
                        mListener.onLiveEnd();
                    } else if (action == 19) {//禁用主播
                        mListener.onAnchorInvalid();
                    }
                    break;
                case "SetManager"://设置和取消管理员
                    mListener.onAnchorSetManager(o.getString("touid"));
                    break;
                case "Linkmic"://连麦相关
                    processLinkMic(o);
                    break;
                case "Linkmute"://连麦的麦克风相关
                    processLinkMicVoice(o);
                    break;
                case "ShowMsg":
                    L.e(TAG,o.toString());
                    mListener.onChat(onSystemNot(o));
                    break;
            }
        }

        /**
         * 处理用户进场和离场消息
         */
        private void processUserEnterOrExit(com.alibaba.fastjson.JSONObject o) {
            // onUserEnterOrExit runs for every "Enter" message whatever its action, but only
            // action 0 also adds a system chat row.
            int action = o.getIntValue("action");
            UserBean u = new UserBean();
            u.setId(o.getString("uid"));
            u.setUserNiceName(o.getString("uname"));
            u.setAvatar(o.getString("uhead"));
            mListener.onUserEnterOrExit(u);
            if (action == 0) {
                mListener.onChat(onSystemNot(o));
            }
        }


        /**
         * 处理麦克风静音解除静音
         */
        private void processLinkMicVoice(com.alibaba.fastjson.JSONObject o) {
            // Action 1 opens the microphone and action 2 closes it for touid; other values are
            // ignored.
            int action = o.getIntValue("action");
            switch (action) {
                case 1://开麦克风
                    mListener.onOpenLinkMicVoice(o.getString("touid"));
                    break;
                case 2://关麦克风
                    mListener.onCloseLinkMicVoice(o.getString("touid"));
                    break;
            }
        }

        /**
         * 处理审核消息连麦相关
         */
        private void processLinkMic(com.alibaba.fastjson.JSONObject o) {
            int action = o.getIntValue("action");
            // Actions 2 and 6, and any value not listed, fall through without a callback.
            switch (action) {
                case 1://用户向主播请求连接麦-观众自己申请
                    UserBean u = new UserBean();
                    u.setId(o.getString("uid"));
                    u.setUserNiceName(o.getString("uname"));
                    u.setAvatar(o.getString("uhead"));
                    mListener.onUserApplyLinkMic(u);
                    //申请对象是自己时，在聊天中显示申请消息
                    if (CommonAppConfig.getInstance().getUid().equals(o.getString("touid"))) {
                        // A type 8 row with link status 0, built from the sender's fields.
                        LiveChatBean c = new LiveChatBean();
                        c.setContent(WordUtil.getString(R.string.chat_party_34));
                        c.setUserNiceName(o.getString("uname"));
                        c.setId(o.getString("uid"));
                        c.setVipType(o.getIntValue("isvip"));
                        c.setAvatar(o.getString("uhead"));
                        c.setType(8);
                        c.setLinkMicStatus(0);
                        mListener.onChat(c);
                    }
                    break;
                case 3://主播邀请观众连麦
                    mListener.onAnchorInviteLinkMic(o.getString("touid"));
                    break;
                case 4://主播将观众踢下麦
                    mListener.onKickUserLinkMic(o.getString("touid"));
                    break;
                case 5://有人退出连麦模式
                    UserBean exitUser = new UserBean();
                    exitUser.setId(o.getString("uid"));
                    exitUser.setUserNiceName(o.getString("uname"));
                    exitUser.setAvatar(o.getString("uhead"));
                    mListener.onUserExitLinkMic(exitUser);
                    break;
                case 7://拒绝连麦
                    mListener.onRefuseLinkMic(o.getString("uid"), o.getString("touid"));
                    break;
                case 8://同意连麦
                    mListener.onAgreeLinkMic(o.getString("uid"), o.getString("touid"));
                    break;
            }
        }

        /**
         * 处理聊天内容,文字内容
         */
        private LiveChatBean onChatMessage(com.alibaba.fastjson.JSONObject o) {
            // A type 0 row takes the text, sender name, id, vip level and avatar straight from the
            // message.
            LiveChatBean chatBean = new LiveChatBean();
            chatBean.setContent(o.getString("ct"));
            chatBean.setUserNiceName(o.getString("uname"));
            chatBean.setId(o.getString("uid"));
            chatBean.setVipType(o.getIntValue("isvip"));
            chatBean.setAvatar(o.getString("uhead"));
            chatBean.setType(0);
            return chatBean;
        }


        /**
         * ui上显示 送了xx个 礼物 的信息，在聊天面板上显示礼物的消息
         */
        private void sendGiftTxtInfo(com.alibaba.fastjson.JSONObject o) {
            // All gift details come from the nested "ct" object, and the gift icon fills the
            // avatar slot.
            com.alibaba.fastjson.JSONObject ctMap = o.getJSONObject("ct") ;

            String toUserName = ctMap.getString("toname");
            String giftName = ctMap.getString("giftname");
            String giftNum = ctMap.getString("nums");
            String touid = ctMap.getString("touid");

            LiveChatBean chatBean = new LiveChatBean();
            chatBean.setUserNiceName(o.getString("uname"));
            chatBean.setId(o.getString("uid"));
            chatBean.setVipType(o.getIntValue("isvip"));
            chatBean.setAvatar(ctMap.getString("gifticon"));
            chatBean.setToUserNiceName(toUserName);
            // The gift name is stored in the liangName field.
            chatBean.setLiangName(giftName);
            chatBean.setAge(giftNum);//age字段存放礼物个数
            chatBean.setToUserID(touid);
            chatBean.setType(9);
            mListener.onChat(chatBean);
        }

        /**
         * 系统消息处理
         */
        private LiveChatBean onSystemNot(com.alibaba.fastjson.JSONObject o) {
            // Each optional read sits in its own try, so a failing uid or isvip read leaves that
            // field unset but the type 1 row is still returned; a missing isvip gives 0.
            LiveChatBean chatBean = new LiveChatBean();
            chatBean.setContent(o.getString("ct"));
            try {
                chatBean.setId(o.getString("uid"));
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                chatBean.setVipType(o.getIntValue("isvip"));
            }catch (Exception e){
                e.printStackTrace();
            }
            chatBean.setType(1);
            return chatBean;
        }

        /**
         * 发送一条本地消息
         */
        public void sendLocalMessage(LiveChatBean bean) {
            // A null bean is ignored.
            if (bean == null) {
                return;
            }
            if (mListener != null) {
                mListener.onChat(bean);
            }
        }

        /**
         * 发送一条本地系统消息
         */
        public void sendLocalSystemMessage(String msg) {
            // Uses type 1, the same row type as server system messages.
            if (mListener == null) {
                return;
            }
            LiveChatBean bean = new LiveChatBean();
            bean.setContent(msg);
            bean.setType(1);
            sendLocalMessage(bean);
        }

        /**
         * Only the listener is cleared; messages already queued still arrive but stop at the null
         * check in handleMessage.
         */
        public void release() {
            mListener = null;
        }
    }


}
