/*
 * Checks CustomerService against T_CUSTOMER with no screen involved. setUp builds a bare activity,
 * puts an agent on App and empties the table before each test, so saved customers carry that
 * agent's code and counts start at zero. customer() builds a person whose ID number is derived
 * from the birthday, so distinct birthdays always give distinct people.
 */
package com.cyderia.esales.client.customer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.customer.dao.impl.CustomerDaoImpl;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.vo.CustomerManageVO;
import com.cyderia.esales.client.login.model.Agent;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Customers saved and searched locally through CustomerService (T_CUSTOMER).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

	private CustomerService service;
	private CustomerDaoImpl dao;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Agent agent = new Agent();
		agent.setAgentCode("8612000001");
		agent.setOrganId("86120000");
		((App) activity.getApplication()).setAgent(agent);
		dao = new CustomerDaoImpl(activity);
		dao.execSql("delete from T_CUSTOMER", null);
		service = new CustomerService(activity);
	}

	private static Customer customer(String name, String birthday) {
		Customer c = new Customer();
		c.setRealName(name);
		c.setSex("0");
		c.setBirthday(birthday);
		c.setIdType("0");
		// For example 1980-05-01 gives "110119800501".
		c.setIdNo("1101" + birthday.replace("-", ""));
		c.setState("1");
		return c;
	}

	@Test
	public void theSamePersonSavedTwiceIsOneProspect() {
		String id = service.saveOrUpdate(customer("张三", "1980-05-01"));
		assertNotNull(id);
		Customer stored = service.findCustomerById(id);
		// The service marks a new customer as type "02", the type the paging test then searches
		// for.
		assertEquals("02", stored.getType());
		assertEquals("8612000001", stored.getAgentCode());

		Customer again = customer("张三", "1980-05-01");
		again.setMobile("13800000000");
		// The same name, birthday and ID number save back to the first id, and the row is updated
		// in place, so the count stays 1 and the new mobile is stored.
		assertEquals(id, service.saveOrUpdate(again));
		assertEquals(1, dao.findRecordTotalCount("select count(*) from T_CUSTOMER"));
		assertEquals("13800000000", service.findCustomerById(id).getMobile());
	}

	@Test
	public void localSearchIsPagedByTen() {
		for (int i = 0; i < 12; i++) {
			// Birthdays run from 1980-01-10 to 1980-01-21 in step with the names, so birthday
			// order is also name-index order.
			service.saveOrUpdate(customer("客户" + i, "1980-01-" + (10 + i)));
		}
		CustomerManageVO vo = new CustomerManageVO();
		vo.setType("02");
		vo.setOrder(" BIRTHDAY asc");
		vo.setIsPaging(true);
		vo.setIsSlip(false);
		List<Map<String, String>> first = service.findCustomers(vo);
		assertEquals(10, first.size());
		assertEquals("客户0", first.get(0).get("real_name"));

		// nextPage continues the same search: 12 matches give 10, then 2, then null once nothing
		// is left.
		List<Map<String, String>> second = service.nextPage();
		assertEquals(2, second.size());
		assertEquals("客户11", second.get(1).get("real_name"));
		assertNull(service.nextPage());
	}
}
