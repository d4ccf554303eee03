/*
 * Shows MsisdnDetails entries as rows with the number and its price. A ViewHolder kept in each
 * row's tag avoids repeated findViewById calls. Each row's background depends on its position and
 * on the static ChoiceNumberActivity.selectedPosition, which is read on every bind.
 */
package ecs.com.ideacaf.list;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletec.idea.ecaf.xsd.MsisdnDetails;

import ecs.com.ideacaf.R;
import ecs.com.ideacaf.choice.ChoiceNumberActivity;

import java.util.List;

public class NumberListAdapter
        extends BaseAdapter {

    private List<MsisdnDetails> numbers;

    private AppCompatActivity activity;

    public NumberListAdapter(AppCompatActivity activity, List<MsisdnDetails> numbers) {
        this.numbers = numbers;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return numbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids change if the list is reordered.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        MsisdnDetails number = numbers.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so layout parameters on the row's root are not applied
            // from a parent.
            convertView = activity.getLayoutInflater().inflate(R.layout.choice_row, null);
            holder.mobileNo = convertView.findViewById(R.id.tvMobileNo);
            holder.price = convertView.findViewById(R.id.tvPrice);
            holder.rowLayout = convertView.findViewById(R.id.rowLinearLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row 0 always gets this tint: the selected-row test excludes position 0 and so does the
        // white branch. The colour is set on every bind because a recycled row keeps its old
        // background. Example: with selectedPosition 3, row 0 gets the first tint, row 3 the
        // second, and rows 1, 2 and 4 white.
        if (position == 0) {
            holder.rowLayout.setBackgroundColor(Color.argb(33, 44, 5, 55));
        }
        if ((ChoiceNumberActivity.selectedPosition == position) && (ChoiceNumberActivity.selectedPosition != 0))  {
            holder.rowLayout.setBackgroundColor(Color.argb(45, 77, 98, 88));
        }
        else if( position != 0 )
        {
            holder.rowLayout.setBackgroundColor(Color.WHITE);
        }


        holder.mobileNo.setText(number.getMsisdn());
        holder.price.setText(number.getPrice());
        return convertView;
    }

    /**
     * Caches a row's child views; it is created once per inflated row and stored as that view's
     * tag.
     */
    private static class ViewHolder {
        TextView mobileNo;
        TextView price;
        LinearLayout rowLayout;
    }


}
