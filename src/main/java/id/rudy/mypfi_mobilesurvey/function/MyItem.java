package id.rudy.mypfi_mobilesurvey.function;

/**
 * One row of the checkbox lists: a title and whether it is checked. The checkbox adapters keep
 * the check state here so that it survives row recycling.
 */
public class MyItem {
    private final String title;
    private boolean checked;

    public MyItem(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return title;
    }
}
