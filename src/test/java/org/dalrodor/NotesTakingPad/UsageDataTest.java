/*
 * Checks what each start of MainActivity writes to the signed-in user's metadata. The launch count
 * rises by one and LastTimeOpen is stamped anew. A level derived from the count, or from Premium,
 * is saved in Firestore, in preferences and in App_State_Simple. setMeta seeds fields before a
 * start, and restartMain tears the activity down and starts it again, so each loop pass is a fresh
 * start.
 */
package org.dalrodor.NotesTakingPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.HashMap;
import java.util.Map;

import org.dalrodor.NotesTakingPad.App_State.App_SharedPreferences;
import org.dalrodor.NotesTakingPad.App_State.App_State_Simple;
import org.junit.Test;

public class UsageDataTest extends AppTestBase {

    private void setMeta(Object... fieldsAndValues) {
        Map<String, Object> fields = new HashMap<>();
        // Arguments alternate name and value; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < fieldsAndValues.length; i += 2) fields.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        // update() writes only into an existing metadata document, so setMeta relies on one being
        // there.
        meta().update(fields);
    }

    private void restartMain() {
        // Skips teardown when no activity has been started yet.
        if (mainController != null) mainController.pause().stop().destroy();
        startMain();
    }

    @Test
    public void eachStartCountsALaunchSetsTheLevelAndStampsTheTime() {
        signIn();
        Timestamp old = new Timestamp(1000, 0);
        // A stored 19 must become 20, and a stamp this far in the past makes the new one compare
        // greater.
        setMeta("LaunchCount", 19L, "LastTimeOpen", old);
        startMain();

        DocumentSnapshot doc = meta().get().getResult();
        assertEquals(Long.valueOf(20), doc.getLong("LaunchCount"));
        // A raised count of 20 falls in level 2's band, which is 19 to 25.
        assertEquals(Long.valueOf(2), doc.getLong("Level"));
        assertTrue(doc.getTimestamp("LastTimeOpen").compareTo(old) > 0);
        assertEquals(2, App_SharedPreferences.getInstance(main).get_UserLevel_pref());
        assertEquals(2, App_State_Simple.getLevel());
        assertEquals(20, App_State_Simple.getLaunchCount());

        restartMain();
        assertEquals(Long.valueOf(21), meta().get().getResult().getLong("LaunchCount"));
    }

    @Test
    public void levelFollowsTheLaunchCountBandsAndPremiumIsZero() {
        signIn();
        // {stored LaunchCount, Premium 1/0, level expected after the start raises the count}
        long[][] cases = {{0, 0, 1}, {17, 0, 1}, {18, 0, 2}, {24, 0, 2}, {25, 0, 3}, {30, 0, 4},
                {35, 0, 5}, {40, 0, 6}, {45, 0, 7}, {49, 0, 7}, {50, 0, 8}, {50, 1, 0}, {-1, 0, 99}};
        // By raised count, 1 to 18 gives level 1, 19 to 25 gives 2, then each further five
        // launches add a level up to 46 to 50 giving 7, and 51 or more gives 8. Premium true gives
        // 0 whatever the count. A stored -1 rises to 0, which matches no band, so the seeded Level
        // of 99 stays.
        for (long[] c : cases) {
            // Level is reset to 99 on each pass so that a level left by the previous pass cannot
            // satisfy the assertions.
            setMeta("LaunchCount", c[0], "Premium", c[1] == 1, "Level", 99L);
            restartMain();
            String at = "stored count " + c[0] + ", premium " + c[1];
            assertEquals(at, Long.valueOf(c[2]), meta().get().getResult().getLong("Level"));
            assertEquals(at, c[2], App_SharedPreferences.getInstance(main).get_UserLevel_pref());
            assertEquals(at, c[2], App_State_Simple.getLevel());
        }
    }
}
