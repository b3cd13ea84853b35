/*
 * Shows the "other" list of apps through SimpleAppAdapter and keeps it in the static
 * ExitActivity.otherApps. onCreateView reuses that list when it has entries; otherwise loadApps
 * reads the Other_App table. Only an empty table leads fetchApps to post the category to a server
 * and build the list from a reply whose status is "success". Any other status shows a no-records
 * toast, but only while the fragment is attached.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import banana.apps.happydiwali_photoframes.R;
import banana.apps.happydiwali_photoframes.ads.ExitActivity;
import banana.apps.happydiwali_photoframes.ads.StartActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherAppsFragment extends Fragment{

    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_recyclerview_exit, container, false);
        recyclerView = v.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        // otherApps is static and must be non-null. Once it holds entries, later visits show it
        // without a query.
        if(ExitActivity.otherApps.size()>0){
            recyclerView.setAdapter(new SimpleAppAdapter(ExitActivity.otherApps, getActivity()));
        }else {
            loadApps();
        }


        return v;
    }

    /**
     * Fills otherApps from every Other_App row and attaches the adapter, or calls fetchApps when
     * the table is empty. The cursor is closed after either branch.
     */
    public void loadApps(){

        Cursor cursor = StartActivity.database.rawQuery("SELECT * FROM Other_App", null);

        if(cursor.getCount() > 0){

            // Replaced rather than appended to, so a reload never doubles the list.
            ExitActivity.otherApps=new ArrayList<AppInfo>();

            while (cursor.moveToNext()){

                AppInfo app = new AppInfo();

                // Reads columns 1 to 6, not column 0. Any run of two or more apostrophes becomes
                // one, so don''t becomes don't, while a lone apostrophe is kept.
                app.setName(cursor.getString(1).replaceAll("'+'","'"));
                app.setPackageName(cursor.getString(2).replaceAll("'+'","'"));
                app.setIcon(cursor.getString(3).replaceAll("'+'","'"));
                app.setBanner(cursor.getString(4).replaceAll("'+'","'"));
                app.setRate(cursor.getString(5).replaceAll("'+'","'"));
                app.setDownloads(cursor.getString(6).replaceAll("'+'","'"));

                ExitActivity.otherApps.add(app);

            }
            recyclerView.setAdapter(new SimpleAppAdapter(ExitActivity.otherApps, getActivity()));

        }else {

            // The fetched list is held only in otherApps and is not written to Other_App here.
            fetchApps();
        }
        cursor.close();
    }

    /**
     * Posts a Category field holding the "other" string resource. otherApps and the adapter change
     * only on a "success" reply whose items all carry the six keys.
     */
    private void fetchApps() {

        JSONObject obj = new JSONObject();
        try {
            obj.put("Category", getResources().getString(R.string.other));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Crypto.decrypt("82F5ADE177144DB98978134C79ECECF1B3517A0A953318B8D3D1D7C2786FE0C8A5356642BE3CEEE745C77EB4B249A3E01BE319750F9ED1572BB2D5506E15675CC05701083874CBC792B4F6D8E95F1F49"), obj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Matched ignoring case. A reply without "status" throws and is only
                            // printed.
                            if(response.getString("status").equalsIgnoreCase("success")){

                                JSONArray array = response.getJSONArray("result");

                                // Filled first and then replaces the shared list, so an item
                                // missing a key leaves the list as it was and sets no adapter.
                                ArrayList<AppInfo> apps = new ArrayList<>();


                                for (int i=0; i< array.length(); i++){

                                    JSONObject jobj = array.getJSONObject(i);

                                    AppInfo app = new AppInfo();

                                    // Values are used as sent, with no apostrophe collapsing as in
                                    // loadApps.
                                    app.setName(jobj.getString("app_name"));
                                    app.setPackageName(jobj.getString("package_name"));
                                    app.setIcon(jobj.getString("app_icon"));
                                    app.setBanner(jobj.getString("app_banner"));
                                    app.setRate(jobj.getString("app_rate"));
                                    app.setDownloads(jobj.getString("app_download"));

                                    apps.add(app);
                                }
                                ExitActivity.otherApps = apps;
                                // The screen may have been left while the request ran.
                                if(getActivity() != null){
                                    recyclerView.setAdapter(new SimpleAppAdapter(ExitActivity.otherApps, getActivity()));
                                }

                            }
                            else if(getActivity() != null){
                                Toast.makeText(getActivity(), "Threre is no records...", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs the error. otherApps keeps its old contents, so the next onCreateView
                // tries again.
                Log.i("e==>", " --error-- " + error.getMessage());
            }
        });



        // Sets a 500000 ms timeout, with Volley's default retries and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Needs getActivity() to be non-null, which holds when this runs synchronously from
        // onCreateView.
        RequestManager.getInstance(getActivity().getApplicationContext()).add(jsonObjReq);

    }
}
