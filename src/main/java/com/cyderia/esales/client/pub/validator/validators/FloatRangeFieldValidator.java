/*
 * Supplies Float min and max to AbstractRangeValidator, whose validate casts the field to
 * Comparable; comparing a non-Float field such as a Double against a Float bound throws
 * ClassCastException.
 */
package com.cyderia.esales.client.pub.validator.validators;

public class FloatRangeFieldValidator extends AbstractRangeValidator
{
    Float max = null;
    Float min = null;

    public void setMax(Float max)
    {
        this.max = max;
    }

    public Float getMax()
    {
        return max;
    }

    public Comparable getMaxComparatorValue(){
        return max;
    }

    public void setMin(Float min)
    {
        this.min = min;
    }

    public Float getMin()
    {
        return min;
    }


    public Comparable getMinComparatorValue(){
        return min;
    }

}
