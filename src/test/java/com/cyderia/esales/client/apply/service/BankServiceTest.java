/*
 * Fills t_bank.sqlite in setUp with two banks under different COM_CODEs and one limit row, then
 * checks what BankService reads from it. The agent's organ 86110100 starts with the first bank's
 * COM_CODE 8611 and not with 8612, and the spinner shows only that first bank after its choose
 * prompt. The limit lookup finds the row by bank type and account type.
 */
package com.cyderia.esales.client.apply.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Spinner;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.apply.vo.BankItemDetail;
import com.cyderia.esales.client.login.model.Agent;
import com.cyderia.esales.client.pub.Env;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The bank tables of the payment step (t_bank.sqlite): the banks of the agent's organ and the
 * single-payment limit by bank type and account type.
 */
@RunWith(RobolectricTestRunner.class)
public class BankServiceTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Agent agent = new Agent();
		agent.setAgentCode("8611000001");
		agent.setOrganId("86110100");
		((App) activity.getApplication()).setAgent(agent);
		new File(Env.DB_PATH).mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Env.DB_PATH + "t_bank.sqlite", null);
		db.execSQL("create table if not exists T_BANK (BANK_CODE TEXT, BANK_NAME TEXT, BANK_SHORT_NAME TEXT, COM_CODE TEXT)");
		db.execSQL("create table if not exists T_BANK_PAY_TOMANUAL (bank_type TEXT, account_type TEXT, limit_quota TEXT, operate_type TEXT)");
		// The tables are emptied before inserting, so rows from earlier tests never add to the
		// counts.
		db.execSQL("delete from T_BANK");
		db.execSQL("delete from T_BANK_PAY_TOMANUAL");
		db.execSQL("insert into T_BANK values (?, ?, ?, ?)", new Object[] { "0102", "中国工商银行", "工商银行", "8611" });
		db.execSQL("insert into T_BANK values (?, ?, ?, ?)", new Object[] { "0105", "中国建设银行", "建设银行", "8612" });
		db.execSQL("insert into T_BANK_PAY_TOMANUAL values (?, ?, ?, ?)", new Object[] { "01", "1", "50000", "1" });
		// The database version is set to 8 before closing, as the file is expected to carry it.
		db.setVersion(8);
		db.close();
	}

	@Test
	public void banksOfTheOrganFollowAChoosePrompt() {
		Spinner spinner = new Spinner(activity);
		new BankService(activity).setSpinnerContent(spinner);

		// Two items: position 0 is the choose prompt and 1 the one bank of the organ, shown by its
		// full BANK_NAME rather than the short name.
		assertEquals(2, spinner.getAdapter().getCount());
		assertEquals("中国工商银行", spinner.getAdapter().getItem(1).toString());
	}

	@Test
	public void singlePaymentLimitIsFoundByBankTypeAndAccountType() {
		BankService service = new BankService(activity);

		// Bank type 01 with account type 1 finds the limit row: the key is its limit_quota and the
		// value its operate_type.
		List<BankItemDetail> limit = service.findBankExistByCode("01", "1");
		assertEquals("50000", limit.get(0).getKey());
		assertEquals("1", limit.get(0).getValue());
		// With no row for account type 2 the result is null, not an empty list.
		assertNull(service.findBankExistByCode("01", "2"));
	}
}
