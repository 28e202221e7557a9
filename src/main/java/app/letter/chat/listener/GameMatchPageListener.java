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
  public void onPageScrolled(int i, float v, int i1) {
    // 空实现
  }

  /**
   * Turns off dots 0 to tabs.size()-1, then enables the selected one. dotGroup must have a child
   * at every one of those indexes and at i.
   */
  @Override
  public void onPageSelected(int i) {
    // 切换底部指示点
    for (int index = 0; index < tabs.size(); index++) {
      fragment.dotGroup.getChildAt(index).setEnabled(false);
    }
    fragment.dotGroup.getChildAt(i).setEnabled(true);
  }

  @Override
  public void onPageScrollStateChanged(int i) {
    // 空实现
  }
}
