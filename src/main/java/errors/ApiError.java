package errors;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import requests.RequestData;

/**
 * A failed call as ResultListener.onError hands it on: the Volley error plus what the server's
 * error body says ({"errorCode","errorMessage","errorDescription"}). Without such a body the code
 * is the HTTP status (empty when no answer came) and the message is Volley's.
 */
public class ApiError {

    /** The failed request; requestData holds its form params (none for JSON-body calls). */
    public static class Request {
        public RequestData requestData;
    }

    private final VolleyError error;
    private final Request request = new Request();
    private String errorCode = "";
    private String errorMessage;
    private String errorDescription;
    private String errorBody;

    public ApiError(VolleyError error) {
        this.error = error;
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            errorCode = String.valueOf(response.statusCode);
            if (response.data != null) {
                errorBody = new String(response.data, StandardCharsets.UTF_8);
                try {
                    JSONObject json = new JSONObject(errorBody);
                    errorCode = json.optString("errorCode", errorCode);
                    errorMessage = json.optString("errorMessage", null);
                    errorDescription = json.optString("errorDescription", null);
                } catch (JSONException ignored) {
                    // not a JSON body: keep the status code and Volley's message
                }
            }
        }
        if (errorMessage == null) {
            errorMessage = error.getMessage() != null ? error.getMessage() : "";
        }
    }

    public Request getRequest() {
        return request;
    }

    public String getCode() {
        return errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorBody() {
        return errorBody;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
