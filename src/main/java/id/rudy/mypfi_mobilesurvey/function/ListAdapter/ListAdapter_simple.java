package id.rudy.mypfi_mobilesurvey.function.ListAdapter;

import android.content.Context;

/** Rows of a search popup: number, icon, code and name at the same index of each array (ListAdapter's row). */
public class ListAdapter_simple extends ListAdapter {

    public ListAdapter_simple(Context context, String[] codes, String[] names, int[] icons) {
        super(context, codes, names, icons, numbers(codes.length));
    }

    static String[] numbers(int count) {
        String[] no = new String[count];
        for (int i = 0; i < count; i++) {
            no[i] = String.valueOf(i + 1);
        }
        return no;
    }
}
