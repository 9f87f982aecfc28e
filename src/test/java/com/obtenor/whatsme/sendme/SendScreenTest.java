/*
 * Drives the send screen and checks what it stores, starts and shows. Each test types into the
 * fields and taps Send through Screens, then reads the started chat intent, the latest toast or
 * dialog, or the Realm store. Packages are installed within each test to decide which chat app the
 * screen finds.
 */
package com.obtenor.whatsme.sendme;

import static com.obtenor.whatsme.sendme.Screens.home;
import static com.obtenor.whatsme.sendme.Screens.install;
import static com.obtenor.whatsme.sendme.Screens.send;
import static com.obtenor.whatsme.sendme.Screens.start;
import static com.obtenor.whatsme.sendme.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtenor.whatsme.sendme.SendMe_Activity.SendMe_HomeActivity;
import com.obtenor.whatsme.sendme.SendMe_Model.FavMsg;
import com.obtenor.whatsme.sendme.SendMe_Model.Msg;
import com.obtenor.whatsme.sendme.SendMe_Model.User;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendScreenTest {

    /**
     * Taken when the test instance is built; it reads the same shared store that the screens write
     * to.
     */
    private final Realm realm = Realm.getDefaultInstance();

    /**
     * Reads the next intent the screen started, so each call uses up one; app is the package the
     * intent is aimed at and url is the chat link.
     */
    private void assertChatOpened(SendMe_HomeActivity home, String app, String url) {
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals(app, chat.getPackage());
        assertEquals(url, chat.getDataString());
    }

    @Test
    public void sendStoresTheContactAndMessageAndOpensTheChat() {
        install("com.whatsapp");
        SendMe_HomeActivity home = send(home(), "9876543210", "Asha", "hi & bye");
        // The message is URL-encoded in the link: the space becomes %20 and the ampersand %26.
        assertChatOpened(home, "com.whatsapp", "https://api.whatsapp.com/send?phone=919876543210&text=hi%20%26%20bye");
        User user = realm.where(User.class).findFirst();
        assertEquals("Asha", user.getName());
        assertEquals("hi & bye", user.getLasttext());

        // A changed date is written so the resend can be seen to replace it; user is the stored
        // object itself, so the later checks see the screen's update without a new query.
        realm.beginTransaction();
        user.setLastdate("old");
        realm.commitTransaction();
        // Resending to the stored number with an empty name must update the one contact, keep its
        // name and add a second Msg for that number.
        send(home, user.getMobileno(), "", "again");
        assertEquals(1, realm.where(User.class).findAll().size());
        assertEquals("Asha", user.getName());
        assertEquals("again", user.getLasttext());
        assertFalse("old".equals(user.getLastdate()));
        assertEquals(2, realm.where(Msg.class).equalTo("mno", user.getMobileno()).findAll().size());
    }

    @Test
    public void theAppToSendThroughFollowsWhatIsInstalled() {
        SendMe_HomeActivity home = send(home(), "9876543210", "Asha", "hi");
        // Neither package is installed yet, so the screen refuses with this toast.
        assertEquals("Whatsapp Not install in your device", ShadowToast.getTextOfLatestToast());

        install("com.whatsapp.w4b");
        send(home, "9876543210", "Asha", "hi");
        assertChatOpened(home, "com.whatsapp.w4b", "https://api.whatsapp.com/send?phone=919876543210&text=hi");

        install("com.whatsapp");
        // With both apps installed, Send opens a dialog to choose, and each icon opens the chat in
        // its own app.
        home.findViewById(R.id.txt_send).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        choice.findViewById(R.id.img_whatsapp).performClick();
        assertChatOpened(home, "com.whatsapp", "https://api.whatsapp.com/send?phone=919876543210&text=hi");
        choice.findViewById(R.id.img_bussiness).performClick();
        assertChatOpened(home, "com.whatsapp.w4b", "https://api.whatsapp.com/send?phone=919876543210&text=hi");
    }

    @Test
    public void anInvalidNumberOrNoNetworkIsRefused() {
        install("com.whatsapp");
        // A two-digit number is refused with the mobile error.
        SendMe_HomeActivity home = send(home(), "12", "Asha", "hi");
        assertEquals(home.getString(R.string.mobile_error), ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, even a valid number is refused.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        send(home, "9876543210", "Asha", "hi");
        assertEquals(home.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Neither refusal stored a contact or a message.
        assertTrue(realm.where(User.class).findAll().isEmpty());
        assertTrue(realm.where(Msg.class).findAll().isEmpty());
    }

    @Test
    public void aFavouriteFillsTheMessage() {
        SendMe_HomeActivity empty = home();
        empty.findViewById(R.id.txt_fav).performClick();
        assertEquals(empty.getString(R.string.fav_error), ShadowToast.getTextOfLatestToast());

        realm.beginTransaction();
        for (String text : new String[]{"Good morning", "On my way"}) {
            FavMsg fav = new FavMsg();
            fav.setFmsg(text);
            realm.copyToRealm(fav);
        }
        realm.commitTransaction();
        SendMe_HomeActivity home = home();
        home.findViewById(R.id.txt_fav).performClick();
        // Runs the main looper's pending work so that the dialog's list is laid out before its
        // rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView rows = list.findViewById(R.id.rec_fav);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Picking the second favourite copies its text into the message field and closes the
        // dialog.
        rows.getChildAt(1).findViewById(R.id.textViewName).performClick();
        assertEquals("On my way", text(home, R.id.edt_message));
        assertFalse(list.isShowing());
    }

    @Test
    public void pasteTakesOnlyPlainText() {
        SendMe_HomeActivity home = home();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "copied"));
        home.findViewById(R.id.txt_past).performClick();
        assertEquals("copied", text(home, R.id.edt_message));

        // A clip that holds only a URI has no plain text, so the field keeps the earlier paste.
        clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("content://images/1")));
        home.findViewById(R.id.txt_past).performClick();
        assertEquals("copied", text(home, R.id.edt_message));
    }

    @Test
    public void theExtrasFillTheNumberAndName() {
        // The send screen reads the number under the key "mobno" and keeps its spacing as given.
        Intent fromHistory = new Intent().putExtra("mobno", "98765 43210").putExtra("name", "Asha");
        SendMe_HomeActivity home = start(SendMe_HomeActivity.class, fromHistory);
        assertEquals("98765 43210", text(home, R.id.edt_mobile));
        assertEquals("Asha", text(home, R.id.edt_name));
    }

    @Test
    public void theGoogleBannerStandsInWhenTheFacebookBannerFails() {
        // The Facebook banner's loadAd reports NO_FILL to its listener, so the Google banner is
        // expected to be visible and the Facebook container hidden.
        SendMe_HomeActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.banner_container).getVisibility());
    }
}
