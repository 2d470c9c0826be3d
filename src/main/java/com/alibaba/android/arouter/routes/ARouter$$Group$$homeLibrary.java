/*
 * Registers two fragment routes into a caller-supplied map, keyed by path, so the router can
 * resolve each path to its fragment class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.homelibrary.NewWifiHomeFragment;
import com.module.homelibrary.WifiHomeFragment;

import java.util.Map;

public class ARouter$$Group$$homeLibrary implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps mixed case while the path given to build is lower-cased.
    atlas.put("/homeLibrary/NewWifiHomeFragment", RouteMeta.build(RouteType.FRAGMENT, NewWifiHomeFragment.class, "/homelibrary/newwifihomefragment", "homelibrary", null, -1, Integer.MIN_VALUE));
    atlas.put("/homeLibrary/WifiHomeFragment", RouteMeta.build(RouteType.FRAGMENT, WifiHomeFragment.class, "/homelibrary/wifihomefragment", "homelibrary", null, -1, Integer.MIN_VALUE));
  }
}
