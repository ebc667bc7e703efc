/*
 * Registers the single activity route of the "dynamic" group: loadInto adds the
 * PubDynamicsActivity entry, keyed by its path, to the map the router passes in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelbelia.dynamic.ui.activity.PubDynamicsActivity;

import java.util.Map;

/**
 * Route table for the "dynamic" group.
 */
public class ARouter$$Group$$dynamic implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument "dynamic" equals the key that ARouter$$Root$$main maps to this class, so
    // a lookup of this path is routed to this table.
    atlas.put("/dynamic/PubDynamicsActivity", RouteMeta.build(RouteType.ACTIVITY, PubDynamicsActivity.class, "/dynamic/pubdynamicsactivity", "dynamic", null, -1, Integer.MIN_VALUE));
  }
}
