package javax.microedition.rms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecordStoreTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File dir;

	@Before
	public void useFolder() throws IOException {
		dir = folder.newFolder();
		RecordStore.setStorageDirectory(dir);
	}

	@Test
	public void recordIdsStartAtOneAndRecordsAreCopies() throws RecordStoreException {
		RecordStore rs = RecordStore.openRecordStore("s", true);
		byte[] data = { 1, 2, 3 };
		assertEquals(1, rs.addRecord(data, 0, 3));
		assertEquals(2, rs.addRecord(data, 1, 2));
		data[0] = 9;
		rs.getRecord(1)[1] = 9;
		assertArrayEquals(new byte[] { 1, 2, 3 }, rs.getRecord(1));
		assertArrayEquals(new byte[] { 2, 3 }, rs.getRecord(2));
		assertEquals(2, rs.getNumRecords());
	}

	@Test
	public void reopenedStoreSeesEveryChange() throws RecordStoreException {
		RecordStore rs = RecordStore.openRecordStore("全民大富翁", true);
		rs.addRecord(new byte[] { 1 }, 0, 1);
		rs.setRecord(1, new byte[] { 7, 8 }, 0, 2);
		rs.closeRecordStore();
		RecordStore again = RecordStore.openRecordStore("全民大富翁", false);
		assertEquals(1, again.getNumRecords());
		assertArrayEquals(new byte[] { 7, 8 }, again.getRecord(1));
		assertEquals(0, RecordStore.openRecordStore("全民大富翁2", true).getNumRecords());
		for (String name : dir.list()) {
			assertTrue(name, name.matches("[0-9a-f]+\\.rms"));
		}
	}

	@Test
	public void missingStoresAndRecordsFail() throws RecordStoreException {
		try {
			RecordStore.openRecordStore("missing", false);
			fail();
		} catch (RecordStoreNotFoundException expected) {
		}
		try {
			RecordStore.deleteRecordStore("missing");
			fail();
		} catch (RecordStoreNotFoundException expected) {
		}
		RecordStore rs = RecordStore.openRecordStore("s", true);
		try {
			rs.getRecord(1);
			fail();
		} catch (InvalidRecordIDException expected) {
		}
		try {
			rs.setRecord(0, new byte[1], 0, 1);
			fail();
		} catch (InvalidRecordIDException expected) {
		}
		RecordStore.deleteRecordStore("s");
		try {
			RecordStore.openRecordStore("s", false);
			fail();
		} catch (RecordStoreNotFoundException expected) {
		}
	}
}
