/*
 * Chat-message payload for guide tips, whose name and text are either filled from string resources
 * by a type code or passed in directly. The type constructor reads resources through the
 * application context during construction, so that context must be set up by then; the getters
 * only expose the public fields.
 */
package com.torrovex.video.chat.guide;

import android.annotation.SuppressLint;

import app.context.AppState;
import com.app.livesdk.R;
import com.live.immsgmodel.AbsBaseMsgContent;

@SuppressLint("ParcelCreator")
public class GuideNormalMessage extends AbsBaseMsgContent {
    public static final int TYPE_RULES_START = 1;
    public static final int TYPE_FUNCTION = 2;

    public int type;

    public String name;
    public String content;

    public GuideNormalMessage(int type) {
        this.type = type;
        buildDataByType();
    }

    public GuideNormalMessage(String name, String content) {
        this.name = name;
        this.content = content;
    }

    /**
     * Only TYPE_RULES_START sets both fields. TYPE_FUNCTION sets just the name and leaves content
     * null, and any other type leaves both null.
     */
    private void buildDataByType() {
        switch (type) {
            case TYPE_RULES_START:
                name = AppState.application.getString(R.string.cheez_tips);
                content = AppState.application.getString(R.string.cheez_rules_start);
                break;
            case TYPE_FUNCTION:
                name = AppState.application.getString(R.string.cheez_tips);
                break;
            default:
                break;
        }
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
