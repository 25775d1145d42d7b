/*
 * Shows a searchable word list backed by the bundled SQLite dictionary, plus banner and timed
 * full-screen ads. Each search change clears the shared postArrayList, stores the prefix in qword
 * and calls request, which queries a table chosen by the "FLAG" language preference and rebuilds
 * the adapter. Tapping a row saves its shown word and meaning as a favorite through
 * DataBaseHelper.add. The language menu item flips FLAG between "1" and "2" and restarts the
 * activity, so onCreate queries again with the new language.
 */
package com.jalvovex.appdic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchActivity extends AppCompatActivity {


    InterstitialAd interstitialAd;
    private ListView listView;
    private MyAppAdapter myAppAdapter;
    private Menu menu;
    public int lang_boolean = 1;
    private ArrayList<Post> postArrayList;
    AdView adView;
    Handler handler;
    /**
     * Prefix the user typed, lowercased by filter; request matches words that start with it, and
     * the empty value matches every row up to the LIMIT.
     */
    String qword = "";
    DataBaseHelper dbHelper;
    /**
     * Column names spliced into the SQL built by request and read back from the cursor, so they
     * must match the columns of the queried tables.
     */
    String table_name = "",
            column_lang_01 = "",
            column_lang_02 = "",
            column_where_01 = "",
            column_where_02 = "",
            favorites_saved = "";

    SharedPreferences sharedpreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        sharedpreferences = getSharedPreferences("Preffs", Context.MODE_PRIVATE);
        listView = findViewById(R.id.listView);
        postArrayList = new ArrayList<Post>();



        favorites_saved = "Guardado en favoritos!";
        table_name = "words";
        column_lang_01 = "word";
        column_lang_02 = "meaning";
        column_where_01 = "word";
        column_where_02 = "word";


        show_ad();
        show_banner();



        qword = "";
        // Loads the first page with an empty prefix; request also sets an adapter, which the next
        // two lines replace with one over the same list.
        request();
        myAppAdapter = new MyAppAdapter(postArrayList, SearchActivity.this);
        listView.setAdapter(myAppAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                TextView wordText = view.findViewById(R.id.title);
                TextView meaningText = view.findViewById(R.id.subtitle);



                // These are the texts as displayed, so the meaning is the HTML-rendered,
                // capitalized form, not the raw database value.
                String word = wordText.getText().toString();
                String meaning = meaningText.getText().toString();

                try {
                    // A new helper per tap; its constructor opens the database, or copies it from
                    // assets first, and add closes the handle after the insert.
                    dbHelper = new DataBaseHelper(getApplicationContext());
                    dbHelper.add(word, meaning);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(200);
                Toast.makeText(getApplicationContext(), favorites_saved, Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Reschedules itself after every run, so a full-screen ad is requested every 20 minutes (1000
     * * 60 * 20 ms = 1,200,000 ms) until the activity is destroyed.
     */
    public void show_ad(){
        handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                showFullAd();
                show_ad();
            }
        };

        handler.postDelayed(r, 1000 * 60 * 20);
    }
    @Override
    protected void onDestroy() {
        // Drops the pending run, so a finished activity is let go and shows no more ads.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Builds a new interstitial on each call and shows it from onAdLoaded, so it appears as soon
     * as loading finishes.
     */
    public void showFullAd() {
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID"); //put your ad unit ID here

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show(); //show interstitial immediately
            }
        });
    }
    /**
     * Each call adds one more AdView to the banner layout; onCreate calls it once.
     */
    public void show_banner(){

        adView = new AdView(this);

        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.SMART_BANNER); //example with Banner
        final LinearLayout linearLayout = findViewById(R.id.banner);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        linearLayout.addView(adView);


    }
    /**
     * Appends rows to postArrayList without clearing it, so callers clear the list first; filter
     * does this through the adapter, which holds the same list.
     */
    private void request(){
        try{ dbHelper = new DataBaseHelper(getApplicationContext());} catch (IOException e) {e.printStackTrace();}
        // quotes in the search term are doubled so it stays inside the LIKE literal
        String term = qword.replace("'", "''");
        //create the loop with the table.
        String querySQL = "";
        // Language 1 reads table words02 with at most 900 rows, language 2 reads words with at
        // most 2000; any other FLAG value runs no query and leaves the list as it was.
        if(getLang() == 1){
            // Prefix match: with qword "o'k" the clause becomes LIKE 'o''k%', which matches words
            // beginning with o'k.
            querySQL = "SELECT " + column_lang_01 + "," + column_lang_02 + " FROM words02 WHERE " + column_lang_01 + " LIKE '" + term + "%' LIMIT 0,900";
            Cursor cursor = dbHelper.rawQuery(querySQL);
            // An empty result still adds one placeholder row, so the list shows a message rather
            // than nothing.
            if(cursor.getCount() == 0){
                Post post = new Post("NO RESULTS", "Try with another word.");
                postArrayList.add(post);

            }
            // Walks every row in cursor order, making one Post per word and meaning pair.
            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    String word = cursor.getString(cursor.getColumnIndex(column_lang_01));
                    String meaning = cursor.getString(cursor.getColumnIndex(column_lang_02));

                    Post post = new Post(word, meaning);
                    postArrayList.add(post);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        if(getLang() == 2){
            querySQL = "SELECT " + column_lang_01 + "," + column_lang_02 + " FROM words WHERE " + column_lang_01 + " LIKE '" + term + "%' LIMIT 0,2000";
            Cursor cursor = dbHelper.rawQuery(querySQL);
            if(cursor.getCount() == 0){
                Post post = new Post("NO RESULTS", "Try with another word.");
                postArrayList.add(post);

            }
            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    String word = cursor.getString(cursor.getColumnIndex(column_lang_01));
                    String meaning = cursor.getString(cursor.getColumnIndex(column_lang_02));

                    Post post = new Post(word, meaning);
                    postArrayList.add(post);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        // Closes the helper's handle, so the next rawQuery or add reopens the file.
        dbHelper.close();

        // Replaces the field, so later filter calls go to this adapter; it wraps the same
        // postArrayList as the old one.
        myAppAdapter = new MyAppAdapter(postArrayList, SearchActivity.this);
        listView.setAdapter(myAppAdapter);
    }
    /**
     * Returns the stored language flag; if FLAG is unset or not a number, parseInt throws and the
     * default 1 is kept.
     */
    public int getLang(){
        int retornar = 1;
        try{retornar = Integer.parseInt(sharedpreferences.getString("FLAG", ""));}catch (Exception e){Log.i("err","Error:"+ e.toString());}
        return retornar;
    }
    /**
     * commit writes synchronously, so the getLang calls made after the restart see the new value.
     */
    public void writeLang(String flag){
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("FLAG", flag);
        editor.commit();
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem search = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);

        // Index 2 is the third item in menu_search, whose icon shows the active language.
        if(getLang() == 1){menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.lang01));}
        if(getLang() == 2){menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.lang02));}

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; searching
                // already happens on every keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Trimmed so leading or trailing spaces do not become part of the LIKE prefix.
                myAppAdapter.filter(newText.trim());
                listView.invalidate();



                return true;
            }
        });

        MenuItemCompat.setOnActionExpandListener(search,new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true; // Return true to collapse action view
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true; // Return true to expand action view
            }
        });



        return true;
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
        }else{
             // Any flag other than 1 switches to 1, so the value always ends as "1" or "2" after a
             // tap.
             if(id == R.id.action_change) {

                 Log.i("flag", "FlagMenu:"+ getLang());

                    if(getLang() == 1){ menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.lang02));writeLang("2");}
                    else{menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.lang01));writeLang("1");}


                 // Restarting reruns onCreate, which queries the table for the newly written
                 // language.
                 finish();
                 startActivity(getIntent());
            }else{
                 if(id == R.id.action_favs){
                     Intent i = new Intent(getApplicationContext(), FavActivity.class);
                     startActivity(i);
                 }else{
                     return super.onOptionsItemSelected(item);
                 }
             }

        }
        return true;
    }
    /**
     * postList is the same list object as the activity's postArrayList, so clearing it here clears
     * the activity's data too.
     */
    public class MyAppAdapter extends BaseAdapter {

        public List<Post> postList;
        public Context context;
        ArrayList<Post> arraylist;
        private MyAppAdapter(List<Post> apps, Context context) {
            this.postList = apps;
            this.context = context;
            arraylist = new ArrayList<Post>();
            // Copy of the items at construction time; later changes to postList do not reach it.
            arraylist.addAll(postList);

        }

        @Override
        public int getCount() {
            return postList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row index, not the Post; callers get the data from postList or from the
            // row views.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            ViewHolder viewHolder = null;
            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.item_post, null);
                // configure view holder
                viewHolder = new ViewHolder();
                viewHolder.txtTitle = rowView.findViewById(R.id.title);
                viewHolder.txtSubTitle = rowView.findViewById(R.id.subtitle);

                rowView.setTag(viewHolder);
            }

            // fill data
            Typeface typeface = Typeface.createFromAsset(getAssets(),"font/FontAwesome.otf");

            viewHolder = (ViewHolder) rowView.getTag();

            viewHolder.txtTitle.setTypeface(typeface);
            viewHolder.txtSubTitle.setTypeface(typeface);

            String txtTitulo = "";
            txtTitulo += postList.get(position).getPostTitle();

            // make the first uppercase
            txtTitulo = txtTitulo.substring(0, 1).toUpperCase() + txtTitulo.substring(1);

            viewHolder.txtTitle.setText(txtTitulo);

            String txtSub = "";
            txtSub += postList.get(position).getPostSubTitle();
            txtSub = txtSub.substring(0, 1).toUpperCase() + txtSub.substring(1);
            // The meaning is parsed as HTML, so markup stored in the database is rendered rather
            // than shown as tags.
            viewHolder.txtSubTitle.setText(Html.fromHtml(txtSub));

            return rowView;
        }


        public class ViewHolder {


            TextView txtTitle;
            TextView txtSubTitle;
        }
        // Filter Class
        public void filter(String charText) {

            // Lowercased with the device locale before becoming the SQL prefix.
            charText = charText.toLowerCase(Locale.getDefault());
            // Empties the shared list, so request rebuilds it from scratch instead of appending to
            // old results.
            postList.clear();



            // An empty query resets qword so request lists every word again, up to the language's
            // row limit.
            if (charText.length() == 0) {

                postList.clear();
                qword = "";
                request();



            } else {
                qword = charText;
                request();

            }

            // Notifies this adapter, though request has already set a new adapter on the list over
            // the same data.
            notifyDataSetChanged();
        }
    }

}
