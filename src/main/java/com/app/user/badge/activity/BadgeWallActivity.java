/*
 * Shows the badge wall of the user whose id arrives in the "user_id" extra; isSelf marks whether
 * that user is the logged-in account. loadBadges sends a BadgeRepository request,
 * BadgeLoadCallback and BadgeLoadTask bring the BadgeProfile back onto the main thread, and
 * bindBadgeWall fills the header and lays out the activity and honor grids. For one's own wall,
 * badges with time left run one-second countdowns on mainHandler and open BadgeDisDialog when
 * tapped. countdownGeneration lets ticks posted before the latest bind discard themselves. Wearing
 * a badge reloads the list and posts a BadgeUpdateEvent, and onDestroy clears pending handler
 * work.
 */
package com.app.user.badge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.UserSession;
import app.badge.model.Badge;
import app.badge.model.BadgeProfile;
import app.badge.net.BadgeRepository;
import app.net.callback.ScreenUtils2;
import app.prefs2.PrefsCache;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.user.badge.dialog.BadgeDisDialog;
import com.app.view.AutoRtlImageView;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class BadgeWallActivity extends BaseActivity
  implements View.OnClickListener, BadgeDisDialog.BadgeWearListener
{
  public LinearLayout activityContainer;
  public LinearLayout honorContainer;
  public AutoRtlImageView backImage;
  public LowMemImageView badgeAddressImage;
  public BadgeDisDialog badgeDialog;
  /**
   * Last successfully loaded profile; onConfigurationChanged rebinds from it without a new
   * request.
   */
  public BadgeProfile badgeData;
  public LinearLayout activityTitle;
  public LinearLayout anchorToMeLayout;
  public LinearLayout emptyLayout;
  public LinearLayout honorTitle;
  public TextView badgeNumText;
  public TextView userNameText;
  /**
   * true and "" are only defaults; readPageFrom overwrites both when an intent is present.
   */
  public boolean isSelf = true;
  public String userId = "";
  /**
   * Bumped by each bindBadgeWall; countdown runnables compare it with the value they captured to
   * know whether their row is still displayed.
   */
  private int countdownGeneration;
  
  public static Handler getUiHandler(BadgeWallActivity badgeWallActivity)
  {
    return badgeWallActivity.mainHandler;
  }
  
  /**
   * When showLoading is true, a loading tip is shown. BadgeLoadTask dismisses it through the same
   * flag.
   */
  public void loadBadges(boolean showLoading)
  {
    if (showLoading) {
      showLoadingMessage();
    }
    BadgeRepository localRepository = new BadgeRepository();
    BadgeRepository.BadgeListRequest localRequest = localRepository.new BadgeListRequest(this.userId, new BadgeLoadCallback(this, showLoading));
    HttpManager.getInstance().send(localRequest);
  }
  
  public final void renderBadgeList(LinearLayout linearLayout, ArrayList<Badge> list)
  {
    // A null or empty list returns early without clearing the old views; bindBadgeWall hides the
    // container in that case anyway.
    if (list != null)
    {
      if (list.size() == 0) {
        return;
      }
      if (linearLayout.getChildCount() >= 0) {
        // Previous rows are removed so a rebind does not stack a second copy of the grid.
        linearLayout.removeAllViews();
      }
      LinearLayout localRow = null;
      int i = 0;
      while (i < list.size())
      {
        // A new row is started every three badges; seven badges, for example, give rows of 3, 3
        // and 1.
        if (i % 3 == 0)
        {
          localRow = new LinearLayout(this);
          localRow.setOrientation(LinearLayout.HORIZONTAL);
          linearLayout.addView(localRow);
          // The layout params are read after addView because the views are created without params,
          // and addView assigns the LinearLayout params that this cast relies on.
          LinearLayout.LayoutParams localRowParams = (LinearLayout.LayoutParams)localRow.getLayoutParams();
          localRowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
          localRowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
          localRowParams.topMargin = ScreenUtils2.dpToPx(16.0F);
        }
        // Inflated with a null parent, so the item gets its layout params from localRow.addView on
        // the next line.
        LinearLayout localItem = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.view_badge_item, null);
        localRow.addView(localItem);
        LinearLayout.LayoutParams localItemParams = (LinearLayout.LayoutParams)localItem.getLayoutParams();
        int j = ScreenUtils2.getScreenWidth();
        // Each item takes a third of the screen width, e.g. 360 px on a 1080 px screen, whatever
        // the container's own width is.
        localItemParams.width = (j / 3);
        final Badge localBadge = list.get(i);
        LowMemImageView localImage = (LowMemImageView)localItem.findViewById(R.id.badge_imge);
        TextView localTextView1 = (TextView)localItem.findViewById(R.id.badge_name);
        TextView localTextView2 = (TextView)localItem.findViewById(R.id.badge_time);
        // A hasGet of 1 shows the earned artwork (badgeGetUrl); anything else shows badgeUrl.
        if (localBadge.hasGet == 1) {
          localImage.loadImage(localBadge.badgeGetUrl, R.drawable.badge_default);
        } else {
          localImage.loadImage(localBadge.badgeUrl, R.drawable.badge_default);
        }
        localTextView1.setText(localBadge.badgeName);
        // Remaining time is shown only on one's own wall, and the value "0" hides the field
        // instead of starting a countdown.
        if ((!TextUtils.isEmpty(localBadge.badgeLeftTime)) && (this.isSelf))
        {
          if (TextUtils.equals("0", localBadge.badgeLeftTime)) {
            localTextView2.setVisibility(View.GONE);
          } else {
            runCountdown(localTextView2, localImage, localBadge);
          }
        }
        else {
          localTextView2.setVisibility(View.GONE);
        }
        if (this.isSelf) {
          // Only one's own badges are tappable. The single shared dialog is pointed at this row's
          // badge before it is shown.
          localItem.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View view)
            {
              BadgeDisDialog localDialog = BadgeWallActivity.this.badgeDialog;
              localDialog.badge = localBadge;
              localDialog.showDialog();
            }
          });
        }
        i += 1;
      }
    }
  }
  
  /**
   * Static entry point that lets the tick runnable restart the countdown on the activity, adding
   * one more frame per second.
   */
  public static void startBadgeCountdown(BadgeWallActivity badgeWallActivity, TextView textView, LowMemImageView lowMemImageView, Badge badge)
  {
    badgeWallActivity.runCountdown(textView, lowMemImageView, badge);
  }
  
  /**
   * Counts badgeLeftTime down by one second per tick and writes it back into the Badge. At zero or
   * below, the text is hidden while keeping its space, and the list reloads quietly after 1 s. A
   * non-numeric value throws, is caught, and stops the countdown. A tick posted before
   * bindBadgeWall last ran does nothing, so only the rows now shown count down.
   */
  public final void runCountdown(final TextView textView, final LowMemImageView lowMemImageView, final Badge badge)
  {
    try
    {
      int i = Integer.parseInt(badge.badgeLeftTime);
      // The generation is captured now, so a tick that fires after a rebind sees a different value
      // and stops.
      final int gen = this.countdownGeneration;
      if (i <= 0)
      {
        textView.setVisibility(View.INVISIBLE);
        this.mainHandler.postDelayed(new Runnable()
        {
          @Override
          public void run()
          {
            if (gen != BadgeWallActivity.this.countdownGeneration) {
              return;
            }
            BadgeWallActivity.this.loadBadges(false);
          }
        }, 1000L);
        return;
      }
      textView.setText(formatDuration(i));
      this.mainHandler.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          if (gen != BadgeWallActivity.this.countdownGeneration) {
            return;
          }
          // The value is re-parsed as a long and stored back into the Badge, so a later bind of
          // the same profile resumes from the reduced time.
          long l = Long.parseLong(badge.badgeLeftTime) - 1L;
          badge.badgeLeftTime = String.valueOf(l);
          BadgeWallActivity.startBadgeCountdown(BadgeWallActivity.this, textView, lowMemImageView, badge);
        }
      }, 1000L);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  // Formats seconds as "<days><day unit> HH:mm:ss"
  public static String formatDuration(int duration)
  {
    // Zero gives an empty string; runCountdown never passes zero, because it handles values at or
    // below zero before formatting.
    if (duration == 0) {
      return "";
    }
    try
    {
      // Example: 90061 gives days = 1, rest = 3661, hours = 1, minuteRest = 61, minutes = 1 and
      // seconds = 1, so the text is "1", the day unit, then "01:01:01". For positive input, hours
      // is always below 24.
      long days = duration / 86400;
      long rest = duration - 86400L * days;
      long hours = rest / 3600L;
      long minuteRest = rest - 3600L * hours;
      long minutes = minuteRest / 60L;
      long seconds = minuteRest - 60L * minutes;
      String dayUnit = BloodEyeApplication.instance.getResources().getString(R.string.badge_day) + " ";
      StringBuilder localBuilder = new StringBuilder().append(days).append(dayUnit);
      String hourText;
      if (hours >= 10L) {
        hourText = hours + "";
      } else {
        hourText = "0" + hours;
      }
      localBuilder.append(hourText).append(":");
      String minuteText;
      if (minutes >= 10L) {
        minuteText = minutes + "";
      } else {
        minuteText = "0" + minutes;
      }
      return localBuilder.append(minuteText).append(":").append(seconds >= 10L ? "" + seconds : "0" + seconds).toString();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return "";
  }
  
  /**
   * The extra key "user_id" must match the one readPageFrom reads.
   */
  public static void launch(Context context, String userId)
  {
    Intent localIntent = new Intent(context, BadgeWallActivity.class);
    localIntent.putExtra("user_id", userId);
    if (!(context instanceof Activity)) {
      // FLAG_ACTIVITY_NEW_TASK, required when starting an activity from a
      // non-Activity context.
      localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(localIntent);
  }
  
  public final void bindBadgeWall(BadgeProfile badgeProfile)
  {
    // Incremented first, so every countdown tick scheduled for the old rows stops on its next run.
    this.countdownGeneration += 1;
    this.userNameText.setText(badgeProfile.nickname);
    this.badgeNumText.setText(String.valueOf(badgeProfile.badgeCount));
    this.badgeAddressImage.loadImage(badgeProfile.badgeUrl, R.drawable.badge_default);
    // Both lists empty shows only the empty state. Otherwise each section's title and container
    // are shown or hidden together, following its own list.
    if ((badgeProfile.activityList.size() == 0) && (badgeProfile.honorList.size() == 0))
    {
      this.emptyLayout.setVisibility(View.VISIBLE);
      this.honorContainer.setVisibility(View.GONE);
      this.activityContainer.setVisibility(View.GONE);
      this.honorTitle.setVisibility(View.GONE);
      this.activityTitle.setVisibility(View.GONE);
    }
    else
    {
      if (badgeProfile.activityList.size() == 0)
      {
        this.activityTitle.setVisibility(View.GONE);
        this.activityContainer.setVisibility(View.GONE);
      }
      else
      {
        this.activityTitle.setVisibility(View.VISIBLE);
        this.activityContainer.setVisibility(View.VISIBLE);
        renderBadgeList(this.activityContainer, badgeProfile.activityList);
      }
      if (badgeProfile.honorList.size() == 0)
      {
        this.honorContainer.setVisibility(View.GONE);
        this.honorTitle.setVisibility(View.GONE);
      }
      else
      {
        this.honorContainer.setVisibility(View.VISIBLE);
        this.honorTitle.setVisibility(View.VISIBLE);
        renderBadgeList(this.honorContainer, badgeProfile.honorList);
      }
    }
  }
  
  @Override
  public void onBadgeWorn(Badge badge)
  {
    // Reloads with a visible loading tip, then posts the worn badge's adornBadgeUrl on the
    // EventBus for other listeners.
    loadBadges(true);
    EventBus.getDefault().post(new BadgeUpdateEvent(badge.adornBadgeUrl));
  }
  
  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    // Only the back button and the "anchor to me" row are handled; any other id does nothing.
    if (id != R.id.anchor_to_me)
    {
      if (id == R.id.back_img) {
        finishWithTransition();
      }
    }
    else
    {
      // Opens the logged-in user's own wall; this row is hidden on one's own wall, so it is
      // reachable only while viewing someone else's.
      launch(this, UserSession.AccountManagerHolder.getUserId());
    }
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // The cached screen size is refreshed when it differs from this activity's current size,
    // because renderBadgeList reads the cached width for item widths.
    if ((ScreenUtils2.getScreenWidth() != ScreenUtils2.getScreenWidth(this)) || (ScreenUtils2.getScreenHeight() != ScreenUtils2.getScreenHeight(this))) {
      ScreenUtils2.init();
    }
    if (this.badgeData != null) {
      // Rebinding re-runs the layout at the new widths and, through the generation bump, restarts
      // the countdowns on the new rows.
      bindBadgeWall(this.badgeData);
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_badge);
    // Must run before the isSelf checks below, which depend on the intent's user id.
    readPageFrom();
    // On one's own wall, a stored red-point flag is cleared and a BadgeRedDotEvent is posted.
    if ((this.isSelf) && (PrefsCache.getInstance(BloodEyeApplication.instance).getBoolean("badge_red_point", false)))
    {
      PrefsCache.getInstance(BloodEyeApplication.instance).setBadgeRedPoint(false);
      EventBus.getDefault().post(new BadgeRedDotEvent(true));
    }
    this.honorContainer = ((LinearLayout)findViewById(R.id.honor_badge_wall_container));
    this.activityContainer = ((LinearLayout)findViewById(R.id.activity_badge_wall_container));
    this.honorTitle = ((LinearLayout)findViewById(R.id.badge_honor_title));
    this.activityTitle = ((LinearLayout)findViewById(R.id.badge_activity_title));
    this.anchorToMeLayout = ((LinearLayout)findViewById(R.id.anchor_to_me));
    this.emptyLayout = ((LinearLayout)findViewById(R.id.nothing));
    if (this.isSelf) {
      this.anchorToMeLayout.setVisibility(View.GONE);
    }
    this.backImage = ((AutoRtlImageView)findViewById(R.id.back_img));
    this.userNameText = ((TextView)findViewById(R.id.user_name_tv));
    this.badgeNumText = ((TextView)findViewById(R.id.badge_num));
    this.badgeAddressImage = ((LowMemImageView)findViewById(R.id.badge_adress));
    this.backImage.setOnClickListener(this);
    this.anchorToMeLayout.setOnClickListener(this);
    this.badgeDialog = new BadgeDisDialog(this);
    this.badgeDialog.listener = this;
    loadBadges(true);
  }
  
  @Override
  public void onDestroy()
  {
    // Dropping every pending runnable stops countdown ticks and delayed reloads from running after
    // the activity is gone.
    Handler localHandler = this.mainHandler;
    if (localHandler != null) {
      localHandler.removeCallbacksAndMessages(null);
    }
    BadgeDisDialog localDialog = this.badgeDialog;
    Handler localDialogHandler = localDialog.handler;
    if (localDialogHandler != null) {
      localDialogHandler.removeCallbacksAndMessages(null);
    }
    // The dialog's context is cleared after its handler is emptied.
    localDialog.context = null;
    super.onDestroy();
  }
  
  @Override
  public boolean readPageFrom()
  {
    Intent localIntent = getIntent();
    if (localIntent != null)
    {
      this.userId = localIntent.getStringExtra("user_id");
      // isSelf is true when the "user_id" extra equals the logged-in user id; with no intent, the
      // field defaults stay in place.
      this.isSelf = TextUtils.equals(this.userId, UserSession.AccountManagerHolder.getUserId());
    }
    return super.readPageFrom();
  }
  
  /**
   * Posted on the default EventBus from onCreate after the red-point flag is cleared.
   */
  public static class BadgeRedDotEvent
  {
    public BadgeRedDotEvent(boolean paramBoolean) {}
  }
  
  /**
   * Posted on the default EventBus from onBadgeWorn with the worn badge's adornBadgeUrl.
   */
  public static class BadgeUpdateEvent
  {
    public BadgeUpdateEvent(String paramString) {}
  }
}
