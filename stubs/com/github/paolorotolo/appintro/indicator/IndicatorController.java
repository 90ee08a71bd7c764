// Stand-in for AppIntro 4.1.0 (com.github.paolorotolo:appintro): shows which slide is current
// (README, "Stand-ins").
package com.github.paolorotolo.appintro.indicator;

import android.content.Context;
import android.view.View;

public interface IndicatorController {
    View newInstance(Context context);

    void initialize(int slideCount);

    void selectPosition(int index);

    void setSelectedIndicatorColor(int color);

    void setUnselectedIndicatorColor(int color);
}
