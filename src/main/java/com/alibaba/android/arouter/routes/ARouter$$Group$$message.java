/*
 * Registers the one "message" group route, the key "/message/MessageHomeActivity". It is an
 * activity whose RouteMeta stores the lowercased path "/message/messagehomeactivity" with group
 * "message" and priority -1.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmmessage.MessageHomeActivity;

import java.util.Map;

public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/message/MessageHomeActivity", RouteMeta.build(RouteType.ACTIVITY, MessageHomeActivity.class, "/message/messagehomeactivity", "message", null, -1, Integer.MIN_VALUE));
  }
}
