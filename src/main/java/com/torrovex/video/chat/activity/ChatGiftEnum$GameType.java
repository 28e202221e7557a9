/*
 * Three constant game types; ordinals follow declaration order, LEVELTEMPLET first.
 */
package com.torrovex.video.chat.activity;

public enum ChatGiftEnum$GameType
{
  LEVELTEMPLET,
  TRIBEWAR,
  MASKGAME;
  
  private ChatGiftEnum$GameType() {}
}
