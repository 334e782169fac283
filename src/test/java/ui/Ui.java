package ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.helper.LocalConfigHelper;
import com.ixvovo.mmrmbase.model.local.LocalConfigBean;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;
import start.AppHost;

/**
 * What a user does on the screens of these tests: open a page as a button would, tap a text,
 * pick in a picker; and the app's local config values a test runs with.
 */
public final class Ui {

    private Ui() {
    }

    /**
     * Opens the route from the top screen, as a button would, and returns the screen on top.
     */
    public static Activity open(AppHost host, String route) {
        ARouter.getInstance().build(route).navigation(host.top());
        return host.pump();
    }

    /**
     * Taps the shown text (in the open dialog, else on the top screen), and lets the app run.
     */
    public static void tap(AppHost host, String text) {
        click(host, text);
        host.pump();
    }

    /**
     * Taps the shown text and returns at once, before the host follows what the tap started.
     */
    public static void click(AppHost host, String text) {
        View view = openDialog() != null ? find(openDialog().getWindow().getDecorView(), text) : null;
        if (view == null) {
            view = find(host.top().getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on\n" + host.screen());
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Types the text into the top screen's field that shows the hint.
     */
    public static void type(AppHost host, String hint, String text) {
        List<EditText> fields = new ArrayList<>();
        collect(host.top().getWindow().getDecorView(), EditText.class, fields);
        for (EditText field : fields) {
            if (field.isShown() && hint.contentEquals(field.getHint())) {
                field.setText(text);
                return;
            }
        }
        throw new AssertionError("no field \"" + hint + "\" on\n" + host.screen());
    }

    /**
     * Turns the open picker's wheels to these positions and confirms.
     */
    public static void pick(AppHost host, int... positions) {
        AlertDialog picker = (AlertDialog) openDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        for (int i = 0; i < positions.length; i++) {
            wheels.get(i).setValue(positions[i]);
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.pump();
    }

    /**
     * The dialog on screen, or null.
     */
    public static Dialog openDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Sets a value of the app's local config file (local_config.json) for the running app.
     */
    public static void setLocalConfig(String name, String value) {
        try {
            Field beanField = LocalConfigHelper.class.getDeclaredField("mLocalConfigBean");
            beanField.setAccessible(true);
            Field field = LocalConfigBean.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(beanField.get(AppSettings.getInstance().getConfig()), value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
