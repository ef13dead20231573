/*
 * Shows each Displaylist entry as a list row with its title and thumbnail bitmap, colored from
 * values stored in preferences. The list view asks getCount for the row total, then calls getView
 * per visible row: the row layout is inflated only when no recycled view is passed in, its child
 * views are looked up again on every call, and the background and title colors are re-read from
 * preferences each time. Those preference keys are the ones DS_auxiliary's constructors fill, so a
 * constructor must have run for the colors to be set.
 */
package com.ixtetor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class DS_YouTubeAdapter extends BaseAdapter {
	
	Context myContext;
    LayoutInflater inflater;
    List<Displaylist> list;    
    Intent intent;
    
    /**
     * The inflater comes from the given context's system service, and the list is kept by
     * reference, so later changes to it show on the next refresh.
     */
    public DS_YouTubeAdapter(Context context,List<Displaylist> arr) {
        myContext = context;
        list = arr;
        inflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {

        return list.size();
    }

    public Object getItem(int position) {
        return null;
    }

	public long getItemId(int position) {

        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row already has the layout, so inflating only when convertView is null keeps
        // scrolling from building a new view per row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ds_yvlist, null);
        }

            final TextView title,url;
            ImageView thumb;
            title=(TextView)convertView.findViewById(R.id.tvtitle2);
            url = (TextView) convertView.findViewById(R.id.tvlink2);
            thumb=(ImageView)convertView.findViewById(R.id.imthumb2);
            // The row's data is taken by position, so position must be below list.size(), which
            // getCount reports.
            final Displaylist obj=list.get(position);
            
        	String ds_list_background_color = BT_strings.getPrefString("listBackgroundColor");
        	String ds_list_text_color = BT_strings.getPrefString("listTitleFontColor");
    		BT_strings.getPrefString("listDescriptionFontColor");
    		BT_strings.getPrefString("listRowSeparatorColor");

            int background_color;
    		background_color = BT_color.getColorFromHexString(ds_list_background_color);

    		// The parent list itself gets the background color, so every visible row repaints the
    		// whole list with the same stored value.
    		parent.setBackgroundColor(background_color);

            int text_color;
    		text_color = BT_color.getColorFromHexString(ds_list_text_color);

            // now do the list items
			title.setText(obj.getTitle());
          // The link text is blanked on each call so a recycled row never keeps text from an
          // earlier row.
          url.setText("");
            
			title.setBackgroundColor(background_color);
			title.setTextColor(text_color);
            thumb.setImageBitmap(obj.getThumb());

        return convertView;
    }
    
	    public static class ViewHolder {

	    public TextView Title;
	    public TextView url;
	    public ImageView thumb;

	    }

	}
