/*
 * Checks a customer's family list against fixed rules that tie each relation code to the member's
 * sex code and to either the member's age or the customer's sex code. It returns false at the
 * first member that breaks a rule and true once every member passes, so an empty list yields true.
 * Members with any other relation code are not checked.
 */
package com.cyderia.esales.client.analysis.service;

import android.content.Context;

import com.cyderia.esales.client.analysis.vo.CustomerVO;
import com.cyderia.esales.client.pub.GenericService;

import java.util.List;

public class RelationValidator extends GenericService {

	public RelationValidator(Context context) {
		super(context);
	}
	
	public boolean validatoRelation(CustomerVO customer,List<CustomerVO> family){
		boolean flag = false;
		for(CustomerVO member : family){
			// Each clause marks a member invalid; e.g. a "06" member needs sex "1" and an age no
			// greater than the customer's, so 30 against 40 passes but 45 against 40 fails, while
			// "03" and "04" members must be at least as old.
			if( (member.getRelationToSelf().equals("06")&&( !member.getSex().equals( "1" )||( member.getAge() > customer.getAge() ) ) )
					||(member.getRelationToSelf().equals("05")&&( !member.getSex().equals( "0" )||( member.getAge() >customer.getAge() ) ) )
					||(member.getRelationToSelf().equals("03")&&( !member.getSex().equals( "0" )||( member.getAge() <customer.getAge() ) ) )
					||(member.getRelationToSelf().equals("04")&&( !member.getSex().equals( "1" )||( member.getAge() <customer.getAge() ) ) )
					
					||(member.getRelationToSelf().equals("01")&&( !member.getSex().equals( "0" )||( !customer.getSex().equals( "1" ) ) ) )
					||(member.getRelationToSelf().equals("02")&&( !member.getSex().equals( "1" )||( !customer.getSex().equals( "0" ) ) ) )
					
					||(member.getRelationToSelf().equals("19")&&( !member.getSex().equals( "0" )||( !customer.getSex().equals( "1" ) ) ) )
					||(member.getRelationToSelf().equals("20")&&( !member.getSex().equals( "1" )||( !customer.getSex().equals( "1" ) ) ) )
					||(member.getRelationToSelf().equals("21")&&( !member.getSex().equals( "0" )||( !customer.getSex().equals( "0" ) ) ) )
					||(member.getRelationToSelf().equals("22")&&( !member.getSex().equals( "1" )||( !customer.getSex().equals( "0" ) ) ) )
					){
				return flag;
			}
		}
		flag = true;
		return flag;
	}

}
