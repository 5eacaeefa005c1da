/*
 * Shows list rows with a checkbox. Text and image come from parallel arrays, and the rows share a
 * static mylist of MyItem objects that records checked state. Toggling a box writes the state into
 * the MyItem at the tagged position and reports position, title and state to an optional
 * customCheckListener. getView always shows the box unchecked, so on-screen state is not restored
 * from mylist.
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

public class ListAdapter_Checkbox_kasirang extends BaseAdapter {
    Context context;
    private final String[] values;
    private final String[] values2;
    private final String[] numbers;
    private final int[] images;
    /**
     * Static and therefore shared by every instance. Each constructor call replaces it with its
     * own list.
     */
    public static ArrayList<MyItem> mylist = new ArrayList<MyItem>();
    private final String[] nourut;
    DataHelper dbcenter;

    /**
     * Optional callback, null until setCustomCheckListener is called; the handler tests for null
     * before each call.
     */
    customCheckListener customListener;
    public interface customCheckListener {
        public void onCheckClickListener(int position,String value,boolean value2);
    }

    public void setCustomCheckListener(customCheckListener listener) {
        this.customListener = listener;
    }

    public ListAdapter_Checkbox_kasirang(Context context, String[] values, String[] values2, String[] numbers, int[] images, String[] no, ArrayList<MyItem> itemArray) {
        this.context = context;
        this.values = values;
        this.values2 = values2;
        this.numbers = numbers;
        this.images = images;
        this.nourut = no;
        // The list object itself becomes the shared static list, so state written by the handler
        // changes the caller's MyItem objects.
        mylist = itemArray;

    }
    @Override
    public int getCount() {
        // The row count is mylist.size(), so each array needs at least that many entries, or
        // getView throws ArrayIndexOutOfBoundsException.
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
            // Installed once per inflated row. The position is read from the checkbox tag, because
            // a recycled row serves many positions.
            viewHolder.checkBox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            int getPosition = (Integer) buttonView.getTag();
                            // The MyItem is updated before the callback, so the listener reads the
                            // new state from mylist.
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
        // The tag is set before the box is cleared, because setChecked fires the handler when the
        // state changes. Example: a checked row reused for position 4 gets tag 4, then
        // setChecked(false) writes false into item 4 and reports (4, title, false). A box that was
        // already unchecked fires nothing.
        viewHolder.checkBox.setTag(position);
        viewHolder.checkBox.setChecked(false);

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
