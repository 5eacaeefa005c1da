/*
 * Binds seven parallel arrays to rows of single_list_item3: title, subtitle, three detail lines,
 * an image resource and a sequence label, all at the same position. The row count comes from
 * values alone. A ViewHolder saved as the row's tag keeps the view lookups to one pass per
 * inflated row. A click callback interface can be registered through setCustomButtonListener.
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

public class ListAdapter3 extends BaseAdapter {

    Context context;
    private final String[] values;
    private final String[] values2;
    private final String[] values3;
    private final String[] values4;
    private final String[] numbers;
    private final int[] images;
    private final String[] nourut;

    /**
     * Null until setCustomButtonListener runs; a later call replaces the earlier listener.
     */
    ListAdapter3.customButtonListener customListener;

    public interface customButtonListener {
        public void onButtonClickListener(int position,String value);
    }

    public void setCustomButtonListener(ListAdapter3.customButtonListener listener) {
        this.customListener = listener;
    }

    /**
     * The argument order differs from the fields: numbers precedes images, then no, values3 and
     * finally values4. Since six of the arrays are String[], a swap compiles and only shows up as
     * text in the wrong view. Each array needs at least values.length entries.
     */
    public ListAdapter3(Context context, String[] values, String[] values2,String[] numbers, int[] images, String[] no, String[] values3, String[] values4) {
        this.context = context;
        this.values = values;
        this.values2 = values2;
        this.values3 = values3;
        this.values4 = values4;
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
                    R.layout.single_list_item3, parent, false);
            viewHolder.txtItem = (TextView) convertView.findViewById(R.id.tvitem);
            viewHolder.txtSubitem = (TextView) convertView.findViewById(R.id.tvsubitem);
            viewHolder.txtSubitem2 = (TextView) convertView.findViewById(R.id.tvsubitem2);
            viewHolder.txtSubitem2a = (TextView) convertView.findViewById(R.id.tvsubitem2a);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.ivicon);
            viewHolder.txtNourut = (TextView) convertView.findViewById(R.id.tvnourut);
            viewHolder.txtSubitem3 = (TextView) convertView.findViewById(R.id.tvsubitem3);

            // Runs only on API 21 and later, and only when the row is inflated. The icon, title
            // and subtitle get names such as "tvtransition12A" for position 2 and title "A"; the
            // three detail lines get none.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                viewHolder.icon.setTransitionName("ivtransition" + position + values[position]);
                viewHolder.txtItem.setTransitionName("tvtransition1" + position + values[position]);
                viewHolder.txtSubitem.setTransitionName("tvtransition2" + position + values[position]);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Overwrites all seven views on every call, so a recycled row drops the previous
        // position's data. values4 fills txtSubitem2a, numbers fills txtSubitem2 and values3 fills
        // txtSubitem3.
        viewHolder.txtItem.setText(values[position]);
        viewHolder.txtSubitem.setText(values2[position]);
        viewHolder.txtSubitem2.setText(numbers[position]);
        viewHolder.txtSubitem2a.setText(values4[position]);
        viewHolder.icon.setImageResource(images[position]);
        viewHolder.txtNourut.setText(nourut[position]);
        viewHolder.txtSubitem3.setText(values3[position]);

        return convertView;
    }

    private static class ViewHolder {
        TextView txtItem;
        TextView txtSubitem;
        TextView txtSubitem2;
        TextView txtSubitem2a;
        ImageView icon;
        TextView txtNourut;
        TextView txtSubitem3;
    }
}
