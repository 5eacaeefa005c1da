package id.rudy.mypfi_mobilesurvey.function;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/** Shows chart values through the given DecimalFormat, so "###,###" drops the decimals. */
public class DecimalRemover extends ValueFormatter {
    private final DecimalFormat format;

    public DecimalRemover(DecimalFormat format) {
        this.format = format;
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
