/*
 * Turns DOM nodes from the product definition XML into product model objects. parseProductType
 * reads a type's id, name and selected attributes, then resolves each element child by its id
 * through ProductPool rather than parsing it, and stamps the type's name onto each product found.
 * parseSimpleProduct copies product attributes and builds a map of rules keyed by id through
 * parseRule. parseRule either takes a public rule from ProductPool or gathers nested if clauses
 * through the recursive parseRuleIf. parseAttribute and parseItem build attribute and option
 * objects, and items nest recursively. The rule, if, attribute and item parsers return null when
 * the node name does not match, so callers hand them every child node, text nodes included, and
 * keep only non-null results.
 */
package com.cyderia.esales.client.product.service;

import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.product.model.ProductType;
import com.cyderia.esales.client.product.model.Rule;
import com.cyderia.esales.client.product.model.RuleIf;
import com.cyderia.esales.client.product.model.SimpleProduct;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProductNodeParser {

	/**
	 * Class object that serves as the tag for LogUtils calls in this class.
	 */
	private static final Class LOG_TAG = ProductNodeParser.class;

	/**
	 * 解析险种
	 * 
	 * @param root
	 *            险种节点
	 * @return 险种对象
	 */
	public static ProductType parseProductType(Node root) {
		// Stays null, and is returned as null, when root is null, has no attributes or has no id
		// attribute; the name attribute is read without a check, so it must be present whenever id
		// is.
		ProductType pt = null;
		if (root != null && root.getAttributes() != null
				&& root.getAttributes().getNamedItem("id") != null) {
			pt = new ProductType();
			pt.setId(root.getAttributes().getNamedItem("id").getNodeValue());
			pt.setName(root.getAttributes().getNamedItem("name").getNodeValue());
			// Optional; Boolean.valueOf yields true only for "true" in any letter case, so "yes"
			// gives false, and an absent attribute leaves the default.
			if (root.getAttributes().getNamedItem("selected") != null) {
				pt.setSelected(Boolean.valueOf(root.getAttributes()
						.getNamedItem("selected").getNodeValue()));
			}
			// Child nodes include whitespace text between elements; the node-type test below keeps
			// only elements.
			NodeList proNode = root.getChildNodes();
			if (proNode != null && proNode.getLength() > 0) {
				// Created only when the type node has children, so a type with no children never
				// gets a product list set, while one with only whitespace children gets an empty
				// list.
				List<SimpleProduct> pList = new ArrayList<SimpleProduct>();
				for (int i = 0; i < proNode.getLength(); i++) {
					// Every element child is treated as a product element and must carry an
					// id attribute.
					Node itemNode = (Node) proNode.item(i);
					
					// For an element node getNodeValue is null, so this logs mainly the node type.
					LogUtils.logDebug(LOG_TAG, "产品解析" + itemNode.getNodeType() + "  value="
									+ itemNode.getNodeValue());
					
					if (itemNode != null && itemNode.getNodeType() == Node.ELEMENT_NODE
							) {
						String id = itemNode.getAttributes().
								getNamedItem("id").getNodeValue();
						// The product comes from the pool by id instead of from the child's own
						// attributes; a null lookup result skips that child.
						SimpleProduct sp = ProductPool.getSimpleProductByID(id);
						
						// Every product under a type gets that type's name, e.g. a type named "A"
						// with two known product ids yields two products whose type is "A".
						if (sp != null)
						sp.setType(root.getAttributes().getNamedItem("name")
								.getNodeValue());
						LogUtils.logDebug(LOG_TAG, "返回存在的产品" + sp);
						if(sp != null)
						pList.add(sp);
					}

				}
				pt.setProductList(pList);
			}
		}
		return pt;
	}

	/**
	 * 解析简单产品信息
	 *
	 * @param root
	 *            产品节点
	 * @return SimpleProduct对象
	 */
	public static SimpleProduct parseSimpleProduct(Node root) {
		// Created only when root has attributes; the reads below run unconditionally, so callers
		// must pass an element node.
		SimpleProduct sp = null;
		if (root != null && root.getAttributes() != null) {
			sp = new SimpleProduct();
		}
		if (root.getAttributes().getNamedItem("id") != null) {
			sp.setId(root.getAttributes().getNamedItem("id").getNodeValue());
		}
		if (root.getAttributes().getNamedItem("name") != null) {
			sp.setName(root.getAttributes().getNamedItem("name").getNodeValue());
		}
		if (root.getAttributes().getNamedItem("risktype") != null) {
			sp.setRisktype(root.getAttributes().getNamedItem("risktype").getNodeValue());
		}
		// Logs the risk type at error level; it is null when the risktype attribute is absent.
		LogUtils.logError("simpleProduct", "simpleProduct>>>>>>>>>>>>>>>>>>>" + sp.getRisktype());
		if (root.getAttributes().getNamedItem("beginDate") != null) {
			sp.setBeginDate(root.getAttributes().getNamedItem("beginDate")
					.getNodeValue());
		}
		if (root.getAttributes().getNamedItem("channel") != null) {
			sp.setChannel(root.getAttributes().getNamedItem("channel")
					.getNodeValue());
		}
		if (root.getAttributes().getNamedItem("endDate") != null) {
			sp.setEndDate(root.getAttributes().getNamedItem("endDate")
					.getNodeValue());
		}
		if (root.getAttributes().getNamedItem("kind") != null) {
			sp.setKind(root.getAttributes().getNamedItem("kind").getNodeValue());
		}
		if (root.getAttributes().getNamedItem("mustProposal") != null) {
			// Boolean attributes here go through Boolean.valueOf, so "TRUE" gives true and any
			// other text, such as "1", gives false.
			sp.setMustProposal(Boolean.valueOf(root.getAttributes()
					.getNamedItem("mustProposal").getNodeValue()));
		}
		if (root.getAttributes().getNamedItem("organs") != null) {
			sp.setOrgans(root.getAttributes().getNamedItem("organs")
					.getNodeValue());
		}
		if (root.getAttributes().getNamedItem("isSell") != null) {
			sp.setSell(Boolean.valueOf(root.getAttributes().getNamedItem("isSell")
					.getNodeValue()));
		}
		if (root.getAttributes().getNamedItem("showMultInclude") != null) {
			sp.setShowMultInclude(Boolean.valueOf(root.getAttributes()
					.getNamedItem("showMultInclude").getNodeValue()));
		}
		if (root.getAttributes().getNamedItem("template") != null) {
			sp.setTemplate(root.getAttributes().getNamedItem("template")
					.getNodeValue());
		}
		if (root.getAttributes().getNamedItem("liability") != null) {
			sp.putLiability(root.getAttributes().getNamedItem("liability")
					.getNodeValue());
		}
		if (root.getAttributes().getNamedItem("hasProductSpec") != null) {
			sp.setHasProductSpec(Boolean.valueOf(root.getAttributes().getNamedItem("hasProductSpec").getNodeValue()));
		}
		if (root.getAttributes().getNamedItem("hasBnf") != null) {
			sp.setHasBnf(Boolean.valueOf(root.getAttributes().getNamedItem("hasBnf").getNodeValue()));
		}
		if (root.getAttributes().getNamedItem("hasAppntImpart") != null) {
			sp.setHasAppntImpart(Boolean.valueOf(root.getAttributes().getNamedItem("hasAppntImpart").getNodeValue()));
		}
		// Every child, whitespace text included, is handed to parseRule, which returns null for
		// anything not named rule.
		NodeList riskList = root.getChildNodes();
		if (riskList != null && riskList.getLength() > 0) {
			// Keyed by rule id, so a later rule with the same id replaces an earlier one; with
			// usePublicRule the stored value is the pool's rule.
			Map<String, Rule> riskMap = new HashMap<String, Rule>();
			for (int i = 0; i < riskList.getLength(); i++) {
				Node rule = (Node) riskList.item(i);
				Rule r = parseRule(rule);
				if (r != null)
					riskMap.put(r.getId(), r);
			}
			// The map is set only when at least one rule was parsed; otherwise the product keeps
			// its default rule map.
			if (!riskMap.isEmpty())
				sp.setInsureRuleMap(riskMap);
		}
		return sp;
	}

	/**
	 * 解析险种属性
	 * 
	 * @param root
	 *            属性节点
	 * @return 属性Attribute
	 */
	public static Attribute parseAttribute(Node root) {
		Attribute attribute;
		// Only nodes named attribute are parsed; any other node, text included, yields null.
		if (root.getNodeName() != null
				&& root.getNodeName().equals("attribute")) {
			attribute = new Attribute();
			// Stays null unless an item child is found, so setItemList receives null rather than
			// an empty list for an attribute without items.
			List<Item> itemList = null;
			NamedNodeMap attrMap = root.getAttributes();
			// An attribute that is missing or empty leaves the field at its default.
			if (attrMap.getNamedItem("id") != null
					&& !attrMap.getNamedItem("id").getNodeValue().equals("")) {
				attribute.setId(attrMap.getNamedItem("id").getNodeValue());
			}
			if (attrMap.getNamedItem("name") != null
					&& !attrMap.getNamedItem("name").getNodeValue().equals("")) {
				attribute.setName(attrMap.getNamedItem("name").getNodeValue());
			}
			if (attrMap.getNamedItem("enable") != null
					&& !attrMap.getNamedItem("enable").getNodeValue().equals("")) {
				attribute.setEnable(attrMap.getNamedItem("enable").getNodeValue());
			}
			if (attrMap.getNamedItem("type") != null
					&& !attrMap.getNamedItem("type").getNodeValue().equals("")) {
				attribute.setType(attrMap.getNamedItem("type").getNodeValue());
			}
			if (attrMap.getNamedItem("tableHeaderHeight") != null
					&& !attrMap.getNamedItem("tableHeaderHeight").getNodeValue().equals("")) {
				// Float.valueOf turns "32.5" into 32.5f and throws NumberFormatException on
				// non-numeric text.
				attribute.setTableHeaderHeight(Float.valueOf(attrMap.getNamedItem("tableHeaderHeight").getNodeValue()));
			}
			if (attrMap.getNamedItem("onlyApply") != null
					&& !attrMap.getNamedItem("onlyApply").getNodeValue().equals("")) {
				attribute.setOnlyApply(Boolean.valueOf(attrMap.getNamedItem("onlyApply").getNodeValue()));
			}
			if (attrMap.getNamedItem("isForm") != null
					&& !attrMap.getNamedItem("isForm").getNodeValue().equals("")) {
				attribute.setForm(Boolean.valueOf(attrMap.getNamedItem("isForm").getNodeValue()));
			}
			if (attrMap.getNamedItem("attachOption") != null
					&& !attrMap.getNamedItem("attachOption").getNodeValue().equals("")) {
				attribute.setAttachOption(Boolean.valueOf(attrMap.getNamedItem("attachOption").getNodeValue()));
			}
			if (attrMap.getNamedItem("isMust") != null
					&& !attrMap.getNamedItem("isMust").getNodeValue().equals("")) {
				attribute.setMust(Boolean.valueOf(attrMap.getNamedItem("isMust").getNodeValue()));
			}
			if (attrMap.getNamedItem("isShow") != null
					&& !attrMap.getNamedItem("isShow").getNodeValue().equals("")) {
				// Unlike the flags above, isShow and enable are kept as raw strings.
				attribute.setIsShow(attrMap.getNamedItem("isShow").getNodeValue());
			}
			if (attrMap.getNamedItem("initDataRule") != null
					&& !attrMap.getNamedItem("initDataRule").getNodeValue().equals("")) {
				attribute.setInitDataRule(attrMap.getNamedItem("initDataRule").getNodeValue());
			}
			if (attrMap.getNamedItem("initCascadeDataRule") != null
					&& !attrMap.getNamedItem("initCascadeDataRule").getNodeValue().equals("")) {
				attribute.setInitCascadeDataRule(attrMap.getNamedItem("initCascadeDataRule").getNodeValue());
			}
			if (attrMap.getNamedItem("initDrawAge") != null
					&& !attrMap.getNamedItem("initDrawAge").getNodeValue().equals("")) {
				attribute.setInitdrawAge(attrMap.getNamedItem("initDrawAge").getNodeValue());
			}
			if (attrMap.getNamedItem("computeAmount") != null
					&& !attrMap.getNamedItem("computeAmount").getNodeValue().equals("")) {
				attribute.setComputeAmount(Boolean.valueOf(attrMap.getNamedItem("computeAmount").getNodeValue()));
			}
			if (attrMap.getNamedItem("computePrem") != null
					&& !attrMap.getNamedItem("computePrem").getNodeValue().equals("")) {
				attribute.setComputePrem(Boolean.valueOf(attrMap.getNamedItem("computePrem").getNodeValue()));
			}
			if (attrMap.getNamedItem("computeJobAddFee") != null
					&& !attrMap.getNamedItem("computeJobAddFee").getNodeValue().equals("")) {
				attribute.setComputeJobAddFee(Boolean.valueOf(attrMap.getNamedItem("computeJobAddFee").getNodeValue()));
			}
			if (attrMap.getNamedItem("keyboard") != null
					&& !attrMap.getNamedItem("keyboard").getNodeValue().equals("")) {
				attribute.setKeyboard(attrMap.getNamedItem("keyboard").getNodeValue());
			}
			if (attrMap.getNamedItem("digit") != null
					&& !attrMap.getNamedItem("digit").getNodeValue().equals("")) {
				// Integer.parseInt turns "2" into 2; a non-integer value throws
				// NumberFormatException.
				attribute.setDigit(Integer.parseInt(attrMap.getNamedItem("digit").getNodeValue()));
			}
			NodeList itemList2 = root.getChildNodes();
			if (itemList2 != null && itemList2.getLength() > 0) {
				for (int i = 0; i < itemList2.getLength(); i++) {
					Node item = (Node) itemList2.item(i);
					// Only item children give a non-null result, so text nodes and other elements
					// are left out.
					Item s = parseItem(item);
					if (s != null) {
						if (itemList == null) {
							itemList = new ArrayList<Item>();
						}
						itemList.add(s);
					}
				}
			}

			// getTextContent joins the text of all descendants, so for an attribute whose item
			// children hold "A" and "B" the value is "AB", plus any whitespace between them.
			attribute.setValue(root.getTextContent());
			
			attribute.setItemList(itemList);
		} else {
			attribute = null;
		}
		return attribute;
	}

	/**
	 * 解析验证规则
	 * 
	 * @param root
	 *            rule节点
	 * @return 验证规则
	 */
	public static Rule parseRule(Node root) {
		Rule rule;
		// Only nodes named rule are parsed; any other node yields null.
		if (root.getNodeName() != null && root.getNodeName().equals("rule")) {
			List<RuleIf> ruleIfList = null;
			NodeList ruleIfList2 = root.getChildNodes();
			NamedNodeMap ruleMap = root.getAttributes();
			rule = new Rule();
			// The id is read first because the public rule lookup below uses it.
			if (ruleMap.getNamedItem("id") != null && !ruleMap.getNamedItem("id").getNodeValue().equals("")) {
				rule.setId(ruleMap.getNamedItem("id").getNodeValue());
			}
			// Unlike the Boolean.valueOf flags, this needs exactly "true"; the rule just built is
			// dropped and the pool's rule with the same id is returned, so this node's name and if
			// children are ignored.
			if (ruleMap.getNamedItem("usePublicRule") != null
					&& "true".equals(ruleMap.getNamedItem("usePublicRule").getNodeValue())) {
				rule = ProductPool.getPublicRuleByID(rule.getId());
			} else {
				if (ruleMap.getNamedItem("name") != null && !ruleMap.getNamedItem("name").getNodeValue().equals("")) {
					rule.setName(ruleMap.getNamedItem("name").getNodeValue());
				}
				// Each if child is parsed recursively; whitespace and non-if children give null
				// and are skipped.
				if (ruleIfList2 != null && ruleIfList2.getLength() > 0) {
					for (int i = 0; i < ruleIfList2.getLength(); i++) {
						Node item = (Node) ruleIfList2.item(i);
						RuleIf ruleIf = parseRuleIf(item);
						if (ruleIf != null) {
							if (ruleIfList == null) {
								ruleIfList = new ArrayList<RuleIf>();
							}
							ruleIfList.add(ruleIf);
						}
					}
				}
				if (rule != null) {
					// Receives null when the rule has no if children.
					rule.setRuleIfList(ruleIfList);
				}
			}
		}

		else {
			rule = null;
		}
		return rule;
	}

	/**
	 * Parses one if element, recursing into nested if elements so a rule's conditions form a tree.
	 */
	private static RuleIf parseRuleIf(Node root) {
		RuleIf ri;
		if (root.getNodeName() != null && root.getNodeName().equals("if")) {

			ri = new RuleIf();
			NamedNodeMap itemMap = root.getAttributes();

			if (itemMap.getNamedItem("id") != null && !itemMap.getNamedItem("id").getNodeValue().equals("")) {
				ri.setId(itemMap.getNamedItem("id").getNodeValue());
			}

			if (itemMap.getNamedItem("msg") != null && !itemMap.getNamedItem("msg").getNodeValue().equals("")) {
				ri.setMessage(itemMap.getNamedItem("msg").getNodeValue());
			}

			// When several test or return children appear, the last one's text wins, since each
			// overwrites the clause.
			NodeList childList = root.getChildNodes();
			if (childList != null && childList.getLength() > 0) {
				for (int i = 0; i < childList.getLength(); i++) {
					Node node = (Node) childList.item(i);
					// Text nodes are named "#text", so they match none of these names and are
					// ignored.
					if (node.getNodeName().equals("test")) {
						ri.setTestClause(node.getTextContent());
					} else if (node.getNodeName().equals("return")) {
						ri.setReturnClause(node.getTextContent());
					} else if (node.getNodeName().equals("if")) {
						RuleIf childIf = parseRuleIf(node);
						if (childIf != null) {
							ri.addChild( childIf);
						}
					}
				}
			}

		} else {
			ri = null;
		}
		return ri;
	}

	/**
	 * 解析属性选项
	 * 
	 * @param root
	 *            item节点
	 * @return 属性选项
	 */
	public static Item parseItem(Node root) {
		Item item;
		// Only nodes named item are parsed; any other node yields null.
		if (root.getNodeName() != null && root.getNodeName().equals("item")) {
			item = new Item();
			NamedNodeMap itemMap = root.getAttributes();

			if (itemMap.getNamedItem("id") != null && !itemMap.getNamedItem("id").getNodeValue().equals("")) {
				item.setId(itemMap.getNamedItem("id").getNodeValue());
			}

			if (itemMap.getNamedItem("format") != null && !itemMap.getNamedItem("format").getNodeValue().equals("")) {
				item.setFormat(itemMap.getNamedItem("format").getNodeValue());
			}

			if (itemMap.getNamedItem("name") != null && !itemMap.getNamedItem("name").getNodeValue().equals("")) {
				item.setName(itemMap.getNamedItem("name").getNodeValue());
			}

			if (itemMap.getNamedItem("parentName") != null && !itemMap.getNamedItem("parentName").getNodeValue().equals("")) {
				item.setParentName(itemMap.getNamedItem("parentName").getNodeValue());
			}

			// Taken from getTextContent, so the value also includes the text of any nested items.
			item.setValue(root.getTextContent());
			
			if (itemMap.getNamedItem("type") != null && !itemMap.getNamedItem("type").getNodeValue().equals("")) {
				item.setType(itemMap.getNamedItem("type").getNodeValue());
			}
			if (itemMap.getNamedItem("flag") != null && !itemMap.getNamedItem("flag").getNodeValue().equals("")) {
				item.setFlag(itemMap.getNamedItem("flag").getNodeValue());
			}
			if (itemMap.getNamedItem("offset") != null && !itemMap.getNamedItem("offset").getNodeValue().equals("")) {
				// Integer.valueOf turns "-3" into -3; a non-integer value throws
				// NumberFormatException.
				item.setOffset(Integer.valueOf(itemMap.getNamedItem("offset").getNodeValue()));
			}
			if (itemMap.getNamedItem("digit") != null && !itemMap.getNamedItem("digit").getNodeValue().equals("")) {
				item.setDigit(Integer.valueOf(itemMap.getNamedItem("digit").getNodeValue()));
			}
			if (itemMap.getNamedItem("columnWidth") != null && !itemMap.getNamedItem("columnWidth").getNodeValue().equals("")) {
				// Float.valueOf turns "80" into 80.0f; non-numeric text throws
				// NumberFormatException.
				item.setColumnWidth(Float.valueOf(itemMap.getNamedItem("columnWidth").getNodeValue()));
			}

			// Every child node is passed to parseItem and its result to addChild, so whitespace
			// text and non-item children arrive there as null.
			if (root.hasChildNodes()) {
				NodeList nl = root.getChildNodes();
				for (int i = 0; i < nl.getLength(); i++) {
					item.addChild(parseItem(nl.item(i)));
				}
			}

		} else {
			item = null;
		}
		return item;
	}
}
