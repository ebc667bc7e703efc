/*
 * Immutable event holding the entered room's ChatPartyBean, which the floating window later uses
 * to return to it.
 */
package com.pelbelia.common.event;

import com.pelbelia.common.bean.ChatPartyBean;

/**
 * 进入语聊房：带上房间，最小化后悬浮窗用它回到房间
 */
public class ShowLiveRoomFloatEvent {

    private final ChatPartyBean mPartyBean;

    public ShowLiveRoomFloatEvent(ChatPartyBean partyBean) {
        mPartyBean = partyBean;
    }

    public ChatPartyBean getPartyBean() {
        return mPartyBean;
    }
}
