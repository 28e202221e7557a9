package app.letter.chat.listener;

import androidx.viewpager.widget.ViewPager;

import com.app.letter.view.chat.GameMatchFragment;

import java.util.ArrayList;

/**
 * 游戏匹配界面 OnPageChangeListener
 * 当页面切换时，切换底部指示点
 */
public class GameMatchPageListener implements ViewPager.OnPageChangeListener {

  public final GameMatchFragment fragment;
  public final ArrayList tabs;

  public GameMatchPageListener(GameMatchFragment fragment, ArrayList tabs) {
    this.fragment = fragment;
    this.tabs = tabs;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // 空实现
  }

  /**
   * Turns off dots 0 to tabs.size()-1, then enables the selected one. dotGroup must have a child
   * at every one of those indexes and at position.
   */
  @Override
  public void onPageSelected(int position) {
    // 切换底部指示点
    for (int index = 0; index < tabs.size(); index++) {
      fragment.dotGroup.getChildAt(index).setEnabled(false);
    }
    fragment.dotGroup.getChildAt(position).setEnabled(true);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // 空实现
  }
}
