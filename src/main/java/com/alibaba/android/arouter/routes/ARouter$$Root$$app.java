/*
 * Fills the router's group index: loadInto adds one entry per route group name, and each entry
 * maps the name to the class whose own loadInto lists that group's paths. Twenty-four group names
 * are registered, each with its own group class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's route groups, by group name: the router loads a group's table the first time one of
 * its paths is asked for.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Group names match the first path segment of their routes. For example, the provider table
    // puts "/cms/CMSSearchProvider" in group "cms", which is the key used here.
    routes.put("base", ARouter$$Group$$base.class);
    routes.put("cms", ARouter$$Group$$cms.class);
    routes.put("member", ARouter$$Group$$member.class);
    routes.put("level", ARouter$$Group$$level.class);
    routes.put("edm", ARouter$$Group$$edm.class);
    routes.put("message", ARouter$$Group$$message.class);
    routes.put("news", ARouter$$Group$$news.class);
    routes.put("brand", ARouter$$Group$$brand.class);
    routes.put("menu", ARouter$$Group$$menu.class);
    // The "store" group is the one named by the StoreProvider route "/store/StoreProvider" in the
    // provider table.
    routes.put("store", ARouter$$Group$$store.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("reward", ARouter$$Group$$reward.class);
    routes.put("point", ARouter$$Group$$point.class);
    routes.put("pointactivity", ARouter$$Group$$pointactivity.class);
    routes.put("transaction", ARouter$$Group$$transaction.class);
    routes.put("setting", ARouter$$Group$$setting.class);
    routes.put("service", ARouter$$Group$$service.class);
    routes.put("tappay", ARouter$$Group$$tappay.class);
    routes.put("shop", ARouter$$Group$$shop.class);
    routes.put("couponactivity", ARouter$$Group$$couponactivity.class);
    routes.put("mycoupon", ARouter$$Group$$mycoupon.class);
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("mission", ARouter$$Group$$mission.class);
    routes.put("subscription", ARouter$$Group$$subscription.class);
  }
}
