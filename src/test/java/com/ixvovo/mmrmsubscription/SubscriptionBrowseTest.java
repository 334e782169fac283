package com.ixvovo.mmrmsubscription;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * Browsing the subscription plans: the categories, a category's programs with their open
 * windows, a program's tiers and privileges, and a privilege's limits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SubscriptionBrowseTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        host.launch(null);
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
        BackendServer.start().stop();
    }

    private void assertShows(String... texts) {
        String screen = host.screen();
        for (String text : texts) {
            assertTrue(text + " not in\n" + screen, screen.contains(text));
        }
    }

    @Test
    public void categoriesLeadToProgramsTiersAndPrivileges() {
        Ui.open(host, "/subscription/SubscriptionActivityListActivity");
        assertShows("Subscriptions", "Coffee Club", "Pizza Lovers", "Gelato Season");
        Ui.tap(host, "Coffee Club");
        assertShows("Coffee Club plans", "Daily Espresso", "$349 / 1 months", "Free espresso");
        Ui.tap(host, "Subscribe");
        assertShows("Daily Espresso", "$349 / 1 months", "Pay $349 for 1 months of benefits", "Free espresso", "20% off pizza");
    }
}
