/*
 * Adds the ChatPartyAnchorActivity and ChatPartyAudienceActivity routes of the live group to the
 * route map supplied by the router.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelbelia.live.ui.activity.party.ChatPartyAnchorActivity;
import com.pelbelia.live.ui.activity.party.ChatPartyAudienceActivity;

import java.util.Map;

/**
 * The root table maps the group name live to this class, so these routes are reached through that
 * entry.
 */
public class ARouter$$Group$$live implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument live matches the first segment of each key.
    atlas.put("/live/ChatPartyAnchorActivity", RouteMeta.build(RouteType.ACTIVITY, ChatPartyAnchorActivity.class, "/live/chatpartyanchoractivity", "live", null, -1, Integer.MIN_VALUE));
    atlas.put("/live/ChatPartyAudienceActivity", RouteMeta.build(RouteType.ACTIVITY, ChatPartyAudienceActivity.class, "/live/chatpartyaudienceactivity", "live", null, -1, Integer.MIN_VALUE));
  }
}
