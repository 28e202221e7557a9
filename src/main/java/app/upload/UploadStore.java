/*
 * Reads and writes upload_checker rows through the shared AppDatabase. It turns rows into
 * UploadRecord values and refuses rows that break the size or count limits.
 */
package app.upload;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import app.log2.CommonStrings;
import app.kit.core.DataStore.AppDatabase;
import app.kit.core.DataStore.DatabaseProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UploadStore {

    public AppDatabase database = DatabaseProvider.Holder.instance.database;

    public UploadStore() {

    }

    public List<UploadRecord> loadRecords(int count) {
        // The count is passed as a string in the last query argument. Columns are then read by
        // position as id, upload_data and upload_url, the order UploadDbHelper creates.
        Cursor cursor = this.database.query("upload_checker", null, null, null, null, CommonStrings.concatInt("", count));
        if (cursor == null) {
            return Collections.emptyList();
        }
        List<UploadRecord> results = new ArrayList<>();
        while (cursor.moveToNext()) {
            results.add(new UploadRecord(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        try {
            cursor.close();
        } catch (Exception e) {
        }
        return results;
    }

    public void addRecord(String data, String url) {
        // Empty values, and anything over the schema sizes of 100000 and 1000 characters, are
        // dropped silently.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(url) || data.length() > 100000 || url.length() > 1000) {
            return;
        }
        long count = this.database.count("upload_checker", null, null);
        // A count of -1, or a queue already holding 1000 rows, drops the record. With 1000 rows
        // queued, new uploads are lost until rows are removed.
        if (count != -1 && count < 1000) {
            ContentValues v = new ContentValues();
            v.put("upload_data", data);
            v.put("upload_url", url);
            this.database.insert("upload_checker", v);
        }
    }

    public static class UploadRecord {
        public int recordId;
        public String data;
        public String url;

        public UploadRecord(int recordId, String data, String url) {
            this.recordId = recordId;
            this.data = data;
            this.url = url;
        }
    }
}
