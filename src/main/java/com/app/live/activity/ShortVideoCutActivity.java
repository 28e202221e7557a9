/*
 * Hosts a video picker and a clip cutter as fragments inside layout_root, and tracks in state
 * which one is showing. CutHandler messages switch between them: 1 returns to the picker, and 2
 * carries an Info object that opens the cutter. Launch extras are read in readPageFrom and kept
 * across recreation through the saved-state bundle. openVideoEdit hands the chosen clip to
 * VideoEditActivity and closes this screen.
 */
package com.app.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.live.activity.fragment.ChooseVidFra;
import com.app.live.activity.fragment.CutVidFra;
import com.app.live.activity.fragment.SongSelectFra;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.BaseMediaHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class ShortVideoCutActivity extends BaseActivity {

	public CutVidFra cutFragment = null;
	public ChooseVidFra chooseFragment = null;
	public FragmentTransaction chooserTransaction;
	/**
	 * 0 before any fragment is shown, 1 while the picker is showing, 2 while the cutter is
	 * showing; back presses branch on it.
	 */
	public int state = 0;
	public int paramType = 1;

	public CutHandler handler = new CutHandler();

	public static void start(Context context,int paramType, String intent_id, String movie_id, int popularity) {
		Intent intent = new Intent(context, ShortVideoCutActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// The popularity argument is stored under "from" and read back into the from field.
		intent.putExtra("from", popularity);
		intent.putExtra("param_type", paramType);
		if (intent_id != null)
			intent.putExtra("shortVideoTag",intent_id);
		if (movie_id != null)
			intent.putExtra("shortListTag", movie_id);
		context.startActivity(intent);
	}

	/**
	 * Clip details passed to the cutter as a serialized fragment argument. uri is transient
	 * because android.net.Uri is not Serializable, so it is written and read separately as a
	 * string, with null preserved. writeObject and readObject must keep the same order: default
	 * fields first, then the string.
	 */
	public static class Info implements Serializable {
		public int high;
		public int width;
		public ArrayList<String> sor;
		public String path;
		public transient Uri uri;
		public long time;

		private void writeObject(ObjectOutputStream out) throws IOException {
			out.defaultWriteObject();
			out.writeObject(uri == null ? null : uri.toString());
		}

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			String s = (String) in.readObject();
			uri = s == null ? null : Uri.parse(s);
		}

		public int getHigh() {
			return high;
		}

		public int getWidth() {
			return width;
		}

		public ArrayList<String> getSor() {
			return sor;
		}

		public String getPath() {
			return path;
		}

		public Uri getUri() {
			return uri;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public void setHigh(int high) {
			this.high = high;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public void setSor(ArrayList<String> sor) {
			this.sor = sor;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public void setUri(Uri uri) {
			this.uri = uri;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shortvideo_cut);
		readPageFrom();
		showChooser(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back from the picker closes the screen, back from the cutter returns to the picker, and
		// state 0 ignores the press.
		if (state == 1) {
			finish();
		} else if (state == 2) {
			showChooser(true);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			paramType = savedInstanceState.getInt("param_type");
			shortVideoTag = savedInstanceState.getString("shortVideoTag");
			shortListTag = savedInstanceState.getString("shortListTag");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putInt("param_type", paramType);
			if (shortVideoTag != null)
				outState.putString("shortVideoTag", shortVideoTag);
			if (shortListTag != null)
				outState.putString("shortListTag", shortListTag);
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public class CutHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showChooser(true);
				break;
			case 2:
				Info i = (Info) msg.obj;
				showCutFragment(ShortVideoCutActivity.this,i);
			default:
				break;
			}
		}
	}

	/**
	 * Does nothing once the activity is finishing. The cutter is added on top of the picker rather
	 * than replacing it, and allowing state loss lets this run after state has been saved.
	 */
	public static void showCutFragment(ShortVideoCutActivity bas,Info i) {
		if (!bas.isFinishing()) {
			CutVidFra frag = new CutVidFra();
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", i);
			frag.setArguments(bundle);
			bas.cutFragment = frag;
			FragmentTransaction tran = bas.getSupportFragmentManager()
					.beginTransaction();
			tran.add(R.id.layout_root, bas.cutFragment);
			tran.commitAllowingStateLoss();
			bas.state = 2;

		}
	}

	/**
	 * With reload set, the existing cutter is removed, its onDestroy is called, and the reference
	 * is cleared. The picker is then reused from the field, or from the "chooser" tag after
	 * recreation, and added only if it is absent. Both fragments are hidden and the picker is
	 * shown again, so the picker always ends up visible.
	 */
	public final void showChooser(boolean reload) {
		if (reload) {
			Fragment cut = cutFragment;
			if (cut != null && cut.isAdded()) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.remove(cutFragment);
				ft.commitAllowingStateLoss();
				cutFragment.onDestroy();
				cutFragment = null;
			}
		}

		if (!isFinishing()) {
			chooserTransaction = getSupportFragmentManager().beginTransaction();
			if (chooseFragment == null) {
				chooseFragment = (ChooseVidFra) getSupportFragmentManager().findFragmentByTag("chooser");
			}
			if (chooseFragment == null) {
				chooseFragment = new ChooseVidFra();
				chooserTransaction.add(R.id.layout_root, chooseFragment, "chooser");
			}
			final FragmentTransaction tran = chooserTransaction;
			if (chooseFragment != null)
				tran.hide(chooseFragment);
			if (cutFragment != null)
				tran.hide(cutFragment);
			tran.show(chooseFragment);
			tran.commitAllowingStateLoss();
			state = 1;
		}
	}

	/**
	 * Opens the video editor with the selected clip and closes this screen.
	*/
	public void openVideoEdit(Object info) {
		// info must be a BaseMediaHelper.EditVideoInfo or the cast fails; a fresh MusicInfo is
		// passed, so no song starts selected.
		VideoEditActivity.start(this,from, paramType, (BaseMediaHelper.EditVideoInfo)info,shortVideoTag, new SongSelectFra.MusicInfo(),shortListTag);
		finish();
	}

	public String shortVideoTag;
	public String shortListTag;
	public int from;

	@Override
	public boolean readPageFrom() {
		Intent i = getIntent();
		if (i != null) {
			paramType = i.getIntExtra("param_type", 1);
			shortVideoTag = i.getStringExtra("shortVideoTag");
			shortListTag = i.getStringExtra("shortListTag");
			from = i.getIntExtra("from", 0);
		}
		return super.readPageFrom();
	}

}
