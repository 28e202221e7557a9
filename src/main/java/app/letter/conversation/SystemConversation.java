package app.letter.conversation;

import app.context.AppState;
import app.family.model.Conversation2;

import com.joyinme.cheezlive.R;

/**
 * 系统消息会话。
 */
public class SystemConversation extends Conversation2 {

	public SystemConversation() {
		convInfo.userId = "-7" ;
		convInfo.userType = -9 ;
		priority = 10000 ;
		// The Messages list shows a conversation by its name.
		convInfo.userNickName = AppState.application.getString(R.string.system_message);
	}
}
