// Stand-in for AppIntro 4.1.0 (com.github.paolorotolo:appintro): one small square dot a slide,
// the current one in the selected colour (README, "Stand-ins").
package com.github.paolorotolo.appintro.indicator;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Each slide's dot is a plain View, 8 dp square, filled with the selected or unselected colour,
 * where AppIntro shows round dot images tinted with those colours.
 */
public class DotIndicatorController implements IndicatorController {
    private final Context context;
    private LinearLayout dots;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;
    private int position;

    public DotIndicatorController(Context context) {
        this.context = context;
    }

    @Override
    public View newInstance(Context context) {
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        return dots;
    }

    @Override
    public void initialize(int slideCount) {
        if (dots == null) {
            newInstance(context);
        }
        dots.removeAllViews();
        final int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < slideCount; i++) {
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dots.addView(new View(context), params);
        }
        selectPosition(position);
    }

    @Override
    public void selectPosition(int index) {
        position = index;
        if (dots == null) {
            return;
        }
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackgroundColor(i == index ? selectedColor : unselectedColor);
        }
    }

    @Override
    public void setSelectedIndicatorColor(int color) {
        selectedColor = color;
        selectPosition(position);
    }

    @Override
    public void setUnselectedIndicatorColor(int color) {
        unselectedColor = color;
        selectPosition(position);
    }
}
