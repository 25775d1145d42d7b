/*
 * Shows every row of the favorites table as a two-line list item and gives a reset button that
 * clears the table. onCreate opens the database helper and then calls request(), which reads
 * word01 and word02 into Post objects and installs a fresh adapter. The reset click calls
 * dbHelper.reset() and then request() again, so the list is rebuilt from the emptied table. The
 * helper must exist before request() runs, because each call queries it.
 */
package com.jalvovex.appdic;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the saved favourites and clears them through DataBaseHelper.reset().
 */
public class FavActivity extends AppCompatActivity {

    private ListView listView;
    private ArrayList<Post> postArrayList;
    /**
     * Left package-visible so the tests can query the table through it.
     */
    DataBaseHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        listView = findViewById(R.id.listView);
        try{ dbHelper = new DataBaseHelper(getApplicationContext());} catch (IOException e) {e.printStackTrace();}
        request();

        findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbHelper.reset();
                // Re-querying replaces the adapter; without this step the list would keep showing
                // the cleared rows.
                request();
            }
        });
    }

    private void request(){
        // A new list on each call, so rows from an earlier query are not kept.
        postArrayList = new ArrayList<Post>();
        Cursor cursor = dbHelper.rawQuery("SELECT word01, word02 FROM favorites");
        while (cursor.moveToNext()) {
            postArrayList.add(new Post(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();

        listView.setAdapter(new ArrayAdapter<Post>(this, R.layout.item_post, R.id.title, postArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates item_post or reuses convertView and puts the item's
                // toString() in the title; the two setText calls then overwrite both lines with
                // the Post fields.
                View rowView = super.getView(position, convertView, parent);
                ((TextView) rowView.findViewById(R.id.title)).setText(getItem(position).getPostTitle());
                ((TextView) rowView.findViewById(R.id.subtitle)).setText(getItem(position).getPostSubTitle());
                return rowView;
            }
        });
    }
}
