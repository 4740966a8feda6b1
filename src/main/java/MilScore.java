/*
 * Keeps a five-entry high score table in the static arrays anRez (scores) and acRez (names) and
 * mirrors it into the record store NajRez, one record per slot holding an int followed by a UTF
 * string. openHighScores opens the store and fills the arrays, either by reading records 1 to 5
 * or, for an empty store, by seeding five placeholder records. saveHighScore writes every slot
 * back, opening and closing the store itself when it is not open, and closeHighScores releases it.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class MilScore {
    public static int[] anRez = new int[5];
    public static String[] acRez = new String[5];
    private static RecordStore myStore;
    /**
     * Set only after a load or seed succeeds, so later opens just reopen the store without
     * overwriting the arrays in memory.
     */
    private static boolean highScoresHaveBeenInit = false;

    private MilScore() {
    }

    /**
     * Builds one placeholder record (score -1000, empty name) and adds it five times; in a fresh
     * store these get record IDs 1 to 5, the IDs that openHighScores and saveHighScore address as
     * i + 1.
     */
    private static void initializeScores() {
        ByteArrayOutputStream outputByteStream = new ByteArrayOutputStream();
        DataOutputStream outputDataStream = new DataOutputStream(
                outputByteStream);
        byte[] newRecord;
        try {
            try {
                outputDataStream.writeInt(-1000);
                outputDataStream.writeUTF("");
                newRecord = outputByteStream.toByteArray();
                outputDataStream.close();
            } catch (IOException ex) {
                throw new RecordStoreException();
            }

            for (int i = 0; i < 5; i++) {
                myStore.addRecord(newRecord, 0, newRecord.length);
                anRez[i] = -1000;
                acRez[i] = "";
            }
        } catch (RecordStoreException ex) {
            // Any store failure closes the store, leaving myStore null.
            closeHighScores();
        }
    }

    static void openHighScores() {
        try {
            // Open the score store, creating it if it does not exist.
            myStore = RecordStore.openRecordStore("NajRez", true);
            // On a reopen the arrays already hold the current table, so reading records again is
            // skipped.
            if (highScoresHaveBeenInit) {
                return;
            }
            if (myStore.getNumRecords() == 0) {
                initializeScores();
            } else {
                for (int i = 0; i < 5; i++) {
                    byte[] data = myStore.getRecord(i + 1);
                    // A missing or unreadable slot falls back to the same placeholder values used
                    // when seeding.
                    if (data == null) {
                        anRez[i] = -1000;
                        acRez[i] = "";
                    } else {

                        try {
                            ByteArrayInputStream inputByteStream = new ByteArrayInputStream(
                                    data);
                            DataInputStream inputDataStream = new DataInputStream(
                                    inputByteStream);

                            anRez[i] = inputDataStream.readInt();
                            acRez[i] = inputDataStream.readUTF();
                            inputDataStream.close();
                        } catch (IOException ex) {
                            anRez[i] = -1000;
                            acRez[i] = "";
                        }
                    }
                }
            }
            // A RecordStoreException skips this line, leaving the flag false so the next open
            // retries the load.
            highScoresHaveBeenInit = true;
        } catch (RecordStoreException ex) {
        }
    }

    static void closeHighScores() {
        // The null check makes repeated calls harmless.
        if (myStore == null) {
            return;
        }
        try {
            myStore.closeRecordStore();
        } catch (RecordStoreException ex) {
        }
        // Cleared even when the close fails, so saveHighScore sees the store as not open and
        // reopens it.
        myStore = null;
    }

    /**
     * Each slot is serialized with the same int-then-UTF layout openHighScores reads and stored
     * over record i + 1.
     */
    static void saveHighScore() {
        for (int i = 0; i < 5; i++) {
            try {
                byte[] record;
                try {
                    ByteArrayOutputStream outputByteStream = new ByteArrayOutputStream();
                    DataOutputStream outputDataStream = new DataOutputStream(
                            outputByteStream);
                    outputDataStream.writeInt(anRez[i]);
                    outputDataStream.writeUTF(acRez[i]);
                    record = outputByteStream.toByteArray();
                    outputDataStream.close();
                } catch (IOException ex) {
                    throw new RecordStoreException();
                }
                // With no open store, each slot opens, writes and closes the store on its own, so
                // the store is left closed afterwards.
                if (myStore == null) {
                    openHighScores();
                    myStore.setRecord(i + 1, record, 0, record.length);
                    closeHighScores();
                } else {
                    myStore.setRecord(i + 1, record, 0, record.length);
                }
            } catch (RecordStoreException ex) {
            }
        }
    }
}
