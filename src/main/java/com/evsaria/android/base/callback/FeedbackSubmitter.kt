/*
 * Submits user feedback on a TaskManager thread and reports the outcome on the main thread by
 * calling onShow() or onHide() on the stored result. When an image path is given, the image is
 * uploaded first and the returned web_uri is attached to the feedback post. A missing file, a
 * failed upload or any exception ends in onHide() without a post.
 */
package com.evsaria.android.base.callback

import com.ss.android.socialbase.basenetwork.c_2
import com.ss.android.socialbase.basenetwork.model.c
import org.json.JSONObject
import java.io.File

class FeedbackSubmitter : CallbackTask<ViewLifecycleCallback>() {

    fun submit(content: String, contact: String?, imagePath: String?) {
        execute(Runnable {
            try {
                // With no image path, the feedback is posted at once with no image_uri.
                if (imagePath == null) {
                    postFeedback(content, contact, null)
                } else {
                    // takeIf turns a path to a file that does not exist into null, which leads to
                    // the onHide branch.
                    val imageFile: File? = File(imagePath).takeIf { it.exists() }
                    if (imageFile == null) {
                        getHandler().post {
                            getResult()?.onHide()
                        }
                    } else {
                        val uploadParams = HashMap<String, String>().apply {
                            put("image", imagePath)
                        }
                        val response = JSONObject(c_2.a("https://api.service.example/2/data/upload_image/").a(20480).let {
                            it.d(uploadParams)
                        }.v())
                        // Only a top-level message of "success" continues. If the data object is
                        // absent, imageUri is null and the post omits image_uri.
                        if (response.optString("message") == "success") {
                            postFeedback(content,contact,response.optJSONObject("data")?.optString("web_uri"))
                        } else {
                            getHandler().post {
                                getResult()?.onHide()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Catches network errors and JSONExceptions from parsing either response,
                // including those thrown inside postFeedback.
                getHandler().post {
                    getResult()?.onHide()
                }
            }
        })
    }

    /**
     * content and appkey always go into the body, while contact and image_uri go in only when
     * non-null. Success is again judged by message == "success".
     */
    private fun postFeedback(content: String, contact: String?, imageUri: String?) {
        // params stays empty, because every field is set on body instead.
        val params = HashMap<String, String>()
        val body = c()
        body.a("content", content)
        body.a("appkey", "APP_KEY_PLACEHOLDER")
        if (contact != null) body.a("contact", contact)
        if (imageUri != null) body.a("image_uri", imageUri)
        val response = JSONObject(c_2.a("https://api.service.example/feedback/1/post_message/").a(20480).c(params).a(body).v())
        if (response.optString("message") == "success") {
            getHandler().post { getResult()?.onShow() }
        } else {
            getHandler().post { getResult()?.onHide() }
        }
    }
}
