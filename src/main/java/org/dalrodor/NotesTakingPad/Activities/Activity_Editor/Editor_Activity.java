package org.dalrodor.NotesTakingPad.Activities.Activity_Editor;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalrodor.NotesTakingPad.App_State.App_SharedPreferences;
import org.dalrodor.NotesTakingPad.Models.Model_Note.Note_model;
import org.dalrodor.NotesTakingPad.R;

/**
 * Writes one note of "Notes Taking Pad"/{email}/Notes: a new one, or the one named by the extra
 * note_id. The result code tells Main_Fragment what happened: 1 saved, 2 updated, 3 discarded,
 * 4 moved to the recycle bin, 5 deleted for good.
 */
public class Editor_Activity extends AppCompatActivity {

    private static final String PASS_NOTE_ID = "note_id";
    private static final String APP_NAME = "Notes Taking Pad";
    private static final String ALL_NOTES_ID = "Notes";
    private static final String UNCATEGORIZED = "uncategorized";

    private EditText editTextTitle, editTextDescription;
    private Spinner spinnerCategory;
    private NumberPicker numberPickerPriority;
    private RatingBar ratingBar;
    private List<String> categories;
    private CollectionReference noteCollRef;
    /**
     * Null for a new note.
     */
    private DocumentReference noteRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        editTextTitle = findViewById(R.id.editTextTitle);
        editTextDescription = findViewById(R.id.editTextDescription);
        spinnerCategory = findViewById(R.id.spinnerCategory);
        numberPickerPriority = findViewById(R.id.numberPickerPriority);
        ratingBar = findViewById(R.id.ratingBar);
        numberPickerPriority.setMinValue(0);
        numberPickerPriority.setMaxValue(10);
        categories = Arrays.asList(getResources().getStringArray(R.array.categoy_list));
        spinnerCategory.setSelection(categories.indexOf(UNCATEGORIZED));

        String userEmail = App_SharedPreferences.getInstance(this).get_PrefUserEmail_pref();
        noteCollRef = FirebaseFirestore.getInstance().collection(APP_NAME).document(userEmail).collection(ALL_NOTES_ID);
        String noteId = getIntent().getStringExtra(PASS_NOTE_ID);
        if (noteId != null) {
            noteRef = noteCollRef.document(noteId);
            load_Note();
        }
    }

    private void load_Note() {
        noteRef.get().addOnSuccessListener(this, new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                Note_model note = documentSnapshot.toObject(Note_model.class);
                if (note == null) return;
                editTextTitle.setText(note.getTitle());
                editTextDescription.setText(note.getDescription());
                int category = categories.indexOf(note.getCategory());
                spinnerCategory.setSelection(category >= 0 ? category : categories.indexOf(UNCATEGORIZED));
                numberPickerPriority.setValue(note.getPriority());
                try {
                    ratingBar.setRating(Float.parseFloat(note.getRating()));
                } catch (NumberFormatException | NullPointerException e) {
                    ratingBar.setRating(0);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_editor, menu);
        // Only a stored note can go to the recycle bin or be deleted.
        menu.findItem(R.id.recycle_note).setVisible(noteRef != null);
        menu.findItem(R.id.delete_note).setVisible(noteRef != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save_note:
                save_Note();
                return true;
            case R.id.discard_note:
                finish_With(3);
                return true;
            case R.id.recycle_note:
                Map<String, Object> status = new HashMap<>();
                status.put("note_status", "R");
                noteRef.set(status, SetOptions.merge());
                finish_With(4);
                return true;
            case R.id.delete_note:
                noteRef.delete();
                finish_With(5);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A note with neither title nor description is not saved, only discarded.
     */
    private void save_Note() {
        String title = editTextTitle.getText().toString();
        String description = editTextDescription.getText().toString();
        if (title.isEmpty() && description.isEmpty()) {
            Toast.makeText(this, R.string.editor_empty, Toast.LENGTH_SHORT).show();
            finish_With(3);
            return;
        }

        Map<String, Object> note = new HashMap<>();
        note.put("title", title);
        note.put("description", description);
        note.put("category", spinnerCategory.getSelectedItem().toString().toLowerCase());
        note.put("rating", String.valueOf(ratingBar.getRating()));
        note.put("priority", numberPickerPriority.getValue());
        note.put("timestamp", FieldValue.serverTimestamp());
        note.put("search_text", title.toLowerCase());

        if (noteRef == null) {
            note.put("note_status", "N");
            noteCollRef.add(note);
            finish_With(1);
        } else {
            // Merging keeps the note's status.
            noteRef.set(note, SetOptions.merge());
            finish_With(2);
        }
    }

    private void finish_With(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
