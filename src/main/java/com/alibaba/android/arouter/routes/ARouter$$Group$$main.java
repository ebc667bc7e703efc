/*
 * Fills the route map passed in by the router with six activity routes of the main group, one for
 * each destination class imported above. Each key is the path callers navigate by.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelbelia.main.activity.LoginInvalidActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.MyCoinActivity;
import com.pelbelia.main.activity.RegisterByPhoneActivity;
import com.pelbelia.main.activity.UserHomeMainActivity;
import com.pelbelia.main.activity.UserReportActivity;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys keep their mixed case, while the path passed to RouteMeta.build is lowercased. The
    // first segment of every key equals the group argument main.
    atlas.put("/main/LoginInvalidActivity", RouteMeta.build(RouteType.ACTIVITY, LoginInvalidActivity.class, "/main/logininvalidactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/mainactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/MyCoinActivity", RouteMeta.build(RouteType.ACTIVITY, MyCoinActivity.class, "/main/mycoinactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/RegisterByPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterByPhoneActivity.class, "/main/registerbyphoneactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/UserHomeMainActivity", RouteMeta.build(RouteType.ACTIVITY, UserHomeMainActivity.class, "/main/userhomemainactivity", "main", null, -1, Integer.MIN_VALUE));
    // Map.put replaces any earlier value under the same key, so reusing a key here would silently
    // drop the earlier route.
    atlas.put("/main/UserReportActivity", RouteMeta.build(RouteType.ACTIVITY, UserReportActivity.class, "/main/userreportactivity", "main", null, -1, Integer.MIN_VALUE));
  }
}
