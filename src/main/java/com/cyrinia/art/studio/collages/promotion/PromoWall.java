/*
 * Screen listing promoted apps by category. onCreate hides the list, spinner and empty text, then
 * runs DownloadCrossPromotionApps, which shows a blocking progress dialog, parses the app list
 * through PromoWallParser on a background thread and, back on the UI thread, builds the recycler
 * and category spinner adapters from the parser's lists or shows the empty text on failure.
 * Picking a category filters the recycler adapter, and tapping a row opens its market link. Back
 * and the back icon go through a WAMS interstitial, and onDestroy cancels the task and closes its
 * dialog.
 */
package com.cyrinia.art.studio.collages.promotion;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrinia.art.studio.collages.R;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Collections;

public class PromoWall extends WAMSActivity implements View.OnClickListener, PromoWallRecyclerAdapter.ListViewClickListener, AdapterView.OnItemSelectedListener  {

    PromoWallRecyclerAdapter promoRecyclerAdapter;
    CategorySpinnerAdapter categorySpinnerAdapter;
    RecyclerView promoRecycler;

    /**
     * Assigned in doInBackground and read on the UI thread by onPostExecute and the listeners;
     * null before the task reaches it.
     */
    PromoWallParser promoParser;

    Spinner categorySpinner;

    RelativeLayout BannerHolder;
    ImageView backButton;

    TextView emptyListTextView;

    /**
     * Kept as a field so onDestroy can cancel the task and dismiss its dialog.
     */
    DownloadCrossPromotionApps downloadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_wall);
        initialize();

        downloadTask = new DownloadCrossPromotionApps();
        downloadTask.execute();

    }


    void initialize(){

        BannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);
        backButton = (ImageView) findViewById(R.id.promo_back_button);
        backButton.setOnClickListener(this);

        emptyListTextView = (TextView) findViewById(R.id.emptyListText);

        categorySpinner = (Spinner) findViewById(R.id.promo_categories_spinner);
        categorySpinner.setOnItemSelectedListener(this);

        promoRecycler = (RecyclerView) findViewById(R.id.promo_recycler);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        promoRecycler.setHasFixedSize(true);
        promoRecycler.setLayoutManager(llm);
        promoRecycler.setItemAnimator(new DefaultItemAnimator());

        // All three stay hidden until the load result picks which to show.
        promoRecycler.setVisibility(View.GONE);
        emptyListTextView.setVisibility(View.GONE);
        categorySpinner.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.promo_back_button:
                onBackPressed();
                break;
        }
    }

    @Override
    public void listViewClickListener(View v, int position) {
        // While a category is selected the list shows the adapter's filtered rows.
        String link = promoRecyclerAdapter.selectedCategory.equalsIgnoreCase("") ?
                promoParser.appMarketLinks.get(position) : promoRecyclerAdapter.appMarketLinksFiltered.get(position);
        // Example: with no category, position 3 opens the fourth parser link; the URI goes to
        // whatever app handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        Log.v("LINK_TEST", link);
        // If no activity can handle the link, a short toast is shown instead.
        try {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Error while starting Google Play Store, please try again later!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Spinner positions index categoryListName directly; the adapter gets the name and its row
        // count, and the list jumps back to the top so the first filtered row shows.
        promoRecyclerAdapter.setSelectedCategory(promoParser.categoryListName.get(position),
                getNumberOfElements(promoParser.categoryListName.get(position)));
        promoRecycler.scrollToPosition(0);

    }

    /**
     * An empty name means all apps and returns the link count; otherwise it counts exact matches
     * in appCategories, e.g. [Photo, Game, Photo] with Photo gives 2. The empty check ignores case
     * while the count uses equals, which is case-sensitive.
     */
    int getNumberOfElements(String cat){
        return    (cat.equalsIgnoreCase("")) ?
                promoParser.appMarketLinks.size() :
                Collections.frequency( promoParser.appCategories ,cat );
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }



    class DownloadCrossPromotionApps extends AsyncTask<Integer,Integer, Integer>{

        ProgressDialog dialog;
        String errorMessage = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            emptyListTextView.setVisibility(View.GONE);
            // The recycler is made visible during loading, while the spinner stays hidden.
            promoRecycler.setVisibility(View.VISIBLE);

            dialog = new ProgressDialog(PromoWall.this,0);
            dialog.setMessage("Loading application list...");
            // Not cancelable by the user. Only onPostExecute dismisses it, or onDestroy when the
            // screen goes first.
            dialog.setCancelable(false);
            dialog.setIndeterminate(true);
            dialog.show();
        }

        @Override
        protected Integer doInBackground(Integer... params) {

            // Each run builds a fresh parser on the background thread, replacing any earlier one.
            promoParser = new PromoWallParser(PromoWall.this);
            try {
                promoParser.parseXML();
            }
            catch(Exception E){
                // Any exception becomes a message, falling back to a type name when getMessage is
                // null, and -1 tells onPostExecute to show the empty text.
                if(E.getMessage()!=null)       errorMessage = E.getMessage();
                else if(E instanceof NullPointerException)  errorMessage = "NullPointerException";
                else if(E instanceof IOException)           errorMessage = "IOException";
                else if(E instanceof MalformedURLException) errorMessage = "MalformedURLException";
                else errorMessage = "Exception";
                return -1;
            }

            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // With result 1 but a null parser or list, nothing is built and the views stay as
            // onPreExecute left them: recycler visible, spinner and empty text hidden.
            if(result==1) {
                if( promoParser == null
                        || promoParser.appCategories == null
                        || promoParser.appTitles == null){
                }
                else {


                    try {
                    // The adapter gets the parser's title, icon, market-link and category lists,
                    // which are read at the same position, so they must line up index by index.
                    promoRecyclerAdapter = new PromoWallRecyclerAdapter(
                            getApplicationContext()
                                , PromoWall.this
                                , promoParser.appTitles
                                , promoParser.appIconLinks
                                , promoParser.appMarketLinks
                                , promoParser.appCategories
                    );

                    promoRecycler.setAdapter(promoRecyclerAdapter);

                    // Names drive the count and the selection handling, texts the visible labels.
                    categorySpinnerAdapter = new CategorySpinnerAdapter(PromoWall.this,R.layout.spinner_item, promoParser.categoryListName, promoParser.categoryListText);
                    categorySpinner.setAdapter(categorySpinnerAdapter);

                        Log.v("VISIBILITY_TEST","loaded and show!");

                            emptyListTextView.setVisibility(View.GONE);
                            promoRecycler.setVisibility(View.VISIBLE);
                            categorySpinner.setVisibility(View.VISIBLE);
                    }
                    catch(Exception e){
                        // A failure while building adapters records the message but leaves
                        // visibility as onPreExecute set it.
                        if(e.getMessage()!=null)       errorMessage = e.getMessage();
                        else if(e instanceof NullPointerException)  errorMessage = "NullPointerException";
                        else if(e instanceof IOException)           errorMessage = "IOException";
                        else if(e instanceof MalformedURLException) errorMessage = "MalformedURLException";
                        else                                        errorMessage = "Exception";
                    }


                }
            }
            else{
                // A failed parse hides the list and spinner and shows the empty text.
                Log.v("VISIBILITY_TEST","don't show!");
                emptyListTextView.setVisibility(View.VISIBLE);
                promoRecycler.setVisibility(View.GONE);
                categorySpinner.setVisibility(View.GONE);
            }
            // Runs for every outcome; clearing the field lets onDestroy skip an already dismissed
            // dialog.
            if(dialog!=null){
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                dialog = null;
            }
        }
    }


    @Override
    protected void onDestroy() {
        // A screen that goes while the list loads (rotation, finish) takes the dialog along, and
        // the result is not shown on it.
        downloadTask.cancel(true);
        // cancel(true) may interrupt a running parse, and a cancelled AsyncTask does not call
        // onPostExecute, so the dialog is closed here instead.
        if(downloadTask.dialog!=null && downloadTask.dialog.isShowing()){
            downloadTask.dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        // Finishes at once if no interstitial is shown; otherwise finishing waits for
        // onInterstitialClose with the BackButton id, and the back icon takes this same path.
        if(!WAMS.getInstance().showInterstitial(this,getString(R.string.BackButton),this)){
            finish();
        }
    }

    @Override
    public void onInterstitialClose(String actionID) {
        if(actionID.equalsIgnoreCase(getString(R.string.BackButton))){
            finish();
        }
    }

    @Override
    public void onWAMSBannerReady(String id) {
        // Swaps in the new banner only when the library returns a view.
        View v = WAMS.getInstance().addBanner(this,getString(R.string.Banner));
        if(v!=null){
            BannerHolder.removeAllViews();
            BannerHolder.addView(v);
        }
    }
}
