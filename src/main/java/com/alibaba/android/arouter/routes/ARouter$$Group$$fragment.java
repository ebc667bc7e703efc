/*
 * Adds one fragment route, in the fragment group, to the route map handed in by the router.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelbelia.live.ui.dialog.PartyUserDialogFragmentCopy;

import java.util.Map;

public class ARouter$$Group$$fragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key names PartyUserDialogFragment, but the destination class is
    // PartyUserDialogFragmentCopy, so navigating by this key creates the Copy class.
    atlas.put("/fragment/PartyUserDialogFragment", RouteMeta.build(RouteType.FRAGMENT, PartyUserDialogFragmentCopy.class, "/fragment/partyuserdialogfragment", "fragment", null, -1, Integer.MIN_VALUE));
  }
}
