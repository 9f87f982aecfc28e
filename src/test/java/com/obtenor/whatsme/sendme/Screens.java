package com.obtenor.whatsme.sendme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.obtenor.whatsme.sendme.SendMe_Activity.SendMe_HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the screens as a person would: starts them, types, taps. */
final class Screens {

    /**
     * Registers the package with Robolectric's package manager, so the app finds it installed.
     */
    static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /**
     * A null intent is allowed. setup runs create, start and resume.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static SendMe_HomeActivity home() {
        return start(SendMe_HomeActivity.class, null);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clears the field first, as a person does, so the number picker formats what is typed. */
    static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        field.setText("");
        field.setText(text);
    }

    /** Fills the send screen and taps Send. */
    static SendMe_HomeActivity send(SendMe_HomeActivity home, String number, String name, String message) {
        type(home, R.id.edt_mobile, number);
        type(home, R.id.edt_name, name);
        type(home, R.id.edt_message, message);
        home.findViewById(R.id.txt_send).performClick();
        // Returned so that sends can be chained on one screen.
        return home;
    }
}
