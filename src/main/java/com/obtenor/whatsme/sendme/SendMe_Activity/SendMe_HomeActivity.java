/*
 * Lets the user type a phone number (with a country-code picker), a contact name and a message,
 * then opens a WhatsApp chat with that message prefilled, picking the regular or Business app by
 * which of the two is installed. Before each launch the contact and the message are written to the
 * default Realm, and saved favourite messages are read from it into a list that a dialog shows;
 * tapping one fills the message box. The realm field is opened in bindview and closed in
 * onDestroy, and every database helper except addUser relies on it being open. Ads fill the screen
 * as well: an interstitial on entry, a Facebook banner that falls back to a Google banner, and a
 * native ad in the app-chooser dialog.
 */
package com.obtenor.whatsme.sendme.SendMe_Activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.hbb20.CountryCodePicker;
import com.obtenor.whatsme.sendme.R;
import com.obtenor.whatsme.sendme.SendMe_Model.FavMsg;
import com.obtenor.whatsme.sendme.SendMe_Model.Msg;
import com.obtenor.whatsme.sendme.SendMe_Model.User;
import com.obtenor.whatsme.sendme.SendMe_Other.SendMe_Appication;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static android.content.ClipDescription.MIMETYPE_TEXT_PLAIN;

public class SendMe_HomeActivity extends AppCompatActivity {

    /**
     * Input fields read by checknumber; edtmsg is also written by the paste button and by a tap on
     * a favourite row.
     */
    EditText edtnumber, edtname, edtmsg;
    /**
     * Holds the User last created or found by addUser; it is replaced on every call, so no other
     * method reads it meaningfully.
     */
    User user;
    /**
     * Filled once from Realm by getallfav during creation and handed as-is to favAdapter, so the
     * favourites dialog shows the list as it stood when the screen opened.
     */
    private List<FavMsg> items = new ArrayList<>();
    Dialog dialog;
    /**
     * Default Realm instance for this screen: opened in bindview before any query, shared by
     * readUserRecords, addMessage, getall and getallfav, and closed in onDestroy.
     */
    Realm realm;
    CountryCodePicker countryCodePicker;
    FavAdapter favAdapter = new FavAdapter();
    TextView txtsend, txtfav, txtpast;
    /**
     * The favourites dialog; FavAdapter rows call dismiss on it, so it has to be assigned by
     * favlistDialog before any row can be tapped.
     */
    private AlertDialog alertDialog;
    private View view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindview, because bindview looks up every view by id.
        setContentView(R.layout.sendme_activity_home);
        bindview();
        // The title is passed as HTML so the font tag renders it in white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + getString(R.string.home) + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing this instance also invalidates the FavMsg objects held in items, which came from
        // it.
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    private void bindview() {
        // When offline only a toast appears; the interstitial is shown only when online, the
        // application-wide Google failure flag is set, and the Facebook ad has already loaded.
        if (!isNetworkAvailable()) {
            Toast.makeText(SendMe_HomeActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else if (SendMe_Appication.GOOGLEADSFAILD) {
            if (SendMe_Appication.fbinterstitialAd != null && SendMe_Appication.fbinterstitialAd.isAdLoaded()) {
                SendMe_Appication.fbinterstitialAd.show();
            }
        }
        // Must come before getall and getallfav, which both start transactions on this instance.
        realm = Realm.getDefaultInstance();
        getall();
        getallfav();
        ShowBanner();
        countryCodePicker = findViewById(R.id.ccp);
        edtnumber = findViewById(R.id.edt_mobile);
        edtname = findViewById(R.id.edt_name);
        edtmsg = findViewById(R.id.edt_message);
        txtsend = findViewById(R.id.txt_send);
        txtfav = findViewById(R.id.txt_fav);
        txtpast = findViewById(R.id.txt_past);
        countryCodePicker.setNumberAutoFormattingEnabled(true);
        // Binding the picker to the number field lets isValidFullNumber and getFullNumber in
        // checknumber work on the digits typed here.
        countryCodePicker.registerCarrierNumberEditText(edtnumber);
        if(getIntent()!=null){
            // A missing "mobno" extra yields null, which setText shows as an empty field.
            edtnumber.setText(getIntent().getStringExtra("mobno"));
            if(getIntent().getStringExtra("name")!=null){
                edtname.setText(getIntent().getStringExtra("name"));
            }
        }
        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
            }
        });

        txtsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both apps installed: let the user choose which one to open
                if (appInstalledOrNot("com.whatsapp") && appInstalledOrNot("com.whatsapp.w4b")) {
                    showCreateDailog();
                } else if (appInstalledOrNot("com.whatsapp.w4b") && !appInstalledOrNot("com.whatsapp")) {
                    // Only the Business package is installed, so it is used directly without the
                    // chooser dialog.
                    checknumber("com.whatsapp.w4b");
                } else if (appInstalledOrNot("com.whatsapp") && !appInstalledOrNot("com.whatsapp.w4b")) {
                    checknumber("com.whatsapp");
                } else {
                    // Neither package is present, so nothing is saved and no chat opens.
                    Toast.makeText(SendMe_HomeActivity.this, "Whatsapp Not install in your device", Toast.LENGTH_SHORT).show();
                }
            }
        });
        txtfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty favourites list shows an error toast instead of an empty dialog.
                if (items.size() > 0) {
                    favlistDialog();
                } else
                    Toast.makeText(SendMe_HomeActivity.this, R.string.fav_error, Toast.LENGTH_SHORT).show();

            }
        });
        txtpast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);

                // Gets the clipboard data from the clipboard
                boolean isClipData = clipboard.hasPrimaryClip();
                // Only a plain-text primary clip is pasted; any other clipboard content is ignored
                // without a message.
                if (isClipData && clipboard.getPrimaryClipDescription().hasMimeType(MIMETYPE_TEXT_PLAIN)) {
                    ClipData clip = clipboard.getPrimaryClip();
                    String text = clip.getItemAt(0).getText().toString(); // Gets the first item from the clipboard
                    // The field is cleared and then set, so the pasted text replaces the message
                    // rather than being appended.
                    edtmsg.setText("");
                    edtmsg.setText(text);
                    Toast.makeText(SendMe_HomeActivity.this, "Paste message", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    public void favlistDialog() {
        // A new dialog and view are built on each call, while the same adapter is reused and
        // reattached to the new RecyclerView.
        alertDialog = new AlertDialog.Builder(this).create();
        view = getLayoutInflater().inflate(R.layout.dialog_favlist, null);
        alertDialog.setView(view);
        RecyclerView recfavlist = view.findViewById(R.id.rec_fav);
        recfavlist.setHasFixedSize(true);
        recfavlist.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter is given the items list itself, not a copy.
        favAdapter.setNewData(items);
        recfavlist.setAdapter(favAdapter);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });

        alertDialog.setTitle("Select From Favourite");
        alertDialog.show();
    }

    /**
     * Takes a package name; getPackageInfo throws NameNotFoundException when that package is
     * absent, which is mapped to false.
     */
    private boolean appInstalledOrNot(String url) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Sends to the app named by appname: needs network and a number the picker accepts, saves the
     * contact and the message, then opens the chat through a URL. Each failed check shows its own
     * toast and skips saving.
     */
    public void checknumber(String appname) {

        String name = edtname.getText().toString();
        String msg = edtmsg.getText().toString();
        // The raw field text, possibly containing the picker's formatting, is the key stored in
        // Realm; readUserRecords matches on that exact text, so the same number typed with
        // different spacing is a different user.
        String mob = edtnumber.getText().toString();
        if (isNetworkAvailable()) {
            if (countryCodePicker.isValidFullNumber()) {
                try {
                    // The full number is country code followed by the digits, e.g. code 91 and
                    // "98765 43210" give 919876543210.
                    String contact = countryCodePicker.getFullNumber();
                    // Both records are written before the launch, so they persist even if
                    // startActivity then fails.
                    addUser(name, mob, msg);
                    addMessage(mob, msg);
                    // Continuing the example, the message "Hi there" becomes the query parameters
                    // phone=919876543210 and text=Hi%20there, since Uri.encode turns the space
                    // into %20.
                    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + contact + "&text=" + Uri.encode(edtmsg.getText().toString()));
                    Intent i = new Intent();
                    // Setting the package makes the view intent open only in the chosen app rather
                    // than in a browser or chooser.
                    i.setPackage(appname);
                    i.setData(uri);
                    i.setAction(Intent.ACTION_VIEW);
                    startActivity(i);
                } catch (Exception e) {
                    // Any failure, including a launch that no activity can handle, is only logged;
                    // the user sees no message.
                    Log.e("errorcheck", e.toString());
                }

            } else {
                Toast.makeText(SendMe_HomeActivity.this, getString(R.string.mobile_error), Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(SendMe_HomeActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }


    private boolean isNetworkAvailable() {

        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo returns null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * Shows the Facebook banner first with the Google AdView hidden; the Google banner is loaded
     * only if the Facebook one reports an error.
     */
    public void ShowBanner() {
        findViewById(R.id.llads).setVisibility(View.VISIBLE);
        final AdView mAdView = findViewById(R.id.adView);
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(SendMe_HomeActivity.this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        mAdView.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to the Google banner when the Facebook banner fails
                mAdView.setVisibility(View.VISIBLE);
                // The two containers swap visibility so only one banner occupies the space.
                adContainer.setVisibility(View.GONE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
    }

    private void addUser(String name, String mobno, String lastmsg) {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // "HH" is the 24-hour clock, so a morning and an evening send at the same clock time
        // give different strings.
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        String formattedDate = format.format(date);

        // A separate default instance is opened here for the write and closed at the end of this
        // method.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The existence check runs on the activity's realm field, which sees the same default
        // database.
        if (readUserRecords(mobno)) {
            user = realm.where(User.class).equalTo("mobileno", mobno).findFirst();
            // An empty name leaves the stored name unchanged, so a later send without a name keeps
            // the earlier one.
            if (name == null || name.isEmpty()) {

            } else {
                user.setName(name);
            }
            if (lastmsg == null && lastmsg == "") {

            } else {
                user.setLasttext(lastmsg);
            }
            user.setLasttext(lastmsg);
            user.setLastdate(formattedDate);

        } else {


            // First send to this number: a new User with all four fields is created.
            user = new User();
            user.setName(name);
            user.setMobileno(mobno);
            user.setLasttext(lastmsg);
            user.setLastdate(formattedDate);

        }
        // The User is written inside the transaction opened above, and commitTransaction must
        // follow so the transaction is not left open on this Realm. This method's own instance is
        // then closed; the activity's realm field stays open until onDestroy.
        realm.copyToRealm(user);
        realm.commitTransaction();
        realm.close();
    }

    private boolean readUserRecords(String mobno) {

        // findFirst returns null when no User has this exact mobileno text.
        final User user = realm.where(User.class)
                .equalTo("mobileno", mobno)
                .findFirst();
        if (user != null) {
            Log.v("realm", "true-----------not null");
            return true;
        } else {
            Log.v("realm", "false-----------null");
            return false;
        }

    }

    /**
     * Appends one Msg row per send, keyed by the same raw number text as User, so the history
     * keeps every message including repeats.
     */
    private void addMessage(String mnum, String msg) {

        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        String formattedDate = format.format(date);
        // Runs in its own transaction on the activity's realm, separate from the one addUser
        // commits.
        realm.beginTransaction();
        Msg msgs = new Msg();
        msgs.setMno(mnum);
        msgs.setMtext(msg);
        msgs.setMdate(formattedDate);
        realm.copyToRealm(msgs);
        realm.commitTransaction();
    }


    /**
     * Only logs every stored user and that user's messages; nothing on screen changes.
     */
    private void getall() {
        Log.v("realm", "User Name Call");
        realm.beginTransaction();
        RealmResults<User> userList = realm.where(User.class).findAll();
        if (userList != null) {
            for (User users : userList) {
                Log.v("realm", "User Name" + users.getName());
                Log.v("realm", "User Mobno" + users.getMobileno());
                // Messages are linked to a user only by matching the mno text against the user's
                // mobileno.
                RealmResults<Msg> msgList = realm.where(Msg.class).equalTo("mno", users.getMobileno()).findAll();
                if (msgList != null) {

                    for (Msg msgs : msgList) {
                        Log.v("realm", "MM--MSg" + msgs.getMtext());
                        Log.v("realm", "MM--Date" + msgs.getMdate());
                    }

                } else {
                    Log.v("realm", "Msg is empty");
                }
            }

        } else {
            Log.v("realm", "No Found Any Record");
        }


        realm.commitTransaction();
    }

    private void getallfav() {
        realm.beginTransaction();
        // Reads all favourites inside a transaction on the activity's realm.
        RealmResults<FavMsg> favMsgList = realm.where(FavMsg.class).findAll();
        if (favMsgList != null) {
            for (FavMsg favMsgs : favMsgList) {
                // These are live objects from the realm field, valid only until onDestroy closes
                // it.
                items.add(favMsgs);

            }
        } else {
            Log.v("realm", "No Found Any Record");
        }
        realm.commitTransaction();
    }

    private void showCreateDailog() {
        // Chooser dialog for when both apps are installed; each icon calls checknumber with its
        // own package, and a native ad is loaded into it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_send);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The native ad loads asynchronously, so the dialog is shown first and the ad appears
        // later if it arrives.
        final NativeAd dialog_nativeAd = new NativeAd(this, getString(R.string.fb_nativ));
        dialog_nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("error","native msg-->"+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a callback for any ad other than the one created here.
                if (dialog_nativeAd == null || dialog_nativeAd != ad) {
                    return;
                }
                // Clears any previous view registration before this ad is bound to new views.
                dialog_nativeAd.unregisterView();

                // Add the Ad view into the ad container.
                NativeAdLayout nativeAdLayout = dialog.findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(SendMe_HomeActivity.this);
                // Inflate the Ad view.
                NativeAdLayout adView = (NativeAdLayout) inflater.inflate(R.layout.fb_native, nativeAdLayout, false);
                nativeAdLayout.addView(adView);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = dialog.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(SendMe_HomeActivity.this, dialog_nativeAd, nativeAdLayout);
                adChoicesContainer.removeAllViews();
                // The AdChoices icon is put first in its container after any old views are
                // removed.
                adChoicesContainer.addView(adOptionsView, 0);


                // Create native UI using the ad metadata.
                MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(dialog_nativeAd.getAdvertiserName());
                nativeAdBody.setText(dialog_nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(dialog_nativeAd.getAdSocialContext());
                // Without a call to action the button is made invisible but still takes up its
                // space.
                nativeAdCallToAction.setVisibility(dialog_nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(dialog_nativeAd.getAdCallToAction());
                sponsoredLabel.setText(dialog_nativeAd.getSponsoredTranslation());

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                // Only the title and the call-to-action button are registered as clickable for the
                // ad.
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the Title and CTA button to listen for clicks.
                dialog_nativeAd.registerViewForInteraction(
                        adView,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

        });
        dialog_nativeAd.loadAd();


        dialog.findViewById(R.id.img_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither icon listener dismisses the dialog; checknumber runs with the values in
                // the fields at tap time.
                checknumber("com.whatsapp");
            }
        });
        dialog.findViewById(R.id.img_bussiness).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checknumber("com.whatsapp.w4b");
            }
        });
        dialog.show();
    }

    /**
     * Inner class, so each row reads and writes the activity's edtmsg and alertDialog.
     */
    public class FavAdapter extends BaseQuickAdapter<FavMsg, BaseViewHolder> {

        public FavAdapter() {
            // Each row uses cardview_layout.
            super(R.layout.cardview_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, final FavMsg item) {

            TextView txt_name = helper.getView(R.id.textViewName);
            // Each row shows the favourite's text; tapping it copies that text into the message
            // field.
            txt_name.setText(item.getFmsg());
            txt_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    edtmsg.setText("");
                    edtmsg.setText(item.getFmsg());
                    // Closes the favourites dialog once the message has been filled in.
                    alertDialog.dismiss();
                }
            });
        }
    }
}
