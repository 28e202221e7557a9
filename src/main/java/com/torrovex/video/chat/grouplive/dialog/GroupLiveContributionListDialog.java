package com.torrovex.video.chat.grouplive.dialog;

/**
 * The group live room's contribution list dialog, held by the chat room. No file opens it or
 * calls into it.
 */
public class GroupLiveContributionListDialog {
}
