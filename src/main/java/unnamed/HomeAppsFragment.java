/*
 * Shows a list of other apps for the home category: the first row is one app with a large banner,
 * and later rows each show three apps under a category title. The list lives in the static
 * ExitActivity.homeApps. onCreateView reuses it when it has entries; otherwise loadApps fills it
 * from the Home_App table, and only when that table is empty does fetchHomeApps post to a server
 * and fill it from the JSON reply. Tapping any app opens its Play Store page and posts a click
 * event for that package.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import banana.apps.happydiwali_photoframes.R;
import banana.apps.happydiwali_photoframes.ads.ExitActivity;
import banana.apps.happydiwali_photoframes.ads.StartActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeAppsFragment extends Fragment{

    /**
     * Set in onCreateView, then used again by loadApps and the network callback to attach an
     * adapter.
     */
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


        // homeApps is static and outlives this fragment, so a list filled on an earlier visit is
        // shown at once without the database or network. It must be non-null here.
        if(ExitActivity.homeApps.size()>0){
            recyclerView.setAdapter(new AppAdapter(ExitActivity.homeApps, getActivity()));
        }else {
            loadApps();
        }


        return v;
    }

    /**
     * Reads every Home_App row into a new homeApps list and attaches the adapter. An empty table
     * falls through to fetchHomeApps instead. The cursor is closed after either branch.
     */
    public void loadApps(){

        Cursor cursor = StartActivity.database.rawQuery("SELECT * FROM Home_App", null);

        if(cursor.getCount() > 0){

            // Replaced rather than appended to, so a reload never doubles the entries.
            ExitActivity.homeApps=new ArrayList<AppInfo>();

            // The cursor starts before the first row, so moveToNext visits every row, the first
            // included.
            while (cursor.moveToNext()){

                AppInfo app = new AppInfo();

                // Columns 1 to 7 hold the fields in this order; column 0 is not read. The regex
                // "'+'" turns any run of two or more apostrophes into one, so Tom''s becomes
                // Tom's, while a single apostrophe stays as it is.
                app.setName(cursor.getString(1).replaceAll("'+'","'"));
                app.setPackageName(cursor.getString(2).replaceAll("'+'", "'"));
                app.setIcon(cursor.getString(3).replaceAll("'+'","'"));
                app.setBanner(cursor.getString(4).replaceAll("'+'","'"));
                app.setRate(cursor.getString(5).replaceAll("'+'","'"));
                app.setDownloads(cursor.getString(6).replaceAll("'+'","'"));
                app.setCategory(cursor.getString(7).replaceAll("'+'","'"));

                ExitActivity.homeApps.add(app);

            }
            recyclerView.setAdapter(new AppAdapter(ExitActivity.homeApps, getActivity()));

        }else {

            // Network fallback. Its result is kept only in homeApps, and nothing here writes it
            // back to Home_App.
            fetchHomeApps();
        }
        cursor.close();
    }

    /**
     * Posts a Category field holding the home string resource, then builds the list from the
     * reply's "result" array. Unlike the media, new and other lists, no "status" field is checked.
     * A failed request only logs and leaves homeApps unchanged, so the next onCreateView tries the
     * database and network again.
     */
    private void fetchHomeApps() {

        JSONObject obj = new JSONObject();
        try {
            obj.put("Category", getResources().getString(R.string.home));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Crypto.decrypt("82F5ADE177144DB98978134C79ECECF1B3517A0A953318B8D3D1D7C2786FE0C8A5356642BE3CEEE745C77EB4B249A3E0CCD4E52348117677FF6A39333408E367E18DA2602A7EEFC4CAF836CBBD32CC57"), obj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // A reply without a "result" array throws here and is only printed, so
                            // neither the list nor the adapter changes.
                            JSONArray array = response.getJSONArray("result");

                            // The list is filled first and then replaces the shared one, so an
                            // item missing a key leaves homeApps as it was and sets no adapter.
                            ArrayList<AppInfo> apps = new ArrayList<>();

                            for (int i=0; i< array.length(); i++){

                                JSONObject jobj = array.getJSONObject(i);

                                AppInfo app = new AppInfo();

                                // Values are taken as the server sends them, with none of the
                                // apostrophe collapsing that loadApps applies.
                                app.setName(jobj.getString("app_name"));
                                app.setPackageName(jobj.getString("package_name"));
                                app.setIcon(jobj.getString("app_icon"));
                                app.setBanner(jobj.getString("app_banner"));
                                app.setRate(jobj.getString("app_rate"));
                                app.setDownloads(jobj.getString("app_download"));
                                app.setCategory(jobj.getString("cat_name"));

                                apps.add(app);
                            }
                            ExitActivity.homeApps = apps;

                            // The screen may have been left while the request ran.
                            if(getActivity() != null){
                                recyclerView.setAdapter(new AppAdapter(ExitActivity.homeApps, getActivity()));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs the error. There is no retry beyond the policy and no message for the
                // user.
                Log.i("e==>", " --error-- " + error.getMessage());
            }
        });



        // Sets a 500000 ms (500 second) timeout, with Volley's default retry count and backoff
        // multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Needs getActivity() to be non-null. When reached from onCreateView, this runs
        // synchronously while the fragment is attached.
        RequestManager.getInstance(getActivity().getApplicationContext()).add(jsonObjReq);

    }


    /**
     * Makes one row per app, but only row 0 and rows 1, 4, 7 and so on show anything. Row 0 shows
     * apps[0] as a banner, and row 1+3k shows apps 1+3k to 3+3k under categories[k]; every other
     * row is collapsed. For 10 apps, rows 0, 1, 4 and 7 show apps 0 to 9, and rows 2, 3, 5, 6, 8
     * and 9 are hidden.
     */
    public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * There are six titles, so at most six triple rows appear (rows 1 to 16). Later groups are
         * hidden even if apps remain.
         */
        String[] categories = {"Must have Apps","Daily 3 Apps","New Apps","Top Apps","Popular Apps","Apps for Fun"};

        ArrayList<AppInfo> apps;
        Context context;

        public AppAdapter(ArrayList<AppInfo> apps, Activity context) {

            this.context = context;
            this.apps = apps;
        }

        // Each position has its own view type; position 0 uses the banner layout
        @Override
        public int getItemViewType(int position) {
            // A holder is therefore reused only at the same position, so the height set by hide
            // stays with that one row.
            return position;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Only view type 0, which is position 0, gets the banner layout. All others, hidden
            // ones included, inflate the three-app layout.
            if (viewType == 0) {
                return new SingleAppViewHolder(

                        LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item, parent, false)
                );
            }else {
                return new TripleAppViewHolder(

                        LayoutInflater.from(parent.getContext()).inflate(R.layout.first_list_item, parent, false)
                );

            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            // Position 0 always has view type 0, so this cast matches the holder made in
            // onCreateViewHolder.
            if(position == 0) {     // 1st layout

                ((SingleAppViewHolder)viewHolder).bind(position);

            } else if((position-1)%3==0){  // other layout

                // A triple row shows only when all three of its apps exist and a category title
                // remains. For example, with 6 apps row 4 would need index 6, which is out of
                // range, so it is hidden and apps 4 and 5 never appear.
                if((position+2) < apps.size() && ((position-1)/3) < categories.length)

                    ((TripleAppViewHolder)viewHolder).bind(position);

                else
                    ((TripleAppViewHolder)viewHolder).hide(position);

            }
            else{
                ((TripleAppViewHolder)viewHolder).hide(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // Counts one row per app, hidden rows included, so there are more rows than visible
            // rows.
            return apps.size();
        }

        /**
         * Opens the Play Store details page for the package at this position. The click is
         * reported only after startActivity returns without throwing.
         */
        public void openApp(int position) {

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/details?id="+apps.get(position).getPackageName())));
            context.startActivity(i);
            sendClickEvent(apps.get(position).getPackageName(), context);

        }

        // ----- send when click apps -----
        private void sendClickEvent(String appPackageName, final Context context){

            // The body carries the tapped app's package, this app's own package from the context,
            // and the fixed status "click". The reply content is ignored; only success or failure
            // is logged.
            JSONObject obj = new JSONObject();
            try {
                obj.put("PackageName", appPackageName);
                obj.put("AppPackageName", context.getPackageName());
                obj.put("Status", "click");
            } catch (JSONException e) {
                e.printStackTrace();
            }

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



            // Uses the same 500 second timeout and default retries as the list fetch.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestManager.getInstance(context).add(jsonObjReq);
        }


        /**
         * One row of three app slots. The views numbered 2, 3 and 4 show apps index1, index1+1 and
         * index1+2, and in each slot both the layout and its download icon open the same app.
         */
        public class TripleAppViewHolder extends RecyclerView.ViewHolder {      // other apps

            LinearLayout app1Layout, app2Layout, app3Layout;


            ImageView icon2, icon3, icon4;
            TextView categoryName, title2, title3, title4;
            ImageView download2, download3, download4;
            /**
             * Row position saved by bind and used to pick the category title.
             */
            int position;

            public TripleAppViewHolder(View v) {
                super(v);

                app1Layout = v.findViewById(R.id.rel_app1);
                app2Layout = v.findViewById(R.id.rel_app2);
                app3Layout = v.findViewById(R.id.rel_app3);


                icon2  = v.findViewById(R.id.icon2);
                icon3  = v.findViewById(R.id.icon3);
                icon4  = v.findViewById(R.id.icon4);

                categoryName = v.findViewById(R.id.category_name);

                title2 = v.findViewById(R.id.title2);
                title3 = v.findViewById(R.id.title3);
                title4 = v.findViewById(R.id.title4);

                download2 = v.findViewById(R.id.download2);
                download3 = v.findViewById(R.id.download3);
                download4 = v.findViewById(R.id.download4);

            }

            /**
             * Needs index1+2 < apps.size(), which onBindViewHolder checks before calling;
             * otherwise apps.get throws. Also needs getActivity() to be non-null, because Picasso
             * and the font asset use it.
             */
            public void bind(int index1) {

                position = index1;

                // load app's icon
                Picasso.with(getActivity())
                        .load(apps.get(index1).getIcon())
                        .placeholder(R.drawable.deafult_icon)
                        .error(R.drawable.deafult_icon)
                        .into(icon2);

                // load second app's icon
                Picasso.with(getActivity())
                        .load(apps.get(index1+1).getIcon())
                        .placeholder(R.drawable.deafult_icon)
                        .error(R.drawable.deafult_icon)
                        .into(icon3);

                // load third app's icon
                Picasso.with(getActivity())
                        .load(apps.get(index1+2).getIcon())
                        .placeholder(R.drawable.deafult_icon)
                        .error(R.drawable.deafult_icon)
                        .into(icon4);

                // Read from assets on every bind and applied to the category title and all three
                // app titles.
                Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue Light.ttf");

                // each group of three apps gets the next category title
                categoryName.setTypeface(font);
                // For example, row 7 gives (7-1)/3 = 2, which is "New Apps".
                categoryName.setText(categories[(position-1)/3]);


                // bind data
                title2.setTypeface(font);
                title3.setTypeface(font);
                title4.setTypeface(font);

                // The "" + prefix turns a null name into the text "null" instead of throwing.
                title2.setText(""+apps.get(index1).getName());
                title3.setText(""+apps.get(index1+1).getName());
                title4.setText(""+apps.get(index1+2).getName());


                // The listeners capture index1, so each tap opens the app for the row this holder
                // was last bound to.
                app1Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openApp(index1);
                    }
                });

                app2Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openApp(index1 + 1);
                    }
                });

                app3Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openApp(index1 + 2);
                    }
                });


                download2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openApp(index1);
                    }
                });

                download3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openApp(index1 + 1);
                    }
                });

                download4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openApp(index1 + 2);
                    }
                });

            }

            // collapses rows that do not start a group of three apps
            public void hide(int pos) {
                itemView.setVisibility(View.INVISIBLE);
                // Changes this holder's own layout params, and nothing here sets the height back.
                itemView.getLayoutParams().height=1;
            }

        }

        /**
         * Shows one app with its banner image, not its icon, and its name. Both the download icon
         * and the surrounding layout open it.
         */
        public class SingleAppViewHolder extends RecyclerView.ViewHolder {     // first app

            ImageView  icon1;
            TextView  title1;
            RelativeLayout downloadLayout;
            ImageView download1;
            int position;

            public SingleAppViewHolder(View v) {
                super(v);

                downloadLayout = v.findViewById(R.id.down_lay);
                icon1 = v.findViewById(R.id.icon1);
                title1 = v.findViewById(R.id.title1);
                download1 = v.findViewById(R.id.download1);

            }

            /**
             * Called only for position 0, so it always shows apps[0]. It uses the adapter's
             * context rather than getActivity().
             */
            public void bind(int index1) {

                position = index1;

                // load banner image
                Picasso.with(context)
                        .load(apps.get(index1).getBanner())
                        .placeholder(R.drawable.deafult_banner)
                        .error(R.drawable.deafult_banner)
                        .into(icon1);


                Typeface font = Typeface.createFromAsset(context.getAssets(), "HelveticaNeue Light.ttf");
                title1.setTypeface(font);
                title1.setText(""+apps.get(index1).getName());


                download1.setFocusable(false);
                download1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openApp(index1);
                    }
                });

                downloadLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openApp(index1);
                    }
                });

            }

        }

    }

}
