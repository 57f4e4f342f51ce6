package org.dalrodor.NotesTakingPad;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import org.dalrodor.NotesTakingPad.Fragments.Fragment_Archive.Archive_Fragment;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_Main.Main_Fragment;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_MetaInfo.MetaInfo_Fragment;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_Profile.Profile_Fragment;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_RecycleBin.RecycleBin_Fragment;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_Search.Search_Fragment;
import org.dalrodor.NotesTakingPad.Supportive.MetaDataPool;

/**
 * Hosts the fragments in nav_host_fragment under a toolbar, with the shared floating button, the
 * banner and the navigation drawer. Each start counts a launch in the user's MetaData.
 */
public class MainActivity extends MetaDataPool implements NavigationView.OnNavigationItemSelectedListener {

    private FloatingActionButton fabBtn;
    private AdView mAdView;
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fabBtn = findViewById(R.id.fabMainP);
        mAdView = findViewById(R.id.adView);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The settings go before the usage data's transactions, the first use of Firestore here.
        Initialize_Persistence();
        // The level is worked out from the launch count, so the count goes first.
        autoincrement_LaunchCounts();
        autoLevel_Update();
        last_time_open();

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.nav_host_fragment, new Main_Fragment())
                    .commit();
        }
    }

    private void Initialize_Persistence() {
        // The fragments' settings: once Firestore has started, different settings throw.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED)
                .build();
        FirebaseFirestore.getInstance().setFirestoreSettings(settings);
    }

    public FloatingActionButton getFabBtn() {
        return fabBtn;
    }

    public AdView getmAdview() {
        return mAdView;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_archive:
                fragment = new Archive_Fragment();
                break;
            case R.id.nav_recyclebin:
                fragment = new RecycleBin_Fragment();
                break;
            case R.id.nav_search:
                fragment = new Search_Fragment();
                break;
            case R.id.nav_profile:
                fragment = new Profile_Fragment();
                break;
            case R.id.nav_metainfo:
                fragment = new MetaInfo_Fragment();
                break;
            default:
                fragment = new Main_Fragment();
                break;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.nav_host_fragment, fragment)
                .commit();
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
