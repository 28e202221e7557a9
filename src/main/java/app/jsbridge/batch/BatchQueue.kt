/*
 * Holds HTTP messages in priority order and, when batching is enabled, merges the head message on
 * poll with up to seven compatible queued messages into one BatchHttpMessage. A message is
 * compatible when it is a BaseSessionMsg with canBatch set, a non-negative state and the same
 * retryCount2 as the head. isFull reports whether the head may wait for more messages, based on a
 * remote switch and the queue size.
 */
package app.jsbridge.batch

import app.api.SessionManager
import app.http.queue.IdSequence
import app.http.queue.PriorityMsgQueue
import app.image.AppUtils
import app.log2.CommonStrings
import com.app.common.http.HttpMsg
import com.app.live.utils.CommonsSDK

class BatchQueue : PriorityMsgQueue() {
    fun isBatchable(msg: HttpMsg?): Boolean {
        return msg is SessionManager.BaseSessionMsg && msg.canBatch && msg.state >= 0
    }

    override fun isFull(): Boolean {
        val canWaitSwitch = CommonsSDK.isMsgBatchEnabled() && (AppUtils.getRemoteConfigInt("msgbatch", "canWait", 0) == 1)

        if (!canWaitSwitch) {
            return false
        }

        // At four or more queued messages this returns false whatever the head is.
        if (size() >= 4) return false

        val msg: HttpMsg? = priorityQueue.peek()
        // It returns true only when the head itself is batchable and has checkResponse set.
        return if (msg is SessionManager.BaseSessionMsg) msg.canBatch && msg.state >= 0 && msg.checkResponse else false
    }

    override fun poll(): HttpMsg? {
        // The size is taken before super.poll(), so it counts the head; it is stored on the batch
        // as queueSize.
        val queueSize = size()
        StringBuilder("batch poll: ").append(queueSize).toString()
        val head = super.poll() ?: return null

        // For example, a queueSize of 1 means the head was the only message, so there is nothing
        // to merge.
        if (queueSize <= 1) {
            return head
        }

        if (!CommonsSDK.isMsgBatchEnabled()) {
            return head
        }

        if (!isBatchable(head)) {
            return head
        }

        StringBuilder("start batch msgid: ").append(head.msgId).append(" priority: ").append(head.timeout).toString()

        val msgs = mutableListOf<HttpMsg>()
        for (httpMsg in priorityQueue) {
            if (!isBatchable(httpMsg)) {
                continue
            }

            // Messages at a different retry count stay in the queue for a later poll.
            if ((httpMsg as SessionManager.BaseSessionMsg).retryCount2 != (head as SessionManager.BaseSessionMsg).retryCount2) {
                continue
            }
            msgs.add(httpMsg)
            // Seven other messages plus the head gives at most eight messages per batch.
            if (msgs.size >= 7) { // sizeof msgs = 8
                break
            }
        }

        StringBuilder("batch size: ").append(msgs.size + 1).toString()

        if (msgs.isEmpty()) {
            return head
        }

        // The messages are removed after the loop so that the queue is not changed while it is
        // being iterated.
        for (msg in msgs) {
            remove(msg.msgId)
        }

        StringBuilder("after queue size: ").append(size()).toString()

        // The head goes last in the batch list, and the batch gets a new id from IdSequence
        // instead of reusing the head's id.
        msgs.add(head)
        val batchMsgs = msgs.map { m -> m as SessionManager.BaseSessionMsg }
        val batchMsg = BatchHttpMessage(false, batchMsgs)
        batchMsg.queueSize = queueSize
        batchMsg.msgId = IdSequence.nextId()
        return batchMsg
    }
}
