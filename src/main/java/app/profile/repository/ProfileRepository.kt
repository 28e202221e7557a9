/*
 * Saves a new signature or emoji list through HttpManager and posts the outcome to the caller's
 * LiveData as a StatusResult. Each method builds an EditProfileRequest with editList 0, so the
 * body has only tuid and the one changed field. The nested callbacks copy the status into a new
 * StatusResult, and on failure they use the payload as the message.
 */
package app.profile.repository

import androidx.lifecycle.MutableLiveData
import app.emoji.model.StatusResult
import app.net.callback.ResultCallback
import app.net.request.EditProfileRequest
import com.app.common.http.HttpManager

class ProfileRepository {
    fun updateSignature(data: MutableLiveData<StatusResult<String?>?>, text: String) {
        val msg = EditProfileRequest(0)
        msg.signature = text
        // The callback is attached before send, so it is in place when the result comes back.
        msg.callback3 = (UpdateSignatureCallback(data))
        HttpManager.getInstance().send(msg)
    }

    fun updateEmojiList(data: MutableLiveData<StatusResult<String?>?>, text: String) {
        val msg = EditProfileRequest(0)
        msg.emojiList = text
        msg.callback3 = (UpdateEmojiListCallback(data))
        HttpManager.getInstance().send(msg)
    }

    class UpdateSignatureCallback(val data: MutableLiveData<StatusResult<String?>?>) :
        ResultCallback {
        override fun onResult(status: Int, objPara: Any) {
            val result = StatusResult<String?>()
            result.status = status
            // On success with a String payload the message stays empty; in every other case the
            // payload is cast to String and becomes the message.
            if (status == 1 && objPara is String) {
                // 成功时只记录状态，不设置消息
            } else {
                result.message = objPara as String
            }
            // postValue may be called from any thread; observers receive the value on the main
            // thread, and a value posted before delivery is replaced by a newer one.
            data.postValue(result)
        }
    }

    class UpdateEmojiListCallback(val data: MutableLiveData<StatusResult<String?>?>) :
        ResultCallback {
        override fun onResult(status: Int, objPara: Any) {
            val result = StatusResult<String?>()
            result.status = status
            // Same rule as the signature callback: status 1 with a String payload leaves the
            // message empty, and otherwise the payload becomes the message.
            if (status == 1 && objPara is String) {
                // 成功时只记录状态，不设置消息
            } else {
                result.message = objPara as String
            }
            // Posts a new StatusResult each time, so observers see every outcome as a new object.
            data.postValue(result)
        }
    }
}
