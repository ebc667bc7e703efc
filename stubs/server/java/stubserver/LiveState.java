package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Party rooms and what happens in them, in memory: live rooms by anchor uid, every gift sent and
 * every user card opened (other areas read gifts and visits). Gifts on offer come from live.json.
 */
public class LiveState {

    /** live.json: the gifts on offer */
    public final JSONObject data;
    /** rooms that are live, by anchor uid */
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    /** every gift sent: uid, touid, liveuid, stream, giftid, giftname, gifticon, nums, total, addtime */
    public final List<JSONObject> gifts = new ArrayList<>();
    /** every user card opened in a room: uid (who looked), touid, liveuid, addtime */
    public final List<JSONObject> visits = new ArrayList<>();

    public static class Room {
        /** what the app reads of the room: uid, stream, chatserver, title, roomid, avatar, ... */
        public final JSONObject info;
        /** users connected to the room's chat, the anchor too */
        public final Set<String> members = new LinkedHashSet<>();
        public final Set<String> managers = new LinkedHashSet<>();
        /** asked for the mic and not yet answered */
        public final Set<String> applying = new LinkedHashSet<>();
        public final Set<String> onMic = new LinkedHashSet<>();
        public final Set<String> muted = new LinkedHashSet<>();
        /** newest last: content, addtime */
        public final List<JSONObject> bulletins = new ArrayList<>();

        Room(JSONObject info) {
            this.info = info;
        }

        public String uid() {
            return info.getString("uid");
        }

        public String stream() {
            return info.getString("stream");
        }
    }

    LiveState(JSONObject data) {
        this.data = data;
    }

    public Room roomByStream(String stream) {
        for (Room room : rooms.values()) {
            if (room.stream().equals(stream)) {
                return room;
            }
        }
        return null;
    }

    public JSONObject gift(String id) {
        for (Object o : data.getJSONArray("gifts")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
