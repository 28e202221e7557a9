/*
 * Holds a mutable AudienceListController, which InviteInputListener reads after casting the invite
 * fragment's controllerListener.
 */
package app.live.audiencelist.callback;

import com.torrovex.video.chat.audiencelist.AudienceListController;

public class AudienceControllerHolder implements AudienceListController.AudienceMarker {
    public AudienceListController controller;
}
