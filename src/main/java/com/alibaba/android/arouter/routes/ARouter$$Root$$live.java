/*
 * Maps group names to the group classes holding their routes, so the router can find which class
 * fills in a path's entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$live implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("fragment", ARouter$$Group$$fragment.class);
    routes.put("live", ARouter$$Group$$live.class);
  }
}
