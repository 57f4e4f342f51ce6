/*
 * Shows the signed-in user's notes whose note_status is "R" in a Firestore-backed list, and lets
 * the user restore them to status "N" or delete them for good by swipe, by menu or by the
 * activity's shared floating button. Selections live in two static SparseBooleanArray sets keyed
 * by adapter position, one for long-click mode and one for short taps, each with a status flag.
 * show_hide_menu_buttons reads those sets to choose the visible menu items and the button icon,
 * and every bulk action walks positions from high to low. onStart and onStop pair the adapter's
 * listening with two snapshot listeners. A confirmed action can end by showing one interstitial ad
 * per created view, for users whose stored level reaches the threshold.
 */
package org.dalrodor.NotesTakingPad.Fragments.Fragment_RecycleBin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

import org.dalrodor.NotesTakingPad.Adapter.NoteAdapter;
import org.dalrodor.NotesTakingPad.App_State.App_SharedPreferences;
import org.dalrodor.NotesTakingPad.App_State.App_State_Simple;
import org.dalrodor.NotesTakingPad.MainActivity;
import org.dalrodor.NotesTakingPad.Models.Model_Note.Note_model;
import org.dalrodor.NotesTakingPad.R;

/**
 * Acts as the adapter's item click listener and as the click listener of the activity's floating
 * button, so one instance receives row taps, long presses and button taps and sends them all
 * through the same selection state.
 */
public class RecycleBin_Fragment extends Fragment implements NoteAdapter.onClickListner, View.OnClickListener {

    /**
     * Name of the root Firestore collection. Each user's notes are stored at APP_NAME / user email
     * / ALL_NOTES_ID.
     */
    private static final String APP_NAME = "Notes Taking Pad";

    /**
     * Sub-collection inside the user's document that holds every note whatever its status; this
     * screen narrows it only by filtering note_status.
     */
    private static final String ALL_NOTES_ID = "Notes";

    /**
     * Positions selected by short taps, keyed by adapter position with true as the value. The
     * field is static, so the selection belongs to the class rather than to one instance and
     * outlives a recreated view unless onPause clears it.
     */
    public static SparseBooleanArray shortClkSelected = new SparseBooleanArray();
    /**
     * Positions selected in long-click mode. This class removes entries instead of storing false,
     * so size() here equals the number of selected rows.
     */
    public static SparseBooleanArray longClkSelected = new SparseBooleanArray();

    /**
     * Set by the first long press. Cleared when taps empty the long-click set, when a long-click
     * move or delete finishes, or in onPause while menuReset is true. While it is true, taps
     * toggle the long-click set instead of the short one.
     */
    public static boolean statusLongClick = false;
    /**
     * Recomputed after every tap as "short-click set not empty". Menu and button actions prefer
     * the long-click set whenever statusLongClick is also true.
     */
    public static boolean statusShortClick = false;

    /**
     * Assigned in Initialize_Persistence, which gives it the cache settings before any collection
     * is built from it.
     */
    private FirebaseFirestore db = null;
    /**
     * Filled lazily by getUser_and_email. With no signed-in user it stays null, and then
     * noteCollRef is never assigned.
     */
    private FirebaseUser currentUser = null;
    /**
     * Built once per view; the adapter query and both snapshot listeners in onStart are derived
     * from it, so it must exist before setUpQuery and onStart.
     */
    private CollectionReference noteCollRef;
    // The listeners added in onStart, removed again in onStop.
    private ListenerRegistration suggestionListener, changeListener;

    /**
     * Built in setUpQuery from the recycle-bin query. Its positions are the keys of both selection
     * sets, so any change in item order or count makes stored keys point at other notes unless
     * they are shifted.
     */
    private NoteAdapter mAdapter;

    /**
     * Cleared only by shareSingleNoteRb and set back in onResume. The pause caused by opening the
     * share chooser therefore keeps the selection, while any other pause clears it.
     */
    private boolean menuReset = true;
    /**
     * Holds mAdapter. setUpRecyclerView assigns it, and its message queue is used to run the
     * delayed refreshes that follow bulk actions.
     */
    private RecyclerView mRecyclerView;

    // Root view of this fragment
    private View root;

    // Referencing the empty active File_View
    private ConstraintLayout emptyConstLayout;

    /**
     * These menu items are bound in onCreateOptionsMenu and are null before it runs.
     * show_hide_menu_buttons uses them directly, while setEmptyMenuVisible wraps its uses in a
     * catch.
     */
    private MenuItem toMain;
    private MenuItem deleteAllPermanently;
    private MenuItem toDeleteForever;
    private MenuItem toShare;
    private MenuItem swipe_help_rf;

    /**
     * The activity's floating button, shared with other screens. While this view exists the
     * fragment replaces its click listener and changes its image and enabled state.
     */
    private FloatingActionButton fabBtnRb;

    /**
     * Read from App_SharedPreferences, not from the Firebase user, and used as the user's document
     * id in the note path.
     */
    private String userEmail;

    // ads AdMob Interstitial
    private static final int INTERSTITIAL_AD = 4;       // User Level required level to display ads
    /**
     * Null until a load succeeds, and set back to null once the ad starts showing, so a loaded ad
     * is shown at most once.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Read again on every resume. Ads are loaded and shown only when this reaches INTERSTITIAL_AD;
     * for example a level of 3 never loads one and a level of 4 does.
     */
    private int nLevel;                                 // user level
    /**
     * Set true in onCreateView and false after one show, so no more than one interstitial appears
     * per created view.
     */
    private boolean Interstitial_state_once;            // To show it once only

    // Start of  ( OnCreateView )  --------------------------------------------------------------------------------------------------------------------
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // THIS fragment has MENU items ( START )
        this.setHasOptionsMenu(true);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.sliding_bar_recyclebin));

        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_recyclebin,container,false);

        // Referencing the empty active File_View
        emptyConstLayout = root.findViewById(R.id.constrainEmptyRecycleBin);

        // Get floating action button ( instance )
        fabBtnRb = ((MainActivity) getActivity()).getFabBtn();
        // The button belongs to the activity, so this replaces whatever listener another screen
        // set on it; onClick then filters taps by view id.
        fabBtnRb.setOnClickListener(this);

        // setting fabBtn to default image
        fabBtnRb.setImageResource(R.drawable.ic_swap_hori_circle_white_pre_24dp);

        // to make firestore persist locally
        Initialize_Persistence();

        // To get user and user's email
        getUser_and_email();

        // to get Note's ref Collection
        getNoteCollectionRef();


        // setting Query of Notes
        setUpQuery();

        // to set up recview and handles all of it's function
        setUpRecyclerView();

        // ads Interstitial once variable
        Interstitial_state_once = true;

        // Current frg notes
        App_State_Simple.setCurtFrgNotes("R");

        // setUpQuery builds its query from noteCollRef without checking it, so a signed-in user
        // and a stored email are preconditions of this view. The "R" value passed to
        // App_State_Simple is the same status string the queries here filter on.
        return root;

    }  // end of ( OnCreateView )  --------------------------------------------------------------------------------------------------------------------



    // Start of THIS fragment has MENU items ( SETUP MENU ) ( START )
    @Override
    public void onCreateOptionsMenu( @NonNull Menu menu,  MenuInflater inflater) {
        // Clearing first drops items that other screens put in the shared menu, so only the
        // recycle-bin items are shown after inflating.
        menu.clear();
        inflater.inflate(R.menu.menu_recyclebin, menu);

        // binding menu items
        swipe_help_rf = menu.findItem(R.id.swipe_help_rf);                      // default
        deleteAllPermanently = menu.findItem(R.id.delete_all_permanently_rf);   // default

        // Selection actions start hidden; show_hide_menu_buttons shows them once one or more notes
        // are selected.
        toDeleteForever = menu.findItem(R.id.delete_slcted_forever_rf);         // invisible default ( (  visible on rec long/ short click /  update visibility ) )
        toMain = menu.findItem(R.id.move_to_main_rf);                           // invisible default ( (  visible on rec long/ short click /  update visibility ) )
        toShare = menu.findItem(R.id.share_single_note_rf);                     // invisible default ( (  visible on rec long/ short click /  update visibility ) )

        super.onCreateOptionsMenu(menu, inflater);

    }   // end of THIS fragment has MENU items ( SETUP MENU ) ( END )

    // Start of THIS fragment has MENU items ( MENU ITEMS SELECTED ) ( START )
    @Override
    public boolean onOptionsItemSelected( MenuItem item) {

        // Move and delete act on the long-click set when long-click mode is on, otherwise on the
        // short-click set if it has entries. With neither mode active those items do nothing.
        // Share uses fetch_Item_Single_Id in either mode.
        switch (item.getItemId()){

            case R.id.move_to_main_rf:
                if (statusLongClick){
                    move_to_main_Lc();          // move multiple note to main

                } else
                if (statusShortClick){
                    move_to_main_Sc();          // move multiple note to main
                }
                break;

            case R.id.share_single_note_rf:
                shareSingleNoteRb();            // share single note
                break;

            case R.id.delete_slcted_forever_rf:

                if (statusLongClick){
                    delete_slctd_forever_Lc();  // delete selected forever  ( point to LONG CLICK )
                } else
                if (statusShortClick){
                    delete_slctd_forever_Sc();  // delete selected forever  ( point to SHORT CLICK )
                }
                break;

            case R.id.delete_all_permanently_rf:
                delete_all_permanently();       // delete selected all permanently
                break;

            case R.id.swipe_help_rf:
                swipe_message();                // display user-friendly message to support swipe
                break;
        }

        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }  // end of THIS fragment has MENU items ( MENU ITEMS SELECTED ) ( END )

    // Start of ( onStart )  ------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onStart() {
        super.onStart();

        // Getting typing auto suggestion  ( Not in Recycle bin_fragment ) ( START )
        String _status_type = "R";

        // Listens to recycle-bin notes ordered by priority, highest first. On an error the event
        // is skipped. Otherwise the titles of the current results are gathered into a list built
        // for this event.
        suggestionListener = noteCollRef.whereEqualTo("note_status", _status_type).orderBy("priority", Query.Direction.DESCENDING)
                .addSnapshotListener(new EventListener< QuerySnapshot >() {
            @Override
            public void onEvent(QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException e) {
                if (e != null){
                    return;
                }

                List< String > titles = new ArrayList< >();

                for (QueryDocumentSnapshot snapshot : queryDocumentSnapshots){
                    // Checking get("title") before getString skips documents with a missing or
                    // null title, so the list holds only real strings.
                    if (snapshot.get("title") != null){
                        titles.add(snapshot.getString("title"));

                    }
                }

            }
        });
        // Getting typing auto suggestion  ( Not in Recycle bin_fragment ) ( END )

        mAdapter.startListening();


        // To detect changes in the Collection and if _emptySurface is Visible yes then remove Delete Button on Action Bar
        changeListener = noteCollRef.addSnapshotListener( new EventListener<QuerySnapshot>() {
            // This listener watches the whole collection, not only status "R", so any note change,
            // including one made from another screen, triggers a refresh. The error argument is
            // not checked, so an error also triggers it.
            @Override
            public void onEvent( QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException e) {
                // The refresh is posted 100 ms later on the RecyclerView's queue and reads the
                // adapter count at that moment. It then updates the empty view, the menu and the
                // button from that count.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setEmptySurfaceVisible();
                        setEmptyMenuVisible();
                    }
                }, 100);

            }
        });


    }  // end of ( onStart )  ------------------------------------------------------------------------------------------------------------------------------

    // Start of (  onResume )  ----------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onResume() {
        // Re-arms the reset that shareSingleNoteRb turned off, so a pause after returning from the
        // share chooser clears the selection again. For eligible users the ad SDK is initialised
        // and a fresh interstitial is loaded on every resume.
        super.onResume();
        menuReset = true;
        ads_Interstitial_Initializer();
    }  // end of (  onResume )  ----------------------------------------------------------------------------------------------------------------------------


    // Start of ( onClick )  ------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        // Only the activity's button with id fabMainP is handled; taps on any other view that
        // routes here are ignored.
        switch (v.getId()){
            case R.id.fabMainP:
                FloatingActionButton_click();
                break;
            }
    }  // end of ( onClick )  ------------------------------------------------------------------------------------------------------------------------------


    /**
     * Returns the highest adapter position marked in the active set, which is the long-click set
     * when that mode is on and the short-click set otherwise, or -1 when nothing is marked. For
     * example, {1, 4} selected gives 4. Callers use it when exactly one note is selected.
     */
    private short fetch_Item_Single_Id(){

        SparseBooleanArray booleanArray = statusLongClick ? longClkSelected : shortClkSelected ;

        short Item_Single_Id = -1;

        // The loop runs upward and overwrites the result on each hit, so the last marked position
        // wins. Only positions below the adapter's current count are checked.
        for (short i = 0; i < mAdapter.getItemCount(); i++){
            if (booleanArray.get(i)){
                Item_Single_Id = i;
            }
        }

        return Item_Single_Id;
    }


    // Start of ( onItemClick )  ------------------------------------------------------------------
    @Override
    public void onItemClick(int position, View view) {

        // The position is taken from the tapped view's holder rather than from the position
        // argument, so it matches the adapter's current layout.
        int pos = mRecyclerView.getChildViewHolder(view).getAdapterPosition();

        // In long-click mode a tap toggles the row in the long-click set. When that set becomes
        // empty, long-click mode ends, so the next tap starts a short-click selection.
        if ( statusLongClick ){

            if (longClkSelected.get(pos, false)) {
                longClkSelected.delete(pos);
                view.setSelected(false);

            } else {
                longClkSelected.put(pos, true);
                view.setSelected(true);
            }

            if (longClkSelected.size() == 0){
                statusLongClick = false;
            }

        } else {    // if statusLongClick isn't  ( true )

            if ( shortClkSelected.get(pos, false) ){
                shortClkSelected.delete(pos);
                view.setSelected(false);

            } else {
                shortClkSelected.put(pos, true);
                view.setSelected(true);
            }

        }

        // Recomputed in both branches, so the short-click flag matches its set even while
        // long-click mode is on. Actions still prefer the long-click set in that case.
        statusShortClick = shortClkSelected.size() == 0 ? false : true ;

        // A full refresh rebinds every row so each can show its selection state. The menu and
        // button are then set from the new count.
        mAdapter.notifyDataSetChanged();

        show_hide_menu_buttons();

    }  // end of ( onItemClick )  ----------------------------------------------------------------------------------

    // Start of ( onItemLongClick )  ------------------------------------------------------------------
    @Override
    public void onItemLongClick(int position, View view) {

        int pos = mRecyclerView.getChildViewHolder(view).getAdapterPosition();

        // Only the first long press changes anything: it toggles the pressed row in the long-click
        // set and turns long-click mode on. Later long presses only refresh, and taps do the
        // selecting from then on.
        if (!statusLongClick) {

            if (longClkSelected.get(pos, false)) {
                longClkSelected.delete(pos);
                view.setSelected(false);

            } else {
                longClkSelected.put(pos, true);
                view.setSelected(true);
            }

            statusLongClick = true;
        }

        mAdapter.notifyDataSetChanged();

        show_hide_menu_buttons();

    }  // end of ( onItemLongClick )  ---------------------------------------------------------------------------------


    // Start of ( onStop )  ---------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onStop() {
        super.onStop();
        // This undoes what onStart set up. onStart registers new listeners each time, so removing
        // them here keeps exactly one of each active while the fragment is started.
        mAdapter.stopListening();
        suggestionListener.remove();
        changeListener.remove();
    }  // end of ( onStop )  ---------------------------------------------------------------------------------------------------------------------------

    // Start of ( onPause )  ------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onPause() {
        super.onPause();

        // With menuReset true, long-click mode and both sets are cleared and the default icon is
        // restored. statusShortClick is left unchanged, but show_hide_menu_buttons then sees a
        // count of 0 either way. With menuReset false, as after starting a share, the selection is
        // kept and only the menu is redrawn.
        if (menuReset){
            statusLongClick = false;

            longClkSelected.clear();
            shortClkSelected.clear();

            // setting to default
            show_hide_menu_buttons();

            // setting fabBtn to default image
            fabBtnRb.setImageResource(R.drawable.ic_swap_hori_circle_white_pre_24dp);

        } else {
            show_hide_menu_buttons();
        }


    }  // end of ( onPause )  ------------------------------------------------------------------------------------------------------------------------------



    /**
     * Turns on Firestore's local persistence with no cache size limit, so notes already seen stay
     * readable offline. Settings have to reach the instance before it is used, which is why
     * onCreateView calls this before building any reference.
     */
    private void Initialize_Persistence(){
        db = FirebaseFirestore.getInstance();

        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED) // NO cache SIZE LIMIT
                .build();

        db.setFirestoreSettings(settings);
    }


    // Start of ( getUser_and_email )  ------------------------------------------------------------------
    private void getUser_and_email(){

        // FirebaseAuth is asked only when no user is cached yet, so an instance keeps the first
        // user it obtained.
        if (currentUser == null){
            currentUser = FirebaseAuth.getInstance().getCurrentUser();
        }
        // The email is read from preferences on every call and becomes the document id in the note
        // path.
        userEmail = App_SharedPreferences.getInstance(getContext()).get_PrefUserEmail_pref() ;

    }  // end of ( getUser_and_email )  ------------------------------------------------------------------


    // Start of ( getNoteCollectionRef )  ------------------------------------------------------------------
    private void getNoteCollectionRef(){

        // With no signed-in user the reference stays null. Otherwise it points at the user's
        // sub-collection holding all notes, whatever their status.
        if (currentUser != null) {
            noteCollRef = db.collection(APP_NAME).document(userEmail).collection(ALL_NOTES_ID);
        }

    }  // end of ( getNoteCollectionRef )  ------------------------------------------------------------------


    // Start of ( setUpQuery )  ------------------------------------------------------------------
    private void setUpQuery(){

        // "R" marks notes that are in the recycle bin; restoring one writes "N", which takes it
        // out of this query's results.
        String _status_recycle_bin = "R";  // note status

        // fetched data from DB ordered by Time stamp
        Query _query = noteCollRef
                .whereEqualTo("note_status",_status_recycle_bin)
                .orderBy( "timestamp", Query.Direction.DESCENDING);

        // Newest timestamp comes first. Adapter positions follow this order, and those positions
        // are the keys stored in both selection sets.
        FirestoreRecyclerOptions< Note_model > options = new FirestoreRecyclerOptions.Builder< Note_model >().setQuery(_query, Note_model.class).build();

        // Binding Query with Adapter
        mAdapter = new NoteAdapter(options);

    }    // end of ( setUpQuery )  ------------------------------------------------------------------



    // Start of ( setUpRecyclerView )  ---------------------------------------------------------------------------------------------
    private void setUpRecyclerView(){


        // Setting RecycleView and it's function of Swipe and Item Click
        /****************************************************************************************************/
        mRecyclerView = root.findViewById(R.id.recycler_view_rb_main);
        // Item animations are turned off below, so the full refreshes that follow every tap and
        // action redraw rows without animating them.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(null);            // Disable animate items
        mRecyclerView.setAdapter(mAdapter);

        // Drag flags are 0 and swipe is allowed both ways; onMove returns false, so rows can be
        // swiped but never reordered.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped( @NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                // A left swipe asks before deleting for good, and a right swipe asks before
                // restoring. Each confirmed action ends with the same refresh steps and an ad
                // attempt.
                if (direction == ItemTouchHelper.LEFT){    // To Delete

                    new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                            .setIcon(R.drawable.ic_delete_forever_prim_24px)
                            .setTitle(getText(R.string.delete_permanently))
                            .setMessage(getText(R.string.are_you_sure_delete_one_per))
                            .setPositiveButton(R.string.deletee, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The position is read when Delete is pressed and passed to
                                    // shift_Selections_Down, so selection keys above the removed
                                    // row move down by one.
                                    mAdapter.deleteItem(viewHolder.getAdapterPosition());
                                    shift_Selections_Down(viewHolder.getAdapterPosition());
                                    // The count is read right after deleteItem. The collection
                                    // listener from onStart refreshes again 100 ms after Firestore
                                    // reports the change.
                                    setEmptySurfaceVisible();
                                    setEmptyMenuVisible();

                                    Toast.makeText(getContext(), getText(R.string.note_per_deleted), Toast.LENGTH_SHORT).show();

                                    // ads Interstitial
                                    ads_Interstitial_Show();

                                }
                            })
                            .setNeutralButton(getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // After a swipe the row stays slid out of view. A full refresh
                                    // rebinds it back in place, so the note stays in the list
                                    // unchanged.
                                    mAdapter.notifyDataSetChanged();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Back or a tap outside keeps the note, as Cancel does.
                                    mAdapter.notifyDataSetChanged();
                                }
                            })
                            .show();


                } else if(direction == ItemTouchHelper.RIGHT) {   // swiped to restore the note to main ( status N )

                    new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                            .setIcon(R.drawable.ic_unarchive_prm_acc_24px)
                            .setTitle(getText(R.string.to_main))
                            .setMessage(getText(R.string.are_you_sure_you_want_to_restore))
                            .setPositiveButton(R.string.move, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Writing status "N" removes the note from this query the same
                                    // way a delete does, so the same selection shift and refresh
                                    // follow.
                                    mAdapter.Update_Item_Status(viewHolder.getAdapterPosition(), "N");
                                    shift_Selections_Down(viewHolder.getAdapterPosition());
                                    setEmptySurfaceVisible();
                                    setEmptyMenuVisible();
                                    Toast.makeText(getContext(), getText(R.string.note_has_been_restore), Toast.LENGTH_SHORT).show();

                                    // ads Interstitial
                                    ads_Interstitial_Show();
                                }
                            })
                            .setNeutralButton(getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Back or a tap outside keeps the note, as Cancel does.
                                    mAdapter.notifyDataSetChanged();
                                }
                            })
                            .show();

                }


            }   // END of onSwiped

        }).attachToRecyclerView(mRecyclerView);
        /****************************************************************************************************/

        // Item setOnClickListener
        mAdapter.setOnItemClickListener(this);

    }   // end of ( setUpRecyclerView )  -------------------------------------------------------------------------------------------------

    // Start of  ( move_to_main_Sc )  ------------------------------------------------------------------
    private void move_to_main_Sc(){

        // dialog message
        String msg;

        String toast;
        // One selected note gets the single-note wording. For example, 3 notes builds "<restore
        // these> 3 <notes to main>" from the two strings and the count.
        if (shortClkSelected.size() == 1){
            msg = getString(R.string.are_you_sure_you_want_to_restore);
            toast = getString(R.string.note_has_been_restore);
        } else {
            msg = getString(R.string.are_you_sure_you_want_to_restore_these).concat(" "+shortClkSelected.size()+" ").concat(getString(R.string.notes_to_main));
            toast = getString(R.string.notes_have_been_restore);
        }

        new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_unarchive_prm_acc_24px)
                .setTitle(getText(R.string.to_main))
                .setMessage(msg)
                .setPositiveButton(R.string.move, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Runs from the last position down and updates each selected note. The
                        // short-click set is not shifted here, so its keys keep their old
                        // positions until the delayed step clears them.
                        for (int i = mAdapter.getItemCount() - 1; i >= 0; i--){

                            if (shortClkSelected.get(i)){
                                mAdapter.Update_Item_Status(i, "N");    // Status refers to main folder ( N )
                            }
                        }

                        // setting data to default
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // This runs after a delay of 50 ms per selected note, measured
                                // after the loop: 4 notes wait 200 ms. Then the set is cleared and
                                // the menu, empty view and list are refreshed.
                                shortClkSelected.clear();
                                show_hide_menu_buttons();
                                setEmptySurfaceVisible();
                                setEmptyMenuVisible();
                                mAdapter.notifyDataSetChanged();

                                Toast.makeText(getContext(),toast, Toast.LENGTH_SHORT).show();
                                // ads Interstitial
                                ads_Interstitial_Show();
                            }
                        }, (shortClkSelected.size() * 50) );

                    }
                })
                .setNeutralButton(getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog, and the selection stays as it was.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();

    }    // end of  ( move_to_main_Sc )  ------------------------------------------------------------------


    // Start of  ( move_to_main_Lc )  ------------------------------------------------------------------
    private void move_to_main_Lc(){

        String msg;
        String toast;

        // Long-click mode uses the unarchive wording for both the message and the toast, with the
        // count inserted when more than one note is selected.
        if (longClkSelected.size() == 1){
            msg    = getString(R.string.are_you_sure_you_want_to_unarchive_this_note);
            toast = getString(R.string.note_has_been_unarchived);
        } else{
            msg = getString(R.string.are_you_sure_you_want_to_unarchive_these).concat(" "+longClkSelected.size()+" ").concat(getString(R.string.notes_to_main));
            toast = getString(R.string.notes_have_been_unarchived);
        }

        new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_unarchive_prm_acc_24px)
                .setTitle(getText(R.string.to_main))
                .setMessage(msg)
                .setPositiveButton(R.string.move, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Runs from the last position down so earlier selected positions keep
                        // their index while later items leave the list. Each moved position is
                        // also removed from the long-click set through shift_Selections_Down.
                        // Taken before the loop, which drops each moved key from the selection.
                        final int delay = longClkSelected.size() * 50;
                        for (int i = mAdapter.getItemCount() - 1; i >= 0; i--){
                            if (longClkSelected.get(i)){
                                // Before the shift, shift_Selections_Down runs in long-click mode.
                                // It drops key i and moves every higher key down by one, so the
                                // set follows the shrinking list.
                                mAdapter.Update_Item_Status(i, "N");
                                shift_Selections_Down(i);
                            }
                        }

                        // setting data to default
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Clearing the set and the flag ends long-click mode.
                                // statusShortClick is not touched, so show_hide_menu_buttons falls
                                // back to the short-click count.
                                longClkSelected.clear();
                                statusLongClick = false;
                                mAdapter.notifyDataSetChanged();
                                show_hide_menu_buttons();
                                setEmptySurfaceVisible();
                                setEmptyMenuVisible();
                                Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();

                                // ads Interstitial
                                ads_Interstitial_Show();
                            }
                        }, delay );

                    }
                })
                .setNeutralButton(getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();

    }    // end of  ( move_to_main_Lc )  ------------------------------------------------------------------


    // Start of  ( delete_all_permanently )  ------------------------------------------------------------------
    private void delete_all_permanently(){

        // dialog message
        String msg;

        String toast;
        // The count comes from the adapter, not from a selection: with 5 notes shown, the message
        // reads "<delete these> 5 <notes permanently>".
        if (mAdapter.getItemCount() == 1){
            msg = getString(R.string.are_you_sure_delete_one_per);
            toast  = getString(R.string.note_per_deleted);
        } else {
            msg = getString(R.string.are_you_sure_delete_more1_per).concat(" "+mAdapter.getItemCount()+" ").concat(getString(R.string.notes_permanently));
            toast  = getString(R.string.notes_per_deleted);
        }

        new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_delete_forever_prim_24px)
                .setTitle(getText(R.string.delete_permanently))
                .setMessage(msg)
                .setPositiveButton(R.string.deletee, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Deletes every position from the last to the first, so the positions
                        // still to be deleted keep their indexes while earlier calls take effect.
                        for (int i = mAdapter.getItemCount() - 1 ; i >= 0 ; i--){
                            mAdapter.deleteItem(i);
                        }

                        // setting data to default
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The delay is 50 ms per entry in the short-click set at posting
                                // time, which is 0 when that set is empty.
                                shortClkSelected.clear();
                                show_hide_menu_buttons();
                                setEmptySurfaceVisible();
                                setEmptyMenuVisible();
                                mAdapter.notifyDataSetChanged();

                                Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
                                // ads Interstitial
                                ads_Interstitial_Show();
                            }
                        }, (shortClkSelected.size() * 50) );

                    }
                })
                .setNeutralButton(getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; nothing is deleted.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();

    }    // end of   ( delete_all_permanently )  ------------------------------------------------------------------


    /**
     * Updates the selection sets of the active modes after the row at itemPosition leaves: the
     * short set alone, the long set alone, or both when both flags are true. When neither flag is
     * set, nothing changes. Example: with {3, 5} selected and 3 removed, 3 is dropped and 5
     * becomes 4, giving {4}.
     */
    private void shift_Selections_Down( int itemPosition  ){    // short & Long click both.

        // Shifts the selected positions of shortClkSelected and/or longClkSelected
        // after the item at itemPosition has been removed

        if ( !statusLongClick && statusShortClick ){

            // Walking upward matters. A key at i moves to i-1, which the loop has already passed,
            // so no key moves twice. Example: {3, 4} with row 2 removed becomes {2, 3}. Only keys
            // below the adapter's current count are visited.
            for (int i = 0 ; i < mAdapter.getItemCount(); i++){

                if ( shortClkSelected.get(i) ){

                    if ( itemPosition == i){

                        shortClkSelected.delete(i);

                    } else if ( itemPosition < i) {

                        shortClkSelected.delete(i);
                        shortClkSelected.put(i-1, true);
                    }

                }
            }


        } else if ( statusLongClick && !statusShortClick){

            for (int i = 0 ; i < mAdapter.getItemCount(); i++){

                if ( longClkSelected.get(i)){

                    if ( itemPosition == i){

                        longClkSelected.delete(i);

                    } else if ( itemPosition < i){

                        longClkSelected.delete(i);
                        longClkSelected.put(i-1, true);
                    }
                }
            }


        } else if ( statusLongClick && statusShortClick){
            // When both modes are active, each position is checked in both sets in the same pass,
            // using the same rule for each set.
            for (int i = 0 ; i < mAdapter.getItemCount(); i++){

                if ( shortClkSelected.get(i) ){

                    if ( itemPosition == i){

                        shortClkSelected.delete(i);

                    } else if ( itemPosition < i) {

                        shortClkSelected.delete(i);
                        shortClkSelected.put(i-1, true);
                    }

                }

                if ( longClkSelected.get(i)){

                    if ( itemPosition == i){

                        longClkSelected.delete(i);

                    } else if ( itemPosition < i){

                        longClkSelected.delete(i);
                        longClkSelected.put(i-1, true);
                    }
                }

            }
        }

    }

    // Start of  ( delete_slctd_forever_Sc )  ------------------------------------------------------------------
    private void delete_slctd_forever_Sc(){

        // dialog message
        String msg;

        String toast;
        // The messages pick singular or plural by the short-click count. For example, 2 notes puts
        // " 2 " between the two strings.
        if (shortClkSelected.size() == 1){
            msg = getString(R.string.are_you_sure_delete_one_per);
            toast = getString(R.string.note_per_deleted);
        } else{
            msg = getString(R.string.are_you_sure_delete_more1_per).concat(" "+shortClkSelected.size()+" ").concat(getString(R.string.notes_permanently));
            toast = getString(R.string.notes_per_deleted);
        }

        new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_delete_forever_prim_24px)
                .setTitle(getText(R.string.delete_permanently))
                .setMessage(msg)
                .setPositiveButton(R.string.deletee, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        dialog.dismiss();

                        // Deletes from the highest selected position down. The short-click set is
                        // not shifted, and the delayed step clears it.
                        for (int i = mAdapter.getItemCount() - 1; i >= 0; i--){
                            if (shortClkSelected.get(i)){
                                mAdapter.deleteItem(i);
                            }
                        }

                        // setting data to default
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The delay is 50 ms per selected note, read after the loop while
                                // the set still holds all keys. The clear here is what empties the
                                // selection.
                                shortClkSelected.clear();
                                show_hide_menu_buttons();
                                setEmptySurfaceVisible();
                                setEmptyMenuVisible();
                                mAdapter.notifyDataSetChanged();

                                Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
                                // ads Interstitial
                                ads_Interstitial_Show();
                            }
                        }, (shortClkSelected.size() * 50));

                    }
                })
                .setNeutralButton(getText(android.R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();

    }    // end of  ( delete_slctd_forever_Sc )  ------------------------------------------------------------------


    // Start of  ( delete_slctd_forever_Lc )  ------------------------------------------------------------------
    private void delete_slctd_forever_Lc(){

        // dialog message
        String msg;

        String toast;
        // The same wording as short-click deletion, chosen by the long-click count.
        if (longClkSelected.size() == 1){
            msg = getString(R.string.are_you_sure_delete_one_per);
            toast = getString(R.string.note_per_deleted);
        } else{
            msg = getString(R.string.are_you_sure_delete_more1_per).concat(" "+longClkSelected.size()+" ").concat(getString(R.string.notes_permanently));
            toast = getString(R.string.notes_per_deleted);
        }

        new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_delete_forever_prim_24px)
                .setTitle(getText(R.string.delete_permanently))
                .setMessage(msg)
                .setPositiveButton(R.string.deletee, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Deletes from the highest position down so lower selected positions stay
                        // valid. Each deleted position is dropped from the long-click set right
                        // away.
                        // Taken before the loop, which drops each moved key from the selection.
                        final int delay = longClkSelected.size() * 50;
                        for (int i = mAdapter.getItemCount() - 1; i >= 0; i--){
                            if (longClkSelected.get(i)){
                                // shift_Selections_Down drops key i and moves higher keys down by
                                // one. The loop has already passed those higher keys, so they are
                                // not deleted twice.
                                mAdapter.deleteItem(i);
                                shift_Selections_Down(i);
                            }
                        }

                        // setting data to default
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Ending long-click mode here lets the next tap start a
                                // short-click selection.
                                longClkSelected.clear();
                                statusLongClick = false;
                                mAdapter.notifyDataSetChanged();
                                show_hide_menu_buttons();
                                setEmptySurfaceVisible();
                                setEmptyMenuVisible();
                                Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
                                // ads Interstitial
                                ads_Interstitial_Show();
                            }
                        }, delay);

                    }
                })
                .setNeutralButton(getText(android.R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();

    }    // end of  ( delete_slctd_forever_Lc )  ------------------------------------------------------------------


    // Start of  ( show_hide_menu_buttons )  ------------------------------------------------------------------
    private void show_hide_menu_buttons(){

        // The icon and menu follow the selected count: 0 shows the swap icon and swipe help, and
        // delete all while notes remain, 1 shows the share icon with delete/move/share, and more
        // than 1 shows the delete icon with delete/move only. The long-click count wins when that
        // mode is on.
        byte size = 0;

        // The count is narrowed to a byte. In long-click mode only the long-click count is used,
        // even if short-click entries exist.
        if ( statusLongClick ){

            size = (byte) longClkSelected.size();

        } else if( statusShortClick ) {

            size = (byte) shortClkSelected.size();
        }

        if ( size == 0 ){

            fabBtnRb.setImageResource(R.drawable.ic_swap_hori_circle_white_pre_24dp);

            swipe_help_rf.setVisible(true);
            // Delete all appears only while the adapter holds at least one note.
            deleteAllPermanently.setVisible(mAdapter.getItemCount() > 0);

            toDeleteForever.setVisible(false);
            toMain.setVisible(false);
            toShare.setVisible(false);

        } else
        if ( size == 1){

            // setting fabBtn to SHARE Icon
            fabBtnRb.setImageResource(R.drawable.ic_share_white_acc_24px);

            // With one note selected, Share becomes available and the general items are hidden.
            swipe_help_rf.setVisible(false);
            deleteAllPermanently.setVisible(false);

            toDeleteForever.setVisible(true);
            toMain.setVisible(true);
            toShare.setVisible(true);

        } else if ( size > 1 ){

            // setting fabBtn to Delete Icon
            fabBtnRb.setImageResource(R.drawable.ic_delete_forever_white_24px);

            // With more than one note selected, Share is hidden because it works on one note only.
            swipe_help_rf.setVisible(false);
            deleteAllPermanently.setVisible(false);

            toDeleteForever.setVisible(true);
            toMain.setVisible(true);
            toShare.setVisible(false);
        }

    }   // end of( show_hide_menu_buttons )  -------------------------------------------------------------------------------------------------------

    // Start of  ( FloatingActionButton_click )  ------------------------------------------------------------------
    private void FloatingActionButton_click(){

        // Matches the icon chosen by show_hide_menu_buttons: no selection opens the swipe help,
        // one note is shared, and several notes are deleted.
        byte size = 0;

        // The count uses the same rule as show_hide_menu_buttons, so the button's action always
        // matches the icon shown.
        if ( statusLongClick ){

            size = (byte) longClkSelected.size();

        } else if( statusShortClick ){

            size = (byte) shortClkSelected.size();
        }

        if (size == 0){

            swipe_message();

        } else if (size == 1){  // Share note on Single note selected

            shareSingleNoteRb();

        } else if (size > 1){   // Delete Notes Selected

            // Delete follows the active mode: the long-click version when that mode is on, the
            // short-click one otherwise.
            if (statusLongClick){
                delete_slctd_forever_Lc();

            } else
            if (statusShortClick){
                delete_slctd_forever_Sc();
            }

        }

    }   // end of ( FloatingActionButton_click )  ------------------------------------------------------------------------------------------------------


    // Start of ( runRecyclerVAnimation )  ---------------------------------------------------------------------------------------------
    public void runRecyclerVAnimation(){

        // Loads the top-to-bottom layout animation. The full refresh forces a new layout, and
        // scheduleLayoutAnimation makes it play during that layout.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_up_to_down);

        mRecyclerView.setLayoutAnimation(controller);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scheduleLayoutAnimation();

        // ads Interstitial
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // A Handler made with no looper uses the current thread's looper, here the main
                // thread, so the ad attempt follows 200 ms after the animation is scheduled.
                ads_Interstitial_Show();
            }
        }, 200);

    }    // end of   ( runRecyclerVAnimation )  ---------------------------------------------------------------------------------------------


    /**
     * Shares the selected note as plain text through the system chooser. It expects exactly one
     * selection and reads the note at that position from the adapter.
     */
    private void shareSingleNoteRb(){

        // Disable reset of menu to default
        menuReset = false;

        String title ;
        String desc  ;

        // This is the highest selected position in the active set, so it identifies the single
        // note the menu offers to share.
        short Item_Single_Id = fetch_Item_Single_Id();

            title = mAdapter.getItem(Item_Single_Id).getTitle();
            desc  = mAdapter.getItem(Item_Single_Id).getDescription();

            Toast.makeText(getActivity(),"-> "+title, Toast.LENGTH_SHORT).show();

        // When both title and description are empty, a message is shown and nothing is shared. A
        // note with only one of them filled is still shared.
        if (title.isEmpty() && desc.isEmpty()){
            Toast.makeText(getContext(), getText(R.string.editor_empty), Toast.LENGTH_SHORT).show();
            // stop further execution when title and desc both are Empty
            return;
        }

        // Example: title "List" and description "Milk" give "List\nMilk" as the shared text.
        String Ttl_desc_Concat = title +"\n"+desc;

        // Sharing noteTile and description ( START )
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, Ttl_desc_Concat);
        sendIntent.setType("text/plain");
        // The chooser's title is the same combined text. The subject extra carries the app name.
        startActivity(Intent.createChooser(sendIntent, Ttl_desc_Concat));
        // Sharing noteTile and description ( END )

    }  // end of ( shareSingleNoteRb )  -----------------------------------------------------------------------------------------------------------------

    // Start of  ( swipe_message )  ------------------------------------------------------------------
    private void swipe_message(){

        // Pressing OK plays the list animation, which then tries to show an ad after 200 ms. Back
        // or a tap outside closes the dialog without either.
        new MaterialAlertDialogBuilder(getActivity(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_touch_app_pre_acc_24dp)
                .setTitle(getText(R.string.swipe))
                .setMessage(R.string.swipe_msg_of_recycleb)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Runs Layout Up To Down Animation on RecycleView
                        runRecyclerVAnimation();

                    }
                })
                .show();
    }   // end of ( swipe_message )  ------------------------------------------------------------------------------------------------------


    // Start of ( setEmptySurfaceVisible )  ---------------------------------------------------------------------------------------------
    private void setEmptySurfaceVisible(){
        // Driven only by the adapter count: 0 shows the empty layout, and any other count hides
        // it.
        if (mAdapter.getItemCount() == 0) {
            emptyConstLayout.setVisibility(View.VISIBLE);
        } else{
            emptyConstLayout.setVisibility(View.GONE);
        }
    }  // end of  ( setEmptySurfaceVisible )  ---------------------------------------------------------------------------------------------


    // Start of ( setEmptyMenuVisible )  ---------------------------------------------------------------------------------------------
    private void setEmptyMenuVisible(){
       // With no notes, the swipe help and delete-all items are hidden, the button shows the block
       // icon and is disabled, so tapping it does nothing.
       if (mAdapter.getItemCount() == 0){
           // The menu fields are null until onCreateOptionsMenu runs. Any exception here is caught
           // and printed, so an early call cannot stop the refresh.
           try {
               if (swipe_help_rf.isVisible()){
                   swipe_help_rf.setVisible(false);
               }

               if (deleteAllPermanently.isVisible()){
                   deleteAllPermanently.setVisible(false);
               }

               // Changing default Icon image representing no notes
               fabBtnRb.setImageResource(R.drawable.ic_block_white_24px);
               fabBtnRb.setEnabled(false);
           } catch (Exception e) {
               e.printStackTrace();
           }
       } else{
           // With notes present, the general items and the button come back. The
           // show_hide_menu_buttons call then hides them again if a selection is still held.
           try {
               if (!swipe_help_rf.isVisible()){
                   swipe_help_rf.setVisible(true);
               }
               if (!deleteAllPermanently.isVisible()){
                   deleteAllPermanently.setVisible(true);
               }

               fabBtnRb.setImageResource(R.drawable.ic_swap_hori_circle_white_pre_24dp);
               fabBtnRb.setEnabled(true);
               // A selection that is still held keeps its own icon and items.
               show_hide_menu_buttons();
           } catch (Exception e) {
               e.printStackTrace();
           }

       }

    }   // end of( setEmptyMenuVisible )  ---------------------------------------------------------------------------------------------

    // Start of ads ( ads_Interstitial_Initializer )  -------------------------------------------------------------------------------
    private void ads_Interstitial_Initializer(){

        // current users level
        nLevel = App_SharedPreferences.getInstance(getContext()).get_UserLevel_pref();


        // Users below the threshold skip both SDK initialisation and ad loading. That leaves
        // mInterstitialAd null, and ads_Interstitial_Show also checks the level.
        if (nLevel >= INTERSTITIAL_AD){

            // Initialize the Google Mobile Ads SDK.
            MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete( InitializationStatus initializationStatus) {

                    // Create Interstitial
                    ads_Interstitial_Create();

                }
            });

        }


    }   // end of ads ( ads_Interstitial_Initializer )  ---------------------------------------------------------------------------------------------


    // Start of ads ( ads_Interstitial_Create )  -------------------------------------------------------------------------------
    private void ads_Interstitial_Create(){

        // Create Interstitial
        AdRequest adRequest = new AdRequest.Builder().build();

        // Each call requests a new ad with the unit id from resources. The result arrives later in
        // one of the two callbacks below.
        InterstitialAd.load( getContext(),
                getString(R.string.interstitial_ad_unit_id_02),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdShowedFullScreenContent() {

                                // Clearing the reference as soon as the ad shows means this ad
                                // cannot be shown twice. A fresh one is only loaded on the next
                                // resume.
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {

                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad( LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;

                    }
                });

    }   // end of ads ( ads_Interstitial_Create )  --------------------------------------------------------------------------------------


    // Start of ads ( ads_Interstitial_Show )  -------------------------------------------------------------------------------
    private void ads_Interstitial_Show(){

        // Both the level and the once-per-view flag must allow the ad.
        if ( nLevel >= INTERSTITIAL_AD && Interstitial_state_once){

            // If no ad has loaded yet, nothing is shown and the flag stays true, so a later
            // confirmed action can still show one.
            if (mInterstitialAd != null) {

                mInterstitialAd.show(getActivity());
                Interstitial_state_once = false; // is being shown once
            }

        }

    }   // end of ads ( ads_Interstitial_Show )  ----------------------------------------------------------------------------------------

}   // end of  class ( RecycleBin_Fragment ) ########################################################################################################
