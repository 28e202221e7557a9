/*
 * Wraps one int type code, which SocialTitleCard reads from item payloads.
 */
package app.pk.model;

public class TypeHolder {
    public int type;

    public TypeHolder(int type){
        this.type = type;
    }
}
