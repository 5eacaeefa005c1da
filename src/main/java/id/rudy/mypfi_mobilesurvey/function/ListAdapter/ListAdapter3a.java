/*
 * Binds four parallel String arrays to text-only rows of single_list_item3a: title, subtitle, a
 * detail line and a sequence label, each read at the row's position. There is no image and no
 * transition name. getCount uses values.length, and a ViewHolder stored as the tag lets recycled
 * rows skip findViewById.
 */
package id.rudy.mypfi_mobilesurvey.function.ListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import id.rudy.mypfi_mobilesurvey.R;

public class ListAdapter3a extends BaseAdapter {

    Context context;
    private final String[] values;
    private final String[] values2;
    private final String[] numbers;
    private final String[] nourut;

    /**
     * Null until setCustomButtonListener is called; a later call overwrites it.
     */
    ListAdapter3a.customButtonListener customListener;

    public interface customButtonListener {
        public void onButtonClickListener(int position,String value);
    }

    public void setCustomButtonListener(ListAdapter3a.customButtonListener listener) {
        this.customListener = listener;
    }

    /**
     * Each array must have at least values.length entries, because getView reads all four at the
     * same position; with four titles and three labels, position 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public ListAdapter3a(Context context, String[] values, String[] values2,String[] numbers, String[] no) {
        this.context = context;
        this.values = values;
        this.values2 = values2;
        this.numbers = numbers;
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
                    R.layout.single_list_item3a, parent, false);
            viewHolder.txtItem = (TextView) convertView.findViewById(R.id.tvitem);
            viewHolder.txtSubitem = (TextView) convertView.findViewById(R.id.tvsubitem);
            viewHolder.txtSubitem2 = (TextView) convertView.findViewById(R.id.tvsubitem2);
            viewHolder.txtNourut = (TextView) convertView.findViewById(R.id.tvnourut);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Every call rewrites all four views, so a reused row shows only this position's values.
        viewHolder.txtItem.setText(values[position]);
        viewHolder.txtSubitem.setText(values2[position]);
        viewHolder.txtSubitem2.setText(numbers[position]);
        viewHolder.txtNourut.setText(nourut[position]);

        return convertView;
    }

    private static class ViewHolder {
        TextView txtItem;
        TextView txtSubitem;
        TextView txtSubitem2;
        TextView txtNourut;
    }
}
