/*
 * Lays out one TextView per item in rows that wrap, and keeps a single selected index shared by
 * clicks, painting and getSelectLabelDatas. setLabels rebuilds all children and the parallel datas
 * list and clears the selection; each label's tag holds its index, which onClick stores. Measuring
 * and layout share flow, so the height reported is the height the labels are placed in.
 */
package com.solmelix.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.imageku.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out in rows that wrap. Tapping a label selects it and clears the one selected before,
 * so getSelectLabelDatas holds at most one item.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    /**
     * Item i belongs to the child at index i; both are rebuilt together in setLabels.
     */
    private final List<Object> datas = new ArrayList<>();
    /**
     * -1 means nothing is selected.
     */
    private int selected = -1;
    /**
     * 8 dp, the gap between labels and between rows and the unit of their padding.
     */
    private final int space = (int) (8 * getResources().getDisplayMetrics().density);

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        datas.clear();
        selected = -1;
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setPadding(space * 2, space, space * 2, space);
            // The provider gets the TextView too, so it can style the label beyond its text.
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            label.setTag(i);
            label.setOnClickListener(this);
            datas.add(labels.get(i));
            addView(label);
        }
        paint();
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> list = new ArrayList<>();
        if (selected >= 0) {
            list.add((T) datas.get(selected));
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Tapping the selected label keeps it selected; only setLabels clears a selection.
        selected = (Integer) v.getTag();
        paint();
    }

    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            label.setSelected(i == selected);
            label.setBackgroundColor(ContextCompat.getColor(getContext(), i == selected ? R.color.colorAccent : R.color.label_normal));
            label.setTextColor(ContextCompat.getColor(getContext(), i == selected ? R.color.white : R.color.text_dark));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Labels are measured at their natural size with no width limit, then placed by flow.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = flow(width, false);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    /** Places the labels left to right, starting a new row when one does not fit; returns the height used. */
    private int flow(int width, boolean place) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The x > 0 test keeps a label wider than the row on a row of its own instead of
            // leaving an empty row. With width 300, three labels 100 wide and a gap of 8, they sit
            // at 0 and 108; the third would end at 316, so it wraps to y = row height + 8.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + space;
                rowHeight = 0;
            }
            if (place) {
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth() + space;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Rows are separated by space, but no gap is added below the last row.
        return y + rowHeight;
    }
}
