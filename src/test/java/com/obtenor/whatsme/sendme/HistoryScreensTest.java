/*
 * Drives the history list and the full history screen over data made by real sends. The @Before
 * method sends three messages to two numbers through the home screen, reads back how the first
 * number was stored, and resets the two static ad fields, which keep their values across tests in
 * one process. Each test then opens the history screen and checks its rows or taps one.
 */
package com.obtenor.whatsme.sendme;

import static com.obtenor.whatsme.sendme.Screens.home;
import static com.obtenor.whatsme.sendme.Screens.install;
import static com.obtenor.whatsme.sendme.Screens.send;
import static com.obtenor.whatsme.sendme.Screens.start;
import static com.obtenor.whatsme.sendme.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obtenor.whatsme.sendme.SendMe_Activity.SendMe_FullHistoryActivity;
import com.obtenor.whatsme.sendme.SendMe_Activity.SendMe_HistoryActivity;
import com.obtenor.whatsme.sendme.SendMe_Activity.SendMe_HomeActivity;
import com.obtenor.whatsme.sendme.SendMe_Model.User;
import com.obtenor.whatsme.sendme.SendMe_Other.SendMe_Appication;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryScreensTest {

    private String ashaNumber;

    @Before
    public void sendToTwoContacts() {
        // Without this package the send screen shows a toast instead of sending, so nothing would
        // be stored.
        install("com.whatsapp");
        SendMe_HomeActivity home = send(home(), "9876543210", "Asha", "hi");
        send(home, "9988776655", "", "");
        // Resending to Asha's number with an empty name is expected to keep the stored name "Asha"
        // and make "bye" her last text, which leaves two contacts from three sends.
        send(home, "9876543210", "", "bye");
        // The number is read from the store rather than reused as typed, because the send screen's
        // number field may format what is typed.
        ashaNumber = Realm.getDefaultInstance().where(User.class).findFirst().getMobileno();
        SendMe_Appication.GOOGLEADSFAILD = false;
        // Set to 1 so that the taps in these tests are not expected to pass through the
        // interstitial; the every-third-click test sets 3 itself.
        SendMe_Appication.AdsClick = 1;
    }

    private static View row(AppCompatActivity screen, int list, int position) {
        // getChildAt counts the attached child views rather than adapter positions, so it finds a
        // row only if the list has laid it out.
        return ((RecyclerView) screen.findViewById(list)).getChildAt(position);
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsEachContactOrTheError() {
        SendMe_HistoryActivity history = start(SendMe_HistoryActivity.class, null);
        assertEquals(2, ((RecyclerView) history.findViewById(R.id.rec_history)).getAdapter().getItemCount());
        View asha = row(history, R.id.rec_history, 0);
        assertEquals("Asha", shown(asha, R.id.txt_name));
        assertEquals(ashaNumber, shown(asha, R.id.txt_mobileno));
        assertEquals("bye", shown(asha, R.id.txt_text));
        assertFalse(shown(asha, R.id.txt_date).isEmpty());
        View unnamed = row(history, R.id.rec_history, 1);
        // The second contact was sent an empty name and an empty message, so both fields show the
        // empty_data text.
        assertEquals(history.getString(R.string.empty_data), shown(unnamed, R.id.txt_name));
        assertEquals(history.getString(R.string.empty_data), shown(unnamed, R.id.txt_text));
        assertEquals(View.GONE, history.findViewById(R.id.txt_error).getVisibility());

        // Realm.init replaces the shared store with an empty one, so the screen started next finds
        // no contacts, shows the error and hides the list.
        Realm.init(history);
        history = start(SendMe_HistoryActivity.class, null);
        assertEquals(View.VISIBLE, history.findViewById(R.id.txt_error).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.rec_history).getVisibility());
    }

    @Test
    public void viewGoesThroughTheInterstitialOnEveryThirdClick() {
        SendMe_Appication.AdsClick = 3;
        SendMe_HistoryActivity history = start(SendMe_HistoryActivity.class, null);
        row(history, R.id.rec_history, 0).findViewById(R.id.txt_view).performClick();
        Intent view = shadowOf(history).getNextStartedActivity();
        assertEquals(SendMe_FullHistoryActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("Asha", view.getStringExtra("name"));
        assertEquals(ashaNumber, view.getStringExtra("mobileno"));
        // The Google interstitial never reports a load here, so the flag is expected to be set on
        // the way to the full history screen, and the history screen finishes.
        assertTrue(SendMe_Appication.GOOGLEADSFAILD);
        assertTrue(history.isFinishing());
    }

    @Test
    public void sendAgainFillsTheSendScreen() {
        SendMe_HistoryActivity history = start(SendMe_HistoryActivity.class, null);
        row(history, R.id.rec_history, 0).findViewById(R.id.txt_send).performClick();
        Intent again = shadowOf(history).getNextStartedActivity();
        // Send again leaves the history screen open, unlike the path that goes through the
        // interstitial.
        assertFalse(history.isFinishing());
        SendMe_HomeActivity home = start(SendMe_HomeActivity.class, again);
        assertEquals(ashaNumber, text(home, R.id.edt_mobile));
        assertEquals("Asha", text(home, R.id.edt_name));
    }

    @Test
    public void theFullHistoryShowsAllAndOnlyThatNumbersMessages() {
        SendMe_HistoryActivity history = start(SendMe_HistoryActivity.class, null);
        row(history, R.id.rec_history, 0).findViewById(R.id.txt_view).performClick();
        SendMe_FullHistoryActivity full = start(SendMe_FullHistoryActivity.class, shadowOf(history).getNextStartedActivity());
        assertEquals("Asha", full.getSupportActionBar().getTitle().toString());
        // Two rows, because only Asha's number is kept: the second contact's empty message is left
        // out, and "hi" comes before "bye" in sending order.
        assertEquals(2, ((RecyclerView) full.findViewById(R.id.rec_fullhistory)).getAdapter().getItemCount());
        assertEquals("hi", shown(row(full, R.id.rec_fullhistory, 0), R.id.txt_text));
        assertEquals("bye", shown(row(full, R.id.rec_fullhistory, 1), R.id.txt_text));
        assertFalse(shown(row(full, R.id.rec_fullhistory, 1), R.id.txt_date).isEmpty());
    }
}
