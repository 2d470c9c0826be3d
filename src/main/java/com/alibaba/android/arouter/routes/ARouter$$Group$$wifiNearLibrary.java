/*
 * Adds a fragment route, not an activity route. The key keeps wifiNearLibrary's case, while the
 * RouteMeta's path and group are lower-cased, with no parameter types, priority -1 and
 * Integer.MIN_VALUE as extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.wifinear.WifiNearListFragment;

import java.util.Map;

/**
 * Fills one route group; put overwrites any earlier entry under the same path.
 */
public class ARouter$$Group$$wifiNearLibrary implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/wifiNearLibrary/WifiNearListFragment", RouteMeta.build(RouteType.FRAGMENT, WifiNearListFragment.class, "/wifinearlibrary/wifinearlistfragment", "wifinearlibrary", null, -1, Integer.MIN_VALUE));
  }
}
