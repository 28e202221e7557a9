/*
 * Shows the detail page for one level right, chosen by a right index passed in the launching
 * intent together with the user's level and whether the right is already held. launch packs these
 * three extras, and readPageFrom unpacks them in onCreate before any view is filled. The index
 * then selects the title, the unlock level, the description strings, an optional illustration and
 * optional contact text. The index is used directly into LevelActivity's name and level tables and
 * into the two ten-entry description tables here, so it must lie in 0..9. The raise button picks a
 * random cached home-page room to open, or opens the start-live screen when none qualifies.
 */
package com.app.user.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.LevelActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LevelRightDetailActivity extends BaseActivity implements View.OnClickListener {

    public ImageView leftImage;

    public TextView titleLeftText;
    public TextView tipText;
    public TextView nameText;
    public TextView descMoreText;
    public ViewGroup imageLayout;
    public ImageView imageBg;
    public TextView telText;
    public ImageView imageIcon;
    public ViewGroup gotLayout;
    public ViewGroup raiseLayout;
    public TextView raiseButton;

    public boolean gotFlag;
    public int levelValue;
    public int rightId;
    /**
     * Main description per right id; -1 marks a right with none. It has the same ten slots as
     * moreDescResIds and must stay aligned with it index by index.
     */
    public int[] descResIds = {R.string.level_right_lv1_01_des, -1, R.string.level_right_lv4_02_des, R.string.level_right_lv5_02_des, R.string.level_right_lv30_01_des, R.string.level_right_lv30_02_des, R.string.level_right_lv80_01_des, R.string.level_right_lv80_02_des, R.string.level_right_lv100_01_des, R.string.level_right_lv100_02_des};
    /**
     * Extra description per right id, appended after the main one; -1 means none. For index 1 only
     * this table supplies text.
     */
    public int[] moreDescResIds = {R.string.level_right_lv1_01_des_more, R.string.level_right_lv3_01_des, R.string.level_right_lv4_02_des_more, -1, -1, -1, R.string.level_right_lv80_01_des_more, -1, R.string.level_right_lv100_01_des_more, -1};
    /**
     * Illustration per right id. An index past the end, or a -1 entry, hides the whole image area.
     * iconResIds is read with the same index for the overlay icon, in the cases that show it.
     */
    public int[] imageResIds = {};
    public int[] iconResIds = {};

    // Sizes the view to the drawable's bounds times scale and sets its margins
    public final void scaleImageView(ImageView imageView, int resId, float scale, int startMargin, int topMargin) {
        // Decoding with inJustDecodeBounds fills only outWidth and outHeight, so no bitmap is
        // allocated. For a 300 by 100 resource and scale 1.2, the view is sized 360 by 120.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        int w = (int) (options.outWidth * scale);
        int h = (int) (options.outHeight * scale);

        // The cast assumes the view sits in a FrameLayout; any other parent type would throw
        // ClassCastException here.
        FrameLayout.LayoutParams imgLayoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        imgLayoutParams.width = w;
        imgLayoutParams.height = h;
        imgLayoutParams.setMarginStart(startMargin);
        imgLayoutParams.topMargin = topMargin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_detail);
        leftImage = findViewById(R.id.img_left);
        leftImage.setOnClickListener(this);
        titleLeftText = findViewById(R.id.title_left);
        TextView titleText = findViewById(R.id.detail_title);
        tipText = findViewById(R.id.detail_tip);
        nameText = findViewById(R.id.detail_name);
        descMoreText = findViewById(R.id.detail_desmore);
        imageLayout = findViewById(R.id.detail_image_layout);
        imageBg = findViewById(R.id.detail_image_bg);
        imageIcon = findViewById(R.id.detail_image_icon);
        telText = findViewById(R.id.detail_tel);
        gotLayout = findViewById(R.id.detail_got_layout);
        raiseLayout = findViewById(R.id.level_raise_layout);
        raiseButton = findViewById(R.id.levelRaise);
        raiseButton.setOnClickListener(this);


        // Must run before the code below, which indexes every table by rightId and reads
        // levelValue and gotFlag.
        readPageFrom();

        titleLeftText.setText(LevelActivity.RIGHT_NAMES[rightId]);
        // Fills the got-at-level string with this right's unlock level from RIGHT_LEVELS,
        // converted to a string.
        tipText.setText(getString(R.string.level_right_got, LevelActivity.RIGHT_LEVELS[rightId] + ""));
        nameText.setText(LevelActivity.RIGHT_NAMES[rightId]);

        // The description is hidden only when both tables hold -1. Otherwise the main text comes
        // first, followed by a newline, then the extra text. For index 1 only the extra text
        // shows; for index 3 the main text shows with a trailing newline.
        if (moreDescResIds[rightId] == -1 && descResIds[rightId] == -1) {
            descMoreText.setVisibility(View.GONE);
        } else {
            descMoreText.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            if (descResIds[rightId] != -1) {
                builder.append(getString(descResIds[rightId]));
                builder.append("\n");
            }
            if (moreDescResIds[rightId] != -1) {
                builder.append(getString(moreDescResIds[rightId]));
            }
            descMoreText.setText(builder.toString());
        }

        // The length check comes first, so a right id past the end of imageResIds hides the image
        // area instead of throwing.
        if (rightId >= imageResIds.length || imageResIds[rightId] == -1) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), imageResIds[rightId], options);
            int rawWidth = options.outWidth;
            // The scale fits the illustration to the screen width less 20dp. Example: a 1080 px
            // screen at density 3 leaves 1080 − 60 = 1020 px, and a 510 px wide image gives scale
            // 2.0. The same scale is applied to the icon so both keep their relative size.
            float scale = (ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(2 * 10)) / (rawWidth * 1.0f);

            // The cases differ only in whether the icon shows and where it sits. Ids 0 and 1 place
            // it with no margins, 2 and 4 push it 25dp down, 3 and 5 hide it, and 7 places it by
            // computed margins. Any other id, including 6, 8 and 9, hides the image area.
            switch (rightId) {
                case 0:
                case 1:
                    imageIcon.setVisibility(View.VISIBLE);
                    imageBg.setVisibility(View.VISIBLE);
                    imageIcon.setImageResource(iconResIds[rightId]);
                    imageBg.setImageResource(imageResIds[rightId]);
                    scaleImageView(imageIcon, iconResIds[rightId], scale, 0, 0);
                    scaleImageView(imageBg, imageResIds[rightId], scale, 0, 0);
                    break;
                case 2:
                case 4:
                    imageIcon.setVisibility(View.VISIBLE);
                    imageBg.setVisibility(View.VISIBLE);
                    imageIcon.setImageResource(iconResIds[rightId]);
                    imageBg.setImageResource(imageResIds[rightId]);
                    scaleImageView(imageIcon, iconResIds[rightId], scale, 0, ScreenUtils2.dpToPx(25));
                    scaleImageView(imageBg, imageResIds[rightId], scale, 0, 0);
                    break;
                case 3:
                case 5:
                    imageIcon.setVisibility(View.GONE);
                    imageBg.setVisibility(View.VISIBLE);
                    imageBg.setImageResource(imageResIds[rightId]);
                    scaleImageView(imageBg, imageResIds[rightId], scale, 0, 0);
                    break;
                case 7:
                    imageIcon.setVisibility(View.VISIBLE);
                    imageBg.setVisibility(View.VISIBLE);
                    imageIcon.setImageResource(iconResIds[rightId]);
                    imageBg.setImageResource(imageResIds[rightId]);

                    // Centres the scaled 80dp icon width on the screen, then moves it 16dp toward
                    // the start. Example: screen 1080 px, density 3, scale 2 gives 540 − 240 − 48
                    // = 252 px. The top margin is half the screen height.
                    int endImageStartMargin = (int) (ScreenUtils2.getScreenWidth() / 2 - ScreenUtils2.dpToPx(80) * scale / 2 - ScreenUtils2.dpToPx(16));
                    int endImageTopMargin = ScreenUtils2.getScreenHeight() / 2;
                    scaleImageView(imageIcon, iconResIds[rightId], scale, endImageStartMargin, endImageTopMargin);
                    scaleImageView(imageBg, imageResIds[rightId], scale, 0, 0);
                    break;
                default:
                    imageLayout.setVisibility(View.GONE);
                    break;
            }
        }
        // Chooses one of two contact addresses by the brand check. The text is only shown for ids
        // 6 and 8.
        String tel = CommonsSDK.isAlternateBrand() ? "vip@brand-one.example" : "vip@brand-two.example";
        // Ids 6 and 8 show contact details only once the level reaches 80 or 100 respectively.
        // Below that, the view stays visible with empty text. Every other id hides the view.
        if (rightId == 6) {
            if (levelValue >= 80) {
                telText.setText("WhatsApp: +1 555 0100\nSkype: " + tel);
            } else {
                telText.setText("");
            }
        } else if (rightId == 8) {
            if (levelValue >= 100) {
                telText.setText("WhatsApp: +1 555 0100\nSkype: " + tel);
            } else {
                telText.setText("");
            }
        } else {
            telText.setVisibility(View.GONE);
        }
        // Exactly one of the two layouts shows: the got layout when the right is held, the raise
        // prompt otherwise.
        gotLayout.setVisibility(gotFlag ? View.VISIBLE : View.GONE);
        raiseLayout.setVisibility(gotFlag ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean readPageFrom() {
        // Missing extras default to level 0, right id 0 and not held, so a bare intent opens the
        // first right.
        Intent intent = getIntent();
        if (intent != null) {
            levelValue = intent.getIntExtra(KEY_LEVEL_VALUE, 0);
            rightId = intent.getIntExtra(KEY_LEVEL_RIGHT_ID, 0);
            gotFlag = intent.getBooleanExtra(KEY_LEVEL_RIGHT_GOT, false);
        }
        return super.readPageFrom();
    }

    private static final String KEY_LEVEL_VALUE = "level_value";
    private static final String KEY_LEVEL_RIGHT_ID = "level_right_id";
    private static final String KEY_LEVEL_RIGHT_GOT = "level_right_got";

    /**
     * A null context returns without starting anything. The byte 1 goes to the base class's
     * page-from helper, and the three extras are read back by readPageFrom under the same keys.
     */
    public static void launch(Context context, int level, int rightId, boolean got) {
        if (context == null) {
            return;
        }
        Intent intent = BaseActivity.createIntentWithPageFrom(context, LevelRightDetailActivity.class, (byte) 1);
        intent.putExtra(KEY_LEVEL_VALUE, level);
        intent.putExtra(KEY_LEVEL_RIGHT_ID, rightId);
        intent.putExtra(KEY_LEVEL_RIGHT_GOT, got);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back image closes the page; the raise button looks for a room to open.
        if (id == R.id.img_left) {
            finish();
        } else if (id == R.id.levelRaise) {
            HomePageDataMgr manager = HomePageDataMgr.Holder.INSTANCE;
            HomePageDataMgr.DataType type = HomePageDataMgr.DataType.LIVE_ROOM;
            // Only groups with an index below this value are scanned, so an index of 0 or less
            // skips the search and goes straight to the start-live screen.
            int index = manager.getLastGroupIndex("1");
            if (index > 0) {
                List<VideoDataInfo> videoInfos = new ArrayList<>();
                for (int i = 0; i < index; i++) {
                    VideoDataInfo videoInfo = HomePageDataMgr.Holder.INSTANCE.getFirstVideo(type, "1", i);
                    // Keeps the first video of each group when it is non-null and has status 0; a
                    // group with no such video adds nothing.
                    if (videoInfo != null && videoInfo.getStatus() == 0) {
                        videoInfos.add(videoInfo);
                    }
                }
                int count = videoInfos.size();
                if (count > 0) {
                    // Seeded with the current time, nextInt(count) returns 0..count−1. With three
                    // candidates, one of indexes 0, 1 or 2 is opened through launchSimple.
                    int next = new Random(System.currentTimeMillis()).nextInt(count);
                    VideoDataInfo videoInfo = videoInfos.get(next);
                    if (videoInfo != null) {
                        LiveVideoPlayerFragment.launchSimple(this, videoInfo, null, null, 38);
                    }
                } else {
                    // No candidate with status 0 was found, so this takes the same fallback as an
                    // empty group index.
                    UpLiveActivity.launchUpLiveSimple(this, 11);
                }
            } else {
                UpLiveActivity.launchUpLiveSimple(this, 11);
            }
        }
    }
}
