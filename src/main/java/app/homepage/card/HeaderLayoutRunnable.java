/*
 * Deferred layout step for a video activity header card. It compares the description's measured
 * height with a limit passed in as position, sizes the header image, and sometimes the whole item,
 * to match, and then loads the banner named by the data's background field into the image.
 */
package app.homepage.card;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.net.callback.ScreenUtils2;

import com.app.homepage.view.card.VideoActivityHeaderCard;

import org.json.JSONObject;

public class HeaderLayoutRunnable implements Runnable {
    public final JSONObject data;
    public final View itemView;
    public final int position;
    public final VideoActivityHeaderCard.VideoActivityHeaderCardHolder holder;
    public final VideoActivityHeaderCard card;

    public HeaderLayoutRunnable(VideoActivityHeaderCard card, int position, VideoActivityHeaderCard.VideoActivityHeaderCardHolder holder,
            View itemView, JSONObject data) {
        this.card = card;
        this.position = position;
        this.holder = holder;
        this.itemView = itemView;
        this.data = data;
    }

    // Sizes the header image (and the item when the description does not fit) from the description height.
    @Override
    public void run() {
        // index is stored on the card and goes negative when the description is taller than the
        // limit, e.g. 300 - 400 = -100; the text must already be laid out, as getHeight is 0
        // before layout.
        card.index=(this.position- this.holder.descText.getHeight());
        if (card.index < 0) {
            ViewGroup.LayoutParams lp1 = this.holder.image.getLayoutParams();
            lp1.width = ScreenUtils2.getScreenWidth();
            // The image takes two-thirds of the screen height, e.g. 1280 px on a 1920 px screen.
            lp1.height = (ScreenUtils2.getScreenHeight() * 2) / 3;
            this.holder.image.setLayoutParams(lp1);
            // The item must sit in a StaggeredGridLayoutManager, or this cast fails.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) this.itemView.getLayoutParams();
            lp.width = ScreenUtils2.getScreenWidth();
            lp.height = (ScreenUtils2.getScreenHeight() * 2) / 3;
            this.itemView.setLayoutParams(lp);
            card.clampLines(this.holder.descText, this.position);
        }
        else{
            ViewGroup.LayoutParams lp1 = this.holder.image.getLayoutParams();
            lp1.width = ScreenUtils2.getScreenWidth();
            // The image grows with the text: a 200 px description gives 200 px plus 170 dp
            // converted to pixels.
            lp1.height = this.holder.descText.getHeight()+ ScreenUtils2.dpToPx(170.0f);
            holder.image.setLayoutParams(lp1);
        }
        // Runs after either branch, so the banner loads into the already resized image.
        this.card.loadBanner(this.data.optString("background"), this.holder.image);
    }

}
