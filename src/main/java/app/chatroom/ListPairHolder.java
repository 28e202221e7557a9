/*
 * Immutable pair of raw lists used as a RegistryConfig. It stores the references it was given, so
 * later changes to those lists show through.
 */
package app.chatroom;

import app.im.bridge.MessageRegistry.RegistryConfig;

import java.util.List;

public final class ListPairHolder implements RegistryConfig {

    public final List primaryList;
    public final List secondaryList;


    public ListPairHolder(List primaryList, List secondaryList) {
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
    }
}
