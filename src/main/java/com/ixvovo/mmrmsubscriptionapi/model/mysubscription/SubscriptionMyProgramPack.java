/*
 * Maps one entry of the member's subscription answers into three parts: the program with its tier,
 * the subscription record and the member's privileges. Every getter replaces a missing part with a
 * new empty object or list, so callers can chain calls without null checks.
 */
package com.ixvovo.mmrmsubscriptionapi.model.mysubscription;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionProgramTierBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One subscription of the member: the program with the tier bought, the subscription's period and
 * the member's privileges under it.
 */
public class SubscriptionMyProgramPack {
    private Program program;
    private Subscription subscription;
    private List<SubscriptionMyPrivilegeBean> my_privilege;

    /**
     * The empty default is not stored: each call returns a new Program when the field is missing,
     * so changes made to it are lost.
     */
    public Program getProgram() {
        return program == null ? new Program() : program;
    }

    public Subscription getSubscription() {
        return subscription == null ? new Subscription() : subscription;
    }

    public List<SubscriptionMyPrivilegeBean> getMy_privilege() {
        // Also a new empty list on each call when the field is missing, so adding to it changes
        // nothing here.
        return my_privilege == null ? new ArrayList<>() : my_privilege;
    }

    /**
     * The program subscribed to, with the one tier bought.
     */
    public static class Program {
        private int id;
        private int category_id;
        private String title;
        private FeatureImage feature_image;
        private SubscriptionProgramTierBean tier;
        /**
         * Ids of the privileges that belong to the program; the member's own records of them are
         * in my_privilege.
         */
        private List<Integer> privilege_id;

        public int getId() {
            return id;
        }

        public int getCategory_id() {
            return category_id;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public FeatureImage getFeature_image() {
            return feature_image == null ? new FeatureImage() : feature_image;
        }

        public SubscriptionProgramTierBean getTier() {
            return tier == null ? new SubscriptionProgramTierBean() : tier;
        }

        public List<Integer> getPrivilege_id() {
            return privilege_id == null ? new ArrayList<>() : privilege_id;
        }
    }

    /**
     * The subscription's own record: its id and the period it runs.
     */
    public static class Subscription {
        private int id;
        /**
         * Start and end keep the server's string form and read as empty strings when missing.
         */
        private String subscribe_start_datetime;
        private String subscribe_end_datetime;

        public int getId() {
            return id;
        }

        public String getSubscribe_start_datetime() {
            return subscribe_start_datetime == null ? "" : subscribe_start_datetime;
        }

        public String getSubscribe_end_datetime() {
            return subscribe_end_datetime == null ? "" : subscribe_end_datetime;
        }
    }
}
