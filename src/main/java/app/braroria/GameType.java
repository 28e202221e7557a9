/*
 * Holds one game category as an id and a display name. It also builds the per-type cache keys used
 * by BraroRiaFra and by BraroRiaSubFragment.
 */
package app.braroria;

import app.log2.CommonStrings;

public class GameType {
    public int gameTypeId;
    public String typeName;

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof GameType) {
            GameType another = (GameType) obj;
            return gameTypeId == another.gameTypeId;
        }
        return false;
    }
    public static String braroRiaKey(int gameTypeId) {
        return CommonStrings.concatInt("game_video", gameTypeId);
    }

    public static String braroRiaForHomeKey(int gameTypeId) {
        return CommonStrings.concatInt("game_video_for_home_", gameTypeId);
    }

    public GameType(){}
    public GameType(int gameTypeId, String typeName) {
        this.gameTypeId = gameTypeId;
        this.typeName = typeName;
    }
}
