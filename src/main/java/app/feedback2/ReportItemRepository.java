/*
 * Builds the lists of report reasons shown to the user and submits a finished report. buildOptions
 * pairs each string resource with an entry code and takes the numeric label from mapLabelToCode.
 * submitReport sends a FeedbackRequest. When the result arrives, it posts ShowSuccessTask or
 * ShowFailureTask onto the presenter's main-looper handler. The handle passed in must therefore be
 * a ReportPresenter.
 */
package app.feedback2;

import androidx.annotation.StringRes;

import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportItemRepository implements ReportOptionProvider {

    /**
     * One reason entry: labelRes is the string to show, code identifies the entry, and label is
     * the value mapLabelToCode gives for labelRes.
     */
    public class ReportOption {
        public int label;
        public int code;
        public int labelRes;
    }

    public int[] primaryLabelIds = new int[]{
            R.string.report_dialog_item_23,
            R.string.report_dialog_item_2,
            R.string.report_dialog_item_24,
            R.string.report_dialog_item_4,
            R.string.report_dialog_item_5,
            R.string.report_dialog_item_6,
            R.string.report_dialog_item_7,
            R.string.report_dialog_item_8,
            R.string.report_dialog_item_9
    };

    public int[] secondaryLabelIds = {
            R.string.report_dialog_item_1,
            R.string.report_dialog_item_10,
            R.string.report_dialog_item_11,
            R.string.report_dialog_item_12,
            R.string.report_dialog_item_13,
            R.string.report_dialog_item_14,
            R.string.report_dialog_item_4,
            R.string.report_dialog_item_9
    };

    /**
     * Codes for the secondary list, matched by index to secondaryLabelIds; for example, index 1
     * pairs report_dialog_item_10 with code 2. The two arrays must stay the same length, or
     * buildOptions(false) returns an empty list.
     */
    public int[] item2Labels = {1, 2, 11, 16, 17, 13, 4, 18};

    /**
     * Never returns null. Primary codes are 1-based positions: report_dialog_item_23, first in the
     * array, gets code 1, and report_dialog_item_9, ninth, gets code 9.
     */
    public List<ReportOption> buildOptions(boolean primary) {
        List<ReportOption> list = null;
        if (primary) {
            list = new ArrayList<ReportOption>();
            if (primaryLabelIds != null) {
                for (int i = 0; i < primaryLabelIds.length; i++) {
                    ReportOption ReportOption = new ReportOption();
                    ReportOption.code = i + 1;
                    ReportOption.labelRes = primaryLabelIds[i];
                    ReportOption.label = mapLabelToCode(primaryLabelIds[i]);
                    list.add(ReportOption);
                }
            }
        } else {
            list = new ArrayList<ReportOption>();
            if (item2Labels.length == secondaryLabelIds.length) {
                for (int i = 0; i < secondaryLabelIds.length; i++) {
                    ReportOption ReportOption = new ReportOption();
                    ReportOption.code = item2Labels[i];
                    ReportOption.labelRes = secondaryLabelIds[i];
                    ReportOption.label = mapLabelToCode(secondaryLabelIds[i]);
                    list.add(ReportOption);
                }
            }
        }

        return list;
    }

    /**
     * Compares the resource against a fixed chain. Any resource not in the chain, such as
     * report_dialog_item_23 or report_dialog_item_24, yields 0. For example, report_dialog_item_2
     * gives 4.
     */
    public final int mapLabelToCode(@StringRes int labelRes) {
        int code = 0;
        if (labelRes == R.string.report_dialog_item_1) code = 2;
        else if (labelRes == R.string.report_dialog_item_2) code = 4;
        else if (labelRes == R.string.report_dialog_item_3) code = 9;
        else if (labelRes == R.string.report_dialog_item_4) code = 6;
        else if (labelRes == R.string.report_dialog_item_5) code = 10;
        else if (labelRes == R.string.report_dialog_item_6) code = 8;
        else if (labelRes == R.string.report_dialog_item_7) code = 11;
        else if (labelRes == R.string.report_dialog_item_8) code = 12;
        else if (labelRes == R.string.report_dialog_item_9) code = 13;
        else if (labelRes == R.string.report_dialog_item_10) code = 14;
        else if (labelRes == R.string.report_dialog_item_11) code = 15;
        else if (labelRes == R.string.report_dialog_item_12) code = 16;
        else if (labelRes == R.string.report_dialog_item_13) code = 17;
        else if (labelRes == R.string.report_dialog_item_14) code = 19;
        else if (labelRes == R.string.report_dialog_item_15) code = 20;
        else if (labelRes == R.string.report_dialog_item_16) code = 21;
        return code;
    }

    /**
     * 提交举报
     */
    public void submitReport(HashMap<String, String> mDataMap, ReportHandle handle) {
        // Only result 1 counts as success; any other value is logged together with objParam and
        // shown as a failure. The UI work is posted to presenter.handler, and nothing is posted if
        // that handler is null.
        FeedbackRequest userRequest = new FeedbackRequest(mDataMap, new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                if (result == 1) {
                    //举报成功
                    ReportPresenter presenter = (ReportPresenter) handle;
                    if (presenter.handler != null) {
                        presenter.handler.post(new ShowSuccessTask(presenter));
                    }
                } else {
                    //失败
                    LogHelper.d("ReportModel", "submit failed result = " + result + ", objParam = " + objParam);
                    final ReportPresenter presenter = (ReportPresenter) handle;
                    if (presenter.handler != null) {
                        presenter.handler.post(new ShowFailureTask(presenter));
                    }
                }
            }
        });
        HttpManager.getInstance().send(userRequest);
    }
}
