/*
 * Shows up to three appeal images in a RecyclerView, backed by one list that mixes image path
 * strings with an Integer 2 placeholder, which renders as an add tile while fewer than three paths
 * are held. addImage, setImages and removeImage edit that list, keep the placeholder last, and
 * then redraw every row. Each bound image view is tagged with its item and uses the adapter as its
 * click listener, so onClick branches on the tag's type. A placeholder tap opens either an
 * upload-rules tips dialog or a camera/gallery picker, depending on the fragment's uploading and
 * submitting flags, and a path tap opens a view/delete menu. Every dialog callback reaches the
 * fragment through the listener, which onClick requires to be an AppealImageAdapterListener.
 */
package com.app.user.login.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.support.DialogDismissCallback;
import app.user.login.callback.AppealImageAdapterListener;
import app.user.login.callback.UserAppealActionCallback;
import app.user.login.callback.UserAppealResetCallback;
import app.user.login.callback.UserAppealResultCallback;

import app.alertdialog.ManagedDialog;
import app.context.AppState;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.dialog.DialogSdkUtil.AppealTakePhotoClickListener;
import com.app.user.dialog.DialogSdkUtil.AppealLocalPhotoClickListener;
import com.app.user.dialog.DialogSdkUtil.AppealPickerCancelClickListener;
import com.app.user.dialog.DialogSdkUtil.AppealTipsCloseClickListener;
import com.app.user.dialog.DialogSdkUtil.AppealTipsNegativeClickListener;
import com.app.user.dialog.DialogSdkUtil.AppealTipsPositiveClickListener;
import com.app.user.dialog.DialogSdkUtil.AppealTipsRuleClickListener;
import com.app.user.dialog.DialogSdkUtil.AppealImageMenuClickListener;
import com.app.user.login.view.activity.UserAppealFragment;
import com.app.view.LowMemImageView;
import com.app.view.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

import picker.image.crop.core.ImagePickerConfig;

public class AppealUploadImageAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    public ImageActionListener  listener;    // 图片点击跳转事件监听
    public LayoutInflater       inflater;
    /**
     * Holds String paths, which are parsed as URIs when bound, plus the Integer 2 placeholder;
     * this class's methods keep at most one placeholder, and the list size is the item count, so
     * each position maps to one entry.
     */
    public List<Object>         images = new ArrayList<>();

    public AppealUploadImageAdapter(Context context, ImageActionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType and parent go unused.
        return inflateViewHolder();
    }

    public void addImage(String imageCachePath) {

        // Integer 2 marks the "add image" placeholder item
        if (images.contains(2)) {
            // The boxed Integer selects List.remove(Object), which removes the placeholder itself;
            // a plain 2 would instead remove the entry at index 2.
            images.remove(Integer.valueOf(2));
        }

        images.add(imageCachePath);

        // The placeholder is re-appended only while fewer than three entries exist, so it stays
        // last: [a, 2] plus b gives [a, b, 2], and adding c then gives [a, b, c] with no add tile.
        if (images.size() < 3) {
            images.add(2);
        }

        notifyDataSetChanged();
    }

    public void setImages(List<String> images) {
        this.images.clear();
        this.images.addAll(images);
        // With three or more paths no placeholder is added, so every given path is shown and the
        // add tile disappears.
        if (this.images.size() < 3) {
            this.images.add(2);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this untyped overload; the cast holds because onCreateViewHolder only
        // returns this adapter's ViewHolder.
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Object item = images.get(position);

        // The placeholder shows the add icon over a fixed background; a path hides the icon and
        // loads the image from the URI parsed out of the string.
        if (item instanceof Integer) {
            holder.addImg.setVisibility(View.VISIBLE);
            holder.posterImg.setImageResource(R.drawable.bg_edit_poster_item);
        } else if (item instanceof String) {
            holder.addImg.setVisibility(View.GONE);
            Uri uri = Uri.parse((String) item);
            holder.posterImg.setImageURI(uri);
        }

        // The tag carries the item itself, which onClick reads to choose between the add flow and
        // the image menu; one adapter instance is the listener for every row.
        holder.posterImg.setTag(item);
        holder.posterImg.setOnClickListener(this);
    }

    public ViewHolder inflateViewHolder() {
        // With a null parent, the layout_ attributes on the XML root are not applied to the row
        // view.
        View convertView = inflater.inflate(R.layout.item_appeal_upload_image, null);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RoundRectImageView posterImg;    // 海报
        public LowMemImageView    addImg;       // 添加按钮

        public ViewHolder(View itemView) {
            super(itemView);
            posterImg = (RoundRectImageView) itemView.findViewById(R.id.item_edit_poster_img);
            addImg = (LowMemImageView) itemView.findViewById(R.id.item_edit_add_img);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // On a placeholder tap, the rules dialog is shown while the fragment is not uploading;
        // once it is uploading, the picker opens only if submitting is still false, and otherwise
        // the tap does nothing.
        if (tag instanceof Integer) {
            // This cast throws ClassCastException if the constructor was given a different kind of
            // ImageActionListener.
            AppealImageAdapterListener adapterListener = (AppealImageAdapterListener) listener;
            UserAppealFragment fragment = adapterListener.fragment;
            if (!fragment.uploading) {
                // first show the upload rules tips dialog
                BaseActivity activity = fragment.baseActivity;
                UserAppealResultCallback callback = new UserAppealResultCallback(adapterListener);
                ManagedDialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_appeal_upload_image_tips);
                dialog.setCancelable(true);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                window.setGravity(Gravity.CENTER);
                attributes.x = 0;
                attributes.y = 0;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);
                ImageView closeView = (ImageView) dialog.findViewById(R.id.appeal_tips_close);
                TextView titleView = (TextView) dialog.findViewById(R.id.appeal_tips_title);
                TextView descView = (TextView) dialog.findViewById(R.id.appeal_tips_desc);
                Button negativeButton = (Button) dialog.findViewById(R.id.appeal_tips_negative);
                Button positiveButton = (Button) dialog.findViewById(R.id.appeal_tips_positive);
                String ruleText = AppState.context.getString(R.string.forbid_image_rule);
                // The description's layout text is read back as a plain string, the rule string is
                // appended inside a blue font tag, and the result is parsed as HTML; a tap on the
                // description goes to the rule listener.
                descView.setText(Html.fromHtml(descView.getText().toString() + "<font color = \"#00A9FF\">" + ruleText
                        + "</font>"));
                closeView.setOnClickListener(new AppealTipsCloseClickListener(dialog, callback));
                negativeButton.setOnClickListener(new AppealTipsNegativeClickListener(dialog, callback));
                positiveButton.setOnClickListener(new AppealTipsPositiveClickListener(dialog, callback));
                descView.setOnClickListener(new AppealTipsRuleClickListener(callback));
                dialog.show();
                adapterListener.fragment.reportAppealAction(5);
            } else if (!fragment.submitting) {
                // pick an image from camera or gallery
                fragment.submitting = true;
                // submitting was set just above, before the dialog exists, so a second tap while
                // the picker is open skips both branches; this method never clears the flag.
                BaseActivity activity = fragment.baseActivity;
                ImagePickerConfig pickerConfig = fragment.presenter;
                // The take-photo row is hidden when the fragment's upLive flag is set.
                boolean showTakePhoto = !fragment.upLive;
                UserAppealResetCallback callback = new UserAppealResetCallback(adapterListener);
                ManagedDialog dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_change_head);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                window.setGravity(Gravity.BOTTOM);
                attributes.x = 0;
                attributes.y = 0;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attributes);
                DialogSdkUtil.SdkResultHolder result = new DialogSdkUtil.SdkResultHolder();
                // One holder is shared by the dismiss callback and all three option listeners, so
                // on dismissal the callback sees whatever value the holder has then: 3, unless a
                // listener replaced it.
                result.result = 3;
                dialog.setOnDismissListener(new DialogDismissCallback(callback, result));
                View takePhotoView = dialog.findViewById(R.id.id_take_photo);
                takePhotoView.setVisibility(!showTakePhoto ? View.GONE : View.VISIBLE);
                takePhotoView.setOnClickListener(new AppealTakePhotoClickListener(pickerConfig, result, activity, dialog));
                dialog.findViewById(R.id.id_local_photo).setOnClickListener(new AppealLocalPhotoClickListener(pickerConfig, result, activity, dialog));
                dialog.findViewById(R.id.id_cancel).setOnClickListener(new AppealPickerCancelClickListener(result, activity, dialog));
                dialog.show();
            }
        } else if (tag instanceof String) {
            AppealImageAdapterListener adapterListener = (AppealImageAdapterListener) listener;
            String imagePath = (String) tag;
            UserAppealFragment fragment = adapterListener.fragment;
            Activity activity = fragment.activity;
            UserAppealActionCallback callback = new UserAppealActionCallback(adapterListener, imagePath);
            ManagedDialog dialog;
            // A dialog can't be shown for a missing or finishing activity, so in that case the tap
            // shows nothing.
            if (activity != null && !activity.isFinishing()) {
                dialog = new ManagedDialog(activity, R.style.PhoneEmailDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_img_select);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                window.setGravity(Gravity.BOTTOM);
                attributes.x = 0;
                attributes.y = 0;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attributes);
                // One listener, built with the callback that carries this path, handles all four
                // menu rows; the delete row is shown and the poster row is hidden.
                AppealImageMenuClickListener clickListener = new AppealImageMenuClickListener(callback, dialog);
                dialog.findViewById(R.id.img_select_dismiss).setOnClickListener(clickListener);
                dialog.findViewById(R.id.img_select_view).setOnClickListener(clickListener);
                View deleteView = dialog.findViewById(R.id.img_select_delete);
                deleteView.setOnClickListener(clickListener);
                View posterView = dialog.findViewById(R.id.img_select_poster);
                posterView.setOnClickListener(clickListener);
                deleteView.setVisibility(View.VISIBLE);
                posterView.setVisibility(View.GONE);
            } else {
                dialog = null;
            }
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    public void removeImage(Object img) {
        // Nothing happens when img is absent. remove(Object) drops the first equal entry, since
        // img is declared as Object even when it holds an Integer.
        if (images.contains(img)) {
            images.remove(img);
            // The placeholder returns only when removal leaves exactly two entries and none of
            // them is a placeholder: [a, b, c] minus b gives [a, c, 2], while [a, b, 2] minus a
            // gives [b, 2] unchanged.
            if (images.size() == 2 && !images.contains(2)) {
                images.add(2);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Declares no methods; onClick casts the stored instance to AppealImageAdapterListener to
     * reach the fragment.
     */
    public interface ImageActionListener {
    }
}
