/*
 * Plain holder of three public, mutable strings (label, value and extra), all set by the single
 * constructor.
 */
package app.user.checklogin;

public class LabeledValue {
   public String label;
   public String value;
   public String extra;

   public LabeledValue(String label, String value, String extra) {
      this.label = label;
      this.value = value;
      this.extra = extra;
   }
}
