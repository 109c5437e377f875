package result

import com.bravevan.domain.model.AdvanceError

/**
 * The one result type of every repository and data source. It is left open rather than sealed:
 * callers check only the cases they handle, in `when` statements that name two of the three.
 */
abstract class FeedResult<out T> {
    data class Success<out T>(val data: T) : FeedResult<T>() {
        val value: T get() = data
    }

    data class Error<out T>(
        val error: AdvanceError? = null,
        val exception: Throwable? = error?.throwable,
    ) : FeedResult<T>()

    data class Loading<out T>(val isLoading: Boolean) : FeedResult<T>() {
        val isRefreshing: Boolean get() = isLoading
    }
}
