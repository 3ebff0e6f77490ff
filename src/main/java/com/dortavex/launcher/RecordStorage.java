/*
 * Stores string settings in one RMS record store, one record per key written as "#key#value", and
 * opens and closes the store on every call. getValue scans every record for the key tag. setValue
 * rewrites each record that holds the tag, and if none does, appends a new record through
 * addRecord.
 */
package com.dortavex.launcher;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Each record is stored as "#key#value".
public final class RecordStorage {

  private static String storeName = "loveSMS_11";
  private static RecordStore recordStore;

  private RecordStorage() {
  }

  

  public static String getValue(String key) {
    String value = "";
    try {
      // Passing true creates the store on first use.
      recordStore = RecordStore.openRecordStore(storeName, true);
      for (int i = 1; i <= recordStore.getNumRecords(); i++) {
        String subText = "#" + key + "#";
        byte[] read = recordStore.getRecord(i);
        String text = new String(read);
        // Matching is by substring, so the tag may sit anywhere in a record. If several records
        // match, the last one's value wins. A missing key returns an empty string, and null means
        // a store error.
        if (text.indexOf(subText) >= 0) {
          text = text.substring(text.indexOf(subText) + subText.length());
          value = text;
        }
      }
      recordStore.closeRecordStore();
    } catch (RecordStoreException rse) {
      return null;
    }
    return value;
  }

  public static String setValue(String key, String value) {
    String text = "";
    try {
      recordStore = RecordStore.openRecordStore(storeName, true);
      for (int i = 1; i <= recordStore.getNumRecords(); i++) {
        String subText = "#" + key + "#";
        byte[] read = recordStore.getRecord(i);
        String record = new String(read);
        if (record.indexOf(subText) >= 0) {
          text = "#" + key + "#" + value;
          recordStore.setRecord(i, text.getBytes(), 0, text.getBytes().length);
        }
      }
      recordStore.closeRecordStore();
      // text keeps its initial literal only when no record matched, because any match assigns a
      // new string; only then is a record added.
      if (text == "") {
        return addRecord(key, value);
      }
    } catch (RecordStoreException rse) {
      // Failures return the exception message, and success returns an empty string.
      return rse.getMessage();
    }
    return "";
  }

  private static String addRecord(String key, String value) {
    try {
      recordStore = RecordStore.openRecordStore(storeName, true);
      String text = "#" + key + "#" + value;
      recordStore.addRecord(text.getBytes(), 0, text.getBytes().length);
      recordStore.closeRecordStore();
    } catch (RecordStoreException rse) {
      return rse.getMessage();
    }
    return "";
  }
}
