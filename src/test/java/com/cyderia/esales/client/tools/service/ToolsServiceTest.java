/*
 * Empties T_TOOLSBOX first so the test starts from no tools, then follows one tool. check answers
 * 0 for an unknown name, 1 for the stored version and 2 for a newer one. Saving the newer JSON
 * replaces the stored row instead of adding one.
 */
package com.cyderia.esales.client.tools.service;

import static org.junit.Assert.assertEquals;

import com.cyderia.esales.client.tools.dao.impl.ToolsDaoImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tools box list (T_TOOLSBOX): a downloaded tool is stored from its JSON, and a newer server
 * version is offered as an update.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ToolsServiceTest {

	@Test
	public void aStoredToolIsUpdatedOnlyByANewerVersionAndDeleted() {
		new ToolsDaoImpl(RuntimeEnvironment.getApplication()).execSql("delete from T_TOOLSBOX", null);
		ToolsService service = new ToolsService(RuntimeEnvironment.getApplication());
		assertEquals(0, service.check("职业类别查询", "1.0"));

		// The JSON has unquoted keys and single quotes, which saveToolsJson2Obj must accept.
		service.saveToolsJson2Obj("{name:'职业类别查询',version:'1.0',desc:'职业查询',entry:'profession/index.html'}");
		assertEquals(1, service.check("职业类别查询", "1.0"));
		assertEquals(2, service.check("职业类别查询", "1.1"));

		service.saveToolsJson2Obj("{name:'职业类别查询',version:'1.1',desc:'新版',entry:'profession/index.html'}");
		assertEquals("1.1", service.findToolsByName("职业类别查询").getVersion());
		assertEquals("新版", service.findAllTools().get(0).getDesc());

		service.deleteTool("职业类别查询", "1.1");
		assertEquals(0, service.findAllTools().size());
	}
}
