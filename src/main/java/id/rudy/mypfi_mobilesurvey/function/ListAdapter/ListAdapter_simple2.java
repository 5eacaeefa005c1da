package id.rudy.mypfi_mobilesurvey.function.ListAdapter;

import android.content.Context;

import java.util.Arrays;

/** Rows of a search popup: a code and its name at the same index of the two arrays (ListAdapter3a's row). */
public class ListAdapter_simple2 extends ListAdapter3a {

    public ListAdapter_simple2(Context context, String[] codes, String[] names) {
        super(context, codes, names, blanks(codes.length), ListAdapter_simple.numbers(codes.length));
    }

    static String[] blanks(int count) {
        String[] blank = new String[count];
        Arrays.fill(blank, "");
        return blank;
    }
}
