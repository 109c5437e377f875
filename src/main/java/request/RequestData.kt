package request

import com.google.gson.Gson

/**
 * One connection request: [params], or [defaultParams] when params is null, are sent under
 * "params".
 */
class RequestData(
    val gson: Gson,
    val method: String,
    val id: Int,
    val params: Any? = null,
    val defaultParams: Any,
)
