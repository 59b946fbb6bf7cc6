/*
 * Test helper with two jobs. install() copies the product tree into Env.PRODUCT_DEFINE_PATH,
 * building each .sql file into a SQLite .db on the way, then reloads ProductPool so it reads the
 * fresh files. proposal() and add() build a ProposalBO with one insured person and attach
 * InsuranceBO objects to it. add() is meant to follow proposal(): it appends to that proposal's
 * insurance list and ties each insurance to insured seq "1".
 */
package com.cyderia.esales.client.product.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.InsurantBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.model.DealType;
import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.proposal.model.Insurant;
import com.cyderia.esales.client.proposal.model.Proposal;
import com.cyderia.esales.client.pub.Env;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lays the product definitions of stubs/data/products out under Env.PRODUCT_DEFINE_PATH as the
 * product download does (each &lt;id&gt;.sql built into &lt;id&gt;.db), and builds proposals for tests.
 */
public final class ProductTestData {

	private ProductTestData() {
	}

	public static void install() throws Exception {
		copy(new File("stubs/data/products"), new File(Env.PRODUCT_DEFINE_PATH));
		// Runs after the copy, since the pool loads from the files just written.
		ProductPool.loadProducts();
	}

	private static void copy(File from, File to) throws Exception {
		// Creates the target folder, and each subfolder as copy() recurses into it.
		to.mkdirs();
		for (File f : from.listFiles()) {
			if (f.isDirectory()) {
				copy(f, new File(to, f.getName()));
			} else if (f.getName().endsWith(".sql")) {
				sqlToDb(f, new File(to, f.getName().replace(".sql", ".db")));
			} else {
				// Non-SQL files are copied as they are, replacing any left by an earlier run.
				Files.copy(f.toPath(), new File(to, f.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** Builds db afresh from an SQL file: statements end a line with ';', comment lines start with '--'. */
	public static void sqlToDb(File sql, File db) throws Exception {
		db.getParentFile().mkdirs();
		// Deleting first means the database holds only this file's statements and no tables from
		// an earlier build.
		db.delete();
		SQLiteDatabase sqlite = SQLiteDatabase.openOrCreateDatabase(db, null);
		for (String stmt : new String(Files.readAllBytes(sql.toPath()), StandardCharsets.UTF_8)
				.replaceAll("(?m)^--.*$", "").split(";\n")) {
			// Skips the blank pieces the split leaves, such as the one after the last statement.
			if (!stmt.trim().isEmpty()) {
				sqlite.execSQL(stmt);
			}
		}
		sqlite.close();
	}

	/** A proposal with one insured person of the given age (birthday a month past) and sex. */
	public static ProposalBO proposal(int age, String sex) {
		ProposalBO proposalBO = new ProposalBO();
		Proposal proposal = new Proposal();
		proposalBO.setProposal(proposal);
		Insurant insurant = new Insurant();
		insurant.setSeq("1");
		insurant.setSex(sex);
		insurant.setRealName("张三");
		// Going back 30 days past the given number of years leaves the birthday safely behind, so
		// the computed age is exactly the given number.
		insurant.setBirthday(LocalDate.now().minusYears(age).minusDays(30).toString());
		InsurantBO insurantBO = new InsurantBO();
		insurantBO.setInsurant(insurant);
		insurantBO.setProposalBO(proposalBO);
		proposalBO.setInsurantBOList(new ArrayList<InsurantBO>());
		proposalBO.getInsurantBOList().add(insurantBO);
		proposalBO.setCurrentInsurantBO(insurantBO);
		return proposalBO;
	}

	/** Adds an insurance (a rider when mainCode is given) with yearly pay and year-counted terms. */
	public static InsuranceBO add(Context context, ProposalBO proposalBO, String code, String mainCode,
			String amount, String payEndYear, String insuYears) {
		Insurance insurance = new Insurance();
		insurance.setProductCode(code);
		insurance.setMainProductCode(mainCode);
		insurance.setInsurantSeq("1");
		insurance.setPayIntv("12");
		insurance.setAmount(amount);
		insurance.setPayEndYear(payEndYear);
		insurance.setPayEndYearFlag("Y");
		insurance.setInsuYears(insuYears);
		insurance.setInsuYearsFlag("Y");
		// A fresh DealType and an empty add-premium map; tests fill the DealType later with the
		// get year and withdrawals.
		insurance.setDealType(new DealType());
		insurance.setAddPremMap(new HashMap<String, String>());
		InsuranceBO insuranceBO = new InsuranceBO(context);
		insuranceBO.setInsurance(insurance);
		insuranceBO.setProposalBO(proposalBO);
		proposalBO.getInsuranceBOList().add(insuranceBO);
		return insuranceBO;
	}
}
