/*
 * Models the PK surprise message, which moves between JSON bytes, an Android Parcel and public
 * fields. encode writes uid, pkid, nickname, desc, diamonds and total plus the common data from
 * BaseContent, and the byte[] constructor reads the same keys back. The Parcel constructor must
 * read fields in the order writeToParcel writes them. getSpannableString builds display text from
 * desc. It colours the nickname and the diamond count and puts a diamond icon just before the
 * count.
 */
package com.app.game.pkgame.message;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import app.context.AppState;
import app.net.callback.ScreenUtils2;

import com.app.livesdk.R;
import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:livepksurprise", flag = 3)
public class PKGameSurpriseContent extends BaseContent {
    public PKGameSurpriseContent() {
    }

    @Override
    public double probabilityOfShow(int i) {
        // Every message of this type is shown and sent, whatever the argument.
        return 1D;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1D;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("uid", this.uid);
            jsonObject.put("pkid", this.pkid);
            jsonObject.put("nickname", this.nickname);
            jsonObject.put("desc", this.desc);
            jsonObject.put("diamonds", this.diamonds);
            // total is stored under the key "totalDiamonds", and the byte[] constructor reads that
            // same key.
            jsonObject.put("totalDiamonds", this.total);
            this.writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            // The exception is discarded, so the bytes still hold every key put before the
            // failure, but common data may be missing.
            e.getMessage();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Callers get null instead of bytes if the platform lacks UTF-8.
            return null;
        }
    }

    public static final Parcelable.Creator<PKGameSurpriseContent> CREATOR = (new Parcelable.Creator() {
        public PKGameSurpriseContent createFromParcel(Parcel p) {
            return new PKGameSurpriseContent(p);
        }

        public PKGameSurpriseContent[] newArray(int size) {
            return new PKGameSurpriseContent[size];
        }
    });

    /**
     * The read order (uid, pkid, nickname, desc, diamonds, total, common data) mirrors
     * writeToParcel, so a change to one must be copied to the other.
     */
    public PKGameSurpriseContent(Parcel in) {
        this.uid = ParcelUtils.readFromParcel(in);
        this.pkid = ParcelUtils.readFromParcel(in);
        this.nickname = ParcelUtils.readFromParcel(in);
        this.desc = ParcelUtils.readFromParcel(in);
        this.diamonds = ParcelUtils.readIntFromParcel(in);
        this.total = ParcelUtils.readIntFromParcel(in);
        this.readCommonDataFromParcel(in);
    }

    public String uid;
    public String pkid;
    public String nickname;
    public String desc;
    public int diamonds;
    public int total;

    public PKGameSurpriseContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        // Missing keys give "" through optString and 0 through optInt. Invalid JSON leaves the
        // fields null or 0 and skips the common data.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.uid = jsonObject.optString("uid");
            this.pkid = jsonObject.optString("pkid");
            this.nickname = jsonObject.optString("nickname");
            this.desc = jsonObject.optString("desc");
            this.diamonds = jsonObject.optInt("diamonds");
            this.total = jsonObject.optInt("totalDiamonds");
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }

    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PKGameAcceptContent{");
        sb.append("uid='").append(uid).append('\'');
        sb.append(", pkid=").append(pkid);
        sb.append(", diamonds=").append(diamonds);
        sb.append(", total=").append(total);
        sb.append('}');
        return sb.toString();
    }


    /**
     * 获取带有表情的字符创
     */
    public SpannableStringBuilder getSpannableString() {
        try {
            //需要查找的文本
            if (TextUtils.isEmpty(nickname) || diamonds < 0)
                return new SpannableStringBuilder(desc);

            String diamondsStr = diamonds + "";
            //待查找字符串
            String src = desc;
            int indexName = src.indexOf(nickname);
            // Both lookups find only the first occurrence. If the count's digits appear earlier in
            // desc, for example in the nickname, that earlier spot is what gets styled.
            int index = src.indexOf(diamondsStr);

            if (indexName == -1 || index == -1)
                return new SpannableStringBuilder(desc);

            StringBuilder sb = new StringBuilder(src.substring(0, index)).append("\u00A0").append(src.substring(index));
            src = sb.toString();

            // The insert shifts every character from index onward by one, so both positions are
            // searched again. In the example the count moves to 9 and the space sits at 8.
            indexName = src.indexOf(nickname);
            index = src.indexOf(diamondsStr);

            SpannableStringBuilder style = new SpannableStringBuilder(src);
            // SPAN_INCLUSIVE_INCLUSIVE also colours text inserted at either edge of the span.
            style.setSpan(new ForegroundColorSpan(AppState.application.getResources().getColor(R.color.tab_click)), indexName, indexName + nickname.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(AppState.application.getResources().getColor(R.color.tab_click)), index, index + diamondsStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


            Bitmap bitmap = ((BitmapDrawable) AppState.application.getResources().getDrawable(R.drawable.k_diamond)).getBitmap();
            // The bitmap is scaled to a 12dp square so the icon fits the text line.
            Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, ScreenUtils2.dpToPx(AppState.application, 12.0F), ScreenUtils2.dpToPx(AppState.application, 12.0F), true);
            ImageSpan span = new ImageSpan(AppState.application.getApplicationContext(), bitmap2, DynamicDrawableSpan.ALIGN_BOTTOM);
            // The span covers only the inserted space at index - 1, so the icon replaces it and
            // sits right before the number.
            style.setSpan(span, index - 1, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return style;
        } catch (Exception e) {
            return new SpannableStringBuilder(desc);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.uid);
        ParcelUtils.writeToParcel(dest, this.pkid);
        ParcelUtils.writeToParcel(dest, this.nickname);
        ParcelUtils.writeToParcel(dest, this.desc);
        ParcelUtils.writeToParcel(dest, this.diamonds);
        ParcelUtils.writeToParcel(dest, this.total);
        this.writeCommonDataToParcel(dest);
    }
}
