/*
 * Chooses its content from the "tag" intent extra. Only "interest" adds an InterestEditFragment
 * into material_frame; "bio", "emoji" and every other value leave the frame empty.
 */
package com.app.person.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.app.live.activity.BaseActivity;
import com.app.user.interest.view.InterestEditFragment;
import com.joyinme.cheezlive.R;

public class MaterialAct extends BaseActivity {

    public String tag;
    public InterestEditFragment interestFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_material);
        // A missing extra gives null, which TextUtils.equals matches against none of the branches.
        tag = getIntent().getStringExtra("tag");
        if (TextUtils.equals("bio", tag)){

        }else if (TextUtils.equals("interest", tag)){
            interestFragment = new InterestEditFragment();
            // The transaction is committed asynchronously, so the fragment is attached only after
            // it runs.
            getSupportFragmentManager().beginTransaction().add(R.id.material_frame, interestFragment).commit();
        }else if (TextUtils.equals("emoji", tag)){

        }

    }


}
