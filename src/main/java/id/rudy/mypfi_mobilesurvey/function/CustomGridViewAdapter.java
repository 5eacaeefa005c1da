/*
 * Turns two parallel arrays, labels and drawable ids, into grid tiles and reuses recycled tile
 * views. labels decides the count, so images must be at least as long as labels.
 */
package id.rudy.mypfi_mobilesurvey.function;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import id.rudy.mypfi_mobilesurvey.R;

/**
 * The tiles of the menu grids: one icon and label per entry. The label gets a transition name,
 * which the menus hand on to the screen a tile opens.
 */
public class CustomGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final String[] labels;
    private final int[] images;

    public CustomGridViewAdapter(Context context, String[] labels, int[] images) {
        this.context = context;
        this.labels = labels;
        this.images = images;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled tiles are fully rebound below, so no old text, icon or transition name carries
        // over.
        View tile = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.gridview_layout, parent, false);
        TextView text = (TextView) tile.findViewById(R.id.android_gridview_text);
        ImageView image = (ImageView) tile.findViewById(R.id.android_gridview_image);
        text.setText(labels[position]);
        image.setImageResource(images[position]);
        // Each name joins the prefix, the position and the label so it is unique within the grid:
        // position 2 with label "Survey" gives "tvtransition2Survey" and "ivtransition2Survey".
        text.setTransitionName("tvtransition" + position + labels[position]);
        image.setTransitionName("ivtransition" + position + labels[position]);
        return tile;
    }
}
