/*
 * Root table naming the classes for the "main" and "dynamic" groups; CommonAppContext reads it at
 * startup and registers both groups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Maps group names to the classes that fill them. The "main" and "dynamic" groups.
 */
public class ARouter$$Root$$main implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Each key must equal the group argument used in that group's RouteMeta.build calls.
    routes.put("main", ARouter$$Group$$main.class);
    // The "dynamic" group is listed only here, so it is registered only when this root class is
    // found at startup.
    routes.put("dynamic", ARouter$$Group$$dynamic.class);
  }
}
