/*
 * Four constant game states; ordinals follow declaration order, DISABLED first.
 */
package com.torrovex.video.chat.activity;

public enum ChatGiftEnum$GameState
{
  DISABLED,
  WAITING,
  PLAYING,
  DYING;
  
  private ChatGiftEnum$GameState() {}
}
