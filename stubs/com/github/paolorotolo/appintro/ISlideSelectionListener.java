// Stand-in for AppIntro 4.1.0 (com.github.paolorotolo:appintro): a slide told when it is shown
// and left (README, "Stand-ins").
package com.github.paolorotolo.appintro;

public interface ISlideSelectionListener {
    void onSlideSelected();

    void onSlideDeselected();
}
