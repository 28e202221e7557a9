/*
 * Shows a list of gift items in a grid and reports a tap back through a callback. newInstance
 * stores the list, callback, column count and layout style in fields, and onViewCreated and the
 * inner adapter read them; the list is kept by reference. The adapter binds each cell through a
 * holder kept in the cell's tag. From the gift's lock types, the viewer's account and the
 * callback's permission checks, it works out a badge, a dim level and a disabled flag. The click
 * listener reads that flag back from the tag to choose between reporting the selection and showing
 * a coming-soon toast.
 */
package com.torrovex.video.chat.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.UserSession;
import app.gift.model.Gift;
import app.gift.model.GiftListItem;
import app.log2.CommonStrings;
import app.stats2.FrescoImageListener;
import app.util.ToastUtils;

import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.view.FrescoImageWarpper;

import java.util.ArrayList;

public class GiftGridFragment
  extends BaseFra
{
  /**
   * May stay null; the adapter then treats every permission check as denied, and taps report
   * nothing.
   */
  public GiftGridFragment.GiftGridCallback callback = null;
  /**
   * The default of four applies only when the fragment is built without newInstance.
   */
  public int columnCount = 4;
  public ArrayList<GiftListItem> gifts;
  public GridView gridView;
  /**
   * 1 picks the chat item layout and skips the permission dimming, though star-gift gating below
   * still applies; any other value uses the standard item layout.
   */
  public int layoutStyle = 0;
  /**
   * Passed unchanged to onGiftSelected; it is not the tapped cell's index.
   */
  public int selectedPosition;
  
  public static GiftGridFragment newInstance(ArrayList<GiftListItem> list, GiftGridFragment.GiftGridCallback giftGridCallback, int columnCount, int layoutStyle)
  {
    GiftGridFragment localGiftGridFragment = new GiftGridFragment();
    localGiftGridFragment.callback = giftGridCallback;
    localGiftGridFragment.gifts = list;
    localGiftGridFragment.columnCount = columnCount;
    localGiftGridFragment.layoutStyle = layoutStyle;
    return localGiftGridFragment;
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflated without a parent, so the container's layout params are not applied to the root.
    return View.inflate(getActivity(), R.layout.gift_grid_view, null);
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.gridView = ((GridView)view.findViewById(R.id.gift_grid_view));
    this.gridView.setNumColumns(this.columnCount);
    this.gridView.setAdapter(new GiftGridFragment.GiftListAdapter(view.getContext()));
    this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        try
        {
          Object localTag = view.getTag();
          // A cell is tappable unless its tag is a holder marked disabled; a missing or foreign
          // tag counts as enabled.
          if ((localTag == null) || (!(localTag instanceof GiftGridFragment.GiftViewHolder)) || (!((GiftGridFragment.GiftViewHolder)localTag).disabled))
          {
            // Bounds are relative to the grid, not the screen.
            Rect localRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            if (GiftGridFragment.this.callback != null)
            {
              // getItemAtPosition goes to the adapter's getItem, which returns null past the list
              // end, so the selection can wrap null.
              GiftGridFragment.GiftSelection localSelection = new GiftGridFragment.GiftSelection((GiftListItem)parent.getItemAtPosition(position));
              GiftGridFragment.this.callback.onGiftSelected(GiftGridFragment.this.selectedPosition, localSelection, localRect);
            }
            return;
          }
          ToastUtils.showToastRes(GiftGridFragment.this.getActivity(), R.string.ghost_coming_soon, 0);
        }
        catch (Exception localException) {}
      }
    });
  }
  
  /**
   * Reads the enclosing fragment's gifts field on every call, so a changed list shows after
   * notifyDataSetChanged.
   */
  public class GiftListAdapter
    extends BaseAdapter
  {
    public LayoutInflater inflater;
    
    public GiftListAdapter(Context context)
    {
      this.inflater = LayoutInflater.from(context);
    }
    
    public int getCount()
    {
      // A null list gives an empty grid.
      if (GiftGridFragment.this.gifts != null) {
        return GiftGridFragment.this.gifts.size();
      }
      return 0;
    }
    
    public Object getItem(int position)
    {
      if ((GiftGridFragment.this.gifts != null) && (GiftGridFragment.this.gifts.size() > position)) {
        return GiftGridFragment.this.gifts.get(position);
      }
      return null;
    }
    
    public long getItemId(int position)
    {
      return position;
    }
    
    /**
     * Only new cells are inflated and given a holder; recycled cells reuse the tagged holder, so
     * every visible field below is reset on each bind to clear the previous gift's state.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
      if (convertView == null)
      {
        if (GiftGridFragment.this.layoutStyle == 1) {
          convertView = this.inflater.inflate(R.layout.chat_gift_chat_item, null);
        } else {
          convertView = this.inflater.inflate(R.layout.chat_gift_item, null);
        }
        GiftGridFragment.GiftViewHolder localNewHolder = new GiftGridFragment.GiftViewHolder();
        localNewHolder.iconView = ((FrescoImageWarpper)convertView.findViewById(R.id.gift_item));
        localNewHolder.lockIcon = ((ImageView)convertView.findViewById(R.id.gift_item_lock));
        localNewHolder.coinIcon = ((ImageView)convertView.findViewById(R.id.gift_item_icon));
        localNewHolder.nameText = ((TextView)convertView.findViewById(R.id.gift_item_text));
        localNewHolder.lockBadge = ((ImageView)convertView.findViewById(R.id.gift_lock));
        localNewHolder.tagText = ((TextView)convertView.findViewById(R.id.gift_tag));
        localNewHolder.levelText = ((TextView)convertView.findViewById(R.id.gift_level));
        localNewHolder.disabled = false;
        // The holder in the tag serves both rebinding and the click listener's disabled check.
        convertView.setTag(localNewHolder);
      }
      // Every list entry must be a non-null Gift.
      Gift localGift = (Gift)getItem(position);
      GiftGridFragment.GiftViewHolder localHolder = (GiftGridFragment.GiftViewHolder)convertView.getTag();
      localHolder.iconView.setClickable(false);
      localHolder.iconView.loadImageWithListener(localGift.imgUrl, 0, new FrescoImageListener(localGift.imgUrl, 1));
      // The icon's own tag holds the bound gift, separate from the holder tag on the cell.
      localHolder.iconView.setTag(localGift);
      localHolder.lockIcon.setClickable(false);
      // Badge priority is VIP, level, guardian, high guardian, then fans. Only the first match
      // shows.
      if (localGift.isLockType2())
      {
        localHolder.levelText.setVisibility(View.VISIBLE);
        localHolder.levelText.setText("VIP");
        localHolder.levelText.setBackgroundResource(R.drawable.gift_bag_level_bg);
      }
      else if (localGift.levelRequired > 0)
      {
        localHolder.levelText.setVisibility(View.VISIBLE);
        TextView localTextView = localHolder.levelText;
        CommonStrings.appendIntToView(CommonStrings.startBuilder("Lv."), localGift.levelRequired, localTextView);
        localHolder.levelText.setBackgroundResource(R.drawable.gift_bag_level_bg);
      }
      else if (localGift.isLockType3())
      {
        localHolder.levelText.setVisibility(View.VISIBLE);
        localHolder.levelText.setText("");
        localHolder.levelText.setBackgroundResource(R.drawable.guardian_gift_bag);
      }
      else if (localGift.isLockType4())
      {
        localHolder.levelText.setVisibility(View.VISIBLE);
        localHolder.levelText.setText("");
        localHolder.levelText.setBackgroundResource(R.drawable.guardian_height_gift_bag);
      }
      else if (localGift.isLockType5())
      {
        localHolder.levelText.setVisibility(View.VISIBLE);
        localHolder.levelText.setText("");
        localHolder.levelText.setBackgroundResource(R.drawable.fans_gift_bag);
      }
      else
      {
        // No badge applies.
        localHolder.levelText.setVisibility(View.GONE);
      }
      // isFinan102 gifts show a star icon in place of the coin.
      if (localGift.isFinan102()) {
        localHolder.coinIcon.setImageResource(R.drawable.task_star_icon);
      } else {
        localHolder.coinIcon.setImageResource(R.drawable.com_coin);
      }
      // Gifts the viewer may not send yet are dimmed
      if (GiftGridFragment.this.layoutStyle == 1)
      {
        // In chat style the lock icon is hidden and the icon is shown undimmed.
        localHolder.lockIcon.setVisibility(View.GONE);
        localHolder.iconView.setAlpha(1.0F);
      }
      else if ((localGift.isLockType2()) && (!UserSession.AccountManagerHolder.getInstance().isVip()))
      {
        // A VIP gift is dimmed for a non-VIP viewer before its level is checked. In this chain
        // every branch hides the lock icon, and only the alpha differs: 0.4 when locked, 1.0 when
        // open.
        localHolder.lockIcon.setVisibility(View.GONE);
        localHolder.iconView.setAlpha(0.4F);
      }
      else if (localGift.levelRequired > UserSession.AccountManagerHolder.getInstance().level)
      {
        localHolder.lockIcon.setVisibility(View.GONE);
        localHolder.iconView.setAlpha(0.4F);
      }
      else if ((localGift.isLockType5()) && ((GiftGridFragment.this.callback == null) || (!GiftGridFragment.this.callback.isFansAllowed())))
      {
        localHolder.lockIcon.setVisibility(View.GONE);
        localHolder.iconView.setAlpha(0.4F);
      }
      else if ((localGift.isLockType3()) && ((GiftGridFragment.this.callback == null) || ((!GiftGridFragment.this.callback.isGuardianAllowed()) && (!GiftGridFragment.this.callback.isGuardianHeightAllowed()))))
      {
        localHolder.lockIcon.setVisibility(View.GONE);
        localHolder.iconView.setAlpha(0.4F);
      }
      else if (localGift.isLockType4())
      {
        // Lock type 4 needs the high-guardian permission alone, while lock type 3 above accepts
        // either guardian permission.
        if ((GiftGridFragment.this.callback == null) || (!GiftGridFragment.this.callback.isGuardianHeightAllowed()))
        {
          localHolder.lockIcon.setVisibility(View.GONE);
          localHolder.iconView.setAlpha(0.4F);
        }
        else
        {
          localHolder.lockIcon.setVisibility(View.GONE);
          localHolder.iconView.setAlpha(1.0F);
        }
      }
      else
      {
        localHolder.lockIcon.setVisibility(View.GONE);
        localHolder.iconView.setAlpha(1.0F);
      }
      // These resets run on every bind, so a recycled cell doesn't keep the previous gift's badge,
      // tag or disabled flag.
      localHolder.nameText.setText(localGift.getGoldText());
      localHolder.coinIcon.setVisibility(View.VISIBLE);
      localHolder.lockBadge.setVisibility(View.GONE);
      localHolder.tagText.setVisibility(View.GONE);
      localHolder.disabled = false;
      // Animation types 4200, 4201 and 4202 are gated by isStarGiftAllowed and override the alpha
      // set above. Allowed ones become fully opaque even where the chain dimmed them. The rest get
      // the lock badge and the disabled flag, which the click listener turns into a toast.
      if ((localGift.animationType == 4200) || (localGift.animationType == 4201) || (localGift.animationType == 4202))
      {
        if ((GiftGridFragment.this.callback != null) && (GiftGridFragment.this.callback.isStarGiftAllowed()))
        {
          localHolder.iconView.setAlpha(1.0F);
          localHolder.disabled = false;
        }
        else
        {
          localHolder.lockBadge.setVisibility(View.VISIBLE);
          localHolder.iconView.setAlpha(0.4F);
          localHolder.disabled = true;
        }
      }
      // Animation type 3000 or lock type 10 shows the gift name instead of the gold text and hides
      // the coin icon.
      if ((localGift.animationType == 3000) || (localGift.isLockType10()))
      {
        localHolder.coinIcon.setVisibility(View.GONE);
        localHolder.nameText.setText(localGift.name);
      }
      return convertView;
    }
  }
  
  /**
   * Cached child views of one cell; disabled is the only value the click listener reads.
   */
  public static class GiftViewHolder
  {
    public FrescoImageWarpper iconView;
    public TextView nameText;
    public ImageView coinIcon;
    public TextView levelText;
    public ImageView lockBadge;
    public ImageView lockIcon;
    public TextView tagText;
    public boolean disabled;
  }
  
  /**
   * The permission checks are asked on every bind, so their answers can change between refreshes.
   */
  public static abstract interface GiftGridCallback
  {
    public abstract boolean isFansAllowed();
    
    public abstract boolean isGuardianAllowed();
    
    public abstract boolean isGuardianHeightAllowed();
    
    public abstract boolean isStarGiftAllowed();
    
    public abstract void onGiftSelected(int position, GiftGridFragment.GiftSelection giftSelection, Rect rect);
  }
  
  public static class GiftSelection
  {
    public GiftListItem gift;
    
    public GiftSelection(GiftListItem giftListItem)
    {
      this.gift = giftListItem;
    }
  }
}
