/*
 * Data object for one note: id, title, description, category, rating, status, a Firebase timestamp
 * and an int priority. The no-argument constructor and the getters follow the bean pattern that
 * Firestore uses to map objects.
 */
package org.dalrodor.NotesTakingPad.Models.Model_Note;

import com.google.firebase.Timestamp;

public class Note_model {

          /**
           * The getter getUid exposes this field under the bean property name "uid".
           */
          private String Uid;
          private String title;
          private String description;
          private String category;
          private String rating;
          private String note_status;
          private Timestamp timestamp;
          private int priority;


    public Note_model() {
        //empty constructor needed for firebase
    }

    /**
     * Stores the arguments as given, with no validation, so null strings stay null.
     */
    public Note_model(String uid, String title, String description, String category, String rating, String note_status,
                      Timestamp Upload_Time, Timestamp timestamp, int priority) {

        Uid = uid;

        this.title = title;
        this.description = description;
        this.category = category;
        this.rating = rating;
        this.note_status = note_status;
        this.timestamp = Upload_Time;
        this.priority = priority;
    }

    public String getUid() {
        return Uid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getRating() {
        return rating;
    }

    public String getNote_status() {
        return note_status;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public int getPriority() {
        return priority;
    }
}
