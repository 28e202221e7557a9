/*
 * Five fixed rank-movement constants; the type carries no state or logic.
 */
package com.app.shortvideo.gift;

public enum ShortGiftWorkManager$TOAST_TYPE_RANK {
  NO_CHANGE,
   UP,
  TO_TOP3,
  TO_TOP1,
  TOP3_NO_CHANGE;
}
