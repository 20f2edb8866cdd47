package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;

import app.log.Logger;

/**
 * Maps float chart positions to string labels by truncating to an index into labels.
 */
public class StringAxisFormatter implements IAxisValueFormatter,IValueFormatter {

    public ArrayList<String> labels;

    public StringAxisFormatter(ArrayList<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Negative or too-large values get an empty label; fractions truncate, so 2.7 shows
        // labels.get(2).
        if (value >= 0 && value < labels.size())
            return labels.get((int) value);
        else
            return "";
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        Logger.log("entry.getX() "+entry.getX()+"  ---  "+"value " +value);
        // No range check here, so the entry's x must be a valid label index.
        return labels.get((int) entry.getX());
    }
}
