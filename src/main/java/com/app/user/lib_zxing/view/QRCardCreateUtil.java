/*
 * Builds a user card view off-screen in one of three layouts, fills it from the current account,
 * and loads a QR code into it. createCard inflates the chosen layout, measures and lays it out at
 * a fixed dp size, finds its child views, and then starts loading the head image through a
 * QrCardImageListener that is given this instance. fillCard and loadQrCodeFor are static entry
 * points that take that instance. loadQrCode encodes a user URL containing the account uid at the
 * QR view's width. On success it stores and shows the bitmap, then reports code 1.
 */
package com.app.user.lib_zxing.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.qrcode.QrCardImageListener;
import app.qrcode.QrCodeHelper;
import app.share.ShareUrls;
import app.share.SupportHelper;
import app.task.BackgroundExecutor;

import com.app.BloodEyeApplication;
import com.app.user.account.AccountInfo;
import com.app.util.UserUtils;
import com.app.view.RoundRectImageView;
import com.joyinme.cheezlive.R;

public class QRCardCreateUtil {

	/**
	 * Each array is {width, height} in dp; createCard converts both values to pixels before using
	 * them.
	 */
	public static int[] normalSize = {332, 456};
	public static int[] squareSize = {332, 332};
	public static int[] oblateSize = {390, 204};
	public AccountInfo account;
	public QRCardType cardType;
	public View cardView;
	public RoundRectImageView normalFaceView;
	public ImageView faceView, genderView, levelView, qrImageView;
	public TextView nameView, idView, locationView, followingView, followersView;
	public Bitmap qrBitmap;
	public BitmapCallback callback;


	public enum QRCardType {
		NORMAL, SQUEAR, OBLATE
	}

	public interface BitmapCallback {

		void onLoaded(Bitmap bitmap);

	}

	/**
	 * The account is read once here, so session changes made after construction are not reflected
	 * on the card.
	 */
	public QRCardCreateUtil(QRCardType type) {
		cardType = type;
		account = UserSession.instance.getAccount();
	}

	// Lets the card image listener start loading the QR code.
	public static void loadQrCodeFor(QRCardCreateUtil that, ResultCallback callback) {
		that.loadQrCode(callback);
	}

	public void createCard(final BitmapCallback callback) {

		this.callback = callback;
		int width = 0, height = 0;

		switch (cardType) {
			case NORMAL:
				cardView = View.inflate(
						BloodEyeApplication.instance.getApplicationContext(),
						R.layout.qr_normal_user_card, null);
				width = normalSize[0];
				height = normalSize[1];
				break;
			case SQUEAR:
				cardView = View.inflate(
						BloodEyeApplication.instance.getApplicationContext(),
						R.layout.qr_square_user_card, null);
				width = squareSize[0];
				height = squareSize[1];
				break;
			case OBLATE:
				cardView = View.inflate(
						BloodEyeApplication.instance.getApplicationContext(),
						R.layout.qr_oblate_user_card, null);
				width = oblateSize[0];
				height = oblateSize[1];
				break;
		}

		width = ScreenUtils2.dipToPx(width);
		height = ScreenUtils2.dipToPx(height);

		// Measuring and laying out with EXACTLY specs gives the detached view real sizes. Without
		// this, qrImageView.getWidth() would still be 0 when loadQrCode uses it as the QR size.
		final int widSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		final int heiSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
		cardView.measure(widSpec, heiSpec);
		cardView.layout(0, 0, width, height);

		// findview
		if (cardType.equals(QRCardType.NORMAL))
			normalFaceView = cardView.findViewById(R.id.user_face);
		else
			faceView = cardView.findViewById(R.id.user_face);
		nameView = cardView.findViewById(R.id.user_name);
		genderView = cardView.findViewById(R.id.gender_and_old);
		levelView = cardView.findViewById(R.id.user_level);
		idView = cardView.findViewById(R.id.user_id);
		locationView = cardView.findViewById(R.id.user_location);
		followingView = cardView.findViewById(R.id.user_following);
		followersView = cardView.findViewById(R.id.user_followers);
		qrImageView = cardView.findViewById(R.id.user_qr_img);

		// Loading continues in QrCardImageListener, which holds this instance; createCard returns
		// before the image, text or QR code are filled.
		SupportHelper.loadImage(account.bigHeadImgUrl, true, true, new QrCardImageListener(this));

	}

	/**
	 * Location rules: a hidden location or an empty city and country give the unknown string, and
	 * a city alone is shown as is. Otherwise the text is "city,country", for example "Paris" and
	 * "FR" give "Paris,FR", while an empty city with "FR" gives ",FR".
	 */
	public static void fillCard(QRCardCreateUtil that) {
		that.nameView.setText(that.account.nickname);
		that.genderView.setImageBitmap(SupportHelper.createGenderBitmap(that.account.gender, that.account.age, 3, that.genderView));
		UserUtils.hideImageView(that.levelView, (int) that.account.level);
		that.idView.setText("ID: " + that.account.shortId);
		if (that.account.isHideLocation) {
			that.locationView.setText(R.string.nearby_header_location_unknown);
		} else if (that.account.country.isEmpty() && that.account.city.isEmpty()) {
			that.locationView.setText(R.string.nearby_header_location_unknown);
		} else if (that.account.country.isEmpty() && !that.account.city.isEmpty()) {
			that.locationView.setText(that.account.city);
		} else {
			that.locationView.setText(that.account.city + "," + that.account.country);
		}
		that.followingView.setText(UserUtils.formatCountShort(that.account.following));
		that.followersView.setText(UserUtils.formatCountShort(that.account.follower));

	}

	/**
	 * The URL is ShareUrls.userUrl followed by "s=" and the uid. The QR size comes from the
	 * laid-out image view, so this must run after createCard.
	 */
	public final void loadQrCode(final ResultCallback callback) {
		final String url = ShareUrls.userUrl + "s=" + account.uid;
		QrCodeHelper.generate(url, qrImageView.getWidth(), new ResultCallback() {
			@Override
			public void onResult(int code, final Object result) {
				// A failing code, a null result or a missing image view ends here silently, and
				// the caller's callback is never invoked.
				if (code == 1 && result != null && qrImageView != null) {
					// The bitmap is stored and set inside a BackgroundExecutor task, which then
					// reports code 1 with a null result.
					BackgroundExecutor.execute(new Runnable() {
						@Override
						public void run() {
							final Bitmap bitmap = (Bitmap) result;
							qrBitmap = bitmap;
							qrImageView.setImageBitmap(qrBitmap);
							callback.onResult(1, null);
						}
					});
				}
			}
		});
	}

}
