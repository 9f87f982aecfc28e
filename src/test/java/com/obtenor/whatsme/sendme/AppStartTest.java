/*
 * Checks that the application opens the Realm store and that each launcher entry of the package
 * opens a screen whose action bar title equals the entry's label; exactly two such entries are
 * expected.
 */
package com.obtenor.whatsme.sendme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.obtenor.whatsme.sendme.SendMe_Other.SendMe_Appication;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void eachLauncherEntryOpensItsScreenWithItsTitle() throws Exception {
        SendMe_Appication app = (SendMe_Appication) RuntimeEnvironment.getApplication();
        // getDefaultInstance throws unless Realm.init has run, so a result here shows that the
        // application's onCreate was called.
        assertNotNull(Realm.getDefaultInstance());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(2, entries.size());
        for (ResolveInfo entry : entries) {
            Intent start = new Intent(launcher).setClassName(app, entry.activityInfo.name);
            Class<? extends Activity> screen = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
            // setup() drives the activity through create, start and resume, so the title set in
            // onCreate is in place; toString is compared because a title may be styled text.
            AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(screen, start).setup().get();
            assertEquals(entry.loadLabel(app.getPackageManager()).toString(),
                    activity.getSupportActionBar().getTitle().toString());
        }
    }
}
