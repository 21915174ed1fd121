/*
 * Spinner adapter built on two parallel lists: categoryNames sets the count and categoryText gives
 * the label at the same index, so the text list needs at least as many entries as the names. The
 * closed and drop-down views both come from getCustomView.
 */
package com.cyrinia.art.studio.collages.promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyrinia.art.studio.collages.R;

import java.util.ArrayList;

public class CategorySpinnerAdapter extends ArrayAdapter{

	ArrayList<String>categoryNames,categoryText;
	
	public CategorySpinnerAdapter(Context context, int resource,ArrayList<String> catNames,ArrayList<String> catText) {
		// The base adapter holds no items here; getCount and the views read the two lists instead.
		super(context, resource);
		categoryNames = catNames;
		categoryText = catText;
	}


    @Override
    public int getCount() {
        return categoryNames.size();
    }


    /**
     * Inflates a new spinner_item on every call without reusing convertView, then sets the label
     * for position.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent)
    {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                android.app.Activity.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.spinner_item, null);

        TextView s = (TextView) v.findViewById(R.id.spinner_item_text);
        s.setText(categoryText.get(position));

        return v;
    }

   @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return getCustomView(position, convertView, parent);
    }

   @Override
   public View getView(int position, View convertView, ViewGroup parent)
   {
       return getCustomView(position, convertView, parent);
   }

	
}
