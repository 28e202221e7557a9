/*
 * Runnable that builds a record with keys c, et (current time in seconds), v and act (fixed at 1
 * and 6) and fuid, serializes it with the owning AlgDataReporter, and passes it to postGzipData.
 */
package app.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class StatsReportTask implements Runnable {
   public final String clientCode;
   public final String fuid;
   public final AlgDataReporter owner;

   public StatsReportTask(AlgDataReporter reporter, String clientCode, String fuid) {
      this.owner = reporter;
      this.clientCode = clientCode;
      this.fuid = fuid;
   }

   @Override
   public void run() {
      AlgDataReporter.getLogTag();
      // A null or empty client code sends nothing.
      if (!TextUtils.isEmpty(this.clientCode)) {
         Map<String, Object> reportData = new HashMap<>();
         reportData.put("c", this.clientCode);
         reportData.put("et", AlgDataReporter.currentTimeSeconds());
         reportData.put("v", 1);
         reportData.put("act", 6);
         reportData.put("fuid", this.fuid);
         String jsonData = this.owner.buildJsonString(reportData, 1);
         AlgDataReporter.postGzipData(jsonData, 1);
      }
   }
}
