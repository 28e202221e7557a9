/*
 * Operations the presenter drives on the dialog: adding and updating items, toasts, permission
 * results, submit, busy and loading states, and the submit outcome.
 */
package app.feedback2;

public interface ReportView {
    boolean isActive();

    boolean hasPermission();

    //添加项
    void onItemAdded(ReportItem item);

    //更新项
    void updateItem(ReportItem item, String msg);

    void showToast(String msg);

    //权限change
    void onPermissionsResult(String[] permsions);

    void setPermissionDenied(boolean denied);

    //设置提交状态
    void setSubmitEnabled(boolean enable);

    void dismissDialog();

    void showSubmitSuccess();

    void showSubmitFailure();

    void setBusy(boolean busy);

    void setLoading(boolean loading);
}
