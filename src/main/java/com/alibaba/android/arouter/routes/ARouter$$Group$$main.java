/*
 * Adds the MainActivity route under its mixed-case key. The RouteMeta stores the lower-cased path,
 * group main, no parameter types, priority -1 and Integer.MIN_VALUE as extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.elrivel.MainActivity;

import java.util.Map;

/**
 * Fills one route group; put overwrites any earlier entry under the same path.
 */
public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main/main/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/main/mainactivity", "main", null, -1, Integer.MIN_VALUE));
  }
}
