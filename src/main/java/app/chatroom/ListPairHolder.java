package app.chatroom;

import app.im.bridge.MessageRegistry.RegistryConfig;

import java.util.List;

/**
 * Holds both lists by reference; neither is copied.
 */
public final class ListPairHolder implements RegistryConfig {

    public final List primaryList;
    public final List secondaryList;


    public ListPairHolder(List list, List list2) {
        this.primaryList = list;
        this.secondaryList = list2;
    }
}
