/*
 * Shows a grid of apps loaded from a server as a list in JSON, and asks for confirmation when the
 * user presses back. On create, checkExitInterval decides whether to reuse the JSON cached in
 * preferences or fetch it again. The fetch runs on a worker thread and stores the response and its
 * time, then calls checkExitInterval again so that showExitApps builds the grid from the new
 * cache. The exitFetched flag ends the loop that an empty cache could otherwise start. The parsed
 * names, links and images live in static lists that the adapter and the item-click handler both
 * read.
 */
package global.sunsetphotoeditor.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import global.sunsetphotoeditor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.AppListAdapter;
import unnamed.PrefsHelper;
import unnamed.SharedImageState;

public class Back_Activity extends AppCompatActivity {

    public Dialog exitDialog;
    public GridView gridView;
    public PrefsHelper preferences;
    /**
     * The three static lists run in parallel: index i of appUrls, appImages and appNames describes
     * the same app. They are shared by every instance and refilled by showExitApps.
     */
    public static ArrayList<String> appUrls = new ArrayList<>();
    public static ArrayList<String> appImages = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    /**
     * Whole hours since the cached list was saved, as set by checkExitInterval, or 0 when parsing
     * fails.
     */
    public int hoursSinceExit;
    /**
     * Once true, showExitApps no longer starts a fetch for an empty or missing cache, so a bad
     * response cannot start requests without end.
     */
    public boolean exitFetched = false;

    public final void initViews() {
        gridView = findViewById(R.id.applist3);
    }

    /**
     * The request runs off the main thread, and its callback keeps running there, so showExitApps,
     * reached through checkExitInterval, has to post UI changes back.
     */
    public final void fetchExitApps() {
        // Run the request on a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.request("", "app_id=" + SharedImageState.appId + "&category=exit",
                        false, new ApiClient.Callback() {
                            @Override
                            public void onSuccess(int code, String responseData) {
                                // Set before the cache is rewritten so a later empty-array or
                                // empty response does not start another fetch from showExitApps.
                                exitFetched = true;
                                System.out.println("Response-" + responseData);
                                System.out.println("Code-" + code);
                                // The raw body is stored without checking it; it is parsed only
                                // later, in showExitApps.
                                preferences.putString("exit_json", responseData);

                                saveExitTime();
                                // The time was just saved, so the check finds 0 hours and takes
                                // the cached branch, which shows the new response.
                                checkExitInterval();
                            }

                            @Override
                            public void onFailure(int code, String error) {
                            }
                        });
            }
        }).start();
    }

    /**
     * Connecting counts as available as well as connected. With no active network this returns
     * false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Picks the source of the list. A fetch happens only when the cache is 6 hours or more old, or
     * dated in the future, and a network is up; otherwise the cached JSON is shown.
     */
    public final void checkExitInterval() {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Formatting and then parsing the current time drops the milliseconds, so both dates have
        // the same whole-second precision and the same default time zone.
        String currentTime = sdf.format(cal.getTime());
        String savedTime = preferences.getString("time_of_get_app_EXIT");
        try {
            // Convert to Date objects
            Date current = sdf.parse(currentTime);
            Date previous = sdf.parse(savedTime);

            // Calculate difference in hours
            long currentMillis = current.getTime();
            long previousMillis = previous.getTime();
            long differenceMillis = currentMillis - previousMillis;

            // Integer division rounds down: a gap of 5 h 59 min gives 5, which reuses the cache,
            // while exactly 6 h gives 6, which refetches. A saved time in the future gives a
            // negative value.
            hoursSinceExit = (int) (differenceMillis / (60 * 60 * 1000));

        } catch (Exception e) {
            e.printStackTrace();
            // A stored time that does not parse also lands here. Zero sends control to
            // showExitApps, which still fetches when the cache is empty.
            hoursSinceExit = 0; // fallback
        }

        // Reuse the cached list within 6 hours of the last fetch
        if (hoursSinceExit >= 0 && hoursSinceExit < 6) {
            showExitApps();
        } else if (isNetworkAvailable()) {
            fetchExitApps();
        } else {
            showExitApps();
        }
    }

    /**
     * Must use the same pattern as checkExitInterval, or that method's parse will fail and fall
     * back to 0 hours.
     */
    public void saveExitTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime = sdf.format(cal.getTime());
        preferences.putString("time_of_get_app_EXIT", currentTime);
    }

    /**
     * Rebuilds the grid from the cached JSON array. Each element must have app_name, url and
     * app_img; a missing key throws JSONException, which is logged, and the adapter is left
     * unchanged.
     */
    public final void showExitApps() {

        String exitJson = preferences.getString("exit_json");

        if (!TextUtils.isEmpty(exitJson)) {
            try {
                JSONArray jsonArray = new JSONArray(exitJson);
                // The lists are cleared only when there is something to replace them, so an empty
                // array keeps the apps already loaded.
                if (jsonArray.length() > 0) {
                    appNames.clear();
                    appUrls.clear();
                    appImages.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String appName = jsonObject.getString("app_name");
                        String appUrl  = jsonObject.getString("url");
                        String appImg  = jsonObject.getString("app_img");

                        appImages.add(appImg);
                        appNames.add(appName);
                        appUrls.add(appUrl);

                    }

                    // The adapter gets the static lists themselves, so the click handler below
                    // reads the same order by position.
                    AppListAdapter adapter = new AppListAdapter(
                            Back_Activity.this,
                            appUrls,
                            appImages,
                            appNames
                    );

                    // This method can run on the fetch thread, and views may only change on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gridView.setAdapter(adapter);
                        }
                    });
                }else if (!exitFetched) {
                    fetchExitApps();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!exitFetched) {
            fetchExitApps();
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes appUrls, which matches the adapter order because all three
                // lists were filled together.
                Uri uri = Uri.parse(appUrls.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Shown when no app on the device can handle the link.
                    Toast.makeText(Back_Activity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds a new dialog on each press instead of leaving the screen. Because it cannot be
     * cancelled, the user must pick one of its two buttons.
     */
    @Override
    public void onBackPressed () {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_dialog);
        exitDialog.setCancelable(false);

        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AdView mBannerAds = exitDialog.findViewById(R.id.adView);
        // The banner is loaded only with a network. Without one it is made invisible, so it keeps
        // its space in the layout.
        if (isNetworkAvailable()) {
            mBannerAds.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mBannerAds.loadAd(adRequest);

        } else {
            mBannerAds.setVisibility(View.INVISIBLE);
        }

        Button noButton = exitDialog.findViewById(R.id.btn_no);
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "No" goes back to MainActivity and closes this screen.
                startActivity(new Intent(Back_Activity.this, MainActivity.class));
                finish();
                exitDialog.dismiss();
            }
        });

        Button yesButton = exitDialog.findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "Yes" finishes the activity and then ends the whole process with System.exit.
                Back_Activity.this.finish();
                System.exit(0);
                exitDialog.dismiss();

            }
        });
        exitDialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_back_);
        // Full-screen flags are set after the content view, on this activity's window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        preferences = PrefsHelper.getInstance(Back_Activity.this);
        initViews();
        // preferences must be set and the grid found before this call, since the interval check
        // and showExitApps use both.
        checkExitInterval();
    }


}
