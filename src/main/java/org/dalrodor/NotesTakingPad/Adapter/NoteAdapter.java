/*
 * Shows a live Firestore query of notes as cards in a RecyclerView, and writes deletions and
 * status changes back to the documents behind those cards. onCreateViewHolder inflates the card
 * and caches the context and screen width, which the bind step needs later. onBindViewHolder sets
 * the status icon, then the expanded, collapsed or checked look, then the text fields and category
 * colour. The selection state is not stored here: it is read from static fields of the fragment
 * whose code App_State_Simple.getCurtFrgNotes() returns. Taps and long presses go, with their
 * position, to a single static listener.
 */
package org.dalrodor.NotesTakingPad.Adapter;

import static android.text.Layout.JUSTIFICATION_MODE_INTER_WORD;
import static android.text.Layout.JUSTIFICATION_MODE_NONE;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.format.DateFormat;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.dalrodor.NotesTakingPad.App_State.App_State_Simple;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_Archive.Archive_Fragment;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_Main.Main_Fragment;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_RecycleBin.RecycleBin_Fragment;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_Search.Search_Fragment;
import org.dalrodor.NotesTakingPad.Models.Model_Note.Note_model;
import org.dalrodor.NotesTakingPad.R;

/**
 * Each bound item is a Note_model snapshot from FirestoreRecyclerOptions, and the adapter position
 * matches the snapshot index used by getSnapshots().
 */
public class NoteAdapter extends FirestoreRecyclerAdapter<Note_model, NoteAdapter.NoteHolder> {

    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    private static SparseBooleanArray ItemSelected = new SparseBooleanArray();
    private AdapterView.OnItemLongClickListener loListener;
    private static final String KEY_NOTE_STATUS = "note_status";
    /**
     * Static, so it is shared by every NoteAdapter instance, and the last call to
     * setOnItemClickListener on any adapter replaces it for all of them. It must be set before the
     * first tap, because NoteHolder calls it without checking for null.
     */
    private static onClickListner onclicklistner;
    private static final String ALL_NOTES_ID = "Notes";
    private static final String APP_NAME = "Notes Taking Pad";
    private Context mContext;
    /**
     * The value 1000 only holds until the first onCreateViewHolder, which replaces it with the
     * display width in pixels. Widths under 800 select the compact ems and text sizes in the card
     * sizing methods.
     */
    private int screenWidth = 1000;

    public NoteAdapter(FirestoreRecyclerOptions<Note_model> options) {

        super(options);
    }

    /**
     * Caches the parent's context in mContext. onBindViewHolder, ColorCategory and
     * getDateTimeFromMilli all read it, so they depend on at least one holder having been created
     * first.
     */
    @Override
    public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.note_item, parent, false);
        mContext = parent.getContext();

        getScreenWidth();
        userCurrentEmail();

        return new NoteHolder(v);
    }

    /**
     * The order matters. coloring_items_selection runs before the title is set, so the grey colour
     * given to a derived title is applied after any layout changes. ColorCategory runs last, so
     * its text size wins over the sizes set by the card sizing methods.
     */
    @Override
    protected void onBindViewHolder(NoteHolder holder, int position, Note_model model) {

        set_NoteImage_color(holder, model);
        coloring_items_selection(holder, position);

        // When there is no title, a shortened description stands in for it and is drawn in grey,
        // so it can be told apart from a real title.
        if (model.getTitle().isEmpty()) {
            holder.textViewTitle.setText(noteTitleCheckSet(model.getDescription()));
            holder.textViewTitle.setTextColor(mContext.getResources().getColor(R.color.grey));
        } else {
            holder.textViewTitle.setText(model.getTitle());
        }

        holder.textViewDescription.setText(model.getDescription());
        holder.textViewPriority.setText(String.valueOf(model.getPriority()));
        holder.textViewTimestamp.setText(getDateTimeFromMilli(model));
        holder.textViewCategory.setText(setCategoryInCamelcase(model.getCategory()));
        holder.textViewRating.setText(model.getRating());
        holder.textViewNStatus.setText(model.getNote_status());
        // Shows the adapter position, not the Firestore document id, so this text changes whenever
        // items above it are added or removed.
        holder.textViewNoteId.setText(String.valueOf(position));
        // Together with getItemViewType returning the position, this keeps a holder tied to one
        // note. The look set for one card's expanded or selected state is then not carried onto
        // another card.
        holder.setIsRecyclable(false);

        ColorCategory(holder, model);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Gives every position its own view type, so the RecyclerView pool never hands a holder made
     * for one position to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * "N", "A" and "R" are the status codes that Update_Item_Status writes. Any other value leaves
     * the icon from the layout unchanged.
     */
    private void set_NoteImage_color(NoteHolder holder, Note_model model) {

        // Active Notes
        if (model.getNote_status().equals("N")) {
            holder.ImageNoteIcon.setImageResource(R.drawable.ic_assignment_primary_48px);
        }

        // Archive Notes
        else if (model.getNote_status().equals("A"))
            holder.ImageNoteIcon.setImageResource(R.drawable.ic_assignment_brown_48px);

            // Deleted Notes
        else if (model.getNote_status().equals("R"))
            holder.ImageNoteIcon.setImageResource(R.drawable.ic_assignment_gray_48px);
    }


    /**
     * Chooses the card's look from two modes held by the active fragment. Short-click mode expands
     * the positions marked in shortClkSelected. Long-click mode checks the positions marked in
     * longClkSelected. Both modes can be on at once.
     */
    private void coloring_items_selection(NoteHolder holder, int position) {

        SparseBooleanArray longClkSelected = new SparseBooleanArray();
        SparseBooleanArray shortClkSelected = new SparseBooleanArray();

        boolean statusLongClick;
        boolean statusShortClick;

        // "N", "A", "R" and "S" pick the main, archive, recycle bin and search fragments. Any
        // other code falls back to the main fragment's state.
        String currentFragmentNote = App_State_Simple.getCurtFrgNotes();

        switch (currentFragmentNote) {

            case "N":
                longClkSelected = Main_Fragment.longClkSelected;
                shortClkSelected = Main_Fragment.shortClkSelected;
                statusLongClick = Main_Fragment.statusLongClick;
                statusShortClick = Main_Fragment.statusShortClick;
                break;
            case "A":
                longClkSelected = Archive_Fragment.longClkSelected;
                shortClkSelected = Archive_Fragment.shortClkSelected;
                statusLongClick = Archive_Fragment.statusLongClick;
                statusShortClick = Archive_Fragment.statusShortClick;
                break;
            case "R":
                longClkSelected = RecycleBin_Fragment.longClkSelected;
                shortClkSelected = RecycleBin_Fragment.shortClkSelected;
                statusLongClick = RecycleBin_Fragment.statusLongClick;
                statusShortClick = RecycleBin_Fragment.statusShortClick;
                break;
            case "S":
                longClkSelected = Search_Fragment.longClkSelected;
                shortClkSelected = Search_Fragment.shortClkSelected;
                statusLongClick = Search_Fragment.statusLongClick;
                statusShortClick = Search_Fragment.statusShortClick;
                break;

            default:
                longClkSelected = Main_Fragment.longClkSelected;
                shortClkSelected = Main_Fragment.shortClkSelected;
                statusLongClick = Main_Fragment.statusLongClick;
                statusShortClick = Main_Fragment.statusShortClick;
                break;
        }

        // With neither mode on, every card is collapsed, which also resets its background to the
        // normal colour.
        if (!statusLongClick && !statusShortClick) Constrict_Card(holder);
        else if (!statusLongClick && statusShortClick) {
            // In short-click mode only, just the tapped positions are expanded. All others are
            // collapsed.
            if (shortClkSelected.get(position)) Expanding_Card(holder);
            else Constrict_Card(holder);
        } else if (statusLongClick && !statusShortClick) {
            // In long-click mode only, checked cards get the circle and a light grey background.
            // The card is only resized, not expanded or collapsed, so its current expansion is
            // kept.
            if (longClkSelected.get(position)) {

                holder.imgCheckedCircle.setVisibility(View.VISIBLE);
                holder.mainView.setBackgroundResource(R.color.lightgray);

            } else {
                holder.imgCheckedCircle.setVisibility(View.GONE);
                holder.mainView.setBackgroundResource(R.color.cardnormal);
            }
            // reSize_Card sets the same ems and sizes as the collapsed state. The one difference
            // is a wider description on screens of 800 pixels or more.
            reSize_Card(holder);
        } else if (statusLongClick && statusShortClick) {

            // Expanding or collapsing first sets the background, and the long-click check below
            // then overrides it. Reversing the two steps would hide the checked colour on expanded
            // cards.
            if (shortClkSelected.get(position)) Expanding_Card(holder);
            else Constrict_Card(holder);

            if (longClkSelected.get(position)) {

                holder.imgCheckedCircle.setVisibility(View.VISIBLE);
                holder.mainView.setBackgroundResource(R.color.lightgray);

            } else {

                holder.imgCheckedCircle.setVisibility(View.GONE);

                // An unchecked card goes back to the expanded or normal colour, depending on
                // whether it is expanded.
                if (shortClkSelected.get(position))
                    holder.mainView.setBackgroundResource(R.color.cardextended);
                else holder.mainView.setBackgroundResource(R.color.cardnormal);
            }
        }
    }

    /**
     * Opens the hidden section, points both arrows up and allows more title and description lines.
     * It then moves the timestamp and category under the bottom arrow.
     */
    private void Expanding_Card(NoteHolder holder) {

        // Must come before the visibility and constraint changes, so that AutoTransition animates
        // them as one change of the card's layout.
        TransitionManager.beginDelayedTransition(holder.cardView, new AutoTransition());
        holder.expandableView.setVisibility(View.VISIBLE);

        holder.arrowExpandTop.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
        holder.arrowExpandBottom.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);

//        get programaticalli change the maximum number of line count
        holder.textViewTitle.setMaxLines(2);
        holder.textViewDescription.setMaxLines(3);

        holder.mainView.setBackgroundResource(R.color.cardextended);

        // Under 800 pixels wide, the title gets 13 ems, the description 17, and smaller text
        // sizes. Wider screens get 14 and 22 ems and keep the layout's text sizes.
        if (screenWidth < 800) {
            holder.textViewTitle.setEms(13);
            holder.textViewDescription.setEms(17);
            holder.textViewTitle.setTextSize(16);
            holder.textViewDescription.setTextSize(12);
            holder.textViewTimestamp.setTextSize(10);

        } else {
            holder.textViewTitle.setEms(14);
            holder.textViewDescription.setEms(22);
        }

        // setJustificationMode exists only from API 26 (O), so older devices skip it. Both
        // branches apply the same mode on API 26 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            holder.textViewTitle.setJustificationMode(JUSTIFICATION_MODE_INTER_WORD);
            holder.textViewDescription.setJustificationMode(JUSTIFICATION_MODE_INTER_WORD);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            holder.textViewTitle.setJustificationMode(JUSTIFICATION_MODE_INTER_WORD);
            holder.textViewDescription.setJustificationMode(JUSTIFICATION_MODE_INTER_WORD);
        }

        // Clones the current constraints of mainView, so only the links set below change.
        // Everything else in the layout stays as it is.
        final ConstraintSet constraintSet1 = new ConstraintSet();
        constraintSet1.clone(holder.mainView);

        constraintSet1.connect(R.id.textView_Timestamp, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet1.connect(R.id.textView_Timestamp, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet1.connect(R.id.textView_Timestamp, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        // The timestamp is centred across the parent and placed below the bottom arrow. The
        // category starts at the timestamp's end on the same row.
        constraintSet1.connect(R.id.textView_Timestamp, ConstraintSet.TOP, R.id.arro_expand_less2, ConstraintSet.BOTTOM);

        constraintSet1.connect(R.id.textView_category, ConstraintSet.START, R.id.textView_Timestamp, ConstraintSet.END);
        constraintSet1.connect(R.id.textView_category, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet1.connect(R.id.textView_category, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet1.connect(R.id.textView_category, ConstraintSet.TOP, R.id.arro_expand_less2, ConstraintSet.BOTTOM);

        constraintSet1.applyTo(holder.mainView);

    }

    /**
     * The reverse of Expanding_Card. It hides the extra section, points the arrows down, limits
     * title and description to one line each and returns the normal background.
     */
    private void Constrict_Card(NoteHolder holder) {

        TransitionManager.beginDelayedTransition(holder.cardView, new AutoTransition());
        holder.expandableView.setVisibility(View.GONE);

        holder.arrowExpandTop.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        holder.arrowExpandBottom.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

//        get programaticalli change the maximum number of line count
        holder.textViewTitle.setMaxLines(1);
        holder.textViewDescription.setMaxLines(1);
        holder.mainView.setBackgroundResource(R.color.cardnormal);

        if (screenWidth < 800) {
            holder.textViewTitle.setEms(10);
            holder.textViewDescription.setEms(17);
            holder.textViewTitle.setTextSize(16);
            holder.textViewDescription.setTextSize(12);
            holder.textViewTimestamp.setTextSize(10);

        } else {
            holder.textViewTitle.setEms(11);
            holder.textViewDescription.setEms(17);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            holder.textViewTitle.setJustificationMode(JUSTIFICATION_MODE_NONE);
            holder.textViewDescription.setJustificationMode(JUSTIFICATION_MODE_NONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            holder.textViewTitle.setJustificationMode(JUSTIFICATION_MODE_NONE);
            holder.textViewDescription.setJustificationMode(JUSTIFICATION_MODE_NONE);
        }

        final ConstraintSet constraintSet1 = new ConstraintSet();
        constraintSet1.clone(holder.mainView);

        // When collapsed, the timestamp sits at the right edge with margin 5, on the title's
        // baseline. The category sits at the right edge too, aligned with the three-dots icon and
        // 15 below the top of the description.
        constraintSet1.connect(R.id.textView_Timestamp, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 5);
        constraintSet1.connect(R.id.textView_Timestamp, ConstraintSet.BASELINE, R.id.textView_title, ConstraintSet.BASELINE);

        constraintSet1.connect(R.id.textView_category, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 5);
        constraintSet1.connect(R.id.textView_category, ConstraintSet.BOTTOM, R.id.imageThreeDots, ConstraintSet.BOTTOM);
        constraintSet1.connect(R.id.textView_category, ConstraintSet.TOP, R.id.textView_description, ConstraintSet.TOP, 15);

        constraintSet1.applyTo(holder.mainView);
    }

    /**
     * Changes only ems and text sizes, with no transition, visibility change or constraint change.
     * It is used when a card is only being checked and its expansion must not change.
     */
    private void reSize_Card(NoteHolder holder) {

        if (screenWidth < 800) {
            holder.textViewTitle.setEms(10);
            holder.textViewDescription.setEms(17);
            holder.textViewTitle.setTextSize(16);
            holder.textViewDescription.setTextSize(12);
            holder.textViewTimestamp.setTextSize(10);

        } else {
            holder.textViewTitle.setEms(11);
            holder.textViewDescription.setEms(22);
        }

    }

    /**
     * Deletes the Firestore document behind this position. The card leaves the list only when the
     * adapter receives the updated query snapshot.
     */
    public void deleteItem(int position) {
        getSnapshots().getSnapshot(position).getReference().delete();

    }

    /**
     * Stores the listener in the static field, so it applies to all adapters, not only this one.
     */
    public void setOnItemClickListener(onClickListner onClicklistner) {
        NoteAdapter.onclicklistner = onClicklistner;
    }

    /**
     * Looks up each view once when the holder is created. The whole card, not a single child view,
     * takes taps and long presses.
     */
    public class NoteHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView
                ImageNoteIcon,
                arrowExpandTop,
                arrowExpandBottom,
                imgCheckedCircle,
                threeDots;

        TextView
                textViewTitle,
                textViewDescription,
                textViewPriority,
                textViewTimestamp,
                textViewCategory,
                textViewRating,
                textViewNStatus,
                textViewNoteId;

        ConstraintLayout
                expandableView,
                mainView;

        CardView cardView;


        public NoteHolder(View itemview) {
            super(itemview);
            ImageNoteIcon = itemview.findViewById(R.id.imageNoteIcon);
            textViewTitle = itemview.findViewById(R.id.textView_title);
            textViewDescription = itemview.findViewById(R.id.textView_description);
            textViewPriority = itemview.findViewById(R.id.textView_priority);
            textViewTimestamp = itemview.findViewById(R.id.textView_Timestamp);
            textViewCategory = itemview.findViewById(R.id.textView_category);
            textViewRating = itemview.findViewById(R.id.textView_rating);
            textViewNStatus = itemview.findViewById(R.id.textView_note_status);
            textViewNoteId = itemview.findViewById(R.id.textView_note_id);
            expandableView = itemview.findViewById(R.id.constLaySub1);
            cardView = itemview.findViewById(R.id.cardView);
            mainView = itemview.findViewById(R.id.constLTop1);
            arrowExpandTop = itemview.findViewById(R.id.arro_expand_more);
            arrowExpandBottom = itemview.findViewById(R.id.arro_expand_less2);
            imgCheckedCircle = itemview.findViewById(R.id.imageCheckedCircle);
            threeDots = itemview.findViewById(R.id.imageThreeDots);

            itemview.setOnClickListener(this);
            itemview.setOnLongClickListener(this);

        }

        /**
         * Passes getAdapterPosition(), which can be RecyclerView.NO_POSITION while an update to
         * the list is still waiting to be laid out.
         */
        @Override
        public void onClick(View view) {
            onclicklistner.onItemClick(getAdapterPosition(), view);
        }

        /**
         * Returning true consumes the long press, so no ordinary click is delivered after it.
         */
        @Override
        public boolean onLongClick(View view) {
            onclicklistner.onItemLongClick(getAdapterPosition(), view);
            return true;
        }


    }

    /**
     * Formats the note's time as a clock time if it is today, as the "yesterday" string if it is
     * yesterday, and as an abbreviated month, day and year otherwise.
     */
    public String getDateTimeFromMilli(Note_model model) {

        Timestamp timestamp = model.getTimestamp();
        long millisec = 0;
        try {
            // Only whole seconds are kept, and the nanosecond part of the Timestamp is dropped. A
            // note with no timestamp yet is shown with the current time, so it appears as today.
            millisec = (timestamp == null) ? System.currentTimeMillis() : (timestamp.getSeconds() * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar noteTime = Calendar.getInstance();
        noteTime.setTimeInMillis(millisec);

        Calendar now = Calendar.getInstance();
        // The day before today, across the end of a month or year.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        // Day of month, month and year are compared one by one, so this is a match on the calendar
        // day, not on a 24-hour window.
        if (
                now.get(Calendar.DATE) == noteTime.get(Calendar.DATE)
                        &&
                        now.get(Calendar.MONTH) == noteTime.get(Calendar.MONTH)
                        &&
                        now.get(Calendar.YEAR) == noteTime.get(Calendar.YEAR)
        )
            return DateFormat.format("hh:mm aa", noteTime) + "";

        else if (
                yesterday.get(Calendar.DATE) == noteTime.get(Calendar.DATE)
                        &&
                        yesterday.get(Calendar.MONTH) == noteTime.get(Calendar.MONTH)
                        &&
                        yesterday.get(Calendar.YEAR) == noteTime.get(Calendar.YEAR)
        )
            return mContext.getString(R.string.yesterday);

        else return DateFormat.format("MMM dd, yyyy", noteTime) + "";
    }

    private void userCurrentEmail(){

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            String currentEmail = user.getEmail();
            db.collection(APP_NAME).document(currentEmail).collection(ALL_NOTES_ID);
        }

    }


    /**
     * The merge write replaces only the note_status field and leaves the rest of the document as
     * it is. For example, status "A" makes the card's icon the archive icon the next time it is
     * bound.
     */
    public void Update_Item_Status(int position, String status) {

        Map<String, Object> upRemoveNoteStatus = new HashMap<>();
        upRemoveNoteStatus.put(KEY_NOTE_STATUS, status);

        getSnapshots().getSnapshot(position).getReference().set(upRemoveNoteStatus, SetOptions.merge());
    }


    /**
     * Reads the whole display's width from the system resources in pixels. This does not give the
     * width of the RecyclerView itself.
     */
    private void getScreenWidth() {
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private String noteTitleCheckSet(String s) {
        if (s.length() > 46) s = s.substring(0, 24) + " ...";
        else if (s.length() <= 46 && s.length() > 1)
            s = s.substring(0, s.length() / 2) + " ...";
        return s;
    }

    /**
     * Capitalises the first letter and lowercases the rest, so "medical STORE" becomes "Medical
     * store". The category must not be empty, because substring(0, 1) throws on an empty string.
     */
    private String setCategoryInCamelcase(String s) {
        return (s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase());
    }

    /**
     * Colours the category text and the three-dots icon with the same colour. The colour is
     * matched on the lowercased category name.
     */
    private void ColorCategory(NoteHolder holder, Note_model model) {

        // Lowercasing first lets "Business" and "BUSINESS" both match "business".
        String sCategory = model.getCategory().toLowerCase();

        switch (sCategory) {

            case "business":
                holder.textViewCategory.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.business));
                holder.threeDots.setColorFilter(mContext.getApplicationContext().getResources().getColor(R.color.business));
                break;
            case "home":
                holder.textViewCategory.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.home));
                holder.threeDots.setColorFilter(mContext.getApplicationContext().getResources().getColor(R.color.home));
                break;
            case "office":
                holder.textViewCategory.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.office));
                holder.threeDots.setColorFilter(mContext.getApplicationContext().getResources().getColor(R.color.office));
                break;
            case "personal":
                holder.textViewCategory.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.personal));
                holder.threeDots.setColorFilter(mContext.getApplicationContext().getResources().getColor(R.color.personal));
                break;
            case "shopping":
                holder.textViewCategory.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.shopping));
                holder.threeDots.setColorFilter(mContext.getApplicationContext().getResources().getColor(R.color.shopping));
                break;
            case "medical store":
                holder.textViewCategory.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.medical_store));
                holder.threeDots.setColorFilter(mContext.getApplicationContext().getResources().getColor(R.color.medical_store));
                break;
            case "study":
                holder.textViewCategory.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.study));
                holder.threeDots.setColorFilter(mContext.getApplicationContext().getResources().getColor(R.color.study));
                break;
            case "uncategorized":
                holder.textViewCategory.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.uncategorized));
                holder.threeDots.setColorFilter(mContext.getApplicationContext().getResources().getColor(R.color.uncategorized));
                break;
            // Any category not in the list, including a custom one, gets the default colour.
            default:
                holder.textViewCategory.setTextColor(mContext.getResources().getColor(R.color.defaultt));
                holder.threeDots.setColorFilter(mContext.getResources().getColor(R.color.defaultt));
                break;
        }


        // Names up to 10 characters use size 10. Names of 11 to 17 characters use 11 minus (length
        // minus 10): "medical store" has 13 characters, so 11 - 3 = 8. Names of 18 or more use 4.
        int len = model.getCategory().length(), textSize = 10;
//      Longer category names get a smaller text size

        if (len <= 10) textSize = 10;
        else if (len < 18) textSize = 11 - (len - 10);
        else textSize = 4;

        // Applied after the card sizing methods, so this size is the one the category ends up
        // with.
        holder.textViewCategory.setTextSize(textSize);
    }

    /**
     * Receives the adapter position and the tapped card view. The active fragment uses these to
     * update its selection arrays before the list is rebound.
     */
    public interface onClickListner {
        void onItemClick(int position, View view);

        void onItemLongClick(int position, View view);
    }

}
