/*
 * Lists the signed-in user's notes from a Firestore collection and narrows that list as text is
 * typed or spoken into a search box. Each change of the box text runs four equality queries at
 * once, merges the matching document ids and moves the adapter onto an id filter, or shows a
 * no-result panel when nothing matches. Taps and long presses fill two static position sets, each
 * with a mode flag. Those sets decide which menu items show and what the shared floating button
 * displays and does. Swipes, menu items and the button confirm in a dialog, then set a note's
 * status through the adapter.
 */
package org.dalrodor.NotesTakingPad.Fragments.Fragment_Search;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.dalrodor.NotesTakingPad.Activities.Activity_Editor.Editor_Activity;
import org.dalrodor.NotesTakingPad.Adapter.NoteAdapter;
import org.dalrodor.NotesTakingPad.App_State.App_SharedPreferences;
import org.dalrodor.NotesTakingPad.App_State.App_State_Simple;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_Main.Main_Fragment;
import org.dalrodor.NotesTakingPad.MainActivity;
import org.dalrodor.NotesTakingPad.Models.Model_Note.Note_model;
import org.dalrodor.NotesTakingPad.R;

/**
 * Serves as the adapter's tap and long-press listener and as the click listener for the activity's
 * floating button, which it takes over while shown. Both selection sets are read by many methods
 * here. Most changes to them are followed by calls to show_hide_menu_buttons and
 * FloatingButton_ImageChange, which keep the menu and button in step with the counts.
 */
public class Search_Fragment extends Fragment implements NoteAdapter.onClickListner, View.OnClickListener {


    /**==============================================================================================
     Declarations of Overrode Methods
     ============================================================================================*/

    private static final int SPEECH_REQUEST_CODE = 0;
    /**
     * First segment of the note path: a top-level collection with this name holds one document per
     * user email.
     */
    private static final String APP_NAME = "Notes Taking Pad";
    /**
     * Subcollection under the user's document that holds the notes themselves, for the full list
     * and for the search filters alike.
     */
    private static final String ALL_NOTES_ID = "Notes";
    /**
     * Request code for the editor launch. onActivityResult acts only on the speech code, so an
     * editor result goes straight to the superclass.
     */
    private static final int EDITOR_REQUEST_CODE = 202;
    /**
     * Intent extra key under which goto_Editor passes the Firestore document id of the chosen
     * note.
     */
    private static final String PASS_NOTE_ID = "note_id";
    // The most values a Firestore in filter may hold.
    private static final int MAX_IN_FILTER = 30;


    /**
     * Set in Initialize_Persistence before any collection is referenced; getNoteCollectionRef
     * reads it.
     */
    private FirebaseFirestore db = null;
    /**
     * Looked up from FirebaseAuth only while still null. Here only its presence matters, as it
     * decides whether noteCollRef gets built.
     */
    private FirebaseUser currentUser = null;
    /**
     * One adapter for the life of the view. Search changes its query with updateOptions instead of
     * creating a new adapter, so the click listener and the swipe helper stay attached.
     */
    private NoteAdapter mAdapter;
    /**
     * Base of every query in this class. Stays null when no user is signed in.
     */
    private CollectionReference noteCollRef;
    /**
     * Read from the app's shared preferences rather than from the auth user, and used as the
     * document id under APP_NAME.
     */
    private String userEmail;

    private RecyclerView sRecyclerView;
    private SearchView SearchView_box;
    /**
     * The text field inside the SearchView, looked up by the platform's search_src_text id. The
     * text watcher, the speech result and the button logic all work on this field directly rather
     * than through a SearchView query listener.
     */
    private AutoCompleteTextView ACTV_editText;

    /**
     * Menu items cached by onCreateOptionsMenu. They stay null until the menu is built, and
     * show_hide_menu_buttons dereferences all six.
     */
    private MenuItem mic;
    private MenuItem toEditNote;
    private MenuItem toShare;
    private MenuItem toArchive;
    private MenuItem toRecycleBin;
    private MenuItem swipe_help_sf;
    /**
     * Belongs to MainActivity and is shared with other screens. This fragment replaces its click
     * listener and icon while it is shown.
     */
    private FloatingActionButton fabBtnSf;

    /**
     * Panel shown in place of the list when a search finds nothing; misMatchTV inside it echoes
     * the searched text.
     */
    private ConstraintLayout noResultConstLayout;
    private TextView misMatchTV;
    private AdView mAdView;

    /**
     * Positions selected by plain taps, stored as keys whose value is true. Being static, the set
     * is shared by every instance and outlives a recreated view until onPause or an action clears
     * it.
     */
    public static SparseBooleanArray shortClkSelected = new SparseBooleanArray();
    /**
     * Positions selected in long-press mode. While statusLongClick is set, this set takes
     * precedence over shortClkSelected for the menu, the button, editing, sharing and bulk
     * actions.
     */
    public static SparseBooleanArray longClkSelected = new SparseBooleanArray();
    /**
     * Set by the first long press. Cleared when the long set empties through taps or when a
     * long-press bulk action finishes.
     */
    public static boolean statusLongClick = false;
    /**
     * Recomputed after each tap as whether shortClkSelected holds any position.
     */
    public static boolean statusShortClick = false;
    /**
     * Set to false by shareSingleNote so that the pause caused by the share chooser keeps the
     * selection; onResume sets it back to true.
     */
    private boolean menuReset = true;
    /**
     * Starts true because onCreateView opens the search box and asks for the keyboard to be shown;
     * the keyboard listener keeps it current after that.
     */
    private boolean keyboardOpen = true;


    /**
     * Builds the view and wires the shared button, the list and the search box, then sets up data
     * in a fixed order: Firestore settings, then user and email, then the collection path, then
     * the query and adapter, then the list wiring. Each step reads what the step before it set.
     * The host must be MainActivity, because the action bar, the button and the ad view are taken
     * from it by cast.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.Search));
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        fabBtnSf = ((MainActivity) getActivity()).getFabBtn();
        fabBtnSf.setOnClickListener(this);

        view.findViewById(R.id.sfConstraintLayout);
        noResultConstLayout = view.findViewById(R.id.no_result_constrain);

        misMatchTV = view.findViewById(R.id.misMatchText);
        // The back arrow is the icon for an empty box with nothing selected, the first case of
        // FloatingButton_ImageChange.
        fabBtnSf.setImageResource(R.drawable.ic_arrow_back_white_acc_24dp);

        sRecyclerView = view.findViewById(R.id.search_recycler_view);
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip a full relayout when they change.
        sRecyclerView.setHasFixedSize(true);
        sRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SearchView_box = view.findViewById(R.id.searchBox);
        // Expands the search box at once, so its text field is visible and can take focus before
        // the keyboard is requested.
        SearchView_box.onActionViewExpanded();
        ACTV_editText = SearchView_box.findViewById(R.id.search_src_text);
        // Keeps the keyboard shown when the window gets focus and shrinks the window to fit above
        // it, so the list stays reachable while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mAdView = ((MainActivity) getActivity()).getmAdview();
        Initialize_Persistence();
        getUser_and_email();
        getNoteCollectionRef();
        setUpQuery();
        setUpRecyclerViewNew();
        App_State_Simple.setCurtFrgNotes("S");
        // Registered after setUpRecyclerViewNew, because the first search it triggers calls
        // updateOptions on mAdapter.
        textWatcher();
        KeyboardVisibilityChanged();

        return view;
    }

    /**
     * Clears the menu first so that items from the activity or an earlier fragment do not remain
     * beside the search items. The six items are then cached for show_hide_menu_buttons.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_search_frag, menu);
        swipe_help_sf = menu.findItem(R.id.swipe_help_sf);
        toEditNote = menu.findItem(R.id.edit_note_sf);
        toShare = menu.findItem(R.id.share_single_note_sf);
        toArchive = menu.findItem(R.id.send_to_archive_sf);
        toRecycleBin = menu.findItem(R.id.send_to_recycle_bin_sf);
        mic = menu.findItem(R.id.keyboard_voice_sf);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The archive and recycle-bin items go to the long-press versions when long mode is on and
        // to the tap versions otherwise; with neither flag set they do nothing. The superclass
        // result is returned for every item.
        switch (item.getItemId()) {
            case R.id.swipe_help_sf:
                swipe_message();
                break;

            case R.id.edit_note_sf:
                Toast.makeText(getActivity(),"edit_note_sf", Toast.LENGTH_SHORT).show();
                goto_Editor();
                break;

            case R.id.share_single_note_sf:
                shareSingleNote();
                break;

            case R.id.send_to_archive_sf:
                if (statusLongClick) {
                    send_to_ArchiveLc();
                } else if (statusShortClick) {
                    send_to_ArchiveSc();
                }
                break;

            case R.id.send_to_recycle_bin_sf:
                if (statusLongClick) {
                    send_to_RecycleBinLc();
                } else if (statusShortClick) {
                    send_to_RecycleBinSc();
                }
                break;

            case R.id.keyboard_voice_sf:
                Toast.makeText(getActivity(),"keyboard_voice_sf", Toast.LENGTH_SHORT).show();
                speech_to_Text();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        // Resumes live Firestore updates for whichever query the adapter holds at this point, the
        // full list or the last search filter.
        mAdapter.startListening();
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables clearing of the selection for the next pause, after a share turned it off.
        menuReset = true;
        Interstitial_ad_load();
        // Registers the keyboard listener with the activity again on each resume.
        KeyboardVisibilityChanged();
        // The button icon is reapplied 800 ms after resume instead of at once, unless another
        // screen has taken the shared button meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isResumed()) FloatingButton_ImageChange();
            }
        }, 800);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops the selection unless a share is in progress. The stored
        // positions would not survive a changed list. The menu follows the selection left.
        if (menuReset) {
            statusLongClick = false;
            longClkSelected.clear();
            shortClkSelected.clear();
        }
        show_hide_menu_buttons();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopListening();
        }
    }

    @Override
    public void onClick(View view) {
        // The button is shared, so only a click whose view carries the main button id is handled.
        if (view.getId() == R.id.fabMainP) {
            FloatingButton_click();
        }
    }

    /**
     * Toggles the tapped row in whichever set is active. In long-press mode the row joins or
     * leaves longClkSelected, and emptying that set leaves long mode; otherwise the row toggles in
     * shortClkSelected. For example, taps on rows 2 and 5 with long mode off leave
     * shortClkSelected as {2, 5}, so the menu shows only archive and recycle bin and the button
     * shows the archive icon.
     */
    @Override
    public void onItemClick(int position, View view) {
        // Uses the holder's current adapter position instead of the position argument, so the key
        // matches the row as the list stands now.
        int pos = sRecyclerView.getChildViewHolder(view).getAdapterPosition();
        if (statusLongClick) {
            if (longClkSelected.get(pos, false)) {
                longClkSelected.delete(pos);
                view.setSelected(false);
            } else {
                longClkSelected.put(pos, true);
                view.setSelected(true);
            }

            if (longClkSelected.size() == 0) {
                statusLongClick = false;
            }

        } else {
            if (shortClkSelected.get(pos, false)) {
                shortClkSelected.delete(pos);
                view.setSelected(false);
            } else {
                shortClkSelected.put(pos, true);
                view.setSelected(true);
            }
        }

        // Evaluated after either branch, so a tap made in long mode still leaves this flag
        // matching the tap set.
        statusShortClick = shortClkSelected.size() != 0;
        // Rebinds all rows, then brings the menu and the button in line with the new counts.
        mAdapter.notifyDataSetChanged();
        show_hide_menu_buttons();
        FloatingButton_ImageChange();
    }

    /**
     * Only the first long press acts: it puts that row into longClkSelected and enters long mode.
     * While long mode lasts, a further long press only redraws, and more rows are added by plain
     * taps, which onItemClick routes to the long set. The tap set is kept but is ignored while
     * long mode is on.
     */
    @Override
    public void onItemLongClick(int position, View view) {
        int pos = sRecyclerView.getChildViewHolder(view).getAdapterPosition();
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
        FloatingButton_ImageChange();

    }

    /**
     * Takes the first recognizer candidate. With an empty box it becomes the query; otherwise it
     * is added after a space, so a box holding "milk" plus the spoken "eggs" gives "milk eggs".
     * Setting the query changes the field text, which fires the text watcher and so runs the
     * search.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> result= data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String spokenText = result.get(0);
            if (ACTV_editText.getText().toString().isEmpty()) {
                SearchView_box.setQuery(spokenText, true);
            } else {
                // append writes into the field's own Editable, so each append fires the watcher
                // before setQuery puts the same joined text in again. The stale-text check in
                // search_text means only the search for the final text updates the list.
                SearchView_box.setQuery(ACTV_editText.getText().append(" ").append(spokenText), true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDetach() {
        // Hides the keyboard this screen forced open, while the activity is still attached and its
        // focused view can be read.
        showHideSoftKeyboard(false);
        super.onDetach();
    }

    /**==============================================================================================
     Declarations Other Methods
     ============================================================================================*/

    private void setUpQuery() {
        // Create a reference to the fetch data retriever query
        Query query = noteCollRef.orderBy("timestamp", Query.Direction.ASCENDING);
        // The full-list query returns every note in the collection, oldest timestamp first. It
        // needs noteCollRef, so setUpQuery runs after getNoteCollectionRef. The adapter starts
        // listening here as well as in onStart.
        FirestoreRecyclerOptions<Note_model> options = new FirestoreRecyclerOptions.Builder<Note_model>()
                .setQuery(query, Note_model.class)
                .build();
        // Create Firebase UI pointer and action
        mAdapter = new NoteAdapter(options);
        mAdapter.startListening();
    }

    private void setUpRecyclerViewNew() {
        // Turns off item animations, so rebinding from notifyDataSetChanged and from status
        // updates applies without change animations.
        sRecyclerView.setItemAnimator(null);
        sRecyclerView.setAdapter(mAdapter);
        // Runs after setAdapter, because it registers this fragment on mAdapter and attaches the
        // swipe helper to the list.
        set_item_click();
    }

    private void textWatcher() {
        // Every edit to the field, whether typed, spoken or cleared, leads to a search and a
        // button icon update. Nothing delays between keystrokes, so each keystroke starts its own
        // batch of four queries.
        ACTV_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text goes on untrimmed, so "cat " with a trailing space is looked up with
                // the space included.
                search_text(editable.toString());
                FloatingButton_ImageChange();
            }
        });

    }

    private void search_text(String query) {
        // Filled by the completion callback once the queries finish, then passed to
        // set_Query_Search as the in-filter values.
        List<String> list = new ArrayList<>();
        // An empty box restores the full list ordered by timestamp. The empty list passed along is
        // ignored because allNotes is true.
        if (query.isEmpty()) {
            set_Query_Search(list,true);
            sRecyclerView.setVisibility(View.VISIBLE);
            noResultConstLayout.setVisibility(View.GONE);
        } else {
            // Four exact-equality searches, with no prefix or substring matching. search_text and
            // category are compared in lower case, while title and description are compared
            // exactly as typed.
            Task<QuerySnapshot> bySearchText =  noteCollRef.whereEqualTo("search_text", query.toLowerCase()).get();
            // For example, typing "Shopping" matches a note whose search_text or category is
            // "shopping", or whose title or description is exactly "Shopping". A title of
            // "shopping" or "Shopping list" does not match.
            Task<QuerySnapshot> byTitle =  noteCollRef.whereEqualTo("title", query).get();
            Task<QuerySnapshot> byDescription =  noteCollRef.whereEqualTo("description", query).get();
            Task<QuerySnapshot> byCategory =  noteCollRef.whereEqualTo("category",
                    query.toLowerCase()).get();
            // whenAllSuccess gives the four results in argument order once all four succeed. If
            // any one of them fails, the whole task fails, and the callback then leaves the list
            // alone.
            Task<List<QuerySnapshot>> allTask = Tasks.whenAllSuccess(bySearchText,byTitle,
                    byDescription,byCategory);
            allTask.addOnCompleteListener(new OnCompleteListener<List<QuerySnapshot>>() {
                @Override
                public void onComplete(@NonNull Task<List<QuerySnapshot>> task) {
                    // A failed search, or one for text the box no longer holds, leaves the list
                    // as the newer text set it.
                    if (!task.isSuccessful() || !query.equals(ACTV_editText.getText().toString()))
                        return;
                    // Ids are collected in query order, search_text matches first. So when more
                    // than MAX_IN_FILTER notes match, those found by search_text take priority
                    // over title, description and category matches.
                    for (QuerySnapshot querySnapshot : task.getResult()){
                        for(DocumentSnapshot documentSnapshot : querySnapshot){
                            String item_Id = documentSnapshot.getReference().getId();
                            // A note that several searches match is listed once, and the in
                            // filter takes at most MAX_IN_FILTER ids.
                            if (!list.contains(item_Id) && list.size() < MAX_IN_FILTER)
                                list.add(item_Id);
                        }
                    }
                    // With at least one id the adapter moves to the id filter; with none the list
                    // is hidden and the no-result panel shown.
                    if (!list.isEmpty()) {
                        set_Query_Search(list,false);
                        sRecyclerView.setVisibility(View.VISIBLE);
                        noResultConstLayout.setVisibility(View.GONE);
                    } else {
                        sRecyclerView.setVisibility(View.GONE);
                        noResultConstLayout.setVisibility(View.VISIBLE);
                        // Shows the trimmed box text in the panel, so "  milk " appears as "milk".
                        misMatchTV.setText(ACTV_editText.getText().toString().trim());
                    }
                }
            });
        }
    }

    /**
     * Moves the adapter onto the full list or onto the id filter and restarts listening. Both
     * queries order by timestamp ascending, so matches show oldest first, not in the order the
     * searches found them. The selection sets are left as they are, and their keys are read
     * against the new row order.
     */
    private void set_Query_Search(List<String> list, Boolean allNotes) {
        Query query;
        if (allNotes) {
            // Create a reference to the fetch data retriever query
            query = noteCollRef.orderBy("timestamp", Query.Direction.ASCENDING);
        } else {
            // Firestore rejects an empty list in a whereIn filter. This branch is only reached
            // from search_text when the list holds at least one id. Firestore also caps how many
            // values an in filter may hold, so search_text keeps the first MAX_IN_FILTER matches.
            query = noteCollRef.whereIn(FieldPath.documentId(), list)
                    .orderBy("timestamp", Query.Direction.ASCENDING);
        }

        FirestoreRecyclerOptions<Note_model> options = new FirestoreRecyclerOptions.Builder<Note_model>()
                .setQuery(query, Note_model.class)
                .build();
        // updateOptions on the same adapter keeps its click listener and the swipe helper attached
        // to the list.
        mAdapter.updateOptions(options);
        mAdapter.startListening();
        show_hide_menu_buttons();
        FloatingButton_ImageChange();
    }

    private void set_item_click() {
        // Turns off drag, since no drag flags are given and onMove returns false. A left swipe
        // asks to move the note to the recycle bin; a right swipe asks to archive it.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                if (direction == ItemTouchHelper.LEFT) {
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(getContext(),
                            R.style.AlertDialogTheme);
                    alertDialogBuilder .setIcon(R.drawable.ic_delete_prim_acc_24px)
                            .setTitle(getText(R.string.recycle_bin))
                            .setMessage(getText(R.string.are_you_sure_one_to_recycle_bin))
                            .setPositiveButton(R.string.move, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Status "R" goes with the recycle bin messages and "A" with
                                    // the archive messages. Search lists every status, so the
                                    // note keeps its row and the selection keys stay as they are.
                                    mAdapter.Update_Item_Status(viewHolder.getAdapterPosition(), "R");
                                    Toast.makeText(getContext(),getText(R.string.note_moved_to_the_recycle_bin),
                                            Toast.LENGTH_SHORT).show();
                                    Interstitial_ad_Show();
                                }
                            }).setNeutralButton(getText(android.R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // ItemTouchHelper leaves a swiped row slid out until the
                                    // adapter rebinds it, so rebinding here puts the row back in
                                    // place.
                                    mAdapter.notifyDataSetChanged();
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Back or a tap outside keeps the note, as Cancel does.
                                    mAdapter.notifyDataSetChanged();
                                }
                            }).show();
                } else if (direction == ItemTouchHelper.RIGHT) {
                    MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(getContext(),
                            R.style.AlertDialogTheme);
                    materialAlertDialogBuilder.setIcon(R.drawable.ic_archive_prm_acc_24px)
                            .setTitle(getText(R.string.toarchive))
                            .setMessage(getText(R.string.are_you_sure_you_want_to_archive_this_note))
                            .setPositiveButton(R.string.archivee, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // The position is read from the holder when the button is
                                    // pressed, not when the swipe happened.
                                    mAdapter.Update_Item_Status(viewHolder.getAdapterPosition(), "A");
                                    Toast.makeText(getContext(),getText(R.string.note_has_been_archived),
                                            Toast.LENGTH_SHORT).show();
                                    Interstitial_ad_Show();
                                }
                            }).setNeutralButton(getText(android.R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Back or a tap outside keeps the note, as Cancel does.
                                    mAdapter.notifyDataSetChanged();
                                }
                            }).show();
                }
            }
        }).attachToRecyclerView(sRecyclerView);
        // Registered here because the adapter exists by now; taps and long presses from it reach
        // onItemClick and onItemLongClick.
        mAdapter.setOnItemClickListener(this);
    }


    private void Initialize_Persistence() {
        // Turns on the on-device cache with no size limit, so notes fetched once can still be
        // listed and queried offline. Firestore accepts settings only before the instance is first
        // used, which is why onCreateView calls this first.
        db = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings firestoreSettings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED)
                .build();
        db.setFirestoreSettings(firestoreSettings);
    }

    /**
     * currentUser is looked up only while still null. The email comes from App_SharedPreferences,
     * not from currentUser, and is read again on each call.
     */
    private void getUser_and_email() {
        if (currentUser == null) {
            currentUser = FirebaseAuth.getInstance().getCurrentUser();
        }
        userEmail = App_SharedPreferences.getInstance(getContext()).get_PrefUserEmail_pref();
    }

    /**
     * Builds the path APP_NAME, then the user's email document, then ALL_NOTES_ID, that is "Notes
     * Taking Pad" / <email> / "Notes". When no user is signed in nothing is built.
     */
    private void getNoteCollectionRef() {
        if (currentUser != null) {
            noteCollRef = db.collection(APP_NAME).document(userEmail).collection(ALL_NOTES_ID);
        }
    }

    /**
     * Works on the view that has focus at this moment; with no focused view it does nothing.
     * Showing uses an implicit request, and hiding needs the focused view's window token.
     */
    private void showHideSoftKeyboard(boolean showFlag) {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =  (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (showFlag) imm.showSoftInput(view,InputMethodManager.SHOW_IMPLICIT); else
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * After the row at position selected is removed, drops that key from the active set or sets
     * and moves each higher selected key down by one. Keys are visited in ascending order, so a
     * key moved to i-1 is not visited again. Example: {3, 4, 5} with 3 removed becomes {3, 4},
     * because 3 is deleted, 4 moves to 3 and 5 moves to 4. The loop runs up to
     * mAdapter.getItemCount(), so keys at or above that count stay as they are.
     */
    private void shift_Selections_Down(int selected) {
        //To change the status of SparseBooleanArray map when remove an item some by others
        if (!statusLongClick && statusShortClick){
            for (int i=0; i<mAdapter.getItemCount(); i++){
                if (shortClkSelected.get(i)){
                    if (selected == i){
                        shortClkSelected.delete(i);
                    } else if (selected < i) {
                        shortClkSelected.delete(i);
                        shortClkSelected.put(i-1,true);
                    }
                }
            }
        } else if (statusLongClick && !statusShortClick){
            for (int i=0; i<mAdapter.getItemCount(); i++){
                if (longClkSelected.get(i)){
                    if (selected == i){
                        longClkSelected.delete(i);
                    } else if (selected < i){
                        longClkSelected.delete(i);
                        longClkSelected.put(i-1,true);
                    }
                }
            }
        }else if (statusLongClick && statusShortClick){
            for (int i=0; i<mAdapter.getItemCount(); i++){

                if (shortClkSelected.get(i)){
                    if (selected == i){
                        shortClkSelected.delete(i);
                    } else if (selected < i) {
                        shortClkSelected.delete(i);
                        shortClkSelected.put(i-1,true);
                    }
                }

                if (longClkSelected.get(i)){
                    if (selected == i){
                        longClkSelected.delete(i);
                    } else if (selected < i){
                        longClkSelected.delete(i);
                        longClkSelected.put(i-1,true);
                    }
                }
            }
        }
    }


    /**
     * Starts the platform speech recognizer in free-form mode; its answer comes back in
     * onActivityResult under SPEECH_REQUEST_CODE. When no app handles the intent, a toast is shown
     * instead.
     */
    private void speech_to_Text() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        try {
            startActivityForResult(intent, SPEECH_REQUEST_CODE);
            Toast.makeText(getContext(),getString(R.string.voice_to_text), Toast.LENGTH_SHORT).show();
        }
        catch (ActivityNotFoundException a) {
            Toast.makeText(getContext(),getString(R.string.voice_recognition),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Chooses menu items by the size of the active set, using the long set when long mode is on.
     * With zero selected it shows swipe help and the mic. With one it shows edit, share, archive
     * and recycle bin. With more it shows only archive and recycle bin, because edit and share act
     * on the single position from fetch_Item_Single_Id.
     */
    private void show_hide_menu_buttons() {

        // A flag that is set while its set is empty counts as zero, the same as no flag.
        byte multiItemControl = 0;
        if (statusLongClick) {
            multiItemControl = (byte) longClkSelected.size();
        } else if (statusShortClick) {
            multiItemControl = (byte) shortClkSelected.size();
        }

        if (multiItemControl == 0) {
            swipe_help_sf.setVisible(true);
            mic.setVisible(true);
            toEditNote.setVisible(false);
            toShare.setVisible(false);
            toArchive.setVisible(false);
            toRecycleBin.setVisible(false);
        } else if (multiItemControl == 1) {
            swipe_help_sf.setVisible(false);
            mic.setVisible(false);
            toEditNote.setVisible(true);
            toShare.setVisible(true);
            toArchive.setVisible(true);
            toRecycleBin.setVisible(true);
        } else if (multiItemControl > 1) {
            swipe_help_sf.setVisible(false);
            mic.setVisible(false);
            toEditNote.setVisible(false);
            toShare.setVisible(false);
            toArchive.setVisible(true);
            toRecycleBin.setVisible(true);
        }
    }

    /**
     * Hides the keyboard if it is open, then acts on two inputs: whether the box holds text and
     * how many rows the active set holds. With nothing selected, an empty box returns to
     * Main_Fragment and a box with text only takes focus off the field. One selected opens the
     * editor; more asks to archive. Text in the box does not change the action once rows are
     * selected. Each branch also sets the matching icon.
     */
    private void FloatingButton_click(){
        if (keyboardOpen) {
            showHideSoftKeyboard(false);
        }

        byte multiItemControl = 0;
        byte editTextControl = (ACTV_editText.getText().toString().isEmpty()) ?
                (byte) 0 : (byte) 1;
        if (statusLongClick) {
            multiItemControl = (byte) longClkSelected.size();
        } else if (statusShortClick) {
            multiItemControl = (byte) shortClkSelected.size();
        }

        if (editTextControl == 0 && multiItemControl == 0) {
            fabBtnSf.setImageResource(R.drawable.ic_arrow_back_white_acc_24dp);
            backTo_Main_Fragment();
        } else if (editTextControl == 0 && multiItemControl == 1) {
            fabBtnSf.setImageResource(R.drawable.ic_edit_white_acc_24px);
            goto_Editor();
        } else if (editTextControl == 0 && multiItemControl > 1) {
            fabBtnSf.setImageResource(R.drawable.ic_archive_white_acc_24px);
            if (statusLongClick) {
                send_to_ArchiveLc();
            } else if (statusShortClick) {
                send_to_ArchiveSc();
            }
        } else if (editTextControl == 1 && multiItemControl == 0) {
            fabBtnSf.setImageResource(R.drawable.ic_search_white_acc_24dp);
            ACTV_editText.clearFocus();
        } else if (editTextControl == 1 && multiItemControl == 1) {
            fabBtnSf.setImageResource(R.drawable.ic_edit_white_acc_24px);
            goto_Editor();
        } else if (editTextControl == 1 && multiItemControl > 1) {
            fabBtnSf.setImageResource(R.drawable.ic_archive_white_acc_24px);
            if (statusLongClick) {
                send_to_ArchiveLc();
            } else if (statusShortClick) {
                send_to_ArchiveSc();
            }
        } else {
            backTo_Main_Fragment();
        }
    }

    /**
     * Uses the same two inputs and the same icon table as FloatingButton_click, without the
     * actions. For example, the text "milk" with two tapped rows shows the archive icon. Called
     * after text changes, selection changes and query changes, and once more shortly after
     * onResume.
     */
    private void FloatingButton_ImageChange(){
        byte multiItemControl = 0;
        byte editTextControl = (ACTV_editText.getText().toString().isEmpty()) ?
                (byte) 0 : (byte) 1;
        if (statusLongClick) {
            multiItemControl = (byte) longClkSelected.size();
        } else if (statusShortClick) {
            multiItemControl = (byte) shortClkSelected.size();
        }

        if (editTextControl == 0 && multiItemControl == 0) {
            fabBtnSf.setImageResource(R.drawable.ic_arrow_back_white_acc_24dp);
        } else if (editTextControl == 0 && multiItemControl == 1) {
            fabBtnSf.setImageResource(R.drawable.ic_edit_white_acc_24px);
        } else if (editTextControl == 0 && multiItemControl > 1) {
            fabBtnSf.setImageResource(R.drawable.ic_archive_white_acc_24px);
        } else if (editTextControl == 1 && multiItemControl == 0) {
            fabBtnSf.setImageResource(R.drawable.ic_search_white_acc_24dp);
        } else if (editTextControl == 1 && multiItemControl == 1) {
            fabBtnSf.setImageResource(R.drawable.ic_edit_white_acc_24px);
        } else if (editTextControl == 1 && multiItemControl > 1) {
            fabBtnSf.setImageResource(R.drawable.ic_archive_white_acc_24px);
        }
    }

    /**
     * Replaces this fragment in the nav host container with a new Main_Fragment. No back stack
     * entry is added, so Back does not return to the search.
     */
    private void backTo_Main_Fragment() {
        Main_Fragment nextFragment = new Main_Fragment();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.nav_host_fragment, nextFragment);
        ft.commit();
    }

    /**
     * Scans positions from 0 up to the item count and keeps the last selected one, so {2, 5} gives
     * 5, and -1 means none. The edit and share items appear only when the count is one, so there
     * the only key comes back. A short holds positions up to 32767.
     */
    private short fetch_Item_Single_Id() {

        short mIndex = -1;
        SparseBooleanArray selectedItems = statusLongClick? longClkSelected : shortClkSelected;
        for (short i = 0; i < mAdapter.getItemCount(); i++) {
            if (selectedItems.get(i)) {
                mIndex = i;
            }
        }
        return mIndex;
    }

    /**
     * Opens the editor for the selected note by its document id, read from the adapter's live
     * snapshot at that position; with nothing selected it does nothing. SINGLE_TOP with CLEAR_TOP
     * reuses an editor already in the task and closes the screens above it, rather than starting a
     * second one.
     */
    private void goto_Editor() {
        short mIndex = fetch_Item_Single_Id();
        if (mIndex != -1) {
            DocumentSnapshot documentSnapshot = mAdapter.getSnapshots().getSnapshot(mIndex);
            String id = documentSnapshot.getId();
            Intent goEditor = new Intent(getContext(), Editor_Activity.class);
            goEditor.putExtra(PASS_NOTE_ID, id);
            goEditor.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(goEditor, EDITOR_REQUEST_CODE);

        }
    }

    /**
     * Shares the selected note as plain text, its title, a newline and its description, and uses
     * the same text as the chooser title. menuReset is cleared first so that the pause when the
     * chooser opens keeps the selection. A note with both fields empty only gets a toast.
     */
    private void shareSingleNote() {
        menuReset = false;
        short mIndex = fetch_Item_Single_Id();
        String title = mAdapter.getItem(mIndex).getTitle();
        String description = mAdapter.getItem(mIndex).getDescription();
        Toast.makeText(getActivity(),"-> "+title, Toast.LENGTH_SHORT).show();
        if (title.isEmpty() && description.isEmpty()) {
            Toast.makeText(getContext(),getText(R.string.editor_empty), Toast.LENGTH_SHORT).show();
        } else {
            String allTitleBody = title + "\n" + description;
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT,getText(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, allTitleBody);
            share.setType("text/plain");
            startActivity(Intent.createChooser(share, allTitleBody).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * Asks to archive every position in the tap set. The message counts the notes: one note uses
     * the single-note text, while three place " 3 " between the two parts of the plural text. On
     * confirm, positions are updated from last to first.
     */
    private void send_to_ArchiveSc() {

        String alertMsg = "";
        String toastMsg = "";
        if (shortClkSelected.size() == 1) {
            alertMsg = getString(R.string.are_you_sure_you_want_to_archive_this_note);
            toastMsg = getString(R.string.note_has_been_archived);
        } else {
            alertMsg = getString(R.string.are_you_sure_you_want_to_archive_these)
                    .concat(" "+shortClkSelected.size()+" ").concat(getString(R.string.just_notes));
            toastMsg = getString(R.string.notes_have_been_archived);
        }

        // Copied to a final local so the dialog and runnable callbacks can read it.
        final String toastMsgF = toastMsg;
        new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_archive_prm_acc_24px)
                .setTitle(getText(R.string.toarchive))
                .setMessage(alertMsg)
                .setPositiveButton(R.string.archive,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                for (int i=mAdapter.getItemCount()-1;i>=0;i--) {
                                    if (shortClkSelected.get(i)) {
                                        mAdapter.Update_Item_Status(i,"A");
                                    }
                                }

                                // Delay of 50 ms per selected item before refreshing the list
                                sRecyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        shortClkSelected.clear();
                                        show_hide_menu_buttons();
                                        FloatingButton_ImageChange();
                                        mAdapter.notifyDataSetChanged();
                                        Toast.makeText(getContext(),toastMsgF,Toast.LENGTH_SHORT).show();
                                        Interstitial_ad_Show();
                                    }
                                },50 * shortClkSelected.size());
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
     * Runs the same flow as send_to_ArchiveSc over longClkSelected. Its delayed step also leaves
     * long mode, and it rebinds the rows before refreshing the menu and button.
     */
    private void send_to_ArchiveLc() {
        String alertMsg = "";
        String toastMsg = "";
        if (longClkSelected.size() == 1) {
            alertMsg = getString(R.string.are_you_sure_you_want_to_archive_this_note);
            toastMsg = getString(R.string.note_has_been_archived);
        } else {
            alertMsg = getString(R.string.are_you_sure_you_want_to_archive_these)
                    .concat(" "+longClkSelected.size()+" ").concat(getString(R.string.just_notes));
            toastMsg = getString(R.string.notes_have_been_archived);
        }

        final String toastMsgF = toastMsg;
        new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_archive_prm_acc_24px)
                .setTitle(getText(R.string.toarchive))
                .setMessage(alertMsg)
                .setPositiveButton(R.string.archive,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Walks from the last position down. If an update drops a row from
                                // the list, the positions still to visit are all lower and keep
                                // their index. Search lists every status, so the notes keep their
                                // rows and the selection keys stay as they are.
                                for (int i=mAdapter.getItemCount()-1;i>=0;i--) {
                                    if (longClkSelected.get(i)) {
                                        mAdapter.Update_Item_Status(i,"A");
                                    }
                                }
                                sRecyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        longClkSelected.clear();
                                        statusLongClick = false;
                                        mAdapter.notifyDataSetChanged();
                                        show_hide_menu_buttons();
                                        FloatingButton_ImageChange();
                                        Toast.makeText(getContext(),toastMsgF,Toast.LENGTH_SHORT).show();
                                        Interstitial_ad_Show();
                                    }
                                }, 50 * longClkSelected.size());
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
     * Runs the same flow as send_to_ArchiveSc with status "R", the recycle bin texts and the
     * delete icon.
     */
    private void send_to_RecycleBinSc() {

        String alertMsg = "";
        String toastMsg = "";
        if (shortClkSelected.size() == 1) {
            alertMsg = getString(R.string.are_you_sure_one_to_recycle_bin);
            toastMsg = getString(R.string.note_moved_to_the_recycle_bin);
        } else {
            alertMsg = getString(R.string.are_you_sure_more_to_recycle_bin)
                    .concat(" "+shortClkSelected.size()+" ").concat(getString(R.string.to_the_recycle_bin));
            toastMsg =  getString(R.string.notes_moved_to_the_recycle_bin);
        }

        final String toastMsgF = toastMsg;
        new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_delete_prim_acc_24px)
                .setTitle(getText(R.string.recycle_bin))
                .setMessage(alertMsg)
                .setPositiveButton(R.string.move,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                for (int i=mAdapter.getItemCount()-1;i>=0;i--) {
                                    if (shortClkSelected.get(i)) {
                                        mAdapter.Update_Item_Status(i,"R");
                                    }
                                }

                                // Delay of 50 ms per selected item before refreshing the list
                                sRecyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        shortClkSelected.clear();
                                        show_hide_menu_buttons();
                                        FloatingButton_ImageChange();
                                        mAdapter.notifyDataSetChanged();
                                        Toast.makeText(getContext(),toastMsgF, Toast.LENGTH_SHORT).show();
                                        Interstitial_ad_Show();
                                    }
                                }, 50 * shortClkSelected.size());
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
     * Long-press version of send_to_RecycleBinSc; after the delay it also clears statusLongClick.
     */
    private void send_to_RecycleBinLc() {

        String alertMsg = "";
        String toastMsg = "";
        if (longClkSelected.size() == 1) {
            alertMsg = getString(R.string.are_you_sure_one_to_recycle_bin);
            toastMsg = getString(R.string.note_moved_to_the_recycle_bin);
        } else {
            alertMsg = getString(R.string.are_you_sure_more_to_recycle_bin)
                    .concat(" "+longClkSelected.size()+" ").concat(getString(R.string.to_the_recycle_bin));
            toastMsg =  getString(R.string.notes_moved_to_the_recycle_bin);
        }

        final String toastMsgF = toastMsg;
        new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme)
                .setIcon(R.drawable.ic_delete_prim_acc_24px)
                .setTitle(getText(R.string.recycle_bin))
                .setMessage(alertMsg)
                .setPositiveButton(R.string.move,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Walks from the last position down. If an update drops a row from
                                // the list, the positions still to visit are all lower and keep
                                // their index. Search lists every status, so the notes keep their
                                // rows and the selection keys stay as they are.
                                for (int i=mAdapter.getItemCount()-1;i>=0;i--) {
                                    if (longClkSelected.get(i)) {
                                        mAdapter.Update_Item_Status(i,"R");
                                    }
                                }
                                sRecyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        longClkSelected.clear();
                                        statusLongClick = false;
                                        mAdapter.notifyDataSetChanged();
                                        show_hide_menu_buttons();
                                        FloatingButton_ImageChange();
                                        Toast.makeText(getContext(),toastMsgF, Toast.LENGTH_SHORT).show();
                                        Interstitial_ad_Show();
                                    }
                                }, 50 * longClkSelected.size());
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
     * Explains swiping in a dialog; pressing OK replays the list's entry animation.
     */
    private void swipe_message() {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(getActivity(),
                R.style.AlertDialogTheme);
        materialAlertDialogBuilder.setIcon(R.drawable.ic_touch_app_pre_acc_24dp)
                .setTitle(getText(R.string.swipe))
                .setMessage(R.string.swipe_msg_of_main)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runRecyclerVAnimation();
                    }
                }).show();

    }

    /**
     * Sets the layout animation, rebinds all rows and schedules the animation for the next layout
     * pass, so every visible row plays it. Interstitial_ad_Show then runs 200 ms later.
     */
    public void runRecyclerVAnimation() {
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_up_to_down);
        sRecyclerView.setLayoutAnimation(controller);
        mAdapter.notifyDataSetChanged();
        sRecyclerView.scheduleLayoutAnimation();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Interstitial_ad_Show();
            }
        }, 200);

    }

    /**
     * Keeps keyboardOpen in step with the keyboard so the button knows whether to hide it.
     * It is registered again on every resume.
     */
    private void KeyboardVisibilityChanged() {
        // The listener is tied to the activity, so it reports keyboard state for the whole window,
        // not only for the search box.
        KeyboardVisibilityEvent.setEventListener(
                getActivity(),
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {

                        if (isOpen) {
                            keyboardOpen = true;

                        } else {
                            keyboardOpen = false;

                        }

                    }
                });
    }

    /**==============================================================================================
    MobAds
     ============================================================================================*/
    private void Interstitial_ad_Show() {
    }

    private void Interstitial_ad_load() {
    }

}
