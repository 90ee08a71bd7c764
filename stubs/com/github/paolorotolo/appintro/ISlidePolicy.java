// Stand-in for AppIntro 4.1.0 (com.github.paolorotolo:appintro): a slide that may keep the user
// from moving on. The library is built on the old support library, whose classes do not link
// beside AndroidX (README, "Stand-ins").
package com.github.paolorotolo.appintro;

public interface ISlidePolicy {
    boolean isPolicyRespected();

    void onUserIllegallyRequestedNextPage();
}
