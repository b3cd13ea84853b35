package unnamed;

import com.android.volley.Response;

/**
 * The listeners of a JsonRequest.
 */
public class Responses {

    public interface SuccessListener<T> extends Response.Listener<T> {
    }

    public interface ErrorListener {
        void onErrorResponse(RequestError error);
    }
}
