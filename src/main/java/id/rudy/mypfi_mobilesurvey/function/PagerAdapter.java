/*
 * Supplies the fragments for a settings tab pager, creating a fresh fragment for each position it
 * is asked for. The tab set depends on the level and department passed in. The last position
 * always holds the fixer fragment, and the positions before it come from a per-level table.
 */
package id.rudy.mypfi_mobilesurvey.function;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import id.rudy.mypfi_mobilesurvey.fragment.SettingsFragment_fixer;
import id.rudy.mypfi_mobilesurvey.fragment.SettingsFragment_testprint;
import id.rudy.mypfi_mobilesurvey.fragment.SettingsFragment_updateapp;
import id.rudy.mypfi_mobilesurvey.fragment.SettingsFragment_user;

public class PagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Must match the number of tabs for the level, because the last index is reserved for the
     * fixer. For example, with level "1" and 3 tabs, positions 0, 1 and 2 give update, user and
     * fixer. With 2 tabs, position 1 is caught by the fixer check first, so the user tab is never
     * shown.
     */
    int mNumOfTabs;
    String clevel, cdept;

    public PagerAdapter(FragmentManager fm, int NumOfTabs,String level, String dept) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.clevel=level;
        this.cdept = dept;
    }

    @Override
    public Fragment getItem(int position) {
        // the last tab, for every level: the branch's queued fixer command
        if (position == mNumOfTabs - 1) return new SettingsFragment_fixer();

        // Compared by calling equals on clevel, so a null level throws NullPointerException; cdept
        // is read only when the level is not "1".
        if (clevel.equals("1")){
            switch (position) {
                case 0:
                    SettingsFragment_updateapp tab0 = new SettingsFragment_updateapp();

                    return tab0;
                case 1:
                    SettingsFragment_user tab1 = new SettingsFragment_user();
                    return tab1;

                default:
                    // Positions that are neither mapped nor last return null.
                    return null;
            }

        }
        else{
            if (cdept.equals("MKT")){
                switch (position) {
                    case 0:
                        SettingsFragment_updateapp tab0 = new SettingsFragment_updateapp();

                        return tab0;
                    case 1:
                        SettingsFragment_user tab1 = new SettingsFragment_user();
                        return tab1;
                    case 2:
                        SettingsFragment_testprint tab2 = new SettingsFragment_testprint();
                        return tab2;

                    default:
                        return null;
                }

            }
            else{
                switch (position) {
                    case 0:
                        SettingsFragment_updateapp tab0 = new SettingsFragment_updateapp();

                        return tab0;
                    case 1:
                        SettingsFragment_user tab1 = new SettingsFragment_user();
                        return tab1;
                    case 2:
                        SettingsFragment_testprint tab2 = new SettingsFragment_testprint();
                        return tab2;
                    default:
                        return null;
                }


            }
        }

    }







    @Override
    public int getCount() {
        // The tab count given to the constructor, not a count of the cases in getItem.
        return mNumOfTabs;
    }
}
