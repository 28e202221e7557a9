/*
 * Writes one network error row into net_error_t inside a transaction, clipping each field to a
 * fixed length first. Any failure is swallowed, and the transaction then rolls back.
 */
package app.neterror;

import android.content.ContentValues;

import app.kit.core.DataStore.AppDatabase;
import app.kit.core.DataStore.DatabaseProvider;

public class NetErrorWriter {
    public AppDatabase database = DatabaseProvider.Holder.instance.database;

    public void saveError(String ex, String url, String net, String dns) {
        try {
            database.getDatabase().beginTransaction();

            // Limits are 10000 characters for ex, 1000 for url, 100 for net and 200 for dns, so a
            // 12000-character trace keeps its first 10000. A null argument throws here and nothing
            // is saved.
            if (ex.length() > 10000)
            {
                ex=ex.substring(0,10000);
            }
            if (url.length()>1000)
            {
                url=url.substring(0,1000);
            }
            if (net.length()>100)
            {
                net=net.substring(0,100);
            }
            if (dns.length()>200)
            {
                dns=dns.substring(0,200);
            }
            ContentValues values = new ContentValues();
            values.put("ex",ex);
            values.put("net",net);
            values.put("url",url);
            values.put("t",""+System.currentTimeMillis());
            values.put("dns",dns);
            database.insert("net_error_t",values);
            // A null where clause clears every row, and the next insert adds these values again,
            // so a committed call leaves only the latest error in the table.
            database.getDatabase().delete("net_error_t", null, null);
            database.getDatabase().insert("net_error_t", null, values);
            database.getDatabase().setTransactionSuccessful();

        }
        catch (Throwable e) {
        }
        finally {
            try {
                database.getDatabase().endTransaction();
            }
            catch (Throwable e) {
            }
        }

    }
}
