package requests;

import java.util.Map;

/**
 * The form parameters a failed request was sent with (ApiError.getRequest().requestData).
 */
public class RequestData {
    public Map<String, String> params;

    public RequestData(Map<String, String> params) {
        this.params = params;
    }
}
