/*
 * Supplies the pages of a four-page intro slider. Each page inflates intro_guide_item, sets one
 * hero image and makes the matching text view visible. instantiateItem adds the page to the
 * container and returns the page itself as its key, and destroyItem removes it again.
 */
package com.samsung.kidsplay.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.samsung.kidsplay.R;

/**
 * Intro screen slider adapter
 */
public class IntroPagerAdapter extends PagerAdapter {
  /**
   * The array length sets the page count, so positions run from 0 to 3.
   */
  private int[] mResources =
      {
          R.drawable.hero_0,
          R.drawable.hero_1,
          R.drawable.hero_2,
          R.drawable.hero_3
      };
  private LayoutInflater mLayoutInflater;
  private Context mContext;

  /**
   * constructor
   *
   * @param context context
   */
  public IntroPagerAdapter(Context context) {
    mContext = context;
    mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    return mResources.length;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the page view itself as the key, so an identity check is enough.
    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Assumes the layout's root is a ConstraintLayout. Any other root would make this cast fail.
    ConstraintLayout page = (ConstraintLayout) object;
    container.removeView(page);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Inflated with attachToRoot false and then added explicitly, so the page view itself can be
    // returned as the key.
    View screen = mLayoutInflater.inflate(R.layout.intro_guide_item, container, false);
    ((ImageView) screen.findViewById(R.id.iv)).setImageResource(mResources[position]);
    showIntroText(screen, position);
    container.addView(screen);
    return screen;
  }

  /**
   * Each position reveals exactly one text view, for example position 2 shows text_2. Positions
   * outside 0 to 3 match no case.
   */
  private void showIntroText(View view, int position) {
    switch (position) {
      case 0:
        view.findViewById(R.id.text_0).setVisibility(View.VISIBLE);
        break;
      case 1:
        view.findViewById(R.id.text_1).setVisibility(View.VISIBLE);
        break;
      case 2:
        view.findViewById(R.id.text_2).setVisibility(View.VISIBLE);
        break;
      case 3:
        view.findViewById(R.id.text_3).setVisibility(View.VISIBLE);
        break;
    }
  }
}
