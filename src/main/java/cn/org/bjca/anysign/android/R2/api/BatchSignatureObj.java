/*
 * Signature object carrying several placement rules instead of one. The public constructors
 * validate the rule list first, then make the first rule current in the inherited SignRule field
 * and mark the signature as necessary. setCurrentRule later switches which stored rule is current,
 * by index. One constructor also inserts spaces around a highlighted span of the title and shifts
 * the span offsets to match.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.R2.api.exceptions.BadFormatException;

import java.util.ArrayList;

public class BatchSignatureObj extends SignatureObj {

  /**
   * Every rule for this signature; the inherited SignRule field points at the current one.
   */
  private ArrayList<SignRule> signRules;

  private BatchSignatureObj(int CID, ArrayList<SignRule> signRules,
      Bitmap signature, String name, boolean isNesssary) {
    // A null or empty list leaves every field at its default instead of throwing.
    if (signRules == null || signRules.size() == 0) {
      return;
    }
    this.SignRule = signRules.get(0);
    this.Cid = CID;
    this.SignRule = signRules.get(0);
    this.signature = signature;
    this.name = name;
    this.nessesary = isNesssary;
    this.signRules = signRules;
  }

  public BatchSignatureObj(int cid, ArrayList<SignRule> rules,
      String commitment) throws BadFormatException {
    // Runs first, so rules.get(0) below cannot fail on an empty list.
    validateSignRules(rules);

    this.SignRule = rules.get(0);
    this.Cid = cid;
    this.commitment = commitment;
    this.nessesary = true;
    this.signRules = rules;
  }

  public BatchSignatureObj(int cid, ArrayList<SignRule> rules, String title,
      int from, int to) throws BadFormatException {
    validateSignRules(rules);

    this.Cid = cid;
    this.SignRule = rules.get(0);

    this.title = title;
    this.titleSpanFromOffset = from;
    this.titleSpanToOffset = to;
    this.nessesary = true;
    // Pads the highlighted span with a space on each side and moves both offsets. With "abcdef",
    // from 2 and to 4 (inclusive), the result is "ab cde f" with from 3 and to 5.
    if (isTitleSpanValid()) {
      StringBuffer buffer = new StringBuffer(this.title);
      buffer.insert(this.titleSpanFromOffset, " ");
      // After the first space the span's last character sits at to + 1, so inserting at to + 2
      // puts the second space right after it.
      buffer.insert(this.titleSpanFromOffset + (this.titleSpanToOffset - this.titleSpanFromOffset + 2), " ");
      this.title = buffer.toString();
      ++this.titleSpanFromOffset;
      ++this.titleSpanToOffset;
    }
    this.signRules = rules;
  }

  /**
   * Fails on the first bad entry and reports its index. XYZ, keyword and server-config rules must
   * carry their matching content; any other type passes unchecked.
   */
  private static void validateSignRules(ArrayList<SignRule> rules)
      throws BadFormatException {

    if (rules == null || rules.size() == 0) {
      throw new BadFormatException(
          "parameter signRules could not be null or empty.");
    }

    int ruleSize = rules.size();
    for (int i = 0; i < ruleSize; i ++) {
      SignRule rule = rules.get(i);

      if (rule == null) {
        throw new BadFormatException(String.format("SignRule in ArrayList<SignRule>'s index:%d is null, please check add method", i));
      }

      switch (rule.mSignRuleType) {
        case TYPE_XYZ:
          if (rule.XYZRule == null) {
            throw new BadFormatException(String.format(
                "SignRule at index %d need content, please call " +
                "setXYZRule(XYZRule rule) to specify content", i));
          }
          break;

        case TYPE_KEY_WORD:
          if (rule.kwRule == null) {
            throw new BadFormatException(String.format(
                "SignRule at index %d need content, please call " +
                "setKWRule(KWRule rule) to specify content", i));
          }
          break;

        case TYPE_USE_SERVER_SIDE_CONFIG:
          if (rule.Tid == null) {
            throw new BadFormatException(String.format(
                "SignRule at index %d need content, please call " +
                "setServerConfigRule(String configName) to specify content", i));
          }
          break;

        default:
          break;
      }
    }
  }

  private int getSignRuleCount() {
    return this.signRules == null ? 0 : this.signRules.size();
  }

  /**
   * Returns 0 on success; out of range, it leaves SignRule unchanged and returns the rule count.
   * With 3 rules, index 3 or -1 returns 3.
   */
  protected final int setCurrentRule(int index) {

    int ruleCount = this.signRules.size();

    if (index >= 0 && index < ruleCount) {
      this.SignRule = signRules.get(index);
      return 0;
    } else {
      return ruleCount;
    }
  }
}
