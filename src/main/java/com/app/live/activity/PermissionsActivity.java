/*
 * Acts as a pass-through screen that makes sure a set of runtime permissions is granted before it
 * forwards a caller's intent. The two launch methods pack the permissions, an optional
 * per-permission "required" flag array and the target intent into extras. onCreate either requests
 * the permissions or calls proceed at once. proceed then starts the target for a result when a
 * request code was given, or starts it directly and closes itself when none was given. Results
 * from the target come back through onActivityResult and are handed to this screen's own caller.
 */
package com.app.live.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import app.log2.CommonStrings;

import com.app.livesdk.R;
import com.app.util.PermissionUtil;

public class PermissionsActivity extends BaseActivity {
	public static void launch(Context context, Intent intent, String[] permissions, boolean[] necessaryPermissions) {
		Intent permissionsIntent = new Intent(context, PermissionsActivity.class);
		permissionsIntent.putExtra("extra_permission", permissions);
		permissionsIntent.putExtra("extra_intent", intent);
		permissionsIntent.putExtra("extra_necessary", necessaryPermissions);
		// A context that is not an Activity has no task to start into, so the new task flag is
		// needed.
		if (!(context instanceof Activity)) {
			permissionsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(permissionsIntent);

	}

	/**
	 * The same requestCode is stored in the extras so that proceed can reuse it, and the caller
	 * then sees the target's result under that code.
	 */
	public static void launchForResult(Activity activity, Intent intent, int requestCode, String[] permissions, boolean[] necessaryPermissions) {
		Intent permissionsIntent = new Intent(activity, PermissionsActivity.class);
		permissionsIntent.putExtra("extra_permission", permissions);
		permissionsIntent.putExtra("extra_intent", intent);
		permissionsIntent.putExtra("extra_requestcode", requestCode);
		permissionsIntent.putExtra("extra_necessary", necessaryPermissions);

		activity.startActivityForResult(permissionsIntent, requestCode);
	}

	public int requestCode;
	public boolean[] necessary;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with its data is passed on; the screen finishes in every case, so the
		// caller gets the default result otherwise.
		if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
			setResult(resultCode, data);
		} 
		finish();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_permissions);

		// launch never puts this extra, so -1 marks the plain-start path in proceed.
		requestCode = getIntent().getIntExtra("extra_requestcode", -1);
		necessary = getIntent().getBooleanArrayExtra("extra_necessary");
		String[] permissions = getIntent().getStringArrayExtra("extra_permission");
		// With missing or mismatched flags, every permission is treated as required; for example,
		// 3 permissions with 2 flags become [true, true, true].
		if(necessary == null || necessary.length!=permissions.length){
			necessary = new boolean[permissions.length];
			for(int i=0; i<necessary.length; i++){
				necessary[i] = true;
			}
		}
		if (PermissionUtil.isAnyPermissionDenied(permissions)) {
			// Requesting only on first creation keeps a recreated instance from asking a second
			// time.
			if (savedInstanceState == null) {
				ActivityCompat.requestPermissions(this, permissions, 0);
			} 
		} else {
			proceed();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Optional permissions (flag false) may be denied without blocking; any denied required
		// one shows the denied dialog instead of proceeding.
		if(requestCode != 0 || PermissionUtil.isAnyRequiredPermissionDenied(permissions, necessary) ){
			PermissionUtil.showPermissionDeniedDialog(this, permissions, true, 291);
		}else{
			proceed();
		}
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	public final void proceed() {
		Intent proceedIntent = getIntent().getParcelableExtra("extra_intent");
		if(requestCode != -1){
			try{
				startActivityForResult(proceedIntent, requestCode);
			}catch(Exception e){
				CommonStrings.logError(e, CommonStrings.buildExceptionText(e, "allPermissionsGranted e = "), "PermissionsActivity");
			}
		}else {
			// The forwarded intent must be explicit, because its class name is read to rebuild the
			// component against this app's package.
			finish();
			proceedIntent.setComponent(new ComponentName(this, proceedIntent.getComponent().getClassName()));
			startActivity(proceedIntent);
		}
	}
}
