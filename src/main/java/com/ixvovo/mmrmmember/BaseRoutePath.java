package com.ixvovo.mmrmmember;

import com.miacucina.app.R;

/**
 * Routes the member centre's screens return to.
 */
public final class BaseRoutePath {
    public static final int CENTER_ACTIVITY = R.string.router_member_home_url;
}
