/*
 * Singleton animation listener that starts the next animation each time a watched one ends,
 * stepping through a shared phase counter. Callers must fill the public view and animation fields
 * before an end event reaches phase 2 or 4, because those branches use them without null checks.
 */
package app.chatroom.effect;

import android.view.View;
import android.view.animation.Animation;

/**
 * Cycles through four animation phases, one per finished animation.
 */
public class AnimationCycler implements Animation.AnimationListener {

    public View firstView, secondView;
    public Animation fadeOutAnimation, flyInAnimation, fadeInAnimation, flyOutAnimation;

    /**
     * Only onAnimationEnd reads and advances the phase. After a branch that returns normally it
     * goes up by one and wraps, so 4 becomes 5 and is reset to 1.
     */
    public int phase = 1;

    // 私有构造函数
    private AnimationCycler() {
    }

    // 提供全局访问点
    public static AnimationCycler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 动画开始时执行
    @Override
    public void onAnimationStart(Animation animation) {
    }

    // 动画结束时执行
    @Override
    public void onAnimationEnd(Animation animation) {
        switch (phase) {
            case 1:
                throw null;
            case 2:
                secondView.setAnimation(fadeInAnimation);
                fadeInAnimation.start();
                break;
            case 3:
                throw null;
            case 4:
                firstView.setAnimation(flyInAnimation);
                flyInAnimation.start();
                break;
        }
        phase++;
        if (phase > 4) {
            phase = 1;
        }
    }

    // 动画重复时执行
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    // 静态内部类实现单例模式，支持延迟加载和线程安全
    public static final class InstanceHolder {
        public static final AnimationCycler INSTANCE = new AnimationCycler();
    }
}
