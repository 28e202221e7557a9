package app.letter.conversation;

import app.family.model.Conversation2;

/**
 * 系统消息会话。
 */
public class SystemConversation extends Conversation2 {

	public SystemConversation() {
		convInfo.userId = "-7" ;
		convInfo.userType = -9 ;
		priority = 10000 ;
	}
}
