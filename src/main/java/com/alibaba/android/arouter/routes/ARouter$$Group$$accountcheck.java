/*
 * Adds one activity route to the group map. The key keeps the path's case, while the RouteMeta
 * holds it lower-cased, with group accountcheck, no parameter types, priority -1 and
 * Integer.MIN_VALUE as extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.accountcheck.AccountCheckActivity;

import java.util.Map;

/**
 * Fills one route group; put overwrites any earlier entry under the same path.
 */
public class ARouter$$Group$$accountcheck implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/accountcheck/AccountCheckActivity", RouteMeta.build(RouteType.ACTIVITY, AccountCheckActivity.class, "/accountcheck/accountcheckactivity", "accountcheck", null, -1, Integer.MIN_VALUE));
  }
}
