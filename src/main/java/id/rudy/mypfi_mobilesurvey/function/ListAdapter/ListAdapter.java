/*
 * Shows one list row per entry of four parallel arrays. For each position, getView takes the
 * title, subtitle, image resource and sequence label at that index and writes them into a row
 * inflated from single_list_item0. A ViewHolder stored as the row's tag lets a recycled row skip
 * the findViewById lookups.
 */
package id.rudy.mypfi_mobilesurvey.function.ListAdapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import id.rudy.mypfi_mobilesurvey.R;

public class ListAdapter extends BaseAdapter {
    Context context;
    private final String[] values;
    private final String[] values2;
    private final int[] images;
    private final String[] nourut;

    /**
     * The arrays are kept by reference. Each must have at least values.length entries, because
     * getCount sizes the list from values alone and getView indexes all four arrays with the same
     * position.
     */
    public ListAdapter(Context context, String[] values, String[] values2, int[] images, String[] no) {
        this.context = context;
        this.values = values;
        this.values2 = values2;
        this.images = images;
        this.nourut = no;
    }
    @Override
    public int getCount() {
        return values.length;
    }
    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not an array element.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.single_list_item0, parent, false);
            viewHolder.txtItem = (TextView) convertView.findViewById(R.id.tvitem);
            viewHolder.txtSubitem = (TextView) convertView.findViewById(R.id.tvsubitem);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.ivicon);
            viewHolder.txtNourut = (TextView) convertView.findViewById(R.id.tvnourut);

            // Shared-element transition names exist only from API 21. Each name is a prefix, the
            // position and the title; position 2 with title "A" gives "ivtransition2A". They are
            // set only on inflation, so a recycled row keeps the names from the position it was
            // first built for.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                viewHolder.icon.setTransitionName("ivtransition" + position + values[position]);
                viewHolder.txtItem.setTransitionName("tvtransition1" + position + values[position]);
                viewHolder.txtSubitem.setTransitionName("tvtransition2" + position + values[position]);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Runs for new and recycled rows alike, so every view is overwritten and no text from an
        // earlier position survives.
        viewHolder.txtItem.setText(values[position]);
        viewHolder.txtSubitem.setText(values2[position]);
        viewHolder.icon.setImageResource(images[position]);
        viewHolder.txtNourut.setText(nourut[position]);

        return convertView;
    }

    private static class ViewHolder {
        TextView txtItem;
        TextView txtSubitem;
        ImageView icon;
        TextView txtNourut;
    }
}
