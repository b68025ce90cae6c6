/*
 * Lists vendor titles in either a list or a grid row layout and narrows them by a search string.
 * The adapter shows and changes the caller's own list, while a copy taken at construction keeps
 * every vendor, so a later filter can always widen the result again.
 */
package com.normevan.buyerspicks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normevan.buyerspicks.R;
import com.normevan.buyerspicks.tables.pojo.Vendor_Master_Table_Pojo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * List view Adapter for Vendors
 *
 */
public class AllVendorListViewAdapter extends BaseAdapter {
    
    Context mContext;
    /**
     * The list the caller passed in; filter clears and refills it in place.
     */
    private List<Vendor_Master_Table_Pojo> allVendors;
    // Unfiltered copy of the vendors, used as the source when filtering
    private List<Vendor_Master_Table_Pojo> allVendorsCopy;
    private int cols;
    LayoutInflater inflater;
    public class ViewHolder {
        TextView vendorTitle;
       
    }
 
    /**
     * cols 0 selects the list row layout, any other value the grid one.
     */
    public AllVendorListViewAdapter(Context context,List<Vendor_Master_Table_Pojo> allVendors,int cols) {
        this.mContext = context;
        this.allVendors = allVendors;
        this.allVendorsCopy = allVendors != null ? new ArrayList<Vendor_Master_Table_Pojo>(allVendors)
                : new ArrayList<Vendor_Master_Table_Pojo>();
        this.inflater = LayoutInflater.from(mContext);
        this.cols=cols;
    }
 
    @Override
    public int getCount() {
        return allVendors.size();
    }
 
    @Override
    public Vendor_Master_Table_Pojo getItem(int position) {
        return allVendors.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         
        ViewHolder holder;
        // A row is inflated only when none is recycled; a recycled row brings its ViewHolder in
        // the tag, which saves the findViewById lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            if(cols==0){
            	convertView = inflater.inflate(R.layout.vendor_in_listview, null);
            }
            else{
            	convertView = inflater.inflate(R.layout.vendor_in_gridview, null);
            }
            // Locate the TextView in the row layout
            holder.vendorTitle = (TextView) convertView.findViewById(R.id.vendor_name);
           
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
 
        // Set the results into TextViews
        holder.vendorTitle.setText(allVendors.get(position).getVendorTitle());
       
        return convertView;
    }
 
    // Filters the vendors by title
    public void filter(String charText) {
        // Both sides are lowercased with the default locale, so matching ignores case: "sho"
        // matches "Fab Shoes".
        charText = charText.toLowerCase(Locale.getDefault());
        allVendors.clear();
        // An empty string restores every vendor from the copy.
        if (charText.length() == 0) {
        	allVendors.addAll(allVendorsCopy);
        } 
        else 
    {
    	 for (Vendor_Master_Table_Pojo vendor : allVendorsCopy) 
         {
    		 if (vendor.getVendorTitle().toLowerCase(Locale.getDefault()).contains(charText)) 
             {
    			 allVendors.add(vendor);
             }
         }
    }
        // Makes the view redraw with the new contents.
        notifyDataSetChanged();
    }
}
