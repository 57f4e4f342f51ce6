/*
 * Lists the signed-in user's notes whose status is "N" from Firestore and lets the user select
 * them by tap or long press. It archives ("A") or recycles ("R") selected or swiped notes by
 * changing their status through the adapter. Selections are static SparseBooleanArray maps keyed
 * by adapter position, with two static mode flags; show_hide_menu_buttons turns their sizes into
 * action bar items and the activity's floating button icon. onCreateView builds settings, user,
 * collection reference, query and adapter in that order, each step reading a field the step before
 * set. Interstitial ads load on resume and show at most once per created view.
 */
package org.dalrodor.NotesTakingPad.Fragments.Fragment_Main;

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
import androidx.fragment.app.FragmentTransaction;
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
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import org.dalrodor.NotesTakingPad.Activities.Activity_Editor.Editor_Activity;
import org.dalrodor.NotesTakingPad.Adapter.NoteAdapter;
import org.dalrodor.NotesTakingPad.App_State.App_SharedPreferences;
import org.dalrodor.NotesTakingPad.App_State.App_State_Simple;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_Search.Search_Fragment;
import org.dalrodor.NotesTakingPad.MainActivity;
import org.dalrodor.NotesTakingPad.Models.Model_Note.Note_model;
import org.dalrodor.NotesTakingPad.R;

/**
 * Receives row clicks and long clicks from NoteAdapter and clicks from MainActivity's floating
 * button, which this fragment takes over in onCreateView.
 */
public class Main_Fragment extends Fragment implements NoteAdapter.onClickListner, View.OnClickListener {

    /**
     * Extra key under which goto_Editor passes the Firestore document id of the chosen note to
     * Editor_Activity.
     */
    private static final String PASS_NOTE_ID = "note_id";
    /**
     * Top-level collection name; the notes live at APP_NAME / userEmail / ALL_NOTES_ID.
     */
    private static final String APP_NAME = "Notes Taking Pad";
    private static final String ALL_NOTES_ID = "Notes";
    /**
     * Request code for every Editor_Activity launch; onActivityResult switches only on the result
     * code and never checks this value.
     */
    private static final int EDITOR_REQUEST_CODE = 201;
    /**
     * Positions selected by tap outside long-press mode. A key present maps to true and an absent
     * key means not selected. Being static, the map outlives a fragment instance, so onPause
     * clears it when menuReset is true.
     */
    public static SparseBooleanArray shortClkSelected = new SparseBooleanArray();
    /**
     * Positions selected while long-press mode is on; keyed and cleared the same way as
     * shortClkSelected.
     */
    public static SparseBooleanArray longClkSelected = new SparseBooleanArray();
    /**
     * True while long-press mode is active. onItemClick then toggles longClkSelected instead of
     * shortClkSelected, and the mode ends when that map becomes empty.
     */
    public static boolean statusLongClick = false;
    /**
     * Recomputed after every tap as whether shortClkSelected holds any key. The menu actions and
     * shift_Selections_Down use it to pick which map to act on.
     */
    public static boolean statusShortClick = false;
    //ADS_InterAds
    private static final int INTERSTITIAL_AD = 7;
    /**
     * Holds a loaded interstitial, or null. It is set to null on load failure and once the ad is
     * shown, so ads_Interstitial_Show skips the show until the next successful load.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Set true in onCreateView and false after the first ad actually shown, which limits ads to
     * one per created view.
     */
    private boolean Interstitial_state_once;
    /**
     * User level read from shared preferences on each resume and compared to INTERSTITIAL_AD
     * before loading and before showing. For example, level 7 loads and shows ads, while level 6
     * does neither.
     */
    private int nLevel;
    private NoteAdapter mAdapter;
    private ConstraintLayout emptyConstLayout;

    /**
     * When true, onPause drops every selection. shareSingleNote sets it false so leaving for the
     * share chooser keeps the selection, and onResume sets it back to true.
     */
    private boolean menuReset = true;
    private View root;
    /**
     * Anchor view for the Snackbars shown in onActivityResult.
     */
    private View mFConstraintLayout;
    private RecyclerView mRecyclerView;
    private MenuItem swipe_help_mf;
    private MenuItem toArchive;
    private MenuItem toNewNote;
    private MenuItem toEditNote;
    private MenuItem toShare;
    private MenuItem toRecycleBin;
    private MenuItem toSearch;
    /**
     * The floating button belongs to MainActivity; this fragment replaces its click listener and
     * changes its icon to match the selection count.
     */
    private FloatingActionButton fabBtnGf;

    //firebase
    private FirebaseFirestore db = null;
    /**
     * Cached per instance; getUser_and_email only asks FirebaseAuth while this is still null.
     */
    private FirebaseUser currentUser = null;
    /**
     * Stays null when no user is signed in, because getNoteCollectionRef only assigns it when
     * currentUser is set.
     */
    private CollectionReference noteCollRef;
    // The listener added in onStart, removed again in onStop.
    private ListenerRegistration changeListener;
    /**
     * Email read from shared preferences and used as the document id under APP_NAME.
     */
    private String userEmail;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public Main_Fragment() {
    }

    /**
     * Builds the view, takes over the shared floating button and wires Firestore and the list
     * before returning the inflated root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Without this the framework never calls onCreateOptionsMenu, and the cached menu items
        // that show_hide_menu_buttons uses stay null.
        setHasOptionsMenu(true);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.main));
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        root = inflater.inflate(R.layout.fragment_main, container, false);
        fabBtnGf = ((MainActivity) getActivity()).getFabBtn();
        fabBtnGf.setOnClickListener(this);
        mFConstraintLayout = root.findViewById(R.id.mfConstraintLayout);
        emptyConstLayout = root.findViewById(R.id.constrainEmptyMain);

        //set default icon for "fabBtnGf"
        fabBtnGf.setImageResource(R.drawable.ic_loupe_black_white_pre_36dp);

        // these methods get the notes with note_status "N", ordered by descending timestamp
        Initialize_Persistence();
        // The order matters: the collection reference needs db and userEmail, the query needs the
        // collection reference, and the RecyclerView setup needs the adapter the query step
        // creates.
        getUser_and_email();
        getNoteCollectionRef();
        setUpQuery();
        setUpRecyclerViewNew();

        // The selection flags are static, so a new view starts outside long-press mode even if an
        // earlier instance left it on.
        statusLongClick = false;
        // Re-arms the one-ad-per-view limit each time the view is created.
        Interstitial_state_once = true;
        // Records in shared app state that the list now showing holds notes of status "N".
        App_State_Simple.setCurtFrgNotes("N");

        return root;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        // Clearing first removes items left by the activity or by another fragment, so only this
        // fragment's menu is shown.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_main_frag, menu);
        // These cached items are read by show_hide_menu_buttons and setEmptyMenuVisible, so those
        // methods depend on this having run.
        swipe_help_mf = menu.findItem(R.id.swipe_help_mf);
        toNewNote = menu.findItem(R.id.create_new_note_mf);
        toEditNote = menu.findItem(R.id.edit_note_mf);
        toShare = menu.findItem(R.id.share_single_note_mf);
        toArchive = menu.findItem(R.id.send_to_archive_mf);
        toRecycleBin = menu.findItem(R.id.send_to_recycle_bin_mf);
        toSearch = menu.findItem(R.id.search_mf);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Routes each menu item to its action and always returns the superclass result, even for items
     * handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.create_new_note_mf:
                goto_NewNoteActivity();
                break;

            case R.id.edit_note_mf:
                goto_Editor();
                break;

            case R.id.share_single_note_mf:
                shareSingleNote();
                break;

            case R.id.send_to_archive_mf:
                // Long-press selections take priority over tap selections. When neither flag is
                // set, the item does nothing.
                if (statusLongClick) {
                    send_to_ArchiveLc();
                } else if (statusShortClick) {
                    send_to_ArchiveSc();
                }
                break;

            case R.id.send_to_recycle_bin_mf:
                if (statusLongClick) {
                    send_to_RecycleBinLc();
                } else if (statusShortClick) {
                    send_to_RecycleBinSc();
                }
                break;

            case R.id.swipe_help_mf:
                swipe_message();
                break;

            case R.id.search_mf:
                to_search();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the adapter's query listener and a second listener that keeps the empty placeholder
     * and menu in step with the data.
     */
    @Override
    public void onStart() {
        super.onStart();

        mAdapter.startListening();
        // Listens on the whole collection rather than the filtered query, so a change to a note of
        // any status triggers the empty-state refresh.
        changeListener = noteCollRef.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException error) {

                // The refresh is posted 100 ms later on the view's thread. The empty checks read
                // mAdapter.getItemCount(), which the adapter's own separate listener updates.
                mRecyclerView.postDelayed(new Runnable() {
                    public void run() {
                        setEmptySurfaceVisible();
                        setEmptyMenuVisible();
                    }
                }, 100);
            }
        });
    }

    /**
     * Restores the default that a share had turned off and prepares ads again on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        menuReset = true;
        ads_Interstitial_Initializer();
    }

    /**
     * Pairs with onStart: each start registers one snapshot listener, and this stop removes it and
     * stops the adapter.
     */
    @Override
    public void onStop() {
        super.onStop();

        mAdapter.stopListening();
        changeListener.remove();
    }

    /**
     * On leaving the screen, normally drops all selections and resets the floating button. After a
     * share, it only refreshes the menu so the selection survives the chooser.
     */
    @Override
    public void onPause() {

        if (menuReset) {
            statusLongClick = false;
            longClkSelected.clear();
            shortClkSelected.clear();
            // statusShortClick is not reset here, but show_hide_menu_buttons reads the emptied map
            // sizes, so it still lands on the no-selection layout.
            fabBtnGf.setImageResource(R.drawable.ic_add_white_24px);
            show_hide_menu_buttons();
        } else {
            show_hide_menu_buttons();
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only the floating button's id is handled; any other view reaching this listener is
        // ignored.
        if (v.getId() == R.id.fabMainP) {
            onClick_FloatingButton();
        }
    }

    /**
     * Toggles the tapped row in whichever selection map the current mode uses, then redraws the
     * rows and the menu.
     */
    @Override
    public void onItemClick(int position, View view) {
        // The passed position is discarded; the clicked view's current adapter position becomes
        // the map key.
        position = mRecyclerView.getChildViewHolder(view).getAdapterPosition();

        // In long-press mode a tap toggles that map. For example, long-press row 2 and then tap
        // row 2: the map empties and long-press mode ends.
        if (statusLongClick) {
            if (longClkSelected.get(position, false)) {
                longClkSelected.delete(position);
                view.setSelected(false);
            } else {
                longClkSelected.put(position, true);
                view.setSelected(true);
            }

            if (longClkSelected.size() == 0) statusLongClick = false;

        } else if (shortClkSelected.get(position, false)) {
            shortClkSelected.delete(position);
            view.setSelected(false);
        } else {
            shortClkSelected.put(position, true);
            view.setSelected(true);
        }
        // Evaluated on both paths. After a tap in long-press mode, the flag reflects whatever tap
        // selections were already there.
        statusShortClick = shortClkSelected.size() != 0;
        // Full rebind of every row after each toggle, together with the menu refresh below.
        mAdapter.notifyDataSetChanged();
        show_hide_menu_buttons();
    }

    /**
     * A long press outside long-press mode toggles that row in longClkSelected and turns the mode
     * on. Inside the mode it only redraws, since taps do the toggling there.
     */
    @Override
    public void onItemLongClick(int position, View view) {
        position = mRecyclerView.getChildViewHolder(view).getAdapterPosition();

        if (!statusLongClick) {
            if (longClkSelected.get(position, false)) {
                longClkSelected.delete(position);
                view.setSelected(false);
            } else {
                longClkSelected.put(position, true);
                view.setSelected(true);
            }
            statusLongClick = true;
        }
        mAdapter.notifyDataSetChanged();
        show_hide_menu_buttons();
    }

    /**
     * Shows a Snackbar for outcomes reported by Editor_Activity through its result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result codes 1 to 5 each map to one message. Anything else, including RESULT_OK (-1) and
        // RESULT_CANCELED (0), shows nothing.
        switch (resultCode) {
            case 1: // saved
                Snackbar.make(mFConstraintLayout, getText(R.string.note_saved),
                        Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            case 2: // updated
                Snackbar.make(mFConstraintLayout, getText(R.string.note_updated),
                        Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            case 3: // discard
                Snackbar.make(mFConstraintLayout, getText(R.string.not_discarded),
                        Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            case 4: // recycle bin
                Snackbar.make(mFConstraintLayout, getText(R.string.note_moved_to_the_recycle_bin),
                        Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            case 5: // permanently deleted
                Snackbar.make(mFConstraintLayout, getText(R.string.note_per_deleted),
                        Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies Firestore settings to the shared instance before the collection and query are built
     * on it.
     */
    private void Initialize_Persistence() {

        db = FirebaseFirestore.getInstance();
        // Offline persistence with an unlimited cache, so the query and listeners can serve cached
        // documents when offline.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED)
                .build();
        db.setFirestoreSettings(settings);
    }

    /**
     * Fills currentUser from FirebaseAuth on the first call only, and reads the email from
     * preferences every time.
     */
    private void getUser_and_email() {

        if (currentUser == null) {
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            currentUser = mAuth.getCurrentUser();
        }
        // The email comes from shared preferences rather than from currentUser, so the path
        // follows whatever was stored there.
        userEmail = App_SharedPreferences.getInstance(getContext()).get_PrefUserEmail_pref();
    }

    /**
     * Builds APP_NAME / userEmail / ALL_NOTES_ID, and only when a user is signed in.
     */
    private void getNoteCollectionRef() {

        if (currentUser != null) {
            noteCollRef = db.collection(APP_NAME)
                    .document(userEmail)
                    .collection(ALL_NOTES_ID);
        }
    }

    /**
     * Firestore needs a composite index for an equality filter on note_status combined with
     * ordering on timestamp. The options map each matching document to Note_model, and the adapter
     * keeps the list current while it is listening.
     */
    private void setUpQuery() {

        /* notes with status "N", newest first
         *
         * Query class have up-to-date snapshots of the elements
         * Firestore listener pauses receiving updates
         * and receives fresh snapshots as soon as the listener resumes
         * */
        Query query = noteCollRef
                .whereEqualTo("note_status", "N").orderBy("timestamp", Query.Direction.DESCENDING);

        FirestoreRecyclerOptions<Note_model> options = new FirestoreRecyclerOptions.Builder<Note_model>()
                .setQuery(query, Note_model.class)
                .build();
        mAdapter = new NoteAdapter(options);
    }

    /**
     * Sets up the list, swipe handling and click callbacks; mAdapter must already exist.
     */
    private void setUpRecyclerViewNew() {

        mRecyclerView = root.findViewById(R.id.recycler_view_hf_main);
        // Declares that adapter changes do not alter the RecyclerView's own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without
        // change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mAdapter);

        // No drag directions and both swipe directions: left asks to move the note to the recycle
        // bin and right asks to archive it. Until a dialog choice is made, the swiped row stays
        // drawn off screen.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                // Each dialog confirms, cancels, or is dismissed by back or an outside tap. The
                // two non-confirm paths rebind the list so the row slides back.
                if (direction == ItemTouchHelper.LEFT) {
                    new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                            .setIcon(R.drawable.ic_delete_prim_acc_24px)
                            .setTitle(getText(R.string.recycle_bin))
                            .setMessage(getText(R.string.are_you_sure_one_to_recycle_bin))
                            .setPositiveButton(R.string.move, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Setting status "R" drops the note from the "N" query.
                                    // shift_Selections_Down then keeps the selection keys aligned;
                                    // with tap selections {1,3} and row 1 swiped, key 1 is removed
                                    // and 3 becomes 2.
                                    mAdapter.Update_Item_Status(viewHolder.getAdapterPosition(), "R");
                                    shift_Selections_Down(viewHolder.getAdapterPosition());
                                    setEmptySurfaceVisible();
                                    setEmptyMenuVisible();
                                    Toast.makeText(getContext(), getText(R.string.note_moved_to_the_recycle_bin), Toast.LENGTH_SHORT).show();
                                    // Counts as a completed action, so it may show the one allowed
                                    // ad.
                                    ads_Interstitial_Show();
                                }
                            })
                            .setNeutralButton(getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mAdapter.notifyDataSetChanged(); //this when choose dialog cansel the item return to his position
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
                    new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                            .setIcon(R.drawable.ic_archive_prm_acc_24px)
                            .setTitle(getText(R.string.toarchive))
                            .setMessage(getText(R.string.are_you_sure_you_want_to_archive_this_note))
                            .setPositiveButton(R.string.archivee, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Same flow as the left swipe, but status "A" moves the note
                                    // to the archive.
                                    mAdapter.Update_Item_Status(viewHolder.getAdapterPosition(), "A");
                                    shift_Selections_Down(viewHolder.getAdapterPosition());
                                    setEmptySurfaceVisible();
                                    setEmptyMenuVisible();
                                    Toast.makeText(getContext(), getText(R.string.note_has_been_archived), Toast.LENGTH_SHORT).show();
                                    ads_Interstitial_Show();
                                }
                            })
                            .setNeutralButton(getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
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

            // Returning false refuses every drag move; only swipes are used.
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }
        }).attachToRecyclerView(mRecyclerView);

        // Registers this fragment for onItemClick and onItemLongClick.
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Uses the selection count of the active mode: with 0 it opens a new note, with 1 it edits
     * that note, and with more it only shows a toast.
     */
    private void onClick_FloatingButton() {

        byte count = (byte) (statusLongClick ? longClkSelected.size() : shortClkSelected.size());
        if (count == 0) {
            // Unlike goto_NewNoteActivity, this launch adds no intent flags.
            startActivityForResult(new Intent(getContext(), Editor_Activity.class), EDITOR_REQUEST_CODE);
        } else if (count == 1) {
            goto_Editor();
        } else if (count > 1) {
            Toast.makeText(getContext(), "Many selections!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the editor with no note id, so it starts a new note, and the result comes back to
     * onActivityResult.
     */
    private void goto_NewNoteActivity() {

        Intent intent = new Intent(getContext(), Editor_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, EDITOR_REQUEST_CODE);
    }

    /**
     * Opens the editor on the single selected note by passing its document id. With no selection,
     * the position is -1 and nothing happens.
     */
    private void goto_Editor() {

        short position = fetch_Item_Single_Id();
        if (position != -1) {
            // The snapshot at that adapter position supplies the Firestore document id for the
            // extra.
            DocumentSnapshot documentSnapshot = mAdapter.getSnapshots().getSnapshot(position);
            String docId = documentSnapshot.getId();
            Intent intent = new Intent(getContext(), Editor_Activity.class);
            intent.putExtra(PASS_NOTE_ID, docId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, EDITOR_REQUEST_CODE);
        }
    }

    /**
     * Scans positions 0 up to the item count in the active map and returns the last selected one,
     * or -1 if none is selected. For selections {2,5} it returns 5.
     */
    private short fetch_Item_Single_Id() {

        short position = -1;
        SparseBooleanArray state = statusLongClick ? longClkSelected : shortClkSelected;
        for (short i = 0; i < mAdapter.getItemCount(); i++) {
            // Keys that are absent read as false, so unselected positions are skipped.
            if (state.get(i)) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Shares the selected note's title and description as plain text through the system chooser.
     */
    private void shareSingleNote() {

        // Set first so that the pause caused by the chooser keeps the selection.
        menuReset = false;
        short position = fetch_Item_Single_Id();

        String Title = mAdapter.getItem(position).getTitle();
        String Description = mAdapter.getItem(position).getDescription();
        Toast.makeText(getActivity(), "-> " + Title, Toast.LENGTH_SHORT).show();

        // If both title and description are empty, the share stops here after the toast, although
        // the title toast has already appeared.
        if (Title.isEmpty() && Description.isEmpty()) {
            Toast.makeText(getContext(), getText(R.string.editor_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        // Title and description joined by a newline; the same text also serves as the chooser's
        // title.
        String textToShare = Title + "\n" + Description;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, textToShare).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Asks for confirmation, then sets status "A" on every tap-selected note and resets the
     * selection after a delay.
     */
    private void send_to_ArchiveSc() {

        // Singular or plural wording. The plural prompt puts the count between two strings, so for
        // 3 notes it becomes prefix, " 3 ", suffix.
        String msgSaeToArch, msgNoteArchived;
        if (shortClkSelected.size() == 1) {
            msgSaeToArch = getString(R.string.are_you_sure_you_want_to_archive_this_note);
            msgNoteArchived = getString(R.string.note_has_been_archived);
        } else {
            msgSaeToArch = getString(R.string.are_you_sure_you_want_to_archive_these)
                    .concat(" " + shortClkSelected.size() + " ")
                    .concat(getString(R.string.just_notes));
            msgNoteArchived = getString(R.string.notes_have_been_archived);
        }
        new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_archive_prm_acc_24px)
                .setTitle(getText(R.string.toarchive))
                .setMessage(msgSaeToArch)
                .setPositiveButton(R.string.archive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Runs from the highest position down. If a status change drops a row from
                        // the adapter before the loop ends, the lower positions still to be
                        // visited keep their index.
                        for (int i = mAdapter.getItemCount() - 1; i >= 0; i--) {
                            if (shortClkSelected.get(i)) {
                                mAdapter.Update_Item_Status(i, "A");
                            }
                        }
                        // The delay is computed when posting, before the runnable clears the map:
                        // 50 ms per note, so 4 notes wait 200 ms before the refresh.
                        mRecyclerView.postDelayed(new Runnable() {
                            public void run() {
                                shortClkSelected.clear();
                                show_hide_menu_buttons();
                                setEmptySurfaceVisible();
                                setEmptyMenuVisible();
                                fabBtnGf.setImageResource(R.drawable.ic_add_white_24px);
                                mAdapter.notifyDataSetChanged();
                                Toast.makeText(getContext(), msgNoteArchived, Toast.LENGTH_SHORT).show();
                                ads_Interstitial_Show();
                            }
                        }, shortClkSelected.size() * 50);
                    }
                })
                .setNeutralButton(getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; the selection and mode stay as they were.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Long-press version of archiving; it also shifts the remaining keys after each update and
     * leaves long-press mode at the end.
     */
    private void send_to_ArchiveLc() {

        String msgSaeToArch, msgNoteArch;
        if (longClkSelected.size() == 1) {
            msgSaeToArch = getString(R.string.are_you_sure_you_want_to_archive_this_note);
            msgNoteArch = getString(R.string.note_has_been_archived);
        } else {
            msgSaeToArch = getString(R.string.are_you_sure_you_want_to_archive_these)
                    .concat(" " + longClkSelected.size() + " ")
                    .concat(getString(R.string.just_notes));
            msgNoteArch = getString(R.string.notes_have_been_archived);
        }

        new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_archive_prm_acc_24px)
                .setTitle(getText(R.string.toarchive))
                .setMessage(msgSaeToArch)
                .setPositiveButton(R.string.archive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Descending order matters here too: when shift_Selections_Down(i) runs, every
                        // higher selected position has already been handled, so the lower keys
                        // this loop still checks are not moved.
                        // Taken before the loop, which drops each moved key from the selection.
                        final int delay = longClkSelected.size() * 50;
                        for (int i = mAdapter.getItemCount() - 1; i >= 0; i--) {
                            if (longClkSelected.get(i)) {
                                mAdapter.Update_Item_Status(i, "A");
                                shift_Selections_Down(i);
                            }
                        }

                        mRecyclerView.postDelayed(new Runnable() {
                            public void run() {
                                longClkSelected.clear();
                                // Ends long-press mode before the menu is recomputed, so the menu
                                // reflects no selection.
                                statusLongClick = false;
                                mAdapter.notifyDataSetChanged();
                                show_hide_menu_buttons();
                                setEmptySurfaceVisible();
                                setEmptyMenuVisible();
                                fabBtnGf.setImageResource(R.drawable.ic_add_white_24px);
                                Toast.makeText(getContext(), msgNoteArch, Toast.LENGTH_SHORT).show();
                                ads_Interstitial_Show();
                            }
                        }, delay);
                    }
                })
                .setNeutralButton(getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Keeps selection keys in line with adapter positions after the row at the given position
     * leaves the list. That key is deleted, keys above it move down by one, and keys below stay.
     * For {1,3,4} and position 1 the result is {2,3}. The ascending loop never revisits a moved
     * key, and only keys below the item count are checked.
     */
    private void shift_Selections_Down(int vHolderAdapterPosition) {

        // The flags pick which maps to adjust. When both flags are false, nothing changes.
        if (!statusLongClick && statusShortClick) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                if (shortClkSelected.get(i)) {
                    if (vHolderAdapterPosition == i) {
                        shortClkSelected.delete(i);
                    } else if (vHolderAdapterPosition < i) {
                        shortClkSelected.delete(i);
                        shortClkSelected.put(i - 1, true);
                    }
                }
            }
        } else if (statusLongClick && !statusShortClick) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                if (longClkSelected.get(i)) {
                    if (vHolderAdapterPosition == i) {
                        longClkSelected.delete(i);
                    } else if (vHolderAdapterPosition < i) {
                        longClkSelected.delete(i);
                        longClkSelected.put(i - 1, true);
                    }
                }
            }
        } else if (statusLongClick && statusShortClick) {
            // With both modes flagged, both maps shift in the same pass.
            for (int i = 0; i < mAdapter.getItemCount(); i++) {

                if (shortClkSelected.get(i)) {
                    if (vHolderAdapterPosition == i) {
                        shortClkSelected.delete(i);
                    } else if (vHolderAdapterPosition < i) {
                        shortClkSelected.delete(i);
                        shortClkSelected.put(i - 1, true);
                    }
                }

                if (longClkSelected.get(i)) {
                    if (vHolderAdapterPosition == i) {
                        longClkSelected.delete(i);
                    } else if (vHolderAdapterPosition < i) {
                        longClkSelected.delete(i);
                        longClkSelected.put(i - 1, true);
                    }
                }
            }
        }
    }

    /**
     * Recycle-bin version of send_to_ArchiveSc: it confirms, sets status "R" on each tap-selected
     * note from highest to lowest, then refreshes after 50 ms per note.
     */
    private void send_to_RecycleBinSc() {

        String msgSaeToRecycle, msgToRecycleBin;
        if (shortClkSelected.size() == 1) {
            msgSaeToRecycle = getString(R.string.are_you_sure_one_to_recycle_bin);
            msgToRecycleBin = getString(R.string.note_moved_to_the_recycle_bin);
        } else {
            msgSaeToRecycle = getString(R.string.are_you_sure_more_to_recycle_bin)
                    .concat(" " + shortClkSelected.size() + " ")
                    .concat(getString(R.string.to_the_recycle_bin));
            msgToRecycleBin = getString(R.string.notes_moved_to_the_recycle_bin);
        }

        new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_delete_prim_acc_24px)
                .setTitle(getText(R.string.recycle_bin))
                .setMessage(msgSaeToRecycle)
                .setPositiveButton(R.string.move, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        for (int i = mAdapter.getItemCount() - 1; i >= 0; i--) {
                            if (shortClkSelected.get(i)) {
                                mAdapter.Update_Item_Status(i, "R");
                            }
                        }
                        mRecyclerView.postDelayed(new Runnable() {
                            public void run() {
                                shortClkSelected.clear();
                                show_hide_menu_buttons();
                                setEmptySurfaceVisible();
                                setEmptyMenuVisible();
                                fabBtnGf.setImageResource(R.drawable.ic_add_white_24px);
                                mAdapter.notifyDataSetChanged();
                                Toast.makeText(getContext(), msgToRecycleBin, Toast.LENGTH_SHORT).show();
                                ads_Interstitial_Show();
                            }
                        }, shortClkSelected.size() * 50);
                    }
                })
                .setNeutralButton(getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Long-press recycle-bin version. It shifts the remaining keys after each update, then clears
     * the map and leaves long-press mode after the delay.
     */
    private void send_to_RecycleBinLc() {

        String msgNoteToRecycle, msgToRecycle;
        if (longClkSelected.size() == 1) {
            msgNoteToRecycle = getString(R.string.are_you_sure_one_to_recycle_bin);
            msgToRecycle = getString(R.string.note_moved_to_the_recycle_bin);
        } else {
            msgNoteToRecycle = getString(R.string.are_you_sure_more_to_recycle_bin)
                    .concat(" " + longClkSelected.size() + " ")
                    .concat(getString(R.string.to_the_recycle_bin));
            msgToRecycle = getString(R.string.notes_moved_to_the_recycle_bin);
        }

        new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_delete_prim_acc_24px)
                .setTitle(getText(R.string.recycle_bin))
                .setMessage(msgNoteToRecycle)
                .setPositiveButton(R.string.move, new DialogInterface.OnClickListener() {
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
                            public void run() {
                                longClkSelected.clear();
                                statusLongClick = false;
                                mAdapter.notifyDataSetChanged();
                                show_hide_menu_buttons();
                                setEmptySurfaceVisible();
                                setEmptyMenuVisible();
                                fabBtnGf.setImageResource(R.drawable.ic_add_white_24px);
                                Toast.makeText(getContext(), msgToRecycle, Toast.LENGTH_SHORT).show();
                                ads_Interstitial_Show();
                            }
                        }, delay);
                    }
                })
                .setNeutralButton(getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Maps the selection count to the floating button icon and menu items. With 0 it shows add,
     * new note, swipe help and search. With 1 it shows edit, share, archive and recycle bin. With
     * more it shows only archive and recycle bin. The cached items must already exist from
     * onCreateOptionsMenu.
     */
    private void show_hide_menu_buttons() {

        byte noOfItem;
        if (statusLongClick) {
            // A long-press selection count outranks the tap count whenever long-press mode is on.
            noOfItem = (byte) longClkSelected.size();
        } else if (statusShortClick) {
            noOfItem = (byte) shortClkSelected.size();
        } else {
            noOfItem = 0;
        }
        if (noOfItem == 0) {
            fabBtnGf.setImageResource(R.drawable.ic_add_white_24px);
            toNewNote.setVisible(true);
            swipe_help_mf.setVisible(true);
            toEditNote.setVisible(false);
            toShare.setVisible(false);
            toArchive.setVisible(false);
            toRecycleBin.setVisible(false);
            toSearch.setVisible(true);
        } else if (noOfItem == 1) {
            fabBtnGf.setImageResource(R.drawable.ic_edit_white_24px);
            toNewNote.setVisible(false);
            swipe_help_mf.setVisible(false);
            toEditNote.setVisible(true);
            toShare.setVisible(true);
            toArchive.setVisible(true);
            toRecycleBin.setVisible(true);
            toSearch.setVisible(false);
        } else if (noOfItem > 1) {
            fabBtnGf.setImageResource(R.drawable.ic_block_white_24px);
            toNewNote.setVisible(false);
            swipe_help_mf.setVisible(false);
            toEditNote.setVisible(false);
            toShare.setVisible(false);
            toArchive.setVisible(true);
            toRecycleBin.setVisible(true);
            toSearch.setVisible(false);
        }
    }

    /**
     * Explains the swipe gestures; pressing OK replays the list's entry animation.
     */
    private void swipe_message() {

        new MaterialAlertDialogBuilder(getActivity(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_touch_app_pre_acc_24dp)
                .setTitle(getText(R.string.swipe))
                .setMessage(R.string.swipe_msg_of_main)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        runRecyclerVAnimation();
                    }
                })
                .show();
    }

    /**
     * Replaces this fragment in nav_host_fragment. Nothing is added to the back stack, so back
     * does not return here through the transaction.
     */
    private void to_search() {
        Toast.makeText(getActivity(), "to_search mf", Toast.LENGTH_SHORT).show();
        Search_Fragment search_fragment = new Search_Fragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.nav_host_fragment, search_fragment);
        fragmentTransaction.commit();
    }

    /**
     * Applies the top-to-bottom layout animation, rebinds so rows are laid out again, and
     * schedules the animation. The ad check follows 200 ms later.
     */
    public void runRecyclerVAnimation() {

        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_up_to_down);
        mRecyclerView.setLayoutAnimation(animation);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scheduleLayoutAnimation();
        // new Handler() binds to the looper of the calling thread, here the main thread from the
        // dialog callback.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                ads_Interstitial_Show();
            }
        }, 200);
    }

    /**
     * Shows the empty placeholder when the adapter holds no items and hides it otherwise. It is
     * called from the snapshot listener, swipes and bulk actions.
     */
    private void setEmptySurfaceVisible() {

        if (mAdapter.getItemCount() == 0) {
            emptyConstLayout.setVisibility(View.VISIBLE);
        } else {
            emptyConstLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides swipe help when the list is empty and shows it otherwise. If the menu has not been
     * created yet, swipe_help_mf is null and the exception is caught and printed.
     */
    private void setEmptyMenuVisible() {

        if (mAdapter.getItemCount() == 0) {
            try {
                if (swipe_help_mf.isVisible()) {
                    swipe_help_mf.setVisible(false);
                }
                // Both branches set the loupe icon and enable the button. Callers that want the
                // add icon set it afterwards, as the bulk-action runnables do.
                fabBtnGf.setImageResource(R.drawable.ic_loupe_black_white_pre_36dp);
                fabBtnGf.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                if (!swipe_help_mf.isVisible()) {
                    swipe_help_mf.setVisible(true);
                }
                fabBtnGf.setImageResource(R.drawable.ic_loupe_black_white_pre_36dp);
                fabBtnGf.setEnabled(true);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on every resume. At or above the level threshold it initializes the ads SDK and loads a
     * fresh interstitial once initialization completes.
     */
    private void ads_Interstitial_Initializer() {

        nLevel = App_SharedPreferences.getInstance(getContext()).get_UserLevel_pref();
        if (nLevel >= INTERSTITIAL_AD) {
            MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    ads_Interstitial_Create();
                }
            });
        }
    }

    private void ads_Interstitial_Create() {

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads the interstitial for the unit id from resources; the callback stores it on
        // success.
        InterstitialAd.load(getContext(), getString(R.string.interstitial_ad_unit_id_01), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                // A failed load leaves no ad, and no retry happens until the next resume.
                mInterstitialAd = null;
            }
        });

    }

    /**
     * Shows an ad only when the level reaches the threshold, this view has not shown one yet, and
     * an ad is loaded. The once flag is cleared only after a real show, so an action with no ad
     * ready leaves later actions a chance.
     */
    private void ads_Interstitial_Show() {

        if (nLevel >= INTERSTITIAL_AD) {
            if (Interstitial_state_once) {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(getActivity());
                    Interstitial_state_once = false;
                }

            }
        }
    }


}
