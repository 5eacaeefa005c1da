/*
 * Shows list rows with a checkbox. Text and image come from parallel arrays, and checked state
 * comes from MyItem objects in mylist. Toggling a box writes the new state into that position's
 * MyItem and then reports the position, title and state to an optional customCheckListener.
 * getView re-applies the stored state to recycled rows. mylist is static, so every instance of
 * this class reads the list passed to the most recent constructor.
 */
package id.rudy.mypfi_mobilesurvey.function.ListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.function.MyItem;

import java.util.ArrayList;

public class ListAdapter_Checkbox extends BaseAdapter {
    Context context;
    private final String[] values;
    private final String[] values2;
    private final String[] numbers;
    private final int[] images;
    /**
     * Static, so it belongs to the class rather than to one adapter. The constructor reassigns it,
     * and any earlier instance then reads the new list.
     */
    public static ArrayList<MyItem> mylist = new ArrayList<MyItem>();
    private final String[] nourut;
    DataHelper dbcenter;

    /**
     * Optional callback. Null until setCustomCheckListener is called, and the toggle handler
     * checks for null before using it.
     */
    customCheckListener customListener;
    public interface customCheckListener {
        public void onCheckClickListener(int position,String value,boolean value2);
    }

    public void setCustomCheckListener(customCheckListener listener) {
        this.customListener = listener;
    }

    public ListAdapter_Checkbox(Context context, String[] values, String[] values2, String[] numbers, int[] images, String[] no, ArrayList<MyItem> itemArray) {
        this.context = context;
        this.values = values;
        this.values2 = values2;
        this.numbers = numbers;
        this.images = images;
        this.nourut = no;
        // The list itself, not a copy, becomes the shared static list, so setChecked calls from
        // this adapter change the caller's MyItem objects.
        mylist = itemArray;

    }
    @Override
    public int getCount() {
        // The row count comes from mylist, not from the arrays, so every array must have at least
        // mylist.size() entries.
        return mylist.size();
    }
    @Override
    public Object getItem(int position) {
        return mylist.get(position).toString();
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
                    R.layout.single_list_item_checkbox, parent, false);
            viewHolder.txtItem = (TextView) convertView.findViewById(R.id.tvitem);
            viewHolder.txtSubitem = (TextView) convertView.findViewById(R.id.tvsubitem);
            viewHolder.txtSubitem2 = (TextView) convertView.findViewById(R.id.tvsubitem2);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.ivicon);
            viewHolder.txtNourut = (TextView) convertView.findViewById(R.id.tvnourut);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            // Attached once, when the row is inflated, and kept through recycling. The handler
            // reads the position from the checkbox tag, not from getView's position argument,
            // because the same box later shows other positions.
            viewHolder.checkBox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            int getPosition = (Integer) buttonView.getTag();
                            // Stores the state first, so a listener that reads mylist already sees
                            // the new value.
                            mylist.get(
                                    getPosition).setChecked(
                                    buttonView.isChecked());

                            if (isChecked) {

                                if (customListener != null) {
                                    customListener.onCheckClickListener(getPosition,mylist.get(getPosition).getTitle(), true);
                                }
                            }else{

                                if (customListener != null) {
                                    customListener.onCheckClickListener(getPosition,mylist.get(getPosition).getTitle(), false);
                                }
                            }

                        }
                    });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.txtItem.setText(values[position]);
        viewHolder.txtSubitem.setText(values2[position]);
        viewHolder.txtSubitem2.setText(numbers[position]);
        viewHolder.icon.setImageResource(images[position]);
        viewHolder.txtNourut.setText(nourut[position]);
        // The tag must be set before setChecked, because setChecked fires the handler when the
        // state changes and the handler reads this tag. Example: a checked row reused for
        // unchecked position 5 gets tag 5, and setChecked(false) then reports (5, title, false)
        // and writes false to item 5, not to the old position.
        viewHolder.checkBox.setTag(position);
        viewHolder.checkBox.setChecked(mylist.get(position).isChecked());

        return convertView;
    }

    private static class ViewHolder {
        TextView txtItem;
        TextView txtSubitem;
        TextView txtSubitem2;
        ImageView icon;
        TextView txtNourut;
        CheckBox checkBox;
    }

    public void onItemSelected(int position) {
    }
}
