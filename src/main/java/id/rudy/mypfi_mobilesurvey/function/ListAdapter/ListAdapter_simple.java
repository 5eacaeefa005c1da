package id.rudy.mypfi_mobilesurvey.function.ListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import id.rudy.mypfi_mobilesurvey.R;

/** Rows of a search popup: number, icon, code and name at the same index of each array. */
public class ListAdapter_simple extends BaseAdapter {
    private final Context context;
    private final String[] codes;
    private final String[] names;
    private final int[] icons;

    public ListAdapter_simple(Context context, String[] codes, String[] names, int[] icons) {
        this.context = context;
        this.codes = codes;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return codes.length;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.single_list_item0, parent, false);
        ((TextView) row.findViewById(R.id.tvnourut)).setText(String.valueOf(position + 1));
        ((TextView) row.findViewById(R.id.tvitem)).setText(codes[position]);
        ((TextView) row.findViewById(R.id.tvsubitem)).setText(names[position]);
        ((ImageView) row.findViewById(R.id.ivicon)).setImageResource(icons[position]);
        return row;
    }
}
