/*
 * Hosts the signed-in area of the app. The drawer and the bottom bar both call
 * onNavigationItemSelected, which swaps fragments into screen_area, shows or hides the toolbar
 * menu and logo, and locks the drawer on Profile, News, Reservations and Billing but unlocks it on
 * Home. On creation it loads Home, saves the Firebase instance token to private preferences, fills
 * the drawer header from the stored user and requests the news banner; that reply returns to
 * callbackResponseReceived and may open a popup. The call, Instagram, Facebook and menu buttons
 * share onClick, and a call is retried from onRequestPermissionsResult once CALL_PHONE is granted.
 */
package com.melnedor.theoasis.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.melnedor.theoasis.R;
import com.melnedor.theoasis.classes.APICodes;
import com.melnedor.theoasis.classes.AppConstants;
import com.melnedor.theoasis.classes.AppSharedPreferences;
import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.fragments.BillingMainFragment;
import com.melnedor.theoasis.fragments.GuestReservations;
import com.melnedor.theoasis.fragments.Home;
import com.melnedor.theoasis.fragments.NewsEvents;
import com.melnedor.theoasis.interfaces.CallbackResponseListener;
import com.melnedor.theoasis.utils.HttpVolleyRequests;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The drawer and bottom-bar listener interfaces declare the same
 * onNavigationItemSelected(MenuItem) method, so one method body handles both menus and matches
 * their items by shared ids.
 */
public class MainActivity extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener , CallbackResponseListener, BottomNavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    NavigationView navigationView;
    BottomNavigationView bottomNavigationView;
    ImageView menu,logo,call,instagram,facebook;
    LinearLayoutCompat callLayout,instaLayout,facebookLayout;
    /**
     * Static, so the list outlives any single instance of this activity and is shared by all of
     * them.
     */
    public static ArrayList<String> imagesArray = new ArrayList<>();
    ProgressBar progressBar;
    HttpVolleyRequests httpVolleyRequests;
    int backPress = 0;
    TextView name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The token arrives asynchronously. Because the listener is tied to this activity, it is
        // dropped once the activity stops.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        Log.e("newToken",newToken);
                        // getPreferences uses a preferences file private to this activity, so only
                        // code reading it through MainActivity sees the fb key.
                        getPreferences(Context.MODE_PRIVATE).edit().putString("fb", newToken).apply();
                    }
                });

        // This line runs before the listener above can fire during this creation, so it logs the
        // token saved on an earlier launch, or the default if none has been saved.
        Log.d("newToken",getPreferences(Context.MODE_PRIVATE).getString("fb", "empty :("));
        progressBar=findViewById(R.id.progressBar);
        menu = findViewById(R.id.menu);
        logo = findViewById(R.id.logo);
        facebookLayout = findViewById(R.id.facebookLayout);
        instaLayout = findViewById(R.id.instaLayout);
        callLayout = findViewById(R.id.callLayout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);//This makes the drawer set itself up for our previous toggle.
        toggle.syncState();//This changes the hamburger arrow on the top left of the screen depending on whether th drawer is open.

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // This local Menu hides the menu field for the rest of onCreate, which is why the click
        // listener below is set through this.menu.
        Menu menu = navigationView.getMenu();
        View headerView = navigationView.getHeaderView(0);
        name = headerView.findViewById(R.id.nav_name);
        // Reads the user that LogIn saved to preferences rather than Common.currentUser, so the
        // name still shows when the in-memory user has not been set.
        name.setText(AppSharedPreferences.getUser(MainActivity.this).getName());
        // Publishes the logo view through a static field so that code outside this activity can
        // reach it.
        AppConstants.logo = findViewById(R.id.logo);
        callLayout.setOnClickListener(this);
        instaLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        this.menu.setOnClickListener(this);
        httpVolleyRequests=new HttpVolleyRequests(this,this);
        Home fragment = new Home();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.screen_area, fragment, "");
        // Fragments are replaced without being added to the back stack, so Back never steps
        // through earlier screens; it closes the drawer or leaves the activity.
        ft.commit();
        // Must come after httpVolleyRequests is created two steps above, because getNews sends
        // through it.
        getNews();

    }
    // method 0 (GET), request code 14 (slider)
    private void getSlider(){
        httpVolleyRequests.postHttp(Request.Method.GET, APICodes.GET_SLIDER,
                new HashMap<String, String>(), new HashMap<String, String>(), true, 10);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();

        }
     }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Returning true without inflating anything leaves the options menu with no items.
        return true;
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.nav_profile) {
            menu.setVisibility(View.GONE);
            logo.setVisibility(View.GONE);
            com.melnedor.theoasis.fragments.Profile fragment = new com.melnedor.theoasis.fragments.Profile();
            navigationView.setCheckedItem(R.id.nav_profile);
            // getItem counts by position, so the indexes used in these branches (1 Profile, 2
            // News, 3 Reservations, 4 Billing) must change if the bottom menu is reordered. The
            // Home branch sets no checked item.
            bottomNavigationView.getMenu().getItem(1).setChecked(true);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.screen_area, fragment, "");
            ft.commit();
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            // Locked closed because these screens hide the menu button, and edge swipes would
            // otherwise still open the drawer.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else if (id == R.id.nav_home) {
            menu.setVisibility(View.VISIBLE);
            logo.setVisibility(View.VISIBLE);
            Home fragment = new Home();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.screen_area, fragment, "");
            ft.commit();
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        } else if (id == R.id.nav_news) {
            menu.setVisibility(View.GONE);
            logo.setVisibility(View.GONE);
            NewsEvents newsEvents = new NewsEvents();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.screen_area, newsEvents, "");
            ft.commit();
            bottomNavigationView.getMenu().getItem(2).setChecked(true);
            navigationView.setCheckedItem(R.id.nav_news);
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            MainActivity.this.setTitle("");
        }
        else if (id == R.id.nav_reservation) {
            menu.setVisibility(View.GONE);
            logo.setVisibility(View.GONE);
            // Unlike the other fragments, this one is built with the activity passed in.
            GuestReservations reservations = new GuestReservations(MainActivity.this);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.screen_area, reservations, "");
            ft.commit();
            navigationView.setCheckedItem(R.id.nav_reservation);
            bottomNavigationView.getMenu().getItem(3).setChecked(true);
            MainActivity.this.setTitle("");
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        else if (id == R.id.nav_billing) {
            menu.setVisibility(View.GONE);
            logo.setVisibility(View.GONE);
            BillingMainFragment billingMainFragment = new BillingMainFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.screen_area, billingMainFragment, "");
            ft.commit();
            navigationView.setCheckedItem(R.id.nav_billing);
            bottomNavigationView.getMenu().getItem(4).setChecked(true);
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            MainActivity.this.setTitle("");
        }
        else if (id == R.id.nav_contact) {
            // Contact, About and Upcoming Events open separate activities and leave the current
            // fragment in place.
            // The drawer is still closed below.
            Intent intent = new Intent(MainActivity.this, contact_us.class);
            startActivity(intent);
        } else if (id == R.id.nav_about) {
            Intent intent = new Intent(MainActivity.this, about_us.class);
            startActivity(intent);
        } else if (id == R.id.nav_upcoming) {
            Intent intent = new Intent(MainActivity.this, UpCommingEvents.class);
            startActivity(intent);
        } else if (id == R.id.nav_sign_out) {
            // Clears the saved user, so the drawer header can no longer read a name from
            // preferences afterwards.
            AppSharedPreferences.clearUser(MainActivity.this);
            Intent intent = new Intent(MainActivity.this, MemberScreen.class);
            startActivity(intent);
            Common.showToast(this, "Logout Successfully", Toast.LENGTH_LONG);
            finish();
            // Returns early, skipping the drawer close below, because the activity is already
            // finishing.
            return true;
        }
        // Looked up again by id, although onCreate already stored the same view in the drawer
        // field.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.callLayout){
            Intent intent = new Intent(Intent.ACTION_CALL);
            // ACTION_CALL places the call at once, so CALL_PHONE must be held; without it the
            // permission is requested with code 1.
            String number = "+15555550100";
            intent.setData(Uri.parse("tel:" + number));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                startActivity(intent);
            }
        }
        if(view.getId()==R.id.instaLayout){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.instagram.com/examplevenue"));
            startActivity(intent);
        }
        if(view.getId()==R.id.facebookLayout){
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
            startActivity(i);
        }
        if(view.getId()==R.id.menu){
            // Uses the drawer field set in onCreate, so this branch depends on onCreate having run
            // first.
            if(drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }else {
                drawer.openDrawer(GravityCompat.START);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Passing callLayout sends the retry into the call branch of onClick, which
                    // now finds the permission granted and dials.
                    onClick(callLayout);
                } else {
                    Toast.makeText(this, "Please Grant permissions for phone call", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Shows the news banner in a popup sized to its content. Because the dialog cannot be
     * cancelled, Back and taps outside it are ignored, and only the cross view closes it.
     */
    public void bannerDialog(String image){
        Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.banner_popup);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();

        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setCancelable(false);
        window.setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        ImageView image_news = dialog.findViewById(R.id.banner_image);
        ImageView cross = dialog.findViewById(R.id.cross);

        // Picasso loads the image off the main thread. Both callbacks are empty, so a failed load
        // leaves the popup open with no image.
        Picasso.get().load(image).into(image_news, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
            }
        });
        cross.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    // method 0 (GET), request code 15 (news banner)
    void getNews(){
        // The reply comes back to callbackResponseReceived under the GET_NEWS code.
        httpVolleyRequests.postHttp(Request.Method.GET, APICodes.GET_NEWS,
                new HashMap<String, String>(), new HashMap<String, String>(), true, 10);
    }

    public void replaceFragment() {

    }

    @Override
    public void callbackResponseReceived(int requestId, JSONObject response, int errorCode) throws JSONException {
        if (requestId == APICodes.GET_NEWS) {
            Log.e("Response", response.toString());
            // Expects a news object holding an image string; getJSONObject and getString throw
            // JSONException if either key is missing.
            JSONObject news = response.getJSONObject("news");
            String image = news.getString("image");
            // An empty image string means there is no banner, so the popup opens only when the
            // string is non-empty.
            if(!image.equals("")){
                bannerDialog(image);
            }


        }
    }
}
