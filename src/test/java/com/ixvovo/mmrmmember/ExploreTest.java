package com.ixvovo.mmrmmember;

import android.app.Activity;
import android.app.Application;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @After
    public void tearDown() {
        AppHost.endProcess();
        BackendServer.start().stop();
    }

    @Test
    public void explore() {
        WalkthroughPrefs.setVersion(app, 1);
        host = new AppHost();
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(1));
        MemberHelper.setMemberAlreadyReadTerm(app, new ArrayList<>());
        MemberHelper.updateMemberTermCheck(app);
        host.launch(null);
        System.out.println("HOME\n" + host.screen());
        for (String r : new String[]{"/member/MemberHomeActivity", "/level/MemberLevelInformationActivity", "/member/MemberReferralCodeActivity", "/member/EinvoiceCarrierActivity", "/member/MemberProfileUpdatingPasswordActivity", "/member/MemberProfileUpdatingMobileActivity", "/member/MemberProfileActivity"}) {
            try {
                Activity a = Ui.open(host, r);
                System.out.println("ROUTE " + r + " -> " + a + "\n" + host.screen());
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }
}
