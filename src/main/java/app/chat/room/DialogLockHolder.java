/*
 * Holds a DialogLock that decides whether a dialog may show. With a manager set, lock and unlock
 * defer to DialogManager.canShow and canEnqueue at the lock's priority. Without one, the lock is a
 * single-owner flag taken with compareAndSet that remembers the target holding it.
 */
package app.chat.room;

import com.torrovex.video.chat.manager.dialog.IDialogManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.live.dialog.DialogManager;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DialogLockHolder {
    public DialogLock lock;

    public DialogLockHolder(DialogLock lock) {
        this.lock = lock;
    }

    public static class DialogLock {
        public IDialogManager manager = null;
        public IDialogManager.Priority priority = IDialogManager.Priority.NO_LIMIT;
        public AtomicBoolean locked = new AtomicBoolean(false);
        public Object target = null;

        public DialogLock(IDialogManager manager, IDialogManager.Priority priority) {
            this.manager = manager;
            this.priority = priority;
        }

        public DialogLock() {
        }

        /**
         * Without a manager, only the first non-null target to claim a free lock gets true; later
         * calls fail until unlock, even with the same target.
         */
        public boolean lock(Object target) {
            if (manager != null) {
                return ((DialogManager) manager).canShow(priority, target);
            }
            if (target == null) {
                return false;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(this);
            sb.append(" tryLock my ");
            sb.append(this.target != null ? this.target.toString() : "null");
            sb.append(" target ");
            sb.append(target.toString());
            KewlLiveLogger.log(sb.toString());
            if (!locked.compareAndSet(false, true)) {
                return false;
            }
            this.target = target;
            KewlLiveLogger.log(this + " tryLock" + true + " " + target.toString());
            return true;
        }

        /**
         * Without a manager, only the same target instance that locked can release; any other or a
         * null target leaves the lock held and returns false.
         */
        public boolean unlock(Object target) {
            if (manager != null) {
                return ((DialogManager) manager).canEnqueue(priority, target);
            }
            if (target == null) {
                return false;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(this);
            sb.append(" unlock my ");
            sb.append(this.target != null ? this.target.toString() : "null");
            sb.append(" target ");
            sb.append(target.toString());
            KewlLiveLogger.log(sb.toString());
            if (this.target != target) {
                return false;
            }
            KewlLiveLogger.log(this + " unLock" + true + " " + target.toString());
            this.target = null;
            // target is cleared before the flag is reset, and the result is false only if locked
            // was already false.
            return locked.compareAndSet(true, false);
        }
    }
}
