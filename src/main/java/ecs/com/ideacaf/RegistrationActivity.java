/*
 * Shows a tabbed page with one tab per device type, backed by DevicePagerAdapter inside a
 * ViewPager. onCreate sets a custom action bar, reads an optional Y_LIST of SupportAppVideo items
 * from the intent and passes it with the tab count to the adapter. Tab taps and page swipes are
 * kept in step by the support library listeners attached at the end of onCreate.
 */
package ecs.com.ideacaf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import ecs.com.ideacaf.list.DevicePagerAdapter;
import ecs.com.ideacaf.utils.SupportAppVideo;

import java.util.ArrayList;

public class RegistrationActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener{
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Static reference to the live instance, readable from other classes and cleared in onDestroy.
     */
    public static Context appContext;
    private ArrayList<? extends SupportAppVideo> yList;

    /**
     * Opens MainActivity without finishing, so back returns to this screen.
     */
    public void gotoMainMenu(View v) {
        Intent intent = new Intent(RegistrationActivity.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_registration);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View CustomActionBarView = inflater.inflate(R.layout.custom_actionbar, null);
        actionBar.setCustomView(CustomActionBarView);
        actionBar.setDisplayShowCustomEnabled(true);
        // yList stays null when there are no extras or no Y_LIST key, and the adapter then
        // receives null.
        if(getIntent().getExtras()!=null){

            Bundle extras = getIntent().getExtras();
            if(extras.containsKey("Y_LIST")) {
                yList = extras.<SupportAppVideo>getParcelableArrayList("Y_LIST");

            }



        }



        // Static, so it holds the most recently created instance of this screen until it is
        // destroyed.
        appContext = RegistrationActivity.this;
        tabLayout  = findViewById(R.id.tabLayout);
        // The order of these calls fixes each tab's page index, 0 through 4, and getTabCount()
        // below passes 5 to the adapter.
        tabLayout.addTab(tabLayout.newTab().setText("Startek"));
        tabLayout.addTab(tabLayout.newTab().setText("Mantra"));
        tabLayout.addTab(tabLayout.newTab().setText("Secugen"));
        tabLayout.addTab(tabLayout.newTab().setText("Morpho"));
        tabLayout.addTab(tabLayout.newTab().setText("Precision"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = findViewById(R.id.pager);
        final  DevicePagerAdapter adapter = new DevicePagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount(),yList);
        viewPager.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // ViewPagerOnTabSelectedListener moves the pager on a tab tap and
        // TabLayoutOnPageChangeListener moves the tab indicator on a swipe.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }



    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Moves the pager to the tapped tab's index.
        viewPager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points to this instance, so a newer screen's reference is not
        // wiped.
        if (appContext == this)
            appContext = null;
        super.onDestroy();
    }
}
