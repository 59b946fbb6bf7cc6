/*
 * Parses an inline declaration template through DisclosureListFactory and restores saved answers
 * into it. The template holds two items: A0501 with no condition and two inputs, and A0527 only
 * when obj.hasProduct("111301") holds. An ImpartValidate with an empty insurance list is the
 * condition object, so only A0501 is kept. The saved item is matched by id and version; its two
 * strings come back joined by "/" and its whether flag is copied.
 */
package com.cyderia.esales.client.apply.view;

import static org.junit.Assert.assertEquals;

import com.cyderia.esales.client.apply.vo.DisclosureItem;
import com.cyderia.esales.client.apply.vo.DisclosureRebuildItem;
import com.cyderia.esales.client.apply.vo.ImpartValidate;
import com.cyderia.esales.client.proposal.model.Insurance;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

/**
 * A declaration form built from its template: the items whose condition holds, and the saved
 * answers ("a/b") put back into the inputs as the policy information step reopens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DisclosureListFactoryTest {

	/**
	 * &quot; escapes the quotes of the product code inside the if attribute.
	 */
	private static final String TEMPLATE = "<Disclosure>"
			+ "<DisclosureItem disclosure_id=\"A0501\" disclosure_ver=\"A05\">"
			+ "<Description text=\"身高、体重\"/><Input length=\"4\"/><Input length=\"4\"/></DisclosureItem>"
			+ "<DisclosureItem disclosure_id=\"A0527\" disclosure_ver=\"A05\" if=\"obj.hasProduct(&quot;111301&quot;)\">"
			+ "<Description text=\"是否有其他人身保险\"/></DisclosureItem>"
			+ "</Disclosure>";

	@Test
	public void savedAnswersAreRestoredIntoTheItemsThatApply() {
		DisclosureListFactory factory = DisclosureListFactory.newInstance(RuntimeEnvironment.getApplication());
		factory.setContext(RuntimeEnvironment.getApplication());
		factory.setDisclosureDeployXML(new InputSource(new StringReader(TEMPLATE)));
		ImpartValidate condition = new ImpartValidate();
		// With no insurance the hasProduct condition is false.
		condition.setInsuranceList(new ArrayList<Insurance>());
		factory.setConditionObject(condition);
		DisclosureList list = factory.parse();

		DisclosureRebuildItem saved = new DisclosureRebuildItem();
		saved.setId("A0501");
		saved.setVersion("A05");
		saved.setWhether("2");
		// One saved string for each input of the item: 175 and 70 give the content "175/70".
		saved.rebuildStrings = Arrays.asList("175", "70");
		list.inflateDataByDisclosureItems(Arrays.asList(saved));

		assertEquals(1, list.getDisclosureItems().size());
		DisclosureItem item = list.getDisclosureItems().get(0);
		assertEquals("175/70", item.getContent());
		assertEquals("2", item.getWhether());
	}
}
