/*
 * Counts are taken before any write, so rows left by other tests of the run do not change the
 * result; only type "07" must start with no time.
 */
package com.cyderia.esales.client.system.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyderia.esales.client.system.model.DownloadRecord;
import com.cyderia.esales.client.system.model.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The download bookkeeping of system.service: last update time per type (T_UPDATE_INFO) and the
 * records of the download centre (T_DOWNLOAD_LOG).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class DownloadInfoDBServiceTest {

	@Test
	public void updateTimeIsKeptOncePerTypeAndUnfinishedRecordsAreCounted() {
		DownloadInfoDBService service = new DownloadInfoDBService(RuntimeEnvironment.getApplication());
		assertNull(service.getUpdateTime("07"));
		// the data folder is shared by the tests of one run: count from what is there
		int types = service.findUpdateInfo().size();
		int unfinished = service.findunCompleteDownloadRecord();

		UpdateInfo info = new UpdateInfo();
		info.setType("07");
		info.setUpdateTime("2024-03-01 10:00:00");
		// The second save of the same type must replace the time, not add a row: the size check
		// below expects one more row, not two.
		service.saveUpdateTime(info);
		info.setUpdateTime("2024-03-05 08:30:00");
		service.saveUpdateTime(info);
		assertEquals("2024-03-05 08:30:00", service.getUpdateTime("07"));
		assertEquals(types + 1, service.findUpdateInfo().size());

		DownloadRecord apk = new DownloadRecord();
		apk.setID("09-1");
		apk.setDownloadType("09");
		apk.setStauts("02");
		apk.setFileSize(2048);
		// A record with status "02" must count as unfinished and one with "04" must not, so the
		// count rises by one.
		service.saveOrUpdateDownLoadRecord(apk);
		DownloadRecord tool = new DownloadRecord();
		tool.setID("08-1");
		tool.setDownloadType("08");
		tool.setStauts("04");
		service.saveOrUpdateDownLoadRecord(tool);
		assertEquals(unfinished + 1, service.findunCompleteDownloadRecord());

		// Saving by the same ID updates the row: status "04" takes it out of the count, and the
		// size set earlier still reads back.
		apk.setStauts("04");
		service.saveOrUpdateDownLoadRecord(apk);
		assertEquals(unfinished, service.findunCompleteDownloadRecord());
		assertEquals(2048, service.findDownloadRecord("09-1").getFileSize().intValue());
	}
}
