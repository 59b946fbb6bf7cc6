/*
 * Static helpers for the compute classes. createTipString renders an Attribute's items as an HTML
 * ordered list with an optional bold title. replaceVariable and replaceVariableValue scan text for
 * ${name} placeholders. The first rewrites each placeholder into expression text: a service
 * variable's expression, an Interest accessor for compute IDs, or the bare name. The second
 * evaluates the service variable's expression against insuranceBO and puts the result in place,
 * for example to fill values into an SQL table lookup.
 */
package com.cyderia.esales.client.proposal.compute;

import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.pub.ExpressionTools;
import com.cyderia.esales.client.pub.HtmlHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 计算辅助类
 *
 */
public class ComputeHelper {

    /**
     * 创建提示TAG项
     * @param attribute
     * @return
     */
    public static String createTipString(Attribute attribute){
        // Returns null when there is no attribute or it has no items, so callers must handle a
        // null tip.
        if(attribute != null && attribute.getItemList() != null && attribute.getItemList().size() >0){
            StringBuffer tipString = new StringBuffer("");
            String titleString = "";
            tipString.append(HtmlHelper.createStartTag("OL", "style='margin-top:0px;font-size:13px;'"));
            List<Item> itemList = attribute.getItemList();
            int i = 0;
            int count = itemList.size();
            for(i = 0; i < attribute.getItemList().size();i ++){
                Item item = itemList.get(i);
                // A "title_l" item is not listed. It becomes the bold title placed in front of the
                // list, and a later title item replaces an earlier one.
                if("title_l".equals(item.getFormat())){
                    titleString = HtmlHelper.createHTMLTag("B", "style='font-size:13px;'",item.getValue());
                } else {
                    String style = "";
                    if("bold".equals(item.getFormat())){
                        style = "style='font-weight:bold'";
                    }
                    tipString.append(HtmlHelper.createHTMLTag("LI", style, item.getValue()));
                    // The closing OL tag is appended only inside the LI branch, when that branch
                    // handles the last item. Example: items [title "A", "x", bold "y"] give the B
                    // title, then OL, LI x, bold LI y and /OL.
                    if(i == count - 1){
                        tipString.append(HtmlHelper.createEndTag("OL"));
                    }
                }
            }
            return titleString + tipString.toString();
        } else {
            return null;
        }
    }

    /**
     * 将${...}取出来的变量名，转换为利益计算或原变量
     * @param sqlValue
     * @return
     */
    public static String replaceVariable(String sqlValue){
        // The pattern is non-greedy, so "${a}+${b}" yields two matches, a and b, rather than one
        // match running from the first ${ to the last }.
        String regex = "[$][{](.*?)[}]";
        String newSql = sqlValue;
        String valReg = null;
        String v1 = null;
        String v2 = null;

        // 按指定模式在字符串查找
        Pattern pattern = Pattern.compile(regex);
        // 创建 matcher 对象
        Matcher matcher = pattern.matcher(sqlValue);
        while(matcher.find()){
            v1 = matcher.group(0);
            // Drops the leading "${" and the trailing "}". For "${sex}" this leaves "sex".
            v2 = v1.substring(2, v1.length()-1);

            Item serviceVItem = ProductPool.getServiceVariableByID(v2);
            if(serviceVItem != null){
                valReg = serviceVItem.getValue();
            } else {
                valReg = null;
            }
            if(valReg == null || valReg.equals("")){
                if(v2 != null && v2.startsWith("compute")){
                    // The text ends at "get", so the placeholder must be followed by its index in
                    // the source. Example: "${computeCashValue}(3)" becomes
                    // insuranceBO.getInterest("computeCashValue").getInterestDataList().get(3).
                    valReg = "insuranceBO.getInterest(\"" + v2 + "\").getInterestDataList().get";
                } else {
                    valReg = v2;
                }
            }
            // String.replace swaps every copy of the placeholder at once. The matcher scans the
            // original sqlValue, so text inserted here is never scanned again.
            newSql = newSql.replace(v1, valReg);
        }
        return newSql;
    }

    /**
     * 将${...}取出来的变量名，转换为值
     * 例如：如果sql中对性别取值，则将${sex}转变为"M"或"F"，这样方便进行查表操作
     * @param sqlValue
     * @return
     */
    public static String replaceVariableValue(String sqlValue,InsuranceBO insuranceBO){
        String regex = "[$][{](.*?)[}]";
        String newSql = sqlValue;
        String valReg = null;
        String v1 = null;
        String v2 = null;

        // 按指定模式在字符串查找
        Pattern pattern = Pattern.compile(regex);
        // 创建 matcher 对象
        Matcher matcher = pattern.matcher(sqlValue);
        while(matcher.find()){
            v1 = matcher.group(0);
            v2 = v1.substring(2, v1.length()-1);

            // When no service variable exists or its value is empty, the placeholder is replaced
            // by "". Example: sex='${sex}' becomes sex=''.
            valReg="";
            Item serviceVItem = ProductPool.getServiceVariableByID(v2);
            if(serviceVItem != null){
                valReg = serviceVItem.getValue();
            }
            String value ="";
            if(valReg != null && !valReg.equals("")){
                value=ExpressionTools.executeExpression(valReg, "insuranceBO", insuranceBO);
            }
            newSql = newSql.replace(v1, value);
        }
        return newSql;
    }


}
