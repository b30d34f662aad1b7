/*
 * Reads numbers from the icc/adn content provider and lists them in a RecyclerView; tapping a row
 * copies that entry to the clipboard. onCreate sets the static appContext, builds a vertical list
 * and calls loadContactsInBackground. That method runs the query on a new thread and passes the
 * result to setContacts on the UI thread. A banner ad is loaded too, with callbacks that only log.
 */
package com.evrorio.voltelte;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.greedygame.core.adview.GGAdview;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdLoadListener;
import unnamed.AdRequestError;
import unnamed.AppDialog;
import unnamed.Contact;
import unnamed.ContactAdapter;
import unnamed.DialogUtils;
import unnamed.RecyclerTouchListener;

public class ContactActivity extends AppCompatActivity {
    /**
     * Set in onCreate and read by loadContacts, copyToClipboard, setContacts and the progress
     * dialog, so none of them may run before onCreate.
     */
    public static Context appContext;
    public List<Contact> contacts;
    public RecyclerView recyclerView;
    public ContactAdapter adapter;
    /**
     * Filled from the "lmstate" entry of the saved state in onCreate, when there is one.
     */
    public Parcelable layoutManagerState;

    /**
     * When true, onResume starts another background load.
     */
    public boolean needsReload = false;
    public LinearLayoutManager layoutManager;


    /**
     * Runs on the worker thread. Any exception, including one from a null cursor, is printed and
     * the list gathered so far is returned, so callers get a possibly empty list and never an
     * exception.
     */
    public static List<Contact> loadContacts() {
        List<Contact> contacts = new ArrayList<>();
        Cursor cursor = null;
        try {
            Uri simUri = Uri.parse("content://icc/adn");
            cursor = appContext.getContentResolver().query(simUri, null, null, null, null);
            while (cursor.moveToNext()) {
                String contactNumber = cursor.getString(cursor.getColumnIndex("number"));
                contactNumber.replaceAll("\\D", "");
                contactNumber.replaceAll("&", "");

                // The first argument is the number as read with every "|" removed, the second the
                // number as read; e.g. "12|34" gives "1234" and "12|34".
                Contact contact = new Contact(contactNumber.replace("|", ""), contactNumber);
                contacts.add(contact);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on success and on failure alike.
            if (cursor != null)
                cursor.close();
        }
        return contacts;
    }

    public void copyToClipboard(Contact contact) {
        ClipboardManager clipboard = (ClipboardManager) appContext.getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(contact.name, contact.number);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(appContext, R.string.copied_clipboard, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing before recyclerView is set. Each call replaces the list and adapter, and adds
     * one more touch listener next to any added earlier.
     */
    public void setContacts(List<Contact> contacts) {
        if (recyclerView != null) {
            this.contacts = contacts;
            adapter = new ContactAdapter(appContext, contacts);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(appContext, new RecyclerItemClickListener()));
        }
    }

    /**
     * Must be called on the UI thread: the dialog is shown here and the result comes back through
     * runOnUiThread, since views may only be touched from that thread.
     */
    public final void loadContactsInBackground() {
        final AppDialog progressDialog = new AppDialog.Builder(appContext)
                .title(R.string.load_contacts)
                .content(R.string.wait).progress(true, 0).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Contact> contactsList = loadContacts();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.dismiss(progressDialog);
                        setContacts(contactsList);
                    }
                });
            }
        }).start();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_feelu);

        GGAdview ggAdview = findViewById(R.id.ggAdView_banner);

        ggAdview.loadAd(new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }

            @Override
            public void onAdLoadFailed(final AdRequestError adRequestError) {
                Log.d("GGADS", "Ad Load Failed " + adRequestError);
            }

            @Override
            public void onUiiClosed() {
                Log.d("GGADS", "Uii closed");
            }

            @Override
            public void onReadyForRefresh() {
                Log.d("GGADS", "Ad Ready for refresh");
            }

            @Override
            public void onUiiOpened() {
                Log.d("GGADS", "Uii Opened");
            }
        });



        // Assigned before loadContactsInBackground below, which needs it for the dialog and the
        // query.
        appContext = this;
        recyclerView = findViewById(R.id.cardList);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(appContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        loadContactsInBackground();

        if (savedInstanceState != null) {
            layoutManagerState = savedInstanceState.getParcelable("lmstate");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsReload)
            loadContactsInBackground();
    }


    public class RecyclerItemClickListener implements RecyclerTouchListener.ClickListener {
        @Override
        public void onLongClick(View childView, int position) {

        }

        @Override
        public void onClick(View childView, int position) {
            // Positions match this list because setContacts gives the same list to the adapter.
            Contact contact = contacts.get(position);
            if (contact != null)
                copyToClipboard(contact);
        }
    }
}
