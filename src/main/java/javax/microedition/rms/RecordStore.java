package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MIDP record store kept in one file per store under the storage directory. The file is the only
 * state: every call reads it and every change rewrites it, so other instances and later processes
 * see each change. Records are never deleted one by one, so record n has id n (from 1). File
 * layout: record count, then (length, bytes) per record.
 */
public class RecordStore {
	/**
	 * null until setStorageDirectory is called. Until then, fileOf throws RecordStoreException.
	 */
	private static File directory;

	private final File file;
	/**
	 * This flag belongs to this instance only. Closing it leaves other instances of the same store
	 * open.
	 */
	private boolean open = true;

	private RecordStore(File file) {
		this.file = file;
	}

	/** Called by the runtime with the app's private folder before any store is opened. */
	public static void setStorageDirectory(File dir) {
		directory = dir;
	}

	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary)
			throws RecordStoreException {
		// One class-wide lock serializes every store's file access within this process.
		synchronized (RecordStore.class) {
			File file = fileOf(recordStoreName);
			if (!file.exists()) {
				if (!createIfNecessary) {
					throw new RecordStoreNotFoundException(recordStoreName);
				}
				// A new store is a file holding only a count of 0.
				write(file, new ArrayList<byte[]>());
			}
			return new RecordStore(file);
		}
	}

	public static void deleteRecordStore(String recordStoreName) throws RecordStoreException {
		synchronized (RecordStore.class) {
			File file = fileOf(recordStoreName);
			if (!file.exists()) {
				throw new RecordStoreNotFoundException(recordStoreName);
			}
			// Instances still open on a deleted store fail on their next read.
			if (!file.delete()) {
				throw new RecordStoreException("cannot delete " + recordStoreName);
			}
		}
	}

	public void closeRecordStore() throws RecordStoreException {
		synchronized (RecordStore.class) {
			checkOpen();
			open = false;
		}
	}

	public int getNumRecords() throws RecordStoreException {
		synchronized (RecordStore.class) {
			checkOpen();
			return read().size();
		}
	}

	/** A copy of the record's data, or null when it holds none (MIDP). */
	public byte[] getRecord(int recordId) throws RecordStoreException {
		synchronized (RecordStore.class) {
			checkOpen();
			List<byte[]> records = read();
			checkId(recordId, records);
			// Ids start at 1, so record n is list index n - 1.
			byte[] data = records.get(recordId - 1);
			// An empty record reads back as null. setRecord or addRecord with null data stores
			// such a record.
			return data.length == 0 ? null : data;
		}
	}

	/** Appends a record and returns its id. */
	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		synchronized (RecordStore.class) {
			checkOpen();
			List<byte[]> records = read();
			records.add(copy(data, offset, numBytes));
			write(file, records);
			// Records are only appended, so the new id equals the new count.
			return records.size();
		}
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws RecordStoreException {
		synchronized (RecordStore.class) {
			checkOpen();
			List<byte[]> records = read();
			checkId(recordId, records);
			records.set(recordId - 1, copy(newData, offset, numBytes));
			write(file, records);
		}
	}

	private void checkOpen() throws RecordStoreNotOpenException {
		if (!open) {
			throw new RecordStoreNotOpenException(file.getName());
		}
	}

	private static void checkId(int recordId, List<byte[]> records) throws InvalidRecordIDException {
		if (recordId < 1 || recordId > records.size()) {
			throw new InvalidRecordIDException(String.valueOf(recordId));
		}
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		// The bytes are copied, so later changes to the caller's array do not reach the store.
		return data == null ? new byte[0] : Arrays.copyOfRange(data, offset, offset + numBytes);
	}

	/** The store's file: the UTF-8 bytes of the name in hex, so any name is a safe file name. */
	private static File fileOf(String name) throws RecordStoreException {
		if (directory == null) {
			throw new RecordStoreException("no storage directory");
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : name.getBytes(StandardCharsets.UTF_8)) {
			// Two hex digits per byte: "sav" becomes 736176.rms.
			hex.append(String.format("%02x", b & 0xFF));
		}
		return new File(directory, hex + ".rms");
	}

	private List<byte[]> read() throws RecordStoreException {
		List<byte[]> records = new ArrayList<byte[]>();
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			// A count of 0 or less reads no records.
			for (int count = in.readInt(); count > 0; count--) {
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				records.add(data);
			}
		} catch (IOException e) {
			throw new RecordStoreException("cannot read " + file + ": " + e);
		}
		return records;
	}

	/** Writes a temporary file and renames it over the store, so a crash leaves the old or new data. */
	private static void write(File file, List<byte[]> records) throws RecordStoreException {
		File temp = new File(file.getPath() + ".tmp");
		// The temporary file sits next to the store, so the rename stays within one directory.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(temp))) {
			out.writeInt(records.size());
			for (byte[] data : records) {
				out.writeInt(data.length);
				out.write(data);
			}
		} catch (IOException e) {
			throw new RecordStoreException("cannot write " + file + ": " + e);
		}
		// On Android's file systems a rename replaces the old file in one step.
		if (!temp.renameTo(file)) {
			throw new RecordStoreException("cannot write " + file);
		}
	}
}
