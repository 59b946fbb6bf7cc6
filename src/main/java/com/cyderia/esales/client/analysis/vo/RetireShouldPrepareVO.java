/*
 * Builds a per-year retirement cost series from the self and partner requirement lists, aligning
 * the partner's ages onto the self's timeline. getArr_self runs getDatas, which reads both current
 * ages from App.analysisVO and calls getYears to size the series and set startX. It then adds each
 * item's yearly fee into the slots for its age range and sums item totals into total. startX and
 * total are only set during that run, so read them after getArr_self.
 */
package com.cyderia.esales.client.analysis.vo;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.List;

public class RetireShouldPrepareVO {
    private List<RetireSelfShouldPrepareVO> selfShouldPrepareVOs;
    private List<RetirePartnerShouldPrepareVO> partnerShouldPrepareVOs;
    private int selfRetierAge;
    private int partnerRetierAge;
    /**
     * This array is replaced on every getArr_self call, so an array returned earlier is not
     * updated.
     */
    private double[] arr_self;
    /**
     * This is the self age that index 0 of the series stands for.
     */
    private int startX;
    /**
     * This is the sum of each item's getTotal, not of the array slots, and it is reset to 0 at the
     * start of each run.
     */
    private double total;

    public int getStartX() {
        return startX;
    }

    public double getTotal() {
        return total;
    }

    public int getSelfRetierAge() {
        return selfRetierAge;
    }

    public void setSelfRetierAge(int selfRetierAge) {
        this.selfRetierAge = selfRetierAge;
    }

    public int getPartnerRetierAge() {
        return partnerRetierAge;
    }

    public void setPartnerRetierAge(int partnerRetierAge) {
        this.partnerRetierAge = partnerRetierAge;
    }

    public List<RetireSelfShouldPrepareVO> getSelfShouldPrepareVOs() {
        return selfShouldPrepareVOs;
    }

    public void setSelfShouldPrepareVOs(List<RetireSelfShouldPrepareVO> selfShouldPrepareVOs) {
        this.selfShouldPrepareVOs = selfShouldPrepareVOs;
    }

    public List<RetirePartnerShouldPrepareVO> getPartnerShouldPrepareVOs() {
        return partnerShouldPrepareVOs;
    }

    public void setPartnerShouldPrepareVOs(List<RetirePartnerShouldPrepareVO> partnerShouldPrepareVOs) {
        this.partnerShouldPrepareVOs = partnerShouldPrepareVOs;
    }

    /**
     * Returns {lead-in years before self retires, years after self retires, partner age gap, total
     * length} and sets startX as a side effect.
     */
    private int[] getYears(int selfCurAge, int partnerCurAge) {
        // Counts years from retirement age up to 81. Example:
        // retiring at 60 at current age 40 gives 21.
        int year = 81 - selfRetierAge;

        int left = 0;
        int right = 0;
        // A partner age of 0 or -1 counts as no partner, leaving the lead-in and the gap at 0.
        if ((partnerCurAge == 0) || partnerCurAge == -1) {
        }
        else {
                // With s the self's years to retirement and p the partner's, the two terms sum to
                // s - p whenever s > 0 and s > p, and to 0 otherwise. For example, self 40
                // retiring at 60 and partner 45 retiring at 55 give 20 - 10 = 10.
                left = (selfRetierAge > selfCurAge && (selfRetierAge - selfCurAge) > (partnerRetierAge - partnerCurAge)
                        && (partnerRetierAge - partnerCurAge) >= 0 ? (selfRetierAge - selfCurAge - (partnerRetierAge
                        - partnerCurAge)) : 0)
                        + (selfRetierAge > selfCurAge && (selfRetierAge - selfCurAge) > (partnerRetierAge - partnerCurAge)
                                && (partnerRetierAge - partnerCurAge) < 0 ? (selfRetierAge - selfCurAge - (partnerRetierAge - partnerCurAge))
                                : 0);
                // A younger partner adds the age gap at the end; for example, self 40 and partner
                // 38 give 2.
                if (partnerCurAge < selfCurAge) {
                    right = selfCurAge - partnerCurAge;
                }
                else {
                    right = 0;
                }
        }

        // The lead-in of 10, plus 21 years, plus a gap of 0 gives a length of 31.
        int[] years = { left, year, right, left + year + right };
        // With a lead-in of 10 and retirement at 60, index 0 stands for self age 50.
        startX=selfRetierAge -left;
        return years;
    }

    /**
     * Overlapping items add into the same slot; a position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private double[] getDatas() {
        int selfCur = App.analysisVO.getCustomerAge();
        int partnerCur = App.analysisVO.getMateAge();
        
        int[] years = getYears(selfCur, partnerCur);
        for (int i = 0; i < years.length; i++) {
        	System.out.println("~~~~~~~~~~~~~~~~~"+ years[i]);
        	LogUtils.logDebug("ana", "years:" + years[i]);
		}
        // A fresh zeroed array is made each run, so fees never carry over between calls; 31 slots
        // cover self ages 50 to 80.
        arr_self = new double[years[3]];
        total = 0;
        if (selfShouldPrepareVOs != null) {
            int len = selfShouldPrepareVOs.size();
            for (int i = 0; i < len; i++) {
                RetireSelfShouldPrepareVO selfShouldPrepareVO = selfShouldPrepareVOs.get(i);
                // Ages are inclusive, so 60 to 62 covers 3 years.
                int count = selfShouldPrepareVO.getEndAge() - selfShouldPrepareVO.getStartAge() + 1;

                for (int j = 0; j < count; j++) {
                    // This offsets the item's age from startX; for example, lead-in 10, retirement
                    // 60 and an item from 60 give positions 10, 11 and 12.
                    int position = years[0] + selfShouldPrepareVO.getStartAge() - selfRetierAge + j;
                    arr_self[position] +=  selfShouldPrepareVO.getEveryYearFee();
                    LogUtils.logDebug("ana", "self-arr_self[position] :" + position + ":" + arr_self[position]);
                }

                total += selfShouldPrepareVO.getTotal();
            }
        }

        // This clears the stored partner list itself, so getPartnerShouldPrepareVOs returns null
        // afterwards.
        if ((partnerCur == 0) || partnerCur == -1) {
            partnerShouldPrepareVOs = null;
        }

        if (partnerShouldPrepareVOs != null) {
            int len = partnerShouldPrepareVOs.size();
            for (int i = 0; i < len; i++) {
                RetirePartnerShouldPrepareVO partnerShouldPrepareVO = partnerShouldPrepareVOs.get(i);
                int count = partnerShouldPrepareVO.getEndAge() - partnerShouldPrepareVO.getStartAge() + 1;

                for (int j = 0; j < count; j++) {
                	LogUtils.logInfo("RetireShouldPrepareVO--getDatas", "cur~~~~~~~"+j);
                    int position; 
                    // With a lead-in, index 0 already falls at the partner's retirement age, so
                    // the partner's age offsets directly from it.
                    if(years[0] > 0){
                    	position = partnerShouldPrepareVO.getStartAge() - partnerRetierAge + j;
                    }else{
                    	// Otherwise the partner's age is converted to the self's age at that time
                    	// and offset from selfRetierAge. For example, self 40 retiring at 60 and
                    	// partner 38 retiring at 65 put a partner item from 65 at 65 + 2 - 60 = 7.
                    	position = partnerShouldPrepareVO.getStartAge() - partnerRetierAge + (partnerRetierAge - (partnerCur - selfCur) - selfRetierAge) + j;
                    }
                    arr_self[position] +=  partnerShouldPrepareVO.getEveryYearFee();
                    LogUtils.logDebug("ana", "partner-arr_self[position] :" + position + ":" + arr_self[position]);
                }

                total += partnerShouldPrepareVO.getTotal();
            }
        }

        return arr_self;
    }

    /**
     * This is not a plain getter: it reruns getDatas on each call, replacing arr_self, total and
     * startX.
     */
    public double[] getArr_self() {
        return getDatas();
    }

}
