/*
 * Lists every saved User record from Realm in a RecyclerView, with a banner ad on top and optional
 * interstitial ads before leaving the screen. onCreate runs bindview, which shows the banner, sets
 * up the list and calls getall; getall reads all users and passes them to setAdapter. Each row has
 * two buttons: one opens the full history screen and one opens the home screen, both passing the
 * row's name and number. When the shared SendMe_Appication.AdsClick counter is a multiple of 3,
 * the button goes through showInterstitial instead of starting the screen directly. The Realm
 * instance opened in getall is held until onDestroy closes it.
 */
package com.obtenor.whatsme.sendme.SendMe_Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obtenor.whatsme.sendme.R;
import com.obtenor.whatsme.sendme.SendMe_Model.User;
import com.obtenor.whatsme.sendme.SendMe_Other.SendMe_Appication;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class SendMe_HistoryActivity extends AppCompatActivity {
    /**
     * One adapter instance is created with the activity and given its data once, in setAdapter.
     */
    HistoryAdapter historyAdapter = new HistoryAdapter();
    /**
     * getall appends to this list without clearing it, so it holds one copy of the users only
     * because getall runs once, from onCreate.
     */
    List<User> list = new ArrayList<>();
    RecyclerView rec_history;
    TextView txt_error;
    /**
     * Assigned in getall and closed in onDestroy.
     */
    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendme_activity_history);
        bindview();

        // An interstitial is shown on entry only when the device is online, Google ads were
        // flagged as failed and the Facebook interstitial is already loaded. showInterstitial sets
        // that flag.
        if (isNetworkAvailable()) {
                if (SendMe_Appication.GOOGLEADSFAILD) {
                    if (SendMe_Appication.fbinterstitialAd != null && SendMe_Appication.fbinterstitialAd.isAdLoaded()) {
                        SendMe_Appication.fbinterstitialAd.show();
                    }
                }

        }
        // The title is wrapped in a font tag and parsed with Html.fromHtml so the action bar text
        // renders white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + getString(R.string.history) + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the up/home item is handled here, as a back press. Every other item goes to the
        // default handling.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    public void bindview() {
        ShowBanner();
        txt_error = findViewById(R.id.txt_error);
        rec_history = findViewById(R.id.rec_history);
        LinearLayoutManager histroylayoutManager = new LinearLayoutManager(getApplicationContext());
        rec_history.setLayoutManager(histroylayoutManager);
        getall();

    }

    private void getall() {
        Log.v("realm", "User Name Call");
        // These are managed Realm objects read inside a write transaction. The list holds
        // references to them, not copies, so the realm stays open until onDestroy.
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<User> users = realm.where(User.class).findAll();
        // An empty result still enters this branch, so setAdapter runs and shows the error text.
        if (users != null) {

            for (User user : users) {
                list.add(user);
                Log.v("realm", "User Name" + user.getName());
                Log.v("realm", "User Mobno" + user.getMobileno());
            }

            setAdapter(list);
        }


        realm.commitTransaction();

    }

    /**
     * Shows either the list or txt_error, never both. For example, zero users makes the list GONE
     * and txt_error VISIBLE, and three users does the reverse.
     */
    private void setAdapter(List<User> users) {
        historyAdapter.setNewData(users);
        rec_history.setAdapter(historyAdapter);
        if (users.size() != 0 && users != null) {
            txt_error.setVisibility(View.GONE);
            rec_history.setVisibility(View.VISIBLE);
        } else {
            txt_error.setVisibility(View.VISIBLE);
            rec_history.setVisibility(View.GONE);
        }

    }

    private boolean isNetworkAvailable() {
        // A null active network counts as offline.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void ShowBanner() {
        findViewById(R.id.llads).setVisibility(View.VISIBLE);
        final AdView mAdView = findViewById(R.id.adView);
        // The Facebook banner is tried first. The Google AdView stays hidden and is only requested
        // if the Facebook load fails.
        com.facebook.ads.AdView fbadView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        mAdView.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
        adContainer.addView(fbadView);

        // Only onError has an effect. It swaps the containers and loads the Google banner; the
        // other callbacks are left empty.
        fbadView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad failed to load, load the fallback banner
                mAdView.setVisibility(View.VISIBLE);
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
        fbadView.loadAd();
    }

    private class HistoryAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
        public HistoryAdapter() {
            super(R.layout.rec_history_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, final User item) {
            // Missing name, text or date show the empty_data string in place of blank. A send
            // stores a blank name or message as "", so those two count blank as missing.
            helper.setText(R.id.txt_name, TextUtils.isEmpty(item.getName()) ? getString(R.string.empty_data) : item.getName());
            helper.setText(R.id.txt_mobileno, item.getMobileno());
            helper.setText(R.id.txt_text, TextUtils.isEmpty(item.getLasttext()) ? getString(R.string.empty_data) : item.getLasttext());
            helper.setText(R.id.txt_date, item.getLastdate() == null ? getString(R.string.empty_data) : item.getLastdate());
            TextView txt_view = helper.getView(R.id.txt_view);
            txt_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent int_view = new Intent(SendMe_HistoryActivity.this, SendMe_FullHistoryActivity.class);
                    int_view.putExtra("name", item.getName());
                    int_view.putExtra("mobileno", item.getMobileno());
                    // AdsClick is only incremented when a Google interstitial is closed. While no
                    // ad gets shown, the value stays the same, so with AdsClick at 0 every click
                    // goes through showInterstitial. After one closed ad it becomes 1, and clicks
                    // start the screen directly.
                    if (SendMe_Appication.AdsClick % 3 == 0) {
                        showInterstitial(int_view);
                    } else {
                        startActivity(int_view);
                    }
                }
            });
            TextView txt_send = helper.getView(R.id.txt_send);
            txt_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent int_send = new Intent(SendMe_HistoryActivity.this, SendMe_HomeActivity.class);
                    int_send.putExtra("name", item.getName());
                    // The home screen receives the number under "mobno", while the full history
                    // screen gets "mobileno". Each key must match what the receiving activity
                    // reads.
                    int_send.putExtra("mobno", item.getMobileno());
                    if (SendMe_Appication.AdsClick % 3 == 0) {
                        showInterstitial(int_send);
                    } else {
                        startActivity(int_send);
                    }
                }
            });
        }
    }

    /**
     * Starts the given intent in every branch: right away when offline or when no ad is loaded, or
     * from the ad listener once the ad closes or fails. finish() runs afterwards in every case, so
     * this screen is left behind.
     */
    public void showInterstitial(final Intent int_view) {
        if (isNetworkAvailable()) {

                if (SendMe_Appication.googleinterstitialAd != null && SendMe_Appication.googleinterstitialAd.isLoaded()) {
                    // The listener is replaced on each call so that its callbacks start the intent
                    // from this click.
                    SendMe_Appication.googleinterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            // After a shown ad closes, AdsClick moves off the multiple of 3, the
                            // failure flag is cleared and the next ad is preloaded.
                            SendMe_Appication.AdsClick++;
                            SendMe_Appication.GOOGLEADSFAILD = false;
                            AdRequest adRequest = new AdRequest.Builder().build();
                            SendMe_Appication.googleinterstitialAd.loadAd(adRequest);
                            startActivity(int_view);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // Setting the flag makes the next onCreate fall back to the Facebook
                            // interstitial.
                            SendMe_Appication.GOOGLEADSFAILD = true;
                            AdRequest adRequest = new AdRequest.Builder().build();
                            SendMe_Appication.googleinterstitialAd.loadAd(adRequest);
                            startActivity(int_view);
                        }
                    });
                    SendMe_Appication.googleinterstitialAd.show();
                } else {
                    // An ad that is not ready counts as a failure for the same fallback.
                    SendMe_Appication.GOOGLEADSFAILD = true;
                    startActivity(int_view);
                }

        } else {
            startActivity(int_view);
        }
        // Runs right after show() too, so this activity is finished while the ad is still on
        // screen.
        finish();
    }
}
