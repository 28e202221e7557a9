/*
 * Coin balance and display texts that CoinsRequest fills from its response.
 */
package app.checkin.legacy;

public class CoinInfo {
    public int gold;
    public String title;
    public String subtitle1;
    public String subtitle2;
}//end of CoinInfo
