/*
 * Lazily created singleton that keeps the message menu items: save and delete always, plus report
 * when asked for. The constructor builds the list with report included.
 */
package app.letter.chat.listener;

import com.app.chatview.R;

import java.util.ArrayList;
import java.util.List;

public class MenuItemsHolder {
    public static MenuItemsHolder instance;
    public List<MenuItem2> items = new ArrayList();

    public MenuItemsHolder() {
        buildItems(true);
    }

    public static synchronized MenuItemsHolder getInstance() {
        if (instance == null) {
            instance = new MenuItemsHolder();
        }
        return instance;
    }

    //重建菜单项，z 为 true 时包含举报项
    public MenuItemsHolder buildItems(boolean z) {
        // Clearing first lets the list be rebuilt repeatedly without duplicates.
        this.items.clear();
        items.add(createItem(1, R.string.letter_save));
        items.add(createItem(2, R.string.letter_delete));
        // Ids 1, 2 and 3 go with save, delete and report.
        if (z) {
            items.add(createItem(3, R.string.report_small));
        }
        return instance;
    }

    //创建一个菜单项
    public final MenuItem2 createItem(int itemId, int labelRes) {
        MenuItem2 item = new MenuItem2();
        item.itemId = itemId;
        item.labelRes = labelRes;
        return item;
    }
}
