package config;

import settings.AppSettings;

/**
 * Texts the mission pages take from the app's configuration.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The label of the mission detail's button that lists all milestones.
     */
    public Integer getMilestoneOverviewTextRes() {
        return AppSettings.getInstance().getStringId("missiondetail_b_milestoneoverview");
    }
}
