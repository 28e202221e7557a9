/*
 * A Conversation2 preset with a fixed user id, user type and priority, carrying a label and
 * numeric code.
 */
package app.letter.conversation;

import app.family.model.Conversation2;

/**
 * 客服
 *
 */
public class ServiceConversation extends Conversation2 {
	
	public String label;//标签
	public int code;//客服编号

	public ServiceConversation(int code) {
		super();
		this.code = code;
		convInfo.userId = "-5";
		convInfo.userType = -7;
		priority = 100002;
	}
	
	

}
