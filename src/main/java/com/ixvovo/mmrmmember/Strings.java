package com.ixvovo.mmrmmember;

import com.miacucina.app.R;

/**
 * Routes and analytics screen names of the member module.
 */
public final class Strings {
    public static final int loginRoutePath = R.string.route_member_login;
    public static final int gaScreenRegisterRequired = R.string.ga_register_required;
    public static final int gaScreenRegisterOptional = R.string.ga_register_optional;
    public static final int routeTaskReward = R.string.intent_filter_action_task_reward_page;
}
