/*
 * Full-screen viewer for one chat picture. start() packs a local URI and a network value into the
 * intent. onCreate chooses which one to load and finishes the activity when the background is
 * tapped.
 */
package com.app.letter.view.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.view.XRoundRectImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class BigPictureActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context, String localUri, String netUrl) {
        Intent intent = new Intent();
        intent.setClass(context, BigPictureActivity.class);
        intent.putExtra("ext_local_uri", localUri);
        intent.putExtra("ext_net_url", netUrl);
        // Starting from a context that is not an Activity requires NEW_TASK, or startActivity
        // fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public XRoundRectImageView imageView;
    public View backgroundLayout;
    public String localUri;
    public String netUrl;
    public String resolvedUrl;

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigpic);
        imageView = (XRoundRectImageView) findViewById(R.id.image_big);

        backgroundLayout = findViewById(R.id.layout_bg);
        // A tap on the background reaches onClick, which finishes the activity.
        backgroundLayout.setOnClickListener(this);


        localUri = getIntent().getStringExtra("ext_local_uri");
        netUrl = getIntent().getStringExtra("ext_net_url");

        // A non-empty local URI wins. Otherwise netUrl is parsed as a JSON object and RemoteUri is
        // used, falling back to ThumbUri when RemoteUri is empty. Example:
        // {"ThumbUri":"t","RemoteUri":""} loads t.
        if (!TextUtils.isEmpty(localUri)) {
            resolvedUrl = localUri;
        } else if (!TextUtils.isEmpty(netUrl)) {

            try {
                JSONObject jsonObject = new JSONObject(netUrl);
                String thumbUri = jsonObject.optString("ThumbUri");
                String remoteUri = jsonObject.optString("RemoteUri");

                resolvedUrl = !TextUtils.isEmpty(remoteUri) ? remoteUri : thumbUri;
            } catch (JSONException e) {
                // On malformed JSON, resolvedUrl stays null and is passed as is to setImage along
                // with the placeholder resource.
                e.printStackTrace();
            }
        }

        imageView.setImage(resolvedUrl, R.drawable.chat_pic_bg);

    }
}
