/*
 * Turns parallel lists of promoted app titles, icon links, market links and categories into
 * RecyclerView rows that show a title and an icon. The constructor stores the lists, sets up the
 * shared image loader and takes the row count from the market link list. setSelectedCategory
 * stores a category and a count chosen by the caller, rebuilds filtered copies of the lists and
 * refreshes the view. Rows are bound from the full lists when the category is empty and from the
 * filtered lists otherwise, and a tap on a row is passed to the supplied listener.
 */
package com.cyrinia.art.studio.collages.promotion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.cyrinia.art.studio.collages.R;

import java.util.ArrayList;

public class PromoWallRecyclerAdapter extends RecyclerView.Adapter<PromoWallRecyclerAdapter.ViewHolder> {

    private ListViewClickListener itemClickListener;
    Context mContext;
    String selectedCategory;

    /**
     * Settings for the bitmap download and display
     */
    DisplayImageOptions options;


    ArrayList<String> appTitles;
    ArrayList<String> appIconLinks;
    ArrayList<String> appMarketLinks;
    ArrayList<String> appCategories;

    int numberOfElements;

    ArrayList<String> appIconLinksFiltered;
    ArrayList<String> appMarketLinksFiltered;
    ArrayList<String> appTitlesFiltered;
    ArrayList<String> appCategoriesFiltered;

    public PromoWallRecyclerAdapter(Context context, ListViewClickListener itemClickListener, ArrayList<String> appTitles, ArrayList<String> appIconLinks, ArrayList<String> appMarketLinks, ArrayList<String> appCategories) {
        this.mContext = context;
        this.itemClickListener = itemClickListener;
        this.selectedCategory = "";
        // The loader is a process-wide singleton, so this setup applies to every later use of
        // ImageLoader; the memory cache is capped at 1048576 bytes (1 MiB).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .memoryCache(new LruMemoryCache(1048576))
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .build();
        ImageLoader.getInstance().init(config);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading) //Display default icon while loading
                .showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.loading) //Display default icon for connection failures
                .cacheInMemory(true)
                .build();

        this.appTitles = appTitles;
        this.appIconLinks = appIconLinks;
        this.appMarketLinks = appMarketLinks;
        this.appCategories = appCategories;

        // All four lists must have the same length, because binding reads titles and icons by
        // positions below this count.
        this.numberOfElements = appMarketLinks.size();

        appIconLinksFiltered = new ArrayList<>();
        appMarketLinksFiltered = new ArrayList<>();
        appTitlesFiltered = new ArrayList<>();
        appCategoriesFiltered = new ArrayList<>();
    }


    /**
     * The count is used as the item count as given, so it must be the filtered size for a named
     * category or the full size for the empty category; a larger value makes binding index past
     * the end of the lists.
     */
    public void setSelectedCategory(String selectedCategory, int noOfElements) {
        this.selectedCategory = selectedCategory;
        numberOfElements = noOfElements;
        filterLists();
        Log.v("RECYCLER_TEST", "number of elements: " + noOfElements);
        notifyDataSetChanged();
    }

    /**
     * Runs on every category change; the lists are cleared first so that results from the previous
     * category don't pile up.
     */
    void filterLists() {
        //clear filter lists
        appIconLinksFiltered.clear();
        appMarketLinksFiltered.clear();
        appTitlesFiltered.clear();
        appCategoriesFiltered.clear();

        //re-build filter lists with chosen category
        for (int i = 0; i<appCategories.size(); i ++) {
            // Matching ignores case, so an app tagged "Puzzle" is kept when "puzzle" is selected,
            // and matches keep their original order.
            if (appCategories.get(i).equalsIgnoreCase(selectedCategory)) {
                appIconLinksFiltered.add(appIconLinks.get(i));
                appMarketLinksFiltered.add(appMarketLinks.get(i));
                appTitlesFiltered.add(appTitles.get(i));
                appCategoriesFiltered.add(appCategories.get(i));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_wall_item, parent, false);
        return new ViewHolder(sView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty category, as in the parser's "All Categories" entry, shows every row straight
        // from the unfiltered lists.
        if (selectedCategory.equalsIgnoreCase("")) {
            holder.txtlatestAppTitle.setText(appTitles.get(position));
            ImageLoader.getInstance().displayImage(appIconLinks.get(position), holder.latestAppIcon, options);
        } else {
            holder.txtlatestAppTitle.setText(appTitlesFiltered.get(position));
            ImageLoader.getInstance().displayImage(appIconLinksFiltered.get(position), holder.latestAppIcon, options);
        }
    }

    @Override
    public int getItemCount() {
        return numberOfElements;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtlatestAppTitle;
        ImageView latestAppIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txtlatestAppTitle = (TextView) itemView.findViewById(R.id.latestAppTitle);
            latestAppIcon = (ImageView) itemView.findViewById(R.id.latestAppIcon);
        }

        @Override
        public void onClick(View v) {
            // When a category is selected, the position refers to the filtered lists, not the full
            // ones.
            itemClickListener.listViewClickListener(v, getPosition());
        }
    }

    /**
     * Implemented by the screen that owns the list so that it can react to a tapped row.
     */
    public interface ListViewClickListener {
        void listViewClickListener(View v, int position);
    }
}
