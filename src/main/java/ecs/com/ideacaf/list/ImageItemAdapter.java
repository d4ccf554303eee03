/*
 * Adapts ImageListItem entries to rows with a title, a masked number, the item description and a
 * bitmap decoded from the item's image bytes.
 */
package ecs.com.ideacaf.list;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ecs.com.ideacaf.R;

import java.util.List;

public class ImageItemAdapter extends BaseAdapter {

    private List<ImageListItem> items = null;
    private Context context = null;

	
    public ImageItemAdapter(List<ImageListItem> items, Context context) {
        this.items = items;
        this.context = context;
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
        return items.indexOf(getItem(position));
    }
    
    
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses a recycled row when given one; the views are still looked up by id on every call.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.multiline_item_view_image, parent, false);
        }

        ImageListItem item = items.get(position);
        
        TextView title = view.findViewById(R.id.item_titleTextView);
       
        TextView description = view.findViewById(R.id.item_descriptionTextView1);
        
        TextView number = view.findViewById(R.id.item_descriptionTextView2);
        
        // Keeps characters from index 8 to the end behind a fixed prefix. Example: "9876543210"
        // gives "XXXX-XXXX-10". A number shorter than 8 characters makes substring throw.
        String subNumber = "XXXX-XXXX-"+item.getNumber().substring(8, item.getNumber().length());
        
        ImageView imageView = view.findViewById(R.id.item_imageView);
        
        title.setText(item.getTitle());
        // The masked number goes into item_descriptionTextView1 and the item description into
        // item_descriptionTextView2.
        description.setText(subNumber);
        number.setText(item.getDescription());
        // Decodes the whole byte array each time a row is bound. BitmapFactory returns null for
        // bytes it cannot decode, which leaves the image view empty.
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(item.getImage(), 0, item.getImage().length));
        
        return view;
    }
}
