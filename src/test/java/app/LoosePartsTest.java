/*
 * After a full launch through AppHost, checks pieces the start sets up: a member bean's date
 * string parsed in the app's format, the fill colour of the rounded popup drawable, and every
 * colour and colour state list the settings expose, found by reflection.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.ixvovo.mmrmmember.model.backend.data.ReferredMemberBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Calendar;

import app.ui.drawable.RoundedDrawableFactory;
import colors.ColorResources;
import colors.ColorStateLists;
import settings.AppSettings;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class LoosePartsTest {

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    @Test
    public void afterTheStartDatesParseAndRoundedPopupsAndEveryNamedColourResolve() throws Exception {
        // The null argument launches with no link; every assertion below depends on what this
        // start set up.
        new AppHost().launch(null);

        // the app's date format (g_datetime) through AppResourceHelper, set up by the start
        ReferredMemberBean referred = new ReferredMemberBean();
        referred.setReferr_datetime("2024/05/06 07:08:09");
        // The calendar keeps the fields of the string; MONTH is zero-based, hence Calendar.MAY for
        // 05.
        Calendar when = referred.getReferrDatetimeCalendar();
        assertEquals(2024, when.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, when.get(Calendar.MONTH));
        assertEquals(7, when.get(Calendar.HOUR_OF_DAY));

        // The cast holds only while the factory returns a GradientDrawable, whose fill colour is
        // compared with the popup background resource.
        GradientDrawable rounded = (GradientDrawable) RoundedDrawableFactory.getInstance().createRoundedDrawable();
        assertEquals(ContextCompat.getColor(RuntimeEnvironment.getApplication(), com.miacucina.app.R.color.common_popup_background),
                rounded.getColor().getDefaultColor());

        // each colour ColorResources names, and each state list built from them, exists
        ColorResources colors = AppSettings.getInstance().getColorResources();
        // Picks every declared no-argument getter returning boxed Integer, so a new colour getter
        // is checked without editing this test; getters returning primitive int are skipped.
        for (Method getter : ColorResources.class.getDeclaredMethods()) {
            if (getter.getParameterCount() == 0 && getter.getReturnType() == Integer.class) {
                assertNotNull(getter.getName(), getter.invoke(colors));
            }
        }
        ColorStateLists lists = colors.getColorStateLists();
        // Every declared method is invoked with no arguments, so all of them must take none or the
        // invoke throws.
        for (Method getter : ColorStateLists.class.getDeclaredMethods()) {
            assertNotNull(getter.getName(), getter.invoke(lists));
        }
        // A state set holding the negated enabled attribute selects the disabled entry, the plain
        // attribute the action entry; the 0 default would appear only if no entry matched.
        ColorStateList purchase = lists.getPurchaseBackgroundColorStateList();
        assertEquals(colors.getCommonBtnBackgroundPurchaseDisabledBackground().intValue(),
                purchase.getColorForState(new int[]{-android.R.attr.state_enabled}, 0));
        assertEquals(colors.getCommonBtnBackgroundPurchaseActionBackground().intValue(),
                purchase.getColorForState(new int[]{android.R.attr.state_enabled}, 0));
    }
}
