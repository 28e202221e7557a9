/*
 * Shows one user's fans-group details in a WelviLioInfoFragment. The user id and optional vid are
 * read from the launch intent, which the companion start builds. Without a user id no fragment is
 * added, and the container stays empty. The fragment's back click finishes the activity.
 */
package com.app.user.fansgroup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.app.live.activity.BaseActivity
import com.app.user.welvilio.WelviLioInfoFragment
import com.joyinme.cheezlive.R

/**
 * Hosts a WelviLioInfoFragment for the user id passed in the intent.
 */
class WelviLioInfoActivity : BaseActivity(), WelviLioInfoFragment.OnBackClickListener
{


    // Stays null unless the intent carries extra_uid, and that blocks adding the fragment.
    private var uid: String? = null
    private var vid: String? = null
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.welvilio_info_activity)

        // Extras are read only when present, so missing keys leave both fields null.
        if (intent.hasExtra("extra_uid"))
        {
            uid = intent.getStringExtra("extra_uid")
        }
        if (intent.hasExtra("extra_vid"))
        {
            vid = intent.getStringExtra("extra_vid")
        }

        uid?.let {
            // The activity registers itself as the back listener, which lets the fragment's back
            // button close it.
            val fragment = WelviLioInfoFragment.factory
                .newInstance(it, vid, true, 204, null)
                .apply { setOnBackClickListener(this@WelviLioInfoActivity) }

            supportFragmentManager.beginTransaction().run {
                add(R.id.welvilio_fragment_container, fragment)
                commit()
            }
        }
    }

    override fun onBackClick(v: View?)
    {
        finish()
    }

    companion object {
        /**
         * A null context does nothing, and null ids are left out of the intent.
         * FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, which Android
         * requires when starting an activity from such a context.
         */
        fun start(context: Context?, uid: String?, vid: String?): Unit
        {
            context?.apply {
                val intent = Intent(this, WelviLioInfoActivity::class.java)
                if (uid != null)
                {
                    intent.putExtra("extra_uid", uid)
                }
                if (vid != null)
                {
                    intent.putExtra("extra_vid", vid)
                }
                if (this !is Activity)
                {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                this.startActivity(intent)
            }
        }

    }
}
