/*
 * Fills list rows from five parallel arrays: title, subtitle, a second detail line, an image
 * resource and a sequence label, all read at the same position. Rows come from single_list_item,
 * and a ViewHolder kept in the row's tag lets a recycled row skip the view lookups.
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

public class ListAdapter1 extends BaseAdapter {
    Context context;
    private final String[] values;
    private final String[] values2;
    private final String[] numbers;
    private final int[] images;
    private final String[] nourut;

    /**
     * Argument order matters. The arrays are all String except images, so swapping two String
     * arrays still compiles but shows text in the wrong view. Every array needs at least
     * values.length entries, since getCount uses only values.length; with three titles and two
     * numbers, position 2 throws ArrayIndexOutOfBoundsException.
     */
    public ListAdapter1(Context context, String[] values, String[] values2, String[] numbers, int[] images, String[] no) {
        this.context = context;
        this.values = values;
        this.values2 = values2;
        this.numbers = numbers;
        this.images = images;
        this.nourut = no;
    }
    @Override
    public int getCount() {
        return values.length;
    }
    @Override
    public Object getItem(int position) {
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
                    R.layout.single_list_item, parent, false);
            viewHolder.txtItem = (TextView) convertView.findViewById(R.id.tvitem);
            viewHolder.txtSubitem = (TextView) convertView.findViewById(R.id.tvsubitem);
            viewHolder.txtSubitem2 = (TextView) convertView.findViewById(R.id.tvsubitem2);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.ivicon);
            viewHolder.txtNourut = (TextView) convertView.findViewById(R.id.tvnourut);

            // Transition names need API 21. Here four views get one, including the second detail
            // line ("tvtransition3" + position + title). They are set only when the row is
            // inflated, so a reused row keeps the names from its first position.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                viewHolder.icon.setTransitionName("ivtransition" + position + values[position]);
                viewHolder.txtItem.setTransitionName("tvtransition1" + position + values[position]);
                viewHolder.txtSubitem.setTransitionName("tvtransition2" + position + values[position]);
                viewHolder.txtSubitem2.setTransitionName("tvtransition3" + position + values[position]);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Rebinds all five views on every call, because a recycled row still shows the previous
        // position's data until it is overwritten here.
        viewHolder.txtItem.setText(values[position]);
        viewHolder.txtSubitem.setText(values2[position]);
        viewHolder.txtSubitem2.setText(numbers[position]);
        viewHolder.icon.setImageResource(images[position]);
        viewHolder.txtNourut.setText(nourut[position]);

        return convertView;
    }

    private static class ViewHolder {
        TextView txtItem;
        TextView txtSubitem;
        TextView txtSubitem2;
        ImageView icon;
        TextView txtNourut;
    }
}
