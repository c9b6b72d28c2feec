/*
 * Shows a dialog of promoted apps that are not installed on this device. When there is nothing to
 * list, it can send the user to a store page instead. showMoreAppDialog picks a list URL and store
 * link from a string resource, swaps in the Uri that urlRef.k() delivers on success, creates the
 * dialog once and calls getData. getData fetches that list with Volley and keeps the bundles whose
 * packages are missing. getAllAPPSData matches those bundles against the catalogue at allapp_url,
 * fills eight parallel lists, binds them to MoreAppsAdapter and shows the dialog. Paths that end
 * without a list dismiss the progress dialog, clear the "isopen" preference, optionally log and
 * open moreAppsLink, and normally set dialog to null so a later call rebuilds it.
 */
package com.peltabex.PeriodTheGame;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.android.gms.tagmanager.InstallReferrerReceiver;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.storage.e_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;


import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class MoreAppsDialogBox {

    private static Cocos2dxActivity me;
    private RecyclerView recyclerView;
    private MoreAppsAdapter adapter;
    /**
     * url is the per-app list URL that showMoreAppDialog chooses from the app-name resource, and
     * its success listener may replace it with the delivered Uri. getData reads it only when it
     * builds its request.
     */
    private String url, allapp_url = "https://www.moreapps.example/itn_android_all_apps.json";
    /**
     * null means there is no dialog. showMoreAppDialog builds one and starts a fetch only when
     * this is null, and ShowDialogAgain does nothing when it is null. Fallback paths set it back
     * to null so the next showMoreAppDialog call starts over.
     */
    Dialog dialog;
    private List<String> moreapp_isCoppa;
    private List<String> moreapp_account;
    private List<String> moreapps_bundle;
    private List<String> moreapps_age;
    private List<String> moreapp_name;
    private List<String> moreapp_icon;
    private List<String> moreapp_link;
    private List<String> moreapps_utmlink;
    /**
     * Bundles from the per-app list whose packages getPackageInfo could not find, kept in list
     * order. Each getData response rebuilds it and passes it on to getAllAPPSData.
     */
    private List<String> mixbundles;
    /**
     * getData creates this progress dialog and shows it unless the activity is finishing. The
     * callback that ends the load then dismisses it, whether that load succeeds or falls back.
     */
    ProgressDialog pd;
    com.google.firebase.storage.a_2 storage;
    e_2 urlRef;
    RelativeLayout rllayout;
    /**
     * Hex color string for Color.parseColor; the default is the six-digit form shown here.
     * getAllAPPSData overwrites it with the ColorCode of this app's own catalogue entry. Both the
     * dialog background and every download button read it, and it keeps its last value across
     * loads.
     */
    String WhichColor = "#0D47A1";
    private String currentVersion;
    private String TAG = "UPVC";
    /**
     * Store page that every redirect fallback opens. showMoreAppDialog sets it according to the
     * app-name resource.
     */
    public static String moreAppsLink;
    public static String moreJsonLink;
    /**
     * JSON keys read from string resources in the urlRef callbacks. moreAppName names the
     * top-level array of the per-app list, and moreAllApp names the array of the catalogue.
     */
    public static String moreAllApp;
    public static String moreAppName;
    public static String appage;
    /**
     * This app's package name, set in the urlRef callbacks before getData runs. getData uses it as
     * the key of each bundle array, and getAllAPPSData uses it to find this app's own catalogue
     * entry.
     */
    String PACKAGE_NAME;
    boolean found;
    FirebaseAnalytics firebaseAnalytics;
    InstallReferrerClient referrerClient;
    /**
     * Key of a flag in the activity's own preferences. checkInstallReferrer tests it, and it
     * becomes true only after a referrer has been read successfully.
     */
    private final String prefKey = "checkedInstallReferrer";
    /**
     * A single thread, so the referrer connection and the dynamic-link callbacks run off the main
     * thread, one at a time, in the order they were submitted.
     */
    private final Executor backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Read from resources when this object is constructed, so the Cocos2dx context must already
     * exist by then. In kids mode getAllAPPSData applies the IsCoppa and age filter, UTM links are
     * ignored on click, and referrer checks are skipped.
     */
    public boolean iskids = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.iskids);
    /**
     * When false, the fallbacks only dismiss and reset state. They never log the redirect event or
     * open moreAppsLink.
     */
    public boolean RedirectToPlayStore = Cocos2dxActivity.getContext().getResources().getBoolean(R.bool.RedirectToPlayStore);

    /**
     * Precondition: mixbundles2 holds the bundle names still to be shown, in display order. The
     * eight lists rebuilt here are parallel. Each accepted entry appends to all of them, so index
     * i always describes the same app, and the adapter relies on that. allapp_url is the fixed URL
     * until the storage listeners in showMoreAppDialog resolve it.
     */
    private void getAllAPPSData(final Activity activity, final Context context, List<String> mixbundles2) {
        // Volley delivers both the response listener and the error listener on the main thread, so
        // these callbacks can touch the dialog and views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                allapp_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Fresh lists on every response, so a repeat load replaces entries
                            // instead of appending to them. An adapter built earlier keeps the
                            // list objects it was given.
                            moreapp_isCoppa = new ArrayList<>();
                            moreapp_name = new ArrayList<>();
                            moreapp_icon = new ArrayList<>();
                            moreapps_bundle = new ArrayList<>();
                            moreapp_link = new ArrayList<>();
                            moreapp_account = new ArrayList<>();
                            moreapps_age = new ArrayList<>();
                            moreapps_utmlink = new ArrayList<>();

                            // A malformed body, a missing array key or a missing field in any
                            // entry throws JSONException. The catch at the end of this listener
                            // handles it and takes the fallback path.
                            JSONObject object = new JSONObject(response);
                            // The response can arrive after the activity has started finishing, so
                            // each dialog call in these callbacks is skipped in that case.
                            if (!activity.isFinishing()) {
                                pd.dismiss();
                            }

                            if (mixbundles2.size() > 0) {

                                // The catalogue's entries sit in an array under the key taken from
                                // the moreAllApp resource. Each entry is matched by its
                                // AppBundleID, compared ignoring case.
                                JSONArray array = object.getJSONArray(moreAllApp);
                                String currentage = "";
                                // First pass: find this app's own entry to get the age ceiling and
                                // the theme color. If no entry matches, currentage stays empty and
                                // WhichColor keeps whatever value it had before.
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject tmp = array.getJSONObject(j);

                                    if (tmp.getString("AppBundleID").equalsIgnoreCase(PACKAGE_NAME)) {
                                        currentage = tmp.getString("Age");
                                        WhichColor = tmp.getString("ColorCode");
                                        System.out.println("Current Age" + currentage);
                                        break;
                                    }
                                }

                                // Second pass: the output follows the order of mixbundles2, not
                                // the catalogue order. The inner loop never breaks, so two
                                // catalogue entries with the same AppBundleID are both listed, and
                                // a bundle named twice in mixbundles2 is listed twice.
                                for (int imix = 0; imix < mixbundles2.size(); imix++) {
                                    for (int j = 0; j < array.length(); j++) {
                                        JSONObject tmp = array.getJSONObject(j);
                                        if (tmp.getString("AppBundleID").equalsIgnoreCase(mixbundles2.get(imix))) {
                                            System.out.println("AllResponse: tmp " + tmp);
                                            System.out.println("AllResponse: under tmp ");
                                            // Entries with a blank Link are dropped in both modes.
                                            // For example, a Link of three spaces trims to empty
                                            // and the app is left out.
                                            if (!tmp.getString("Link").trim().equalsIgnoreCase("") && tmp.getString("Link").trim().length() != 0) {
                                                System.out.println("AllResponse: under link " + tmp.getString("Link"));
                                                // Outside kids mode every matching entry with a link
                                                // is listed, whatever its IsCoppa or Age value. All
                                                // eight fields are read, so any one of them missing
                                                // throws JSONException.
                                                if (!iskids){
                                                    System.out.println("AllResponse: non kids " + tmp.getString("Link"));
                                                    moreapp_name.add(tmp.getString("AppName"));
                                                    moreapp_icon.add(tmp.getString("Icon"));
                                                    moreapp_link.add(tmp.getString("Link"));
                                                    moreapps_bundle.add(tmp.getString("AppBundleID"));
                                                    moreapp_isCoppa.add(tmp.getString("IsCoppa"));
                                                    moreapp_account.add(tmp.getString("Account"));
                                                    moreapps_age.add(tmp.getString("Age"));
                                                    moreapps_utmlink.add(tmp.getString("UTM_Link"));
                                                }else {
                                                    System.out.println("AllResponse: kids " + tmp.getString("Link"));
                                                    // In kids mode only entries whose IsCoppa equals
                                                    // YES, ignoring case, are considered. Every other
                                                    // entry is dropped with nothing logged.
                                                    if (tmp.getString("IsCoppa").equalsIgnoreCase("YES")) {
                                                        try {
                                                            System.out.println("Ages:" + Integer.parseInt(tmp.getString("Age")) + "<=" + Integer.parseInt(currentage));
                                                            // Worked example: if this app's Age is 8, a
                                                            // candidate of Age 6 or 8 is listed and one of Age
                                                            // 10 is skipped. Both sides are parsed as whole
                                                            // decimal numbers.
                                                            if (Integer.parseInt(tmp.getString("Age")) <= Integer.parseInt(currentage)) {
                                                                moreapp_name.add(tmp.getString("AppName"));
                                                                moreapp_icon.add(tmp.getString("Icon"));
                                                                moreapp_link.add(tmp.getString("Link"));
                                                                moreapps_bundle.add(tmp.getString("AppBundleID"));
                                                                moreapp_isCoppa.add(tmp.getString("IsCoppa"));
                                                                moreapp_account.add(tmp.getString("Account"));
                                                                moreapps_age.add(tmp.getString("Age"));
                                                                moreapps_utmlink.add(tmp.getString("UTM_Link"));
                                                            }
                                                        } catch (Exception e) {
                                                            // age not comparable: list the app anyway
                                                            e.printStackTrace();
                                                            // Any parse failure reaches this branch, on either
                                                            // side. This includes an empty currentage when this
                                                            // app has no catalogue entry, in which case every
                                                            // IsCoppa YES entry with a link is listed.
                                                            System.out.println("Ages:ERROR"+appage+" => "+tmp.getString("Age"));
                                                            moreapp_name.add(tmp.getString("AppName"));
                                                            moreapp_icon.add(tmp.getString("Icon"));
                                                            moreapp_link.add(tmp.getString("Link"));
                                                            moreapps_bundle.add(tmp.getString("AppBundleID"));
                                                            moreapp_isCoppa.add(tmp.getString("IsCoppa"));
                                                            moreapp_account.add(tmp.getString("Account"));
                                                            moreapps_age.add(tmp.getString("Age"));
                                                            moreapps_utmlink.add(tmp.getString("UTM_Link"));
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }

                                // WhichColor, possibly just updated by the first pass, tints the
                                // dialog's root layout before the list is bound.
                                String color = WhichColor;
                                if (color != null) {
                                    int colorset = Color.parseColor(color);
                                    rllayout.setBackgroundColor(colorset);
                                }
                                // All six arguments are List<String>, so their order must match
                                // the constructor: name, bundle, icon, link, IsCoppa and UTM link.
                                adapter = new MoreAppsAdapter(activity, context, moreapp_name, moreapps_bundle, moreapp_icon, moreapp_link, moreapp_isCoppa, moreapps_utmlink);
                                // Landscape gets two columns and portrait one. The choice is made
                                // from the configuration at the moment this response is handled.
                                GridLayoutManager layoutManager = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                                        ? new GridLayoutManager(context, 2) : new GridLayoutManager(context, 1);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(adapter);
                                if (!activity.isFinishing()) {
                                    pd.dismiss();
                                }
                                if (!activity.isFinishing()) {
                                    // This is where the dialog becomes visible, after a successful
                                    // catalogue load. Creating it in showMoreAppDialog does not
                                    // show it.
                                    dialog.show();
                                }
                                return;

                            } else {
                                // Nothing to list, so reset state and fall back. If starting the
                                // store activity throws, the catch returns before dialog is
                                // cleared, so the built dialog is kept.
                                try {
                                    if (!activity.isFinishing()) {
                                        pd.dismiss();
                                    }
                                    // The isopen flag is written only when it is currently true.
                                    // commit writes it synchronously on this thread before the
                                    // redirect is attempted.
                                    SharedPreferences settings1 = context.getSharedPreferences("ismoreopen", Context.MODE_PRIVATE);
                                    if (settings1.getBoolean("isopen", false)) {
                                        SharedPreferences.Editor editor21 = settings1.edit();
                                        editor21.putBoolean("isopen", false);
                                        editor21.commit();
                                    }
                                    Log.d("Failed2", "onResponse: ");
                                    // playStoreRedirectLogs needs firebaseAnalytics, which
                                    // showMoreAppDialog assigns before it starts any request.
                                    if (RedirectToPlayStore) {
                                        playStoreRedirectLogs();

                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsLink));
                                        context.startActivity(intent);
                                    }

                                } catch (Exception e) {
                                    return;
                                }
                                // Clearing dialog makes the next showMoreAppDialog call build a
                                // new dialog and fetch again, and makes ShowDialogAgain do nothing
                                // in the meantime.
                                dialog = null;
                                return;
                            }
                        } catch (JSONException e) {
                            // Same fallback as an empty list. It is reached by malformed JSON or
                            // any missing key or field, including a getString that throws inside
                            // the age catch above.
                            if (!activity.isFinishing()) {
                                pd.dismiss();
                            }
                            SharedPreferences settings1 = context.getSharedPreferences("ismoreopen", Context.MODE_PRIVATE);
                            if (settings1.getBoolean("isopen", false)) {
                                SharedPreferences.Editor editor21 = settings1.edit();
                                editor21.putBoolean("isopen", false);
                                editor21.commit();
                            }
                            try {
                                Log.d("Failed41", "onResponse: ");
                                if (RedirectToPlayStore) {
                                    playStoreRedirectLogs();

                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsLink));
                                    context.startActivity(intent);
                                }
                            } catch (Exception ex) {
                                return;
                            }
                            try {
                                dialog = null;
                            } catch (Exception ex) {
                            }
                            return;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors on the catalogue request take the same fallback. Here
                // dialog is cleared inside the try, so a throwing startActivity leaves it set.
                if (!activity.isFinishing()) {
                    pd.dismiss();
                }
                SharedPreferences settings1 = context.getSharedPreferences("ismoreopen", Context.MODE_PRIVATE);
                if (settings1.getBoolean("isopen", false)) {
                    SharedPreferences.Editor editor21 = settings1.edit();
                    editor21.putBoolean("isopen", false);
                    editor21.commit();
                }
                try {
                    Log.d("Failed5", "onResponse: ");
                    if (RedirectToPlayStore) {
                        playStoreRedirectLogs();

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsLink));
                        context.startActivity(intent);
                    }
                    dialog = null;
                } catch (Exception ex) {

                }
            }
        });
        // Each call creates a new request queue. The request runs asynchronously, and this method
        // returns at once.
        Volley.newRequestQueue(context).add(stringRequest);
    }


    /**
     * Preconditions: url, PACKAGE_NAME and moreAppName are already set, which the urlRef callbacks
     * do just before calling this. The expected shape is an array under the moreAppName key whose
     * elements each hold an array under this app's package name, with one object per promoted app
     * carrying bundle_name. A non-empty result goes on to getAllAPPSData; otherwise the fallback
     * runs.
     */
    private void getData(final Activity activity, final Context context) {

        // pd is created even when the activity is finishing, so the dismiss calls in the callbacks
        // have an object to work on. Only showing it is skipped.
        pd = new ProgressDialog(context);
        pd.setMessage("Loading MoreApps..");
        if (!activity.isFinishing()) {
            pd.show();
        }

        // this.url is read once, here. Any Uri from the urlRef success listener has already been
        // stored by then, because that listener is what calls getData.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                this.url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("Response: " + response);
                            moreapp_isCoppa = new ArrayList<>();
                            moreapp_name = new ArrayList<>();
                            moreapp_icon = new ArrayList<>();
                            moreapps_bundle = new ArrayList<>();
                            moreapp_link = new ArrayList<>();
                            // mixbundles is rebuilt only here. The parallel lists are reset again
                            // in getAllAPPSData before it fills them.
                            mixbundles = new ArrayList<>();
                            moreapp_account = new ArrayList<>();
                            moreapps_age = new ArrayList<>();
                            moreapps_utmlink = new ArrayList<>();

                            JSONObject object = new JSONObject(response);
                            // getJSONArray throws when the key is missing, and so does the
                            // per-element lookup of this package's key below. Both end in the
                            // JSONException fallback.
                            JSONArray array = object.getJSONArray(moreAppName);

                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject tmp = array.getJSONObject(i);
                                    JSONArray ActualBundles = tmp.getJSONArray(PACKAGE_NAME);
                                    System.out.println("ViewPoints" + ActualBundles);
                                    // Example: with bundles A (installed) and B (not installed),
                                    // only B is added, so mixbundles becomes [B] and only B can
                                    // reach the dialog.
                                    if (ActualBundles.length() > 0) {
                                        for (int j = 0; j < ActualBundles.length(); j++) {
                                            JSONObject moreApps = ActualBundles.getJSONObject(j);
                                            PackageManager packageManager = context.getPackageManager();
                                            if (isPackageInstalled(moreApps.getString("bundle_name"), packageManager)) {
                                                Log.d("Data", "Installed onResponse: " + moreApps.getString("bundle_name"));
                                            } else {
                                                mixbundles.add(moreApps.getString("bundle_name"));
                                                Log.d("Data", "Not Installed onResponse: " + moreApps.getString("bundle_name"));
                                            }
                                        }

                                    } else {
                                        // An empty bundle array for one element counts as failure
                                        // for the redirect. Bundles collected from earlier
                                        // elements are still passed on below, so the dialog is
                                        // kept for them and opens as well.
                                        try {
                                            if (!activity.isFinishing()) {
                                                pd.dismiss();
                                            }
                                            Log.d("Failed1", "onResponse: ");
                                            if (RedirectToPlayStore) {
                                                playStoreRedirectLogs();

                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsLink));
                                                context.startActivity(intent);
                                            }
                                            if (mixbundles.size() == 0) {
                                                dialog = null;
                                            }
                                        } catch (Exception ex) {
                                        }
                                        // stops scanning; the bundle-size check below still runs
                                        break;

                                    }
                                }
                                Log.d("MixBundleSize", "onResponse: " + mixbundles.size());
                                // Passes the activity both as the Activity and as the Context
                                // argument.
                                if (mixbundles.size() > 0) {
                                    getAllAPPSData(activity, activity, mixbundles);
                                } else {
                                    // No listed bundle is missing from the device, for example
                                    // because every promoted app is already installed. This takes
                                    // the same fallback as getAllAPPSData.
                                    try {
                                        if (!activity.isFinishing()) {
                                            pd.dismiss();
                                        }
                                        SharedPreferences settings1 = context.getSharedPreferences("ismoreopen", Context.MODE_PRIVATE);
                                        if (settings1.getBoolean("isopen", false)) {
                                            SharedPreferences.Editor editor21 = settings1.edit();
                                            editor21.putBoolean("isopen", false);
                                            editor21.commit();
                                        }
                                        Log.d("Failed2", "onResponse: ");
                                        if (RedirectToPlayStore) {
                                            playStoreRedirectLogs();

                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsLink));
                                            context.startActivity(intent);
                                        }

                                    } catch (Exception e) {
                                        return;
                                    }
                                    dialog = null;
                                    return;

                                }

                            } else {
                                // An empty top-level array takes the same fallback, with no
                                // catalogue request made.
                                try {
                                    if (!activity.isFinishing()) {
                                        pd.dismiss();
                                    }
                                    SharedPreferences settings1 = context.getSharedPreferences("ismoreopen", Context.MODE_PRIVATE);
                                    if (settings1.getBoolean("isopen", false)) {
                                        SharedPreferences.Editor editor21 = settings1.edit();
                                        editor21.putBoolean("isopen", false);
                                        editor21.commit();
                                    }
                                    Log.d("Failed3", "onResponse: ");
                                    if (RedirectToPlayStore) {
                                        playStoreRedirectLogs();

                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsLink));
                                        context.startActivity(intent);
                                    }

                                } catch (Exception e) {
                                    return;
                                }
                                dialog = null;
                                return;
                            }


                        } catch (JSONException e) {
                            // Malformed JSON or a missing key ends here, including an element that
                            // has no array under this app's package name.
                            if (!activity.isFinishing()) {
                                pd.dismiss();
                            }
                            SharedPreferences settings1 = context.getSharedPreferences("ismoreopen", Context.MODE_PRIVATE);
                            if (settings1.getBoolean("isopen", false)) {
                                SharedPreferences.Editor editor21 = settings1.edit();
                                editor21.putBoolean("isopen", false);
                                editor21.commit();
                            }
                            try {
                                Log.d("Failed4", "onResponse: ");
                                if (RedirectToPlayStore) {
                                    playStoreRedirectLogs();

                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsLink));
                                    context.startActivity(intent);
                                }
                            } catch (Exception ex) {
                                return;
                            }
                            try {
                                dialog = null;
                            } catch (Exception ex) {
                            }
                            return;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The list request itself failed at the network or HTTP level, so the catalogue
                // request is never made.
                if (!activity.isFinishing()) {
                    pd.dismiss();
                }
                SharedPreferences settings1 = context.getSharedPreferences("ismoreopen", Context.MODE_PRIVATE);
                if (settings1.getBoolean("isopen", false)) {
                    SharedPreferences.Editor editor21 = settings1.edit();
                    editor21.putBoolean("isopen", false);
                    editor21.commit();
                }
                try {
                    Log.d("Failed5", "onResponse: ");
                    if (RedirectToPlayStore) {
                        playStoreRedirectLogs();

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsLink));
                        context.startActivity(intent);
                    }
                    dialog = null;
                } catch (Exception ex) {

                }
            }
        });
        Volley.newRequestQueue(context).add(stringRequest);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not on the device, and that
     * turns into false. The result passes through the field found, which each call overwrites.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        found = true;
        try {
            packageManager.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }

        return found;
    }

    private void trackInstallReferrer(final String referrer, final Activity activity) {
        Handler refer = new Handler(activity.getMainLooper());
        refer.post(new Runnable() {
            @Override
            public void run() {
                new l4.a_2();
                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                intent.putExtra("referrer", referrer);
                intent.putExtra("MoreApps_Click", "Cursive Game");
            }
        });

    }

    private void trackInstallReferrerforGTM(final String referrer, final Activity activity) {
        Handler refer = new Handler(activity.getMainLooper());
        refer.post(new Runnable() {
            @Override
            public void run() {
                InstallReferrerReceiver receiver = new InstallReferrerReceiver();
                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                intent.putExtra("referrer", referrer);
                intent.putExtra("MoreApps_Click", "Cursive Game");
                receiver.onReceive(activity, intent);
            }
        });

    }

    /**
     * Reopens a dialog that its close button dismissed without clearing it. Does nothing when
     * dialog is null or already showing, and never reloads the list.
     */
    public void ShowDialogAgain() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Reads the dynamic link from the activity's current intent. If there is one, it logs
     * campaign_details and app_open with the same three UTM values. Both the success and the
     * failure callbacks run on backgroundExecutor.
     */
    public void addFireBase(Activity activity) {
        final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        FirebaseDynamicLinks
                .getInstance()
                .getDynamicLink(activity.getIntent())
                .addOnSuccessListener(backgroundExecutor, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // A null result means no dynamic link was found, and nothing is logged.
                        if (pendingDynamicLinkData != null) {
                            Uri data = pendingDynamicLinkData.getLink();
                            // getQueryParameters returns a list, so String.valueOf stores its text
                            // form. For example, utm_source=mail gives "[mail]", and an absent
                            // parameter gives "[]".
                            String source = String.valueOf(data.getQueryParameters("utm_source"));
                            String campaign = String.valueOf(data.getQueryParameters("utm_campaign"));
                            String medium = String.valueOf(data.getQueryParameters("utm_medium"));
                            Bundle params = new Bundle();
                            params.putString("source", source);
                            params.putString("medium", medium);
                            params.putString("campaign", campaign);

                            analytics.logEvent("campaign_details", params);
                            analytics.logEvent("app_open", params);
                        }


                    }
                }).addOnFailureListener(backgroundExecutor, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.w(TAG, "getDynamicLink:onFailure", e);
            }
        });
    }

    /**
     * Once the flag under prefKey is true in this activity's preferences, later calls return at
     * once. Otherwise a new client is stored in referrerClient and its connection is started on
     * backgroundExecutor, where any exception is discarded. Both callers skip this call in kids
     * mode.
     */
    void checkInstallReferrer(final Activity activity) {
        if (activity.getPreferences(Context.MODE_PRIVATE).getBoolean(prefKey, false)) {
            return;
        }
        referrerClient = InstallReferrerClient.newBuilder(activity).build();
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getInstallReferrerFromClient(referrerClient, activity);
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Only response code OK reads the referrer, stores the flag and closes the client. Any other
     * code leaves the flag unset, and the client is not closed.
     */
    void getInstallReferrerFromClient(final InstallReferrerClient client, final Activity activity) {

        // The listener is called when setup finishes. Disconnects are ignored, and no reconnect is
        // attempted.
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerServiceDisconnected() {

            }

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {

                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    ReferrerDetails response;

                    try {
                        response = client.getInstallReferrer();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // Returning here skips both the flag and endConnection, so a later
                        // checkInstallReferrer call tries again with a new client.
                        return;
                    }

                    String referrer = response.getInstallReferrer();
                    trackInstallReferrer(referrer, activity);

                    // The flag is written before the client is closed, so the referrer is recorded even if
                    // closing fails.
                    activity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean(prefKey, true).apply();

                    client.endConnection();
                }
            }

        });
    }

    /**
     * Logs more_appsAnalytics_redirect just before a fallback opens moreAppsLink. It relies on
     * firebaseAnalytics, which showMoreAppDialog sets on entry.
     */
    public void playStoreRedirectLogs() {
        Bundle bundle = new Bundle();

        bundle.putString("more_appsClick", "MoreApps");
        bundle.putString("more_appstype", "Redirect");

        firebaseAnalytics.logEvent("more_appsAnalytics_redirect", bundle);

    }

    /**
     * Entry point, and the order of its steps matters. Analytics is assigned first because the
     * callbacks and fallbacks log through it, and FirebaseApp is initialized before storage is
     * assigned. The dialog is built, and getData started, only inside the urlRef callbacks.
     * getAllAPPSData shows it later.
     */
    public void showMoreAppDialog(final Activity activity) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        if (!iskids){
            checkInstallReferrer(activity);
        }
        FirebaseApp.initializeApp(activity);

        storage = com.google.firebase.storage.a_2.f();

        // Compared ignoring case against three known values, each fixing moreAppsLink, urlRef and
        // a fixed url. Any other value leaves those fields as they were. The same resource string
        // is later stored in moreAppName and used as the array key of the per-app list.
        final String appname = Cocos2dxActivity.getContext().getResources().getString(R.string.moreAppName);

        if (appname.equalsIgnoreCase("MoreAppsNutbolt")) {

            moreAppsLink = "https://play.google.com/store/apps/developer?id=Sample+Games&hl=en";
            urlRef = storage.j().f("itn_nutbolt_android_more_apps.json");
            this.url = "https://www.moreapps.example/itn_nutbolt_android_more_apps.json";
        } else if (appname.equalsIgnoreCase("MoreAppsJordanlee")) {

            moreAppsLink = "https://play.google.com/store/apps/developer?id=jordan+lee";
            urlRef = storage.j().f("itn_jordan_android_more_apps.json");
            this.url = "https://www.moreapps.example/itn_jordan_android_more_apps.json";
        } else if (appname.equalsIgnoreCase("MoreAppsCaseyPark")) {

            moreAppsLink = "https://play.google.com/store/apps/developer?id=Demo+Games";
            urlRef = storage.j().f("itn_nutgenix_android_more_apps.json");
            this.url = "https://www.moreapps.example/itn_nutgenix_android_more_apps.json";
        }


        // On success, url becomes the delivered Uri and the logged event names this path. The
        // failure listener below keeps the fixed url. Both then run the same setup, guarded by
        // dialog == null.
        urlRef.k().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                System.out.println("URL : 0" + uri.toString());
                url = uri.toString();

                Bundle bundle = new Bundle();

                bundle.putString("more_appsClick", "MoreApps");
                bundle.putString("more_appstype", "Firebase");

                firebaseAnalytics.logEvent("more_appsAnalytics_firebase", bundle);

                // All three must be set before getData, because its response handlers read them.
                PACKAGE_NAME = activity.getPackageName();
                moreAppName = activity.getResources().getString(R.string.moreAppName);
                moreAllApp = activity.getResources().getString(R.string.moreAllApp);

                Log.d("PackageName", "showMoreAppDialog: " + PACKAGE_NAME);
                Log.d("PackageName", "Show Dialog created again");


                // A non-null dialog means a load has already happened or is still in flight. A
                // repeat call then neither refetches nor shows anything, and ShowDialogAgain is
                // what reopens it.
                if (dialog == null) {
                    dialog = new Dialog(activity, R.style.Theme_Dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Not cancelable, so back presses and outside taps do nothing and the close
                    // button is the only way to dismiss it.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.moreapps_layout);

                    rllayout = dialog.findViewById(R.id.rllayout);
                    recyclerView = dialog.findViewById(R.id.rcmoreapp);
                    getData(activity, activity);

                    Button btnclose = dialog.findViewById(R.id.btnclose);
                    btnclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing writes isopen false with commit and isOpenAdmoreapp false
                            // with apply, in two separate preference files. It then dismisses
                            // without clearing dialog, so ShowDialogAgain can reopen the same
                            // list.
                            SharedPreferences settings1 = activity.getSharedPreferences("ismoreopen", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor21 = settings1.edit();
                            editor21.putBoolean("isopen", false);
                            editor21.commit();

                            SharedPreferences isOpenAdmoreapp = Cocos2dxActivity.getContext().getSharedPreferences("isOpenAdmoreapp", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editorisOpenAdmoreapp = isOpenAdmoreapp.edit();
                            editorisOpenAdmoreapp.putBoolean("isOpenAdmoreapp", false);
                            editorisOpenAdmoreapp.apply();

                            if (!activity.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        });


        // A failed lookup keeps the fixed url chosen above and logs a different event name. The
        // remaining setup mirrors the success listener.
        urlRef.k().addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                System.out.println("URL : 1" + e.getMessage());

                Bundle bundle = new Bundle();

                bundle.putString("more_appsClick", "MoreApps");
                bundle.putString("more_appstype", "Moreapps");

                firebaseAnalytics.logEvent("more_appsAnalytics_itech", bundle);

                PACKAGE_NAME = activity.getPackageName();
                moreAppName = activity.getResources().getString(R.string.moreAppName);
                moreAllApp = activity.getResources().getString(R.string.moreAllApp);

                Log.d("PackageName", "showMoreAppDialog: " + PACKAGE_NAME);

                if (dialog == null) {
                    dialog = new Dialog(activity, R.style.Theme_Dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.moreapps_layout);

                    rllayout = dialog.findViewById(R.id.rllayout);

                    recyclerView = dialog.findViewById(R.id.rcmoreapp);
                    getData(activity, activity);
                    Button btnclose = dialog.findViewById(R.id.btnclose);
                    btnclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences settings1 = activity.getSharedPreferences("ismoreopen", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor21 = settings1.edit();
                            editor21.putBoolean("isopen", false);
                            editor21.commit();

                            SharedPreferences isOpenAdmoreapp = Cocos2dxActivity.getContext().getSharedPreferences("isOpenAdmoreapp", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editorisOpenAdmoreapp = isOpenAdmoreapp.edit();
                            editorisOpenAdmoreapp.putBoolean("isOpenAdmoreapp", false);
                            editorisOpenAdmoreapp.apply();

                            if (!activity.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }


            }
        });


        // The catalogue URL resolves asynchronously, and nothing here waits for it. getAllAPPSData
        // reads allapp_url after the first fetch; until one of these listeners has run, and on
        // failure, that is the fixed URL.
        e_2 allAppsRef = storage.j().f("itn_android_all_apps.json");
        allAppsRef.k().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                System.out.println("URL : 0" + uri.toString());
                allapp_url = uri.toString();
            }
        });

        allAppsRef.k().addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                System.out.println("URL : 1" + e.getMessage());
                // Writes the same fixed URL the field starts with, so the catalogue request still
                // has a target after a failed lookup.
                allapp_url = "https://www.moreapps.example/itn_android_all_apps.json";
            }
        });

    }


    /**
     * Binds the parallel lists from getAllAPPSData to rows. It keeps the list objects it is given,
     * and row i reads index i from each. Every list it reads must therefore be at least as long as
     * the name list, which sets the row count.
     */
    public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MyViewHolder> {

        private List<String> moreapp_isCoppa;
        private List<String> moreapp_name;
        private List<String> moreapp_link;
        private List<String> moreapps_bundle;
        private List<String> moreapps_utmlink;
        private List<String> moreapp_icon;
        Activity activity;
        private Context mContext;

        public MoreAppsAdapter(Activity activity, Context context, List<String> moreapp_name, List<String> moreapps_bundle, List<String> moreapp_icon, List<String> moreapp_link, List<String> moreapp_isCoppas,List<String> moreapp_utmlink) {
            mContext = context;
            this.moreapp_name = moreapp_name;
            this.moreapps_bundle = moreapps_bundle;
            this.moreapp_icon = moreapp_icon;
            this.moreapp_link = moreapp_link;
            this.activity = activity;
            this.moreapp_isCoppa = moreapp_isCoppas;
            this.moreapps_utmlink = moreapp_utmlink;

        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Each position is its own view type, so RecyclerView keeps a separate holder pool per
         * position and a holder is reused only for the position it was created for.
         */
        @Override
        public int getItemViewType(int position) {

            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView moreapp_title;
            public ImageView moreapp_icon;
            public Button moreapp_btn;
            public CardView moreapp_card;
            public RelativeLayout moreapp_layout;

            public MyViewHolder(View view) {
                super(view);
                moreapp_title = view.findViewById(R.id.tvappname);
                moreapp_icon = view.findViewById(R.id.imgappicon);
                moreapp_btn = view.findViewById(R.id.btndownload);
                moreapp_card = view.findViewById(R.id.cdmoreapp);
                moreapp_layout = view.findViewById(R.id.rlmoreapp);

            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with attachToRoot false, so the RecyclerView attaches them itself
            // while the parent still supplies their layout params.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.moreapp_custlayout, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Names longer than 50 characters are cut with no ellipsis. For example, a
            // 62-character name shows only its first 50 characters.
            String text = moreapp_name.get(position);
            if (text.length() > 50) {
                holder.moreapp_title.setText(text.substring(0, 50));
            } else
                holder.moreapp_title.setText(moreapp_name.get(position));

            holder.moreapp_icon.layout(0, 0, 0, 0);
            // Captured for the asynchronous icon callbacks: icons load at 150x150 in landscape and
            // 120x120 in portrait.
            final int orientation = mContext.getResources().getConfiguration().orientation;

            // The icon value goes through urlRef.k() first. A delivered Uri is loaded directly,
            // and a failure falls back to loading the icon string itself as a URL.
            e_2 urlRef = com.google.firebase.storage.a_2.f().j().f(this.moreapp_icon.get(position));
            urlRef.k().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    System.out.println("App ICON Data : 0" + uri.toString());

                    // The callback can arrive after the activity has begun finishing, in which
                    // case no image load is started.
                    if (!activity.isFinishing()) {
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            Glide.with(mContext).load(uri.toString()).override(150, 150).into(holder.moreapp_icon);
                        } else {
                            Glide.with(mContext).load(uri.toString()).override(120, 120).into(holder.moreapp_icon);
                        }

                    }
                }
            });


            urlRef.k().addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    System.out.println("App ICON Data : 1" + e.getMessage());

                    // Failure fallback: a value that already contains the site host is loaded as
                    // given. Anything else is treated as a path and appended to the site's base
                    // URL, so icons/a.png becomes that base followed by icons/a.png.
                    if (MoreAppsAdapter.this.moreapp_icon.get(position).contains("moreapps.example/")) {
                        if (!activity.isFinishing()) {
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                Glide.with(mContext).load(MoreAppsAdapter.this.moreapp_icon.get(position)).override(150, 150).into(holder.moreapp_icon);
                            } else {
                                Glide.with(mContext).load(MoreAppsAdapter.this.moreapp_icon.get(position)).override(120, 120).into(holder.moreapp_icon);

                            }
                        }
                    } else {
                        if (!activity.isFinishing()) {
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                Glide.with(mContext).load("https://www.moreapps.example/" + MoreAppsAdapter.this.moreapp_icon.get(position)).override(150, 150).into(holder.moreapp_icon);
                            } else {
                                Glide.with(mContext).load("https://www.moreapps.example/" + MoreAppsAdapter.this.moreapp_icon.get(position)).override(120, 120).into(holder.moreapp_icon);

                            }
                        }
                    }
                }
            });


            // Each download button is tinted with WhichColor as it stands when the row is bound,
            // normally the color set by the catalogue response.
            String color = WhichColor;
            if (color != null) {
                int colorset = Color.parseColor(color);
                holder.moreapp_btn.setBackgroundColor(colorset);
            }

            holder.moreapp_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception, such as no app being able to open the link, is discarded
                    // here. The logging and referrer steps after startActivity are skipped along
                    // with it.
                    try {
                        Intent intent = null;
                        System.out.println("UTMLINK:"+moreapps_utmlink.get(position));
                        // Outside kids mode a non-blank UTM_Link wins over Link. For example, a
                        // UTM_Link of only spaces trims to empty, so Link is opened instead. Kids
                        // mode always opens Link.
                        if (!iskids){
                            if (moreapps_utmlink.get(position).trim().length()==0 || moreapps_utmlink.get(position).trim().equalsIgnoreCase("")){
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreapp_link.get(position)));
                            }else {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreapps_utmlink.get(position)));
                            }

                            mContext.startActivity(intent);
                        }else {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreapp_link.get(position)));
                            mContext.startActivity(intent);
                        }

                        Log.d("MoreApps", "onClick: " + moreapp_link.get(position));
                        // After the link is opened, campaign data is logged from the activity's
                        // intent. Outside kids mode the referrer check also runs again, and it
                        // returns at once once its flag is set.
                        addFireBase(activity);

                        if (!iskids){
                            checkInstallReferrer(activity);
                        }

                    } catch (Exception e) {
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // Only the names are counted, and every other list is read at the same index, so a
            // shorter list would fail at bind time.
            return moreapp_name.size();
        }

    }

}
