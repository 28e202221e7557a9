/*
 * Tracks the latest selected gift and broadcasts changes to java.util.Observable observers as
 * SelectionEvent objects. The event type is 0 for a cleared selection, 1 for a new selection, 2
 * for a preview and 3 for a refresh. Each notify is preceded by setChanged, since Observable
 * otherwise skips its observers.
 */
package app.gift.request;

import app.gift.model.GiftCount;
import app.gift.model.GiftData;

import java.util.Observable;

public class GiftSelectionObservable extends Observable {

    public SelectableGift selected;
    public String currentTag;

    /**
     * When filled is false, the previous gift is reset and a type 0 event goes out before the type
     * 1 event. selected and currentTag change only after observers run, so during notification
     * they still hold the previous gift.
     */
    public void selectGift(SelectableGift gift, String sceneTag, boolean filled) {
        if(!filled) {
            clearSelection();
        }

        gift.setEnabled(true);

        SelectionEvent event = new SelectionEvent(filled, 1, sceneTag, gift);
        this.setChanged();
        this.notifyObservers(event);

        selected = gift;
        currentTag = sceneTag;
    }

    public void showPreview(GiftData gift, String sceneTag) {
        // GiftData is passed where a SelectableGift is expected, so it must implement that
        // interface.
        SelectionEvent event = new SelectionEvent(2, sceneTag, gift);
        this.setChanged();
        this.notifyObservers(event);
    }

    /**
     * selected is not cleared here, so calling this again resets and announces the same gift once
     * more.
     */
    public final void clearSelection() {
        if(null != this.selected) {
            this.selected.setEnabled(false);
            this.selected.setState(0);
            this.selected.setSendCount(null);

            SelectionEvent event = new SelectionEvent(0, currentTag, selected);
            this.setChanged();
            this.notifyObservers(event);
        }
    }

    public void notifyRefresh(SelectableGift gift) {
        // Uses the tag of the last selection, not one tied to the given gift.
        SelectionEvent event = new SelectionEvent(3, currentTag, gift);
        this.setChanged();
        this.notifyObservers(event);
    }

    public interface SelectableGift {

        void setState(int state);

        void setEnabled(boolean enabled);

        void setSendCount(GiftCount gc);

        int getState();

        String getTag();
    }

    public static class SelectionEvent {

        public int type;
        public SelectableGift target;
        public String tag;

        public SelectionEvent(boolean isNew, int sceneType, String tag, SelectableGift gift) {
            this.type = sceneType;
            this.target = gift;
            this.tag = tag;
        }

        public SelectionEvent(int sceneType, String tag, SelectableGift gift) {
            this.type = sceneType;
            this.target = gift;
            this.tag = tag;
        }

    }
}
