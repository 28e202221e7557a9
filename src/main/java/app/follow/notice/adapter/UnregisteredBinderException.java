/*
 * Runtime error for a class that has no registered binder.
 */
package app.follow.notice.adapter;

import androidx.annotation.NonNull;

public class UnregisteredBinderException extends RuntimeException {

  public UnregisteredBinderException(@NonNull Class<?> clazz) {
    super(
        " Registered the binder for {className}.class in the adapter/pool?"
            .replace("{className}", clazz.getSimpleName()));
  }
}
