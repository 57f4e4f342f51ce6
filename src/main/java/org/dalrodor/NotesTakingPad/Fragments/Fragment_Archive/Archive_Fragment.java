/*
 * Shows the signed-in user's archived notes, those whose note_status is "A", in a RecyclerView fed
 * by a live Firestore query, and lets the user select, share, unarchive or send them to the
 * recycle bin. A short click or long click toggles an adapter position in one of two static
 * SparseBooleanArray selections. The size of the active selection decides the FAB icon, which menu
 * items are visible and what the FAB does. Each move happens only after a confirmation dialog and
 * rewrites a note's status through NoteAdapter.Update_Item_Status, to "N" for main or "R" for the
 * recycle bin; moves of several notes walk positions from last to first. onCreateView must build
 * the Firestore reference, query and adapter before onStart starts listening, and onStop undoes
 * what onStart adds. Users whose stored level reaches a threshold get an interstitial ad loaded on
 * each resume, shown at most once per created view after a completed action or the swipe-help
 * animation.
 */
package org.dalrodor.NotesTakingPad.Fragments.Fragment_Archive;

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
import androidx.annotation.Nullable;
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
import com.google.firebase.firestore.QuerySnapshot;

import org.dalrodor.NotesTakingPad.Adapter.NoteAdapter;
import org.dalrodor.NotesTakingPad.App_State.App_SharedPreferences;
import org.dalrodor.NotesTakingPad.App_State.App_State_Simple;
import org.dalrodor.NotesTakingPad.MainActivity;
import org.dalrodor.NotesTakingPad.Models.Model_Note.Note_model;
import org.dalrodor.NotesTakingPad.R;

public class Archive_Fragment extends Fragment
        implements NoteAdapter.onClickListner, View.OnClickListener {
    // -----------------------------------------------------------------
    private static final String APP_NAME = "Notes Taking Pad";
    /**
     * Name of the subcollection under each user's document that holds the notes of every status;
     * APP_NAME above is the top-level collection, so the full path is APP_NAME / userEmail /
     * ALL_NOTES_ID.
     */
    private static final String ALL_NOTES_ID = "Notes";
    /**
     * Built from the archive query in setUpQuery; its item count and positions are what every
     * selection key, loop bound and empty check in this class refers to.
     */
    private NoteAdapter mAdapter;
    // -----------------------------------------------------------------
    private View root;
    /**
     * Cached by getUser_and_email; it stays null when nobody is signed in, and then no collection
     * reference is built.
     */
    private FirebaseUser currentUser = null;
    private FirebaseFirestore db = null;
    /**
     * Points at the user's whole notes subcollection, not just archived notes, so the snapshot
     * listener added in onStart fires on changes to notes of any status.
     */
    private CollectionReference noteCollRef;
    // The listener added in onStart, removed again in onStop.
    private ListenerRegistration changeListener;
    private RecyclerView mRecyclerView;
    /**
     * Read from shared preferences rather than from currentUser, and used as the user's document
     * id under APP_NAME.
     */
    private String userEmail;
    // -----------------------------------------------------------------
    private FloatingActionButton fabBtnAf;
    /**
     * Shown in place of the list when the adapter has no items; toggled only by
     * setEmptySurfaceVisible.
     */
    private ConstraintLayout emptyConstLayout;
    //-------------------------------------------------------------------
    private MenuItem swipeHelp_af, toShareNote, toUnarchive, toRecycleBin;
    /**
     * When true, onPause drops every selection. shareSingleNoteAr sets it false so that the pause
     * caused by the share chooser keeps the selection, and onResume sets it back to true.
     */
    private boolean menuReset = true;

    // Selected positions for long click and short click selection
    public static SparseBooleanArray longClkSelected = new SparseBooleanArray();
    /**
     * Static, so both selections belong to the class rather than to one fragment instance. Keys
     * are adapter positions, and a key that is present is always stored as true.
     */
    public static SparseBooleanArray shortClkSelected = new SparseBooleanArray();
    /**
     * True while a long-click selection is active. It takes priority over the short-click
     * selection in the menu, FAB and share paths, and it ends when the last long-selected item is
     * clicked off or after a long-click move.
     */
    public static boolean statusLongClick = false;
    /**
     * Recomputed in onItemClick as whether shortClkSelected is non-empty.
     */
    public static boolean statusShortClick = false;
    // -------------------------------------------------------------------
    // Interstitial ad
    private static final long INTERSTITIAL_AD = 5;
    /**
     * User level read from shared preferences on each resume; interstitial ads are loaded and
     * shown only when it is at least INTERSTITIAL_AD, which is 5.
     */
    private int nLevel;
    // Interstitial ads
    private InterstitialAd mInterstitialAd;
    /**
     * Reset to true in each onCreateView and set false once an ad has been shown, so a created
     * view shows at most one interstitial.
     */
    private boolean Interstitial_state_once;
    // -------------------------------------------------------------------

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
// Set ToolbarTitle in the Master -----------------------------------
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.archive));

        root = inflater.inflate(R.layout.fragment_archive, container, false);
// Empty layout ----------------------------------------------
        emptyConstLayout = root.findViewById(R.id.constrainEmptyArchive);
// FAB Button -----------------------------------------------------------
        fabBtnAf = ((MainActivity) getActivity()).getFabBtn();
        // The FAB belongs to MainActivity, so this fragment replaces its click listener and icon;
        // the swap icon marks the state with no selection.
        fabBtnAf.setOnClickListener(this);
        fabBtnAf.setImageResource(R.drawable.ic_swap_hori_circle_white_pre_24dp);

// setUP ----------------------------------------------------------------
        Initialize_Persistence();
        getUser_and_email();
        getNoteCollectionRef();
        setUpQuery();
        setUpRecyclerView();
        App_State_Simple.setCurtFrgNotes("A");// A for Archive
        // Allows one interstitial for this view; ads_Interstitial_Show clears the flag once an ad
        // is shown.
        Interstitial_state_once = true;

        return root;

    }

    /**
     * Clears any items the menu already holds before inflating the archive menu, then keeps
     * references to the four items that show_hide_menu_buttons and setEmptyMenuVisible toggle.
     * Those references are null until this method has run.
     */
    @Override// Inflate archive menu -------------------------------------
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_archive, menu);
        //---------menu-items used in this archive fragment----------------
        // swipe help
        swipeHelp_af = menu.findItem(R.id.swipe_help_af);
        // share single note
        toShareNote = menu.findItem(R.id.share_single_note_af);
        // unarchive
        toUnarchive = menu.findItem(R.id.unarchive_af);
        // send to recycle bin
        toRecycleBin = menu.findItem(R.id.send_to_recycle_bin_af);
        //---------//---------//----------//----------//----------//-----

        super.onCreateOptionsMenu(menu, inflater);

    }


    /**
     * For unarchive and recycle bin, a long-click selection wins over a short-click one, and
     * nothing happens when neither mode is active. The result of super is returned, so this method
     * does not report the item as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {

            case R.id.send_to_recycle_bin_af:

                if (statusLongClick) send_to_RecycleBinLc();
                else if (statusShortClick) send_to_RecycleBinSc();

                break;
            case R.id.share_single_note_af:

                shareSingleNoteAr();

                break;
            case R.id.swipe_help_af:

                swipe_message();

                break;
            case R.id.unarchive_af:

                if (statusLongClick) unArchive_to_main_Lc();
                else if (statusShortClick) unArchive_to_main_Sc();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the adapter's own listening and adds a second snapshot listener on the whole notes
     * subcollection. That listener ignores the snapshot and the error; on every event it waits 100
     * ms and then recomputes the empty layout and the FAB state from the adapter's item count.
     */
    @Override
    public void onStart() {
        super.onStart();
        mAdapter.startListening();

        // A new registration is stored on each start so that onStop removes exactly the listener
        // added here.
        changeListener = noteCollRef.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException error) {

                // The count is read from mAdapter after the delay, not from value, so the empty
                // state follows what the list shows.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setEmptySurfaceVisible();
                        setEmptyMenuVisible();
                    }
                }, 100);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms selection clearing for the next pause, undoing the false value left by a share.
        menuReset = true;
// Interstitial ads ------------------------------------
        ads_Interstitial_Initializer();
    }


    /**
     * Toggles the tapped item's position in the active selection. In long-click mode it toggles
     * longClkSelected and leaves that mode once the set is empty; otherwise it toggles
     * shortClkSelected. The position comes from the view holder, not from the position argument.
     * Example: with a short selection of {1}, tapping position 3 gives {1, 3}, size 2, so the menu
     * shows unarchive and recycle bin but not share.
     */
    @Override
    public void onItemClick(int position, View view) {
            int adPos = mRecyclerView.getChildViewHolder(view).getAdapterPosition();

            if (statusLongClick) {

                if (longClkSelected.get(adPos, false)) {
                    longClkSelected.delete(adPos);
                    view.setSelected(false);
                } else {
                    longClkSelected.put(adPos, true);
                    view.setSelected(true);
                }

                // Example: with a long selection of {2}, clicking position 2 again empties it and
                // ends long-click mode, so later taps go to shortClkSelected.
                if (longClkSelected.size() == 0) {
                    statusLongClick = false;
                }

            } else {

                if (shortClkSelected.get(adPos, false)) {
                    shortClkSelected.delete(adPos);
                    view.setSelected(false);
                } else {
                    shortClkSelected.put(adPos, true);
                    view.setSelected(true);
                }

            }

            // Runs in both modes, so a short selection kept from before a long click stays active
            // alongside it.
            statusShortClick = shortClkSelected.size() != 0;

        // A full rebind makes every row redraw its selected state; the item animator is null, so
        // no change animation runs.
        mAdapter.notifyDataSetChanged();
        show_hide_menu_buttons();

    }

    /**
     * A long click acts only while long-click mode is off: it toggles the item into
     * longClkSelected and turns the mode on. Once the mode is on, further long clicks change
     * nothing, and selection continues through onItemClick. Example: a long click at position 2
     * gives {2} and statusLongClick true, so the FAB shows the share icon.
     */
    @Override// long click listener ----------------------------------------
    public void onItemLongClick(int position, View view) {

        // recycler view position
        int adPos = mRecyclerView.getChildViewHolder(view).getAdapterPosition();

        if (!statusLongClick) {

            if (longClkSelected.get(adPos, false)) {
                longClkSelected.delete(adPos);
                view.setSelected(false);
            } else {
                longClkSelected.put(adPos, true);
                view.setSelected(true);
            }

            statusLongClick = true;
        }

        mAdapter.notifyDataSetChanged();
        show_hide_menu_buttons();
    }// long click listener ----------------------------------------------

    /**
     * With menuReset true, leaving the screen clears both selections and long-click mode and
     * restores the default FAB icon. With menuReset false, as after a share, the selections stay
     * and only the menu and FAB are refreshed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (menuReset) {
            statusLongClick = false;

            longClkSelected.clear();
            shortClkSelected.clear();

            // Both selections are empty at this point, so this always takes the size-0 branch.
            show_hide_menu_buttons();
            fabBtnAf.setImageResource(R.drawable.ic_swap_hori_circle_white_pre_24dp);
        } else {
            show_hide_menu_buttons();
        }
    }

    /**
     * Undoes onStart: the adapter stops listening and the extra snapshot listener is removed, so
     * the next onStart can add a fresh listener without stacking them.
     */
    @Override
    public void onStop() {
        super.onStop();
        mAdapter.stopListening();
        changeListener.remove();
    }


    @Override
    public void onClick(View v) {
        // Only the activity's FAB is routed here; clicks from any other view id are ignored.
        if (v.getId() == R.id.fabMainP) FloatingActionButton_click();
    }

    /////////////////////////// utility section starts //////////

    private void setUpQuery() {

        // Builds the archive query: notes whose note_status is "A", newest timestamp first.
        // Firestore needs a composite index for an equality filter on one field combined with
        // ordering on another. The options feed a new NoteAdapter that maps each document to
        // Note_model, so this must run before setUpRecyclerView.
        Query query = noteCollRef
                .whereEqualTo("note_status", "A")
                .orderBy("timestamp", Query.Direction.DESCENDING);

        FirestoreRecyclerOptions<Note_model> options = new FirestoreRecyclerOptions
                .Builder<Note_model>()
                .setQuery(query, Note_model.class).build();
        mAdapter = new NoteAdapter(options);
    }

    private void setUpRecyclerView() {
        mRecyclerView = root.findViewById(R.id.recycler_view_ar_main);
        // Changes in the adapter's content do not resize the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without
        // change animations.
        mRecyclerView.setItemAnimator(null);

        mRecyclerView.setAdapter(mAdapter);

        // Implementation of swipe gesture and note item move part - shift_Selections_Down execute inside
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            // Left and right swipes are handled, but drag is not: the drag directions are 0 and
            // onMove refuses every move.
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override// Move note to recycle bin (left) or back to main (right) by swiping
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // A left swipe sends the note to the recycle bin with status "R", and a right swipe
                // sends it back to main with status "N".
                if (direction == ItemTouchHelper.LEFT) {

                    // Nothing changes until the user confirms. The swiped row stays displaced
                    // until the adapter redraws it, which Cancel and the cancel listener force
                    // with notifyDataSetChanged.
                    new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                            .setIcon(R.drawable.ic_delete_prim_acc_24px)
                            .setTitle(getText(R.string.recycle_bin))
                            .setMessage(getText(R.string.are_you_sure_one_to_recycle_bin))
                            .setPositiveButton(R.string.move, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The position is read when Move is pressed, not when the
                                    // swipe happened. After the status write,
                                    // shift_Selections_Down drops this note's key and moves the
                                    // higher selection keys down by one.
                                    mAdapter.Update_Item_Status(viewHolder.getAdapterPosition(), "R");
                                    shift_Selections_Down(viewHolder.getAdapterPosition());
                                    // The empty state is refreshed at once; the snapshot listener
                                    // refreshes it again 100 ms after the change arrives.
                                    setEmptySurfaceVisible();
                                    setEmptyMenuVisible();
                                    Toast.makeText(getContext(), getText(R.string.note_moved_to_the_recycle_bin), Toast.LENGTH_SHORT).show();
                                    ads_Interstitial_Show();

                                }
                            })
                            .setNeutralButton(getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Puts the swiped row back in place.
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

                } else if (direction == ItemTouchHelper.RIGHT) {

                    // Same flow as the left swipe, but it writes status "N" and uses the unarchive
                    // icon and texts.
                    new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                            .setIcon(R.drawable.ic_unarchive_prm_acc_24px)
                            .setTitle(getText(R.string.to_main))
                            .setMessage(getText(R.string.are_you_sure_you_want_to_send_main_this_note))
                            .setPositiveButton(R.string.move, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    mAdapter.Update_Item_Status(viewHolder.getAdapterPosition(), "N");
                                    shift_Selections_Down(viewHolder.getAdapterPosition());
                                    setEmptySurfaceVisible();
                                    setEmptyMenuVisible();
                                    Toast.makeText(getContext(), getText(R.string.note_has_been_unarchived), Toast.LENGTH_SHORT).show();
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
            }
        }).attachToRecyclerView(mRecyclerView);

        // Routes row clicks and long clicks to onItemClick and onItemLongClick.
        mAdapter.setOnItemClickListener(Archive_Fragment.this);// fragment
    }

    private void Initialize_Persistence() {
        db = FirebaseFirestore.getInstance();

        // Turns on Firestore's local persistence with no cache size limit. Firestore accepts
        // settings only before the instance is first used, so this runs ahead of
        // getNoteCollectionRef and the query.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.
                Builder()
                .setPersistenceEnabled(true)
                .setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED)
                .build();

        db.setFirestoreSettings(settings);
    }

    private void getUser_and_email() {
        // The signed-in user is fetched only once per fragment instance. The email used as the
        // document id comes from App_SharedPreferences, not from the user object.
        if (currentUser == null) currentUser = FirebaseAuth.getInstance().getCurrentUser();
        userEmail = App_SharedPreferences.getInstance(getContext()).get_PrefUserEmail_pref();
    }

    private void getNoteCollectionRef() {
        // With no signed-in user, noteCollRef stays null. Otherwise the path is collection
        // APP_NAME, then the document named by the stored email, then the subcollection
        // ALL_NOTES_ID.
        if (currentUser != null)
            noteCollRef = db.collection(APP_NAME)
                    .document(userEmail)
                    .collection(ALL_NOTES_ID);
    }

    /**
     * Unarchive dialog used by the FAB when more than one note is selected. It works on whichever
     * selection is active, long-click first, and builds its texts from that selection's size.
     * Exactly one note gets the singular texts; any other count gets the plural ones with the
     * count inserted, so 3 gives the "these" text, then " 3 ", then the "notes to main" text.
     */
    private void unArchive_to_main_LSc() {
        SparseBooleanArray anyClkSelected = new SparseBooleanArray();
        String alertMsg;
        String afterMoveMsg;

        // If neither mode is set, the empty new array is kept.
        if (statusLongClick) anyClkSelected = longClkSelected;
        else if (statusShortClick) anyClkSelected = shortClkSelected;

        if (anyClkSelected.size() == 1) {
            alertMsg = getString(R.string.are_you_sure_you_want_to_unarchive_this_note);
            afterMoveMsg = getString(R.string.note_has_been_unarchived);
        } else {
            alertMsg = getString(R.string.are_you_sure_you_want_to_unarchive_these).concat(" "
                    + anyClkSelected.size() + " ").concat(getString(R.string.notes_to_main));
            afterMoveMsg = getString(R.string.notes_have_been_unarchived);
        }
        // Final copies so that the anonymous listener can read them.
        final SparseBooleanArray finalAnyClkSelected = anyClkSelected;
        final String afterMoveMsgF = afterMoveMsg;

        new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_unarchive_prm_acc_24px)
                .setTitle(getText(R.string.to_main))
                .setMessage(alertMsg)
                .setPositiveButton(R.string.move, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        // The query matches only status "A", so a note given "N" leaves this list.
                        // Walking from the last position down keeps the lower, not yet visited
                        // positions pointing at the same notes.
                        // Taken before the loop, which drops each moved key from the selection.
                        final int delay = longClkSelected.size() * 50;
                        for (int i = mAdapter.getItemCount() - 1; i >= 0; i--) {
                            if (finalAnyClkSelected.get(i)) {
                                // Each selected note is given "N", and shift_Selections_Down then
                                // drops its key and moves the higher keys down by one.
                                mAdapter.Update_Item_Status(i, "N");
                                shift_Selections_Down(i);
                            }
                        }
                        // The UI refresh waits 50 ms for each long-selected note counted before
                        // the loop, so 4 notes wait 200 ms. It then ends long-click mode, redraws,
                        // updates the menus and empty state, and may show the ad.
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                longClkSelected.clear();
                                statusLongClick = false;
                                mAdapter.notifyDataSetChanged();
                                show_hide_menu_buttons();
                                setEmptySurfaceVisible();
                                setEmptyMenuVisible();
                                Toast.makeText(getContext(), afterMoveMsgF, Toast.LENGTH_SHORT).show();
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
    }

    /**
     * Unarchive for a short-click selection, reached from the menu. Unlike the long-click version
     * it does not call shift_Selections_Down, so shortClkSelected keeps its keys through the loop
     * and is cleared only in the delayed refresh.
     */
    private void unArchive_to_main_Sc() {
        String alertMsg;
        String afterMoveMsg;
        if (shortClkSelected.size() == 1) {
            alertMsg = getString(R.string.are_you_sure_you_want_to_unarchive_this_note);
            afterMoveMsg = getString(R.string.note_has_been_unarchived);
        } else {
            alertMsg = getString(R.string.are_you_sure_you_want_to_unarchive_these).concat(" " + shortClkSelected.size() + " ")
                    .concat(getString(R.string.notes_to_main));
            afterMoveMsg = getString(R.string.notes_have_been_unarchived);
        }
        final String afterMoveMsgF = afterMoveMsg;

        new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_unarchive_prm_acc_24px)
                .setTitle(getText(R.string.to_main))
                .setMessage(alertMsg)
                .setPositiveButton(R.string.move, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        // Walks from the last position to the first, giving each selected note
                        // status "N".
                        for (int i = mAdapter.getItemCount() - 1; i >= 0; i--) {
                            if (shortClkSelected.get(i))
                                mAdapter.Update_Item_Status(i, "N");
                        }

                        // The delay is read after the loop, which leaves shortClkSelected
                        // unchanged, so 3 selected notes wait 150 ms.
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                shortClkSelected.clear();
                                show_hide_menu_buttons();
                                setEmptySurfaceVisible();
                                setEmptyMenuVisible();
                                mAdapter.notifyDataSetChanged();
                                Toast.makeText(getContext(), afterMoveMsgF, Toast.LENGTH_SHORT).show();
                                ads_Interstitial_Show();

                            }
                        }, shortClkSelected.size() * 50);

                    }
                })
                .setNeutralButton(getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Unarchive for a long-click selection, reached from the menu; the texts come from the size of
     * longClkSelected, singular for exactly one note.
     */
    private void unArchive_to_main_Lc() {
        String alertMsg;
        String afterMoveMsg;
        if (longClkSelected.size() == 1) {
            alertMsg = getString(R.string.are_you_sure_you_want_to_unarchive_this_note);
            afterMoveMsg = getString(R.string.note_has_been_unarchived);
        } else {
            alertMsg = getString(R.string.are_you_sure_you_want_to_unarchive_these).concat(" "
                    + longClkSelected.size() + " ").concat(getString(R.string.notes_to_main));
            afterMoveMsg = getString(R.string.notes_have_been_unarchived);
        }
        final String afterMoveMsgF = afterMoveMsg;

        new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_unarchive_prm_acc_24px)
                .setTitle(getText(R.string.to_main))
                .setMessage(alertMsg)
                .setPositiveButton(R.string.move, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        // Taken before the loop, which drops each moved key from the selection.
                        final int delay = longClkSelected.size() * 50;
                        for (int i = mAdapter.getItemCount() - 1; i >= 0; i--) {
                            // Positions above i were already visited. shift_Selections_Down moves
                            // their keys down by one, but they stay at or above i, so the
                            // descending loop never reaches them again.
                            if (longClkSelected.get(i)) {
                                mAdapter.Update_Item_Status(i, "N");
                                shift_Selections_Down(i);
                            }
                        }

                        // After 50 ms for each originally selected note, ends long-click mode,
                        // refreshes the list, menus, empty state and FAB, then may show the ad.
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                longClkSelected.clear();
                                statusLongClick = false;
                                mAdapter.notifyDataSetChanged();
                                show_hide_menu_buttons();
                                setEmptySurfaceVisible();
                                setEmptyMenuVisible();
                                Toast.makeText(getContext(), afterMoveMsgF, Toast.LENGTH_SHORT).show();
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
    }

    // Shifts short click and long click selections after the item at deletedPosition is removed
    private void shift_Selections_Down(int deletedPosition) {

        // Keeps selection keys in line with adapter positions after the item at deletedPosition
        // leaves the list: the key equal to it is deleted and each selected key above it moves
        // down by one. The mode flags decide which sets are touched, and with neither flag set
        // nothing changes. Example: a short selection of {1, 3, 5} with deletedPosition 3 becomes
        // {1, 4}.
        if (!statusLongClick && statusShortClick) {
            // Ascending order works here because each moved key lands one below, on an index the
            // loop has already passed.
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                if (shortClkSelected.get(i)) {
                    if (deletedPosition == i) {
                        shortClkSelected.delete(i);
                    } else if (deletedPosition < i) {
                        shortClkSelected.delete(i);
                        shortClkSelected.put(i - 1, true);
                    }
                }
            }
        } else if (statusLongClick && !statusShortClick) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                if (longClkSelected.get(i)) {
                    if (deletedPosition == i) {
                        longClkSelected.delete(i);
                    } else if (deletedPosition < i) {
                        longClkSelected.delete(i);
                        longClkSelected.put(i - 1, true);
                    }
                }
            }
        } else if (statusLongClick && statusShortClick) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                if (shortClkSelected.get(i)) {
                    if (deletedPosition == i) {
                        shortClkSelected.delete(i);
                    } else if (deletedPosition < i) {
                        shortClkSelected.delete(i);
                        shortClkSelected.put(i - 1, true);
                    }
                }
                if (longClkSelected.get(i)) {
                    if (deletedPosition == i) {
                        longClkSelected.delete(i);
                    } else if (deletedPosition < i) {
                        longClkSelected.delete(i);
                        longClkSelected.put(i - 1, true);
                    }
                }
            }
        }
    }// Method end ------------------------------------

    /**
     * Recycle-bin move for a short-click selection, behind a confirmation whose text depends on
     * whether exactly one note is selected. Confirming writes status "R" to each selected note
     * from the last position to the first, then refreshes the screen after 50 ms per selected
     * note.
     */
    private void send_to_RecycleBinSc() {

        String alertMsg = null;
        String toastMsg = null;
        if (shortClkSelected.size() == 1) {
            alertMsg = getString(R.string.are_you_sure_one_to_recycle_bin);
            toastMsg = getString(R.string.note_moved_to_the_recycle_bin);
        } else {
            alertMsg = getString(R.string.are_you_sure_more_to_recycle_bin).concat(" " + shortClkSelected.size() + " ").concat(getString(R.string.to_the_recycle_bin));
            toastMsg = getString(R.string.notes_moved_to_the_recycle_bin);
        }
        final String toastMsgF = toastMsg;

        new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_delete_prim_acc_24px)
                .setTitle(getText(R.string.to_recycle_bin))
                .setMessage(alertMsg)
                .setPositiveButton(R.string.move, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        for (int i = mAdapter.getItemCount() - 1; i >= 0; i--) {
                            if (shortClkSelected.get(i))
                                mAdapter.Update_Item_Status(i, "R");
                        }

                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shortClkSelected.clear();
                                show_hide_menu_buttons();
                                setEmptySurfaceVisible();
                                setEmptyMenuVisible();
                                // Set after show_hide_menu_buttons and setEmptyMenuVisible have
                                // run, so this add icon is what stays on the FAB.
                                fabBtnAf.setImageResource(R.drawable.ic_add_white_24px);
                                mAdapter.notifyDataSetChanged();
                                Toast.makeText(getContext(), toastMsgF, Toast.LENGTH_SHORT).show();
                                ads_Interstitial_Show();
                            }
                        }, shortClkSelected.size() * 50);

                    }
                })
                .setNeutralButton(getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }// Method end ------------------------------------

    /**
     * Recycle-bin move for a long-click selection, reached from the menu. It follows the same
     * steps as the short-click version, plus shift_Selections_Down after each write and the end of
     * long-click mode in the delayed refresh.
     */
    private void send_to_RecycleBinLc() {

        String alertMsg = null;
        String toastMsg = null;
        if (longClkSelected.size() == 1) {
            alertMsg = getString(R.string.are_you_sure_one_to_recycle_bin);
            toastMsg = getString(R.string.note_moved_to_the_recycle_bin);
        } else {
            alertMsg = getString(R.string.are_you_sure_more_to_recycle_bin).concat(" " + longClkSelected.size() + " ").concat(getString(R.string.to_the_recycle_bin));
            toastMsg = getString(R.string.notes_moved_to_the_recycle_bin);
        }
        final String toastMsgF = toastMsg;

        new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_delete_prim_acc_24px)
                .setTitle(getText(R.string.to_recycle_bin))
                .setMessage(alertMsg)
                .setPositiveButton(R.string.move, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        // Taken before the loop, which drops each moved key from the selection.
                        final int delay = longClkSelected.size() * 50;
                        for (int i = mAdapter.getItemCount() - 1; i >= 0; i--) {
                            if (longClkSelected.get(i)) {
                                mAdapter.Update_Item_Status(i, "R");
                                shift_Selections_Down(i);
                            }
                        }

                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                longClkSelected.clear();
                                statusLongClick = false;
                                mAdapter.notifyDataSetChanged();
                                show_hide_menu_buttons();
                                setEmptySurfaceVisible();
                                setEmptyMenuVisible();
                                // As in the short-click path, this icon is set last and replaces
                                // the one chosen just above.
                                fabBtnAf.setImageResource(R.drawable.ic_add_white_24px);
                                Toast.makeText(getContext(), toastMsgF, Toast.LENGTH_SHORT).show();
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
    }// Method end ------------------------------------

    /**
     * Chooses the FAB icon and menu items from the active selection's size, long-click first. Size
     * 0 shows only swipe help with the swap icon; 1 shows share, unarchive and recycle bin with
     * the share icon; more than 1 drops share and uses the unarchive icon. The menu item fields
     * must already be set by onCreateOptionsMenu.
     */
    private void show_hide_menu_buttons() {
        byte size = 0;

        if (statusLongClick) size = (byte) longClkSelected.size();
        else if (statusShortClick) size = (byte) shortClkSelected.size();

        if (size == 0) {
            fabBtnAf.setImageResource(R.drawable.ic_swap_hori_circle_white_pre_24dp);
            swipeHelp_af.setVisible(true);
            toShareNote.setVisible(false);
            toUnarchive.setVisible(false);
            toRecycleBin.setVisible(false);
        } else if (size == 1) {
            fabBtnAf.setImageResource(R.drawable.ic_share_white_pre_24px);
            swipeHelp_af.setVisible(false);
            toShareNote.setVisible(true);
            toUnarchive.setVisible(true);
            toRecycleBin.setVisible(true);
        } else if (size > 1) {
            fabBtnAf.setImageResource(R.drawable.ic_unarchive_white_pre_24px);
            swipeHelp_af.setVisible(false);
            toShareNote.setVisible(false);
            toUnarchive.setVisible(true);
            toRecycleBin.setVisible(true);
        }
    }

    /**
     * FAB action chosen by the active selection's size, matching the icons set in
     * show_hide_menu_buttons: 0 opens swipe help, 1 shares the note, and more than 1 opens the
     * unarchive dialog for the whole selection.
     */
    private void FloatingActionButton_click() {
        byte size = 0;

        if (statusLongClick) size = (byte) longClkSelected.size();
        else if (statusShortClick) size = (byte) shortClkSelected.size();

        if (size == 0) swipe_message();
        else if (size == 1) shareSingleNoteAr();
        else if (size > 1) unArchive_to_main_LSc();
    }

    /**
     * Returns the selected position from the active selection, or -1 if no adapter position is
     * selected. With more than one key the highest wins, so {1, 4} gives 4.
     */
    private short fetch_Item_Single_Id() {

        SparseBooleanArray selectedItems = statusLongClick
                ? longClkSelected
                : shortClkSelected;
        short position = -1;
        for (short i = 0; i < mAdapter.getItemCount(); i++)
            if (selectedItems.get(i)) position = i;

        return position;
    }

    /**
     * Shares the one selected note as plain text through the system chooser. menuReset is cleared
     * first so that the pause caused by the chooser keeps the selection. The title is shown in a
     * toast before the empty check, and a note whose title and description are both empty is not
     * shared.
     */
    private void shareSingleNoteAr() {
        menuReset = false;

        short pos = fetch_Item_Single_Id();

        String titleFa = mAdapter.getItem(pos).getTitle();
        String descriptionFa = mAdapter.getItem(pos).getDescription();

        //toast
        Toast.makeText(getActivity(), "-> " + titleFa, Toast.LENGTH_SHORT).show();

        if (titleFa.isEmpty() && descriptionFa.isEmpty()) {
            Toast.makeText(getContext(), getText(R.string.editor_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        // Title and description go on separate lines. The same text serves as the chooser title
        // and the shared body, with the app name as the subject.
        String msgFa = titleFa + "\n" + descriptionFa;

        // Open Intents
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, msgFa);
        intent.setType("text/plain");
        // start activity
        startActivity(Intent.createChooser(intent, msgFa));
    }

    /**
     * Explains the swipe gestures; OK replays the list's entry animation, which also offers an
     * interstitial.
     */
    private void swipe_message() {

        new MaterialAlertDialogBuilder(getActivity(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_touch_app_pre_acc_24dp)
                .setTitle(getText(R.string.swipe))
                .setMessage(R.string.swipe_msg_of_archive)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        runRecyclerVAnimation();
                    }
                })
                .show();
    }

    /**
     * Loads the top-to-bottom layout animation, rebinds every row and schedules the animation, so
     * the rows animate on their next layout.
     */
    public void runRecyclerVAnimation() {

        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_up_to_down);

        mRecyclerView.setLayoutAnimation(controller);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scheduleLayoutAnimation();
        // Interstitial run by animation -----------------------
        // Delay so the animation starts before the ad.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ads_Interstitial_Show();
            }
        }, 200);
    }

    /**
     * Shows the empty layout only when the adapter has no items; otherwise GONE removes it from
     * the layout.
     */
    private void setEmptySurfaceVisible() {
        if (mAdapter.getItemCount() == 0) {
            emptyConstLayout.setVisibility(View.VISIBLE);
        } else {
            emptyConstLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Matches the FAB and the swipe-help item to whether the list is empty. An empty list disables
     * the FAB with the block icon and hides swipe help; a non-empty list re-enables the FAB with
     * the swap icon before show_hide_menu_buttons restores any selection's icon. swipeHelp_af is
     * null until onCreateOptionsMenu has run, and the try blocks catch and print any exception, so
     * an early call from the snapshot listener does not propagate.
     */
    private void setEmptyMenuVisible() {

        if (mAdapter.getItemCount() == 0) {
            try {
                if (swipeHelp_af.isVisible())
                    swipeHelp_af.setVisible(false);

                fabBtnAf.setImageResource(R.drawable.ic_block_white_24px);
                fabBtnAf.setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (!swipeHelp_af.isVisible())
                    swipeHelp_af.setVisible(true);

                fabBtnAf.setImageResource(R.drawable.ic_swap_hori_circle_white_pre_24dp);
                fabBtnAf.setEnabled(true);
                // A selection that is still held keeps its own icon and items.
                show_hide_menu_buttons();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /////////////////////////// utility section ends //////////

    //////////////////////////// <--------------------ads---------------> ////////////
    private void ads_Interstitial_Initializer() {
        // Reads the stored level on each resume. The Mobile Ads SDK is initialised only at level 5
        // or above, and the ad is requested once initialisation completes.
        nLevel = App_SharedPreferences.getInstance(getContext()).get_UserLevel_pref();
        if (nLevel >= INTERSTITIAL_AD) {
            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    ads_Interstitial_Create();
                }
            });
        }
    }

    // Interstitial ad
    private void ads_Interstitial_Create() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Requests an interstitial for the unit id stored in resources. On success the ad is kept
        // in mInterstitialAd; on failure the field is set to null, so ads_Interstitial_Show skips
        // it.
        InterstitialAd.load(
                getContext(),
                getString(R.string.interstitial_ad_unit_id_01),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;

                        // Dismissal and a failure to show leave the loaded ad in place.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown; the ad is shown only once.
                                mInterstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Shows the ad only when the level reaches INTERSTITIAL_AD, this view has not shown one yet
     * and an ad has loaded. If the ad is still loading, the flag stays true and a later action can
     * show it.
     */
    private void ads_Interstitial_Show() {
        // Show interstitial ad
        if (nLevel >= INTERSTITIAL_AD) {
            if (Interstitial_state_once) {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(getActivity());
                    Interstitial_state_once = false;
                }
            }
        }
    }
//////////////////////////// <--------------------ads----------------> ////////////


}
