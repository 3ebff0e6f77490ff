/*
 * Opens the record store "Nokia1" when constructed, then in loadRecords reads each record as two
 * UTF strings, a name and then a URL. These go into the owning CategoryCanvas's recordNames and
 * recordUrls arrays, in the order that compare sets. Saving is handed to ShortcutStore.
 * loadRecords closes the store when it finishes, so each loader reads once.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreLoader implements RecordComparator, RecordFilter {

    private RecordStore store = null;
    private String storeName = "Nokia1";
    private CategoryCanvas owner;

    private static String cachedValue = null;
    public final boolean matches(byte[] candidate) {
        return false;
    }
    /**
     * Orders records by a long read from the first eight bytes of each, with the larger value
     * first.
     */
    public final int compare(byte[] byte1, byte[] byte2) {
        ByteArrayInputStream time1 = new ByteArrayInputStream(byte1);
        DataInputStream stream1 = new DataInputStream(time1);
        ByteArrayInputStream time2 = new ByteArrayInputStream(byte2);
        DataInputStream stream2 = new DataInputStream(time2);
        long date1 = 0;
        long date2 = 0;
        // If a record is too short, readLong throws and that value stays 0. When the first read
        // fails the second is never read, so both stay 0 and the records compare as EQUIVALENT.
        try {
            date1 = stream1.readLong();
            date2 = stream2.readLong();
        } catch (EOFException e) {
            System.out.println(e);
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
        }
        if (date1 > date2) {
            return RecordComparator.PRECEDES;
        } else if (date1 < date2) {
            return RecordComparator.FOLLOWS;
        } else {
            return RecordComparator.EQUIVALENT;
        }
    }


    public RecordStoreLoader(CategoryCanvas parent) {
        owner = parent;
        try {
            // If opening fails, store stays null and loadRecords then gives empty arrays.
            store = RecordStore.openRecordStore(storeName, true);
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }

    /**
     * Adds one name/URL record to "Nokia1", written as ShortcutStore writes it.
     */
    public final void saveEntry(String name, String url) {
        new ShortcutStore(null).saveEntry(name, url);
    }

    public final void loadRecords() {
        // A store that could not be opened holds no records.
        if (store == null) {
            owner.recordNames = new String[0];
            owner.recordUrls = new String[0];
            return;
        }
        try {
                 RecordEnumeration enum_ =null;
                 // A null filter takes every record, and this object orders them through compare.
                 enum_ = store.enumerateRecords(null, this, true);
            int index = 0;
            try {
                // The arrays are sized from the record count. A record that runs out of bytes is
                // skipped without advancing index, which leaves a null slot at the end.
                int no = enum_.numRecords();
                owner.recordNames = new String[no];
                owner.recordUrls = new String[no];
                while (enum_.hasNextElement()) {
                    int userId = enum_.nextRecordId();
                    ByteArrayInputStream bi = new ByteArrayInputStream(store.getRecord(userId));
                    DataInputStream di = new DataInputStream(bi);
                    try {
                        String userName = di.readUTF();
                        String url =di.readUTF();

                        owner.recordNames[index] = userName;
                        owner.recordUrls[index] =url ;
                        index++;
                    } catch (EOFException eofe) {
                        System.out.println( new StringBuffer().append("Rms Problem line no 194").append(eofe).toString());
                        eofe.printStackTrace();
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
            System.out.println(new StringBuffer().append("Problem In printscore").append(e).toString());
            e.printStackTrace();
        }
        try {
            // The store is closed here after each load, whether or not the reads failed.
            store.closeRecordStore();
        } catch (RecordStoreException q) {
            System.out.println(new StringBuffer().append("Exeption hai resetscor me       ").append(q).toString());
        }
    }
}
