/*
 * Lists every stored message whose number matches the "mobileno" extra, under a title made from
 * the "name" extra. onCreate opens the shared Realm, copies the matching Msg rows into a plain
 * list and hands it to the inner adapter, which binds each row's text and date. onDestroy closes
 * that same Realm, so the two calls stay paired. The up arrow in the action bar acts as Back.
 */
package com.obtenor.whatsme.sendme.SendMe_Activity;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obtenor.whatsme.sendme.R;
import com.obtenor.whatsme.sendme.SendMe_Model.Msg;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/** Every message sent to one number, opened from the history screen with "name" and "mobileno". */
public class SendMe_FullHistoryActivity extends AppCompatActivity {
    FullHistoryAdapter fullHistoryAdapter = new FullHistoryAdapter();
    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendme_activity_fullhistory);
        RecyclerView rec_fullhistory = findViewById(R.id.rec_fullhistory);
        rec_fullhistory.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        realm = Realm.getDefaultInstance();
        // Only Msg rows whose mno equals the extra are kept, in the order the store returns them;
        // copying them into a new ArrayList gives the adapter a snapshot, so messages stored later
        // appear only when the screen is reopened.
        List<Msg> list = new ArrayList<>(realm.where(Msg.class)
                .equalTo("mno", getIntent().getStringExtra("mobileno")).findAll());
        fullHistoryAdapter.setNewData(list);
        rec_fullhistory.setAdapter(fullHistoryAdapter);
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + getIntent().getStringExtra("name") + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the instance taken in onCreate, so the shared instance is not left counted as
        // open after the screen is gone.
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow enabled in onCreate is handled here, and returning true marks it as
        // consumed; every other item goes to the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    private class FullHistoryAdapter extends BaseQuickAdapter<Msg, BaseViewHolder> {
        public FullHistoryAdapter() {
            super(R.layout.rec_fullhistory_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, Msg item) {
            helper.setText(R.id.txt_text, item.getMtext());
            helper.setText(R.id.txt_date, item.getMdate());
        }
    }
}
