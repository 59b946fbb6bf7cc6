/*
 * Loads insurance product definitions from XML into static lookup maps when the class initializes,
 * and serves lookups over them. loadProducts reads the product list document through
 * ProductXmlHelper and fills the interest rates, the products keyed by id, the product types,
 * three item maps and the public rules. getProductDetailByID joins a cached SimpleProduct with
 * that product's own detail file, which loadProductDetail parses, and then transferProduct copies
 * the summary fields across. Detail parsing looks up addition and include products in productMap,
 * so it relies on loadProducts having run, which the static block does on first use of the class.
 */
package com.cyderia.esales.client.product.service;

import com.cyderia.esales.client.product.cst.ProductCst;
import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.product.model.Product;
import com.cyderia.esales.client.product.model.ProductType;
import com.cyderia.esales.client.product.model.Rule;
import com.cyderia.esales.client.product.model.SimpleProduct;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 产品池，初始化应用中所有产品
 */
public class ProductPool {
	/**
	 * Class.toString gives the text "class " followed by the fully qualified name, and that text
	 * becomes the tag on every log line from this class.
	 */
	private static final String LOG_TAG = ProductPool.class.toString();
	/**
	 * 保存所有的产品类别
	 */
	public static Map<String, ProductType> productTypeMap = new HashMap<String, ProductType>();
	/**
	 * Keyed by product id from the insurs/insur nodes; when two nodes share an id, the later one
	 * in document order wins.
	 */
	private static Map<String, SimpleProduct> productMap = new HashMap<String, SimpleProduct>();
	/**
	 * Rules shared by all products, filled from the rules/rule nodes and read through
	 * getPublicRuleByID.
	 */
	private static Map<String, Rule> publicRuleMap = new HashMap<String, Rule>();
	/**
	 * The three item maps below are filled only from attribute nodes whose ids are mainCheckList,
	 * addCheckList and serviceVariableList.
	 */
	private static Map<String, Item> mainCheckMap = new HashMap<String, Item>();
	private static Map<String, Item> addCheckMap = new HashMap<String, Item>();
	private static Map<String, Item> serviceVariableMap = new HashMap<String, Item>();
	/** 利率 **/
	private static double interestRate = 0;
	/** 分红险利率 **/
	private static double bonusInterestRate = 0;
	static{
		// The Throwable catch keeps class initialization from failing, so a broken definition file
		// leaves the maps empty or partly filled instead of making every later use of ProductPool
		// throw.
		try{
			LogUtils.logDebug(LOG_TAG, "产品初始化" );
			loadProducts();
		}catch(Throwable e){
			LogUtils.logError(LOG_TAG, "load product define error:" + e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Every map gets a fresh instance first, so a reload drops all old entries; the two rates are
	 * not reset, so a rate missing from the new document keeps its previous value.
	 */
	public static void loadProducts(){
		productTypeMap = new HashMap<String, ProductType>();
		productMap = new HashMap<String, SimpleProduct>();
		publicRuleMap = new HashMap<String, Rule>();
		mainCheckMap = new HashMap<String, Item>();
		addCheckMap = new HashMap<String, Item>();
		serviceVariableMap = new HashMap<String, Item>();
		// If the helper cannot be built it stays null, each getNodes call below then throws
		// NullPointerException, and every section's own catch logs it, so all maps stay empty.
		ProductXmlHelper productXmlHelper = null;
		try {
			productXmlHelper = new ProductXmlHelper();
		} catch (Exception e) {
			LogUtils.logError(LOG_TAG, " init all product error: " + e.toString());
		}
		try {
			// Only the first interestRate node counts; blank text leaves the rate unchanged, and
			// unparsable text throws NumberFormatException, which the Throwable catch absorbs,
			// also leaving the old value.
			NodeList nodeList = productXmlHelper.getNodes("//insurList/interestRate");
			if(nodeList != null && nodeList.getLength() > 0 ) {
				Node node = nodeList.item(0);
				String tempInterestRate = node.getTextContent();
				if(tempInterestRate != null && !tempInterestRate.equals("")) {
					interestRate = Double.parseDouble(tempInterestRate); 
				}
				
			}
		} catch (Throwable e) {
			LogUtils.logError(LOG_TAG, "init interest rate errror:" + e.getMessage());
			e.printStackTrace();
		}
		try {
			// Same handling as the interest rate; for example, text "0.035" sets bonusInterestRate
			// to 0.035.
			NodeList nodeList = productXmlHelper.getNodes("//insurList/bonusInterestRate");
			if(nodeList != null && nodeList.getLength() > 0 ) {
				Node node = nodeList.item(0);
				String tempInterestRate = node.getTextContent();
				if(tempInterestRate != null && !tempInterestRate.equals("")) {
					bonusInterestRate = Double.parseDouble(tempInterestRate); 
				}
				
			}
		} catch (Throwable e) {
			LogUtils.logError(LOG_TAG, "init interest rate errror:" + e.getMessage());
			e.printStackTrace();
		}
		try {
			// Products are parsed before types, but types are parsed on their own, so the order
			// only matters to the logs; the parser returns null for nodes it rejects, and those
			// are skipped. An exception part way through keeps the products already stored.
			NodeList nodeList = productXmlHelper.getNodes("//insurList/insurs/insur");
			if(nodeList != null && nodeList.getLength() > 0 ) {
				for(int i = 0; i < nodeList.getLength(); i++) {
					Node node = nodeList.item(i);
					SimpleProduct product = ProductNodeParser.parseSimpleProduct(node);
					if(product != null) {
						LogUtils.logDebug(ProductPool.class, "返回险种产品" + product.getId());
						productMap.put(product.getId(), product);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logError(LOG_TAG, " init all product error: " + e.toString());
		}
		try {
			// Each type carries its own product list, and getProudctsByType and getProductTypeByID
			// read those lists rather than productMap.
			NodeList nodeList = productXmlHelper.getNodes("//insurList/type");
			if(nodeList != null && nodeList.getLength() > 0 ) {
				for(int i = 0; i < nodeList.getLength(); i++) {
					Node node = nodeList.item(i);
					LogUtils.logDebug(ProductPool.class, "初始化产品类别" + node.getLocalName());
					ProductType type = ProductNodeParser.parseProductType(node);
					if(type != null) {
						productTypeMap.put(type.getId(), type);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logError(LOG_TAG, " init productType error: " + e.toString());
		}
		try {
			// Attributes with other ids, or with a null or empty item list, are ignored; null
			// items are skipped and items are keyed by item id, so a duplicate id replaces the
			// earlier item.
			NodeList nodeList = productXmlHelper.getNodes("//insurList/attribute");
			if(nodeList != null && nodeList.getLength() > 0 ) {
				for(int i = 0; i < nodeList.getLength(); i++) {
					Node node = nodeList.item(i);
					Attribute attribute = ProductNodeParser.parseAttribute(node);
					if(attribute != null) {
						if(attribute.getItemList() != null&&!attribute.getItemList().isEmpty()) {
							if("serviceVariableList".equals(attribute.getId())) {
								List<Item> itemList = attribute.getItemList();
								for(Item item:itemList) {
									if(item != null) {
										serviceVariableMap.put(item.getId(), item);
									}
								}
							}else if("mainCheckList".equals(attribute.getId())) {
								List<Item> itemList = attribute.getItemList();
								for(Item item:itemList) {
									if(item != null) {
										mainCheckMap.put(item.getId(), item);
									}
								}
							}else if("addCheckList".equals(attribute.getId())) {
								List<Item> itemList = attribute.getItemList();
								for(Item item:itemList) {
									if(item != null) {
										addCheckMap.put(item.getId(), item);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace();
			LogUtils.logError(LOG_TAG, " init attribute error: " + e.toString());
		}
		try {
			// A rule with the same id as an earlier one replaces it in publicRuleMap.
			NodeList nodeList = productXmlHelper.getNodes("//insurList/rules/rule");
			if(nodeList != null && nodeList.getLength() > 0 ) {
				for(int i = 0; i < nodeList.getLength(); i++) {
					Node node = nodeList.item(i);
					Rule  rule = ProductNodeParser.parseRule(node);
					if(rule != null) {
						publicRuleMap.put(rule.getId(), rule);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logError(LOG_TAG, " init productType error: " + e.toString());
		}
	}

	// 功能根据产品类型返回产品信息列表
	public static List<SimpleProduct> getProudctsByType(String type) {
		// Returns null, not an empty list, when the type id is unknown; otherwise it returns the
		// list object held by the ProductType.
		List<SimpleProduct> productList = null;
		// 从产品类型map中获取该产品类型包含的产品列表信息
		if (productTypeMap != null) {
			ProductType productType = productTypeMap.get(type);
			if (productType != null) {
				productList = productType.getProductList();
			}
		}
		return productList;
	}

	public static List<SimpleProduct> getProudctsByType(List<String> types) {
		// Concatenates the lists of all known types in the order given; unknown types add nothing,
		// a null argument gives an empty list, and a product listed under two types appears twice.
		List<SimpleProduct> productList = new ArrayList<SimpleProduct>();
		if (types != null) {
			for (String type : types) {
				List<SimpleProduct> tempProductList = ProductPool
						.getProudctsByType(type);
				if (tempProductList != null) {
					productList.addAll(tempProductList);
				}
			}
			return productList;
		} else {
			return productList;
		}

	}

	// 功能根据产品id返回产品详细信息
	public static Product getProductDetailByID(String productID) {

		// Returns null when the id is not in productMap, without touching any file.
		SimpleProduct simpleProduct = ProductPool
				.getSimpleProductByID(productID);

		if (simpleProduct == null) {
			return null;
		}
		// The type is written onto the cached SimpleProduct itself, so that object keeps the label
		// after this call; the label is "" when no type lists the product.
		String productType = ProductPool.getProductTypeByID(productID);
		simpleProduct.setType(productType);
		// The path is the root constant, then the id as a folder, then id plus "_pd.xml"; id P1
		// gives the root followed by P1, the separator and P1_pd.xml.
		String fileName = ProductCst.PRODUCT_DEFINE_ROOT_PATH + productID
				+ File.separator + productID + "_" + "pd" + ".xml";
		Product product = loadProductDetail(fileName);
		// When loadProductDetail returns null, transferProduct fills only its own local object, so
		// this method returns null.
		ProductPool.transferProduct(simpleProduct, product);
		return product;
	}

	// 功能根据产品id返回产品类型
	public static String getProductTypeByID(String productid) {
		// Scans types in HashMap iteration order and stops at the first product with a matching
		// id, returning that product's own type field, not the map key; productid must be
		// non-null, because it is the receiver of equals.
		String type = "";
		Set<Map.Entry<String, ProductType>> set = ProductPool.productTypeMap
				.entrySet();
		String productID = "";
		Iterator<Map.Entry<String, ProductType>> iterator = set.iterator();
		outside: while (iterator.hasNext()) {
			Map.Entry<String, ProductType> mapentry = iterator.next();
			ProductType productType = mapentry.getValue();
			List<SimpleProduct> productList = productType.getProductList();
			Iterator<SimpleProduct> iterator2 = productList.iterator();

			while (iterator2.hasNext()) {
				SimpleProduct simpleProduct = iterator2.next();
				productID = simpleProduct.getId();
				if (productid.equals(productID)) {
					type = simpleProduct.getType();
					break outside;
				}
			}
		}
		return type;
	}

	// 功能加载单个产品的产品详细定义
	private static Product loadProductDetail(String path) {
		// Any Throwable outside the inner sections, such as failing to open or parse the file,
		// makes this return null; each inner section catches its own Exception, so one bad section
		// still returns a partly filled Product.
		ProductDetailXmlHelper productDetailXmlHelper = null;
		try {
			productDetailXmlHelper = new ProductDetailXmlHelper(path);
			Product product = new Product();
			try {
				NodeList nodeList = productDetailXmlHelper
						.getNodes("//insur/property");
				LogUtils.logDebug(ProductPool.class, " nodeList==" + nodeList);
				// Each property node must have an id attribute; a missing one throws
				// NullPointerException, and the catch then skips the remaining properties.
				if (nodeList != null && nodeList.getLength() > 0) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						LogUtils.logDebug(ProductPool.class, " node==" + node);
						NamedNodeMap attributes = node.getAttributes();
						String str = attributes.getNamedItem("id")
								.getNodeValue();
						if (str.equals("benchmarkPrem")) {
							product.setBenchmarkPrem(node.getTextContent());
						} else if (str.equals("benchmarkAmount")) {
							product.setBenchmarkAmount(node.getTextContent());
						} else if (str.equals("showInterestList")) {
							// Boolean.valueOf gives true only for the text "true" in any case;
							// anything else, including surrounding whitespace, gives false.
							product.setShowInterestList(Boolean.valueOf(node
									.getTextContent()));
						} else if (str.equals("showInterestText")) {
							product.setShowInterestText(Boolean.valueOf(node
									.getTextContent()));
						}
							
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG, " init product properties error: "
						+ e.toString());
			}
			try {
				NodeList nodeList = productDetailXmlHelper
						.getNodes("//insur/rule");
				if (nodeList != null && nodeList.getLength() > 0) {
					// Both rule maps are set only when at least one rule node exists; otherwise
					// the Product keeps whatever its own defaults are.
					Map<String, Rule> dataInitRuleMap = new HashMap<String, Rule>();
					Map<String, Rule> noCheckRuleMap = new HashMap<String, Rule>();
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						Rule rule = ProductNodeParser.parseRule(node);
						if (rule != null && rule.getId() != null) {
							// The prefix check comes first, so an id such as
							// initLifeRiskAmountRule goes into the init map and not to a
							// risk-amount setter; rules with a null id are dropped.
							if (rule.getId().startsWith("init")) {
								dataInitRuleMap.put(rule.getId(), rule);
							} else if (rule.getId().equals(
									"lifeRiskAmountRule")) {
								product.setLifeRiskAmountRule(rule);
							} else if (rule.getId().equals(
									"hospitalRiskAmountRule")) {
								product.setHospitalRiskAmountRule(rule);
							} else if (rule.getId().equals(
									"suddRiskAmountRule")) {
								product.setSuddRiskAmountRule(rule);
							} else if (rule.getId().equals(
									"diseaRiskAmountRule")) {
								product.setDiseaRiskAmountRule(rule);
							} else {
								// Every rule that is neither an init rule nor one of the four
								// risk-amount rules ends up here.
								noCheckRuleMap.put(rule.getId(), rule);
							}
						}
					}
					product.setDataInitRuleMap(dataInitRuleMap);
					product.setNoCheckRuleMap(noCheckRuleMap);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG, " init product rule error: "
						+ e.toString());
			}

			try {
				NodeList nodeList = productDetailXmlHelper
						.getNodes("//insur/attribute[@id='interestDataStyle']");
				// The break makes the first parsable node win; a blank type defaults to "2".
				if (nodeList != null && nodeList.getLength() > 0) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						Attribute attribute = ProductNodeParser
								.parseAttribute(node);
						if (attribute != null) {
							if (attribute.getType() == null
									|| attribute.getType().equals("")) {
								attribute.setType("2");
							}
							product.setInterestDataStyle(attribute);
							break;
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG,
						" init product intrest data style error: "
								+ e.toString());
			}
			try {
				NodeList nodeList = productDetailXmlHelper
						.getNodes("//insur/attribute[@id='interestData']");
				// Same first-wins rule as interestDataStyle, with no default type.
				if (nodeList != null && nodeList.getLength() > 0) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						Attribute attribute = ProductNodeParser
								.parseAttribute(node);
						if (attribute != null) {
							product.setInterestData(attribute);
							break;
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG, " init product intrest data error: "
						+ e.toString());
			}
			try {
				NodeList nodeList = productDetailXmlHelper
						.getNodes("//insur/attribute[@id='premFormula']");
				// This formula and the four below share one pattern: the first parsable node wins
				// and a blank type defaults to "method".
				if (nodeList != null && nodeList.getLength() > 0) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						Attribute attribute = ProductNodeParser
								.parseAttribute(node);
						if (attribute != null) {
							if (attribute.getType() == null
									|| attribute.getType().equals("")) {
								attribute.setType("method");
							}
							product.setPremFormula(attribute);
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG, " init product intrest data error: "
						+ e.toString());
			}
			try {
				NodeList nodeList = productDetailXmlHelper
						.getNodes("//insur/attribute[@id='amountFormula']");
				if (nodeList != null && nodeList.getLength() > 0) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						Attribute attribute = ProductNodeParser
								.parseAttribute(node);
						if (attribute != null) {
							if (attribute.getType() == null
									|| attribute.getType().equals("")) {
								attribute.setType("method");
							}
							product.setAmountFormula(attribute);
							break;
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG, " init product intrest data error: "
						+ e.toString());
			}
			try {
				NodeList nodeList = productDetailXmlHelper
						.getNodes("//insur/attribute[@id='jobAddFeeFormula']");
				if (nodeList != null && nodeList.getLength() > 0) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						Attribute attribute = ProductNodeParser
								.parseAttribute(node);
						if (attribute != null) {
							if (attribute.getType() == null
									|| attribute.getType().equals("")) {
								attribute.setType("method");
							}
							product.setJobAddFeeFormula(attribute);
							break;
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG, " init product intrest data error: "
						+ e.toString());
			}
			try {
				NodeList nodeList = productDetailXmlHelper
						.getNodes("//insur/attribute[@id='premWithJobFormula']");
				if (nodeList != null && nodeList.getLength() > 0) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						Attribute attribute = ProductNodeParser
								.parseAttribute(node);
						if (attribute != null) {
							if (attribute.getType() == null
									|| attribute.getType().equals("")) {
								attribute.setType("method");
							}
							product.setPremWithJobFormula(attribute);
							break;
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG, " init product intrest data error: "
						+ e.toString());
			}
			try {
				NodeList nodeList = productDetailXmlHelper
						.getNodes("//insur/attribute[@id='amountWithJobFormula']");
				if (nodeList != null && nodeList.getLength() > 0) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						Attribute attribute = ProductNodeParser
								.parseAttribute(node);
						if (attribute != null) {
							if (attribute.getType() == null
									|| attribute.getType().equals("")) {
								attribute.setType("method");
							}
							product.setAmountWithJobFormula(attribute);
							break;
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG, " init product intrest data error: "
						+ e.toString());
			}
			try {
				NodeList nodeList = productDetailXmlHelper
						.getNodes("//insur/attribute[@id='jobAddFeeWithJobFormula']");
				if (nodeList != null && nodeList.getLength() > 0) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						Attribute attribute = ProductNodeParser
								.parseAttribute(node);
						if (attribute != null) {
							if (attribute.getType() == null
									|| attribute.getType().equals("")) {
								attribute.setType("method");
							}
							product.setJobAddFeeWithJobFormula(attribute);
							break;
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG, " init product intrest data error: "
						+ e.toString());
			}
			try {
				NodeList nodeList = productDetailXmlHelper
						.getNodes("//insur/attribute[@id='interestTip']");
				// First parsable node wins and is stored as is.
				if (nodeList != null && nodeList.getLength() > 0) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						Attribute attribute = ProductNodeParser
								.parseAttribute(node);
						if (attribute != null) {
							product.setInterestTip(attribute);
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG, " init product intrest tip error: "
						+ e.toString());
			}
			try {
				NodeList nodeList = productDetailXmlHelper
						.getNodes("//insur/attribute[@isForm='true']");
				// Matches on isForm="true" whatever the id, so the formulas above can also land in
				// this list; the list keeps document order and is set only when a node matches.
				if (nodeList != null && nodeList.getLength() > 0) {
					List<Attribute> formAttributeList = new ArrayList<Attribute>();
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						Attribute attribute = ProductNodeParser
								.parseAttribute(node);
						if (attribute != null) {
							formAttributeList.add(attribute);
						}

					}
					product.setFormAttributeList(formAttributeList);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG,
						" init product form attribute error: " + e.toString());
			}
			try {
				NodeList nodeList = productDetailXmlHelper
						.getNodes("//insur/attribute[@isCompute='true']");
				// Keyed by attribute id, so a later duplicate id replaces the earlier one.
				if (nodeList != null && nodeList.getLength() > 0) {
					LogUtils.logDebug(LOG_TAG,"compute attribute size is: "+nodeList.getLength());
					Map<String, Attribute> computeAttribute = new HashMap<String, Attribute>();
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						Attribute attribute = ProductNodeParser
								.parseAttribute(node);
						if (attribute != null) {
							LogUtils.logDebug(LOG_TAG,"compute attribute id is: "+attribute.getId());
							computeAttribute.put(attribute.getId(), attribute);
						}

					}
					product.setComputeAttribute(computeAttribute);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG,
						" init product compute attribute error: " + e.toString());
			}
			
			try {
				NodeList nodeList = productDetailXmlHelper
						.getNodes("//insur/attribute[@id='additionInsurance']");
				// There is no break here, so each matching node with items replaces the list set
				// by the one before; item ids not found in productMap are skipped silently.
				if (nodeList != null && nodeList.getLength() > 0) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						Attribute attribute = ProductNodeParser
								.parseAttribute(node);
						if (attribute != null) {
							if (attribute.getItemList() != null&&!attribute.getItemList().isEmpty()) {
								LogUtils.logDebug(ProductPool.class, "初化附加险"+attribute.getItemList().size());
								List<SimpleProduct> additionInsurance = new ArrayList<SimpleProduct>();
								List<Item> items = attribute.getItemList();
								for(Item item:items) {
									if(item != null) {
										SimpleProduct simpleProduct = ProductPool.getSimpleProductByID(item.getId());
										if(simpleProduct != null) {
											additionInsurance.add(simpleProduct);
										}
									}
								}
								product.setAdditionInsurance(additionInsurance);
							}
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG,
						" init product addition insurance attribute error: " + e.toString());
			}
			try {
				NodeList nodeList = productDetailXmlHelper
						.getNodes("//insur/attribute[@id='include']");
				// Unlike additionInsurance, products are looked up by item value here, not item
				// id.
				if (nodeList != null && nodeList.getLength() > 0) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						Attribute attribute = ProductNodeParser
								.parseAttribute(node);
						if (attribute != null) {
							if (attribute.getItemList() != null&&!attribute.getItemList().isEmpty()) {
								List<SimpleProduct> additionInsurance = new ArrayList<SimpleProduct>();
								List<Item> items = attribute.getItemList();
								for(Item item:items) {
									if(item != null) {
										SimpleProduct simpleProduct = ProductPool.getSimpleProductByID(item.getValue());
										if(simpleProduct != null) {
											additionInsurance.add(simpleProduct);
										}
									}
								}
								product.setIncludeInsurance(additionInsurance);
							}
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG,
						" init product addition insurance attribute error: " + e.toString());
			}
			
			
			return product;
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtils.logError(LOG_TAG, "loadProductDetail error: " + e.getMessage());
			return null;
		} 
	}

	public static SimpleProduct getSimpleProductByID(String id) {
		// productMap is assigned at declaration and again in loadProducts, so this returns null
		// mainly for an id that is absent.
		if (productMap == null) {
			return null;
		}
		return productMap.get(id);
	}

	/**
	 * Returns null for an unknown rule id.
	 */
	public static Rule getPublicRuleByID(String ruleID) {
		if (publicRuleMap == null) {
			return null;
		} else {
			return publicRuleMap.get(ruleID);
		}
	}



	/**
	 * Returns null for an unknown id; items come only from the serviceVariableList attribute.
	 */
	public static Item getServiceVariableByID(String id) {
		if (serviceVariableMap == null) {
			return null;
		} else {
			return serviceVariableMap.get(id);
		}
	}

	// 功能将简要产品信息填充到详细产品信息中
	public static void transferProduct(SimpleProduct simpleProduct,
			Product product) {
		// A null simpleProduct leaves product untouched; a null product is replaced by a local
		// object that the caller never sees.
		if (simpleProduct != null) {
			if (product == null) {
				product = new Product();
			}
			product.setOrgans(simpleProduct.getOrgans());
			product.setBeginDate(simpleProduct.getBeginDate());
			product.setEndDate(simpleProduct.getEndDate());
			product.setId(simpleProduct.getId());
			product.setName(simpleProduct.getName());
			product.setKind(simpleProduct.getKind());
			// Turns the Chinese type label into a numeric code: 寿险 gives 11, 重疾 12, 意外 13, 年金 14
			// and 医疗 15; any other label, including "", leaves the product's type unchanged.
			if ("寿险".equals(simpleProduct.getType())) {
				product.setType("11");
			} else if ("重疾".equals(simpleProduct.getType())) {
				product.setType("12");
			} else if ("意外".equals(simpleProduct.getType())) {
				product.setType("13");
			} else if ("年金".equals(simpleProduct.getType())) {
				product.setType("14");
			} else if ("医疗".equals(simpleProduct.getType())) {
				product.setType("15");
			}
			product.setChannel(simpleProduct.getChannel());
			product.setShowMultInclude(simpleProduct.isShowMultInclude());
			product.setSell(simpleProduct.isSell());
			product.setMustProposal(simpleProduct.isMustProposal());
			// The product receives whatever map object the SimpleProduct getter returns, so both
			// objects can refer to the same map.
			product.setInsureRuleMap(simpleProduct.getInsureRuleMap());
			product.setTemplate((simpleProduct.getTemplate()));
			product.setLiability(simpleProduct.getLiability());
			product.setHasAppntImpart(simpleProduct.isHasAppntImpart());
			product.setHasBnf(simpleProduct.isHasBnf());
			product.setHasProductSpec(simpleProduct.isHasProductSpec());
			product.setMessageWrapper(simpleProduct.getMessageWrapper());
		}

	}

	/**
	 * Returns the live map; after a reload, callers holding this reference keep the old map.
	 */
	public static Map<String, Item> getMainCheckMap() {
		return mainCheckMap;
	}

	public static Map<String, Item> getAddCheckMap() {
		return addCheckMap;
	}
	/**
	 * Zero until a document supplies a parsable interestRate value.
	 */
	public static double getInterestRate() {
		return interestRate;
	}
	public static double getBonusInterestRate() {
		return bonusInterestRate;
	}
	/**
	 * The override lasts only until a later loadProducts finds a non-blank bonusInterestRate in
	 * the document.
	 */
	public static void setBonusInterestRate(double bonusInterestRate) {
		ProductPool.bonusInterestRate = bonusInterestRate;
	}
}
