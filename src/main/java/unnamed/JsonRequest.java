package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A request that posts a JSON object and expects one back.
 */
public class JsonRequest extends JsonObjectRequest {

    public JsonRequest(int method, String url, JSONObject body,
                       Responses.SuccessListener<JSONObject> listener,
                       final Responses.ErrorListener errorListener) {
        super(method, url, body, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorResponse(new RequestError(error));
            }
        });
    }
}
