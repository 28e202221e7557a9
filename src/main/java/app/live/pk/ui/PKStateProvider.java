/*
 * Lets the UI control read the presenter's current state number.
 */
package app.live.pk.ui;

/**
 * 用于获取PK当前状态的接口
 */
public interface PKStateProvider {
    int getState();
}
