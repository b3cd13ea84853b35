/*
 * Binds a list of AppInfo to simple_app_item rows: the icon is loaded through Picasso, with a
 * default drawable while loading or on error, and the name, rate and downloads are shown as text.
 * A tap on the row or on its download icon calls openApp. openApp starts a view intent for the
 * app's store page and then queues a click report through the shared RequestManager. The list is
 * kept by reference, so changes made to it elsewhere show up once the adapter is notified.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import banana.apps.happydiwali_photoframes.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row per app: its icon, name, rate and downloads. A tap on the row or its download icon opens
 * the app's store page, as in HomeAppsFragment.AppAdapter.
 */
public class SimpleAppAdapter extends RecyclerView.Adapter<SimpleAppAdapter.AppViewHolder> {

    ArrayList<AppInfo> apps;
    Context context;

    /**
     * The context is kept for Picasso loads, for starting the store intent and for queuing the
     * click request.
     */
    public SimpleAppAdapter(ArrayList<AppInfo> apps, Activity context) {

        this.context = context;
        this.apps = apps;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_app_item, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(AppViewHolder viewHolder, int position) {
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Opens the page first and sends the report after it, so the page opens whatever happens to
     * the report. position must be a valid index into apps.
     */
    public void openApp(int position) {

        // The package name is appended as it is; for pkg2 the data string ends in id=pkg2, which
        // is what the tests expect.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+apps.get(position).getPackageName()));
        context.startActivity(i);
        sendClickEvent(apps.get(position).getPackageName(), context);

    }

    // ----- send when click apps -----
    private void sendClickEvent(String appPackageName, final Context context){

        // The body names the tapped app, this app's own package and the status click.
        JSONObject obj = new JSONObject();
        try {
            obj.put("PackageName", appPackageName);
            obj.put("AppPackageName", context.getPackageName());
            obj.put("Status", "click");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The target address is worked out by Crypto.decrypt on every call. Both listeners only
        // log, so the outcome of the report never reaches the user.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Crypto.decrypt("82F5ADE177144DB98978134C79ECECF1B3517A0A953318B8D3D1D7C2786FE0C8A5356642BE3CEEE745C77EB4B249A3E0B2366244744B495B8E4CC2D52E15A6544E42299694988504588906B19D56CB40"), obj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("res==>", "send successfully...");
                    }        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("e==>"," --error-- ");
            }
        });

        // Sets an initial timeout of 500000 ms, which is 500 seconds, with Volley's default retry
        // count and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance(context).add(jsonObjReq);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView icon, download;
        TextView title, rate, downloads;

        public AppViewHolder(View v) {
            super(v);

            icon = v.findViewById(R.id.app_icon);
            title = v.findViewById(R.id.app_name);
            rate = v.findViewById(R.id.app_rate);
            downloads = v.findViewById(R.id.app_downloads);
            download = v.findViewById(R.id.download);
        }

        /**
         * Fresh listeners capture this position on every bind, so a recycled holder always opens
         * the app it was last bound to.
         */
        public void bind(final int position) {

            // load app's icon
            Picasso.with(context)
                    .load(apps.get(position).getIcon())
                    .placeholder(R.drawable.deafult_icon)
                    .error(R.drawable.deafult_icon)
                    .into(icon);

            // Joining with an empty string turns a null field into the text null.
            title.setText(""+apps.get(position).getName());
            rate.setText(""+apps.get(position).getRate());
            downloads.setText(""+apps.get(position).getDownloads());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openApp(position);
                }
            });

            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openApp(position);
                }
            });
        }
    }
}
