package id.rudy.mypfi_mobilesurvey.function.ListAdapter;

import android.content.Context;

/** The disbursement form's pickers: the same code and name rows as ListAdapter_simple2. */
public class ListAdapter_simple3 extends ListAdapter_simple2 {
    public ListAdapter_simple3(Context context, String[] codes, String[] names) {
        super(context, codes, names);
    }
}
