/*
 * Saves user-added shortcuts as records in the MIDP record store and reads them back, in compare
 * order, into the owning ShortcutCanvas's names and urls arrays. The canvas creates the store and
 * calls saveEntry when the Add form is submitted, and loadEntries fills the arrays that openItem
 * indexes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Each record holds a name and then a URL, both written with writeUTF. The constructor opens the
 * store once, and both saveEntry and loadEntries close it, so one instance serves one of these
 * calls. If it can't be opened, saveEntry does nothing and loadEntries gives no entries.
 */
public final class ShortcutStore implements RecordComparator, RecordFilter {

    /**
     * Null when opening failed; both public methods check this first.
     */
    private RecordStore store = null;
    private String recordStoreName = "Nokia1";
    /**
     * Receives the arrays that loadEntries builds.
     */
    private ShortcutCanvas owner;

    public ShortcutStore(ShortcutCanvas shortcutCanvas) {
        owner = shortcutCanvas;
        try {
            // The true argument creates the store if it does not exist yet.
            store = RecordStore.openRecordStore(recordStoreName, true);
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }

    public void saveEntry(String name, String url) {
        // A store that could not be opened takes nothing.
        if (store == null) {
            return;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(name);
            dos.writeUTF(url);

        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
        }
        // After a write error, the bytes already written are still saved as the record.
        byte[] bytes = bos.toByteArray();
        try {
            store.addRecord(bytes, 0, bytes.length);
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        }

        closeStore();
    }

    public void loadEntries() {
        // A store that could not be opened holds no entries.
        if (store == null) {
            owner.names = new String[0];
            owner.urls = new String[0];
            return;
        }
        try {
        // The null filter keeps all records, this object's compare sorts them, and true keeps the
        // enumeration updated if the store changes.
        RecordEnumeration r = store.enumerateRecords(null, this, true);
            int count = 0;
            try {
                // The arrays are sized to the record count before reading. A record that fails to
                // read is skipped, later records move up one slot, and a null is left at the end.
                int nsumber = r.numRecords();
                owner.names = new String[nsumber];
                owner.urls = new String[nsumber];
                while (r.hasNextElement()) {
                    int index = r.nextRecordId();
                    byte[] bytes = store.getRecord(index);
                    ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
                    DataInputStream dis = new DataInputStream(bis);
                    try {
                        String name = dis.readUTF();
                        String url = dis.readUTF();
                        owner.names[count] = name;
                        owner.urls[count] = url;
                        count += 1;
                    } catch (EOFException eof) {
                        System.out.println("Rms Problem line no 194" + eof);
                        eof.printStackTrace();
                    }
                }
            } catch (RecordStoreException e) {
                System.out.println(e);
                e.printStackTrace();
            } catch (IOException e) {
                System.out.println(e);
                e.printStackTrace();
            }
        } catch (RecordStoreException e) {
            System.out.println("Problem In printscore" + e);
            e.printStackTrace();
        }
        // Runs whether or not reading succeeded.
        closeStore();
    }

    /**
     * Rejects every record; loadEntries passes null as the filter, so this is not applied there.
     */
    public boolean matches(byte[] bytes) {
        return false;
    }

    // Orders records by their leading long value, largest first
    public int compare(byte[] b1, byte[] b2) {
        // Reads the first 8 bytes of each record as a long. A record that is too short leaves its
        // value at 0. If the first read fails the second is not attempted, so both stay 0 and the
        // records compare as equivalent.
        ByteArrayInputStream bi = new ByteArrayInputStream(b1);
        DataInputStream dis1 = new DataInputStream(bi);
        ByteArrayInputStream bi2 = new ByteArrayInputStream(b2);
        DataInputStream dis2 = new DataInputStream(bi2);
        long j1 = 0;
        long j2 = 0;
        try {
            j1 = dis1.readLong();
            j2 = dis2.readLong();
        } catch (EOFException eof) {
            System.out.println(eof);
            eof.printStackTrace();
        } catch (IOException ioe) {
            System.out.println(ioe);
            ioe.printStackTrace();
        }
        if (j1 > j2) {
            return RecordComparator.PRECEDES;
        } else if (j1 < j2) {
            return RecordComparator.FOLLOWS;
        } else {
            return RecordComparator.EQUIVALENT;
        }
    }

    /**
     * Only RecordStoreException is caught; both callers have already checked that store is not
     * null.
     */
    private void closeStore() {
        try {
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            System.out.println("Exeption hai resetscor me       " + e);
        }
    }
    private static String cachedName = null;
}
