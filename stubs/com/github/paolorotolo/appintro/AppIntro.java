// Stand-in for AppIntro 4.1.0 (com.github.paolorotolo:appintro), which is built on the old
// support library and does not link beside AndroidX (README, "Stand-ins"). An activity that
// shows the added slides one after another: "next" moves on unless the slide's ISlidePolicy
// refuses, "back" (wizard mode) goes back, "done" on the last slide calls onDonePressed.
// The layout of getLayoutId() holds a container "view_pager", buttons "back", "next", "done" and
// a container "indicator_container", found by name. As the library's pager (a FragmentPagerAdapter)
// does, a slide that is left is only detached: the slides are destroyed with the activity.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.github.paolorotolo.appintro.indicator.DotIndicatorController;
import com.github.paolorotolo.appintro.indicator.IndicatorController;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    private static final String KEY_POSITION = "AppIntro_position";

    private final List<Fragment> slides = new ArrayList<>();
    private int position;
    private boolean wizardMode;
    private boolean buttonsEnabled = true;
    private IndicatorController indicatorController;
    private ViewGroup container;
    private View backButton;
    private View nextButton;
    private View doneButton;
    private ViewGroup indicatorContainer;

    protected abstract int getLayoutId();

    private <T extends View> T find(String name) {
        return findViewById(getResources().getIdentifier(name, "id", getPackageName()));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        container = find("view_pager");
        backButton = find("back");
        nextButton = find("next");
        doneButton = find("done");
        indicatorContainer = find("indicator_container");
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(KEY_POSITION);
        }
        // Slides change only through these buttons here; the library's pager also lets the user
        // swipe between slides and offers a skip button, neither of which this stub has.
        backButton.setOnClickListener(v -> showSlide(position - 1));
        nextButton.setOnClickListener(v -> {
            if (mayLeave()) {
                showSlide(position + 1);
            }
        });
        doneButton.setOnClickListener(v -> {
            if (mayLeave()) {
                final Fragment current = slides.get(position);
                if (current instanceof ISlideSelectionListener) {
                    ((ISlideSelectionListener) current).onSlideDeselected();
                }
                onDonePressed(current);
            }
        });
        setIndicatorController(new DotIndicatorController(this));
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        indicatorController.initialize(slides.size());
        if (!slides.isEmpty()) {
            showSlide(Math.min(position, slides.size() - 1));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_POSITION, position);
    }

    private boolean mayLeave() {
        final Fragment current = slides.get(position);
        if (current instanceof ISlidePolicy && !((ISlidePolicy) current).isPolicyRespected()) {
            ((ISlidePolicy) current).onUserIllegallyRequestedNextPage();
            return false;
        }
        return true;
    }

    private void showSlide(int index) {
        if (index < 0 || index >= slides.size()) {
            return;
        }
        final Fragment current = getSupportFragmentManager().findFragmentById(container.getId());
        if (current != null && current != slides.get(index) && current instanceof ISlideSelectionListener) {
            ((ISlideSelectionListener) current).onSlideDeselected();
        }
        position = index;
        final Fragment slide = slides.get(index);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null && current != slide) {
            transaction.detach(current);
        }
        if (slide.isDetached()) {
            transaction.attach(slide);
        } else if (!slide.isAdded()) {
            transaction.add(container.getId(), slide);
        }
        transaction.commitNow();
        if (slide instanceof ISlideSelectionListener) {
            ((ISlideSelectionListener) slide).onSlideSelected();
        }
        indicatorController.selectPosition(index);
        updateButtons();
    }

    private void updateButtons() {
        final boolean last = position == slides.size() - 1;
        backButton.setVisibility(buttonsEnabled && wizardMode && position > 0 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(buttonsEnabled && !last ? View.VISIBLE : View.GONE);
        doneButton.setVisibility(buttonsEnabled && last ? View.VISIBLE : View.GONE);
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
    }

    public void setIndicatorController(IndicatorController controller) {
        indicatorController = controller;
        indicatorContainer.removeAllViews();
        indicatorContainer.addView(controller.newInstance(this));
        controller.initialize(slides.size());
    }

    public void setIndicatorColor(int selectedIndicatorColor, int unselectedIndicatorColor) {
        indicatorController.setSelectedIndicatorColor(selectedIndicatorColor);
        indicatorController.setUnselectedIndicatorColor(unselectedIndicatorColor);
    }

    public void setWizardMode(boolean wizardMode) {
        this.wizardMode = wizardMode;
        updateButtons();
    }

    public void setButtonsEnabled(boolean buttonsEnabled) {
        this.buttonsEnabled = buttonsEnabled;
        updateButtons();
    }

    public void setDoneText(@Nullable CharSequence text) {
        if (doneButton instanceof TextView) {
            ((TextView) doneButton).setText(text);
        }
    }

    /**
     * Called when "done" is pressed on the last slide and its policy lets the user leave.
     */
    public void onDonePressed(Fragment currentFragment) {
    }
}
