package id.rudy.mypfi_mobilesurvey.function.ListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import id.rudy.mypfi_mobilesurvey.R;

/** Rows of a search popup: a code and its name at the same index of the two arrays. */
public class ListAdapter_simple2 extends BaseAdapter {
    private final Context context;
    private final String[] codes;
    private final String[] names;

    public ListAdapter_simple2(Context context, String[] codes, String[] names) {
        this.context = context;
        this.codes = codes;
        this.names = names;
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
                : LayoutInflater.from(context).inflate(R.layout.single_list_simple, parent, false);
        ((TextView) row.findViewById(R.id.tvitem)).setText(codes[position]);
        ((TextView) row.findViewById(R.id.tvsubitem)).setText(names[position]);
        return row;
    }
}
