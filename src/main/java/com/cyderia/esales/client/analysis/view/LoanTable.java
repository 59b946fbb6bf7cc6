/*
 * Displays loans in a pull-list table, one row per Loan, with seven columns filled from the loan's
 * getters. Each loan is turned into a map from field name to string by reflection. Its loan type
 * and repayment type codes are then swapped for their CodeTable descriptions, and the map is
 * stored in the inherited listitem rows the adapter is given. addTableItemList appends one row,
 * while deleteLoanTableItem rebuilds every row from a full list.
 */
package com.cyderia.esales.client.analysis.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.vo.Loan;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.pub.code.CodeTable;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贷款表格
 */
public class LoanTable extends PullBaseTable {

    private Context context;

    public LoanTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Must be set before setAdapter, which passes listItemLayout to the adapter.
        listItemLayout = R.layout.analysis_loan_table_item;
        paddingLeft = 0;
        this.initTableWidget(false);
        this.setAdapter();

    }

    /**
     * Keys and view ids pair by index: "loanType" fills loan_item1 and "loanRate" fills
     * loan_item7. The rows come from listitem, which the add and delete methods change before
     * calling notifyDataSetChanged.
     */
    public void setAdapter() {
        adapter = new TextViewAdapter(
                context,
                listItemLayout,
                listitem,
                new String[] { "loanType", "loanTotalValue", "loanYear",
                        "loanRepaymentYear", "loanRepaymentType",
                        "loanRepaymentPerMonth", "loanRate" }, new int[] {
                        R.id.loan_item1, R.id.loan_item2, R.id.loan_item3,
                        R.id.loan_item4, R.id.loan_item5, R.id.loan_item6,
                        R.id.loan_item7 });
        lView.setAdapter(adapter);
    }

    public void addTableItemList(Object o) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> map = object2Map(o);
        String laonType = map.get("loanType");
        // A missing or empty code skips the lookup, so the raw value stays in the map.
        if (laonType != null && !laonType.equals("")) {
            String mType = CodeTable.getCodeDescByCode(context, laonType,
                    "loantype");
            map.put("loanType", mType);
        }
        String loanRepaymentType = map.get("loanRepaymentType");
        if (loanRepaymentType != null && !loanRepaymentType.equals("")) {
            String mType = CodeTable.getCodeDescByCode(context,
                    loanRepaymentType, "repaymenttype");
            map.put("loanRepaymentType", mType);
        }
        list.add(map);
        // Appends after the existing rows with no duplicate check, so adding the same loan twice
        // shows two rows.
        listitem.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears and refills listitem from loanList, so the table then shows exactly those loans in
     * list order. An empty list leaves the table empty.
     */
    public void deleteLoanTableItem(String position, List<Loan> loanList) {

        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < loanList.size(); i++) {
            Loan l = loanList.get(i);
            Map<String, String> map = object2Map(l);
            String laonType = map.get("loanType");
            if (laonType != null && !laonType.equals("")) {
                String mType = CodeTable.getCodeDescByCode(context, laonType,
                        "loantype");
                map.put("loanType", mType);
            }
            String loanRepaymentType = map.get("loanRepaymentType");
            if (loanRepaymentType != null && !loanRepaymentType.equals("")) {
                String mType = CodeTable.getCodeDescByCode(context,
                        loanRepaymentType, "repaymenttype");
                map.put("loanRepaymentType", mType);
            }
            list.add(map);
        }
        listitem.clear();
        listitem.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 将Loan 转为MAP
     * 
     * @param obj
     * @return
     */
    public static Map<String, String> object2Map(Object obj) {
        // Reads only the fields declared on the object's own class, each through a getter named
        // get plus the capitalised field name. For example, the loanRate field is read through
        // getLoanRate. Null values become empty strings.
        Map<String, String> mapValue = new HashMap<String, String>();

        Class<?> cls = obj.getClass();

        // 取出所有字段
        Field[] fields = cls.getDeclaredFields();

        try {
            // 遍历所有字段
            for (Field field : fields) {
                // 获取字段名
                String fieldName = field.getName();
                // 构造字段（属性）名的get方法名
                String str_get = "get"
                        + fieldName.substring(0, 1).toUpperCase()
                        + fieldName.substring(1, fieldName.length());
                // 获取方法
                Method method_get = cls.getDeclaredMethod(str_get);
                // 动态执行方法
                Object obj_getValue = method_get.invoke(obj);
                mapValue.put(fieldName,
                        (obj_getValue != null) ? obj_getValue.toString() : "");
            }
        } catch (Exception e) {
            // Any failure ends the loop, for example a field with no matching no-argument getter,
            // static fields included, and the fields read so far are returned. Because
            // getDeclaredFields gives no fixed order, which fields those are is not fixed either.
            e.getMessage();
        }
        return mapValue;
    }

}
