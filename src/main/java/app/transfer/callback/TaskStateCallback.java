package app.transfer.callback;

/**
 * 任务状态回调
 */
public interface TaskStateCallback {
    /**
     * 任务开始
     */
    void onStart();

    /**
     * 任务暂停
     */
    void onPause();

    /**
     * 任务恢复
     */
    void onResume();

    /**
     * 任务失败
     */
    void onFailure();

    /**
     * 任务取消
     */
    void onCancel();

    /**
     * 任务成功
     */
    void onSuccess();
}
