/*
 * Binds six parallel arrays to rows of single_list_item2: title, subtitle, two detail lines, an
 * image resource and a sequence label, all taken at one position. getCount follows values.length,
 * and a ViewHolder in the row's tag avoids repeated view lookups when rows are reused. A click
 * callback interface can be registered through setCustomButtonListener.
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

public class ListAdapter2 extends BaseAdapter {

    Context context;
    private final String[] values;
    private final String[] values2;
    private final String[] values3;
    private final String[] numbers;
    private final int[] images;
    private final String[] nourut;

    /**
     * Null until setCustomButtonListener is called; each call replaces the earlier listener.
     */
    ListAdapter2.customButtonListener customListener;

    public interface customButtonListener {
        public void onButtonClickListener(int position,String value);
    }

    public void setCustomButtonListener(ListAdapter2.customButtonListener listener) {
        this.customListener = listener;
    }

    /**
     * The parameter order differs from the field order: numbers comes before images, and values3
     * is the last argument, after no. Swapping String arrays compiles without error but shows text
     * in the wrong view. Each array must have at least values.length entries, or getView throws
     * ArrayIndexOutOfBoundsException at the first position past its end.
     */
    public ListAdapter2(Context context, String[] values, String[] values2,String[] numbers, int[] images, String[] no, String[] values3) {
        this.context = context;
        this.values = values;
        this.values2 = values2;
        this.values3 = values3;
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
                    R.layout.single_list_item2, parent, false);
            viewHolder.txtItem = (TextView) convertView.findViewById(R.id.tvitem);
            viewHolder.txtSubitem = (TextView) convertView.findViewById(R.id.tvsubitem);
            viewHolder.txtSubitem2 = (TextView) convertView.findViewById(R.id.tvsubitem2);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.ivicon);
            viewHolder.txtNourut = (TextView) convertView.findViewById(R.id.tvnourut);
            viewHolder.txtSubitem3 = (TextView) convertView.findViewById(R.id.tvsubitem3);

            // Transition names need API 21 and go to only the icon, title and subtitle; neither
            // detail line gets one. The names are built once at inflation, so a recycled row keeps
            // the position and title of the row it was first created for.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                viewHolder.icon.setTransitionName("ivtransition" + position + values[position]);
                viewHolder.txtItem.setTransitionName("tvtransition1" + position + values[position]);
                viewHolder.txtSubitem.setTransitionName("tvtransition2" + position + values[position]);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Every view is rewritten on each call, new or recycled, so no value from an earlier
        // position remains. values3 goes to txtSubitem3 and numbers to txtSubitem2.
        viewHolder.txtItem.setText(values[position]);
        viewHolder.txtSubitem.setText(values2[position]);
        viewHolder.txtSubitem2.setText(numbers[position]);
        viewHolder.icon.setImageResource(images[position]);
        viewHolder.txtNourut.setText(nourut[position]);
        viewHolder.txtSubitem3.setText(values3[position]);

        return convertView;
    }

    private static class ViewHolder {
        TextView txtItem;
        TextView txtSubitem;
        TextView txtSubitem2;
        ImageView icon;
        TextView txtNourut;
        TextView txtSubitem3;
    }
}
