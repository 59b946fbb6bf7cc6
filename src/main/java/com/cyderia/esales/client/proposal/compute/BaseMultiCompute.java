package com.cyderia.esales.client.proposal.compute;

/**
 * Compute class for products of kind "mult" that have no Compute_&lt;id&gt; class of their own;
 * LoadClassHelper loads it by name. It computes as BaseCompute does.
 */
public class BaseMultiCompute extends BaseCompute {
}
