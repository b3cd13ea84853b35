package unnamed;

import com.android.volley.VolleyError;

/**
 * A failed request, as handed to Responses.ErrorListener.
 */
public class RequestError extends VolleyError {

    public RequestError(Throwable cause) {
        super(cause);
    }
}
