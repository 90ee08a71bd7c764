/*
 * Expandable floating action menu built on a ConstraintLayout, where the main button toggles a
 * column of item views inflated from a menu resource. inflateMenu fills menuItems and
 * menuItemModels together as parallel lists, so index i addresses the same item in both lists and
 * in the item container. The expanded flag decides whether showItem and hideItem animate, so it is
 * set before items are shown and cleared only after they are hidden. menuConfig styles the main
 * button and every item. showAnimation and hideAnimation are read and set by the scroll behaviour
 * to animate the whole menu.
 */
package de.jalravan.android.floatingactionsmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.fab.menu.AnimationIds;
import app.widget.fab.menu.FloatingActionsMenuItem;
import app.widget.fab.menu.ItemChangedCallback;
import app.widget.fab.menu.ItemClickHandler;
import app.widget.fab.menu.MenuConfig;
import app.widget.fab.menu.databinding.FloatingActionsMenuBinding;
import app.widget.fab.menu.databinding.FloatingActionsMenuItemBinding;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("RestrictedApi")
public final class FloatingActionsMenu extends ConstraintLayout
{
  public FloatingActionsMenuBinding binding;

  public MenuConfig menuConfig;

  public MenuBuilder menuBuilder;

  public List<FloatingActionsMenuItemBinding> menuItems;

  public List<FloatingActionsMenuItem> menuItemModels;

  public boolean expanded;

  public OnMenuItemClickListener onMenuItemClickListener;

  public Animation showAnimation = null;

  public Animation hideAnimation = null;

  public FloatingActionsMenu(Context context)
  {
    super(context);
    initialize();
  }

  public FloatingActionsMenu(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initialize();
  }

  public FloatingActionsMenu(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initialize();
  }

  public final void initialize()
  {
    menuBuilder = new MenuBuilder(getContext());
    menuItems = new ArrayList<>();
    menuItemModels = new ArrayList<>();
    menuConfig = new MenuConfig(getContext());

    // Turning off clipping lets item animations draw beyond the menu's bounds and padding.
    setClipToPadding(false);
    setClipChildren(false);

    // Inflating with this as parent but without attaching gives the root
    // ConstraintLayout.LayoutParams, which the cast below relies on. The root is then pinned to
    // the parent's bottom and end edges before it is added.
    binding = FloatingActionsMenuBinding.inflate(LayoutInflater.from(getContext()), this, false);
    binding.setConfig(menuConfig);

    binding.menuButton.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        if (expanded)
        {
          collapse();
        }
        else if (!expanded)
        {
          // The flag is set first because showItem only animates while expanded is true.
          expanded = true;

          // Items whose model is not visible stay GONE.
          for (int i = 0; i < menuItems.size(); ++i)
          {
            if (menuItemModels.get(i).visible)
            {
              showItem(i);
            }
          }

        }
      }
    });

    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.getRoot().getLayoutParams();
    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;

    binding.getRoot().setLayoutParams(layoutParams);
    this.addView(binding.getRoot(), layoutParams);
  }

  public void collapse()
  {
    // Items are hidden while expanded is still true, so hideItem animates them; the flag is
    // cleared afterwards. Calling collapse while already collapsed only resets the flag.
    if (expanded)
    {
      for (int i = 0; i < menuItems.size(); ++i)
      {
        if (menuItemModels.get(i).visible)
        {
          hideItem(i);
        }
      }
    }

    expanded = false;
  }

  public final void hideItem(int index)
  {
    final FloatingActionsMenuItemBinding itemBinding = menuItems.get(index);

    Animation animation = AnimationUtils.loadAnimation(getContext(), AnimationIds.floating_actions_menu_item_hide);
    animation.setAnimationListener(new Animation.AnimationListener()
    {
      @Override
      public void onAnimationStart(Animation animation)
      {
      }

      @Override
      public void onAnimationEnd(Animation animation)
      {
        itemBinding.getRoot().setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation)
      {
        // do nothing
      }
    });

    // In a collapsed menu, or for an item that is already GONE, the item is hidden at once without
    // animation. Otherwise it becomes GONE only when the animation ends.
    if (expanded && itemBinding.getRoot().getVisibility() != View.GONE)
    {
      itemBinding.getRoot().startAnimation(animation);
    }
    else
    {
      itemBinding.getRoot().setVisibility(View.GONE);
    }
  }

  public final void showItem(int index)
  {
    final FloatingActionsMenuItemBinding itemBinding = menuItems.get(index);

    itemBinding.getRoot().setVisibility(View.INVISIBLE);

    // The item was just set INVISIBLE, so whether it fades in depends only on expanded; while
    // collapsed it stays INVISIBLE.
    if (expanded && itemBinding.getRoot().getVisibility() == View.INVISIBLE)
    {
      Animation showAnimation = AnimationUtils.loadAnimation(getContext(), AnimationIds.floating_actions_menu_item_show);
      itemBinding.getRoot().setVisibility(View.VISIBLE);
      itemBinding.getRoot().startAnimation(showAnimation);
    }
    else
    {
      itemBinding.getRoot().setVisibility(View.INVISIBLE);
    }
  }

  public void inflateMenu(int menuResId)
  {
    // Everything is cleared first, so a repeated call replaces the previous menu instead of
    // appending to it.
    binding.menuItemsContainer.removeAllViews();
    menuItems.clear();
    menuItemModels.clear();
    menuBuilder.clear();

    // create menu
    MenuInflater menuInflater = new MenuInflater(getContext());
    menuInflater.inflate(menuResId, menuBuilder);

    for (int i = 0; i < menuBuilder.size(); ++i)
    {
      MenuItem menuItem = menuBuilder.getItem(i);

      final FloatingActionsMenuItemBinding itemBinding = FloatingActionsMenuItemBinding.inflate(LayoutInflater.from(getContext()), binding.menuItemsContainer, false);
      final FloatingActionsMenuItem model = new FloatingActionsMenuItem(getContext(), menuItem);
      model.setEnabled(menuItem.isEnabled());
      model.addChangedCallback(new ItemChangedCallback(this));
      itemBinding.setItem(model);
      itemBinding.setConfig(menuConfig);
      itemBinding.menuItemButton.setOnClickListener(new ItemClickHandler(this, model));

      View item = itemBinding.getRoot();
      // Visible items start INVISIBLE and appear when the menu expands; hidden items are GONE and
      // take no space.
      if (model.visible)
      {
        item.setVisibility(View.INVISIBLE);
      }
      else
      {
        item.setVisibility(View.GONE);
      }

      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
      // An 8 dp bottom gap converted with the system display density; for example, density 2.0
      // gives 16 px.
      layoutParams.setMargins(0, 0, 0, (int) (8 * Resources.getSystem().getDisplayMetrics().density));
      layoutParams.gravity = Gravity.END;
      item.setLayoutParams(layoutParams);

      binding.menuItemsContainer.addView(item);
      // Items are added in the same order as the container's children, which keeps the parallel
      // lists aligned.
      menuItems.add(itemBinding);
      menuItemModels.add(model);
    }
  }

  public FloatingActionsMenuItem findItemById(int menuItemId)
  {
    // Linear search that returns the first model with the given id. It returns null when nothing
    // matches or no menu has been inflated.
    for (int i = 0; i < menuItemModels.size(); ++i)
    {
      if (menuItemModels.get(i).id == menuItemId)
      {
        return menuItemModels.get(i);
      }
    }

    return null;
  }

  public void setMenuButtonBackgroundColor(int color)
  {
    // Wraps one color in a single-state ColorStateList. menuConfig is shared by the main button
    // and every item binding.
    menuConfig.menuButtonBackgroundColor.set(ColorStateList.valueOf(color));
  }

  public void setMenuButtonTint(int resourceId)
  {
    menuConfig.menuButtonTint.set(resourceId);
  }

  public void setMenuButtonIcon(int resourceId)
  {
    menuConfig.menuButtonIcon.set(resourceId);
  }

  public void setMenuItemBackgroundColor(int color)
  {
    menuConfig.menuItemBackgroundColor.set(ColorStateList.valueOf(color));
  }

  public void setMenuItemTint(int resourceId)
  {
    menuConfig.menuItemTint.set(resourceId);
  }

  public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener)
  {
    this.onMenuItemClickListener = onMenuItemClickListener;
  }

  public interface OnMenuItemClickListener
  {
    void onMenuItemClick(View menuItemView, FloatingActionsMenuItem model);
  }
}
