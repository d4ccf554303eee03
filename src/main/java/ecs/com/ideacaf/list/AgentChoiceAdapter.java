/*
 * Feeds a list view with one row per ImageListItem. Each row shows the item title and its number
 * masked down to the characters from index 8 onward.
 */
package ecs.com.ideacaf.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ecs.com.ideacaf.R;

import java.util.List;

public class AgentChoiceAdapter extends BaseAdapter {

    private List<ImageListItem> items = null;
    private Context context = null;
    
    public AgentChoiceAdapter(List<ImageListItem> items, Context  context) {
        this.items = items;
        this.context = context;
    }
    
    /**
     * Replaces the first eight characters with a fixed prefix. Example: "9876543210" gives
     * "XXXX-XXXX-10". Input shorter than 8 characters makes substring throw, and null throws
     * NullPointerException.
     */
    public String maskNumber(String number)
    {
    	
    	String maskedNumber;
    	
    	int len = number.length();
    	
    	maskedNumber = "XXXX-XXXX-"+number.substring(8, len);
    	
    	return maskedNumber;
    	
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // ImageListItem does not override equals, so indexOf compares by identity. The same object
        // listed twice gets the id of its first position.
        return items.indexOf(getItem(position));
    }
    
    
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates a row only when there is no recycled view to reuse.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.multiline_item_choose_agent_image, parent, false);
        }

        ImageListItem item = items.get(position);
        
        TextView title = view.findViewById(R.id.item_titleTextView);
       
        TextView description = view.findViewById(R.id.item_descriptionTextView1);
        
        ImageView imageView = view.findViewById(R.id.item_imageView);
        
        title.setText(item.getTitle());
        description.setText(maskNumber(item.getNumber()));
        
        return view;
    }
}
