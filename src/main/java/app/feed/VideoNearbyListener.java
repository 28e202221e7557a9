/*
 * Handles nearby video card events for a VideoNearbyFra. Event 21 reports and asks for location
 * permission. Event 31 opens a gender dialog whose choice switches the fragment's query type to 11
 * and refreshes the list. Other events and item updates are ignored. The fragment's genderDialog
 * field is set here and cleared on dismiss, which keeps one dialog open at a time.
 */
package app.feed;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AlgDataReporter;
import app.homepage.card.VideoCardCallback;
import app.homepage.data.HomeDataItem;
import com.app.homepage.view.card.VideoNearBySelectCard;
import com.app.user.GenderSelectDialog;
import com.app.user.VideoNearbyFra;

public class VideoNearbyListener implements VideoCardCallback {

    public final VideoNearbyFra fragment;

    public VideoNearbyListener(VideoNearbyFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCardItemUpdate(int type, HomeDataItem item) {
    }

    @Override
    public void onCardEvent(byte event, Object data, int viewType) {
        switch (event) {
            case 21: {
                AlgDataReporter.postLmFunction(309);
                VideoNearbyFra.requestLocationPermission(fragment);
                break;
            }
            case 31: {
                if (null != fragment.genderDialog) {// 说明已经弹出过 不需要响应点击事件
                    return;
                }
                AlgDataReporter.postLmFunction(307);
                // The dialog opens preset to the static defaultGender, so the last choice carries
                // over to later dialogs and fragments.
                fragment.genderDialog = new GenderSelectDialog(fragment.activity, VideoNearbyFra.defaultGender);
                fragment.genderDialog.listener = new GenderSelectDialog.GenderSelectListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onGenderSelected(GenderSelectDialog.GENDER gender) {
                        // Ordinals 0, 1 and 2 report 301, 302 and 303, and any other ordinal
                        // reports nothing.
                        switch (gender.ordinal()) {
                            case 0:
                                AlgDataReporter.postLmFunction(301);
                                break;
                            case 1:
                                AlgDataReporter.postLmFunction(302);
                                break;
                            case 2:
                                AlgDataReporter.postLmFunction(303);
                                break;
                        }
                        VideoNearbyFra.defaultGender = gender;
                        // The adapter is removed under the old key before queryType changes,
                        // because the key is built from queryType; swapping these steps would
                        // leave it registered under the old key.
                        fragment.hotQuery.removeListener(fragment.queryType + "", fragment.adapter);
                        fragment.queryType = 11;
                        fragment.hotQuery.addListener(fragment.queryType + "", fragment.adapter);

                        // A refresh starts only when none is running and the layout exists, so a
                        // choice made during a refresh starts no second one.
                        if (fragment.swipeRefresh != null && !fragment.swipeRefresh.isRefreshing()) {
                            fragment.swipeRefresh.setRefreshing(true);
                            fragment.pullToRefresh();
                        }
                    }
                };
                fragment.genderDialog.userDismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing the field lets the next event 31 open a new dialog.
                        fragment.genderDialog = null;
                        // Only a VideoNearBySelectCardHolder bound at position 0 is reset; an
                        // empty adapter skips the lookup.
                        if (fragment.adapter != null && fragment.adapter.getItemCount() > 0) {
                            RecyclerView.ViewHolder vh = fragment.recyclerView.findViewHolderForAdapterPosition(0);
                            if (null != vh && vh instanceof VideoNearBySelectCard.VideoNearBySelectCardHolder) {
                                ((VideoNearBySelectCard.VideoNearBySelectCardHolder) vh).reset();
                            }
                        }
                    }
                };
                fragment.genderDialog.show();
                AlgDataReporter.postLmFunction(304);
                break;
            }
        }
    }
}
