// Stand-in for the LINE SDK for Android (login), repackaged under app.line: the API call result.
package app.line;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;

/**
 * The result of a LINE API call: its code, the data on success, the error otherwise.
 */
public class ApiResponse<T> {
    private final LineApiResponseCode responseCode;
    private final T responseData;
    private final LineApiError errorData;

    public ApiResponse(LineApiResponseCode responseCode, T responseData, LineApiError errorData) {
        this.responseCode = responseCode;
        this.responseData = responseData;
        this.errorData = errorData;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public T getResponseData() {
        return responseData;
    }

    public LineApiError getErrorData() {
        return errorData;
    }
}
