/*
 * Fills the route map passed in by the router with three activity routes of the im group, for
 * AudioMatchActivity, MediaCallActivity and TestBlindBoxActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelbelia.im.activity.AudioMatchActivity;
import com.pelbelia.im.activity.MediaCallActivity;
import com.pelbelia.im.activity.test.TestBlindBoxActivity;

import java.util.Map;

public class ARouter$$Group$$im implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each entry pairs a case-sensitive key with its lowercased path and the im group name, and
    // passes null for the parameter types.
    atlas.put("/im/AudioMatchActivity", RouteMeta.build(RouteType.ACTIVITY, AudioMatchActivity.class, "/im/audiomatchactivity", "im", null, -1, Integer.MIN_VALUE));
    // The key says CallActivity while the destination is MediaCallActivity, so callers must
    // navigate by this key, not by the class name.
    atlas.put("/im/CallActivity", RouteMeta.build(RouteType.ACTIVITY, MediaCallActivity.class, "/im/callactivity", "im", null, -1, Integer.MIN_VALUE));
    atlas.put("/im/TestBlindBoxActivity", RouteMeta.build(RouteType.ACTIVITY, TestBlindBoxActivity.class, "/im/testblindboxactivity", "im", null, -1, Integer.MIN_VALUE));

  }
}
